// Stand-in for Amazon Publisher Services (APS): the size and slot a bid request asks for.
package com.amazon.device.ads;

public class DTBAdSize {
    final int width, height;
    final String slotUuid;

    DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUuid) {
            super(width, height, slotUuid);
        }
    }
}

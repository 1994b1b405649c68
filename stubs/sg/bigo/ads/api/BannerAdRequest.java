// Stand-in for the Bigo ads SDK: a request for one banner of the given sizes.
package sg.bigo.ads.api;

public class BannerAdRequest {
    public final String slotId;
    public final AdSize[] adSizes;

    BannerAdRequest(String slotId, AdSize[] adSizes) {
        this.slotId = slotId;
        this.adSizes = adSizes;
    }

    public static class Builder {
        private String slotId;
        private AdSize[] adSizes = {AdSize.BANNER};

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... adSizes) {
            this.adSizes = adSizes;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(slotId, adSizes);
        }
    }
}

// Stand-in for the Bigo ads SDK: a request for one RewardVideoAd.
package sg.bigo.ads.api;

public class RewardVideoAdRequest {
    final String slotId;

    RewardVideoAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(slotId);
        }
    }
}

// Stand-in for Google Mobile Ads (AdMob): a reward's amount and type.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        public int getAmount() {
            return 0;
        }

        public String getType() {
            return "";
        }
    };

    int getAmount();

    String getType();
}

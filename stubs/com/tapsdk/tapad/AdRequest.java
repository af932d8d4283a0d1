// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

public class AdRequest {
    long spaceId;
    String extra1;
    String userId;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder withSpaceId(long spaceId) {
            request.spaceId = spaceId;
            return this;
        }

        public Builder withExtra1(String extra1) {
            request.extra1 = extra1;
            return this;
        }

        public Builder withUserId(String userId) {
            request.userId = userId;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            request.rewardName = rewardName;
            return this;
        }

        public Builder withRewardAmount(int rewardAmount) {
            request.rewardAmount = rewardAmount;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}

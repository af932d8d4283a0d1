// Stand-in for the second ad SDK (an ad service that is not rebuilt).
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean reward;
    private final String transId;
    private final String userId;

    WMRewardInfo(boolean reward, String transId, String userId) {
        this.reward = reward;
        this.transId = transId;
        this.userId = userId;
    }

    public boolean isReward() {
        return reward;
    }

    public String getTrans_id() {
        return transId;
    }

    public String getUser_id() {
        return userId;
    }
}

// Stand-in for a listener type of the sign-in/billing SDK: the game's listener for the second ad SDK's events.
package com.zenrotor.gamesdk.listener;

import com.windmill.sdk.reward.WMRewardAdListener;

public interface OnTobidRewardListener extends WMRewardAdListener {
}

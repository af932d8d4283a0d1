// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

public class UserAction {
    int actionType;
    long actionTime;
    long amount;
    int winStatus;

    public static class Builder {
        private final UserAction action = new UserAction();

        public Builder withActionType(int actionType) {
            action.actionType = actionType;
            return this;
        }

        public Builder withActionTime(long actionTime) {
            action.actionTime = actionTime;
            return this;
        }

        public Builder withAmount(long amount) {
            action.amount = amount;
            return this;
        }

        public Builder withWinStatus(int winStatus) {
            action.winStatus = winStatus;
            return this;
        }

        public UserAction build() {
            return action;
        }
    }
}

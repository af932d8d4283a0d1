// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

import java.util.HashMap;
import java.util.Map;

public class CustomUser {
    final Map<String, Integer> values = new HashMap<>();

    public static class Builder {
        private final CustomUser user = new CustomUser();

        private Builder with(String key, int value) {
            user.values.put(key, value);
            return this;
        }

        public Builder withRealAge(int v) { return with("realAge", v); }

        public Builder withRealSex(int v) { return with("realSex", v); }

        public Builder withAvatarSex(int v) { return with("avatarSex", v); }

        public Builder withAvatarLevel(int v) { return with("avatarLevel", v); }

        public Builder withNewUserStatus(int v) { return with("newUserStatus", v); }

        public Builder withPayedUserStatus(int v) { return with("payedUserStatus", v); }

        public Builder withBeginMissionFinished(int v) { return with("beginMissionFinished", v); }

        public Builder withAvatarPayedToolCnt(int v) { return with("avatarPayedToolCnt", v); }

        public CustomUser build() {
            return user;
        }
    }
}

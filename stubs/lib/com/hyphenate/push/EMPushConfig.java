/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * the phone makers' push channels the app enables (their keys are the app's own).
 */
package com.hyphenate.push;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class EMPushConfig {
    private final Set<String> enabled;

    private EMPushConfig(Set<String> enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled(String channel) {
        return enabled.contains(channel);
    }

    public static class Builder {
        private final Set<String> enabled = new HashSet<>();

        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            enabled.add("vivo");
            return this;
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            enabled.add("meizu");
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            enabled.add("xiaomi");
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            enabled.add("oppo");
            return this;
        }

        public Builder enableHWPush() {
            enabled.add("huawei");
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(new HashSet<>(enabled));
        }
    }
}

/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which is not served: a social sharing
 * service, not rebuilt here. The app keys that the app sets are not used, since no service is called.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}

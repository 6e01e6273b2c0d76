/*
 * Stand-in for Umeng share's PlatformConfig (com.umeng.socialize, not served on Maven Central). The app hands it the
 * share platforms' ids at start; with no share SDK behind it there is nothing to configure.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}

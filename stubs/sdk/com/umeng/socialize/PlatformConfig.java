// Stand-in for the Umeng share SDK's com.umeng.socialize.PlatformConfig (not served here). The
// platform keys are not needed: no platform is reached from here (see ShareAction).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}

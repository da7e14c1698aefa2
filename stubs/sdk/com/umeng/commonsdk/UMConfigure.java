// Stand-in for Umeng common's com.umeng.commonsdk.UMConfigure (the served common 9.5.6 classes carry no stack map
// frames, so no desktop JVM loads them). Analytics is an outside service: the set-up calls are accepted, nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}

/*
 * Sends broadcasts limited to this app's own package, each carrying a string extra under the key
 * "result"; one shared instance holds the application context.
 */
package com.rd.buildeducationxzteacher.util;

import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播: action 为给定字符串, 可带一个字符串 "result"
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    private final Context mContext;

    private BroadcastManager(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever
        // activity first asked for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void sendBroadcast(String action) {
        // Receivers reading "result" get an empty string rather than null when no result is given.
        sendBroadcast(action, "");
    }

    public void sendBroadcast(String action, String result) {
        Intent intent = new Intent(action);
        intent.putExtra("result", result);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}

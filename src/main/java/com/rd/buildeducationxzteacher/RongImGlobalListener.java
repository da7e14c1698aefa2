/*
 * Watches the RongIM connection status and, when another device logs in with the same account,
 * disconnects, clears the saved login user and current class, and shows an alert. getInstance
 * lazily creates one shared instance, and creating it registers it as the connection listener.
 */
package com.rd.buildeducationxzteacher;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongImGlobalListener implements RongIMClient.ConnectionStatusListener {
    private static RongImGlobalListener mRongCloudInstance;
    private Context mContext;
    public RongImGlobalListener(Context mContext) {
        this.mContext = mContext;
        init();
    }
    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static RongImGlobalListener getInstance(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongImGlobalListener.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongImGlobalListener(context);
                }
            }
        }
        return mRongCloudInstance;
    }
    public void init() {
        RongIM.setConnectionStatusListener(this);
    }
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            // The connection is dropped before local login data is cleared, and the alert comes
            // last.
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                RongIM.getInstance().disconnect();
                MyDroid.getsInstance().saveLoginUser(null);

                MyDroid.getsInstance().clearCurrentClassInfo();

                ChatHelper.getInstance().showAlert("当前用户在其他设备登录");


                break;
            // Every other status change is ignored.
            default:
                break;
        }
    }
}

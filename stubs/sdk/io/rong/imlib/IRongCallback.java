// Stand-in for Rong IM 2.x's io.rong.imlib.IRongCallback (the SDK is not served here).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    /**
     * Unlike the SDK's, it declares no onProgress or onCanceled of its own.
     */
    interface ISendMediaMessageCallback extends ISendMessageCallback {
    }

    interface IDownloadMediaMessageCallback {
        void onSuccess(Message message);

        void onProgress(Message message, int progress);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }
}

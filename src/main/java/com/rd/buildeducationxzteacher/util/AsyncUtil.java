/*
 * Runs a caller's work on an AsyncTask worker thread and reports back on the main thread: the
 * returned object goes to onSuccess, or the exception message to onFail.
 */
package com.rd.buildeducationxzteacher.util;

import android.os.AsyncTask;

/**
 * 在后台线程执行任务, 结果回到主线程
 */
public class AsyncUtil {

    public interface OnAsyncTaskToDoListener {
        Object doInBackground(Object... params);

        void onSuccess(Object object);

        void onFail(String msg);
    }

    public static void requestAsyncTask(final OnAsyncTaskToDoListener listener) {
        new AsyncTask<Object, Void, Object>() {
            private String error;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // params is an empty array here, since execute() is called with no arguments.
                    return listener.doInBackground(params);
                } catch (Exception e) {
                    // String.valueOf turns a missing message into the text "null", so error is set
                    // for every exception and onPostExecute always takes the failure branch after
                    // one.
                    error = String.valueOf(e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (error != null) {
                    listener.onFail(error);
                } else {
                    listener.onSuccess(result);
                }
            }
        }.execute();
    }
}

// Stand-in for okhttputils (com.zhy.http.okhttp, not served): GET downloads handed on to OkHttp 3; the
// FileCallBack is called on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Cancels the queued and running calls made with this tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Only a url and a tag are taken here; the GetBuilder of okhttputils also takes params,
     * headers and an id, the id being handed on to the callback, which here always gets 0.
     */
    public static class GetBuilder {
        private String url;
        private Object tag;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).tag(tag).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private long connTimeOut, writeTimeOut, readTimeOut;

        RequestCall(Request request) {
            this.request = request;
        }

        public RequestCall connTimeOut(long ms) {
            connTimeOut = ms;
            return this;
        }

        public RequestCall writeTimeOut(long ms) {
            writeTimeOut = ms;
            return this;
        }

        public RequestCall readTimeOut(long ms) {
            readTimeOut = ms;
            return this;
        }

        public void execute(final FileCallBack callback) {
            final OkHttpUtils utils = getInstance();
            OkHttpClient.Builder builder = utils.client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            builder.build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    utils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + request.url());
                        }
                        final java.io.File file = callback.saveFile(response, utils.mainHandler);
                        utils.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file, 0);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}

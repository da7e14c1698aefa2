/*
 * Stores JSON text on disk, one file per key, and reads it back through RxJava 1 Observables.
 * getFile maps a key to diskcache/<MD5 of key> under the app's cache folder and creates the folder
 * if needed. The string get and put do the file I/O, and the typed get and put convert with the
 * app's Gson on top of them. Reads run on the io scheduler, while writes run on the caller's
 * thread.
 */
package com.android.baseline.cache;

import android.text.TextUtils;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.MD5;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Disk cache: one file per key (its MD5) under the app's cache folder, holding JSON text.
 */
public class DiskCache implements ICache {

    /**
     * Hashing the key turns any key, even one holding slashes, into one flat file name, and the
     * same key maps to the same file each time.
     */
    private File getFile(String key) {
        File dir = new File(AppDroid.getInstance().getCacheFilePath(), "diskcache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, MD5.hexdigest(key));
    }

    /**
     * Emits the stored text ("" when there is none) on the io scheduler.
     */
    public Observable<String> get(final String key) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    File file = getFile(key);
                    // A missing file and a file holding empty text both emit "", so the typed get
                    // treats both as a miss.
                    subscriber.onNext(file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "");
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public void put(String key, String value) {
        try {
            // Replaces any earlier file for the key; an I/O error is printed and not passed on to
            // the caller.
            Files.write(getFile(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a miss, completes without emitting.
     */
    @Override
    public <T extends InfoResult> Observable<T> get(String key, final Type type) {
        return get(key).concatMap(new rx.functions.Func1<String, Observable<T>>() {
            @Override
            public Observable<T> call(String json) {
                if (TextUtils.isEmpty(json)) {
                    return Observable.empty();
                }
                T t = AppDroid.getInstance().getGsonDefault().fromJson(json, type);
                return Observable.just(t);
            }
        });
    }

    @Override
    public <T extends InfoResult> void put(String key, T data) {
        // A null result is skipped, so nothing is written for it and a later typed get for the key
        // reads whatever was there before.
        if (data != null) {
            put(key, AppDroid.getInstance().getGsonDefault().toJson(data));
        }
    }
}

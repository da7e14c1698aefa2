/*
 * Starts an asynchronous Luban compression of one picture into a target folder; the listener only
 * logs each stage, so the compressed file reaches no caller.
 */
package com.util.picture;

import android.content.Context;
import android.util.Log;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 鲁班压缩工具类
 */
public class LuBanUtil {
    /**
     *
     * @param path 压缩的图片地址
     * @param context
     * @param ignoreBy 传给Luban的忽略大小
     * @param pictureRecocrdDirName 压缩之后的图片储存路径
     */
    public static void compressPicture(String path, Context context,Integer ignoreBy,final String pictureRecocrdDirName){
        // ignoreBy is unboxed to an int here, so null throws before anything starts, and launch
        // returns before compression ends.
        Luban.with(context)
                .load(path)
                .ignoreBy(ignoreBy)
                .setTargetDir(pictureRecocrdDirName)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.d("dd","开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.d("dd","压缩成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("dd","压缩失败");
                    }
                }).launch();
    }
}

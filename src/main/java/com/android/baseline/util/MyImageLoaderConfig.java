package com.android.baseline.util;

/**
 * Static and mutable; it reads 0 until some code assigns a resource id.
 */
public class MyImageLoaderConfig {


    /**
     * options BY 加载网络图片
     */
    public static int defaultDrawableResource;
}

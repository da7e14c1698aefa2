/*
 * Wraps Glide in static helpers that load a path or URL into an ImageView with placeholder and
 * error drawables. The simpler helpers pick default drawables and hand off to one of the loader
 * cores. Those cores route by path: an empty path still issues a request with an empty string
 * model, strings starting with "http" load as URLs, and any other string is loaded as a File.
 * Network GIFs play through a drawable target capped at one loop, with source-only disk caching.
 * The black-and-white and rounded loaders override setResource on a bitmap target, so the decoded
 * bitmap is converted or reshaped before it reaches the view.
 */
package com.android.baseline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.baseline.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;

/**
 * Has no fields, so every call is independent and the only state is the Glide request tied to the
 * target view.
 */
public class GlideUtil {

    /**
     * 加载图片
     *
     * @param url
     * @param imageView
     */
    public static void load(String url, ImageView imageView) {
        // One drawable serves as both placeholder and error, so a pending load and a failed one
        // look the same; glideLoader adds center crop and disables animation.
        glideLoader(imageView.getContext(), url, R.mipmap.image_default, R.mipmap.image_default, imageView);
    }

    /**
     * 加载图片(头像)
     *
     * @param url
     * @param imageView
     */
    public static void loadAvatarRounded(String url, ImageView imageView) {
        // Goes through glideLoaderAsBitmap, so the result is a static, center-cropped bitmap; the
        // code adds no corner transform, only the mine_pic_fat drawable for placeholder and error.
        glideLoaderAsBitmap(imageView.getContext(), url, R.mipmap.mine_pic_fat, R.mipmap.mine_pic_fat, imageView);
    }

    /**
     * 加载图片(头像)
     *
     * @param url
     * @param imageView
     */
    public static void loadAvatarCircle(String url, ImageView imageView) {
        // Makes the same call as loadAvatarRounded.
        glideLoaderAsBitmap(imageView.getContext(), url, R.mipmap.mine_pic_fat, R.mipmap.mine_pic_fat, imageView);
    }

    /**
     * 加载图片(头像)，指定占位图和错误图片
     *
     * @param url
     * @param imageView
     */
    public static void loadAvatarCircle(String url, ImageView imageView, int sharpId) {
        // sharpId is used as both the placeholder and the error resource.
        glideLoaderAsBitmap(imageView.getContext(), url, sharpId, sharpId, imageView);
    }

    /**
     * 加载图片(头像)
     *
     * @param url
     * @param imageView
     */
    public static void loadChildAvatarCircle(String url, ImageView imageView) {
        glideLoaderAsBitmap(imageView.getContext(), url, R.mipmap.mine_pic_son, R.mipmap.mine_pic_son, imageView);
    }

    /**
     * 加载图标
     *
     * @param url
     * @param imageView
     */
    public static void loadChildAvatarCircle(String url, ImageView imageView, boolean isGril) {
        // isGril true picks the daughter drawable for both placeholder and error; false picks the
        // son drawable.
        glideLoaderAsBitmap(imageView.getContext(), url, isGril ? R.mipmap.mine_pic_daughter : R.mipmap.mine_pic_son,
                isGril ? R.mipmap.mine_pic_daughter : R.mipmap.mine_pic_son, imageView);
    }


    /**
     * 加载图片(头像)
     *
     * @param url
     * @param imageView
     */
    public static void loadGirlAvatarCircle(String url, ImageView imageView) {
        glideLoaderAsBitmap(imageView.getContext(), url, R.mipmap.mine_pic_daughter, R.mipmap.mine_pic_daughter, imageView);
    }
    /**
     * 加载视频
     *
     * @param url
     * @param imageView
     */
    public static void loadVideo(String url, ImageView imageView) {
        // Makes the same request as load; the video URL is passed to Glide unchanged.
        glideLoader(imageView.getContext(), url, R.mipmap.image_default, R.mipmap.image_default, imageView);
    }

    /**
     * 加载视频
     *
     * @param url
     * @param imageView
     */
    public static void loadNormalVideo(String url, ImageView imageView) {
        glideLoader(imageView.getContext(), url, R.mipmap.image_default, R.mipmap.image_default, imageView);
    }

    /**
     * The parameter order is error, then placeholder, which is the reverse of the Glide chain
     * below; every caller in this class passes the same id for both.
     */
    public static void glideLoader(Context context, String path, int error, int placeholder, ImageView imageView) {
        // An empty or null path still starts a request with an empty string model, so the view
        // goes through the same placeholder and error drawables as a failed load.
        if (!TextUtils.isEmpty(path)) {
            //判断是网络路径还是本地路径
            if (path.startsWith("http")) {
                if (path.toLowerCase().endsWith(".gif")) {
                    // SOURCE caches only the downloaded bytes, and the second target argument of 1
                    // limits the animation to a single loop.
                    Glide.with(context)
                            .load(path)
                            .placeholder(placeholder)
                            .error(error)
                            .centerCrop()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(imageView, 1));
                } else {
                    // ALL caches both the original download and the center-cropped result.
                    Glide.with(context)
                            .load(path)
                            .placeholder(placeholder)
                            .error(error)
                            .centerCrop()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
            } else {
                // No disk strategy is set for local files, so Glide's default applies.
                Glide.with(context)
                        .load(new File(path))
                        .placeholder(placeholder)
                        .error(error)
                        .centerCrop()
                        .dontAnimate()
                        .into(imageView);
            }
        } else {
            Glide.with(context)
                    .load("")
                    .placeholder(placeholder)
                    .error(error)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Routes the same way as glideLoader but without centerCrop or dontAnimate, so Glide's default
     * fit and default animation apply.
     */
    public static void glideLoaderNoScaleEnableGif(Context context, String path, int error, int placeholder, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            //判断是网络路径还是本地路径
            if (path.startsWith("http")) {
                if (path.toLowerCase().endsWith(".gif")) {
                    Glide.with(context)
                            .load(path)
                            .placeholder(placeholder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(imageView, 1));
                } else {
                    Glide.with(context)
                            .load(path)
                            .placeholder(placeholder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
            } else {
                // NONE keeps local files out of the disk cache; glideLoaderNoScale uses ALL here
                // instead.
                Glide.with(context)
                        .load(new File(path))
                        .placeholder(placeholder)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            }
        } else {
            Glide.with(context)
                    .load("")
                    .placeholder(placeholder)
                    .error(error)
                    .into(imageView);
        }
    }

    /**
     * Differs from glideLoaderNoScaleEnableGif only in caching local files with ALL.
     */
    public static void glideLoaderNoScale(Context context, String path, int error, int placeholder, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            //判断是网络路径还是本地路径
            if (path.startsWith("http")) {
                if (path.toLowerCase().endsWith(".gif")) {
                    Glide.with(context)
                            .load(path)
                            .placeholder(placeholder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new GlideDrawableImageViewTarget(imageView, 1));
                } else {
                    Glide.with(context)
                            .load(path)
                            .placeholder(placeholder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
            } else {
                Glide.with(context)
                        .load(new File(path))
                        .placeholder(placeholder)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        } else {
            Glide.with(context)
                    .load("")
                    .placeholder(placeholder)
                    .error(error)
                    .into(imageView);
        }
    }

    /**
     * asBitmap decodes every source, GIFs included, to a single static bitmap, which is why this
     * method has no GIF branch.
     */
    public static void glideLoaderAsBitmap(Context context, String path, int error, int placeholder, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            //判断是网络路径还是本地路径
            if (path.startsWith("http")) {
                Glide.with(context)
                        .load(path)
                        .asBitmap()
                        .placeholder(placeholder)
                        .error(error)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(new File(path))
                        .asBitmap()
                        .placeholder(placeholder)
                        .error(error)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        } else {
            // This branch has no asBitmap call and no disk strategy; it only sends the view
            // through the placeholder and error drawables.
            Glide.with(context)
                    .load("")
                    .placeholder(placeholder)
                    .error(error)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Delegates to the five-argument overload with the same arguments.
     */
    public static void glideLoader(Context context, String path, int error, int placeholder, ImageView imageView, int imageHighMinSize) {
        glideLoader(context, path, error, placeholder, imageView);
    }


    /**
     * Always treats a non-empty path as a local File, never as a URL, and writes nothing from it
     * to the disk cache.
     */
    public static void glideLoaderResizeNoDiskCache(String path, int imageHighMinSize, int error, int placeholder, ImageView imageView) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(imageView.getContext())
                    .load(new File(path))
                    .placeholder(placeholder)
                    .error(error)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load("")
                    .placeholder(placeholder)
                    .error(error)
                    .centerCrop()
                    .into(imageView);
        }
    }





    /**
     * 变为黑白男生
     *
     * @param picUrl
     * @param imageView
     */
    public static void BlackWhitePicSon(String picUrl, ImageView imageView) {
        // picUrl goes straight to load, with no empty-path or File routing; the overridden
        // setResource puts a grayscale copy in the view in place of the decoded bitmap.
        Glide.with(imageView.getContext()).load(picUrl).asBitmap().placeholder(R.mipmap.mine_pic_son).error(R.mipmap.mine_pic_son)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Only the decoded bitmap passes through here, so the placeholder and error
                // drawables appear in their original colours.
                Bitmap bitmap = convertBlackWhite(resource);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 变为黑白女生
     *
     * @param picUrl
     * @param imageView
     */
    public static void BlackWhitePicDaughter(String picUrl, ImageView imageView) {
        // Works like BlackWhitePicSon, with the daughter drawable as placeholder and error.
        Glide.with(imageView.getContext()).load(picUrl).asBitmap().placeholder(R.mipmap.mine_pic_daughter).error(R.mipmap.mine_pic_daughter)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                Bitmap bitmap = convertBlackWhite(resource);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 变为黑白
     *
     * @param picUrl
     * @param imageView
     */
    public static void BlackWhitePic(String picUrl, ImageView imageView) {
        // Works like BlackWhitePicSon, with image_default as placeholder and error.
        Glide.with(imageView.getContext()).load(picUrl).asBitmap().placeholder(R.mipmap.image_default).error(R.mipmap.image_default)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                Bitmap bitmap = convertBlackWhite(resource);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 变为黑白
     *
     * @param picUrl
     * @param imageView
     */
    public static void BlackWhitePic(final String picUrl, final ImageView imageView, int mipmapId) {
        // mipmapId serves as both placeholder and error; only the loaded bitmap is converted to
        // gray.
        Glide.with(imageView.getContext()).load(picUrl).asBitmap().placeholder(mipmapId).error(mipmapId)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                Bitmap bitmap = convertBlackWhite(resource);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 变为黑白
     *
     * @param picUrl
     * @param imageView
     */
    public static void BlackWhitePic(final String picUrl, final ImageView imageView, boolean isGirl ) {
        // Gray placeholder drawables are chosen here because the placeholder and error drawables
        // never pass through convertBlackWhite, unlike the loaded bitmap.
        int mipmap ;
        if (isGirl)
            mipmap = R.mipmap.mine_pic_daughter_gray;
        else
            mipmap = R.mipmap.mine_pic_son_gray;
        Glide.with(imageView.getContext()).load(picUrl).asBitmap().placeholder(mipmap).error(mipmap)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                Bitmap bitmap = convertBlackWhite(resource);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Returns a new opaque grayscale copy and leaves bmSrc untouched; the working buffer holds
     * width * height ints, for example 4,000,000 bytes for a 1000x1000 bitmap.
     */
    public static Bitmap convertBlackWhite(Bitmap bmSrc) {

        int width, height, x, y;
        //获取位图的宽和高
        width = bmSrc.getWidth();
        height = bmSrc.getHeight();
        int pixels[] = new int[width * height];
        int gray;
        //获取每个像素的RGB值
        bmSrc.getPixels(pixels, 0, width, 0, 0, width, height);
        // The loops walk column by column, but the row-major index still visits each pixel exactly
        // once.
        for (x = 0; x < width; x++) {
            for (y = 0; y < height; y++) {
                int color = pixels[y * width + x];
                int R = (color & 0xff0000) >> 16;
                int G = (color & 0x00ff00) >> 8;
                int B = color & 0x0000ff;
                // Weighted luminance example: 0xFF8040C0 has R=128, G=64, B=192, giving 38.4 +
                // 37.76 + 21.12 = 97.28, which truncates to 97 (0x61).
                gray = (int) (0.3 * R + 0.59 * G + 0.11 * B);
                // Alpha is forced to 0xff, so transparent areas come out opaque; because the
                // weights sum to 1, gray stays within 0..255, and 97 becomes 0xFF616161.
                color = ((0xff << 24) | (gray << 16) | (gray << 8) | gray);
                pixels[y * width + x] = color;
            }
        }


        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Because the target size equals the source size, the scale factor is 1 and
        // extractThumbnail crops nothing away.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * 灰度化处理
     *
     * @param bitmap
     * @return
     */
    public static final Bitmap grey(Bitmap bitmap) {
        // Draws bitmap onto a new canvas of the same size through a zero-saturation color matrix;
        // unlike convertBlackWhite, it keeps each pixel's alpha and uses no per-pixel Java loop.
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
    }


    /**
     * 加载圆角，或圆形
     *
     * @param path
     * @param imageView
     * @param placeholder 占位图和错误图片
     */
    public static void loadRoundOrCircle(String path, final int radius, ImageView imageView, int placeholder) {
        // A radius of 0 gives a circle, and any other value rounds the corners by that many pixels
        // (12 gives 12 px corners); placeholder also serves as the error drawable.
        Glide.with(imageView.getContext())
                .load(path)
                .asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        if (radius == 0) {
                            // setCircular replaces any corner radius with a circular shape.
                            circularBitmapDrawable.setCircular(true);
                        } else {
                            circularBitmapDrawable.setCornerRadius(radius);
                        }
                        // setImageDrawable is used because the rounding lives in the drawable, not
                        // in the bitmap.
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载圆角，或圆形
     *
     * @param path
     * @param imageView
     */
    public static void loadRoundOrCircle(int path, final int radius, ImageView imageView) {
        // Same as the string overload, but it loads a drawable resource id, with image_default as
        // placeholder and error.
        Glide.with(imageView.getContext())
                .load(path)
                .asBitmap()
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        if (radius == 0) {
                            circularBitmapDrawable.setCircular(true);
                        } else {
                            circularBitmapDrawable.setCornerRadius(radius);
                        }
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}

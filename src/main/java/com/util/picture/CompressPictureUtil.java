/*
 * Shrinks large picture files and reports which file to use. compressImage measures the source
 * with getFileSizes. Above standardSize it decodes the image at half resolution, lowers JPEG
 * quality with compressQuality and writes the bitmap with bitmapToFile under a gridinfo folder on
 * external storage. Its map always holds filePath and isCompressImage, falling back to the source
 * path when decoding or saving yields nothing. bitmapToFile also records the saved file in the
 * shared static myCaptureFile, which each later save overwrites.
 */
package com.util.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.stetho.common.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 压缩图片工具类
 */
public class CompressPictureUtil {
    public static File myCaptureFile;
    private static int standardSize = 1024;
    public static int ignoreByFace = 1024;
    public static int ignoreBy = 200;

    /**
     * 主方法，压缩图片
     * @param srcPath 图片路径
     */
    public static Map compressImage(String srcPath) {
        Map map = new HashMap<>();
        LogUtil.i("压缩之前的大小"+formatFileSize(getFileSizes(new File(srcPath))));
        // getFileSizes returns bytes, so a 3000-byte file is compressed while an 800-byte one is
        // returned unchanged; a missing path measures 0 and is never compressed.
        if (getFileSizes(new File(srcPath)) > standardSize){
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, getBitmapOption(2));
            // A null bitmap from a failed decode skips saving, and the method returns the source
            // path below.
            File compressedImage = bitmap == null ? null : bitmapToFile(compressQuality(bitmap, 10), System.currentTimeMillis()+".png");
            if (compressedImage == null) {
                map.put("filePath",srcPath);
                map.put("isCompressImage",false);
                return map;
            }
            LogUtil.i("压缩之后的大小"+formatFileSize(getFileSizes(compressedImage)));
            map.put("filePath",compressedImage.getAbsolutePath());
            map.put("isCompressImage",true);
        }else {
            LogUtil.i("图片小于"+standardSize+"k不需要压缩");
            map.put("filePath",srcPath);
            map.put("isCompressImage",false);
        }
        return map;
    }

    /**
     * 质量压缩
     */
    public static Bitmap compressQuality(Bitmap bitmap, int targetSize){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        // The first encode at 100 only measures the size; the loop then retries at 90, 80 and so
        // on down to 0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        //压缩后的质量
        int outputQuality = 90;
        // Kilobytes come from integer division, so 1024 KB plus up to 1023 bytes already stops the
        // loop. For example, 1500 KB at 100 is re-encoded at 90, then 80, until a pass yields 1024
        // KB or less or the quality-0 pass has run.
        while(outputStream.toByteArray().length/1024 > standardSize && outputQuality >= 0){
            LogUtil.i("图片循环压缩--->"+outputStream.toByteArray().length / 1024);
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, outputQuality, outputStream);
            outputQuality -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, null);
    }

    /**
     * bitmap保存为File
     * @param bitmap 要保存的图片
     * @param filePath 文件名
     * @return 保存后的文件
     */
    public static File bitmapToFile(Bitmap bitmap, String filePath){
        try {
            String sdPath = getSDPath();
            // Without mounted external storage nothing is written and callers receive null.
            if (sdPath == null) {
                return null;
            }
            String path = sdPath + "/" + "gridinfo" + "/";
            File file=new File(path);
            if(!file.exists()){
                file.mkdir();
            }
            // The path is set before writing; if writing fails null is returned.
            myCaptureFile = new File(path + filePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            try {
                //压缩JPG格式，80%,向文件中写入字节流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return myCaptureFile;
    }


    //手机存储路径
    public static String getSDPath() {
        File sdDir = null;
        // Only the MEDIA_MOUNTED state counts; read-only or missing storage yields null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? null : sdDir.toString();
    }

    /**
     * 图片加载配置
     * @param inSampleSize 采样率
     * @return 加载配置
     */
    public static BitmapFactory.Options getBitmapOption(int inSampleSize){
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // A sample size of 2 halves each side, so a 4000x3000 image decodes as 2000x1500, a
        // quarter of the pixels.
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 获取文件大小 取得的值的长度-B
     */
    public static long getFileSizes(File f){
        long size = 0;

        if(f.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // For a freshly opened file stream, available gives the bytes left to read, which
                // here is the whole file length.
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else{
            try {
                // A missing file is created empty here and reported as size 0; open or read
                // failures also leave the size at 0.
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("文件不存在");
        }

        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileS) {
        // Two decimals are always printed, so 512 gives 512.00B and 1536 gives 1.50K; because no
        // digit is required before the point, 0 prints as .00B.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1024 * 1024) {
            fileSizeString = df.format(fileS / 1024.00) + "K";
        } else if (fileS < 1024 * 1024*1024) {
            fileSizeString = df.format(fileS / (1024.00*1024)) + "M";
        } else {
            fileSizeString = df.format(fileS / (1024.00*1024*1024))+"G";
        }
        return fileSizeString;
    }

    /**
     *
     * 删除压缩过的图片
     */
    public static void delCompressImage(String path,Context context){
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Deletes MediaStore image rows whose DATA column equals path exactly; a path that is not
        // indexed there deletes nothing.
        context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }

    /**
     *
     * @param filePath 文件路径
     * @return 是否为图片
     */
    public static boolean isImg(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,options);
        // Bounds-only decoding reads the header without allocating pixels; a file that cannot be
        // decoded leaves outWidth at -1.
        return options.outWidth != -1 ;
    }
}

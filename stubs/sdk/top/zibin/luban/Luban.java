// Stand-in for Luban (top.zibin.luban, not served): compresses images for real. A file of at most ignoreBy
// KB is returned as it is; a larger one is decoded with an inSampleSize that brings its long side to at
// most 1280 px and written as a JPEG into the target dir (default: the app's cache dir).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            files.add(new File(path));
            return this;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(List<String> paths) {
            for (String path : paths) {
                files.add(new File(path));
            }
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on the calling thread. */
        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (File file : files) {
                result.add(compress(file));
            }
            return result;
        }

        /** Compresses on a background thread; the listener hears of each file on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> inputs = new ArrayList<>(files);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File input : inputs) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onStart();
                            }
                        });
                        try {
                            final File out = compress(input);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onSuccess(out);
                                }
                            });
                        } catch (final IOException | RuntimeException e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onError(e);
                                }
                            });
                        }
                    }
                }
            }, "luban").start();
        }

        private File compress(File input) throws IOException {
            if (!input.isFile()) {
                throw new IOException("no such image: " + input);
            }
            if (input.length() <= ignoreByKb * 1024L) {
                return input;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(input.getAbsolutePath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The bitmap is compressed as it is decoded, with no turn for a JPEG's EXIF
            // orientation, unlike Luban, which rotates the image by that orientation before it
            // writes it out.
            Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("not a decodable image: " + input);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}

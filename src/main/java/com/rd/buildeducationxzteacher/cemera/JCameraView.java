/*
 * Full-screen camera widget built in code: a SurfaceView preview, an ImageView for the result, a
 * shutter and a quit button, and a hidden retake/confirm bar. The surface callbacks and
 * onResume/onPause open and release the back camera. A shutter click goes to takePicture, a long
 * press to startRecord and lifting the finger to stopRecord. Both results end in showResult, and
 * retake returns through showPreview. The surfaceReady, recording and capturing flags keep these
 * paths from overlapping.
 */
package com.rd.buildeducationxzteacher.cemera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.cemera.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * 拍照/录像: the back camera's preview with a shutter. A tap takes a photo, holding the shutter
 * records a video until it is released (as setFeatures allows); then 重拍 returns to the preview
 * and 确定 hands the result on. 返回 quits.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Values for setFeatures; the click and long-click listeners compare features against them to
     * decide whether a photo or a video is allowed.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private SurfaceView surfaceView;
    private ImageView photoView;
    private TextView shutterBtn;
    private LinearLayout confirmBar;
    private TextView quitBtn;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private JCameraListener jCameraListener;
    private int features = BUTTON_STATE_BOTH;
    /**
     * Default video bit rate: 1600 * 1000 = 1,600,000 bits per second. It is read in startRecord,
     * so a change made with setMediaQuality applies from the next recording.
     */
    private int mediaQuality = 1600 * 1000;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera only then,
     * because the preview needs the surface's holder.
     */
    private boolean surfaceReady;
    private boolean recording;
    /**
     * Set while a takePicture call waits for its callback, so a second tap cannot start another
     * capture before the first one returns.
     */
    private boolean capturing;
    private String videoPath;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setVisibility(GONE);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 40 dp in pixels, e.g. 40 * 2.0 = 80 px on a density-2 screen; it is used for every outer
        // margin.
        int margin = (int) (40 * getResources().getDisplayMetrics().density);
        shutterBtn = button("拍照");
        LayoutParams shutterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.bottomMargin = margin;
        addView(shutterBtn, shutterParams);
        quitBtn = button("返回");
        LayoutParams quitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
        quitParams.bottomMargin = margin;
        quitParams.leftMargin = margin;
        addView(quitBtn, quitParams);

        confirmBar = new LinearLayout(context);
        confirmBar.setGravity(Gravity.CENTER);
        TextView retakeBtn = button("重拍");
        TextView confirmBtn = button("确定");
        confirmBar.addView(retakeBtn);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        confirmParams.leftMargin = margin * 2;
        confirmBar.addView(confirmBtn, confirmParams);
        confirmBar.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        barParams.bottomMargin = margin;
        addView(confirmBar, barParams);

        quitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jCameraListener != null) {
                    jCameraListener.quit();
                }
            }
        });
        retakeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
            }
        });
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jCameraListener != null) {
                    jCameraListener.confirm();
                }
            }
        });
        shutterBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap reaches this listener. When the long click has returned true,
                // Android does not also deliver a click on release, so a finished recording does
                // not also take a photo.
                if (features != BUTTON_STATE_ONLY_RECORDER && !recording) {
                    takePicture();
                }
            }
        });
        shutterBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In photo-only mode this returns false, so the long press is not consumed and the
                // release still counts as a click: holding the button takes a photo.
                if (features != BUTTON_STATE_ONLY_CAPTURE) {
                    startRecord();
                    return true;
                }
                return false;
            }
        });
        shutterBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ACTION_CANCEL is handled too, so a recording also stops when the gesture is
                // taken away instead of ended by lifting the finger; returning false below keeps
                // the button's own click and long-click detection working.
                if (recording && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    stopRecord();
                }
                return false;
            }
        });
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#66000000"));
        return button;
    }

    /**
     * BUTTON_STATE_ONLY_CAPTURE (photos), BUTTON_STATE_ONLY_RECORDER (videos) or BUTTON_STATE_BOTH.
     */
    public void setFeatures(int features) {
        this.features = features;
        shutterBtn.setText(features == BUTTON_STATE_ONLY_RECORDER ? "按住录像" : features == BUTTON_STATE_ONLY_CAPTURE ? "拍照" : "轻触拍照，按住录像");
    }

    /**
     * The video bit rate.
     */
    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    /**
     * Focuses the camera (the point is where the user looks: the middle of the screen at start).
     */
    public void setFocusViewWidthAnimation(int x, int y) {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume() {
        if (surfaceReady) {
            openCamera();
        }
    }

    public void onPause() {
        // The recording has to be stopped, and its recorder released (which locks the camera
        // again), before the camera itself is released.
        if (recording) {
            stopRecord();
        }
        releaseCamera();
    }

    private void openCamera() {
        // Guards against a double open, since surfaceCreated, onResume and showPreview can all
        // call this.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // The preview, the photo rotation in takePicture and the video orientation hint all
            // use 90 degrees, so they have to be changed together.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private void releaseCamera() {
        // Cleared here because a pending picture callback will not arrive after release, and a
        // stale flag would block every later photo.
        capturing = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void showPreview() {
        photoView.setVisibility(GONE);
        confirmBar.setVisibility(GONE);
        shutterBtn.setVisibility(VISIBLE);
        quitBtn.setVisibility(VISIBLE);
        if (camera != null) {
            // Taking a picture stops the camera preview, so it has to be restarted before the next
            // shot.
            camera.startPreview();
        } else {
            openCamera();
        }
    }

    private void showResult(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(VISIBLE);
        shutterBtn.setVisibility(GONE);
        quitBtn.setVisibility(GONE);
        confirmBar.setVisibility(VISIBLE);
    }

    private void takePicture() {
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                capturing = false;
                // The callback receives JPEG bytes. If decoding gives null, the rotation is
                // skipped and showResult and captureSuccess both receive null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // Rotates the decoded image by 90 degrees to match the portrait preview set in
                    // openCamera.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                showResult(bitmap);
                if (jCameraListener != null) {
                    jCameraListener.captureSuccess(bitmap);
                }
            }
        });
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        // Videos go into a JCamera folder at the root of external storage, each named
        // video_<current millis>.mp4.
        File folder = new File(Environment.getExternalStorageDirectory(), "JCamera");
        folder.mkdirs();
        videoPath = new File(folder, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked before MediaRecorder can take it over, and
            // releaseRecorder locks it again. The setter calls below keep the order MediaRecorder
            // requires: sources, then format, then encoders, then output, then prepare and start.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds, so a failed setup never makes the touch listener call
            // stopRecord.
            recording = true;
            shutterBtn.setText("松开结束");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // After a failure, recording stays false, the shutter text is unchanged and the camera
            // is locked back for photos.
            releaseRecorder();
        }
    }

    private void stopRecord() {
        // Cleared first, and the shutter label restored, so the listeners treat the recording as
        // over even when stop fails.
        recording = false;
        setFeatures(features);
        try {
            // MediaRecorder.stop throws when too little was recorded, e.g. a very short press. In
            // that case no result is shown, the listener hears nothing and the preview stays in
            // place.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        releaseRecorder();
        // The thumbnail can be null if the file cannot be read; it is then passed on as null.
        Bitmap firstFrame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        showResult(firstFrame);
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(videoPath, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Losing the surface stops any recording and releases the camera; surfaceCreated reopens
        // it when the surface comes back.
        onPause();
    }
}

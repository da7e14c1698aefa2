package com.rd.buildeducationxzteacher;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.album.PhotoAndVideoActivity;
import com.rd.buildeducationxzteacher.ui.main.adapter.PhotoAndVideoAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.rd.buildeducationxzteacher.ui.center.Shop.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's media store for the tests (Robolectric's refuses the `_data` column the app writes): a provider under the
 * "media" authority that keeps the pictures and videos of the gallery, answers the picker's queries newest first and takes
 * the rows the app saves; and the steps that put a picture in the gallery and pick pictures on the app's own picker screen.
 */
public class Gallery extends ContentProvider {

    private static final List<ContentValues> ROWS = new ArrayList<>();
    private static long clock;

    /** A new, empty gallery for this test's application. */
    public static void install() {
        synchronized (ROWS) {
            ROWS.clear();
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Writes a small JPEG picture of this colour into the folder and puts it in the gallery, newest. */
    public static File photo(File folder, String name, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return photo(folder, name, bitmap);
    }

    /** A camera-sized picture of noise (some MB, well over the uploads' 200 KB, so it is compressed before it goes up). */
    public static File largePhoto(File folder, String name) {
        int[] pixels = new int[2000 * 1500];
        java.util.Random noise = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | noise.nextInt(0x1000000);
        return photo(folder, name, Bitmap.createBitmap(pixels, 2000, 1500, Bitmap.Config.ARGB_8888));
    }

    private static File photo(File folder, String name, Bitmap bitmap) {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** A small picture in the gallery (see {@link #photo(File, String, int)}). */
    public static File photo(File folder, String name) {
        return photo(folder, name, Color.rgb(0x4C, 0xAF, 0x50));
    }

    /** The rows saved under this kind (images or video), oldest first. */
    public static List<ContentValues> rows(String kind) {
        List<ContentValues> found = new ArrayList<>();
        synchronized (ROWS) {
            for (ContentValues row : ROWS) {
                if (kind.equals(row.getAsString("kind"))) found.add(row);
            }
        }
        return found;
    }

    /**
     * On the picker screen that {@code from} started: lets the user allow storage, waits for the grid, taps the cells of
     * these file names, then 完成. A picker started for a result hands its result back to {@code from}.
     */
    public static PhotoAndVideoActivity pick(Activity from, String... names) {
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        Intent start = shadowOf(from).getNextStartedActivity();
        while (start != null && start.getComponent() == null) start = shadowOf(from).getNextStartedActivity();   // a permission prompt
        if (start == null) start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoAndVideoActivity.class.getName(), start.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoAndVideoActivity picker = Robolectric.buildActivity(PhotoAndVideoActivity.class, start).setup().get();
        RecyclerView grid = picker.findViewById(R.id.mRecyclerView);
        for (String name : names) {
            View[] cell = new View[1];
            until(() -> (cell[0] = cell(grid, name)) != null);
            assertTrue("the cell of " + name + " is on the screen", cell[0].getHeight() > 0 && cell[0].getBottom() <= grid.getHeight());
            cell[0].findViewById(R.id.iv_default).performClick();
        }
        picker.findViewById(R.id.ok).performClick();
        until(picker::isFinishing);
        if (forResult != null && forResult.intent.filterEquals(start)) {
            shadowOf(from).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        return picker;
    }

    /** The laid-out cell that shows this file, or null. */
    private static View cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            if (holder.getBindingAdapter() instanceof PhotoAndVideoAdapter
                    && name.equals(((PhotoAndVideoAdapter) holder.getBindingAdapter()).getItem(holder.getBindingAdapterPosition()).getName())) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String kind(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() > 1 ? path.get(1) : "images";   // external/images/media, external/video/media
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> rows = rows(kind(uri));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) {   // newest first, as the picker asks
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) values[c] = rows.get(i).get(projection[c]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        synchronized (ROWS) {
            row.put("kind", kind(uri));
            row.put(MediaStore.MediaColumns._ID, ROWS.size() + 1);
            if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) row.put(MediaStore.MediaColumns.DATE_ADDED, ++clock + 1800000000L);
            ROWS.add(row);
            return ContentUris.withAppendedId(uri, ROWS.size());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        if (id < 1) return 0;
        synchronized (ROWS) {
            ROWS.get((int) id - 1).putAll(values);
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row;
        synchronized (ROWS) {
            row = ROWS.get((int) ContentUris.parseId(uri) - 1);
        }
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA) != null ? row.getAsString(MediaStore.MediaColumns.DATA)
                : RuntimeEnvironment.getApplication().getCacheDir() + "/gallery-" + row.getAsString(MediaStore.MediaColumns._ID));
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) row.put(MediaStore.MediaColumns.DATA, file.getPath());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

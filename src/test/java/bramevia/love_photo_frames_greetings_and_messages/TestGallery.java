/*
 * Acts as a content provider for gallery picks. pick registers the provider under AUTHORITY,
 * writes a solid 64 x 64 PNG and returns a content URI that carries the file's path. query then
 * returns a single row with that path in every column requested, so code that reads a file path
 * column from the pick gets the real file.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The gallery a test picks from: it writes a picture file and answers a pick's content URI with
 * that file's path in every column asked for (the editors ask for MediaStore's "_data").
 */
public class TestGallery extends ContentProvider {
    static final String AUTHORITY = "test.gallery";

    /** Writes a solid picture of that colour and returns the URI a gallery pick hands back. */
    public static Uri pick(File file, int color) throws IOException {
        // Registers a new provider instance under the authority on each call, so a pick resolves
        // even in a fresh test.
        Robolectric.setupContentProvider(TestGallery.class, AUTHORITY);
        // Creates any missing folders so that FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // appendPath encodes the slashes, so the whole absolute path becomes one segment;
        // getLastPathSegment decodes it back, e.g. ".../DCIM/photo.png".
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getAbsolutePath()).build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The caller must name its columns: the row is sized from projection, which query does not
        // replace when it is null.
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        // The same path goes into every requested column, whatever the column is called.
        java.util.Arrays.fill(row, uri.getLastPathSegment());
        cursor.addRow(row);
        return cursor;
    }

    /**
     * The remaining overrides are stubs: only query and the fixed image type answer anything.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}

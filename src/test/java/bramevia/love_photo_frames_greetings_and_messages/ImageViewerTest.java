/*
 * Tests of ImageViewer as it is reached from My creations. Each test saves two JPEGs, opens
 * Creations, taps its first cell and builds the viewer from the intent that tap started. The
 * delete and share checks show that the first cell is the newer picture, Image-2. The tests cover
 * sharing the file through the content provider, deleting it with a confirm dialog and returning
 * to a freshly read list, and setting it as a wallpaper. The wallpaper tests replace AsyncTask's
 * executor with a paused one, so background decoding runs only when runAll is called.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static bramevia.love_photo_frames_greetings_and_messages.SaveImageTest.savePicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import bramevia.love_photo_frames_greetings_and_messages.creations.Creations;
import bramevia.love_photo_frames_greetings_and_messages.creations.ImageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The viewer of one saved picture, opened from My creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {
    /**
     * older stays on disk in every test; picture is the one the viewer shows.
     */
    private File older, picture;
    private Creations creations;
    private ImageViewer viewer;

    @Before
    public void openFromCreations() throws IOException {
        // Resets what SaveImageTest's helper resets. The wallpaper bitmap is a static, so it is
        // also cleared here, and a later test only sees what the viewer sets.
        SaveImageTest.freshState();
        BackgroundData.backgroundBitmap = null;
        // The two pictures differ in colour and size, so a decoded result shows which one was
        // used.
        older = savePicture("Image-1.jpg", Color.RED, 40, 40, 1000000L);
        picture = savePicture("Image-2.jpg", Color.BLUE, 48, 80, 2000000L);
        creations = Robolectric.buildActivity(Creations.class).setup().get();
        // Lets the list's adapter bind its rows, so that position 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView grid = creations.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView1).performClick();
        viewer = Robolectric.buildActivity(ImageViewer.class, shadowOf(creations).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() throws IOException {
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, not a raw file path.
        assertEquals("bramevia.love_photo_frames_greetings_and_messages.provider", uri.getAuthority());
        byte[] shared;
        // Reading it back through the content resolver proves the URI resolves to the saved file.
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            shared = out.toByteArray();
        }
        // Byte-for-byte equal, so the shared data is the file itself and not a re-encoded copy.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), shared);
    }

    @Test
    public void deleteRemovesThePictureAndReturnsToCreations() {
        viewer.findViewById(R.id.delete).performClick();
        // Delete only acts after the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();

        assertFalse(picture.exists());
        assertTrue(older.exists());
        // Creations.imagePaths is static, so the viewer updates the list it shares with Creations.
        assertEquals(1, Creations.imagePaths.size());
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Creations.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to the Creations already in the stack rather than stacking a new one
        // on the viewer.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());

        // The list it returns to reads the folder again.
        Robolectric.buildActivity(Creations.class, back).setup();
        // Building Creations again from that intent must list only the older file.
        assertEquals(java.util.Collections.singletonList(older.getAbsolutePath()), Creations.imagePaths);
    }

    @Test
    public void setAsWallpaperHandsThePictureToTheLiveWallpaperPreview() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        viewer.findViewById(R.id.setwall).performClick();
        // runAll runs the queued background work. The looper idle then delivers its result to the
        // main thread, where the bitmap is stored and the preview started.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap wallpaper = BackgroundData.backgroundBitmap;
        Bitmap saved = BitmapFactory.decodeFile(picture.getAbsolutePath());
        // Same size as the saved 48 x 80 picture. (24, 40) is its centre pixel, so the colour is
        // compared away from any edge.
        assertEquals(saved.getWidth(), wallpaper.getWidth());
        assertEquals(saved.getHeight(), wallpaper.getHeight());
        assertEquals(saved.getPixel(24, 40), wallpaper.getPixel(24, 40));

        Intent preview = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        // The preview must name this package's collage wallpaper service.
        assertEquals(new ComponentName(viewer.getPackageName(), Love_couple_photo_collage_Service.class.getName()),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setAsWallpaperOnApi16OpensTheLiveWallpaperChooserWithAHint() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field. Forcing it to 16 takes the older-platform path for this click
        // only.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
        try {
            viewer.findViewById(R.id.setwall).performClick();
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // It is restored in finally, so later tests in the same run see the real level even if
            // the click throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        // On that path a toast tells the user what to pick from the chooser.
        assertTrue(ShadowToast.getLatestToast() != null);
    }
}

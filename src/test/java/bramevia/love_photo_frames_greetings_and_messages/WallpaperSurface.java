/*
 * Replaces Surface for a test: every Surface is valid, every lockCanvas returns a canvas over the
 * static screen bitmap, and posting does nothing. Whatever an engine draws therefore stays in
 * screen for the test to read. allowDrawing swaps in a blank bitmap and sets the engine's private
 * drawing flag so its holder will lock at all.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

/**
 * The host's part of a live wallpaper: Robolectric gives an engine no surface, so this shadow
 * hands every lock a canvas over one bitmap that a test reads back. Name it in
 * {@code @Config(shadows = WallpaperSurface.class)} with {@code @GraphicsMode(NATIVE)}. Every Surface is then
 * valid, an activity window's too, and a shown activity never finishes a native frame: keep
 * activities out of such a test class.
 */
@Implements(Surface.class)
public class WallpaperSurface {
    /**
     * One bitmap shared by every Surface in the sandbox; allowDrawing replaces it.
     */
    public static Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

    @Implementation
    protected boolean isValid() { return true; }

    @Implementation
    protected Canvas lockCanvas(Rect dirty) { return new Canvas(screen); }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) { }

    /** Lets the engine's own surface holder lock the canvas, as the host does once it is shown. */
    public static void allowDrawing(WallpaperService.Engine engine) throws Exception {
        // A fresh bitmap each time, so drawing from an earlier engine does not carry over;
        // canvases that are already locked still point at the old one.
        screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // Reflection on a private framework field; getDeclaredField throws NoSuchFieldException if
        // the field is absent.
        Field field = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        field.setAccessible(true);
        field.setBoolean(engine, true);
    }
}

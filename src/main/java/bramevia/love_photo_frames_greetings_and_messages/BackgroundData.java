/*
 * Static, app-wide state that the activities and the wallpaper read and write directly: the frame
 * and card drawable ids, the id chosen from each, a bitmap for the wallpaper, and a network check.
 * Nothing guards these fields, so whichever screen writes last wins.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The frames, cards and background that the pickers, the editors and the love photo wallpaper
 * share. A picker's page index is the editor's frame index, so frames lists the same drawables in
 * the same order as backgroundIds, and frameIds the cards in the greeting picker's order.
 */
public class BackgroundData {

    public enum FrameType { SINGLE, DOUBLE, BACKGROUNDS }

    /** The greeting cards' frame list kind, under the name Greeting_SecondClass passes. */
    public static final class Catalog {
        /**
         * Refers to the same enum constant, so it compares equal to FrameType.BACKGROUNDS with ==.
         */
        public static final FrameType BACKGROUNDS = FrameType.BACKGROUNDS;
    }

    public static int[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11,
            R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
            R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19,
            R.drawable.frame_20};
    /**
     * The same array object as frames, not a copy, so a write through either name shows in both.
     */
    public static int[] backgroundIds = frames;
    /**
     * Static initialisers run in order, so this must stay below frames; it starts on the first
     * frame.
     */
    public static int selectedBackgroundId = frames[0];

    public static int[] frameIds = {R.drawable.grtng_1, R.drawable.grtng_2, R.drawable.grtng_3,
            R.drawable.grtng_4, R.drawable.grtng_5, R.drawable.grtng_6, R.drawable.grtng_7,
            R.drawable.grtng_8, R.drawable.grtng_9, R.drawable.grtng_10};
    /**
     * Starts on the first card; like selectedBackgroundId it holds a drawable id, not an index.
     */
    public static int selectedImageId = frameIds[0];

    /** The picture that the love photo wallpaper draws; ImageViewer sets it, else bg1 is drawn. */
    public static Bitmap backgroundBitmap;

    /** True while a network is connected or connecting, as the splash checks it. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; the check turns that into false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}

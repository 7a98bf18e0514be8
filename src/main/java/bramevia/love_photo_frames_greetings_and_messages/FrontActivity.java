/*
 * Adds only two static file checks to MainActivity; File.length() gives 0 for a missing file, so
 * each check is false when its file is absent or empty.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.os.Environment;

import java.io.File;

/**
 * The home screen the splash opens: MainActivity under this name. The two checks tell whether a
 * share ads file is there and not empty, at the path its caller reads (MainActivity or SaveImage).
 */
public class FrontActivity extends MainActivity {

    public static boolean isShareAdsLoaded() {
        return new File(Environment.getExternalStorageDirectory() + "/.ExampleApps/shareAds.txt").length() > 0;
    }

    public static boolean isShareDownloaded() {
        return new File(Environment.getExternalStorageDirectory() + "/.ExampleStudio/shareAds.txt").length() > 0;
    }
}

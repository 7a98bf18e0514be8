/*
 * Opens MainActivity, taps its fireworks button, gives the bounce a second of looper time, and
 * checks that the started intent previews the fireworks live wallpaper.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 13 from the home screen (no native graphics: MainActivity redraws on every frame). */
@RunWith(RobolectricTestRunner.class)
public class LoveFireworksHomeTest {
    @Test
    public void homeButtonOpensThePreviewOfThisWallpaper() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.love_fireworks).performClick();
        // The button bounces first; the preview opens when the animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        ComponentName service = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // Comparing the whole ComponentName checks the package as well as the service class.
        assertEquals(new ComponentName(home, Love_Fireworks_Service.class), service);
    }
}

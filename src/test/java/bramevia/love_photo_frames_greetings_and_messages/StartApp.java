/*
 * Walks the app from its launcher intent: each pass builds the activity that the previous intent
 * names, pumps its main looper until it starts another screen, renders its window to a PNG and
 * records its simple name. The final list must be exactly the splash and then FrontActivity. A
 * second test builds the splash on its own and counts the broadcast receivers registered for
 * ACTION_CLOSE_SYSTEM_DIALOGS before and after it is destroyed. runUntilNext, save and buildDir
 * are the only helpers, and start calls them in that order for each screen.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The start: opens the launcher activity the manifest names, lets each screen run until it opens
 * the next one (or stays quiet for 2 s), and prints each screen's class and writes its picture
 * (screenN-Name.png) into the build directory. Run: mvn -B test -Dtest=StartApp
 * As a test: the splash counts to 100 % and opens the home screen, FrontActivity, which opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity; the loop then never runs and the
        // final assertion fails on an empty list.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File out = buildDir();
        List<String> screens = new ArrayList<>();
        // The cap of five passes stops the walk if screens keep opening one another.
        for (int n = 1; intent != null && n <= 5; n++) {
            // asSubclass throws ClassCastException if the component named in the intent is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, postCreate, resume and visible,
            // so the decor view has been measured and laid out.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // Runs before the picture is taken, so the PNG shows the screen after its queued work,
            // for example the splash at its final count.
            Intent next = runUntilNext(screen);
            File png = new File(out, "screen" + n + "-" + type.getSimpleName() + ".png");
            // Bitmap.createBitmap throws if the decor view still has a width or height of 0.
            save(screen.getWindow().getDecorView(), png);
            System.out.println("screen " + n + ": " + type.getName() + " -> " + png);
            screens.add(type.getSimpleName());
            // The splash is checked only after runUntilNext has let it count to the end.
            if (screen instanceof SplashScreenActivity) {
                assertEquals("100 %", ((TextView) screen.findViewById(R.id.progress_status)).getText().toString());
            }
            // A screen that starts nothing leaves next null, which ends the loop.
            intent = next;
        }
        assertEquals(Arrays.asList("SplashScreenActivity", "FrontActivity"), screens);
    }

    /** The splash's home-key receiver goes with the splash. */
    @Test
    public void destroyedSplashLeavesNoHomeKeyReceiver() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // setup() alone must register exactly one receiver for this action.
        assertEquals(1, app.getReceiversForIntent(closeDialogs).size());
        splash.destroy();
        assertEquals(0, app.getReceiversForIntent(closeDialogs).size());
    }

    /** Runs the main looper (and waits for the screen's own threads) until the screen opens another. */
    private static Intent runUntilNext(Activity screen) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Reset each time a pass finds work, so quiet is measured from the last busy pass.
        long quietSince = System.currentTimeMillis();
        // A hard limit of 20 s of real time, even if the looper never goes quiet.
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() < deadline) {
            // Read before idling: a task due now, or a delayed task at a non-zero time, counts as
            // work still pending.
            boolean busy = !main.isIdle() || !main.getNextScheduledTaskTime().isZero();
            // Advances the looper's fake clock by 50 ms and runs every task that falls due, so
            // chains of postDelayed steps progress without real waiting.
            main.idleFor(Duration.ofMillis(50));
            // Taking the started intent consumes it, so the caller sees it only once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 2000) {
                return null;
            }
            // The real sleep gives the screen's own threads time to post to the main looper before
            // the next pass.
            Thread.sleep(10);
        }
        return null;
    }

    private static void save(View root, File png) throws Exception {
        // Sized to the laid-out root and drawn in software, in the native graphics mode the class
        // selects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** The build directory: where the build put the app's resources (test_config.properties). */
    private static File buildDir() throws Exception {
        Properties config = new Properties();
        // Robolectric's test config names the merged resource APK; if the resource is missing,
        // load fails on the null stream.
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The PNGs go into the directory that holds that APK.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }
}

/*
 * Opens SaveImage on a freshly written JPEG and checks what each button starts: chooser sends,
 * direct sends to two installed apps, the home screen, the viewer and a store page. savePicture,
 * freshState and clickAfterTimeout are public static so other tests can reuse them. The last two
 * reset, or set for one call, static ad-gate fields of SplashScreenActivity that outlive a single
 * test. Each test gets a new activity from openWithSavedPicture. It reads what that activity
 * started from the shadow's record of started intents, which hands each intent out once.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import bramevia.love_photo_frames_greetings_and_messages.creations.ImageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** The save-and-share screen the editors open with the saved picture's path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTest {
    /**
     * Written before every test; its absolute path is the filepath extra the screen opens with.
     */
    private File picture;
    private SaveImage activity;

    /** Writes a JPEG into the folder the editors save to, as an editor's OK does. */
    public static File savePicture(String name, int color, int width, int height, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Love Photo Frames Editor");
        // The result of mkdirs is ignored, so a folder kept from an earlier call is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single flat colour keeps the lossy JPEG close to it, which the tolerant pixel check
        // relies on.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Setting the modified time lets callers fix the order of several saved files.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Resets what outlives a test: the shared ad gate (so every screen opens directly, as no
     * interstitial ever loads) and FileProvider's roots, kept from the first test's storage folder.
     */
    public static void freshState() {
        SplashScreenActivity.interstitialAd = null;
        SplashScreenActivity.timeoutExpired = false;
        SplashScreenActivity.adShownCount = 0;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Clicks with no interstitial after the timeout and no ad shown yet, the gate state in which a
     * handler could start its screen twice; the three statics are restored after.
     */
    public static void clickAfterTimeout(Runnable click) {
        // All three fields are saved first so the finally block can put back exactly what the
        // caller had.
        com.google.android.gms.ads.InterstitialAd ad = SplashScreenActivity.interstitialAd;
        boolean expired = SplashScreenActivity.timeoutExpired;
        int shown = SplashScreenActivity.adShownCount;
        SplashScreenActivity.interstitialAd = null;
        SplashScreenActivity.timeoutExpired = true;
        SplashScreenActivity.adShownCount = 0;
        try {
            click.run();
        } finally {
            SplashScreenActivity.interstitialAd = ad;
            SplashScreenActivity.timeoutExpired = expired;
            SplashScreenActivity.adShownCount = shown;
        }
    }

    @Before
    public void openWithSavedPicture() throws IOException {
        // freshState runs before the activity is built, so the screen sees the reset gate from its
        // first step.
        freshState();
        picture = savePicture("Image-1.jpg", Color.RED, 60, 90, 1000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveImage.class);
        intent.putExtra("filepath", picture.getAbsolutePath());
        activity = Robolectric.buildActivity(SaveImage.class, intent).setup().get();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so a following null proves nothing more was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSendsPicture(Intent chooser, String type) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real send intent in EXTRA_INTENT, so the type and stream are
        // checked there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void showsTheSavedPictureInAPortraitCard() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(90, shown.getHeight());
        // The centre (30, 45) must still read as red within the drift that JPEG compression
        // allows.
        int pixel = shown.getPixel(30, 45);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 20 && Color.blue(pixel) < 20);
        // Width and height of the card both scale with screen width: on a 320-pixel screen the
        // card is 64 by 96, the int cast truncating.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (0.2 * screen), activity.findViewById(R.id.image_card).getLayoutParams().width);
        assertEquals((int) (0.3 * screen), activity.findViewById(R.id.image_card).getLayoutParams().height);
    }

    @Test
    public void moreAndMailSendThePictureThroughAChooser() {
        activity.findViewById(R.id.more).performClick();
        assertSendsPicture(nextStarted(), "image/*");
        activity.findViewById(R.id.mail).performClick();
        assertSendsPicture(nextStarted(), "plain/text");
    }

    private void install(String packageName) {
        // Registering the package with a MAIN and LAUNCHER activity lets the package manager find
        // the app and resolve a launch intent for it.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void whatsAppAndFacebookStartTheirAppsWhenInstalled() {
        install("com.whatsapp");
        install("com.facebook.katana");

        activity.findViewById(R.id.whatsapp).performClick();
        Intent whatsApp = nextStarted();
        // With the app installed, the share goes straight to its package with the picture as a Uri
        // stream.
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        // Facebook opens, then a chooser sends it the picture (the latest start comes first here).
        activity.findViewById(R.id.facebook).performClick();
        Intent chooser = nextStarted();
        assertSendsPicture(chooser, "image/jpeg");
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // The second intent read is the plain launch of the app that the chooser followed.
        assertEquals("com.facebook.katana", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void whatsAppAndFacebookOnlyShowAToastWhenMissing() {
        activity.findViewById(R.id.whatsapp).performClick();
        assertEquals("WhatsApp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.facebook).performClick();
        // Each missing app gives only a toast, and neither click starts anything.
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void homeOpensTheHomeScreenOverTheStack() {
        activity.findViewById(R.id.home).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes MainActivity drop the screens above it, and this screen also finishes
        // itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewOpensTheViewerOnTheSavedFile() {
        activity.findViewById(R.id.view_button).performClick();
        Intent view = nextStarted();
        assertEquals(ImageViewer.class.getName(), view.getComponent().getClassName());
        // The viewer gets the same absolute path this screen was opened with.
        assertEquals(picture.getAbsolutePath(), view.getStringExtra("filepath"));
        assertNull(nextStarted());

        // The viewer of a just-saved picture offers no delete: that is for My creations.
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, view).setup().get();
        assertEquals(android.view.View.GONE, viewer.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void viewStartsTheViewerOnceAfterTheAdTimeout() {
        clickAfterTimeout(() -> activity.findViewById(R.id.view_button).performClick());
        // Under the timeout gate state the viewer must be started once, and the next read must be
        // null.
        assertEquals(ImageViewer.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void anAppInTheGridOpensItsStorePage() {
        ((MyGridView) activity.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.examplestudio.weddingvideomaker.wedding.video.maker.music.slideshow.editor",
                store.getDataString());
    }

    @Test
    public void theShareListPollerStopsWhenTheScreenIsDestroyed() {
        // A second screen is built from the first one's intent so that it can be destroyed
        // separately.
        ActivityController<SaveImage> screen = Robolectric.buildActivity(SaveImage.class, activity.getIntent()).setup();
        // The poller must be running after setup, and destroy must shut it down.
        assertTrue(!screen.get().scheduler.isShutdown());
        screen.destroy();
        assertTrue(screen.get().scheduler.isShutdown());
    }
}

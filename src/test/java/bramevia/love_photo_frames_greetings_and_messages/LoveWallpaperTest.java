/*
 * Runs the collage wallpaper's engine under Robolectric with native graphics and checks what it
 * draws. The WallpaperSurface shadow keeps the drawn frame in a bitmap the tests read pixel by
 * pixel. Each wallpaper test starts the engine with startWallpaper and advances the main looper
 * with frames. It then counts pixels near the centre colour of a sprite's art to tell which effect
 * is showing. Default SharedPreferences choose the effect, sparkles and double tap; some are
 * written before the engine exists, others while it runs. The settings test drives the preference
 * list and its dialogs in legacy graphics mode instead.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The love photo collage wallpaper, driven through its own engine, and its settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveWallpaperTest {
    /**
     * Set by startWallpaper; the engine helpers and the tests that touch or read prefs through it
     * need startWallpaper to run first.
     */
    private Love_couple_photo_collage_Service service;
    private WallpaperService.Engine engine;

    @Before
    public void noPictureSet() {
        // backgroundBitmap is static, so a picture set in one test would carry into the next;
        // clearing it makes every test start from the built-in background art.
        BackgroundData.backgroundBitmap = null;
    }

    /** Creates the service and its engine and hands the engine a surface, as the host does. */
    private void startWallpaper() throws Exception {
        // setupService runs the service's onCreate before onCreateEngine is called.
        service = Robolectric.setupService(Love_couple_photo_collage_Service.class);
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        // allowDrawing comes after onCreate and before the surface callbacks, in the order the
        // steps here need.
        WallpaperSurface.allowDrawing(engine);
        engine.onSurfaceCreated(holder);
        // A 320 by 480 surface is what the pixel thresholds assume: 320 * 400 = 128000 of its
        // 153600 pixels is about 83 percent.
        engine.onSurfaceChanged(holder, 1, 320, 480);
        engine.onVisibilityChanged(true);
    }

    private static void frames(int n) {
        // idleFor moves the looper clock forward n milliseconds and runs every task that falls
        // due, so frames(150) runs all draw callbacks scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n));
    }

    /** The centre colour of a sprite's art. */
    private static int art(int id) {
        // Sampling the middle pixel assumes the art's centre shows its typical colour; pixels then
        // matches anything within 12 per channel of that one colour.
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    /** Pixels of the drawn surface within 12 per channel of one of the colours. */
    private static int pixels(int... colours) {
        return pixelsBelow(0, colours);
    }

    /** The same, counted from the given row down. */
    private static int pixelsBelow(int row, int... colours) {
        // With row 290 on the 480-high surface, h is 190, so only the bottom 190 full-width rows
        // are read.
        int w = WallpaperSurface.screen.getWidth(), h = WallpaperSurface.screen.getHeight() - row;
        int[] px = new int[w * h];
        WallpaperSurface.screen.getPixels(px, 0, w, 0, row, w, h);
        int n = 0;
        // Alpha is ignored, and the break counts a pixel once even when it lies near several of
        // the colours.
        for (int p : px)
            for (int c : colours)
                if (Math.abs(Color.red(p) - Color.red(c)) <= 12 && Math.abs(Color.green(p) - Color.green(c)) <= 12
                        && Math.abs(Color.blue(p) - Color.blue(c)) <= 12) {
                    n++;
                    break;
                }
        return n;
    }

    private void touch(int action, long time, float x, float y) {
        // time becomes the event time, so tests space taps by choosing it rather than by advancing
        // the looper; the down time stays 0 for every event.
        engine.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private static Love_Photo_Frames_Settings_Activity settings() {
        // setup takes the activity through create, start, resume and first layout, so its ListView
        // is filled.
        return Robolectric.buildActivity(Love_Photo_Frames_Settings_Activity.class).setup().get();
    }

    private static List<String> keys(ListView list) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            keys.add(((Preference) list.getAdapter().getItem(i)).getKey());
        return keys;
    }

    private static void click(ListView list, String key) {
        // The position comes from the key's place in the current adapter, so it stays right after
        // rows are hidden.
        int position = keys(list).indexOf(key);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Idling runs the work the click posts, such as showing a preference's dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawsTheBackgroundAndTheChosenEffect_andAnotherEffectChosenInThePreferences() throws Exception {
        startWallpaper();
        frames(150);
        // No Heart_direction has been written, so heartupp art appearing shows hearts are the
        // default effect.
        int background = art(R.drawable.bg1), heart = art(R.drawable.heartupp);
        int snowflake = art(R.mipmap.snowflake0);
        // The background must cover more than 128000 pixels, with the sprites drawn over the rest.
        assertTrue(pixels(background) > 320 * 400);
        assertTrue(pixels(heart) > 0);
        assertEquals(0, pixels(snowflake));

        // Effect 6: snowflakes, chosen in the preferences.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putString("Heart_direction", "6").commit();
        frames(30);
        assertTrue(pixels(snowflake) > 0);
        assertEquals(0, pixels(heart));
        assertTrue(pixels(background) > 320 * 400);
    }

    @Test
    public void rainFadesAsItFallsPastTheMiddle() throws Exception {
        // Written through the application because the service does not exist yet; it is the same
        // default preferences file the service reads later.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Heart_direction", "8").commit();
        startWallpaper();
        int rain = art(R.mipmap.rainbig);
        boolean drawn = false;
        // Each of the 40 steps is checked, while drawn only needs rain seen in at least one of
        // them.
        for (int i = 0; i < 40; i++) {
            frames(1);
            drawn |= pixels(rain) > 0;
            // A drop whose top is past the middle (240 + its height / 2) is drawn at alpha 190 or
            // less, so below row 290 (the middle plus a whole drop) no drop shows its full colour.
            assertEquals(0, pixelsBelow(290, rain));
        }
        assertTrue(drawn);
    }

    @Test
    public void aDropSelectionOfTwoDrawsItsOwnDrops() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Heart_direction", "5").putString("static_drop_selection", "2").commit();
        startWallpaper();
        int drop = art(R.drawable.love6_btm), first = art(R.drawable.love1_btm);
        boolean drawn = false;
        for (int i = 0; i < 60; i++) {
            frames(1);
            drawn |= pixels(drop) > 0;
            assertEquals(0, pixels(first));
        }
        assertTrue(drawn);
    }

    @Test
    public void aTouchAddsSparklesOnlyWhileSparkleIsOn() throws Exception {
        startWallpaper();
        frames(20);
        int[] sparkles = {art(R.drawable.sparkle_stars_galaxy_s4_1), art(R.drawable.sparkle_stars_galaxy_s4_2),
                art(R.drawable.sparkle_stars_galaxy_s4_3)};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
        // With sparkle off, a touch at the centre of the 320 by 480 surface must add no sparkle
        // pixels.
        prefs.edit().putBoolean("sparkle", false).commit();
        touch(MotionEvent.ACTION_DOWN, 0, 160, 240);
        frames(3);
        assertEquals(0, pixels(sparkles));

        prefs.edit().putBoolean("sparkle", true).commit();
        // Placed 1000 ms after the first touch; with sparkle on, the three sparkle arts together
        // must cover more than 50 pixels three frames later.
        touch(MotionEvent.ACTION_DOWN, 1000, 160, 240);
        frames(3);
        assertTrue(pixels(sparkles) > 50);
    }

    @Test
    public void aDoubleTapOpensTheHomeScreen_unlessDoubleTapIsOff() throws Exception {
        startWallpaper();
        touch(MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(MotionEvent.ACTION_UP, 50, 100, 100);
        // A second down 150 ms after the first down counts as a double tap and starts
        // MainActivity.
        touch(MotionEvent.ACTION_DOWN, 150, 100, 100);
        Intent home = shadowOf(service).getNextStartedActivity();
        assertEquals(new ComponentName(service, MainActivity.class), home.getComponent());
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service, which has no
        // task of its own.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("double_tap", false).commit();
        // This up closes the earlier gesture; the sequence that follows repeats the same 0, 50,
        // 150 spacing from 1000.
        touch(MotionEvent.ACTION_UP, 200, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 1000, 100, 100);
        touch(MotionEvent.ACTION_UP, 1050, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 1150, 100, 100);
        // getNextStartedActivity removes what it returns, so null here means no activity was
        // started after the first one.
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    // Reads no pixels; in NATIVE mode the class's Surface shadow (every surface valid) makes a shown
    // activity's hardware drawing wait forever.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void settingsScreen_showsItsPreferences_hidesTheEffectsWhenOff_andSetsTheWallpaper() {
        Love_Photo_Frames_Settings_Activity activity = settings();
        assertEquals("Love Photo Frames Settings",
                ((TextView) activity.findViewById(R.id.toolbar_tittle)).getText().toString());
        ListView list = activity.getListView();
        // All seven rows show while the symbolheart effects are on by default.
        assertEquals(Arrays.asList("love_key", "symbolheart", "Heart_direction", "bubblenumber", "sparkle",
                "double_tap", "defbg"), keys(list));
        // Row 6 is defbg, which uses its own layout with a recommend_text label.
        View wallpaperRow = list.getAdapter().getView(6, null, list);
        assertEquals("Set as live wallpaper",
                ((TextView) wallpaperRow.findViewById(R.id.recommend_text)).getText().toString());

        // The effect picker lists the nine effects with their icons and stores the one picked.
        click(list, "Heart_direction");
        Preference effects = activity.findPreference("Heart_direction");
        ListView choices = ((AlertDialog) ((DialogPreference) effects).getDialog()).getListView();
        ListAdapter rows = choices.getAdapter();
        // Row index matches stored value: row 6 is Snowflakes and storing "6" selects the
        // snowflake effect drawn in the first test.
        assertEquals(9, rows.getCount());
        View row = rows.getView(6, null, choices);
        assertEquals("Snowflakes", ((TextView) row.findViewById(R.id.check)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        // Picking row 6 stores the value as the string "6", not an int.
        choices.performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", PreferenceManager.getDefaultSharedPreferences(activity).getString("Heart_direction", null));

        // The slider's dialog stores its value under its key.
        click(list, "bubblenumber");
        AlertDialog slider = (AlertDialog) ((DialogPreference)
                activity.findPreference("bubblenumber")).getDialog();
        SeekBar seekBar = find(slider.getWindow().getDecorView(), SeekBar.class);
        seekBar.setProgress(25);
        slider.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The value is stored as an int only after the positive button, not when the bar moves.
        assertEquals(25, PreferenceManager.getDefaultSharedPreferences(activity).getInt("bubblenumber", 0));

        click(list, "symbolheart");
        // Turning symbolheart off hides both Heart_direction and bubblenumber, taking the list
        // from seven rows to five.
        assertEquals(Arrays.asList("love_key", "symbolheart", "sparkle", "double_tap", "defbg"), keys(list));
        assertNull(activity.findPreference("Heart_direction"));

        click(list, "defbg");
        // defbg opens the system live wallpaper picker, preselecting this wallpaper's service
        // component.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, Love_couple_photo_collage_Service.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}

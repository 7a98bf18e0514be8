/*
 * Robolectric tests for the home screen, which is mostly FrontActivity and once MainActivity
 * opened from the widget. Every screen is opened through open(), which records it so the @After
 * hook can stop its scheduler. Clicks go through click(): it idles the main looper for a second so
 * the button's bounce ends, then requires exactly one started intent. Drawer items are found by
 * opening the drawer without animation and walking the navigation view for the matching menu item
 * view. The more-apps grid tests write a JSON share-ads file to external storage. They then check
 * that the grid shows at most six apps from it, either at startup when read permission is granted
 * or later once the poller has reread the file.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bramevia.love_photo_frames_greetings_and_messages.creations.Creations;
import bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards.Greeting_BackGroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.StateInfo;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Pht_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Pht_double_BackgroundSelection;

/** The home screen (FrontActivity, as the splash opens it): its buttons, drawer, more-apps grid, back, and the widget. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Every activity these tests create, including ones already destroyed, so that teardown can
     * stop each one's scheduler. A scheduler left running would keep polling into the next test.
     */
    private final List<MainActivity> opened = new ArrayList<>();

    @After
    public void stopPolling() {
        for (MainActivity home : opened) {
            // shutdownNow also drops runs that are already queued, so no late poll can touch views
            // after the test ends.
            home.scheduler.shutdownNow();
        }
    }

    private <T extends MainActivity> T open(Class<T> type, Intent intent) {
        // setup() drives create, start, resume and visible, so the layout is inflated and attached
        // before any findViewById.
        T home = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(home);
        // Runs 100 ms of looper time so that work posted during startup has run before the test
        // asserts.
        idle(100);
        return home;
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric. idleFor moves its clock forward and runs
        // every message due in that span without any real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the screen for ms, drawing a frame every 32 ms as a display would (a drawer slides while drawn). */
    private static void frames(Activity activity, long ms) {
        View root = activity.getWindow().getDecorView();
        // One off-screen bitmap the size of the decor view. It is reused for every frame, so the
        // views draw somewhere without a display.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps in 32 ms slices. For ms = 1000 that is t = 0, 32, …, 992: 32 draws and 1024 ms of
        // looper time.
        for (long t = 0; t < ms; t += 32) {
            idle(32);
            // The draw is what lets the drawer's slide move on; idling alone would not.
            root.draw(canvas);
        }
    }

    /** Clicks the view, lets its bounce end, and returns the one intent it started. */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        // One second is enough for the press animation to finish and start its intent.
        idle(1000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity pops the queue, so a second non-null answer would mean the click
        // started twice. A click that starts nothing returns null, which the home drawer item
        // relies on.
        assertNull("one start per click", shadowOf(activity).getNextStartedActivity());
        return started;
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void assertShare(Intent intent) {
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text must end with the store details link for this application's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Rows of {button id, activity class it must start}. clickScreens checks them in this order,
     * each pairing exactly as listed.
     */
    private static final Object[][] SCREENS = {
            {R.id.love_photoframes, Pht_BackgroundSelection.class},
            {R.id.love_greetings, Pht_double_BackgroundSelection.class},
            {R.id.love_messages, Greeting_BackGroundSelection.class},
            {R.id.love_moreapps, StateInfo.class},
            {R.id.love_savedimages, Creations.class}};

    private static void clickScreens(FrontActivity home) {
        for (Object[] screen : SCREENS) {
            Intent intent = click(home, home.findViewById((Integer) screen[0]));
            // Only the explicit target's class name is compared; extras and flags are not checked.
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void nineButtonsOpenTheirScreens() {
        // A null intent makes Robolectric use a default launch intent.
        FrontActivity home = open(FrontActivity.class, null);
        clickScreens(home);

        Intent fireworks = click(home, home.findViewById(R.id.love_fireworks));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, fireworks.getAction());
        // The fireworks button asks the system to preview a live wallpaper. Its extra must name
        // the fireworks service.
        ComponentName service = fireworks.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(Love_Fireworks_Service.class.getName(), service.getClassName());

        assertShare(click(home, home.findViewById(R.id.share_app)));
        assertView("market://details?id=" + home.getPackageName(), click(home, home.findViewById(R.id.rate_us)));
        // The "more" button opens the store's publisher search.
        assertView("market://search?q=pub:ExamplePublisher&hl=en", click(home, home.findViewById(R.id.love_more)));
    }

    /** No interstitial and the ad timeout passed with no ad shown: each button still opens its screen once. */
    @Test
    public void buttonsOpenOnceWithoutAnInterstitialAfterTheTimeout() {
        FrontActivity home = open(FrontActivity.class, null);
        // clickScreens still demands exactly one start per button, so the path taken after the
        // timeout must not start a screen twice.
        SaveImageTest.clickAfterTimeout(() -> clickScreens(home));
    }

    @Test
    public void destroyStopsTheShareAdsPoller() {
        ActivityController<FrontActivity> controller = Robolectric.buildActivity(FrontActivity.class).setup();
        // Adding it keeps teardown the same for every test, even though destroy should already
        // have stopped the scheduler.
        opened.add(controller.get());
        controller.destroy();
        // Destroying through the controller runs onDestroy, which by then must have shut the
        // scheduler down.
        assertTrue(controller.get().scheduler.isShutdown());
    }

    /** The drawer's item view with that id, the drawer open. */
    private static View drawerItem(MainActivity home, int id) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opening without animation puts the drawer fully open at once. The 100 ms idle then lets
        // the navigation menu lay out its item views.
        drawer.openDrawer(GravityCompat.START, false);
        idle(100);
        View item = find(home.findViewById(R.id.nav_view), id);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return item;
    }

    private static View find(View view, int id) {
        // Depth-first search. Only menu item views carry item data, so headers and separators are
        // passed over. The first match is returned, and null if there is none.
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerItems() {
        FrontActivity home = open(FrontActivity.class, null);
        String market = "market://details?id=";
        // Each call reopens the drawer, because an item click may close it.
        assertView(market + home.getPackageName(), click(home, drawerItem(home, R.id.rate_nav)));
        assertShare(click(home, drawerItem(home, R.id.share_nav)));
        assertView(MainActivity.fbUrl, click(home, drawerItem(home, R.id.like_nav)));
        assertView("market://search?q=pub:ExamplePublisher&hl=en", click(home, drawerItem(home, R.id.more_nav)));
        assertView(market + "com.example.greetingcards", click(home, drawerItem(home, R.id.applink1)));
        assertView(market + "com.example.naturephotoeditor", click(home, drawerItem(home, R.id.applink2)));
        assertView(market + "com.example.faceart", click(home, drawerItem(home, R.id.applink3)));

        Intent exit = click(home, drawerItem(home, R.id.exit));
        assertEquals(Intent.ACTION_MAIN, exit.getAction());
        assertTrue(exit.hasCategory(Intent.CATEGORY_HOME));
        // Exit goes to the launcher by intent and does not finish the activity itself.
        assertFalse(home.isFinishing());

        // The home item starts nothing, so click() returns null. The following frames let the
        // drawer's closing slide complete.
        assertNull(click(home, drawerItem(home, R.id.homen)));
        frames(home, 1000);
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        FrontActivity home = open(FrontActivity.class, null);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The toolbar's navigation toggle has no id to look up, so every ImageButton child is
        // clicked. That toggle opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(home, 1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer. Only the second back, with the drawer
        // shut, finishes the activity.
        home.onBackPressed();
        frames(home, 1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static List<String> names(MyGridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells are read in child order, which is the order the adapter lays them out.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static Intent clickCell(MainActivity home, int position) {
        MyGridView grid = (MyGridView) home.findViewById(R.id.gridView);
        // The id passed is the position itself. Unlike click(), this does not wait for a bounce or
        // check for a single start.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gridShowsSixBuiltInAppsWithoutAFile() {
        FrontActivity home = open(FrontActivity.class, null);
        MyGridView grid = (MyGridView) home.findViewById(R.id.gridView);
        // With no share-ads file these six built-in apps fill the grid, in this order.
        assertEquals(Arrays.asList("Wedding Video Maker", "Birthday Wishes Maker", "Mobile, SIM and Location Info",
                "Wild Animal Photo Editor", "Pic collage", "Cell Phone Location Tracker"), names(grid));
        assertView("market://details?id=com.example.piccollage", clickCell(home, 4));
    }

    /** Writes the share ads file MainActivity reads: seven apps, the first without a local icon. */
    private static void writeShareAds() throws Exception {
        // A hidden folder at the top of external storage. mkdirs makes it when absent.
        File dir = new File(Environment.getExternalStorageDirectory(), ".ExampleApps");
        dir.mkdirs();
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            JSONObject app = new JSONObject().put("app_name", "App " + i)
                    .put("app_icon_link", "file://" + dir + "/missing" + i + ".png")
                    .put("app_play_store_link", "market://details?id=test.app" + i)
                    .put("version_number", i);
            // Only the first app lacks a local icon path, so an entry without one must still be
            // listed.
            if (i > 1) {
                app.put("local_path_for_app_icon", dir + "/icon" + i + ".png");
            }
            apps.put(app);
        }
        // The file holds {"share_ads": [...]}. try-with-resources closes it before the activity
        // reads it.
        try (FileWriter out = new FileWriter(new File(dir, "shareAds.txt"))) {
            out.write(new JSONObject().put("share_ads", apps).toString());
        }
    }

    @Test
    public void gridShowsTheShareAdsFileUpToSix() throws Exception {
        writeShareAds();
        // With read permission granted, the activity reads the file during startup instead of
        // falling back to the built-ins.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FrontActivity home = open(FrontActivity.class, null);
        // Seven apps are written but only six are shown, and these are the first six in file
        // order.
        List<String> six = Arrays.asList("App 1", "App 2", "App 3", "App 4", "App 5", "App 6");
        assertEquals(six, names((MyGridView) home.findViewById(R.id.gridView)));
        // Cell 2 holds the third app, so its store link ends in test.app3.
        assertView("market://details?id=test.app3", clickCell(home, 2));
    }

    @Test
    public void withoutPermissionTheLoadedFileReplacesTheBuiltInsLater() throws Exception {
        writeShareAds();
        FrontActivity home = open(FrontActivity.class, null);
        MyGridView grid = (MyGridView) home.findViewById(R.id.gridView);
        assertEquals("Wedding Video Maker", names(grid).get(0));
        // FrontActivity.isShareAdsLoaded() answers on the poller's first run; the reread comes 500 ms later.
        for (int i = 0; i < 50 && names(grid).get(0).startsWith("Wedding"); i++) {
            // The poller runs on a real background thread, so real time must pass. The 600 ms idle
            // then runs the main-thread regrid it posts. The loop gives up after 50 rounds, about
            // one real second.
            Thread.sleep(20);
            idle(600);
        }
        assertEquals("App 1", names(grid).get(0));
        // The reloaded grid is capped at six just as at startup.
        assertEquals(6, grid.getChildCount());
    }

    @Test
    public void widgetTapOpensTheHomeScreen() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(WatchWidget.class, R.layout.widget);
        // Tapping the widget's image fires its pending intent, which Robolectric records as a
        // started activity on the application.
        widgets.getViewFor(id).findViewById(R.id.image).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity home = open(MainActivity.class, intent);
        // Opened from the widget intent with no share-ads file, MainActivity shows the six
        // built-in apps.
        assertEquals(6, ((MyGridView) home.findViewById(R.id.gridView)).getChildCount());
    }
}

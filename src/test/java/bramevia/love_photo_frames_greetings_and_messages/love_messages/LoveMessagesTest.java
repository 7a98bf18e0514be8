/*
 * Drives the love-messages screens under Robolectric against the messages database the app copies,
 * checking that the list, the pager opened from a row, the favourites list and its swipe view all
 * agree with rows read straight back through SQLite. Each test starts StateInfo through openList,
 * taps views or menu items, then uses follow to build whichever activity the tap started, from the
 * intent it captured. Favourite flags are checked by re-reading the favval column with rows, so
 * each assertion sees what the activities actually wrote. Views are forced through measure and
 * layout by listOf and currentPage, so rows and pages exist as children before a test looks them
 * up.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites.FavoriteQuotesActivity;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites.FavoriteQuotesAdapter;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites.FavoriteSwipe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoveMessagesTest {

    /**
     * setup() takes the activity to resumed, and idling the main looper then runs work posted
     * during that start, so the list is filled before a test reads it.
     */
    private StateInfo openList() {
        StateInfo list = Robolectric.buildActivity(StateInfo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A ListView creates row views only during layout, so without this getChildAt returns nothing.
     * An exact 480 by 4000 pixel size leaves room for all eight rows, so child i is adapter
     * position i for every row the tests touch, up to index 7.
     */
    private static ListView listOf(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Rows of the shipped file, read straight from the copied database: {id, text, favval}. */
    private static List<Object[]> rows(Context context) {
        // Opens its own read-only connection on each call and closes it, so every call sees favval
        // as the activities last wrote it. Ordering by id makes index i line up with list row i,
        // which every test relies on.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("LoveQuotes.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select id, message, favval from messages order by id", null);
        List<Object[]> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(new Object[]{c.getInt(0), c.getString(1), c.getInt(2)});
        }
        c.close();
        db.close();
        return rows;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns and gives null if none is queued,
        // so each call needs a fresh tap or menu click before it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building with the captured intent hands the new activity the same extras the app sent,
        // such as the position or text.
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page the pager shows now, once the pager is laid out. */
    private static View currentPage(ViewPager pager) {
        // ViewPager lays page k out at left offset k times its width and scrolls to the current
        // item. So the child whose left equals scrollX is the page on screen: for item 2 at width
        // 480, that is the child at left 960 with scrollX 960.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no current page");
    }

    private static String pageText(ViewPager pager) {
        // The message text of the page on screen is the TextView with id view inside it.
        return ((TextView) currentPage(pager).findViewById(R.id.view)).getText().toString();
    }

    private static void assertSharedAndCopied(Activity activity, View share, View copy, String text) {
        // Share must start a chooser that wraps an ACTION_SEND intent whose EXTRA_TEXT is the
        // given text. Copy must make that same text the first item of the primary clip, so both
        // views must belong to the same row or page.
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void listShowsTheMessagesOfTheShippedFile() {
        StateInfo activity = openList();
        ListView list = listOf(activity, R.id.list);
        List<Object[]> rows = rows(activity);
        assertEquals(8, rows.size());
        assertEquals(rows.size(), list.getAdapter().getCount());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.get(i)[1], list.getAdapter().getItem(i));
            assertEquals(0, rows.get(i)[2]);
        }
        TextView firstRow = list.getChildAt(0).findViewById(R.id.item);
        assertEquals(rows.get(0)[1], firstRow.getText().toString());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.favorite_item)).isChecked());
    }

    @Test
    public void rowSharesAndCopiesItsText() {
        StateInfo activity = openList();
        // Row view 3 and database row 3 are the same message only because rows orders by id, just
        // as the list does.
        View row = listOf(activity, R.id.list).getChildAt(3);
        String text = (String) rows(activity).get(3)[1];
        assertSharedAndCopied(activity, row.findViewById(R.id.shareimage), row.findViewById(R.id.copytoclip), text);
    }

    @Test
    public void tapOpensThePagerOnThatMessageWhichSharesAndCopiesIt() {
        StateInfo activity = openList();
        listOf(activity, R.id.list).getChildAt(2).findViewById(R.id.rel).performClick();
        String text = (String) rows(activity).get(2)[1];

        TopQuotesActivity quotes = follow(activity, TopQuotesActivity.class);
        ViewPager pager = quotes.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(text, pageText(pager));
        View page = currentPage(pager);
        assertSharedAndCopied(quotes, page.findViewById(R.id.shareimage), page.findViewById(R.id.copyt), text);
    }

    @Test
    public void tapHandsOnTheTappedRowsTextNotTheLastBuiltRows() {
        StateInfo activity = openList();
        listOf(activity, R.id.list).getChildAt(2).findViewById(R.id.rel).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(rows(activity).get(2)[1], next.getStringExtra("POSITION_KEY"));
    }

    @Test
    public void tickingFavouriteListsItAndUntickingRemovesIt() {
        StateInfo activity = openList();
        CheckBox favourite = listOf(activity, R.id.list).getChildAt(1).findViewById(R.id.favorite_item);
        favourite.performClick();
        assertEquals(1, rows(activity).get(1)[2]);

        shadowOf(activity).clickMenuItem(R.id.fav);
        FavoriteQuotesActivity favourites = follow(activity, FavoriteQuotesActivity.class);
        ListView list = listOf(favourites, R.id.listquot);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(rows(activity).get(1)[1], ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, favourites.findViewById(R.id.nofavtext).getVisibility());

        // The box still belongs to the list activity, which stays alive while the favourites
        // activities built here are used and dropped.
        favourite.performClick();
        assertEquals(0, rows(activity).get(1)[2]);
        shadowOf(activity).clickMenuItem(R.id.fav);
        favourites = follow(activity, FavoriteQuotesActivity.class);
        assertEquals(0, listOf(favourites, R.id.listquot).getAdapter().getCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.nofavtext).getVisibility());
    }

    @Test
    public void pagerFavouriteWritesTheFlagOfItsMessage() {
        StateInfo activity = openList();
        listOf(activity, R.id.list).getChildAt(5).findViewById(R.id.rel).performClick();
        TopQuotesActivity quotes = follow(activity, TopQuotesActivity.class);
        CheckBox favourite = currentPage(quotes.<ViewPager>findViewById(R.id.pager)).findViewById(R.id.favorite);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        assertEquals(1, rows(activity).get(5)[2]);
        favourite.performClick();
        assertEquals(0, rows(activity).get(5)[2]);
    }

    @Test
    public void favouriteTapOpensSwipeOnItAndUntickingThereDropsIt() {
        StateInfo activity = openList();
        ListView list = listOf(activity, R.id.list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.favorite_item)).performClick();
        ((CheckBox) list.getChildAt(4).findViewById(R.id.favorite_item)).performClick();
        shadowOf(activity).clickMenuItem(R.id.fav);
        Intent favIntent = shadowOf(activity).getNextStartedActivity();
        // The controller is kept so the favourites screen can be paused and stopped while
        // FavoriteSwipe is in front, then restarted and resumed, as the system would do when the
        // user comes back.
        ActivityController<FavoriteQuotesActivity> favCtrl =
                Robolectric.buildActivity(FavoriteQuotesActivity.class, favIntent).setup();
        FavoriteQuotesActivity favourites = favCtrl.get();
        ListView favList = listOf(favourites, R.id.listquot);
        assertEquals(2, favList.getAdapter().getCount());

        // The favourites are messages 0 and 4, in that order, so the second entry, index 1, is
        // message 4.
        String text = (String) rows(activity).get(4)[1];
        favList.getChildAt(1).performClick();
        // The tap records its index in the static FavoriteQuotesAdapter.position, which is how the
        // swipe screen learns where to start.
        assertEquals(1, FavoriteQuotesAdapter.position);
        favCtrl.pause().stop();
        FavoriteSwipe swipe = follow(favourites, FavoriteSwipe.class);
        ViewPager pager = swipe.findViewById(R.id.pager);
        // The swipe pager holds only the two favourites, so it opens on page 1 with message 4,
        // with its box ticked.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = currentPage(pager);
        assertEquals(text, pageText(pager));
        assertSharedAndCopied(swipe, page.findViewById(R.id.shareimage), page.findViewById(R.id.copyt), text);

        CheckBox favourite = page.findViewById(R.id.favorite);
        assertTrue(favourite.isChecked());
        // Unticking here writes favval 0 for message 4 straight into the database.
        favourite.performClick();
        assertEquals(0, rows(activity).get(4)[2]);

        // Back on the favourites list, it is gone.
        favCtrl.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        favList = listOf(favourites, R.id.listquot);
        assertEquals(1, favList.getAdapter().getCount());
        assertEquals(rows(activity).get(0)[1], ((TextView) favList.getChildAt(0)).getText().toString());
    }

    @Test
    public void untickingTheLastFavouriteInSwipeShowsTheEmptyTextOnReturn() {
        StateInfo activity = openList();
        ((CheckBox) listOf(activity, R.id.list).getChildAt(3).findViewById(R.id.favorite_item)).performClick();
        shadowOf(activity).clickMenuItem(R.id.fav);
        ActivityController<FavoriteQuotesActivity> favCtrl = Robolectric.buildActivity(
                FavoriteQuotesActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        FavoriteQuotesActivity favourites = favCtrl.get();
        listOf(favourites, R.id.listquot).getChildAt(0).performClick();
        favCtrl.pause().stop();
        FavoriteSwipe swipe = follow(favourites, FavoriteSwipe.class);
        currentPage(swipe.<ViewPager>findViewById(R.id.pager)).findViewById(R.id.favorite).performClick();

        favCtrl.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.nofavtext).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.listquot).getVisibility());
    }

    @Test
    public void helpMenuOpensTheHelpDialogAndOkClosesIt() {
        StateInfo activity = openList();
        shadowOf(activity).clickMenuItem(R.id.helpmessgae);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.oki).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withNoFavouritesTheEmptyTextShows() {
        StateInfo activity = openList();
        shadowOf(activity).clickMenuItem(R.id.fav);
        FavoriteQuotesActivity favourites = follow(activity, FavoriteQuotesActivity.class);
        assertEquals(0, listOf(favourites, R.id.listquot).getAdapter().getCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.nofavtext).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.listquot).getVisibility());
    }

    @Test
    public void reopeningTheListKeepsOnePageAMessage() {
        // Opening and finishing one list before the real run checks that a second onCreate does
        // not load the messages again. The pager still has eight pages, row 7 opens the last one,
        // and setCurrentItem(8), past the end, is clamped by ViewPager to item 7.
        openList().finish();
        StateInfo activity = openList();
        View lastRow = listOf(activity, R.id.list).getChildAt(7);
        lastRow.findViewById(R.id.rel).performClick();
        TopQuotesActivity quotes = follow(activity, TopQuotesActivity.class);
        ViewPager pager = quotes.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(7, pager.getCurrentItem());
        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, pager.getCurrentItem());
        assertEquals(rows(activity).get(7)[1], pageText(pager));
    }
}

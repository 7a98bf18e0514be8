/*
 * Exercises the Creations screen in Robolectric against three saved pictures. Each test opens the
 * activity, finds grid cells through cell and drives action-mode buttons through clickAction and
 * find. It then checks the started intents, the dialogs and the files on disk. Some tests follow
 * the intent into ImageViewer, and one adds an ad to the static SplashScreenActivity.nativeAds to
 * shift the grid.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static bramevia.love_photo_frames_greetings_and_messages.SaveImageTest.savePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.creations.Creations;
import bramevia.love_photo_frames_greetings_and_messages.creations.ImageViewer;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.j;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** My creations: the saved pictures, newest first, opened one at a time or selected to delete or share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {
    private File oldest, middle, newest;
    private Creations activity;

    @Before
    public void savePictures() throws IOException {
        // Calls SaveImageTest.freshState before any picture is written, so each test starts from
        // the same state.
        SaveImageTest.freshState();
        // The pictures are saved out of their expected list order, so the order the tests expect
        // does not follow from the order of saving.
        middle = savePicture("Image-2.jpg", Color.GREEN, 40, 40, 2000000L);
        newest = savePicture("Image-3.jpg", Color.BLUE, 40, 40, 3000000L);
        oldest = savePicture("Image-1.jpg", Color.RED, 40, 40, 1000000L);
    }

    private void open() {
        activity = Robolectric.buildActivity(Creations.class).setup().get();
        // Running the main looper until it is idle lets work posted during startup finish before
        // the test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(int position) {
        // Runs tasks due in the next 100 ms so the grid has laid out and bound its holders;
        // findViewHolderForAdapterPosition gives null for a position with no bound holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1);
    }

    /** Clicks the action-mode button of that menu item, as a finger on the bar does. */
    private void clickAction(int itemId) {
        // Searches from the decor view down, so buttons outside the content view are found too.
        View button = find(activity.getWindow().getDecorView(), itemId);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, int itemId) {
        // A depth-first search that returns the first ActionMenuItemView with that item id, or
        // null when none is shown.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsThePicturesNewestFirst() {
        open();
        // imagePaths is static, so the list the activity built is read directly.
        assertEquals(Arrays.asList(newest.getAbsolutePath(), middle.getAbsolutePath(), oldest.getAbsolutePath()), Creations.imagePaths);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textempty).getVisibility());
    }

    @Test
    public void showsTheEmptyTextWithNoPictures() {
        oldest.delete();
        middle.delete();
        newest.delete();
        open();
        assertTrue(Creations.imagePaths.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textempty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_images).getVisibility());
    }

    @Test
    public void aTapOpensTheViewerOnThatPicture() {
        open();
        // With no ad in the grid, cell 1 is the middle picture.
        cell(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), intent.getComponent().getClassName());
        assertEquals("gallery", intent.getStringExtra("from"));
        assertEquals(1, intent.getIntExtra("position", -1));
        // A second read that gives null shows the tap started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The viewer shares the picture that was tapped.
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        viewer.findViewById(R.id.share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the path is compared, since the viewer builds the URI itself.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/" + middle.getName()));
    }

    @Test
    public void aLongPressSelectsAndDeleteRemovesTheSelectedAfterConfirming() {
        open();
        // The long press returns true and starts selection with the newest picture; the tap on
        // cell 2 then selects the oldest instead of opening the viewer.
        assertTrue(cell(0).performLongClick());
        cell(2).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        clickAction(R.id.delete1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt counts the two selected pictures.
        assertTrue(((TextView) dialog.findViewById(R.id.dialouge_text)).getText().toString().contains("delete this 2 images?"));

        // No leaves every file in place; Yes deletes the selected and reopens the list.
        dialog.findViewById(R.id.negative_button).performClick();
        assertTrue(newest.exists() && oldest.exists());
        clickAction(R.id.delete1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();

        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        assertTrue(middle.exists());
        // After Yes, the screen restarts itself with CLEAR_TOP and finishes, so the list is
        // rebuilt from the one remaining file.
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(Creations.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheSelectedPicturesTogether() {
        open();
        cell(2).performLongClick();
        cell(0).performClick();
        // A third tap on a selected one deselects it again.
        cell(1).performClick();
        cell(1).performClick();

        clickAction(R.id.share1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Oldest comes from the long press and newest from the tap; middle was selected and then
        // deselected, so two URIs remain.
        assertEquals(2, uris.size());
        ArrayList<String> names = new ArrayList<>();
        for (Uri uri : uris) names.add(uri.getLastPathSegment());
        assertTrue(names.contains(newest.getName()) && names.contains(oldest.getName()));
        // Sharing leaves the files on disk.
        assertTrue(newest.exists() && oldest.exists());
    }

    @Test
    public void aTapStartsTheViewerOnceAfterTheAdTimeout() {
        open();
        // The click goes through SaveImageTest.clickAfterTimeout, and the null read after it
        // confirms a single start.
        SaveImageTest.clickAfterTimeout(() -> cell(1).performClick());
        assertEquals(ImageViewer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapInTheGridWithAnAdOpensThePictureTapped() {
        // A stub of j that returns fixed values; only its presence in nativeAds matters here.
        j ad = new j() {
            public String a() { return "Ad"; }
            public String c() { return null; }
            public NativeAd.Image d() { return null; }
            public String e() { return null; }
            public Double g() { return null; }
            public String h() { return null; }
            public String i() { return null; }
            public com.google.android.gms.ads.i j() { return new com.google.android.gms.ads.i(); }
            public void k() {}
        };
        // nativeAds is static, so the ad is removed in finally to keep it out of other tests.
        SplashScreenActivity.nativeAds.add(ad);
        try {
            open();
            // The cells: the ad, then newest, middle, oldest.
            cell(2).performClick();
            // Cell 2 is the middle picture, and the intent carries its position in the picture
            // list, 1, not its grid index.
            assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
        } finally {
            SplashScreenActivity.nativeAds.remove(ad);
        }
    }
}

/*
 * Drives the double photo frame flow in Robolectric on a 360 by 640 dp screen: the picker, then
 * Photoframe2 opened from the picker's own intent, then saving. openEditor is the shared entry
 * point. The checks on shown frames, picked photos, saving and frame fit come from
 * LovePhotoFrameTest helpers, so both editors are held to the same expectations.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.assertFitsItsArea;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.border;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.holds;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.okSavesOnceWithTheAdGateClosed;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.pickPhoto;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.pickWithoutAPath;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.save;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.shown;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.tapFrame;
import static bramevia.love_photo_frames_greetings_and_messages.LovePhotoFrameTest.tapStripFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Pht_double_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.MyImageView;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** Job 5: the double love photo frame, from its picker through Photoframe2 to SaveImage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoublePhotoFrameTest {

    /**
     * Taps a frame page in a new picker and checks where the tap sends and what it records. It
     * then starts Photoframe2 with that same intent and idles the looper so the editor's setup
     * finishes.
     */
    static Photoframe2 openEditor(int frame) {
        Activity picker = Robolectric.buildActivity(Pht_double_BackgroundSelection.class).setup().get();
        // tapFrame returns the intent that the tap started.
        Intent intent = tapFrame(picker, frame);
        assertEquals(Photoframe2.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("single", 0));
        // The static savedPosition carries the page index to the editor, so it must equal the
        // tapped frame.
        assertEquals(frame, Pht_double_BackgroundSelection.savedPosition);
        Photoframe2 editor = Robolectric.buildActivity(Photoframe2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void thePickerOpensTheDoubleEditorOnTheTappedFrame() {
        Photoframe2 editor = openEditor(4);
        // The editor's frame view must show the border drawn from BackgroundData.frames at the
        // tapped index, compared through the shown and border helpers.
        assertEquals(border(editor, BackgroundData.frames[4]), shown((ImageView) editor.findViewById(R.id.frame)));
    }

    @Test
    public void backAndUpLeaveThePicker() {
        Activity picker = Robolectric.buildActivity(Pht_double_BackgroundSelection.class).setup().get();
        // Back finishes the picker; a second picker checks that the home item also finishes it and
        // starts nothing.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        picker = Robolectric.buildActivity(Pht_double_BackgroundSelection.class).setup().get();
        assertTrue(picker.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(picker.isFinishing());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void eachSlotShowsItsOwnPhotoAndItsCancelIconClearsOnlyIt() throws Exception {
        Photoframe2 editor = openEditor(0);
        MyImageView slot1 = (MyImageView) editor.findViewById(R.id.img1);
        MyImageView slot2 = (MyImageView) editor.findViewById(R.id.img2);
        // Slot 1 is opened through its add button and slot 2 through its layout, so both ways of
        // starting a pick are covered.
        editor.findViewById(R.id.btn1).performClick();
        pickPhoto(editor, "one.png", Color.RED);
        editor.findViewById(R.id.img2_lay).performClick();
        pickPhoto(editor, "two.png", Color.GREEN);
        assertEquals(Color.RED, shown(slot1));
        assertEquals(Color.GREEN, shown(slot2));
        assertTrue(slot1.imageSet && slot2.imageSet);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cancel2).getVisibility());

        // Cancel on slot 1 hides its photo and brings back btn1, while slot 2 keeps its photo.
        editor.findViewById(R.id.cancel).performClick();
        assertFalse(slot1.imageSet);
        assertEquals(View.GONE, slot1.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn1).getVisibility());
        assertEquals(View.VISIBLE, slot2.getVisibility());
        assertEquals(Color.GREEN, shown(slot2));

        editor.findViewById(R.id.cancel2).performClick();
        assertFalse(slot2.imageSet);
        assertEquals(View.GONE, slot2.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn2).getVisibility());
    }

    @Test
    public void aFrameFromTheStripShows() {
        Photoframe2 editor = openEditor(0);
        // Picks frame 3 from the editor's own strip instead of from the picker.
        tapStripFrame(editor, 3);
        assertEquals(border(editor, BackgroundData.frames[3]), shown((ImageView) editor.findViewById(R.id.frame)));
    }

    @Test
    public void okSavesBothPhotosInTheFrameAndOpensSaveImage() throws Exception {
        Photoframe2 editor = openEditor(1);
        editor.findViewById(R.id.btn1).performClick();
        pickPhoto(editor, "one.png", Color.RED);
        editor.findViewById(R.id.btn2).performClick();
        pickPhoto(editor, "two.png", Color.GREEN);
        Bitmap picture = save(editor);
        // The saved picture is as wide as main_relative, the layout that gets saved.
        assertEquals(editor.findViewById(R.id.main_relative).getWidth(), picture.getWidth());
        assertTrue(holds(picture, Color.RED));
        assertTrue(holds(picture, Color.GREEN));
        // The cancel icons must not appear in the saved picture.
        assertFalse(holds(picture, LovePhotoFrameTest.CANCEL));
        // The add buttons are hidden from the picture.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.btn1).getVisibility());
    }

    @Test
    public void okWithNoAdAndTheGateClosedSavesOnce() {
        // The shared check runs on this editor, so the double editor obeys the same save rule as
        // the single one.
        okSavesOnceWithTheAdGateClosed(openEditor(0));
    }

    @Test
    public void aPickWithoutAPathShowsNoPhotoNorTheLastOne() throws Exception {
        Photoframe2 editor = openEditor(0);
        editor.findViewById(R.id.btn1).performClick();
        pickPhoto(editor, "one.png", Color.RED);
        // Slot 1 is filled first so that there is a last photo, which slot 2 must not show when
        // the pick returns no path.
        pickWithoutAPath(editor, editor.findViewById(R.id.btn2), editor.findViewById(R.id.img2));
    }

    @Test
    public void theFrameFitsItsAreaWhetherSmallerOrWider() {
        assertFitsItsArea(openEditor(0));
        // A narrow, tall screen; the editor is opened again so the new qualifiers apply.
        RuntimeEnvironment.setQualifiers("w60dp-h400dp");
        assertFitsItsArea(openEditor(0));
    }
}

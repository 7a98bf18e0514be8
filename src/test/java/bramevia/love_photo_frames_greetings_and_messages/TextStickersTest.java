/*
 * Tests the text and sticker paths from one editor to another. Each test builds an editor, clicks
 * its button, checks the intent that was started and builds TextActivity or Sticker_frame from
 * that intent. It then acts in that screen and inspects the last child of the editor's static
 * layout: its text, colour, typeface or drawable, and how one and two fingers move, scale and
 * rotate it. The editors share static textMode and stickerMode fields, so @Before zeroes them, and
 * the tests read them to see which editor a result was routed to.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.TextStickerView;
import bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards.Greeting_SecondClass;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Sticker_frame;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.TextActivity;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe1;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe2;

/** Jobs 6 and 7: text and stickers added from TextActivity and Sticker_frame to the editor that opened them. */
@RunWith(RobolectricTestRunner.class)
public class TextStickersTest {

    @Before
    public void freshEditors() {
        // The modes are static and outlive an editor, as in the app between two openings.
        Photoframe1.textMode = Photoframe2.textMode = Greeting_SecondClass.textMode = 0;
        // Without this reset, a mode left at 3 by an earlier test could route a result to the
        // wrong editor.
        Photoframe1.stickerMode = Photoframe2.stickerMode = Greeting_SecondClass.stickerMode = 0;
    }

    private static Photoframe1 photoframe1() {
        // Photoframe1 is opened with the first background id under "haii" and "single" set to 1.
        Intent intent = new Intent().putExtra("haii", BackgroundData.backgroundIds[0]).putExtra("single", 1);
        return Robolectric.buildActivity(Photoframe1.class, intent).setup().get();
    }

    private static Greeting_SecondClass greeting() {
        return Robolectric.buildActivity(Greeting_SecondClass.class, new Intent().putExtra("grtng", 1)).setup().get();
    }

    /** Clicks the editor's button and opens the screen it starts. */
    private static <T extends Activity> T open(Activity editor, int button, Class<T> screen) {
        editor.findViewById(button).performClick();
        // Consumes the started intent; the class check fails fast if the button opened a different
        // screen.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so any extras the editor set reach the screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types the text, picks the third font and red, and presses OK. */
    private static void typeAndPressOk(TextActivity text, String typed) {
        ((EditText) text.findViewById(R.id.text_enter)).setText(typed);
        GridView fonts = (GridView) text.findViewById(R.id.gridView);
        // Position 2 selects the third font; the view passed in is the child currently at that
        // position.
        fonts.performItemClick(fonts.getChildAt(2), 2, 0);
        // The bar runs black, red, yellow, ... in 100 steps each.
        ((ColorPickerSeekBar) text.findViewById(R.id.picker123)).setProgress(100);
        // The OK control sits in the action bar's custom view and is pressed with a real touch
        // pair at 10,10 rather than performClick.
        View ok = text.getSupportActionBar().getCustomView().findViewById(R.id.oktextn);
        ok.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        ok.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
    }

    private static View last(RelativeLayout layout) {
        // The most recently added child; with no children, the index is -1 and getChildAt returns
        // null.
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        // Pointer ids 0 and 1 keep the two fingers apart across the down and move events.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // A down time of 0, two pointers, no meta state and a precision of 1 on each axis.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void textFromPhotoframe1LandsOnItAndMovesScalesRotates() {
        Photoframe1 editor = photoframe1();
        // Counted before, so the assertion after OK proves exactly one view was added.
        int before = Photoframe1.mainLayout.getChildCount();
        TextActivity text = open(editor, R.id.stickers, TextActivity.class);
        typeAndPressOk(text, "Love you");

        assertTrue(text.isFinishing());
        assertEquals(before + 1, Photoframe1.mainLayout.getChildCount());
        TextStickerView sticker = (TextStickerView) last(Photoframe1.mainLayout);
        assertEquals("Love you", sticker.getText().toString());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        assertNotNull(sticker.getTypeface());
        // After a successful OK, the editor's static textMode reads 3.
        assertEquals(3, Photoframe1.textMode);

        // One finger selects (controls show) and drags it.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(sticker.isSelected());
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        // The drag from 100,100 to 150,130 gives a translation of 50, 30.
        assertEquals(50f, sticker.getTranslationX(), 0.01f);
        assertEquals(30f, sticker.getTranslationY(), 0.01f);
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));

        // Two fingers 100 px apart spread to 200 px: twice the size; then turned upright: 90 degrees.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // ACTION_POINTER_DOWN with pointer index 1 packed into the index bits: the second finger
        // goes down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        sticker.dispatchTouchEvent(twoFingers(pointerDown, 100, 100, 200, 100));
        // The fingers go from 100 px apart (100 to 200) to 200 px apart (50 to 250), so the scale
        // is 200 / 100 = 2.
        sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(2f, sticker.getScaleY(), 0.01f);
        // Points arrive in the sticker's own (now doubled) space: the same two fingers measure 100 px.
        sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150, 50, 150, 150));
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        // The pair now lies vertically (150,50 to 150,150) against the horizontal start: 90
        // degrees, with no change in scale.
        assertEquals(90f, sticker.getRotation(), 0.01f);
        // Scaling and turning leave the earlier 50 px drag as it was.
        assertEquals(50f, sticker.getTranslationX(), 0.01f);

        // A touch elsewhere on the editor hides the controls.
        editor.findViewById(R.id.midRelative).performClick();
        assertFalse(sticker.isSelected());
    }

    @Test
    public void textFromGreetingLandsOnTheCardAndTapElsewhereHidesControls() {
        Greeting_SecondClass editor = greeting();
        TextActivity text = open(editor, R.id.text, TextActivity.class);
        typeAndPressOk(text, "Forever");

        assertTrue(text.isFinishing());
        // canvasLayout is static, so the test reads it through the class rather than the instance.
        TextStickerView sticker = (TextStickerView) last(Greeting_SecondClass.canvasLayout);
        assertEquals("Forever", sticker.getText().toString());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        assertEquals(3, Greeting_SecondClass.textMode);

        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(sticker.isSelected());
        // A click on the card layout itself clears the selection.
        Greeting_SecondClass.canvasLayout.performClick();
        assertFalse(sticker.isSelected());
    }

    @Test
    public void emptyTextOnlyShowsTheToast() {
        Photoframe1 editor = photoframe1();
        int before = Photoframe1.mainLayout.getChildCount();
        TextActivity text = open(editor, R.id.stickers, TextActivity.class);
        typeAndPressOk(text, "");

        // With nothing typed, OK shows only this toast.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Photoframe1.mainLayout.getChildCount());
        // The text screen stays open, the layout gains no child and textMode keeps 1 instead of
        // reaching 3.
        assertFalse(text.isFinishing());
        assertEquals(1, Photoframe1.textMode);
    }

    @Test
    public void afterABackedOutVisitTextAndStickerLandOnTheNextEditor() {
        Photoframe1 first = photoframe1();
        int firstBefore = Photoframe1.mainLayout.getChildCount();
        // In these editors R.id.stickers opens TextActivity and R.id.text opens Sticker_frame;
        // both are left with back, so nothing is added.
        open(first, R.id.stickers, TextActivity.class).onBackPressed();
        open(first, R.id.text, Sticker_frame.class).onBackPressed();

        // Photoframe2 is opened with only "single" set to 1.
        Photoframe2 second = Robolectric.buildActivity(Photoframe2.class, new Intent().putExtra("single", 1)).setup().get();
        int secondBefore = Photoframe2.mainLayout.getChildCount();
        typeAndPressOk(open(second, R.id.stickers, TextActivity.class), "Mine");
        assertEquals(secondBefore + 1, Photoframe2.mainLayout.getChildCount());
        // The typed text lands on the second editor, not on the first one that was backed out of.
        assertTrue(last(Photoframe2.mainLayout) instanceof TextStickerView);
        GridView grid = (GridView) open(second, R.id.text, Sticker_frame.class).findViewById(R.id.stickerGrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(secondBefore + 2, Photoframe2.mainLayout.getChildCount());
        // The first editor's layout still has the count it started with.
        assertEquals(firstBefore, Photoframe1.mainLayout.getChildCount());
    }

    @Test
    public void stickerTappedLandsOnTheEditorThatOpenedIt() {
        Photoframe2 editor = Robolectric.buildActivity(Photoframe2.class, new Intent().putExtra("single", 1)).setup().get();
        int before = Photoframe2.mainLayout.getChildCount();
        Sticker_frame stickers = open(editor, R.id.text, Sticker_frame.class);
        GridView grid = (GridView) stickers.findViewById(R.id.stickerGrid);
        // The sticker grid offers 25 stickers.
        assertEquals(25, grid.getAdapter().getCount());
        // Position 4 is the fifth sticker, so the drawable should come from lov_stk5.
        grid.performItemClick(grid.getChildAt(4), 4, 0);

        assertTrue(stickers.isFinishing());
        assertEquals(before + 1, Photoframe2.mainLayout.getChildCount());
        ImageView sticker = (ImageView) last(Photoframe2.mainLayout);
        // Robolectric's drawable shadow records the resource the drawable was created from.
        assertEquals(R.drawable.lov_stk5, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        // The editor is routed to once: its stickerMode no longer reads 3.
        assertEquals(0, Photoframe2.stickerMode);

        // It moves like a text sticker, and a touch elsewhere hides its controls.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        // The drag from 20,20 to 40,10 gives a translation of 20, -10.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 10));
        assertTrue(sticker.isSelected());
        assertEquals(20f, sticker.getTranslationX(), 0.01f);
        assertEquals(-10f, sticker.getTranslationY(), 0.01f);
        editor.findViewById(R.id.midRelative).performClick();
        assertFalse(sticker.isSelected());
    }

    @Test
    @Config(instrumentedPackages = "bramevia.love_photo_frames_greetings_and_messages")
    public void textAddedWithTheColourBarUntouchedShowsInTheBarsStartColour() {
        // A sandbox of its own, so TextActivity's static colour is that of a fresh app start.
        TextActivity text = open(photoframe1(), R.id.stickers, TextActivity.class);
        ((EditText) text.findViewById(R.id.text_enter)).setText("Hug");
        // Before the colour bar is touched, the preview is black; the added sticker must match it.
        assertEquals(Color.BLACK, ((TextView) text.findViewById(R.id.preview)).getCurrentTextColor());
        View ok = text.getSupportActionBar().getCustomView().findViewById(R.id.oktextn);
        ok.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        ok.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertEquals(Color.BLACK, ((TextStickerView) last(Photoframe1.mainLayout)).getCurrentTextColor());
    }
}

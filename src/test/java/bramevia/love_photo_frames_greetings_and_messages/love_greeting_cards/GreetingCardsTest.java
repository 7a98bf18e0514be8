package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SaveImage;
import bramevia.love_photo_frames_greetings_and_messages.TestGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 8: greeting cards, from the card picker through the editor, its two crops and the save. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingCardsTest {
    private static final int PHOTO = Color.rgb(30, 60, 200);

    @Before
    public void clearHandOffs() {
        // The crop screens hand their results over in static fields, which outlive a test.
        CropActivity.overlayBitmap = null;
        CropActivity.isCropping = false;
        SomeView.croppedResult = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(ImageView view, int resId) {
        Bitmap want = BitmapFactory.decodeResource(view.getResources(), resId);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(want);
    }

    private static Bitmap bitmapOf(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Opens the picker, turns it to a page and taps the card there; returns the editor started. */
    private static ActivityController<Greeting_SecondClass> openEditor(int page) {
        Activity picker = Robolectric.buildActivity(Greeting_BackGroundSelection.class).setup().get();
        ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                ImageView card = (ImageView) pager.getChildAt(i).findViewById(R.id.flag);
                assertTrue(shows(card, R.drawable.grtng_1 + 0 == 0 ? 0 : cardOf(page)));
                card.performClick();
            }
        }
        assertTrue(picker.isFinishing());
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Greeting_SecondClass.class.getName(), intent.getComponent().getClassName());
        ActivityController<Greeting_SecondClass> editor =
                Robolectric.buildActivity(Greeting_SecondClass.class, intent).setup();
        idle();
        return editor;
    }

    private static int cardOf(int page) {
        return new int[]{R.drawable.grtng_1, R.drawable.grtng_2, R.drawable.grtng_3, R.drawable.grtng_4,
                R.drawable.grtng_5, R.drawable.grtng_6, R.drawable.grtng_7, R.drawable.grtng_8,
                R.drawable.grtng_9, R.drawable.grtng_10}[page];
    }

    /** Taps the editor's photo button and answers the pick; returns the crop screen it starts. */
    private static ActivityController<CropActivity> pickPhoto(Activity editor) throws Exception {
        editor.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(TestGallery.pick(file, PHOTO)));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, crop).setup();
        idle();
        return controller;
    }

    private static ListView shapeList() {
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list);
    }

    private static View byText(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A touch with one pointer per x, y pair; pointer 1's down and up carry its index. */
    private static MotionEvent touch(int action, long time, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** Comes back to the editor as the host does when a screen it started finishes. */
    private static View resumeWithNewPhoto(ActivityController<Greeting_SecondClass> editor) {
        editor.pause().resume();
        idle();
        return Greeting_SecondClass.canvasLayout.getChildAt(Greeting_SecondClass.canvasLayout.getChildCount() - 1);
    }

    @Test
    public void pickerOpensTheEditorOnTheCardTapped() {
        Greeting_SecondClass editor = openEditor(3).get();
        assertTrue(shows((ImageView) editor.findViewById(R.id.frameview), R.drawable.grtng_4));
    }

    @Test
    public void frameButtonsStripChangesTheCard() {
        Greeting_SecondClass editor = openEditor(0).get();
        editor.findViewById(R.id.framebutton).performClick();
        idle();
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.horiz1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.frame_thumb).performClick();
        assertTrue(shows((ImageView) editor.findViewById(R.id.frameview), R.drawable.grtng_5));
        // Back closes the strip first and keeps the editor open.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void galleryPhotoCroppedToAShapeIsAddedToTheCard() throws Exception {
        ActivityController<Greeting_SecondClass> editor = openEditor(1);
        CropActivity crop = pickPhoto(editor.get()).get();
        shapeList().performItemClick(null, 3, 0);
        // The shape template moves with one finger, from where it stands (scaled to 0.8 at 0,0).
        ImageView template = (ImageView) crop.findViewById(R.id.cp_face_template);
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 50, 50));
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 150, 200));
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 150, 200));
        byText(crop.getWindow().getDecorView(), "Crop").performClick();
        for (int i = 0; i < 200 && !crop.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(crop.isFinishing());

        Bitmap photo = bitmapOf(resumeWithNewPhoto(editor));
        // The shape (160 px wide, now at 100,150) keeps the photo; the rest of it is cut away.
        assertEquals(PHOTO, photo.getPixel(180, 230));
        assertEquals(Color.TRANSPARENT, photo.getPixel(40, 230));
        assertEquals(Color.TRANSPARENT, photo.getPixel(300, 230));
        assertNull(CropActivity.overlayBitmap);
    }
}

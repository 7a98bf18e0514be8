/*
 * Drives the greeting-card flow through Robolectric on a 360 x 640 dp screen. openEditor pages the
 * picker to a card and builds the Greeting_SecondClass that its tap starts. pickPhoto answers the
 * editor's gallery intent with a TestGallery URI and builds the CropActivity it starts. Crop
 * results travel back through static fields (CropActivity.overlayBitmap, SomeView.croppedResult,
 * Greeting_SecondClass.croppedBitmap), and the editor adds them to canvasLayout when
 * resumeWithNewPhoto pauses and resumes it. The tests then check pixels, transforms, dialogs and
 * the saved file.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import static org.junit.Assert.assertEquals;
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
import android.graphics.Canvas;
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
import bramevia.love_photo_frames_greetings_and_messages.SaveImageTest;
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
    /**
     * A colour the card art is not relied on to contain, so kept photo pixels can be told from
     * cut-away ones.
     */
    private static final int PHOTO = Color.rgb(30, 60, 200);

    @Before
    public void clearHandOffs() {
        // The crop screens hand their results over in static fields, which outlive a test.
        CropActivity.overlayBitmap = null;
        CropActivity.isCropping = false;
        SomeView.croppedResult = null;
    }

    private static void idle() {
        // Runs only the tasks due now on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(ImageView view, int resId) {
        // Decoded with the view's own resources, so density scaling matches; sameAs also needs the
        // same size and config.
        Bitmap want = BitmapFactory.decodeResource(view.getResources(), resId);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(want);
    }

    private static Bitmap bitmapOf(View view) {
        // Assumes the view is an ImageView holding a BitmapDrawable; anything else throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Opens the picker, turns it to a page and taps the card there; returns the editor started. */
    private static ActivityController<Greeting_SecondClass> openEditor(int page) {
        Activity picker = Robolectric.buildActivity(Greeting_BackGroundSelection.class).setup().get();
        ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
        // false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(page, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children; only the one whose left edge equals
            // the scroll offset is on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                ImageView card = (ImageView) pager.getChildAt(i).findViewById(R.id.flag);
                assertTrue(shows(card, cardOf(page)));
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
        // Page index 0 to 9 maps to grtng_1 to grtng_10, e.g. page 3 gives grtng_4; any other
        // index throws.
        return new int[]{R.drawable.grtng_1, R.drawable.grtng_2, R.drawable.grtng_3, R.drawable.grtng_4,
                R.drawable.grtng_5, R.drawable.grtng_6, R.drawable.grtng_7, R.drawable.grtng_8,
                R.drawable.grtng_9, R.drawable.grtng_10}[page];
    }

    /** Taps the editor's photo button and answers the pick; returns the crop screen it starts. */
    private static ActivityController<CropActivity> pickPhoto(Activity editor) throws Exception {
        editor.findViewById(R.id.gallery).performClick();
        // The pick intent is consumed here and then answered as the gallery would answer it.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        // receiveResult delivers RESULT_OK with the content URI to the editor's onActivityResult.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(TestGallery.pick(file, PHOTO)));
        // The editor must react to the pick by starting the crop screen.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, crop).setup();
        idle();
        return controller;
    }

    private static ListView shapeList() {
        // The shape list is read from whatever dialog was shown last, which these tests expect to
        // be the crop screen's.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list);
    }

    private static View byText(View view, String text) {
        // Depth-first search; the first Button whose text matches wins.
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
        // Values go in x, y pairs; an odd final value is ignored.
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
        // A down time of 0, the given event time, no meta state and a precision of 1.
        return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * ACTION_POINTER_DOWN with pointer index 1 in the index bits.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** Comes back to the editor as the host does when a screen it started finishes. */
    private static View resumeWithNewPhoto(ActivityController<Greeting_SecondClass> editor) {
        // The editor adds a waiting crop result on resume, so a pause and resume mimics the return
        // from the crop screen.
        editor.pause().resume();
        idle();
        // The newly added photo is expected to be the last child of canvasLayout.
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
        // Position 4 in the strip is the fifth card, grtng_5.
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
        // Picks the fourth shape from the list; the clicked view is passed as null.
        shapeList().performItemClick(null, 3, 0);
        // The shape template moves with one finger, from where it stands (scaled to 0.8 at 0,0).
        ImageView template = (ImageView) crop.findViewById(R.id.cp_face_template);
        // The drag from 50,50 to 150,200 moves the template by 100, 150.
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 50, 50));
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 150, 200));
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 150, 200));
        byText(crop.getWindow().getDecorView(), "Crop").performClick();
        // The crop is masked on a worker thread; its result comes back as a message.
        for (int i = 0; i < 500 && crop.cropView == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The host draws the frame showing the new overlay before the task posted after it runs.
        View decor = crop.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // The bitmap is thrown away; only the draw pass matters.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(crop.isFinishing());

        Bitmap photo = bitmapOf(resumeWithNewPhoto(editor));
        // The shape (160 px wide, now at 100,150) keeps the photo; the rest of it is cut away.
        assertEquals(PHOTO, photo.getPixel(180, 230));
        assertEquals(Color.TRANSPARENT, photo.getPixel(40, 230));
        assertEquals(Color.TRANSPARENT, photo.getPixel(300, 230));
        // The editor takes the hand-off and clears it, so a later resume adds nothing more.
        assertNull(CropActivity.overlayBitmap);
    }

    @Test
    public void changeShapeSwapsTheTemplateThatTwoFingersScaleAndTurn() throws Exception {
        CropActivity crop = pickPhoto(openEditor(0).get()).get();
        shapeList().performItemClick(null, 1, 0);
        byText(crop.getWindow().getDecorView(), "Change Shape").performClick();
        Intent choose = shadowOf(crop).getNextStartedActivity();
        assertEquals(TemplateSelectDialog.class.getName(), choose.getComponent().getClassName());
        Activity shapes = Robolectric.buildActivity(TemplateSelectDialog.class, choose).setup().get();
        ((ListView) shapes.findViewById(R.id.select_list)).performItemClick(null, 4, 0);
        assertTrue(shapes.isFinishing());
        // Robolectric does not carry results back on its own, so the chooser's code and intent are
        // forwarded by hand.
        shadowOf(crop).receiveResult(choose, shadowOf(shapes).getResultCode(), shadowOf(shapes).getResultIntent());
        ImageView template = (ImageView) crop.findViewById(R.id.cp_face_template);
        // Position 4 in the chooser gives shape5.
        assertTrue(shows(template, R.mipmap.shape5));
        // Two fingers 40 px apart move to 80 px apart and a quarter turn: the 0.8 scale doubles.
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 20, 20));
        template.dispatchTouchEvent(touch(SECOND_DOWN, 10, 20, 20, 60, 20));
        template.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 20, 20, 20, 100));
        float[] unit = {1, 0};
        // mapVectors applies scale and rotation without translation: 0.8 × 2 = 1.6 turned 90
        // degrees maps (1, 0) to (0, 1.6).
        template.getImageMatrix().mapVectors(unit);
        assertEquals(0f, unit[0], 0.001f);
        assertEquals(1.6f, unit[1], 0.001f);
    }

    @Test
    public void cropWithHandReturnsTheOutlineDrawnToTheEditor() throws Exception {
        ActivityController<Greeting_SecondClass> editor = openEditor(2);
        CropActivity crop = pickPhoto(editor.get()).get();
        // Position 0 is cropping by hand: the crop screen finishes and starts MainActivity2.
        shapeList().performItemClick(null, 0, 0);
        assertTrue(crop.isFinishing());
        Intent hand = shadowOf(crop).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), hand.getComponent().getClassName());
        MainActivity2 cutter = Robolectric.buildActivity(MainActivity2.class, hand).setup().get();
        idle();
        // A square outline from 40,40 to 200,200, closed 1 px from where it started.
        SomeView view = (SomeView) cutter.findViewById(R.id.customview);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 40, 40));
        float[][] corners = {{200, 40}, {200, 200}, {40, 200}, {40, 41}};
        float x = 40, y = 40;
        long time = 0;
        for (float[] corner : corners) {
            for (int step = 1; step <= 4; step++) {
                // Each side is split into four moves, e.g. 40,40 to 200,40 in 40 px steps, with
                // event times of 10, 20, 30 ms and onward.
                view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, time += 10,
                        x + (corner[0] - x) * step / 4, y + (corner[1] - y) * step / 4));
            }
            x = corner[0];
            y = corner[1];
        }
        // The outline is confirmed with the okk button in the dialog that is shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.okk).performClick();
        assertTrue(cutter.isFinishing());

        Bitmap photo = bitmapOf(resumeWithNewPhoto(editor));
        // 120,120 lies inside the square and keeps the photo; 250,120 and 20,20 lie outside it.
        assertEquals(PHOTO, photo.getPixel(120, 120));
        assertEquals(Color.TRANSPARENT, photo.getPixel(250, 120));
        assertEquals(Color.TRANSPARENT, photo.getPixel(20, 20));
    }

    /** A photo waiting on the card, as a crop screen leaves it when it finishes. */
    private static View addPhoto(ActivityController<Greeting_SecondClass> editor) {
        Bitmap cut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cut.eraseColor(PHOTO);
        CropActivity.overlayBitmap = cut;
        View photo = resumeWithNewPhoto(editor);
        // The editor uses the very bitmap it was handed, not a copy.
        assertEquals(cut, bitmapOf(photo));
        return photo;
    }

    @Test
    public void addedPhotoMovesWithOneFingerAndScalesAndTurnsWithTwo() {
        View photo = addPhoto(openEditor(0));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 40, 30));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 40, 30));
        // The drag from 10,10 to 40,30 gives a translation of 30, 20.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
        // Two fingers 20 px apart move to 40 px apart and a quarter turn.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, 10, 10));
        photo.dispatchTouchEvent(touch(SECOND_DOWN, 1010, 10, 10, 30, 10));
        // The second finger goes from 30,10 to 10,50: the gap grows from 20 px to 40 px (scale 2)
        // and turns from horizontal to vertical (90 degrees).
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1020, 10, 10, 10, 50));
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
    }

    @Test
    public void settingsDialogFadesThePhotoAndDeletesIt() {
        ActivityController<Greeting_SecondClass> editor = openEditor(0);
        View photo = addPhoto(editor);
        // A double tap on the photo opens its settings.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 20, 20));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 20, 20));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 20, 20));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 20, 20));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        ((SeekBar) settings.findViewById(R.id.seekbar)).setProgress(51);
        assertEquals(0.2f, photo.getAlpha(), 0.001f);
        settings.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the delete removes the photo from the card.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(photo.getParent());
    }

    @Test
    public void okSavesTheCardAndOpensSaveImage() {
        Greeting_SecondClass editor = openEditor(2).get();
        editor.findViewById(R.id.oktextn).performClick();
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveImage.class.getName(), save.getComponent().getClassName());
        File file = new File(save.getStringExtra("filepath"));
        assertTrue(file.exists());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        View card = editor.findViewById(R.id.relativeview);
        // The saved image has the size of the card view.
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());
        int want = BitmapFactory.decodeResource(editor.getResources(), R.drawable.grtng_3).getPixel(60, 80);
        int got = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // Each channel is allowed to differ by up to 8 from the reference pixel.
        assertEquals(Color.red(want), Color.red(got), 8);
        assertEquals(Color.green(want), Color.green(got), 8);
        assertEquals(Color.blue(want), Color.blue(got), 8);
    }

    @Test
    public void okWithNoInterstitialSavesOnceAndOpensSaveImageOnce() {
        Greeting_SecondClass editor = openEditor(0).get();
        SaveImageTest.clickAfterTimeout(() -> editor.findViewById(R.id.oktextn).performClick());
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveImage.class.getName(), save.getComponent().getClassName());
        // A second poll finding nothing proves the save screen was started only once.
        assertNull(shadowOf(editor).getNextStartedActivity());
        File folder = new File(Environment.getExternalStorageDirectory(), "Love Photo Frames Editor");
        // Exactly one file is written to the save folder.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void cropWithHandFitsThePhotoToTheScreenKeepingItsShape() {
        // The screen is 360 x 640 px: a square, a tall and a 3:4 photo.
        int[][] sizes = {{90, 90, 360, 360}, {100, 200, 320, 640}, {90, 120, 360, 480}};
        for (int[] size : sizes) {
            // MainActivity2 reads its input from this static field at setup.
            Greeting_SecondClass.croppedBitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            Robolectric.buildActivity(MainActivity2.class).setup();
            assertEquals(size[2], MainActivity2.scaledBitmap.getWidth());
            assertEquals(size[3], MainActivity2.scaledBitmap.getHeight());
        }
    }

    @Test
    public void strokeDrawnOnTheCropResultShows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly, without a layout, in a plain host activity.
        CropOverlayView view = new CropOverlayView(host, Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 200);
        // Touches draw 120 px higher: this stroke runs along y = 50.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 170));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 90, 170));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 90, 170));
        view.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
        // The touch at y 170 lands 120 px higher, at y 50, drawn in colorPrimary; y 100 stays
        // untouched.
        assertEquals(host.getResources().getColor(R.color.colorPrimary), CropOverlayView.sharedBitmap.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, CropOverlayView.sharedBitmap.getPixel(50, 100));
    }
}

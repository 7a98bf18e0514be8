/*
 * Tests of the single photo frame, with static helpers that other tests reuse. openEditor turns
 * the pager-based picker to a frame and taps it, then builds Photoframe1 from the started intent.
 * pickPhoto answers the editor's gallery request with a solid-coloured picture, tapStripFrame
 * swaps frames, and save presses OK and decodes the JPEG handed to SaveImage. Frames are told
 * apart by the top-left pixel of their drawable, which is compared with what an ImageView shows.
 * The screen is fixed at 360 x 640 dp and native graphics are on, so decoded bitmaps and drawn
 * pictures hold real pixels.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Pht_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.MyImageView;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** Job 4: the single love photo frame, from the frame picker through the editor to SaveImage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LovePhotoFrameTest {

    /** The border colour of a frame drawable, which tells the frames apart. */
    static int border(Activity activity, int resId) {
        // Decodes the resource afresh and reads pixel (0, 0). This only tells frames apart when
        // their corners differ.
        return BitmapFactory.decodeResource(activity.getResources(), resId).getPixel(0, 0);
    }

    static int shown(ImageView view) {
        // Reads the same corner from the bitmap actually set on the view.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Turns the picker to a page and taps the frame shown there; returns the activity started. */
    static Intent tapFrame(Activity picker, int page) {
        ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
        // One pager page per background id.
        assertEquals(BackgroundData.backgroundIds.length, pager.getAdapter().getCount());
        // Without smooth scrolling the page is current at once. The idle then lays it out.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        int want = border(picker, BackgroundData.backgroundIds[page]);
        // The pager keeps neighbouring pages as children too. A child is tapped only if it shows
        // the wanted frame and its left edge is at the current scroll, meaning it is the page on
        // screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView flag = (ImageView) pager.getChildAt(i).findViewById(R.id.flag);
            if (shown(flag) == want && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                flag.performClick();
                // The picker closes itself once a frame is tapped.
                assertTrue(picker.isFinishing());
                return shadowOf(picker).getNextStartedActivity();
            }
        }
        throw new AssertionError("page " + page + " shows its frame");
    }

    static Photoframe1 openEditor(int frame) {
        Activity picker = Robolectric.buildActivity(Pht_BackgroundSelection.class).setup().get();
        Intent intent = tapFrame(picker, frame);
        assertEquals(Photoframe1.class.getName(), intent.getComponent().getClassName());
        Photoframe1 editor = Robolectric.buildActivity(Photoframe1.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Answers the editor's gallery pick with a picture of that colour. */
    static void pickPhoto(Activity editor, String name, int colour) throws Exception {
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The editor starts a chooser. The real ACTION_PICK request is inside its EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File file = new File(editor.getCacheDir(), name);
        // The result carries a URI from TestGallery for a picture of that colour at the given
        // cache file.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(TestGallery.pick(file, colour)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapStripFrame(Activity editor, int position) {
        editor.findViewById(R.id.frames).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.gallery);
        // The strip offers every frame in BackgroundData.frames.
        assertEquals(BackgroundData.frames.length, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frame_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps OK and checks the JPEG that SaveImage is opened with; returns it decoded. */
    static Bitmap save(Activity editor) throws Exception {
        // OK saves immediately here and starts SaveImage with the saved file's path in "filepath".
        editor.findViewById(R.id.oktextn).performClick();
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveImage.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("filepath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Love Photo Frames Editor"),
                file.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // FF D8 is the JPEG start-of-image marker, so the file was written as a JPEG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** The colour of the cancel icon, a control of the editor that no saved picture holds. */
    static final int CANCEL = 0xFFF44336;

    static boolean holds(Bitmap picture, int colour) {
        // Samples every 4th pixel in both directions. A match needs each channel within 11 of the
        // colour, which allows for JPEG loss. For example (5, 0, 250) matches blue (0, 0, 255).
        for (int x = 0; x < picture.getWidth(); x += 4) {
            for (int y = 0; y < picture.getHeight(); y += 4) {
                int p = picture.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) < 12 && Math.abs(Color.green(p) - Color.green(colour)) < 12
                        && Math.abs(Color.blue(p) - Color.blue(colour)) < 12) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void thePickerShowsTheFramesAndOpensTheEditorOnTheTappedOne() {
        Photoframe1 editor = openEditor(3);
        // The "haii" extra carries the frame's resource id.
        assertEquals(BackgroundData.frames[3], editor.getIntent().getIntExtra("haii", 0));
        assertEquals(border(editor, BackgroundData.frames[3]), shown((ImageView) editor.findViewById(R.id.frame)));
        // The frame strip marks the same frame.
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.gallery);
        View thumb = strip.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.frame_thumb);
        // The selected thumbnail is marked with a white background.
        assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) thumb.getBackground()).getColor());
    }

    @Test
    public void aPickedPhotoShowsInTheFrameAndTheCancelIconClearsIt() throws Exception {
        Photoframe1 editor = openEditor(0);
        MyImageView photo = (MyImageView) editor.findViewById(R.id.img1);
        View add = editor.findViewById(R.id.btn1);
        View cancel = editor.findViewById(R.id.cancel);
        add.performClick();
        pickPhoto(editor, "rose.png", Color.MAGENTA);
        assertTrue(photo.imageSet);
        // The matrix is not saved until the photo is first touched, so the picked photo sits
        // centre-cropped.
        assertFalse(photo.matrixSaved);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(ImageView.ScaleType.CENTER_CROP, photo.getScaleType());
        assertEquals(Color.MAGENTA, shown(photo));
        assertEquals(View.INVISIBLE, add.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        // Cancel clears the photo's bitmap and hides it, and swaps the cancel icon back for the
        // add button.
        assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        // The add button picks again after a cancel.
        add.performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void anotherFrameFromTheStripReplacesTheFrame() {
        Photoframe1 editor = openEditor(0);
        ImageView frame = (ImageView) editor.findViewById(R.id.frame);
        assertEquals(border(editor, BackgroundData.frames[0]), shown(frame));
        tapStripFrame(editor, 2);
        assertEquals(border(editor, BackgroundData.frames[2]), shown(frame));
    }

    @Test
    public void okSavesTheFramedPictureAndOpensSaveImage() throws Exception {
        Photoframe1 editor = openEditor(1);
        editor.findViewById(R.id.btn1).performClick();
        pickPhoto(editor, "sky.png", Color.BLUE);
        Bitmap picture = save(editor);
        View framed = editor.findViewById(R.id.main_relative);
        // The saved picture has the size of the framed area on screen.
        assertEquals(framed.getWidth(), picture.getWidth());
        assertEquals(framed.getHeight(), picture.getHeight());
        assertTrue("the photo is in the picture", holds(picture, Color.BLUE));
        assertTrue("the frame is in the picture", holds(picture, border(editor, BackgroundData.frames[1])));
        // The cancel icon's colour must not appear, so the editor's controls are not drawn into
        // the picture.
        assertFalse("the cancel icon is not", holds(picture, CANCEL));
    }

    @Test
    public void backWithTheStripOpenClosesTheStripFirst() {
        Photoframe1 editor = openEditor(0);
        View strip = editor.findViewById(R.id.frames_view);
        View bar = editor.findViewById(R.id.background_scroll);
        // Opening the strip hides the bottom bar. The first back reverses both, and only the
        // second back finishes.
        editor.findViewById(R.id.frames).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());

        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs, one pair per pointer, with ids 0..n−1. For example, (MOVE, 20, 30,
        // 100, 30) gives two pointers at (20, 30) and (100, 30). Both times are 0 and the
        // precisions are 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static float[] values(ImageView view) {
        float[] v = new float[9];
        // Copies the image matrix before reading its nine values.
        new Matrix(view.getImageMatrix()).getValues(v);
        return v;
    }

    @Test
    public void thePhotoMovesAndZoomsFromItsCentreCropPlace() throws Exception {
        Photoframe1 editor = openEditor(0);
        editor.findViewById(R.id.btn1).performClick();
        pickPhoto(editor, "rose.png", Color.MAGENTA);
        MyImageView photo = (MyImageView) editor.findViewById(R.id.img1);
        float[] start = values(photo);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(photo.matrixSaved);
        // The first touch saves the centre-crop matrix and switches to MATRIX, so later moves
        // build on the crop.
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        float[] moved = values(photo);
        assertEquals(start[Matrix.MSCALE_X], moved[Matrix.MSCALE_X], 0.001f);
        // Dragging from (10, 10) to (40, 30) shifts the photo by (30, 20) and leaves its scale
        // alone.
        assertEquals(start[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.001f);
        assertEquals(start[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.001f);
        // Two fingers moving twice as far apart double the zoom.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 30, 80, 30));
        // They end 80 px apart, a ratio of 2, so the scale doubles.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 30, 100, 30));
        assertEquals(2 * start[Matrix.MSCALE_X], values(photo)[Matrix.MSCALE_X], 0.001f);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 30));

        // A new photo starts centre-cropped again.
        editor.findViewById(R.id.cancel).performClick();
        editor.findViewById(R.id.btn1).performClick();
        pickPhoto(editor, "sky.png", Color.BLUE);
        // A new pick resets the touch state and goes back to centre crop.
        assertFalse(photo.matrixSaved);
        assertEquals(ImageView.ScaleType.CENTER_CROP, photo.getScaleType());
    }

    @Test
    public void theHintShowsOnEveryPickUntilItIsClosed() throws Exception {
        Photoframe1 editor = openEditor(0);
        View add = editor.findViewById(R.id.btn1);
        add.performClick();
        pickPhoto(editor, "a.png", Color.RED);
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // The first pick shows one hint dialog, and its OK only dismisses it.
        assertEquals(1, shown.size());
        shown.get(0).findViewById(R.id.ok).performClick();
        assertFalse(shown.get(0).isShowing());

        editor.findViewById(R.id.cancel).performClick();
        add.performClick();
        pickPhoto(editor, "b.png", Color.GREEN);
        // After OK the hint shows again on the next pick. Its close button stops it from showing
        // again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

        editor.findViewById(R.id.cancel).performClick();
        add.performClick();
        pickPhoto(editor, "c.png", Color.BLUE);
        // No new dialog appears after close, so the count stays at 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    /** OK with no interstitial and the ad gate closed: one picture, one SaveImage. */
    static void okSavesOnceWithTheAdGateClosed(Activity editor) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Love Photo Frames Editor");
        // Counts the files already there. The folder may not exist yet.
        int before = folder.exists() ? folder.list().length : 0;
        SaveImageTest.clickAfterTimeout(() -> editor.findViewById(R.id.oktextn).performClick());
        assertEquals(SaveImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Exactly one new file, matching the single SaveImage start.
        assertEquals(before + 1, folder.list().length);
    }

    /** A gallery answering with no row (".../empty") or no "_data" column. */
    public static class PathlessGallery extends TestGallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI ending in "empty" gets a cursor with the requested columns and no rows. Any
            // other gets one row whose only column is "_id", so no "_data" path.
            boolean empty = "empty".equals(uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(empty ? projection : new String[]{"_id"});
            if (!empty) cursor.addRow(new Object[]{1});
            return cursor;
        }
    }

    /** Picks from it, then from no gallery at all: no photo shows. */
    static void pickWithoutAPath(Activity editor, View add, View photo) {
        // Registers the gallery under the "pathless.gallery" authority that the URIs below use.
        Robolectric.setupContentProvider(PathlessGallery.class, "pathless.gallery");
        // No row, no path column, and an authority no provider answers. Each must leave the add
        // button showing and no photo.
        for (String uri : new String[]{"content://pathless.gallery/empty", "content://pathless.gallery/1", "content://nowhere/1"}) {
            add.performClick();
            Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
            // The URI is the assertion message, so a failure names the case.
            assertEquals(uri, View.VISIBLE, add.getVisibility());
            assertEquals(uri, View.GONE, photo.getVisibility());
        }
    }

    /** The framed picture keeps the frames' 3:4 shape and fits its area. */
    static void assertFitsItsArea(Activity editor) {
        View area = editor.findViewById(R.id.midRelative);
        View framed = editor.findViewById(R.id.main_relative);
        String sizes = framed.getWidth() + "x" + framed.getHeight() + " in " + area.getWidth() + "x" + area.getHeight();
        // The framed picture must fit inside the area and touch it along at least one side.
        assertTrue(sizes, framed.getWidth() <= area.getWidth() && framed.getHeight() <= area.getHeight());
        assertTrue(sizes, framed.getWidth() == area.getWidth() || framed.getHeight() == area.getHeight());
        // Width over height must be 0.75 within 0.02. For example 300 x 400 passes.
        assertEquals(sizes, 0.75f, framed.getWidth() / (float) framed.getHeight(), 0.02f);
    }

    @Test
    public void okWithNoAdAndTheGateClosedSavesOnce() {
        okSavesOnceWithTheAdGateClosed(openEditor(0));
    }

    @Test
    public void aPickWithoutAPathShowsNoPhotoNorTheLastOne() throws Exception {
        Photoframe1 editor = openEditor(0);
        View add = editor.findViewById(R.id.btn1);
        add.performClick();
        pickPhoto(editor, "rose.png", Color.MAGENTA);
        editor.findViewById(R.id.cancel).performClick();
        // The earlier rose was cancelled first, so a bad pick must not bring it back.
        pickWithoutAPath(editor, add, editor.findViewById(R.id.img1));
    }

    @Test
    public void theFrameFitsItsAreaWhetherSmallerOrWider() {
        assertFitsItsArea(openEditor(0));
        // The second editor is built under a narrow 60 x 400 dp screen, so the frame is limited by
        // width rather than height.
        RuntimeEnvironment.setQualifiers("w60dp-h400dp");
        assertFitsItsArea(openEditor(0));
    }
}

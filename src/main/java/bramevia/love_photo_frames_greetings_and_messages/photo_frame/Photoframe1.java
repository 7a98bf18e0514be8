/*
 * Runs the single-photo frame editor: the user picks a gallery photo, places it inside a
 * decorative frame chosen from a horizontal strip, and saves a snapshot of the composed layout.
 * onCreate wires the views. Once the layout has been measured, it calls applyFrame with the frame
 * chosen on the previous screen, and later strip taps reach applyFrame through onItemClick. The
 * add-image button leads through pickImage to onActivityResult, which decodes, down-samples and
 * rotates the photo before showing it. The OK icon captures mainLayout with captureView, writes it
 * with saveBitmap and opens SaveImage with the file path. Several views and mode flags are public
 * static fields, so each new instance overwrites them.
 */
package bramevia.love_photo_frames_greetings_and_messages.photo_frame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SaveImage;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;
import bramevia.love_photo_frames_greetings_and_messages.BackgroundData;
import bramevia.love_photo_frames_greetings_and_messages.ImageListAdapter;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Pht_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Sticker_frame;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.TextActivity;
import bramevia.love_photo_frames_greetings_and_messages.FrameAdapter;

import com.google.android.gms.ads.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Implements FrameAdapter.FrameSelectedListener so that taps in the frame strip arrive in
 * onItemClick.
 */
public class Photoframe1 extends AppCompatActivity implements FrameAdapter.FrameSelectedListener {

    Animation scaleAnim;

    int gridColumns = 2;
    /**
     * Built by loadFrameItems in the same order as BackgroundData.frames, so a strip position
     * indexes both lists; applyFrame reads items by that position.
     */
    private ArrayList<FrameState> frameItems;
    private LinearLayout.LayoutParams photoSizeParams;
    /**
     * Static container that resizePhotoLayout sizes to the frame's aspect ratio and that
     * captureView snapshots when the user saves.
     */
    public static RelativeLayout mainLayout;

    String[] menuTitles = new String[]{"Set Wallpaper", "Save to gallery", "Share Image "};
    Integer[] menuIcons = new Integer[]{R.drawable.ic_wallpaper_black_24dp,
            R.drawable.ic_inbox_24dp,
            R.drawable.ic_share_black_24dp};
    static ImageView cancelIcon;
    SharedPreferences preferences;
    Point targetSize;
    Paint paint;
    /**
     * Decoded and rotated photo from the last pick. It is replaced by each pick result and set to
     * null when the cancel icon is tapped.
     */
    static Bitmap selectedBitmap;
    Bitmap bitmap = null;

    /**
     * Thumbnail size, one seventh of the screen width and height, set in onCreate.
     */
    static int thumbWidth;
    static int thumbHeight;
    /**
     * Screen size from the default display; onActivityResult uses it to decide when a short photo
     * is stretched and to what size.
     */
    static int screenWidth;
    static int screenHeight;


    private int deviceWidth;
    private int deviceHeight;
    private DisplayMetrics screenMetrics;
    private RelativeLayout.LayoutParams photoLayoutParams;
    private RelativeLayout.LayoutParams frameLayoutParams;
    /**
     * Longest side, in pixels, that a picked photo is down-sampled toward; smallImageSize replaces
     * it on a 320x480 screen.
     */
    int maxImageSize = 1000;

    int smallImageSize = 400;

    /**
     * stickerMode and textMode are assigned just before the toolbar buttons open the sticker and
     * text screens.
     */
    public static int stickerMode;
    public static int textMode;
    public static RelativeLayout midLayout;
    public static RelativeLayout cancelLayout;
    int gridRows = 2;
    DisplayMetrics displayMetrics;
    int displayWidth;
    int displayHeight;
    public final String preferenceName = "MyPreference";

    private Uri imageUri;
    private String imagePath;
    /**
     * Set to 1 just before each pick; onActivityResult only shows the decoded photo while it
     * equals 1.
     */
    private int pickRequested = 0;
    private RecyclerView galleryView;

    RelativeLayout framesView;
    LinearLayout actionBarLayout;
    Button framesButton, stickersButton, textButton, settingsButton;
    public static MyImageView photoView;
    public static Animation slideUpAnim, slideDownAnim;
    ImageButton optionButton;
    /**
     * Value of the launching intent's "single" extra; applyFrame only positions views when it is
     * 1.
     */
    int frameMode;
    private RelativeLayout rootView;
    private Animation slideInAnim, slideOutAnim;
    private RelativeLayout.LayoutParams centerLayoutParams;
    static ImageView frameImage;
    /**
     * These start as the screen size and are replaced by midLayout's measured size once layout
     * completes; every frame margin is a fraction of them.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Set to 25 when the frames panel opens; being public and static, it keeps that value after
     * this activity finishes.
     */
    public static int actionCode;
    ImageView okIcon;
    ImageView helpIcon;
    LinearLayout backgroundScroll;
    private TextView titleText;
    Bitmap snapshot;
    private ImageButton addImageButton;
    private RelativeLayout photoContainer;
    /**
     * Name of the last JPEG written by saveBitmap, in the form Image-<millis>.jpg.
     */
    private String savedFileName;
    public static float scale = 1.0f;

    // save bitmap to sdcard
    private String saveBitmap(Bitmap bitmap) {
        // Creates the output folder under external storage if needed; mkdirs just returns false
        // when it already exists.
        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Love Photo Frames Editor/");
        folder.mkdirs();
        // A millisecond timestamp gives each save a new name, so the delete below only matters if
        // two saves land in the same millisecond.
        savedFileName = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(folder, savedFileName);
        if (file.exists())
            file.delete();

        // Writes at JPEG quality 100. A failure is only printed and the path is still returned, so
        // the caller may receive a path to a missing or partial file.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the new file so that gallery apps list it; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        return file.getAbsolutePath();
    }

    // load frame items
    private void loadFrameItems() {
        // Wraps each frame id in a FrameState and keeps the array order. An item that throws is
        // skipped, which would shift later indices relative to BackgroundData.frames.
        for (int i = 0; i < BackgroundData.frames.length; i++) {
            try {
                FrameState item = new FrameState();
                // Each item is flagged true here; applyFrame decodes items whose isSelected is
                // true as drawable resources.
                item.setState(true, BackgroundData.frames[i]);
                frameItems.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // function to pick image from gallery
    private void pickImage(int requestCode) {
        // ACTION_PICK for any image type, wrapped in a chooser; the chosen content Uri comes back
        // in onActivityResult under the given request code.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                requestCode);
    }

    // resize photo layout function
    private void resizePhotoLayout(int scrWidth, int scrHeight, int width,
                                   int height) {
        // Fits the frame's aspect ratio into the available area scrWidth x scrHeight, and the
        // result becomes mainLayout's size. Frames smaller than the area in both axes take this
        // branch. Example: an area of 1080x1500 and a 600x800 portrait frame give ratio 0.75,
        // height min(1500, 1440) = 1440 and width 1440*0.75 = 1080, so the result is 1080x1440.
        if (width < scrWidth && height < scrHeight) {
            if (scrWidth < scrHeight) {
                if (width < height) {
                    float ratio = width / (float) height;
                    scrHeight = Math.min(scrHeight, (int) (scrWidth / ratio));
                    scrWidth = (int) (scrHeight * ratio);
                } else if (width > height) {
                    float ratio = height / (float) width;
                    scrHeight = (int) (scrWidth * ratio);
                } else {
                    // A square frame in a portrait area becomes a square as wide as the area.
                    scrHeight = scrWidth;
                }
            } else if (scrWidth > scrHeight) {
                if (scrWidth <= scrHeight) {
                    scrHeight = scrWidth;
                } else {
                    if (width < height) {
                        float ratio = width / (float) height;
                        scrWidth = (int) (scrHeight * ratio);
                    } else if (width > height) {
                        float ratio = height / (float) width;
                        scrHeight = (int) (scrWidth * ratio);
                    } else {
                        scrWidth = Math.min(scrWidth, scrHeight);
                        scrHeight = scrWidth;
                    }
                }
            } else {
                scrHeight = scrWidth;
            }
        } else if (width == scrWidth || height == scrHeight) {
            if (width == scrWidth && height == scrHeight) {
            } else if (width == scrWidth) {
                // Same width as the area but taller: the width shrinks so that the frame ratio
                // holds at full area height.
                if (height > scrHeight) {
                    float ratio = width / (float) height;
                    scrWidth = (int) (scrHeight * ratio);
                } else {
                    scrHeight = height;
                }
            } else if (width > scrWidth) {
                float ratio = height / (float) width;
                scrHeight = (int) (scrWidth * ratio);
            } else {
                scrWidth = width;
            }
        } else {
            // Frames larger than the area in at least one dimension, with neither side equal.
            // Example: an area of 1080x1500 and a 2000x1000 frame give ratio 0.5 and height
            // 1080*0.5 = 540, so the result is 1080x540. A square frame becomes a square of the
            // shorter area side.
            if (width < height) {
                float ratio = width / (float) height;
                scrHeight = Math.min(scrHeight, (int) (scrWidth / ratio));
                scrWidth = (int) (scrHeight * ratio);
            } else if (width > height) {
                float ratio = height / (float) width;
                scrHeight = (int) (scrWidth * ratio);
            } else {
                scrWidth = Math.min(scrWidth, scrHeight);
                scrHeight = scrWidth;
            }
        }
        // Replaces mainLayout's layout params with the computed size and also keeps them in
        // photoSizeParams.
        photoSizeParams = new LinearLayout.LayoutParams(scrWidth, scrHeight);
        mainLayout.setLayoutParams(photoSizeParams);
        mainLayout.invalidate();
    }

    // setup toolbar
    private void setupToolbar() {
        // Inflates the layout and installs the toolbar as the action bar; the findViewById calls
        // that follow depend on this content view.
        setContentView(R.layout.photoframe);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Shows the home icon, the up arrow and the title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_arrow_back_white_24dp);
        // Tints the back arrow white with SRC_ATOP, so only its drawn pixels change color.
        drawable.setColorFilter(getResources()
                        .getColor(android.R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(
                drawable);
    }

    // function to get exif orientation and its value
    public int getExifRotation(Context context, Uri imageUri,
                               String imagePath) {
        // Reads the EXIF orientation from the file path and returns the clockwise degrees the
        // decoded pixels need. Only the 90, 180 and 270 rotation tags map to non-zero values.
        // Normal, missing, mirrored or transposed orientations, and any read error, all return 0.
        try {
            // Notifies observers of the Uri before the read; the returned angle does not depend on
            // this call.
            context.getContentResolver().notifyChange(imageUri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            return rotate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // capture function
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        // Renders the view into a new ARGB_8888 bitmap of its current size. It returns null when
        // the view is null or when creating or drawing the bitmap throws, for example for a view
        // not yet laid out with zero width; the exception is swallowed.
        if (view != null) {
            try {
                // Obtain the view snapshot
                bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);

            } catch (Exception e) {

            }
        }
        // Only a hint to the runtime; it does not change the returned bitmap.
        System.gc();
        return bitmap;
    }


    /**
     * Returns the longest side divided by reqSize, rounded to nearest. For 3000x2000 and 1000 this
     * is 3, which BitmapFactory rounds down to the power of two 2. For a 400-pixel image it is 0,
     * which BitmapFactory treats as 1, so small images are never scaled up. options must hold
     * bounds from an inJustDecodeBounds pass.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqSize) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        final float size = width >= height ? width : height;
        return Math.round(size / reqSize);
    }

    // apply the selected frame and position the photo and cancel areas for it
    public void applyFrame(int mode, int position) {
        // Loads the frame bitmap for the strip position. In mode 1 it also sets the margins of
        // photoContainer and cancelLayout for that frame, shows the frame and resizes mainLayout
        // to it. Items with isSelected true are decoded as drawable resources by getIndex, others
        // from the file path in getLabel. Any other mode decodes the frame but changes no view.
        FrameState frameItem = frameItems.get(position);
        Bitmap frame = null;
        if (frameItem.isSelected()) {
            frame = BitmapFactory.decodeResource(getResources(),
                    frameItem.getIndex());
        } else {
            try {
                frame = BitmapFactory.decodeFile(frameItem.getLabel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mode == 1) {
            // Positions above 20 are frames stored as files, and the layout number is parsed from
            // the label between "/.single/singleImage" and ".png". A label ending in
            // /.single/singleImage7.png therefore reuses the margins of case 7. A label that does
            // not match this pattern throws here.
            if (position > 20) {
                position = Integer
                        .parseInt(frameItems.get(position).label
                                .split("/.single/singleImage")[1]
                                .split(".png")[0]);
            }

            // Each case sets margins (left, top, right, bottom) as fractions of the measured area,
            // for the photo slot and for the cancel area. Example for case 0 on a 1080x1920 area:
            // photo margins 174, 112, 216 and 480. photoLayoutParams and frameLayoutParams are
            // single shared objects, mutated on every call.
            switch (position) {
                case 0:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 6.2f),
                            (int) (layoutHeight / 17f), layoutWidth / 5,
                            (layoutHeight / 4));
                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 1.8f),
                            (layoutWidth / 80),
                            (layoutWidth / 8), (int) (layoutHeight / 2.0));

                    break;
                case 1:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 11.0f),
                            (int) (layoutHeight / 8.0f),
                            (int) (layoutWidth / 6.0f), (layoutHeight / 15));
                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 1.8f),
                            (layoutWidth / 10),
                            (layoutWidth / 18),
                            (int) (layoutHeight / 6.0));

                    break;
                case 2:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 10.0f),
                            (int) (layoutHeight / 10.1f),
                            (int) (layoutWidth / 2.9f), (layoutHeight / 32));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 4.4f),
                            (int) (layoutHeight / 15.1f),
                            (int) (layoutWidth / 5.9f),
                            (layoutHeight / 3));
                    break;
                case 3:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 4.2f),
                            (int) (layoutHeight / 9f),
                            (int) (layoutWidth / 5.2f),
                            (int) (layoutHeight / 8.0));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 2.5f),
                            (layoutWidth / 6),
                            (int) (layoutWidth / 5.2f),
                            (int) (layoutHeight / 2.1f));

                    break;
                case 4:
                    photoLayoutParams.setMargins(0, 0,
                            (int) (layoutWidth / 4.2f),
                            (layoutHeight / 4));
                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 3.5f),
                            0,
                            (int) (layoutWidth / 4.0f),
                            (int) (layoutHeight / 1.5));
                    break;

                case 5:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 8.1f),
                            (int) (layoutHeight / 10.0f),
                            (int) (layoutWidth / 24.2f),
                            (int) (layoutHeight / 3.0));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 1.8f),
                            (int) (layoutHeight / 15.2f),
                            (0), (int) (layoutHeight / 1.4f));

                    break;
                case 6:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 26.0f),
                            (int) (layoutHeight / 12.0f),
                            (int) (layoutWidth / 5.9f),
                            (int) (layoutHeight / 3.5f));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 2.3f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 1.6f));

                    break;
                case 7:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 9.7f),
                            (int) (layoutHeight / 14.5f),
                            (layoutWidth / 17),
                            (int) (layoutHeight / 2.2f));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 1.65f),
                            (int) (layoutHeight / 15.2f),
                            (0), (int) (layoutHeight / 1.5f));

                    break;
                case 8:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 18.8f),
                            (int) (layoutHeight / 6.0f),
                            (int) (layoutWidth / 6.5f),
                            (layoutHeight / 14));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 2.4f),
                            (int) (layoutHeight / 15.1f),
                            (int) (layoutWidth / 9.9f),
                            (int) (layoutHeight / 5.6));

                    break;
                case 9:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 13.0f),
                            (int) (layoutHeight / 5.7f),
                            (int) (layoutWidth / 9.5f),
                            (int) (layoutHeight / 2.7f));

                    frameLayoutParams.setMargins((int) (layoutWidth / 1.8f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 1.6f));

                    break;
                case 10:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 22.0f),
                            (int) (layoutHeight / 5.0f),
                            (int) (layoutWidth / 9.9f),
                            (int) (layoutHeight / 2.7f));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 1.72f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 1.8f));

                    break;
                case 11:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 12.0f),
                            (int) (layoutHeight / 12.0f),
                            (int) (layoutWidth / 17.4f),
                            (layoutHeight / 4));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 2.3f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 1.6f));

                    break;

                case 12:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 21.1f),
                            (int) (layoutHeight / 14.0f),
                            (int) (layoutWidth / 11.8f),
                            (layoutHeight / 6));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 2.3f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 1.8f));

                    break;
                case 13:
                    photoLayoutParams.setMargins((int) (layoutWidth / 9.5f),
                            (int) (layoutHeight / 10.2f),
                            (int) (layoutWidth / 26.9f),
                            (layoutHeight / 5));

                    frameLayoutParams.setMargins((int) (layoutWidth / 1.8f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 2.5f));

                    break;
                case 14:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 12.5f),
                            (int) (layoutHeight / 10.0f), 0,
                            (int) (layoutHeight / 7.0f));

                    frameLayoutParams.setMargins((int) (layoutWidth / 1.8f),
                            (int) (layoutHeight / 9.2f),
                            (int) (layoutWidth / 13.5f),
                            (int) (layoutHeight / 1.83f));

                    break;
                case 15:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 7.2f),
                            (int) (layoutHeight / 10.0f),
                            (layoutWidth / 5),
                            (int) (layoutHeight / 10.2f));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 4.4f),
                            (int) (layoutHeight / 12.1f),
                            (int) (layoutWidth / 5.9f),
                            (layoutHeight / 3));

                    break;
                case 16:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 25.2f),
                            (int) (layoutHeight / 10.0f),
                            (int) (layoutWidth / 1.9f),
                            (int) (layoutHeight / 10.2f));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 4.4f),
                            (int) (layoutHeight / 15.1f),
                            (int) (layoutWidth / 2.6f),
                            (layoutHeight / 3));

                    break;
                case 17:
                    photoLayoutParams.setMargins(
                            (int) (layoutWidth / 10.0f),
                            (int) (layoutHeight / 10.1f),
                            (int) (layoutWidth / 2.9f),
                            (layoutHeight / 10));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 4.4f),
                            (int) (layoutHeight / 15.1f),
                            (int) (layoutWidth / 2.9f),
                            (layoutHeight / 3));

                    break;
                case 18:
                    photoLayoutParams.setMargins(
                            0,
                            (int) (layoutHeight / 9.0f),
                            (int) (layoutWidth / 1.9f),
                            (layoutHeight / 11));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 4.4f),
                            (int) (layoutHeight / 15.1f),
                            (int) (layoutWidth / 2.9f),
                            (layoutHeight / 3));

                    break;
                case 19:
                    photoLayoutParams.setMargins(
                            0,
                            (int) (layoutHeight / 13.0f),
                            (int) (layoutWidth / 2.4f),
                            (0));

                    frameLayoutParams.setMargins(
                            (int) (layoutWidth / 4.4f),
                            (int) (layoutHeight / 7.5f),
                            (int) (layoutWidth / 2.8f),
                            (layoutHeight / 3));

                    break;
                // Unlisted layouts only set the photo margins; cancelLayout keeps whatever margins
                // the previous call gave it.
                default:
                    photoLayoutParams.setMargins(layoutWidth / 14,
                            layoutHeight / 4, layoutWidth / 18,
                            layoutHeight / 3);
                    break;
            }

            // A frame that failed to decode leaves the previous frame image and mainLayout size in
            // place, while the new margins are still applied below.
            if (frame != null) {
                frameImage.setImageBitmap(frame);
                resizePhotoLayout(layoutWidth, layoutHeight,
                        frame.getWidth(), frame.getHeight());

            }


            // Reassigning the params makes both views lay out again with the new margins.
            photoContainer.setLayoutParams(photoLayoutParams);
            cancelLayout.setLayoutParams(frameLayoutParams);


            photoContainer.invalidate();
            cancelLayout.invalidate();
            midLayout.invalidate();
            System.gc();
        }
    }

    @Override
    public void onItemClick(int position, ImageView view) {
        // Strip taps reuse the mode read from the launching intent.
        applyFrame(frameMode, position);
    }

    @Override
    public android.support.v7.app.ActionBar getSupportActionBar() {
        // Same delegation that AppCompatActivity itself performs.
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the gallery pick started by pickImage(1).
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                imageUri = data.getData();

                // get file path of the picked image
                String[] projection = {MediaStore.Images.Media.DATA};
                // Resolves the picked Uri to a file path through the MediaStore DATA column. When
                // the provider returns no cursor, no rows or no such column, imagePath stays null
                // and the pick is ignored.
                Cursor cursor = getContentResolver().query(imageUri,
                        projection, null, null, null);

                if (cursor != null) {
                    cursor.moveToFirst();
                }

                int columnIndex = 0;
                if (cursor != null) {
                    columnIndex = cursor.getColumnIndex(projection[0]);
                }
                imagePath = null;
                // The count and the column index are checked because an empty cursor has no row to
                // read after moveToFirst.
                if (cursor != null && cursor.getCount() > 0 && columnIndex >= 0) {
                    imagePath = cursor.getString(columnIndex);
                }

                if (cursor != null) {
                    cursor.close();
                }

                // decode the picked image
                if (imagePath != null) {
                    selectedBitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions into options and allocates no
                    // pixels, so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(imagePath, options);
                    // A 320x480 screen down-samples toward 400 pixels, any other screen toward
                    // 1000.
                    int maxSize = (deviceWidth == 320 && deviceHeight == 480) ? smallImageSize
                            : maxImageSize;
                    // Example: a 4000x3000 photo on a normal screen gives round(4000/1000) = 4, so
                    // it decodes at 1000x750.
                    options.inSampleSize = calculateInSampleSize(options, maxSize);
                    options.inJustDecodeBounds = false;

                    Bitmap result = null;
                    try {
                        // A decode failure, including OutOfMemoryError, is caught below, so a
                        // failed pick shows nothing rather than ending the activity.
                        result = BitmapFactory.decodeFile(imagePath, options);
                        int rotate = getExifRotation(this, imageUri,
                                imagePath);

                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotate);

                        // Applies the EXIF rotation with filtering. If this step runs out of
                        // memory, result keeps the unrotated decode, and that is what gets shown.
                        result = Bitmap.createBitmap(result, 0, 0,
                                result.getWidth(), result.getHeight(), matrix,
                                true);

                        // Short photos are stretched to a fixed size, ignoring their ratio. On a
                        // 1080x1920 screen, any photo at most 711 pixels tall becomes 240x711.
                        if (result.getHeight() <= (screenHeight / 2.7)) {

                            result = Bitmap.createScaledBitmap(result,
                                    (int) (screenWidth / 4.485f), (int) (screenHeight / 2.7f),
                                    false);
                        }

                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }

                    // If decodeFile returned null, the getWidth call threw and was caught, so
                    // result is null here and nothing is shown.
                    selectedBitmap = result;


                    if (selectedBitmap != null) {

                        // Shows the photo centered and cropped to fill, hides the add button and
                        // shows the cancel icon. On photoView, imageSet becomes true and
                        // matrixSaved is reset to false.
                        if (pickRequested == 1) {
                            photoView.setImageBitmap(selectedBitmap);
                            photoView.imageSet = true;
                            addImageButton.setVisibility(View.INVISIBLE);
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setLayoutParams(centerLayoutParams);
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            photoView.matrixSaved = false;
                            cancelIcon.setVisibility(View.VISIBLE);
                            photoView.invalidate();


                            // Preferences are private to the app and stored under preferenceName.
                            preferences = getSharedPreferences(preferenceName,
                                    Context.MODE_PRIVATE);


                            // The hint dialog appears after every pick until the close button
                            // stores false under "single_pht1"; the OK button only dismisses it.
                            if (preferences.getBoolean("single_pht1", true)) {

                                final Dialog dialog = new Dialog(this);

                                // one-time hint dialog showing an animated gif from the assets

                                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                // The requestFeature call above has to come before setContentView,
                                // since Android rejects feature requests once content is set.
                                dialog.setContentView(R.layout.custom_dialog_network);
                                // Not cancelable, so back presses and outside taps do not dismiss
                                // it; one of its two buttons must be used.
                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                WebView myWebView = (WebView)dialog.findViewById(R.id.message);

                                myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                                // The asset base URL lets the relative src gif.gif load from the
                                // app's assets folder.
                                myWebView.loadDataWithBaseURL("file:///android_asset/", "<html>\n" +
                                        "<body bgcolor=\"white\">\n" +
                                        "    <table width=\"100%\" height=\"100%\">\n" +
                                        "        <tr>\n" +
                                        "            <td align=\"center\" valign=\"center\">\n" +
                                        "                <img src=\"gif.gif\">\n" +
                                        "            </td>\n" +
                                        "        </tr>\n" +
                                        "    </table>\n" +
                                        "</body>", "text/html", "utf-8", "");


                                dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();
                                    }
                                });

                                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // commit writes synchronously, so the flag is stored
                                        // before the dialog closes.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("single_pht1", false);
                                        editor.commit();
                                        dialog.dismiss();
                                    }
                                });



                                dialog.show();

                            }


                        }
                    }
                }

            }
        }
        // A result for request code 10 only makes the add-image button visible again.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            addImageButton.setVisibility(View.VISIBLE);


        }
    }

    @Override
    public void onBackPressed() {

        // While the frames panel is open, back closes it and brings the background strip back
        // instead of leaving.
        if (framesView.getVisibility() == View.VISIBLE) {

            framesView.startAnimation(slideDownAnim);
            framesView.setVisibility(View.INVISIBLE);

            backgroundScroll.startAnimation(slideUpAnim);
            backgroundScroll.setVisibility(View.VISIBLE);

        } else {
            // When interstitialAd is present, a callback is registered first. Its body finishes
            // this activity, increments adShownCount, starts adTimer and passes adRequest back to
            // interstitialAd.
            if (SplashScreenActivity.interstitialAd != null) {
                SplashScreenActivity.interstitialAd.a(new a_2() {
                    @Override
                    public void a() {
                        super.a();
                        finish();
                        SplashScreenActivity.adShownCount++;
                        SplashScreenActivity.adTimer.start();
                        SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                finish();
            }
            // The inner branch runs when the timeout has not expired and adShownCount is 0, or
            // when it has expired and adShownCount is positive; otherwise the activity finishes at
            // once. Inside it, a null interstitialAd returns with no further calls, since finish
            // already ran above, and the result of interstitialAd.a() chooses between calling b()
            // and finishing.
            if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd == null) {
                    return;
                }
                if (SplashScreenActivity.interstitialAd.a()) {
                    SplashScreenActivity.interstitialAd.b();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupToolbar sets this same content view again right after.
        setContentView(R.layout.photoframe);
        setupToolbar();

        frameItems = new ArrayList<FrameState>();
        galleryView = (RecyclerView) findViewById(R.id.gallery);


        if (galleryView != null) {

            galleryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // Shows BackgroundData.frames as single frames and marks the item chosen on the
            // previous screen.
            FrameAdapter adapter = new FrameAdapter(this, BackgroundData.frames,
                    BackgroundData.FrameType.SINGLE);
            adapter.setSelectedPosition(Pht_BackgroundSelection.selectedItem);
            galleryView.setAdapter(adapter);
        }

        // get screen metrics

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives 154x274 thumbnails.
        thumbWidth = metrics.widthPixels / 7;
        thumbHeight = metrics.heightPixels / 7;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // screenWidth and screenHeight are set here, before any pick can reach onActivityResult.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        // find views after inflation


        displayMetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;

        rootView = (RelativeLayout) findViewById(R.id.rootview);
        optionButton = (ImageButton) findViewById(R.id.option);


        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_left_in);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_right_out);


        // find various views

        backgroundScroll = (LinearLayout) findViewById(R.id.background_scroll);
        framesView = (RelativeLayout) findViewById(R.id.frames_view);

        // Stored in a static field; resizePhotoLayout and captureView both read it through that
        // field.
        mainLayout = (RelativeLayout) findViewById(R.id.main_relative);


        scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale1);

        addImageButton = (ImageButton) findViewById(R.id.btn1);
        if (addImageButton != null) {
            addImageButton.startAnimation(scaleAnim);
        }
        photoView = (MyImageView) findViewById(R.id.img1);
        photoContainer = (RelativeLayout) findViewById(R.id.img1_lay);

        framesButton = (Button) findViewById(R.id.frames);
        stickersButton = (Button) findViewById(R.id.stickers);
        textButton = (Button) findViewById(R.id.text);
        settingsButton = (Button) findViewById(R.id.settings);

        // animation loaded
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);


        // center gravity layout parameter
        centerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Params the photo receives once a picture is set: fill the parent and center in it.
        centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        cancelIcon = (ImageView) findViewById(R.id.cancel);

        midLayout = (RelativeLayout) findViewById(R.id.midRelative);
        frameImage = (ImageView) findViewById(R.id.frame);


        targetSize = new Point();
        paint = new Paint();
        // targetSize is the display width divided by 1.4 and the height divided by 1.25, for
        // example 771x1536 on a 1080x1920 display.
        targetSize.set((int) (displayWidth / 1.4), (int) (displayHeight / 1.25));

        // get intent info

        frameMode = getIntent().getExtras().getInt("single");

        // Initial frame area; the layout listener below replaces it with midLayout's measured
        // size. The frameMode line above needs the launching intent to carry extras, because a
        // null getExtras() would throw there.
        screenMetrics = getResources().getDisplayMetrics();
        layoutWidth = screenMetrics.widthPixels;
        layoutHeight = screenMetrics.heightPixels;


        // Clears any selected text or sticker item first. Once photoView.imageSet is true, taps
        // are ignored; the cancel icon later installs a replacement listener.
        addImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Show image picker on add Image click
                if (TextActivity.frame1Handler != null)
                    TextActivity.frame1Handler.deselect();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.clearSelection();
                if (photoView.imageSet) {

                } else {
                    pickRequested = 1;
                    pickImage(1);
                }
            }
        });
        // Removes the photo and restores the add button. photoView.imageSet is not reset here, so
        // the original add listener would keep ignoring taps; the replacement installed below
        // starts a pick unconditionally.
        cancelIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedBitmap = null;
                photoView.setImageBitmap(null);
                addImageButton.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.INVISIBLE);
                addImageButton.setOnClickListener(new View.OnClickListener() {



                    @Override
                    public void onClick(View v) {
                        if (TextActivity.frame1Handler != null)
                            TextActivity.frame1Handler.deselect();
                        if (Sticker_frame.textTouchController != null)
                            Sticker_frame.textTouchController.clearSelection();
                        pickRequested = 1;
                        pickImage(1);


                    }



                });
            }
        });

        new ImageListAdapter(this, menuTitles, menuIcons);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Custom action bar view that holds the OK icon, the title and the help icon, shown inside
        // the support action bar.
        final View actionBarView = inflater.inflate(
                R.layout.my_actionbar1, null);

        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        okIcon = (ImageView) actionBarView
                .findViewById(R.id.oktextn);
        titleText = (TextView) actionBarView
                .findViewById(R.id.textn);
        titleText.setText("Single Love Frames");

        helpIcon = (ImageView) actionBarView
                .findViewById(R.id.help);
        actionBarLayout = (LinearLayout) actionBarView
                .findViewById(R.id.custom_actionbar);
        // cancelLayout has to be found here, before the layout listener calls applyFrame, which
        // sets its params.
        cancelLayout = (RelativeLayout) findViewById(R.id.cancell);

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridColumns = 2;
                gridRows = 2;

                final Dialog dialog = new Dialog(Photoframe1.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.help_collage);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

                final ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Full-screen help dialog, centered, with a 0.8 dim behind it; screenBrightness 1
                // sets this window to full brightness while it is shown.
                dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setGravity(Gravity.CENTER);

                WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
                windowParams.dimAmount = 0.8f;
                windowParams.screenBrightness = 1f;
                dialog.getWindow().setAttributes(windowParams);
                dialog.show();
            }
        });

        // Saves the current composition: it clears the selections, snapshots mainLayout, writes
        // the snapshot to a file and opens SaveImage with the path.
        okIcon
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (TextActivity.frame1Handler != null)
                            TextActivity.frame1Handler.deselect();
                        if (Sticker_frame.textTouchController != null)
                            Sticker_frame.textTouchController.clearSelection();
                        Intent saveIntent;
                        // The snapshot is taken at tap time and kept in a field, so the deferred
                        // callback saves this same image even if the views change later.
                        snapshot = captureView(mainLayout);
                        // Without an interstitialAd, the image is saved and SaveImage opened at
                        // once. Otherwise a callback is registered that saves, opens SaveImage,
                        // increments adShownCount, starts adTimer and passes adRequest back.
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.a(new a_2() {
                                @Override
                                public void a() {
                                    super.a();
                                    Intent saveIntent = new Intent(Photoframe1.this, SaveImage.class);
                                    saveIntent.putExtra("filepath", saveBitmap(snapshot));
                                    startActivity(saveIntent);
                                    SplashScreenActivity.adShownCount++;
                                    SplashScreenActivity.adTimer.start();
                                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            saveIntent = new Intent(Photoframe1.this, SaveImage.class);
                            saveIntent.putExtra("filepath", saveBitmap(snapshot));
                            Photoframe1.this.startActivity(saveIntent);
                            return;
                        }
                        // Same timeout and adShownCount test as in onBackPressed. When the test
                        // fails, or interstitialAd.a() returns false, the image is saved
                        // immediately. When a() returns true, only b() is called here and saving
                        // is left to the registered callback.
                        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                            } else if (SplashScreenActivity.interstitialAd.a()) {
                                SplashScreenActivity.interstitialAd.b();
                            } else {
                                saveIntent = new Intent(Photoframe1.this, SaveImage.class);

                                saveIntent.putExtra("filepath", saveBitmap(snapshot));
                                Photoframe1.this.startActivity(saveIntent);
                            }
                        } else {
                            saveIntent = new Intent(Photoframe1.this, SaveImage.class);

                            saveIntent.putExtra("filepath", saveBitmap(snapshot));
                            Photoframe1.this.startActivity(saveIntent);
                        }
                    }
                });


        // Tapping empty space in the frame area clears text and sticker selections.
        midLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextActivity.frame1Handler != null)
                    TextActivity.frame1Handler.deselect();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.clearSelection();


            }
        });

        // load frames
        loadFrameItems();


        // show frames

        framesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextActivity.frame1Handler != null)
                    TextActivity.frame1Handler.deselect();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.clearSelection();
                // Opens the frames panel in place of the background strip; onBackPressed reverses
                // this swap.
                actionCode = 25;

                optionButton.setVisibility(View.INVISIBLE);
                backgroundScroll.startAnimation(slideDownAnim);
                backgroundScroll.setVisibility(View.INVISIBLE);
                framesView.startAnimation(slideUpAnim);
                framesView.setVisibility(View.VISIBLE);

            }
        });


        stickersButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextActivity.frame1Handler != null)
                    TextActivity.frame1Handler.deselect();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.clearSelection();
                // The stickers button opens TextActivity with textMode set to 1, and the text
                // button below opens Sticker_frame with stickerMode set to 3; both values are
                // public and static.
                textMode = 1;
                Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                startActivity(intent);

            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextActivity.frame1Handler != null)
                    TextActivity.frame1Handler.deselect();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.clearSelection();
                stickerMode = 3;
                Intent intent = new Intent(getApplicationContext(), Sticker_frame.class);
                startActivity(intent);

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextActivity.frame1Handler != null)
                    TextActivity.frame1Handler.deselect();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.clearSelection();
                Intent intent = new Intent(getApplicationContext(), Love_Photo_Frames_Settings_Activity.class);
                startActivity(intent);

            }
        });


        // Resets the area to the screen size again; this only matters until the listener below
        // measures midLayout.
        screenMetrics = getResources().getDisplayMetrics();
        layoutWidth = screenMetrics.widthPixels;
        layoutHeight = screenMetrics.heightPixels;


        // These two params objects are created once and reused by applyFrame, which only changes
        // their margins; they must exist before the layout listener fires.
        photoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        frameLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Waits for the first layout pass so that midLayout has a measured size, removes itself so
        // it runs once, then applies the frame chosen on the previous screen. Run earlier,
        // midLayout would measure 0 and every margin would be 0.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Ensure you call it only once :
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Get layout width and height
                layoutHeight = midLayout.getMeasuredHeight();
                // photoSizeParams starts at the full measured area, and resizePhotoLayout replaces
                // it when a frame loads.
                layoutWidth = midLayout.getMeasuredWidth();
                photoSizeParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
                // Pht_BackgroundSelection.selectedItem is the strip position chosen on the
                // previous screen; the same value marks the selected adapter item.
                applyFrame(frameMode, Pht_BackgroundSelection.selectedItem);

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back key, including closing the frames panel.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        // super still runs afterwards for every item, including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Same delegation that AppCompatActivity performs; setupToolbar installs the toolbar
        // through it.
        getDelegate().setSupportActionBar(toolbar);
    }
}

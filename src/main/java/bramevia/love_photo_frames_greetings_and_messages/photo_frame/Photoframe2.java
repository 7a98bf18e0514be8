/*
 * Runs a two-photo frame editor: a frame picture sits over two photo slots, the user fills each
 * slot from the gallery, and the composed view is saved as a JPEG whose path is handed to
 * SaveImage. onCreate builds the views and listeners, and loadFrames fills frameList. Once the
 * root layout has been laid out, a one-shot listener measures midLayout and calls applyFrame with
 * the position stored in Pht_double_BackgroundSelection. applyFrame decodes the frame, sets the
 * margins of the slots and cancel areas for that layout number, and calls fitFrameSize to size
 * mainLayout. Frame picks from the horizontal gallery arrive through onItemClick and go through
 * applyFrame in the same way.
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
import android.preference.PreferenceManager;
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

import bramevia.love_photo_frames_greetings_and_messages.BackgroundData;
import bramevia.love_photo_frames_greetings_and_messages.FrameAdapter;
import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SaveImage;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Pht_double_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Sticker_frame;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.TextActivity;

import com.google.android.gms.ads.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * An activity that also receives frame clicks from FrameAdapter, because it implements
 * FrameSelectedListener. Many of its views and flags are public static fields, so they outlive any
 * one instance and can be reached through the class from other classes.
 */
public class Photoframe2 extends AppCompatActivity implements FrameAdapter.FrameSelectedListener
{
    private RecyclerView galleryView;
    /**
     * One FrameState per entry of BackgroundData.frames, in the same order. The adapter position
     * passed to onItemClick is used directly as an index into this list.
     */
    private ArrayList<FrameState> frameList;
    /**
     * Set from the gallery result in onActivityResult. It is passed to getExifRotation along with
     * the file path.
     */
    private Uri selectedUri;
    /**
     * File path of the picked image, read from the MediaStore DATA column. It stays null when the
     * query yields no row or no such column, and then the pick is ignored.
     */
    private String selectedPath;


    /**
     * Wraps each BackgroundData.frames entry in a FrameState, with the flag true and the entry as
     * its value. It must run before applyFrame, which reads frameList.get(id). onCreate calls it
     * before the layout listener that first applies a frame is registered.
     */
    private void loadFrames() {
        for (int i = 0; i < BackgroundData.frames.length; i++) {
            try {
                FrameState state = new FrameState();
                state.setState(true, BackgroundData.frames[i]);
                frameList.add(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * One seventh of the display size, set in onCreate. On a 1080x1920 display tileWidth is 154
     * and tileHeight is 274.
     */
    static int tileWidth;
    static int tileHeight;
    /**
     * Display size from the application context's metrics. It is used only to compute targetSize.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Panel holding the frame gallery. The frames button shows it in place of backgroundScroll,
     * and back swaps the two again.
     */
    RelativeLayout framesView ;
    private Animation slideLeftIn;
    private Animation slideRightOut;
    /**
     * Static holders for the editor layouts. mainLayout is both the view that fitFrameSize resizes
     * and the view that captureView renders into the saved image.
     */
    public static RelativeLayout frameLayout;
    private RelativeLayout rootLayout;
    public static RelativeLayout mainLayout;
    /**
     * Set to 3 by the text button just before it starts Sticker_frame.
     */
    public static int stickerMode;
    /**
     * Set to 1 by the stickers button just before it starts TextActivity.
     */
    public static int textMode;
    public ImageButton pickButton1;
    public ImageButton pickButton2;
    static ImageView frameView;
    static ImageView cancelView;
    static ImageView cancelView2;
    Animation scaleAnim;
    /**
     * The last decoded gallery image. It is shared by both slots, and either cancel icon sets it
     * back to null.
     */
    static Bitmap pickedBitmap;
    /**
     * Area that applyFrame and fitFrameSize work in. It starts as the display size and is replaced
     * by midLayout's measured size when the first layout pass finishes.
     */
    private int screenWidthPx;
    private int screenHeightPx;
    public static RelativeLayout midLayout;
    /**
     * Slot views. imageSet tells whether a photo has been placed, and the slot click handlers
     * refuse to open the picker while it is true. matrixSaved is set to false on every new pick.
     */
    static MyImageView image1View;
    static MyImageView image2View;
    public static RelativeLayout cancelLayout1;
    public static RelativeLayout cancelLayout2;
    private RelativeLayout img2Layout;
    private RelativeLayout img1Layout;
    /**
     * Layout params that are created once and reused on every applyFrame call. Each switch case
     * overwrites only the margins it sets, so any param a case skips keeps the margins from the
     * previous call.
     */
    private RelativeLayout.LayoutParams img1Params;
    private RelativeLayout.LayoutParams img2Params;
    private RelativeLayout.LayoutParams cancelParams1;
    private RelativeLayout.LayoutParams cancelParams2;

    Button framesButton;
    Button stickersButton;
    public static Animation slideUpAnim;
    public static Animation slideDownAnim;
    Button textButton;
    Button settingsButton;
    /**
     * Value of the "single" intent extra, which is 0 when the extra is absent. Only the value 1
     * makes applyFrame change the slot and cancel margins.
     */
    int singleFlag;
    /**
     * Name of the private preference file that holds the "single_pht1" flag for the tip dialog.
     */
    public final String preferenceName = "MyPreference";
    private String savedFileName;
    /**
     * Starts as the default shared preferences. onActivityResult reassigns it to the
     * "MyPreference" file before showing the tip dialog, so the dialog's close button writes into
     * that file.
     */
    private SharedPreferences prefs;
    /**
     * Assigned only when singleFlag is 1.
     */
    private String singleKey;
    private String singleFolder = null;
    /**
     * Slot (1 or 2) that the next gallery result goes into. The request code is 1 for both slots,
     * so this field alone decides where the image lands.
     */
    private int pickTarget = 0;
    ImageView okButton;
    private TextView titleText;
    private LinearLayout actionBarLayout;
    ImageView helpButton;

    private LinearLayout.LayoutParams frameParams;
    private DisplayMetrics metrics;

    /**
     * Set to 25 when the frames panel opens and to 27 when the OK button is tapped.
     */
    public static int actionCode;
    LinearLayout backgroundScroll;
    /**
     * Parallel arrays: menuIcons[i] is the icon for menuItems[i].
     */
    String[] menuItems = {"Set Wallpaper", "Save to gallery", "Share Image "};
    Integer[] menuIcons = {R.drawable.ic_wallpaper_black_24dp, R.drawable.ic_inbox_24dp, R.drawable.ic_share_black_24dp};
    /**
     * The help button resets both of these to 2.
     */
    int selectedRows = 2, selectedCols = 2;


    Bitmap tempBitmap=null;


    /**
     * Writes the bitmap as a quality-100 JPEG named "Image-<current millis>.jpg" into a fixed
     * folder under external storage, creating the folder first. It asks the media scanner to index
     * the file and returns the absolute path. A failed write is only printed, and the path is
     * returned anyway.
     */
    private String saveBitmap(Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love Photo Frames Editor/");
        myDir.mkdirs();
        savedFileName = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, savedFileName);
        // Two saves within the same millisecond produce the same name, and the older file is
        // removed before the new one is written.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan lets gallery apps list the new file. The empty callback means nothing waits for
        // the scan to finish.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return file.getAbsolutePath();

    }

    /**
     * Sets the content view again and installs the toolbar as the support action bar, with home,
     * title and up shown. Because setContentView replaces the view tree, every findViewById in
     * onCreate comes after this call.
     */
    private void setupToolbar(){

        setContentView(R.layout.photoframes2);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP);

        Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // Tints the back arrow white. SRC_ATOP keeps the icon's own transparency.
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

    }


    /**
     * Both overrides only forward to the AppCompat delegate.
     */
    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar's up arrow through onBackPressed, so it first closes the frames panel
        // when that panel is open.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Set in onCreate to about 71% of the display width and 80% of its height.
     */
    Point targetSize;
    Paint paint;
    /**
     * Static scale value that starts at 1.0.
     */
    public static float zoomScale=1.0f;
    DisplayMetrics displayMetrics;
    /**
     * Image of mainLayout captured when OK is tapped. It is later written to disk by saveBitmap.
     */
    Bitmap savedBitmap;

    @Override
    public void onItemClick(final int position, ImageView view) {

        applyFrame(singleFlag, position);


    }

    // Sizes the main layout so the frame image keeps its aspect ratio inside the available area
    private void fitFrameSize(int screenWidthPx, int screenHeightPx, int frameWidth, int frameHeight) {
        // Both sides are smaller than the area, so the frame is scaled up. In a portrait area of
        // 1080x1500, a 500x800 frame has ratio 0.625: the height becomes min(1500, 1728) = 1500
        // and the width 937.
        if(frameWidth<screenWidthPx && frameHeight<screenHeightPx){
            if(screenWidthPx<screenHeightPx){
                if(frameWidth<frameHeight){
                    float ratio=(float)frameWidth/frameHeight;
                    frameHeight=Math.min(screenHeightPx,(int)(screenWidthPx/ratio));
                    frameWidth= (int) (ratio*frameHeight);
                }else if(frameWidth>frameHeight){
                    float ratio=(float)frameHeight/frameWidth;
                    frameHeight= (int) (ratio*screenWidthPx);
                    frameWidth=screenWidthPx;
                }else{
                    frameWidth=screenWidthPx;
                    frameHeight=screenWidthPx;
                }
            }else if(screenWidthPx>screenHeightPx){
                if(frameWidth>frameHeight){
                    float ratio=(float)frameHeight/frameWidth;
                    frameHeight= (int) (ratio*screenWidthPx);
                    frameWidth=screenWidthPx;
                }else if(frameWidth<frameHeight){
                    float ratio=(float)frameWidth/frameHeight;
                    frameWidth= (int) (ratio*screenHeightPx);
                    frameHeight=screenHeightPx;
                }else{
                    int side=Math.min(screenWidthPx,screenHeightPx);
                    frameWidth=side;
                    frameHeight=side;
                }
            }else{
                int side=Math.min(screenWidthPx,screenHeightPx);
                frameWidth=side;
                frameHeight=side;
            }
        } else if(frameWidth==screenWidthPx || frameHeight==screenHeightPx){
            if(frameWidth!=screenWidthPx || frameHeight!=screenHeightPx){
                // The height matches and the width is larger, so the frame is scaled down to the
                // area width.
                if(frameWidth!=screenWidthPx){
                    if(frameWidth>screenWidthPx){
                        float ratio=(float)frameHeight/frameWidth;
                        frameHeight=(int)(ratio*screenWidthPx);
                        frameWidth=screenWidthPx;
                    }else{
                        //do nothing frame size is ok
                    }
                }else{
                    // The width matches. A taller frame is scaled to the area height: 1080x2000 in
                    // 1080x1500 gives ratio 0.54 and a result of 810x1500.
                    if(frameHeight>screenHeightPx){
                        float ratio=(float)frameWidth/frameHeight;
                        frameWidth=(int)(ratio*screenHeightPx);
                        frameHeight=screenHeightPx;
                    }else{
                        //frame is ok
                    }
                }
            }
        }else{
            // At least one side exceeds the area and neither equals it. A portrait frame is fitted
            // to the area height, or to its width where it would be wider, a landscape frame to the
            // width, and a square frame to the shorter side. Area 1080x1500 with frame 2000x1000:
            // ratio 0.5, result 1080x540.
            if(frameWidth<frameHeight){
                float ratio=(float)frameWidth/frameHeight;
                frameHeight=Math.min(screenHeightPx,(int)(screenWidthPx/ratio));
                frameWidth=(int)(ratio*frameHeight);
            }else if(frameWidth>frameHeight){
                float ratio=(float)frameHeight/frameWidth;
                frameHeight=(int)(ratio*screenWidthPx);
                frameWidth=screenWidthPx;
            }else {
                int side=Math.min(screenWidthPx,screenHeightPx);
                frameHeight=side;
                frameWidth=side;
            }
        }

        // Stores the result in frameParams, replacing the params the layout listener made, and
        // resizes mainLayout, which is the view later captured for saving.
        frameParams = new LinearLayout.LayoutParams(frameWidth,frameHeight);
        mainLayout.setLayoutParams(frameParams);

        mainLayout.invalidate();
    }


    /**
     * Opens a chooser for an ACTION_PICK of any image type. The result arrives in onActivityResult
     * with this request code, and every caller in the class passes 1.
     */
    private void pickImage(int id) {
        Intent openGalleryIntent = new Intent();
        openGalleryIntent.setType("image/*");
        openGalleryIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(openGalleryIntent, "Select Picture"), id);

    }

    /**
     * Turns the EXIF orientation of the file at imagePath into clockwise degrees. Tags 90, 180 and
     * 270 map to those values. Normal, flipped, missing or unreadable orientations give 0, and so
     * does any exception. The uri is used only for notifyChange.
     */
    public int getExifRotation(Context context, Uri uri, String imagePath){

        int rotate = 0;

        try {
            context.getContentResolver().notifyChange(uri, null);
            File imageFile = new File(imagePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. It returns null for a null
     * view, or when creation fails, for example when the size is zero, which createBitmap rejects.
     */
    public Bitmap captureView(View view)
    {

        // The pick buttons are hidden so the placeholders don't appear in the captured image. This
        // method doesn't show them again.
        pickButton1.setVisibility(View.INVISIBLE);
        pickButton2.setVisibility(View.INVISIBLE);

        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } catch (Exception e) {
            }
        }
        // Only a hint to the runtime to reclaim memory after the large allocation.
        System.gc();
        return bitmap;

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for request code 1 is handled. Cancelled picks and
        // other codes leave the slots unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    selectedUri = data.getData();

                    String[] projection = {MediaStore.Images.Media.DATA};

                    // Looks up the file path through the MediaStore DATA column. A null cursor, an
                    // empty cursor or a missing column leaves selectedPath null, and the whole
                    // pick is dropped.
                    Cursor cursor = getContentResolver().query(selectedUri,projection, null, null, null);
                    if(cursor!=null) {
                        cursor.moveToFirst();
                    }

                    int columnIndex = 0;
                    if (cursor != null) {
                        columnIndex = cursor.getColumnIndex(projection[0]);
                    }
                    selectedPath = null;
                    if (cursor != null && cursor.getCount() > 0 && columnIndex >= 0) {
                        selectedPath = cursor.getString(columnIndex);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (selectedPath != null) {
                        pickedBitmap=null;

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at half width and half height, which is a quarter of the pixels.
                        // A 4000x3000 photo loads as 2000x1500.
                        options.inSampleSize=2;
                        try{
                            pickedBitmap= BitmapFactory.decodeFile(selectedPath,options);
                            int angle = getExifRotation(Photoframe2.this,selectedUri,selectedPath);
                            Matrix mat = new Matrix();
                            mat.postRotate(angle);
                            // Rotates the image upright by the EXIF angle. With 90 degrees,
                            // 2000x1500 becomes 1500x2000. If decodeFile returned null, getWidth
                            // throws, the exception is caught, and pickedBitmap stays null.
                            pickedBitmap = Bitmap.createBitmap(pickedBitmap,0,0,pickedBitmap.getWidth(),pickedBitmap.getHeight(),mat,true);

                        }
                        catch(OutOfMemoryError | Exception e){
                            e.printStackTrace();
                        }
                        if (pickedBitmap != null) {
                            // Fills slot 1: marks it set, hides the placeholder, crops to fill,
                            // makes the view fill its container through fullParams, and shows the
                            // cancel icon.
                            if (pickTarget == 1) {
                                image1View.setImageBitmap(pickedBitmap);
                                image1View.imageSet = true;
                                pickButton1.setVisibility(View.INVISIBLE);
                                image1View.setVisibility(View.VISIBLE);
                                image1View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                image1View.matrixSaved = false;
                                image1View.setLayoutParams(fullParams);
                                cancelView.setVisibility(View.VISIBLE);
                                image1View.invalidate();
                                // The tip dialog appears on each pick for as long as "single_pht1"
                                // is true, which is the default. OK only dismisses it. Close
                                // stores false with commit, so the tip stops appearing.
                                prefs = getSharedPreferences(
                                        preferenceName, Context.MODE_PRIVATE);
                                if (prefs.getBoolean("single_pht1", true)) {
                                    final Dialog dialog = new Dialog(Photoframe2.this);
                                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                                    dialog.setContentView(R.layout.custom_dialog_network);
                                    dialog.setCancelable(false);

                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    WebView webView = (WebView) dialog.findViewById(R.id.message);
                                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                                    String html = "<html>\n" + "<body bgcolor=\"white\">\n" + "    <table width=\"100%\" height=\"100%\">\n" + "        <tr>\n" + "            <td align=\"center\" valign=\"center\">\n" + "                <img src=\"gif.gif\">\n" + "            </td>\n" + "        </tr>\n" + "    </table>\n" + "</body>";
                                    webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");

                                    View buttonOk = dialog.findViewById(R.id.ok);
                                    buttonOk.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            dialog.dismiss();

                                        }
                                    });

                                    View buttonCancel = dialog.findViewById(R.id.close);
                                    buttonCancel.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("single_pht1", false);
                                            editor.commit();
                                            dialog.dismiss();

                                        }
                                    });
                                    dialog.show();
                                }
                            }
                            // Same steps for slot 2. It reads and writes the same "single_pht1"
                            // key, so closing the tip from either slot stops it for both.
                            if (pickTarget == 2) {
                                image2View.setImageBitmap(pickedBitmap);
                                image2View.imageSet = true;
                                pickButton2.setVisibility(View.INVISIBLE);
                                image2View.setVisibility(View.VISIBLE);
                                image2View.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                image2View.matrixSaved = false;
                                image2View.setLayoutParams(fullParams);
                                cancelView2.setVisibility(View.VISIBLE);
                                image2View.invalidate();
                                prefs = getSharedPreferences(
                                        preferenceName, Context.MODE_PRIVATE);
                                if (prefs.getBoolean("single_pht1", true)) {
                                    final Dialog dialog = new Dialog(Photoframe2.this);
                                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                                    dialog.setContentView(R.layout.custom_dialog_network);
                                    dialog.setCancelable(false);

                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    WebView webView = (WebView) dialog.findViewById(R.id.message);
                                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                                    String html = "<html>\n" + "<body bgcolor=\"white\">\n" + "    <table width=\"100%\" height=\"100%\">\n" + "        <tr>\n" + "            <td align=\"center\" valign=\"center\">\n" + "                <img src=\"gif.gif\">\n" + "            </td>\n" + "        </tr>\n" + "    </table>\n" + "</body>";
                                    webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");

                                    View buttonOk = dialog.findViewById(R.id.ok);
                                    buttonOk.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            dialog.dismiss();

                                        }
                                    });

                                    View buttonCancel = dialog.findViewById(R.id.close);
                                    buttonCancel.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            SharedPreferences.Editor editor = prefs.edit();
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
        }
    }


    @Override
    public void onBackPressed() {

        // When the frames panel is open, back only swaps it out for backgroundScroll with slide
        // animations, and the activity stays.
        if(framesView.getVisibility() == View.VISIBLE){
            framesView.startAnimation(slideDownAnim);
            framesView.setVisibility(View.INVISIBLE);
            backgroundScroll.startAnimation(slideUpAnim);
            backgroundScroll.setVisibility(View.VISIBLE);
        }else{
            // With SplashScreenActivity.interstitialAd present, this registers a callback. Its a()
            // override finishes this activity, increments adShownCount, starts adTimer and passes
            // adRequest to interstitialAd.
            if (SplashScreenActivity.interstitialAd != null) {
                SplashScreenActivity.interstitialAd.a(new a_2() {
                    @Override
                    public void a() {
                        super.a();
                        Photoframe2.this.finish();
                        SplashScreenActivity.adShownCount += 1;
                        SplashScreenActivity.adTimer.start();
                        SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                Photoframe2.this.finish();
            }
            // This applies while the timeout hasn't expired and no count is recorded yet, or after
            // expiry once the count is positive. In that case, if interstitialAd.a() returns true,
            // b() is called and the method returns early, leaving finish to the registered
            // callback. Otherwise it falls through to finish().
            if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) ||
                    (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd == null) {
                    return;
                }
                if (SplashScreenActivity.interstitialAd.a()) {
                    SplashScreenActivity.interstitialAd.b();
                    return;
                }
            }
            finish();

        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupToolbar sets the same layout again, and all view lookups below use that tree.
        setContentView(R.layout.photoframes2);
        setupToolbar();
        // Must exist before loadFrames fills it and before applyFrame reads from it.
        frameList = new ArrayList<FrameState>();

        galleryView=(RecyclerView)findViewById(R.id.gallery);
        if(galleryView != null) {
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
            galleryView.setLayoutManager(layoutManager);

            // The adapter gets the same frames array that loadFrames wraps, so adapter positions
            // match frameList indices. It highlights Pht_double_BackgroundSelection.savedPosition,
            // the same position the layout listener later applies.
            FrameAdapter adapter=new FrameAdapter(this,BackgroundData.frames,BackgroundData.FrameType.DOUBLE);
            adapter.setSelectedPosition(Pht_double_BackgroundSelection.savedPosition);

            galleryView.setAdapter(adapter);
        }

        DisplayMetrics displayMetric = getResources().getDisplayMetrics();

        tileWidth = displayMetric.widthPixels/7;
        tileHeight = displayMetric.heightPixels/7;

        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        rootLayout = (RelativeLayout) findViewById(R.id.rootview);
        slideLeftIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_left_in);
        slideRightOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_right_out);

        backgroundScroll = (LinearLayout) findViewById(R.id.background_scroll);
        framesView = (RelativeLayout) findViewById(R.id.frames_view);
        frameLayout = (RelativeLayout) this.findViewById(R.id.framelayout);



        mainLayout = (RelativeLayout) this.findViewById(R.id.main_relative);

        pickButton1 = (ImageButton) findViewById(R.id.btn1);
        pickButton2 = (ImageButton) findViewById(R.id.btn2);
        scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale1);
        // Both buttons share one Animation instance, so they run the same timing.
        pickButton1.startAnimation(scaleAnim);
        pickButton2.startAnimation(scaleAnim);


        image1View = (MyImageView) findViewById(R.id.img1);
        image2View = (MyImageView) findViewById(R.id.img2);
        cancelLayout1 = (RelativeLayout) findViewById(R.id.cancell);
        cancelLayout2 = (RelativeLayout) findViewById(R.id.cancell2);
        img1Layout = (RelativeLayout) findViewById(R.id.img1_lay);
        img2Layout = (RelativeLayout) findViewById(R.id.img2_lay);

        framesButton = (Button) findViewById(R.id.frames);
        stickersButton = (Button) findViewById(R.id.stickers);
        textButton = (Button) findViewById(R.id.text);
        settingsButton = (Button) findViewById(R.id.settings);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
       slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(),
               R.anim.slide_up);
       slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        // Full-size params centered in the parent. Each slot view switches to these when a photo
        // is placed in it.
        fullParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        midLayout = (RelativeLayout)findViewById(R.id.midRelative);

        frameView = (ImageView)findViewById(R.id.frame);
        cancelView = (ImageView)findViewById(R.id.cancel);
        cancelView2=(ImageView)findViewById(R.id.cancel2);
        targetSize = new Point();
        paint = new Paint();
        // On a 1080x1920 display this sets targetSize to 771x1536.
        targetSize.set((int)(screenWidth / 1.4),
                (int)(screenHeight / 1.25));
// getInt returns 0 when "single" is absent, and then singleFolder and singleKey stay unset.
Bundle extras = getIntent().getExtras();
        singleFlag=extras.getInt("single");
        if (singleFlag!=0){
            if (singleFlag==1){
                singleFolder="/LoveFrames/.single";
                singleKey="single";
            }
        }

        // Display size as a first value. The layout listener replaces it with midLayout's measured
        // size before any frame is applied.
        metrics = getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;

        // Every tap handler first hides the text controls and clears the sticker selection when
        // those static objects exist, so no overlay stays selected. A slot tap then opens the
        // picker only while the slot has no image.
        img1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                if(image1View.imageSet){
                    return;
                }
                pickTarget = 1;
                pickImage(1);

            }
        });
        // Slot 2 also passes request code 1. It is pickTarget = 2 that routes the result into slot
        // 2.
        img2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                if(image2View.imageSet){
                    return;
                }
                pickTarget = 2;
                pickImage(1);
            }
        });

        pickButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                if(image1View.imageSet){
                    return;
                }
                pickTarget = 1;
                pickImage(1);
            }
        });
        pickButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                if(image2View.imageSet){
                    return;
                }
                pickTarget = 2;
                pickImage(1);
            }
        });
        // Empties slot 2: clears the shared pickedBitmap and imageSet, shows the placeholder and
        // hides the image and the cancel icon. It then installs new handlers on the slot container
        // and button that set pickTarget to 2 and open the picker.
        cancelView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickedBitmap = null;
                image2View.imageSet = false;
                image2View.invalidate();
                pickButton2.setVisibility(View.VISIBLE);
                image2View.setVisibility(View.GONE);
                cancelView2.setVisibility(View.INVISIBLE);
                img2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextActivity.frame2Handler!=null){
                            TextActivity.frame2Handler.hideControls();

                        }
                        if(Sticker_frame.textTouchController!=null){
                            Sticker_frame.textTouchController.clearSelection();
                        }
                        pickTarget = 2;
                        pickImage(1);
                    }
                });

                pickButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextActivity.frame2Handler!=null){
                            TextActivity.frame2Handler.hideControls();

                        }
                        if(Sticker_frame.textTouchController!=null){
                            Sticker_frame.textTouchController.clearSelection();
                        }
                        pickTarget = 2;
                        pickImage(1);
                    }
                });
            }
        });
        // The same reset for slot 1, with handlers that set pickTarget to 1.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickedBitmap = null;
                image1View.imageSet = false;
                image1View.invalidate();
                pickButton1.setVisibility(View.VISIBLE);
                image1View.setVisibility(View.GONE);
                cancelView.setVisibility(View.INVISIBLE);

                img1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextActivity.frame2Handler!=null){
                            TextActivity.frame2Handler.hideControls();

                        }
                        if(Sticker_frame.textTouchController!=null){
                            Sticker_frame.textTouchController.clearSelection();
                        }
                        pickTarget = 1;
                        pickImage(1);
                    }
                });

                pickButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextActivity.frame2Handler!=null){
                            TextActivity.frame2Handler.hideControls();

                        }
                        if(Sticker_frame.textTouchController!=null){
                            Sticker_frame.textTouchController.clearSelection();
                        }
                        pickTarget = 1;
                        pickImage(1);
                    }
                });
            }
        });
        // Custom action bar view holding the OK button, the title and the help icon, shown next to
        // the toolbar's home and title.
        View customView = LayoutInflater.from(Photoframe2.this).inflate(R.layout.my_actionbar1, null);
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        okButton=(ImageView)customView.findViewById(R.id.oktextn);

        titleText=(TextView)customView.findViewById(R.id.textn);
        titleText.setText("Love Double Frames");
        helpButton=(ImageView)customView.findViewById(R.id.help);
        actionBarLayout = (LinearLayout)customView.findViewById(R.id.custom_actionbar);


        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                // Opening help hides both cancel icons and resets the row and column counts to 2.
                cancelView.setVisibility(View.INVISIBLE);
                cancelView2.setVisibility(View.INVISIBLE);
                selectedRows=2;
                selectedCols=2;
                    final Dialog dialog = new Dialog(Photoframe2.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.help_collage);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);

                    ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);
                    closeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog fills the screen, dims what is behind it to 0.8 and forces full
                    // screen brightness while it shows.
                    dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.dimAmount = 0.8f;
                    lp.screenBrightness = 1.0f;
                    dialog.getWindow().setAttributes(lp);
                    dialog.show();
                }
        });

        okButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Overlays are cleared before the capture so that selection handles aren't drawn
                // into the saved image.
                actionCode=27;
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                savedBitmap = captureView(mainLayout);

                // With interstitialAd present, saving and starting SaveImage is attached to the
                // a() callback. Without it, the image is saved and SaveImage opened at once, and
                // the handler returns.
                if(SplashScreenActivity.interstitialAd!=null) {
                    SplashScreenActivity.interstitialAd.a(new a_2() {
                        @Override
                        public void a() {
                            super.a();
                            Intent saveIntent = new Intent(Photoframe2.this, SaveImage.class);
                            saveIntent.putExtra("filepath", saveBitmap(savedBitmap));
                            startActivity(saveIntent);
                            SplashScreenActivity.adShownCount += 1;
                            SplashScreenActivity.adTimer.start();
                            SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                        }
                    });
                }else{
                    Intent saveIntent = new Intent(Photoframe2.this, SaveImage.class);
                    saveIntent.putExtra("filepath", saveBitmap(savedBitmap));
                    startActivity(saveIntent);
                    return;
                }

                // Same gate as in onBackPressed. When interstitialAd.a() is true, b() is called
                // and saving is left to the callback. Otherwise the capture is saved and SaveImage
                // started right here.
                if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) ||
                        (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0 )) {
                    if (SplashScreenActivity.interstitialAd == null) {
                        return;
                    }
                    if (SplashScreenActivity.interstitialAd.a()) {
                        SplashScreenActivity.interstitialAd.b();
                        return;
                    }
                }
                Intent saveIntent = new Intent(Photoframe2.this, SaveImage.class);
                saveIntent.putExtra("filepath", saveBitmap(savedBitmap));
                startActivity(saveIntent);

            }
        });


        // Tapping the empty area around the frame clears text and sticker selections without
        // picking an image.
        midLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
            }
        });
        // Filled before the layout listener is registered, so the first applyFrame finds every
        // frame.
        loadFrames();
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                // Swaps backgroundScroll for the frames panel. Back, or the toolbar arrow,
                // reverses the swap.
                actionCode=25;
                backgroundScroll.startAnimation(slideDownAnim);
                backgroundScroll.setVisibility(View.INVISIBLE);
                framesView.startAnimation(slideUpAnim);
                framesView.setVisibility(View.VISIBLE);
            }

        });

        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelView.setVisibility(View.INVISIBLE);
                cancelView2.setVisibility(View.INVISIBLE);
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                // This button sets textMode to 1 and starts TextActivity.
                textMode=1;

                Intent textActivity=new Intent(getApplicationContext(),TextActivity.class);

                startActivity(textActivity);
            }
        });
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelView.setVisibility(View.INVISIBLE);
                cancelView2.setVisibility(View.INVISIBLE);
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }

                // This button sets stickerMode to 3 and starts Sticker_frame.
                stickerMode=3;
                Intent stickers=new Intent(getApplicationContext(),Sticker_frame.class);
                startActivity(stickers);

            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextActivity.frame2Handler!=null){
                    TextActivity.frame2Handler.hideControls();

                }
                if(Sticker_frame.textTouchController!=null){
                    Sticker_frame.textTouchController.clearSelection();
                }
                Intent settings=new Intent(getApplicationContext(), Love_Photo_Frames_Settings_Activity.class);
                startActivity(settings);
            }
        });


        metrics = getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;

        // Slot and cancel areas fill their parent, and applyFrame carves each rectangle out with
        // margins. On a 1080x1500 area, case 0 gives slot 1 margins of 108, 100, 490 and 150.
        img1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cancelParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the frame is applied once, after the first
                // layout, and not again on later layout passes.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // midLayout has a size only after layout, so measuring it here gives margins and
                // frame fitting the real area and not the full display.
                screenHeightPx =midLayout.getMeasuredHeight();
                screenWidthPx=midLayout.getMeasuredWidth();
                frameParams = new LinearLayout.LayoutParams(screenWidthPx,screenHeightPx);
                applyFrame(singleFlag,Pht_double_BackgroundSelection.savedPosition);
            }
        });

    }


    private RelativeLayout.LayoutParams fullParams;

    /**
     * Shows frame id and places the two slots and their cancel areas. id is both a frameList
     * index, where an out-of-range value throws, and, when singleFlag is 1, the layout number.
     * With any other flag only the frame image and the mainLayout size change.
     */
    public void applyFrame(int singleFlag, int id){

        FrameState state = frameList.get(id);
        Bitmap frameBitmap=null;
        // Selected states hold a drawable resource id in getIndex(); the others hold a file path
        // in getLabel(). A file that can't be decoded leaves frameBitmap null, and then the frame
        // image and the mainLayout size stay as they were.
        if(state.isSelected()){
            frameBitmap = BitmapFactory.decodeResource(getResources(), state.getIndex());
        }else {
            try {
                frameBitmap = BitmapFactory.decodeFile(state.getLabel());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(singleFlag==1) {

            // frames beyond the built-in ones carry their layout number in the file name
            if(id > 19){
                // The layout number is read from the file name. A label ending
                // "/.single/singleImage5.png" gives "5.png" after the first split and 5 after the
                // second. A label without that pattern throws here.
                id = Integer.parseInt(frameList.get(id).label.split("/.single/singleImage")[1].split(".png")[0]);
            }

            // layout 2 and the default layout leave the frame view's visibility unchanged
            boolean showFrame = true;

            switch (id) {
                // Slot 1 sits left and slot 2 right. On 1080x1500, slot 2 has margins of 600, 100,
                // 63 and 166.
                case 0:
                img1Params.setMargins((int)(screenWidthPx / 10f), (int) (screenHeightPx / 15f),  (int) (screenWidthPx / 2.2f),  (int) (screenHeightPx / 10f));

                cancelParams1.setMargins((int) (screenWidthPx / 10f),  (int) (screenHeightPx / 24f), (int) (screenWidthPx / 2.8f),  (int) (screenHeightPx / 2.2f));

                img2Params.setMargins((int) (screenWidthPx / 1.8f),  (int) (screenHeightPx / 15f), screenWidthPx/17,  screenHeightPx/9);

                cancelParams2.setMargins((int) (screenWidthPx / 3.1f),  (int) (screenHeightPx / 10f), screenWidthPx/8,  (int) (screenHeightPx / 2f));
                break;


            // Slot 1 sits left and lower. Slot 2 reaches the right edge with a top margin of one
            // eightieth of the height, 18 px on 1500.
            case 1:

                img1Params.setMargins(0, (int) (screenHeightPx / 5f), (int) (screenWidthPx / 2f), (int) (screenHeightPx / 10f));
                cancelParams1.setMargins(0,  (int) (screenHeightPx / 10f), (int) (screenWidthPx / 4f), (int) (screenHeightPx/3.2f));

                img2Params.setMargins((int) (screenWidthPx / 1.9f), (int)(screenHeightPx / 80f),0,  screenHeightPx/9);
                cancelParams2.setMargins((int) (screenWidthPx / 2.9f),  (int) (screenHeightPx / 10f), screenWidthPx/8,  (int) (screenHeightPx / 2.1f));
                break;

            case 2:
                img1Params.setMargins(0, (int)(screenHeightPx / 3.2f), (int) (screenWidthPx / 2f), (int) (screenHeightPx / 10f));
                cancelParams1.setMargins(0, (int) (screenHeightPx / 10.2f), (int) (screenWidthPx / 5f), (int) (screenHeightPx / 10f));

                img2Params.setMargins((int) (screenWidthPx / 1.8f), (int) (screenHeightPx / 3.8f), 0, (int) (screenHeightPx / 10f));

                cancelParams2.setMargins((int) (screenWidthPx / 6f), (int) (screenHeightPx/9.8f), 0,  (int) (screenHeightPx / 10f));
                showFrame = false;
                break;


            // Margins on opposite sides put slot 1 lower right and slot 2 upper left. On
            // 1080x1500, slot 1 starts at 469, 600 and slot 2 stops 540 from the right and 517
            // from the bottom.
            case 3:

                img1Params.setMargins((int)(screenWidthPx / 2.3f), (int) (screenHeightPx / 2.5f), 0, 0);

                cancelParams1.setMargins((int) (screenWidthPx / 1.1f), (int) (screenHeightPx / 6.6f), 0, 0);

                img2Params.setMargins( 0,  0,(int) (screenWidthPx / 2f), (int) (screenHeightPx /2.9f));
                cancelParams2.setMargins( 0,  0, (int) (screenWidthPx / 9.8f),  (int) (screenHeightPx /1.7f));
                break;

            // Slot 1 sits top left and ends 600 px above the bottom. Slot 2 sits bottom right and
            // starts 576 px from the top, so on 1080x1500 the two share a band of rows.
            case 4:

                img1Params.setMargins(0, 0,(int) (screenWidthPx / 2.1f), (int) (screenHeightPx / 2.5f));

                img2Params.setMargins((int) (screenWidthPx / 2.1f), (int)(screenHeightPx/2.6f), 0, 0);

                cancelParams1.setMargins((int) (screenWidthPx / 6.5f),  0, (int) (screenWidthPx / 12.1f),(int) (screenHeightPx / 1.5f));

                cancelParams2.setMargins( (int) (screenWidthPx / 1.4f),  (int)(screenHeightPx/8.5f), 0, 0);

                break;

            // Cases 5 to 12 all give the slots the same margins: slot 1 upper left, slot 2 lower
            // right from half the height. They differ only in where the cancel areas go.
            case 5:
                img1Params.setMargins(0, (int) (screenHeightPx / 30.2f), (int) (screenWidthPx / 4f), (int) (screenHeightPx / 2f));
                cancelParams1.setMargins((int)(screenWidthPx / 3.9f),  (int) (screenHeightPx / 15.2f), 0, (int) (screenHeightPx / 1.4f));

                img2Params.setMargins((int) (screenWidthPx / 4.5f),  (int) (screenHeightPx /2f), 0, (int) (screenHeightPx / 13f));

                cancelParams2.setMargins( (int) (screenWidthPx / 1.5f), (int) (screenHeightPx/2.3f), 0, 0);
                break;

            case 6:
                img1Params.setMargins(0, (int) (screenHeightPx / 30.2f),(int) (screenWidthPx / 4f), (int) (screenHeightPx / 2f));

                cancelParams1.setMargins((int)(screenWidthPx /6.1f),  (int) (screenHeightPx / 32.2f), 0, (int) (screenHeightPx / 1.4f));

                img2Params.setMargins((int) (screenWidthPx / 4.5f),  (int) (screenHeightPx /2f), 0, (int) (screenHeightPx / 13f));

                cancelParams2.setMargins( (int) (screenWidthPx / 1.6f), (int) (screenHeightPx/6f), 0, 0);

                break;

            case 7:
            case 8:
            case 11:
                    img1Params.setMargins(0, (int) (screenHeightPx / 30.2f), (int) (screenWidthPx / 4f), (int) (screenHeightPx / 2f));

                    img2Params.setMargins((int) (screenWidthPx / 4.5f),  (int) (screenHeightPx /2f), 0, (int) (screenHeightPx / 13f));

                    cancelParams1.setMargins( (int) (screenWidthPx / 6.1f) ,  (int) (screenHeightPx / 32.2f), 0,(int) (screenHeightPx / 1.4f));

                    cancelParams2.setMargins( (int) (screenWidthPx / 1.53f), (int) (screenHeightPx/4.5f), 0, 0);
                break;

            case 9:
                img1Params.setMargins(0, (int) (screenHeightPx / 30.2f), (int)(screenWidthPx / 4f), (int) (screenHeightPx / 2f));
                cancelParams1.setMargins((int) (screenWidthPx / 6.5f), (int) (screenHeightPx / 15.2f), 0, (int) (screenHeightPx / 1.4f));

                img2Params.setMargins((int) (screenWidthPx / 4.5f),  (int) (screenHeightPx / 2f), 0, (int) (screenHeightPx / 13f));

                cancelParams2.setMargins((int) (screenWidthPx / 1.6f), (int) (screenHeightPx / 6f), 0, 0);
                break;

            case 10:
                img1Params.setMargins(0, (int) (screenHeightPx / 30.2f),(int) (screenWidthPx / 4f), (int) (screenHeightPx / 2f));

                cancelParams1.setMargins( (int) (screenWidthPx / 8.21f), (int) (screenHeightPx / 32.2f), 0, (int) (screenHeightPx / 1.4f));

                img2Params.setMargins((int) (screenWidthPx / 4.5f),  (int) (screenHeightPx / 2f), 0, (int) (screenHeightPx / 13f));
                cancelParams2.setMargins((int) (screenWidthPx / 1.75f), (int) (screenHeightPx / 4.5f), 0, 0);
                break;

            case 12:
                img1Params.setMargins(0, (int) (screenHeightPx / 30.2f),(int) (screenWidthPx / 4f), (int) (screenHeightPx / 2f));

                cancelParams1.setMargins((int) (screenWidthPx / 6.5f), (int) (screenHeightPx / 32.2f), 0, (int) (screenHeightPx / 1.4f));

                img2Params.setMargins((int) (screenWidthPx / 4.5f),  (int) (screenHeightPx / 2f), 0, (int) (screenHeightPx / 13f));

                cancelParams2.setMargins((int) (screenWidthPx / 1.6f), (int) (screenHeightPx / 6f), 0, 0);
                break;

            // Reached for ids 13 to 19 and for any parsed number outside 0 to 12. It sets only
            // slot 1's margins, so slot 2 and both cancel areas keep what the previous call left,
            // which is zero margins on the first call.
            default:
                img1Params.setMargins(screenWidthPx / 14, screenHeightPx / 4, screenWidthPx / 18, screenHeightPx / 3);
                showFrame = false;

        }
        // Layouts 0, 1 and 3 to 12 make the frame view visible.
        if (showFrame) {
            frameView.setVisibility(View.VISIBLE);
        }

        if(frameBitmap != null) {
            frameView.setImageBitmap(frameBitmap);
            fitFrameSize(screenWidthPx, screenHeightPx, frameBitmap.getWidth(), frameBitmap.getHeight());
        }

            // Applied whatever the flag. When singleFlag isn't 1, no margins are ever set, so both
            // slots and both cancel areas fill their parent.
            img1Layout.setLayoutParams(img1Params);

        img2Layout.setLayoutParams(img2Params);

        cancelLayout1.setLayoutParams(cancelParams1);

        cancelLayout2.setLayoutParams(cancelParams2);

        // Each changed container is invalidated, and midLayout as well, so the new placement is
        // redrawn.
        img1Layout.invalidate();
        img2Layout.invalidate();
        cancelLayout1.invalidate();
        cancelLayout2.invalidate();

        midLayout.invalidate();

        // A collection hint after decoding a frame bitmap that may replace the previous one.
        System.gc();
    }

}

}

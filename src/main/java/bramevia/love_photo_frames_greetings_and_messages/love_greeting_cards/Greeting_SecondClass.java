/*
 * Runs the greeting-card editor screen, where a background frame, gallery photos, stickers and
 * text are layered on one canvas and saved as a JPEG. A photo picked from the gallery comes back
 * in onActivityResult. There it is decoded at reduced size, turned upright from its EXIF
 * orientation and put in the static croppedBitmap before CropActivity starts. On return, onCreate
 * and onResume take the result from CropActivity.overlayBitmap or SomeView.croppedResult and wrap
 * it in a new draggable ImageView on the canvas. Saving draws the canvas into a bitmap, writes it
 * to external storage and opens SaveImage with the path. Both back and save branch on the
 * interstitial state held in SplashScreenActivity's static fields.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.BackgroundData;
import bramevia.love_photo_frames_greetings_and_messages.FrameAdapter;
import bramevia.love_photo_frames_greetings_and_messages.ImageListAdapter;
import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SaveImage;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Sticker_frame;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.TextActivity;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.FrameState;

import com.google.android.gms.ads.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Implements FrameAdapter.FrameSelectedListener so that taps in the horizontal frame strip arrive
 * in onItemClick and replace the background.
 */
public class Greeting_SecondClass extends AppCompatActivity implements FrameAdapter.FrameSelectedListener {
    /**
     * The composited card. captureView draws this layout for saving, photo views are added to it,
     * and the delete confirmation removes views from it. It is static so the anonymous listeners
     * can reach it directly.
     */
    public static RelativeLayout canvasLayout;
    /**
     * Container for the frame strip. The frame button makes it visible, and the back button hides
     * it again while the strip is open.
     */
    public static RelativeLayout relhLayout;
    /**
     * Dialog for the most recently touched photo: a seek bar sets its opacity, and a delete button
     * removes it after confirmation.
     */
    static Dialog settingsDialog;
    /**
     * Holds the downsampled, orientation-corrected gallery pick. onActivityResult fills it just
     * before starting CropActivity.
     */
    static Bitmap croppedBitmap;
    /**
     * Set to 3 by the stickers button just before Sticker_frame is launched.
     */
    public static int stickerMode;
    /**
     * Set to 1 by the text button just before TextActivity is launched.
     */
    public static int textMode;
    /**
     * Read from the "grtng" intent extra and passed to showFrame. Only the value 1 makes a strip
     * selection change the background.
     */
    int greetingType;
    Bitmap shareBitmap;
    /**
     * Screen size in pixels, read in onCreate. onActivityResult uses it to pick the decode target,
     * so onCreate must run first.
     */
    private int screenWidth;
    private int screenHeight;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * One FrameState per entry of BackgroundData.frameIds, in the same order, so a strip position
     * indexes straight into this list.
     */
    private ArrayList<FrameState> frameList;
    private RecyclerView frameRecycler;
    /**
     * Name of the JPEG most recently written by saveBitmap.
     */
    private String savedFileName;
    ImageView frameView;
    RelativeLayout.LayoutParams fullLayoutParams;
    RelativeLayout.LayoutParams cropLayoutParams;
    Button frameButton;
    Button textButton;
    Button galleryButton;
    Button stickersButton;
    Button settingsButton;
    LinearLayout linearLayout;
    SharedPreferences preferences;
    Animation scaleAnimation;
    Boolean firstRun;
    ImageView photoView;
    Animation pushRightAnimation;
    Animation pushLeftAnimation;
    public final String PREFERENCES_NAME = "MyPreference";
    String selectedPath = "";
    int pickerMode = 2;
    int pickerModeBackup = 2;
    /**
     * Parallel to optionIcons: the label at each index goes with the icon at the same index when
     * both are handed to ImageListAdapter.
     */
    String optionLabels[] = {"Set Wallpaper", "Save to gallery", "Share Image "};
    Integer optionIcons[] = {R.drawable.ic_wallpaper_black_24dp, R.drawable.ic_inbox_24dp, R.drawable.ic_share_black_24dp};

    private int calculateSampleSize(BitmapFactory.Options options, int targetSize) {
        int height = options.outHeight;
        int width = options.outWidth;
        // scale by the longer side
        if (width < height) {
            width = height;
        }
        // Divides the longer side by the target and rounds. For example, a 4000x3000 photo with
        // target 1000 gives 4000/1000 = 4, so it decodes at about 1000x750. A 400x300 photo gives
        // round(0.4) = 0, which BitmapFactory treats as no subsampling.
        return Math.round(((float) width) / targetSize);
    }

    /**
     * Renders a view at its measured size into a new ARGB_8888 bitmap. It returns null for a null
     * view, and also when creation or drawing throws, for instance when the view has not been
     * measured and its size is zero.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into a fixed folder on external storage, asks the media scanner
     * to index it, and returns its absolute path for SaveImage's "filepath" extra.
     */
    private String saveBitmap(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Love Photo Frames Editor/");
        folder.mkdirs();
        // The millisecond timestamp makes each name distinct. The delete below only matters if a
        // file with that name is already there.
        this.savedFileName = "Image-" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(folder, this.savedFileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // Quality 100 is the maximum JPEG quality. Any write error is only printed, and the
            // path below is returned either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Scanning registers the new file with the media store. The completion callback does
        // nothing, so this method does not wait for the scan.
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return imageFile.getAbsolutePath();
    }

    /**
     * Sets the content layout and installs the toolbar as the support action bar. It must run
     * before any getSupportActionBar() call, including the custom view setup later in onCreate.
     */
    private void setupActionBar() {
        setContentView(R.layout.grtng_secondclass);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The title and the up arrow appear.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's shape and replaces its color with white.
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    /**
     * Fills frameList from BackgroundData.frameIds. Each entry is built with setState(true, id),
     * which is the state showFrame checks through isSelected().
     */
    private void loadFrameList() {
        for (int i = 0; i < BackgroundData.frameIds.length; i++) {
            try {
                FrameState state = new FrameState();
                state.setState(true, BackgroundData.frameIds[i]);
                this.frameList.add(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the frame at index, from a resource id when isSelected() is true and from the file
     * path in getLabel() otherwise. When type is 1 it shows the result in frameView. The index
     * must be within frameList, or get() throws.
     */
    public void showFrame(int type, int index) {
        Resources res = getResources();
        Bitmap bitmap;
        FrameState frame = frameList.get(index);
        bitmap = null;
        if (frame.isSelected()) {
            bitmap = BitmapFactory.decodeResource(res, frame.getIndex());
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(frame.getLabel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For any type other than 1 the decoded bitmap is never displayed.
        if (type == 1) {
            int retVal = 0;
            if (index > 20) {
                String[] nameParts = frameList.get(index).label.split("/.single/singleImage");
                nameParts = nameParts[1].split(".png");
                retVal = Integer.parseInt(nameParts[0]);
            }
            // A failed decode returns null, and the current background then stays as it is.
            if (null != bitmap) {
                frameView.setImageBitmap(bitmap);
            }
            System.gc();
        }

    }

    @Override
    public void onItemClick(int position, ImageView imageView) {
        showFrame(greetingType, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            frameButton.startAnimation(scaleAnimation);
            Uri selectedImageUri = data.getData();
            // Asks the content resolver for the DATA column, which holds the file path of the
            // picked image, and reads the first row.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                    null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            selectedPath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap rotatedBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
            // calculateSampleSize can size the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedPath, options);
            int size = 0;
            // Only an exact 320x480 screen gets the smaller 400-pixel target. Every other size
            // uses 1000.
            if (screenWidth == 320 && screenHeight == 480) {
                size = 400;
            } else {
                size = 1000;
            }
            options.inSampleSize = calculateSampleSize(options, size);
            options.inJustDecodeBounds = false;
            croppedBitmap = BitmapFactory.decodeFile(selectedPath, options);
            try {
                ExifInterface exif = new ExifInterface(selectedPath);
                int orientation = exif
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                // Rotates by the EXIF angle. Any other orientation value, including the mirrored
                // ones, falls to the default and is copied through the identity matrix without
                // rotation.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                                croppedBitmap.getHeight(), matrix, true);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                                croppedBitmap.getHeight(), matrix, true);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                                croppedBitmap.getHeight(), matrix, true);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                                croppedBitmap.getHeight(), matrix, true);
                        break;
                }
                croppedBitmap = rotatedBitmap;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            startActivity(new Intent(getApplicationContext(), CropActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        if (frameRecycler.getVisibility() == View.VISIBLE) {
            // Restores the bottom button bar and hides the strip and its container, undoing what
            // the frame button did.
            linearLayout.setVisibility(View.VISIBLE);
            frameRecycler.startAnimation(pushLeftAnimation);
            frameRecycler.setVisibility(View.INVISIBLE);
            relhLayout.setVisibility(View.INVISIBLE);
        } else {
            if (SplashScreenActivity.interstitialAd != null) {
                // The callback's a() override finishes this activity, increments adShownCount,
                // starts adTimer and passes adRequest back to interstitialAd.
                SplashScreenActivity.interstitialAd.a(new a_2() {
                    @Override
                    public void a() {
                        super.a();
                        finish();
                        SplashScreenActivity.adShownCount++;
                        SplashScreenActivity.adTimer.start();
                        // Load the next interstitial ad
                        SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                    }
                });
            } else {
                finish();
            }

            // The interstitial path is tried only before the timeout with no ads shown yet, or
            // after the timeout once at least one has been shown. In every other case the screen
            // finishes at once.
            if ((SplashScreenActivity.timeoutExpired == false && SplashScreenActivity.adShownCount == 0)
                    || (SplashScreenActivity.timeoutExpired == true && SplashScreenActivity.adShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd != null) {
                    // When a() returns false, finish() is called directly. When interstitialAd is
                    // null, finish() was already called above and nothing more happens here.
                    if (SplashScreenActivity.interstitialAd.a()) {
                        SplashScreenActivity.interstitialAd.b();
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grtng_secondclass);
        setupActionBar();
        setTitle("Love Live Wallpaper");


        frameList = new ArrayList<FrameState>();
        frameRecycler = (RecyclerView) findViewById(R.id.horiz1);

        if (null != frameRecycler) {
            frameRecycler.setLayoutManager(new LinearLayoutManager(
                    this, LinearLayoutManager.HORIZONTAL, false));
            FrameAdapter adapter = new FrameAdapter(this,
                    BackgroundData.frameIds, BackgroundData.Catalog.BACKGROUNDS);
            // The adapter highlights the same position that showFrame below displays, so the strip
            // and the background agree.
            adapter.setSelectedPosition(Greeting_BackGroundSelection.selectedIndex);
            frameRecycler.setAdapter(adapter);
        }
        // The launching intent must carry extras with "grtng". If there are no extras, getExtras()
        // returns null and this line throws.
        greetingType = getIntent().getExtras().getInt("grtng");
        int type = greetingType;

        frameView = (ImageView) findViewById(R.id.frameview);

        loadFrameList();
        // Must run after loadFrameList and after frameView is found, because showFrame indexes
        // frameList and writes to frameView.
        showFrame(greetingType, Greeting_BackGroundSelection.selectedIndex);
        canvasLayout = (RelativeLayout) findViewById(R.id.relativeview);
        relhLayout = (RelativeLayout) findViewById(R.id.relh);
        frameButton = (Button) findViewById(R.id.framebutton);
        galleryButton = (Button) findViewById(R.id.gallery);
        stickersButton = (Button) findViewById(R.id.stickers);
        settingsButton = (Button) findViewById(R.id.settings);
        textButton = (Button) findViewById(R.id.text);

        pushRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_right_in);
        pushLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_left_in);
        fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);


        // Replaces whatever showFrame just set, so the first background shown is
        // BackgroundData.selectedImageId.
        frameView.setImageResource(BackgroundData.selectedImageId);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        // These values decide the decode target in onActivityResult.
        screenWidth = displaymetrics.widthPixels;

        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        // "show1" defaults to true, so it is true only until the block further down stores false
        // on the first visit.
        firstRun = preferences.getBoolean("show1", true);
        cropLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        photoView = new ImageView(getApplicationContext());
        // A tap on empty canvas calls hideControls() on whichever text and sticker handlers exist.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextActivity.greetingHandler != null)
                    TextActivity.greetingHandler.hideControls();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.hideControls();
            }
        });

        // Takes the photo handed back from cropping. CropActivity.overlayBitmap wins when set,
        // otherwise SomeView.croppedResult is used. The chosen static is cleared so the same
        // bitmap is not picked up again.
        if (CropActivity.overlayBitmap == null) {
            photoView.setImageBitmap(SomeView.croppedResult);
            SomeView.croppedResult = null;
        } else {
            photoView.setImageBitmap(CropActivity.overlayBitmap);
            CropActivity.overlayBitmap = null;
        }
        // Runs only while CropActivity.isCropping is set. onResume clears that flag after its own
        // pass.
        if (CropActivity.isCropping) {
            preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
            // "single_pht1" defaults to true, so this help dialog shows until the user closes it
            // with the close button.
            if (preferences.getBoolean("single_pht1", true)) {
                final Dialog helpDialog = new Dialog(this);
                helpDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.custom_dialog_network);
                helpDialog.setCancelable(false);
                helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WebView web = (WebView) helpDialog.findViewById(R.id.message);
                web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

                String htmlData =
                        "<html>\n" +
                                "<body bgcolor=\"white\">\n" +
                                "    <table width=\"100%\" height=\"100%\">\n" +
                                "        <tr>\n" +
                                "            <td align=\"center\" valign=\"center\">\n" +
                                "                <img src=\"gif.gif\">\n" +
                                "            </td>\n" +
                                "        </tr>\n" +
                                "    </table>\n" +
                                "</body>";
                web.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", "");

                helpDialog.show();
                helpDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // OK only dismisses, so the dialog appears again on the next crop.
                        helpDialog.dismiss();

                    }
                });
                helpDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close stores false, so this dialog and the identical ones below and in
                        // onResume stay hidden from then on.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("single_pht1", false);
                        editor.commit();
                        helpDialog.dismiss();

                    }
                });
            }
            SharedPreferences.Editor editor = preferences.edit();
            // Stores false under "grtng". The second block below writes "show_dialog1" and
            // onResume writes "greetings" instead.
            editor.putBoolean("grtng", false);
            editor.commit();
            Toast.makeText(getApplicationContext(), "You can add one more photo", Toast.LENGTH_SHORT).show();
        }

        // Built once per onCreate. Its buttons and seek bar act on FrameTouchListener.lastView
        // rather than on any particular view.
        settingsDialog = new Dialog(this);
        settingsDialog.setContentView(R.layout.alertdialog);
        settingsDialog.getWindow().setGravity(Gravity.BOTTOM);
        settingsDialog.setTitle("Cropped Image Settings");
        settingsDialog.setCanceledOnTouchOutside(false);
        Button okButton = (Button) settingsDialog.findViewById(R.id.ok);
        Button deleteButton = (Button) settingsDialog.findViewById(R.id.delete);
        SeekBar seekBar = (SeekBar) settingsDialog.findViewById(R.id.seekbar);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.cancel();
            }
        });
        // Deleting asks for confirmation first. Yes removes FrameTouchListener.lastView from the
        // canvas. No reopens the settings dialog so the user can keep adjusting.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the settings dialog from staying open under the
                // confirmation. "No" reopens it.
                settingsDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(Greeting_SecondClass.this);
                builder.setTitle("Delete Image")
                        .setMessage("Are you sure you want to delete this Image?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                canvasLayout.removeView(FrameTouchListener.lastView);
                                settingsDialog.cancel();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                settingsDialog.show();
                            }
                        })
                        .show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int alpha = seekBar.getProgress();
                // Maps progress to an alpha between 0 and 1: 255 gives 1.0 and 128 gives about
                // 0.50. A progress of 0 is ignored, so the photo cannot be made fully transparent
                // here.
                if (progress != 0) {
                    FrameTouchListener.lastView.setAlpha(progress / 255f);
                    FrameTouchListener.lastView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Adds the photo taken over above as a new canvas layer. A null bitmap still adds an empty
        // view.
        canvasLayout.addView(photoView);
        fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each photo view gets its own FrameTouchListener.
        photoView.setOnTouchListener(new FrameTouchListener());
        // Repeats the help-dialog check while cropping is flagged, then records "show_dialog1" as
        // false.
        if (CropActivity.isCropping) {
            preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
            if (preferences.getBoolean("single_pht1", true)) {
                final Dialog helpDialog = new Dialog(this);
                helpDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.custom_dialog_network);
                helpDialog.setCancelable(false);
                helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WebView web = (WebView) helpDialog.findViewById(R.id.message);
                web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

                String htmlData =
                        "<html>\n" +
                                "<body bgcolor=\"white\">\n" +
                                "    <table width=\"100%\" height=\"100%\">\n" +
                                "        <tr>\n" +
                                "            <td align=\"center\" valign=\"center\">\n" +
                                "                <img src=\"gif.gif\">\n" +
                                "            </td>\n" +
                                "        </tr>\n" +
                                "    </table>\n" +
                                "</body>";
                web.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", "");

                helpDialog.show();
                helpDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        helpDialog.dismiss();

                    }
                });
                helpDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("single_pht1", false);
                        editor.commit();
                        helpDialog.dismiss();

                    }
                });
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("show_dialog1", false);
            editor.commit();
        }
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale1);
        // On the first visit only, the gallery button pulses to draw attention, and "show1" is set
        // to false so it does not pulse again.
        if (firstRun) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("show1", false);
            editor.commit();
            galleryButton.startAnimation(scaleAnimation);
        }
        // Opens a chooser for any image. The request code 1 is the one onActivityResult waits for.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMode = 2;
                if (TextActivity.greetingHandler != null)
                    TextActivity.greetingHandler.hideControls();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.hideControls();
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(pickIntent,
                        "Select Picture"), 1);

            }
        });
        // Opens the frame strip. The bottom bar is hidden while it is shown, and onBackPressed
        // reverses this.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMode = 2;
                if (TextActivity.greetingHandler != null)
                    TextActivity.greetingHandler.hideControls();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.hideControls();
                linearLayout.setVisibility(View.INVISIBLE);
                relhLayout.setVisibility(View.VISIBLE);
                frameRecycler.startAnimation(pushRightAnimation);
                frameRecycler.setVisibility(View.VISIBLE);

            }
        });
        // Replaces the toolbar body with a custom layout. It holds the title text, the save icon
        // and the help icon.
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionBarLayout = inflater.inflate(R.layout.my_actionbar1, null);
        getSupportActionBar().setCustomView(actionBarLayout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ImageView saveView = (ImageView) actionBarLayout.findViewById(R.id.oktextn);
        TextView textView = (TextView) actionBarLayout.findViewById(R.id.textn);
        textView.setText("Love Greeting Cards");
        ImageView helpView = (ImageView) actionBarLayout.findViewById(R.id.help);
        // Saves the card. The canvas is captured at tap time, and the file is written and
        // SaveImage opened either directly or from the interstitial callback.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextActivity.greetingHandler != null)
                    TextActivity.greetingHandler.hideControls();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.hideControls();
                // The hideControls() calls come first, so whatever they change is already applied
                // when the canvas is drawn into shareBitmap.
                shareBitmap = captureView(canvasLayout);

                if (SplashScreenActivity.interstitialAd != null) {
                    // The callback's a() override writes shareBitmap, opens SaveImage with the
                    // path, starts adTimer and passes adRequest to interstitialAd.
                    SplashScreenActivity.interstitialAd.a(new a_2() {
                        @Override
                        public void a() {
                            super.a();
                            Intent nextScreen = new Intent(Greeting_SecondClass.this, SaveImage.class);
                            nextScreen.putExtra("filepath", saveBitmap(shareBitmap));
                            startActivity(nextScreen);
                            SplashScreenActivity.adTimer.start();
                            // Load the next interstitial ad
                            SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                        }
                    });
                } else {
                    // With no interstitial object the card is saved and SaveImage opened at once.
                    // The return skips the condition below.
                    Intent nextScreen = new Intent(Greeting_SecondClass.this, SaveImage.class);
                    nextScreen.putExtra("filepath", saveBitmap(shareBitmap));
                    startActivity(nextScreen);
                    return;
                }
                // Same gating as in onBackPressed. Outside it, or when a() returns false, the card
                // is saved and SaveImage opened straight away.
                if ((SplashScreenActivity.timeoutExpired == false && SplashScreenActivity.adShownCount == 0)
                        || (SplashScreenActivity.timeoutExpired == true && SplashScreenActivity.adShownCount > 0)) {
                    if (SplashScreenActivity.interstitialAd != null) {
                        if (SplashScreenActivity.interstitialAd.a()) {
                            SplashScreenActivity.interstitialAd.b();
                        } else {
                            Intent nextScreen = new Intent(Greeting_SecondClass.this, SaveImage.class);
                            nextScreen.putExtra("filepath", saveBitmap(shareBitmap));
                            startActivity(nextScreen);
                        }
                    }
                } else {
                    Intent nextScreen = new Intent(Greeting_SecondClass.this, SaveImage.class);
                    nextScreen.putExtra("filepath", saveBitmap(shareBitmap));
                    startActivity(nextScreen);
                }
            }
        });
        // Shows the help layout as a full-screen, cancelable dialog with a fade animation. Only
        // its close icon is wired.
        helpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerMode = 2;
                final Dialog dialog = new Dialog(Greeting_SecondClass.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.help_collage1);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationfade;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setGravity(Gravity.CENTER);
                WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
                // Dims the screen behind the dialog to 80% and sets window brightness to full
                // while it is shown.
                windowParams.dimAmount = 0.8f;
                windowParams.screenBrightness = 1.0f;
                dialog.getWindow().setAttributes(windowParams);
                dialog.show();

            }

        });
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in);
        slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
        ImageListAdapter adapter = new ImageListAdapter(this, optionLabels, optionIcons);


        // Hides the text and sticker controls, sets stickerMode, then opens Sticker_frame.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                pickerMode = 2;
                if (TextActivity.greetingHandler != null)
                    TextActivity.greetingHandler.hideControls();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.hideControls();
                stickerMode = 3;
                Intent intent = new Intent(getApplicationContext(), Sticker_frame.class);
                startActivity(intent);
            }
        });
        // Sets textMode, hides the text and sticker controls, then opens TextActivity.
        textButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              textMode = 1;
                                              pickerMode = 2;
                                              if (TextActivity.greetingHandler != null)
                                                  TextActivity.greetingHandler.hideControls();
                                              if (Sticker_frame.textTouchController != null)
                                                  Sticker_frame.textTouchController.hideControls();
                                              Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                                              startActivity(intent);
                                          }
                                      }
        );
        // Hides the text and sticker controls, then opens Love_Photo_Frames_Settings_Activity.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerMode = 2;
                if (TextActivity.greetingHandler != null)
                    TextActivity.greetingHandler.hideControls();
                if (Sticker_frame.textTouchController != null)
                    Sticker_frame.textTouchController.hideControls();
                Intent settingsIntent = new Intent(getApplicationContext(), Love_Photo_Frames_Settings_Activity.class);
                startActivity(settingsIntent);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoView = new ImageView(getApplicationContext());
        // Same handoff as in onCreate. Just after onCreate both statics are already null, so the
        // view added on that first resume shows no bitmap.
        if (CropActivity.overlayBitmap == null) {
            photoView.setImageBitmap(SomeView.croppedResult);
            SomeView.croppedResult = null;
        } else {
            photoView.setImageBitmap(CropActivity.overlayBitmap);
            CropActivity.overlayBitmap = null;
        }
        photoView.setOnTouchListener(new FrameTouchListener());
        // Every resume adds one more layer to the canvas. Views added earlier stay until they are
        // deleted through the settings dialog.
        canvasLayout.addView(photoView);

        // Shows the help dialog and the "one more photo" toast once per finished crop, and stores
        // false under "greetings".
        if (CropActivity.isCropping) {
            preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
            if (preferences.getBoolean("single_pht1", true)) {
                final Dialog helpDialog = new Dialog(this);
                helpDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                helpDialog.setContentView(R.layout.custom_dialog_network);
                helpDialog.setCancelable(false);
                helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                WebView web = (WebView) helpDialog.findViewById(R.id.message);
                web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

                String htmlData =
                        "<html>\n" +
                                "<body bgcolor=\"white\">\n" +
                                "    <table width=\"100%\" height=\"100%\">\n" +
                                "        <tr>\n" +
                                "            <td align=\"center\" valign=\"center\">\n" +
                                "                <img src=\"gif.gif\">\n" +
                                "            </td>\n" +
                                "        </tr>\n" +
                                "    </table>\n" +
                                "</body>";
                web.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", "");

                helpDialog.show();
                helpDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        helpDialog.dismiss();

                    }
                });
                helpDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("single_pht1", false);
                        editor.commit();
                        helpDialog.dismiss();

                    }
                });
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("greetings", false);
            editor.commit();
            Toast.makeText(getApplicationContext(), "You can add one more photo", Toast.LENGTH_SHORT).show();
            // Clearing the flag means later resumes skip this block until CropActivity sets it
            // again.
            CropActivity.isCropping = false;
        }
    }
}

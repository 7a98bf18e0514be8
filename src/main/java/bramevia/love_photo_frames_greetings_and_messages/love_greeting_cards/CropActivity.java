/*
 * Lets the user lay a shape template over the photo held in Greeting_SecondClass.croppedBitmap,
 * then cuts the photo to that shape's alpha. onCreate builds the views and opens a shape list
 * dialog at once; the "Crop with Hand" entry instead starts MainActivity2 and finishes this
 * screen. A shape can also be picked again through TemplateSelectDialog, which returns a position
 * to onActivityResult. onCropImageButton snapshots both image views on the UI thread, composites
 * them on a worker thread, and posts the result to CropHandler on the main looper. CropHandler
 * adds a CropOverlayView, copies CropOverlayView.sharedBitmap into the static overlayBitmap, and
 * finishes. Results and layout sizes go out through static fields for other screens to read.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.MatrixTouchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;


/**
 * Most state is static, so values such as overlayBitmap, sourceBitmap and layoutWidth outlive this
 * instance and are overwritten by the next crop.
 */
public class CropActivity extends AppCompatActivity {
    /*layout panels*/
    RelativeLayout mainLayout;

    /**
     * Set to true when a crop starts and again just before the activity finishes; this class never
     * resets it to false.
     */
    static boolean isCropping;
    /**
     * Assigned in onCreate from Greeting_SecondClass.croppedBitmap, which must be non-null at that
     * point or the size reads that follow will throw.
     */
    public static Bitmap sourceBitmap;
    static ImageView photoView;//imageview 1
    static ImageView templateView;//imageview 2
    /**
     * Holds the masked photo once the worker thread's message reaches CropHandler.
     */
    static Bitmap resultBitmap;
    /**
     * Size of mainLayout, captured in CropHandler when the crop result arrives, not at layout
     * time.
     */
    public static int layoutWidth, layoutHeight;
    static int screenWidth, screenHeight;
    static DisplayMetrics displayMetrics;
    /**
     * Copied from CropOverlayView.sharedBitmap in the runnable posted after the overlay view is
     * added; it is read by code that runs after this activity finishes.
     */
    static Bitmap overlayBitmap;
    private static ProgressDialog progressDialog;
    static ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Sixteen list labels paired index for index with shapeIcons; entry 0 is the free-hand option
     * and entries 1 to 15 are the shapes, so both arrays must stay the same length and order.
     */
    public static final String[] shapeNames = {
            "Crop with Hand",
            "Shape1",
            "Shape2",
            "Shape3",
            "Shape4",
            "Shape5",
            "Shape6",
            "Shape7",
            "Shape8",
            "Shape9",
            "Shape10",
            "Shape11",
            "Shape12",
            "Shape13",
            "Shape14",
            "Shape15"

    };

    /**
     * Icon resource ids matching shapeNames; TemplateAdapter looks up both arrays with the same
     * position.
     */
    public static final Integer[] shapeIcons = {
            R.mipmap.freecrop,
            R.mipmap.shape1,
            R.mipmap.shape2,
            R.mipmap.shape3,
            R.mipmap.shape4,
            R.mipmap.shape5,
            R.mipmap.shape6,
            R.mipmap.shape7,
            R.mipmap.shape8,
            R.mipmap.shape9,
            R.mipmap.shape10,
            R.mipmap.shape11,
            R.mipmap.shape12,
            R.mipmap.shape13,
            R.mipmap.shape14,
            R.mipmap.shape15
    };

    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap borderBitmap;
    private int scaledWidth;
    private int scaledHeight;


    // paint instance
    Paint paint;
    Dialog dialog;
    CropOverlayView cropView;
    private int deviceWidth;
    private int deviceHeight;
    private CropHandler handler;

    /**
     * Starting transform for the template's drawing; onCreate applies a scale of 0.8 on both axes
     * to it.
     */
    private Matrix matrix = new Matrix();
    private float scale = 0.8f;
    private float initialX = 0f;
    private float initialY = 0f;
    private float initialRotation = 0f;
    /**
     * Zero-based shape index: 0 stands for shape1 and border_shape1, 14 for shape15 and
     * border_shape15.
     */
    int selectedShape = 0;


    /**
     * Inflates activity_crop itself, so it must run before any findViewById call, and it needs a
     * view with id toolbar in that layout.
     */
    private void setupToolbar() {
        setContentView(R.layout.activity_crop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_TITLE
                        | ActionBar.DISPLAY_SHOW_HOME);
        // The SRC_ATOP color filter keeps the arrow's alpha and replaces its color with white.
        Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        arrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
    }

    /**
     * Swaps the template view to the border version of the selected shape just before its drawing
     * cache is captured, so the mask comes from border_shape(selectedShape + 1); for example,
     * selectedShape 4 loads border_shape5. If selectedShape falls outside 0 to 14, the template
     * view keeps its current image.
     */
    public void updateBorder() {
        if (selectedShape == 0) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape1);
            templateView.setImageBitmap(borderBitmap);
        }

        if (selectedShape == 1) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape2);
            templateView.setImageBitmap(borderBitmap);
        }

        if (selectedShape == 2) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape3);
            templateView.setImageBitmap(borderBitmap);
        }

        if (selectedShape == 3) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape4);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 4) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape5);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 5) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape6);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 6) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape7);
            templateView.setImageBitmap(borderBitmap);
        }

        if (selectedShape == 7) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape8);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 8) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape9);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 9) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape10);
            templateView.setImageBitmap(borderBitmap);
        }

        if (selectedShape == 10) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape11);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 11) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape12);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 12) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape13);
            templateView.setImageBitmap(borderBitmap);
        }

        if (selectedShape == 13) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape14);
            templateView.setImageBitmap(borderBitmap);
        }
        if (selectedShape == 14) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.border_shape15);
            templateView.setImageBitmap(borderBitmap);
        }

    }

    /**
     * Fills the shape dialog's list with one row per name, each showing a label and icon taken
     * from the same index.
     */
    private class TemplateAdapter extends BaseAdapter {

        private Context context;
        private String[] names;
        private Integer[] icons;
        private LayoutInflater inflater;

        public TemplateAdapter(Context context, String[] names, Integer[] icons) {
            this.context = context;
            this.names = names;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            // Row count comes from names alone, so icons must hold at least as many entries.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null and, below, id 0, because the click listener works only from the row
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so rows are never
            // recycled.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.face_template_listivew_layout, parent, false);
            TextView label = (TextView) rowView.findViewById(R.id.ft_face_template_label);
            ImageView image = (ImageView) rowView.findViewById(R.id.ft_face_template_image);
            label.setText(names[position]);
            image.setImageResource(icons[position]);
            return rowView;
        }
    }


    /**
     * Handles the result of TemplateSelectDialog, started with request code 2. Its POSITION extra
     * 0 to 14 maps straight to shape1 to shape15 and to selectedShape 0 to 14. That differs from
     * the in-activity list, where position 0 is free-hand and each shape sits one row lower.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                // Assumes data is non-null whenever the result is RESULT_OK.
                int pos = bundle.getInt("POSITION");
                Bitmap bmp = null;
                switch (pos) {
                    case 0:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape1);
                        selectedShape = 0;
                        break;
                    case 1:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape2);
                        selectedShape = 1;
                        break;
                    case 2:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape3);
                        selectedShape = 2;
                        break;
                    case 3:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape4);
                        selectedShape = 3;
                        break;
                    case 4:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape5);
                        selectedShape = 4;
                        break;
                    case 5:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape6);
                        selectedShape = 5;
                        break;
                    case 6:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape7);
                        selectedShape = 6;
                        break;
                    case 7:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape8);
                        selectedShape = 7;
                        break;
                    case 8:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape9);
                        selectedShape = 8;
                        break;
                    case 9:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape10);
                        selectedShape = 9;
                        break;
                    case 10:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape11);
                        selectedShape = 10;
                        break;
                    case 11:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape12);
                        selectedShape = 11;
                        break;
                    case 12:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape13);
                        selectedShape = 12;
                        break;
                    case 13:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape14);
                        selectedShape = 13;
                        break;
                    case 14:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape15);
                        selectedShape = 14;
                        break;
                }


                // read width and height of template
                scaledWidth = bmp.getWidth();
                // These sizes are stored for later use; only the 320x480 branch changes the
                // bitmap's size.
                scaledHeight = bmp.getHeight();
                // if device has resolution 320X480 then resize face template to 100x100
                if (deviceWidth == 320 && deviceHeight == 480) {
                    // On a screen of exactly 320 by 480 pixels, the picked shape is scaled to 100
                    // by 100 before it is shown; on any other size it is shown as decoded.
                    scaledWidth = 100;
                    scaledHeight = 100;
                    bmp = Bitmap.createScaledBitmap(bmp,
                            scaledWidth,
                            scaledHeight, true);
                }

                templateView.setImageBitmap(bmp);
            }
        }
    }

    /**
     * Opens the shape picker activity; request code 2 must match the check in onActivityResult.
     * The View parameter gives it the signature of a click handler.
     */
    public void onChangeTemplateButton(View view) {
        startActivityForResult(new Intent(CropActivity.this, TemplateSelectDialog.class), 2);
    }

    /**
     * Sets up the views, reads screen sizes, loads the photo, prepares the worker-thread handler
     * and shows the shape dialog, in that order. The handler must exist before any crop can post
     * its result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setupToolbar();
        setTitle("Choose Shape");

        mainLayout = (RelativeLayout) findViewById(R.id.mainr);
        photoView = (ImageView) findViewById(R.id.cp_img);
        templateView = (ImageView) findViewById(R.id.cp_face_template);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(photoView.getWidth(), photoView.getHeight());
        Matrix matrix = new Matrix();
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // MatrixTouchListener handles touches on the template view, which lets the user place the
        // shape over the photo.
        templateView.setOnTouchListener(new MatrixTouchListener());

        // create paint instance
        paint = new Paint();
        paint.setAlpha(255);

        // retrieve screen width and height
        DisplayMetrics windowMetrics = new DisplayMetrics();
        // Screen size in pixels from the default display; only the exact 320 by 480 case is
        // singled out below.
        getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
        deviceHeight = windowMetrics.heightPixels;
        deviceWidth = windowMetrics.widthPixels;

        // create bitmap
        // set default face template, so that "scaledWidth" and "scaledHeight" values assigned
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.mipmap.shape1);
        // Sizes from the default shape1 template; they keep scaledWidth and scaledHeight set even
        // if no shape is chosen.
        scaledWidth = bmp.getWidth();
        scaledHeight = bmp.getHeight();

        // if device has resolution 320X480 then resize face template to 109x150
        if (deviceWidth == 320 && deviceHeight == 480) {
            // Only on 320 by 480: scaledWidth becomes 218 and scaledHeight 300, and the bitmap is
            // drawn at half of each, 109 by 150. On other screens this decoded bitmap is not put
            // in the view, so the template view keeps its layout image.
            scaledWidth = 218;
            scaledHeight = 300;
            bmp = Bitmap.createScaledBitmap(bmp,
                    scaledWidth / 2,
                    scaledHeight / 2, true);

            templateView.setImageBitmap(bmp);
        }

        final DisplayMetrics appMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = appMetrics.widthPixels;
        int height = appMetrics.heightPixels;

        // source image obtained from Greeting_SecondClass and stored in variable 'croppedBitmap'
        sourceBitmap = Greeting_SecondClass.croppedBitmap;

        // get source image Height and Width
        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        // assign source image to photoView
        photoView.setImageBitmap(sourceBitmap);
        // Shrinks the template's drawing to 80% on both axes; an ImageView's image matrix only
        // takes effect when the view uses the matrix scale type.
        this.matrix.postScale(this.scale, this.scale);
        templateView.setImageMatrix(this.matrix);


        // handler instance
        handler = new CropHandler(this);

        // The dialog opens as soon as onCreate runs, so a shape is chosen before anything else on
        // screen.
        dialog = new Dialog(this);

        dialog.setContentView(R.layout.select_dialog);
        dialog.setTitle("Choose shape to crop");
        ListView list = (ListView) dialog.findViewById(R.id.select_list);
        // Row positions are shapeNames indices: 0 is free-hand, and row n (1 to 15) means shape n.
        list.setAdapter(new TemplateAdapter(this, shapeNames, shapeIcons));
        // Row n from 1 to 15 decodes shape n and sets selectedShape to n - 1, keeping the index in
        // line with updateBorder; for example, row 3 loads shape3 with selectedShape 2.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bitmap bmp = null;
                switch (position) {
                    // The free-hand row opens MainActivity2 and finishes this activity. Control
                    // still falls through to the sizing code below with shape1 decoded, so bmp is
                    // never null on this path.
                    case 0:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape1);
                        Intent intent = new Intent(getApplicationContext(), MainActivity2.class);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();

                        break;
                    case 1:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape1);
                        dialog.dismiss();

                        selectedShape = 0;
                        break;
                    case 2:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape2);
                        dialog.dismiss();

                        selectedShape = 1;
                        break;
                    case 3:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape3);
                        dialog.dismiss();

                        selectedShape = 2;
                        break;
                    case 4:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape4);
                        dialog.dismiss();

                        selectedShape = 3;
                        break;
                    case 5:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape5);
                        dialog.dismiss();

                        selectedShape = 4;
                        break;
                    case 6:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape6);
                        dialog.dismiss();

                        selectedShape = 5;
                        break;
                    case 7:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape7);
                        dialog.dismiss();

                        selectedShape = 6;
                        break;
                    case 8:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape8);
                        dialog.dismiss();
                        selectedShape = 7;
                        break;
                    case 9:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape9);
                        dialog.dismiss();

                        selectedShape = 8;
                        break;
                    case 10:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape10);
                        dialog.dismiss();

                        selectedShape = 9;
                        break;
                    case 11:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape11);
                        dialog.dismiss();

                        selectedShape = 10;
                        break;
                    case 12:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape12);
                        dialog.dismiss();

                        selectedShape = 11;
                        break;
                    case 13:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape13);
                        dialog.dismiss();

                        selectedShape = 12;
                        break;
                    case 14:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape14);
                        dialog.dismiss();

                        selectedShape = 13;
                        break;
                    case 15:
                        bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.shape15);
                        dialog.dismiss();

                        selectedShape = 14;
                        break;
                }

                // read width and height of template

                scaledWidth = bmp.getWidth();
                scaledHeight = bmp.getHeight();
                // if device has resolution 320X480 then resize face template to 100x100
                if (deviceWidth == 320 && deviceHeight == 480) {
                    scaledWidth = 100;
                    scaledHeight = 100;
                    bmp = Bitmap.createScaledBitmap(bmp,
                            scaledWidth,
                            scaledHeight, true);
                }
                // Shows the chosen shape in the template view; on 320 by 480 screens it is the 100
                // by 100 copy made just above.
                templateView.setImageBitmap(bmp);
            }
        });
        // Shown from onCreate, so the shape list is the first thing the user deals with.
        dialog.show();

    }


    /**
     * Runs the crop. The UI thread shows a spinner, swaps in the border template and grabs both
     * views' drawing caches. A worker thread then masks the photo and sends the result to
     * CropHandler. The progress dialog cannot be cancelled, so it stays up until CropHandler
     * dismisses it.
     */
    public void onCropImageButton(View view) {
        isCropping = true;
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Cropping Image\nPlease Wait.....");
        progressDialog.show();
        // Drawing caches are built on the UI thread because view drawing belongs there; the worker
        // only gets the finished bitmaps.
        photoView.buildDrawingCache(true);
        // Must run before templateView's cache is taken, so the capture shows the border image,
        // not the shape picked earlier.
        updateBorder();
        templateView.setVisibility(View.INVISIBLE);
        photoView.setDrawingCacheEnabled(true);
        // Snapshot of the photo view as drawn on screen, which also sets the size of the result
        // bitmap.
        final Bitmap photoBitmap = photoView.getDrawingCache(true);
        templateView.buildDrawingCache(true);
        templateView.setDrawingCacheEnabled(true);
        final Bitmap templateBitmap = templateView.getDrawingCache(true);
        // Compositing runs off the UI thread so the spinner keeps turning; the result comes back
        // through handler, which is bound to the main looper because it was created in onCreate.
        final Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // ARGB_8888 gives the result an alpha channel, so areas outside the shape can be
                // transparent.
                Bitmap resultBitmap = Bitmap.createBitmap(photoBitmap.getWidth(), photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo pixels already on the canvas only where the template is
                // opaque, scaling each one by the template's alpha; where the template is
                // transparent the result is transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Both bitmaps are drawn at 0,0 with no scaling, so the template cache lines up
                // with the photo only if the two views share the same origin and pixel area.
                canvas.drawBitmap(photoBitmap, 0, 0, null);
                canvas.drawBitmap(templateBitmap, 0, 0, paint);
                // what = 3 is the code CropHandler checks for; the -1 arguments are not read, and
                // the bitmap goes in obj.
                handler.obtainMessage(3, -1, -1, resultBitmap).sendToTarget();
            }
        });
        workerThread.start();
    }


    // handler for communication between threads
    private class CropHandler extends Handler {

        /**
         * CropHandler receives the worker thread's bitmap on the main thread, adds it to the
         * layout as a CropOverlayView, then finishes the activity. The activity is held through a
         * WeakReference, but the body reaches it through CropActivity.this.
         */
        WeakReference<CropActivity> activityRef;

        CropHandler(CropActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referenced activity is read but not used below.
            final CropActivity activity = this.activityRef.get();
            // Only message code 3, sent by onCropImageButton's worker, is handled; any other
            // message is ignored.
            if (msg.what == 3) {
                // progressDialog is static and set in onCropImageButton, so it must have been
                // shown before this message arrives.
                progressDialog.dismiss();
                resultBitmap = (Bitmap) msg.obj;

                // add the cropped result as an overlay view
                layoutWidth = CropActivity.this.mainLayout.getWidth();
                // The layout size is stored in the static fields before the overlay view is
                // created.
                layoutHeight = CropActivity.this.mainLayout.getHeight();
                cropView = new CropOverlayView(CropActivity.this.getApplicationContext(), resultBitmap);
                // Adding the view to mainLayout shows the masked image over the crop screen.
                mainLayout.addView(cropView);

                // Posting delays this step until the message queue reaches it, after the addView
                // call above has returned.
                mainLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        isCropping = true;
                        // Takes whatever CropOverlayView put in its static sharedBitmap; this
                        // class does not assign that field.
                        overlayBitmap = CropOverlayView.sharedBitmap;
                        // Finishing returns control to the previous screen, which can read
                        // overlayBitmap, resultBitmap and the layout sizes from the static fields.
                        CropActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button, closing the screen without
            // cropping.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

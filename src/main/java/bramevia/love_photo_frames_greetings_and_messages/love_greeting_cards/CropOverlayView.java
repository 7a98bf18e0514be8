/*
 * Lets the user draw freehand lines over the bitmap passed to the constructor. onTouch turns each
 * touch sequence into a Path: startStroke on down, continueStroke on each move, and finishStroke
 * on up, which paints the path onto the source bitmap through sourceCanvas. onDraw layers the
 * source and second bitmaps into the off-screen mBitmap, shows that layer, then replays every
 * recorded Stroke. The replay shares mPaint and overwrites its color and width for each stroke.
 * onSizeChanged must run before the first finishStroke, because it is where sourceCanvas and
 * secondCanvas get their bitmaps.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import bramevia.love_photo_frames_greetings_and_messages.R;

import java.util.ArrayList;
import java.util.Iterator;

public class CropOverlayView extends View implements  View.OnTouchListener{



    Paint defaultPaint= new Paint();
    // touch points are shifted up by this many pixels before drawing
    int touchOffsetY=120;
    private Paint paint;

    private Paint mPaint;
    private int strokeColor;
    private int strokeSize =20;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mBitmapPaint;
    private Path mPath;
    private Path mPath2;
    private ArrayList<Stroke> colStrokes = new ArrayList<>();
    /**
     * Strokes to replay in onDraw, in drawing order; startStroke appends one per touch-down, each
     * holding the Path that touch builds.
     */
    private ArrayList<Stroke> strokes = new ArrayList<>();
    private boolean touched = false;
    private String label = null;
    float startX = 0;
    float startY = 0;
    float endX =0;
    float endY =0;
    private boolean locked = false;

    /**
     * Last point added to the current path; continueStroke uses it as the curve's control point
     * and finishStroke as the end point.
     */
    private float mX, mY;

    Bitmap sourceBitmap;
    Bitmap secondBitmap;
    /**
     * onTouch appends one entry per event, so its size counts the events received.
     */
    private ArrayList<Integer> touchEvents;
    private ArrayList<Integer> eventHistory;
    static int counter;
    private Canvas sourceCanvas;
    private Canvas secondCanvas;

    public static Bitmap sharedBitmap;


    @SuppressLint("ClickableViewAccessibility")
    public CropOverlayView(Context context, Bitmap bitmap) {
        super(context);
        touchEvents = new ArrayList<>();
        eventHistory = new ArrayList<>();
        // Both fields start as the same bitmap object; onSizeChanged may replace either with a
        // scaled bitmap.
        sourceBitmap =bitmap;
        secondBitmap = bitmap;



        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);

        mBitmapPaint = new Paint();
        mBitmapPaint.setStrokeWidth(30);
        mBitmapPaint.setColor(context.getResources().getColor(R.color.colorPrimary));


        paint = new Paint();


        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        strokeColor = context.getResources().getColor(R.color.colorPrimary);
        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeSize);
        mPaint.setTextSize(30);
        mCanvas = new Canvas();
        // Off-screen layer the size of the input bitmap; onDraw rebuilds it on each draw and
        // copies it onto the view.
        mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);
        mPath = new Path();
        mPath2 = new Path();

        // The list starts with one entry holding the first mPath, which the first startStroke
        // resets and adds again.
        strokes.add(new Stroke(mPath, strokeColor,false, strokeSize));


         sourceCanvas = new Canvas();
         secondCanvas = new Canvas();
         // Static reference to the same bitmap that onDraw composes into.
         sharedBitmap=mBitmap;

        invalidate();


    }



    // commits the finished stroke onto the source bitmap
    private void finishStroke() {
        // Extends the curve to the last touch point, since continueStroke's curves stop at
        // midpoints. It draws with mPaint as the last onDraw left it, which is the color and width
        // of the last stroke in the list.
        mPath.lineTo(mX, mY);
        sourceCanvas.drawPath(mPath, mPaint);

        // A fresh Path leaves the finished one intact inside its Stroke; resetting it instead
        // would erase it from the replay list.
        mPath = new Path();
        mPath2.lineTo(mX, mY);
        sourceCanvas.drawPath(mPath2, mPaint);

        mPath2 = new Path();
    }


    private void startStroke(float x, float y) {
        // After finishStroke these are fresh, empty paths, so the reset changes something only for
        // the path created in the constructor.
        mPath.reset();
        mPath.moveTo(x, y);

        mPath2.reset();
        mPath2.moveTo(x, y);
        mX = x;
        mY = y;

        // The Stroke holds mPath by reference, so later quadTo calls on mPath show up in the
        // replay.
        strokes.add(new Stroke(mPath, strokeColor,false, strokeSize));
    }






    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 0 || dy >= 0) {
            // Smooths the line by using the previous point as the control point and ending the
            // curve halfway to the new point. From (10,20) to (30,40), the control point is
            // (10,20) and the curve ends at (20,30).
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mPath2.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);

            mX = x;
            mY = y;


        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

invalidate();


        // Source, then second bitmap are laid into mBitmap at the origin; while both fields are
        // the same object, the second draw repeats the first.
        mCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
        mCanvas.drawBitmap(secondBitmap, 0,0, paint);
        // The layer is shown before the strokes loop, so paths drawn into mCanvas below reach the
        // screen on the next onDraw.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);



        Iterator<Stroke> iterator = strokes.iterator();


        while (iterator.hasNext()) {
            Stroke stroke = iterator.next();



            // Each stroke sets its own color and width on the shared mPaint, which keeps the last
            // stroke's values afterwards.
            mPaint.setColor(stroke.getColor());
            mPaint.setStrokeWidth(stroke.getStrokeWidth());

            // Text strokes go straight to the view canvas at their stored x and y; path strokes go
            // into the layer.
            if (stroke.isText()) {
                canvas.drawText(stroke.text, stroke.x, stroke.y, mPaint);
            }

            else {
               mCanvas.drawPath(stroke.getPath(), mPaint);


            }


        }

    }

    /**
     * One replayable drawing item: a path, or a text at x,y, together with the color and width to
     * draw it with. Every Stroke created in this class is a path; text, x and y are never set by
     * the constructor.
     */
    class Stroke {
        String text;
        int x;
        int y;
        private boolean isText;
        private Path path;
        private int color;
        private int strokeWidth = 20;


        public Stroke(Path path, int color, boolean isText, int strokeWidth) {
            this.path = path;
            this.color = color;
            this.isText = isText;
            this.strokeWidth = strokeWidth;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }



        public Path getPath() {
            return path;
        }

        public int getColor() {
            return color;
        }

        public boolean isText() {
            return isText;
        }

    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Ratios of view size to bitmap size, minus 10. For a 540x1080 bitmap in a 1080x1920 view,
        // widthScale is 2-10 = -8 and heightScale is about 1.78-10 = -8.22, so the branch runs.
        float widthScale = (w / (float) sourceBitmap.getWidth())-10;
        float heightScale=(h / (float) sourceBitmap.getHeight())-10;

        if(widthScale>heightScale){
            // Rescales to the bitmap's own width and height.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (sourceBitmap.getWidth()), sourceBitmap.getHeight() , true);
        }

        float widthScale2 = (w / (float) secondBitmap.getWidth())-10;
        float heightScale2=(h / (float) secondBitmap.getHeight())-10;

        if(widthScale2>heightScale2){
            secondBitmap = Bitmap.createScaledBitmap(secondBitmap, (secondBitmap.getWidth()), secondBitmap.getHeight() , true);
        }


        // Binds the drawing canvases to the current bitmaps; finishStroke depends on sourceCanvas
        // being bound here.
        secondCanvas.setBitmap(secondBitmap);
        sourceCanvas.setBitmap(sourceBitmap);

    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        touched= true;
        float x = event.getX();
        float y = event.getY()-touchOffsetY;


        touchEvents.add(1);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // When locked, events are consumed without touching the paths.
                if (locked) {
                    return true;
                } else {

                    startStroke(x, y);

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (locked) {

                    return true;
                } else {
                    continueStroke(x, y);
                }
                break;
            // Up ends the stroke and returns at once, so startX through endY keep the values from
            // the last down or move.
            case MotionEvent.ACTION_UP:
                if (locked) {
                    invalidate();

                    return true;
                } else {
                    finishStroke();
                    invalidate();

                }
                return true;
            default:
                return true;

        }

        // Reached only for down and move; records the raw, unshifted position, with start and end
        // set to the same point.
        startX=event.getX();
        startY=event.getY();
        endX=  event.getX();
        endY=event.getY();

        invalidate();
        return true;
    }

}

/*
 * Lets the user cut a freehand region out of MainActivity2.scaledBitmap. Each touch event adds a
 * point to the static points list and redraws the trace as a dashed red path over the bitmap. The
 * outline closes when a touch lands within 3px of the first point after at least 10 points, or
 * when the finger lifts with more than 12 points away from the start. Closing appends the start
 * point, stops point collection, builds croppedResult and shows it in a dialog. OK sets confirmed
 * and finishes the host activity; cancel finishes it and starts MainActivity2 again so a fresh
 * trace begins.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import bramevia.love_photo_frames_greetings_and_messages.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class SomeView extends ImageView implements View.OnTouchListener {
    /**
     * Copy of MainActivity2.scaledBitmap used for drawing and sizing.
     */
    static Bitmap backgroundBitmap;
    /**
     * Static, so it outlives this view; the constructor replaces it with an empty list for each
     * new view.
     */
    public static List<Point> points;
    private Paint paint;
    /**
     * Set true by OK in either dialog and false only by cancel in the release-triggered dialog.
     */
    static boolean confirmed;
    static Bitmap sourceBitmap;
    int pointSpacing = 2;
    /**
     * Cleared once the outline closes. After that, touches add no points and cannot open another
     * dialog.
     */
    boolean active = true;
    /**
     * First point of the trace. It is also points[0], and it is appended again to close the
     * polygon.
     */
    Point startPoint = null;
    boolean started = false;
    /**
     * Set by onDraw for a trailing lone point and by onTouch on finger lift.
     */
    Point endPoint = null;
    /**
     * Result of the most recent close: the source bitmap masked to the traced outline.
     */
    static Bitmap croppedResult;
    Context context;
    private void finishActivity() {
        Activity act = (Activity) getContext();
        act.finish();
    }

    // True when point lies within 3px of anchor and enough points were drawn to close the shape
    private boolean isNearPoint(Point point, Point anchor) {
        // The strict bounds let offsets of -2 to 2 pass on each axis: with an anchor at (100,100),
        // x = 102 matches and x = 103 does not. The test is symmetric, so swapping the two
        // arguments gives the same result.
        if (anchor.x - 3 < point.x && point.x < anchor.x + 3 && anchor.y - 3 < point.y && point.y < anchor.y + 3 && points.size() >= 10) {
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // May still be null or stale here; onMeasure and onSizeChanged read it again before any
        // draw.
        backgroundBitmap = MainActivity2.scaledBitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Dashes are 10px long with 20px gaps, drawn in red with a 5px stroke.
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
        setOnTouchListener(this);
        points = new ArrayList<Point>();
        started = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing at the origin keeps bitmap pixels aligned with touch coordinates.
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        Path path = new Path();
        Point point1, point2;
        boolean first = true;
        // Walks the even indices. Index 0 starts the path, each later even index with a successor
        // draws a quadratic curve using it as the control and the next point as the end, and a
        // trailing lone even index draws a straight line. With five points: move to p0, curve via
        // p2 to p3, line to p4; p1 is never used.
        for (int i = 0; i < points.size(); i += 2) {
            point1 = points.get(i);
            if (first) {
                first = false;
                path.moveTo(point1.x, point1.y);
            } else if (i < points.size() - 1) {
                point2 = points.get(i + 1);
                path.quadTo(point1.x, point1.y, point2.x, point2.y);
            } else {
                endPoint = points.get(i);
                path.lineTo(point1.x, point1.y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int w, int h) {
        backgroundBitmap = MainActivity2.scaledBitmap;
        // Both overrides size the view from the shared bitmap instead of the values passed in.
        super.onMeasure(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        backgroundBitmap = MainActivity2.scaledBitmap;
        super.onSizeChanged(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event, whether down, move or up, becomes one point in view coordinates.
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        if (active) {
            // started is false on the first event, so the first point is added below and then
            // becomes startPoint.
            if (started && isNearPoint(startPoint, point)) {
                // Appending the start point closes the polygon used for the mask.
                points.add(startPoint);
                active = false;

                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.image_dialog);
                dialog.setTitle("Cropped Image");
                sourceBitmap = MainActivity2.scaledBitmap;
                // Same size and config as the source, so mask and image coordinates coincide.
                croppedResult = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                Canvas canvas = new Canvas(croppedResult);
                Paint maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                Path path = new Path();
                path.moveTo(points.get(0).x, points.get(0).y);
                // The loop starts at index 0 again, repeating the moveTo point as a zero-length
                // segment.
                for (int i = 0; i < points.size(); i++) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
                // A default Paint fills, so this paints the solid interior of the outline as the
                // mask.
                canvas.drawPath(path, maskPaint);
                // SRC_IN keeps source pixels only where the mask has alpha.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageview);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancell);
                Button okButton = (Button) dialog.findViewById(R.id.okk);
                imageView.setImageBitmap(croppedResult);
                // Not cancelable, so the user must choose OK or cancel.
                dialog.setCancelable(false);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel leaves confirmed unchanged, finishes this screen and opens a new
                        // MainActivity2 so a fresh trace starts.
                        Intent restartIntent = new Intent(context, MainActivity2.class);
                        dialog.dismiss();
                        finishActivity();
                        context.startActivity(restartIntent);
                    }
                });
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed = true;
                        dialog.dismiss();
                        finishActivity();
                    }
                });
                dialog.show();
            } else {
                points.add(point);
            }
            if (!started) {
                startPoint = point;
                started = true;
            }
        }
        invalidate();

        // Lifting the finger can close the outline even if it did not return near the start.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            endPoint = point;
            // For example, lifting after 13 points far from the start closes the shape with a
            // straight edge back to it. If the near-start test already closed it, active is false
            // and this branch is skipped.
            if (active && points.size() > 12 && !isNearPoint(startPoint, endPoint)) {
                active = false;
                points.add(startPoint);

                Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.image_dialog);
                dialog.setTitle("Cropped Image");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                sourceBitmap = MainActivity2.scaledBitmap;
                croppedResult = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                Canvas canvas = new Canvas(croppedResult);
                Paint maskPaint = new Paint();
                maskPaint.setAntiAlias(true);
                Path path = new Path();
                path.moveTo(points.get(0).x, points.get(0).y);
                for (int i = 0; i < points.size(); i++) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }
                canvas.drawPath(path, maskPaint);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(sourceBitmap, 0, 0, maskPaint);
                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageview);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancell);
                Button okButton = (Button) dialog.findViewById(R.id.okk);
                imageView.setImageBitmap(croppedResult);
                // Cancelable here, unlike the dialog above.
                dialog.setCancelable(true);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed = false;
                        Intent restartIntent = new Intent(context, MainActivity2.class);
                        dialog.dismiss();
                        finishActivity();
                        context.startActivity(restartIntent);
                    }
                });
                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed = true;
                        dialog.dismiss();
                        finishActivity();
                    }
                });
                dialog.show();
            }
        }
        // Consuming every event keeps move and up events coming for this gesture.
        return true;
    }
}

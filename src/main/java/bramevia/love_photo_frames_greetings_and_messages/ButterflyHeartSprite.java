/*
 * Animates an eight-frame sprite that rises from below the screen and wraps back to its start. The
 * constructor decodes the first frame to fix the drawn size and the start position. Each advance
 * moves the sprite up by fallSpeed and steps to the next frame. draw decodes and scales the
 * current frame from resources on each call, so frame is the only link between advance and what
 * appears. move pushes the sprite relative to a touch point with a decaying step.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class ButterflyHeartSprite
{
    static Paint paint = new Paint();
    public int frameTick = 0;
    public int spareTick = 0;
    /**
     * getFrameIndex returns this value, which picks the frame the constructor measures.
     */
    int frameIndex=0;
    int[] frameIds;
    Resources resources;
    /**
     * Index into frameIds that draw reads. advance cycles it through 0 to 7.
     */
    public int frame=0;
    private Bitmap bitmap; // the actual bitmap

    private float x;   // the X coordinate
    private float y;   // the Y coordinate
    private int width;
    private int height;
    private float startX;
    private float moveSpeed; // The speed to move x and y in the direction
    private float drift;
    private float fallSpeed;
    private int resetY;
    private boolean finished;
    private Random random = new Random();
    // Never assigned, so the half-size fallback below applies.
    float scale;

    public ButterflyHeartSprite(Resources resources, int screenWidth, int screenHeight) {

        this.resources = resources;

        frameIds = new int[8];
        frameIds[0] = R.drawable.butrfly_heart1;
        frameIds[1] = R.drawable.butrfly_heart2;
        frameIds[2] = R.drawable.butrfly_heart3;
        frameIds[3] = R.drawable.butrfly_heart4;
        frameIds[4] = R.drawable.butrfly_heart5;
        frameIds[5] = R.drawable.butrfly_heart6;
        frameIds[6] = R.drawable.butrfly_heart7;
        frameIds[7] = R.drawable.butrfly_heart8;

        Bitmap firstFrame = BitmapFactory.decodeResource(this.resources, frameIds[this.getFrameIndex()]);
        Log.d("bit", "" + Love_couple_photo_collage_Service.bitmapInfo);
        this.width = (int) ((firstFrame.getWidth() * scale));
        this.height = (int) ((firstFrame.getHeight() * scale));

        if (this.width == 0 || this.height == 0) {
            this.width = firstFrame.getWidth() / 2;
            this.height = firstFrame.getHeight() / 2;
        }
        // fallSpeed ranges over [5, 11) pixels per advance.
        this.fallSpeed = random.nextFloat() * 6.0f + 5;
        this.bitmap = Bitmap.createScaledBitmap(firstFrame, this.width, this.height, true);
        // Set initial randomized position.
        this.startX = random.nextFloat() * screenWidth + 10;
        this.x = this.startX;
        this.y = -1 * this.bitmap.getHeight();
        this.resetY = screenHeight + this.bitmap.getHeight();

        // Because the step starts negative, the first move goes toward the touch point. The decay
        // then gives -7.2, which is below 1, so the step resets to 8 and later calls move away
        // from it.
        this.moveSpeed = -8f;
        finished = false;

        // drift is 3.0, so the fold below sets it to 0.0 and advance leaves x unchanged.
        this.drift = 0.0F + 3.0f;
        if (drift >= 1.5f) {
            drift = drift - 3.0f;
        }

    }

    public int getFrameIndex() {
        return frameIndex;
    }


    // Move relative to the given point, with decaying speed.
    public void move(float touchX, float touchY) {


        float halfWidth = bitmap.getWidth() / 2.0F;
        float center = this.x + halfWidth;
        float halfHeight = bitmap.getHeight() / 2.0F;
        float centerVert = y + halfHeight;

        if (center <= touchX) {
            this.x -= this.moveSpeed;
        } else {
            this.x += this.moveSpeed;
        }

        // Same for y axis.
        if (centerVert <= touchY) {
            this.y -= this.moveSpeed;
        } else {
            this.y += this.moveSpeed;
        }

        //update movespeed
        double loss = 0.9;
        this.moveSpeed = (float) (this.moveSpeed * loss);

        if (this.moveSpeed < 1) {
            this.moveSpeed = 8f;
            finished = false;
        }

    }

    /**
     * The frame is decoded and rescaled on each call, at the size fixed in the constructor. It is
     * drawn 50 pixels left of and 100 pixels above the sprite position, with a null paint.
     */
    public void draw(Canvas canvas, Paint paint) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.resources, this.frameIds[frame]);

        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        canvas.drawBitmap(bitmap, this.x - 50, this.y - 100, null);
    }

    /**
     * The sprite only rises. Once it is fully above the top, it returns to resetY and startX.
     */
    public void advance(boolean moveDown) {

        this.y -= this.fallSpeed;
        this.x += this.drift;

        if (this.y <= -this.bitmap.getHeight()) {
            this.y = this.resetY;
            this.x = this.startX;
        }

        // Cycle through the animation frames.
        this.frameTick++;
        // frameTick is only ever increased, so the frame advances on each call. Frame 7 steps to 8
        // and wraps to 0.
        if (this.frameTick > 0) {
            this.frame++;
            if (8 <= this.frame) {
                this.frame = 0;
            }
        }

    }


    public boolean isFinished() {
        return finished;
    }
}

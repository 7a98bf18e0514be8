package bramevia.love_photo_frames_greetings_and_messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;

import java.util.Random;

/**
 * A bitmap that climbs the screen with a fixed sideways drift and wraps to below the bottom edge
 * once it leaves the top.
 */
public class FallingBitmap
{
    float scale;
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
    private boolean paused;
    float speedFactor;

    /**
     * The screen height comes first and the width second.
     */
    public FallingBitmap(Bitmap bitmap, int screenHeight, int screenWidth, int sizeStyle) {

        Random random = new Random();
        // Moves between 1 and 7 pixels up per advance.
        this.fallSpeed = random.nextFloat() * 6 + 1;
        // sizeStyle 1, 2 and 3 give scale 0.1, 0.2 and 0.3. Any other non-zero value leaves
        // scale at 0, and the quarter-size fallback below applies.
        if (sizeStyle != 0) {
            if (sizeStyle == 3) {
                scale = 0.3f;
            }
            if (sizeStyle == 2) {
                scale = 0.2f;
            }
            if (sizeStyle == 1) {
                scale = 0.1f;
            }
        } else {
            // Random size.
            scale = random.nextFloat() * .4F;
            // A random scale lies in [0, 0.4). Values at or below 0.01 are replaced by 0.2.
            if (scale <= 0.01) {
                scale = 0.2F;
            }
        }

        this.width = (int) (bitmap.getWidth() * scale);
        this.height = (int) (bitmap.getHeight() * scale);
        // Used when a side truncates to 0, for example scale 0, or a 5 px side at 0.1.
        if (this.width == 0 || this.height == 0) {
            this.width = bitmap.getWidth() / 4;
            this.height = bitmap.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Set initial randomized position.
        this.startX = (screenWidth / 3) + random.nextFloat() * screenWidth / 3;
        // startX lies in the middle third of the width. A screenWidth of 900 gives 300 to 600,
        // and screenWidth / 3 is integer division.
        this.x = this.startX;
        this.y = -1 * this.bitmap.getHeight();
        this.resetY = screenHeight + this.bitmap.getHeight();

        this.moveSpeed = 8;

        // drift starts in [0, 3) and is folded into [-1.5, 1.5), so the sprite can lean either
        // way.
        this.drift = random.nextFloat() * 3.0f;

        if (drift >= 1.5f) {
            drift = drift - 3.0f;
        }

        paused = false;
    }

    public float getX() {
        return this.x;
    }

    // Move relative to the given point, with decaying speed.
    public void move(float touchX, float touchY){
    	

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

        // From 8, the speed falls below 1 on every 20th call (≈0.97). That call restores 8 and
        // clears paused.
        if(this.moveSpeed < 1){
        	this.moveSpeed = 8f;
        	paused = false;
        }
        
    }
	
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(this.bitmap, this.x, this.y, paint);
    }
    
    public void setPaused(boolean paused){
    	this.paused = paused;
    }
    
    public float getY(){
    	return this.y;
    }

    public void advance(boolean moveDown){

			this.y -= this.fallSpeed;
			this.x += this.drift;

            // Returns to startX on each wrap, so drift never builds up across passes.
            if(this.y <= -this.bitmap.getHeight()){
                this.y = this.resetY;
                this.x = this.startX;
            }

    }

    public boolean isPaused() {
    	return this.paused;
    }

	public Bitmap getBitmap()
	{
		return bitmap;		
	}

    public void applySettings() {
        this.speedFactor = Love_Photo_Frames_Settings_Activity.speedFactor;
    }
}

/*
 * Draws a flower bitmap at half size that rises from below the screen with a sideways drift and
 * wraps back to its start. advance moves it unless frozen is true. setSwapped switches advance to
 * a faster rise that shows the drawable swapImageResId, decoded on each tick. Once a swapped
 * flower leaves the top, advance moves it back to resetY, restores originalBitmap and clears
 * swapped, so one setSwapped(true) lasts a single pass. draw uses the flower's own Paint.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;

import java.util.Random;

public class FallingFlower
{
	Resources resources;
	int frameIndex;
	int swapImageResId;
	
	Paint paint;
	public int ticks = 0;
	public int cycles = 0;

    private Bitmap bitmap; // the actual bitmap
    private Bitmap originalBitmap; // the bitmap restored after a swap

    private float x;   // the X coordinate
    private float y;   // the Y coordinate
    private float startX;
    private float drift;
    private float fallSpeed;
    private int resetY;
    private int width;
    private int height;
    private boolean swapped;
	float speedFactor;
		
	/**
	 * While swapped, the flower shows the drawable swapImageResId, which also bounds frameIndex.
	 */
	public FallingFlower(Bitmap bitmap, int swapImageResId, Resources resources, int screenHeight, int screenWidth) {

		this.paint = new Paint();
		this.resources = resources;
		this.swapImageResId = swapImageResId;
		this.frameIndex = 0;
        Random random = new Random();
        // fallSpeed ranges over [2, 7). advance multiplies it by 1.2 normally and by 1.4 while
        // swapped.
        this.fallSpeed = random.nextFloat() * 5 + 2;
        // scale is at least 10, so the third branch always sets it to 1.
        double scale=10.0f + random.nextFloat() * .5F;
        if(scale < 0.01){
        	scale = -1;
        }else if(scale == 0.01){
        	scale = 0;
        }else{
        	scale = 1;
        }
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        // width and height keep the source size, and the drawn copy is half of it. A 200×120
        // source gives a 100×60 bitmap.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width/2, height/2, true);
        // Kept so advance can restore the half-size image after a swapped pass.
        originalBitmap = this.bitmap;
        // Set initial randomized position.
        this.startX = random.nextFloat() * screenWidth + 10;
        this.x = this.startX;
        this.y = -1 * this.bitmap.getHeight();
        this.resetY = screenHeight + this.bitmap.getHeight();

		this.swapped = false;

		// drift ranges over [-1.5, 1.5) pixels per tick.
		this.drift = random.nextFloat() * 3.0f;
		
		if(drift >= 1.5f){
			drift = drift - 3.0f;
		}
    }
	
	public float getX() {
		return this.x;
	}
	
	
	public void draw(Canvas canvas, Paint paint){
        canvas.drawBitmap(this.bitmap, this.x, this.y, this.paint);
    }

	
	public void setSwapped(boolean swapped){
		this.swapped = swapped;
	}
		
    public float getY(){
    	return this.y;
    }

	
    public void advance(boolean frozen){

		// When frozen is true, the flower does not move at all.
		if(!frozen){
			
			// ticks counts each advance that is not frozen.
			this.ticks++;
	    	
	    	if(this.swapped == false){
				this.y -= this.fallSpeed * 1.2F;
				this.x += this.drift;
	
	            if(this.y <= -this.bitmap.getHeight()){
	                this.y = this.resetY;
	                this.x = this.startX;
	            }
			}else{
	    		if(this.swapped == true){
						this.y -= this.fallSpeed * 1.4F;
						
						// The swap image is decoded at its resource size and not scaled, so it can
						// differ in size from the normal image.
						bitmap = BitmapFactory.decodeResource(resources, this.swapImageResId);   	
			            
			            this.frameIndex++;
		                if (this.frameIndex <= this.swapImageResId) {
		                    this.frameIndex = 0;
		                }
			}
			
	    		// This off-screen test uses the height of the swap image. On reset, x keeps its
	    		// current position plus drift instead of returning to startX.
	    		if(this.swapped == true && this.y <= -this.bitmap.getHeight()){		
						this.y = this.resetY * 1;
						
						this.x += this.drift;
						
						// Restore the original bitmap once off screen.
						bitmap = this.originalBitmap;
						
						this.swapped = false;
	    		}
				
	    	}
		}

    }
    
    public boolean isSwapped() {
    	return this.swapped;
    }		
    
	public Bitmap getBitmap()
	{
		return bitmap;
	}

    public void applySettings() {
        this.speedFactor = Love_Photo_Frames_Settings_Activity.speedFactor;
    }

}

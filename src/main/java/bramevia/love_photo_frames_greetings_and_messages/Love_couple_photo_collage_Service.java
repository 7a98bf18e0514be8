package bramevia.love_photo_frames_greetings_and_messages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Particle;

import java.util.ArrayList;
import java.util.Random;

/**
 * The handler is an anonymous inner class holding the engine, which is what this suppression
 * covers.
 */
@SuppressLint({"HandlerLeak"})
public class Love_couple_photo_collage_Service extends WallpaperService{
	// Only the most recently created engine is kept here.
	private CollageEngine engine;
	static int frameResId = 0;
	static int bitmapInfo;
	static int debugValue;
	
	public void onCreate() {
		super.onCreate();
	}

	public WallpaperService.Engine onCreateEngine() {
		this.engine = new CollageEngine();
		return this.engine;
	}
	
	// This one engine owns all sprite lists, reads the preferences and runs the self-scheduled
	// draw loop through handler.
	private class CollageEngine extends WallpaperService.Engine
	implements SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
	{
		private int drawCounter;
		private final int displayHeight;
		private final int displayWidth;
		private GestureDetector gestureDetector;
		private String heartDirectionPref;
		boolean doubleTapEnabled;
		
		
		int frameResId =0;
		  private int SCALED_HEIGHT ;
		  private int SCALED_WIDTH ;
		  private int heartStyle;
		  Bitmap bitmap1;
			Bitmap bitmap2;
			Bitmap bitmap3;
			Bitmap bitmap4;
		  private ArrayList<FallingImage> dropSprites;

		  Bitmap currentDropBitmap = null;
		  Bitmap currentBubbleBitmap = null;
		  FloatingImage lastBubble = null;
		  private int effectMode;
			private Bitmap loveBitmap6;
			private Bitmap loveBitmap5;
			private Bitmap loveBitmap4;
			private Bitmap loveBitmap3;
			private Bitmap loveBitmap2;
			private Bitmap loveBitmap1;
			private String dropSelection;
		 
		public void onCreate(SurfaceHolder paramSurfaceHolder)
		{
			super.onCreate(paramSurfaceHolder);
			this.photoFrames = new ArrayList<FallingFlower>();

			
		    this.dropSprites = new ArrayList<FallingImage>();
		  

			
			
			this.bitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.love1_btm);
			this.bitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.love6_btm);
			this.bitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.love2_btm);
			this.bitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.love4_btm);
			
			this.loveBitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.love1_btm);
			this.loveBitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.love2_btm);
			this.loveBitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.love3_btm);
			this.loveBitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.love4_btm);
			this.loveBitmap5 = BitmapFactory.decodeResource(getResources(),R.drawable.love5_btm);
			this.loveBitmap6 = BitmapFactory.decodeResource(getResources(),R.drawable.love6_btm);
			
			this.sparkleBitmaps[0] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_1);
			this.sparkleBitmaps[1] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_2);
			this.sparkleBitmaps[2] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_3);
			this.sparkleBitmaps[3] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_4);

			// The background bitmap is static and shared. It is decoded only when nothing has set
			// it yet, so a bitmap stored there earlier is kept.
			if (BackgroundData.backgroundBitmap == null) {

				BackgroundData.backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
				
			}
			
			
			this.starSprites = new ArrayList<HeartParticle>();
			this.symbolSprites = new ArrayList<ButterflyHeartSprite>();
			this.bubbles = new ArrayList<FloatingImage>();
			this.snowflakes = new ArrayList<FloatingImage>();
			this.rainbowSprites = new ArrayList<AlphaFallingBitmap>();
			this.heartSprites = new ArrayList<FallingBitmap>();
			this.heartBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.heartupp);
			
			
			
			this.paint = new Paint();
			this.paint.setAntiAlias(true);



			// Starting at -1 makes the first drawFrame run with counter 0.
			this.drawCounter = -1;
			this.gestureDetector = new GestureDetector(this);
			// -1 marks that no touch has happened yet; sprites that follow the touch point receive
			// these values until the first onDown.
			this.touchX = -1.0F;
			this.touchY = -1.0F;
			this.bubbleBitmap = BitmapFactory.decodeResource(
					getResources(), R.mipmap.waterbubble_2);
			
			
			SharedPreferences localSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			localSharedPreferences
					.registerOnSharedPreferenceChangeListener(this);
			this.sparkleEnabled = localSharedPreferences.getBoolean("sparkle",
					true);
			this.doubleTapEnabled = localSharedPreferences.getBoolean(
					"double_tap", true);
			 localSharedPreferences.getString("wq","0");
			
			 this.heartDirectionPref = localSharedPreferences.getString(
						"Heart_direction", "0");
				// Same integer-string rule as on change. Here a bad value would throw during
				// engine creation.
				this.effectMode = Integer
						.parseInt(this.heartDirectionPref);

			this.symbolHeartEnabled = localSharedPreferences.getBoolean(
					"symbolheart", true);
			
			this.dropSelection = localSharedPreferences.getString("static_drop_selection", "0");
			
			
			setTouchEventsEnabled(true);
			
		}
		 private ArrayList<ScaleFadeSprite> sparks = new ArrayList<ScaleFadeSprite>();
			private final ArrayList<Particle> sparkleParticles = new ArrayList<Particle>();
			private ArrayList<Particle> spentParticles = new ArrayList<Particle>();
			private Bitmap[] sparkleBitmaps = new Bitmap[4];
			public void onDestroy()
			{
				// Removing message 0 stops the self-posting frame loop before the engine goes
				// away.
				this.handler.removeMessages(0);
				// The listener is unregistered so a destroyed engine no longer receives preference
				// changes.
				PreferenceManager.getDefaultSharedPreferences(
						getApplicationContext())
						.unregisterOnSharedPreferenceChangeListener(this);
				super.onDestroy();
			}

			public boolean onDoubleTap(MotionEvent ev)
			{
				if (this.doubleTapEnabled) {
					Intent localIntent = new Intent(getApplicationContext(),
							MainActivity.class);
					// The intent is started from the service context, which has no activity task,
					// so NEW_TASK is required.
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(localIntent);
				}
				// Returning false lets the detector continue its normal handling after the
				// activity is started.
				return false;
			}

			public boolean onDoubleTapEvent(MotionEvent ev)
			{
				return false;
			}

			public boolean onDown(MotionEvent ev)
			{
				// For each effect list, this checks only the first min(defaultCount, size)
				// sprites, the same ones that get drawn. A sprite whose centre lies within 80 px
				// on both axes (100 px for hearts) is switched into its touched state. Sprites
				// already in that state, and any whose centre x equals the touch x exactly, are
				// left alone.
				this.touchX = ev.getX();
				this.touchY = ev.getY();
				int j = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.dropSprites.size());
				for (int unpause_count = 0; unpause_count < j; unpause_count++) {
					FallingImage localFallingImage2 = this.dropSprites
							.get(unpause_count);
					float drop_centre_x = localFallingImage2.getX()
							+ ((float) (localFallingImage2.getImage().getWidth()) / 2.0F);
					float drop_centre_y = localFallingImage2.getY()
							+ ((float) (localFallingImage2.getImage()
									.getHeight()) / 2.0F);
					if ((localFallingImage2.isActive())
							|| (Math.abs(drop_centre_x - this.touchX) > 80.0F)
							|| (Math.abs(drop_centre_y - this.touchY) > 80.0F)
							|| (drop_centre_x == this.touchX))
						continue;
					localFallingImage2.setActive(true);
				}
				int i = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.photoFrames.size());
				for (int unpause_count = 0; unpause_count < i; unpause_count++) {
					FallingFlower mini_egg = this.photoFrames.get(unpause_count);
					float drop_centre_x = mini_egg.getX()
							+ ((float) (mini_egg.getBitmap().getWidth()) / 2.0F);
					float drop_centre_y = mini_egg.getY()
							+ ((float) (mini_egg.getBitmap().getHeight()) / 2.0F);
					if ((mini_egg.isSwapped())
							|| (Math.abs(drop_centre_x - this.touchX) > 80.0F)
							|| (Math.abs(drop_centre_y - this.touchY) > 80.0F)
							|| (drop_centre_x == this.touchX))
						continue;
					mini_egg.setSwapped(true);
				}
				int m = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.heartSprites.size());
				for (int unpause_count = 0; unpause_count < m; unpause_count++) {
					FallingBitmap localFallingBitmap = this.heartSprites
							.get(unpause_count);
					float drop_centre_x = localFallingBitmap.getX()
							+ ((float) (localFallingBitmap.getBitmap()
									.getWidth()) / 2.0F);
					float drop_centre_y = localFallingBitmap.getY()
							+ ((float) (localFallingBitmap.getBitmap()
									.getHeight()) / 2.0F);
					if ((localFallingBitmap.isPaused())
							|| (Math.abs(drop_centre_x - this.touchX) > 100.0F)
							|| (Math.abs(drop_centre_y - this.touchY) > 100.0F)
							|| (drop_centre_x == this.touchX))
						continue;
					localFallingBitmap.setPaused(true);
				}
				int k = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.bubbles.size());
				for (int unpause_count = 0; unpause_count < k; unpause_count++) {
					FloatingImage localFloatingImage = this.bubbles
							.get(unpause_count);
					float drop_centre_x = localFloatingImage.getX()
							+ ((float) (localFloatingImage.getImage().getWidth()) / 2.0F);
					float drop_centre_y = localFloatingImage.getY()
							+ ((float) (localFloatingImage.getImage()
									.getHeight()) / 2.0F);
					if ((localFloatingImage.isActive())
							|| (Math.abs(drop_centre_x - this.touchX) > 80.0F)
							|| (Math.abs(drop_centre_y - this.touchY) > 80.0F)
							|| (drop_centre_x == this.touchX))
						continue;
					localFloatingImage.setActive(true);
				}
				int n = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.snowflakes.size());
				for (int unpause_count = 0; unpause_count < n; unpause_count++) {
					FloatingImage localSnowflake = this.snowflakes
							.get(unpause_count);
					float drop_centre_x = localSnowflake.getX()
							+ ((float) (localSnowflake.getImage().getWidth()) / 2.0F);
					float drop_centre_y = localSnowflake.getY()
							+ ((float) (localSnowflake.getImage()
									.getHeight()) / 2.0F);
					if ((localSnowflake.isActive())
							|| (Math.abs(drop_centre_x - this.touchX) > 80.0F)
							|| (Math.abs(drop_centre_y - this.touchY) > 80.0F)
							|| (drop_centre_x == this.touchX))
						continue;
					localSnowflake.setActive(true);
				}
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY)
			{
				return false;
			}

			public void onLongPress(MotionEvent ev)
			{
			}

			public void onOffsetsChanged(float offset, float f1, float f2,
					float f3, int pixelWidth, int pixelHeight)
			{
				super.onOffsetsChanged(offset, f1, f2, f3, pixelWidth,
						pixelHeight);
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY)
			{
				return false;
			}

			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				
					if (key.equals("double_tap")) {
					this.doubleTapEnabled = prefs.getBoolean(key, true);
				} else if (key.equals("symbolheart")) {
					this.symbolHeartEnabled = prefs.getBoolean(key, true);
					// Turning the effects off empties the spawned lists so they restart from
					// nothing when re-enabled. heartSprites and symbolSprites are not cleared
					// here.
					if (this.symbolHeartEnabled)
						return;
					this.bubbles.removeAll(this.bubbles);
					this.rainbowSprites.removeAll(this.rainbowSprites);
					this.snowflakes.removeAll(this.snowflakes);
					this.starSprites.removeAll(this.starSprites);
					this.photoFrames.removeAll(this.photoFrames);
					this.dropSprites.removeAll(this.dropSprites);
					this.sparks.removeAll(this.sparks);
					return;
					
				} else if (key.equals("static_drop_selection")) {
					this.dropSelection = prefs.getString(key, "0");
					
					return;
				}else if (key.equals("sparkle")) {
					this.sparkleEnabled = prefs.getBoolean(key, true);
					if (this.sparkleEnabled)
						return;
					// Clearing drops live particles; spentParticles keeps the recycled ones.
					this.sparkleParticles.removeAll(this.sparkleParticles);
				} 
				
				else if (key.equals("Heart_direction")) {
					this.heartDirectionPref = prefs.getString(key, "0");
					// The preference must hold a decimal integer string; parseInt throws
					// NumberFormatException on anything else.
					this.effectMode = Integer
							.parseInt(this.heartDirectionPref);
				}

				else if (key.equals("bubblenumber")) {
					// This re-applies current settings to existing sprites instead of recreating
					// them, so spawned counts are unchanged.
					refreshSprites();
				}
				else if (key.equals("wq")) {
					prefs.getString(key,"0");
					
				}
			}

			public void onShowPress(MotionEvent ev)
			{
			}

			public boolean onSingleTapConfirmed(MotionEvent ev)
			{
				return false;
			}

			public boolean onSingleTapUp(MotionEvent ev)
			{
				return false;
			}

			public void onSurfaceChanged(SurfaceHolder paramSurfaceHolder,
					int paramInt1, int paramInt2, int paramInt3)
			{
				super.onSurfaceChanged(paramSurfaceHolder, paramInt1, paramInt2,
						paramInt3);
			}

			public void onSurfaceCreated(SurfaceHolder paramSurfaceHolder)
			{
				super.onSurfaceCreated(paramSurfaceHolder);
				try {
					// The surface is locked once only to learn its size. SCALED_WIDTH and
					// SCALED_HEIGHT are the bounds handed to every sprite, so they must be set
					// before the first drawFrame. Any failure here is swallowed, and the render
					// loop is then never started.
					Canvas localCanvas = paramSurfaceHolder.lockCanvas();
					this.SCALED_HEIGHT = localCanvas.getHeight();
					this.SCALED_WIDTH = localCanvas.getWidth();
					paramSurfaceHolder.unlockCanvasAndPost(localCanvas);
					// This starts the render loop. onSurfaceChanged does not re-read the size, so
					// sprites keep the size seen at creation.
					this.handler.sendEmptyMessage(0);
					return;
				} catch (Exception localException) {
				}
			}

			public void onSurfaceDestroyed(SurfaceHolder paramSurfaceHolder)
			{
				super.onSurfaceDestroyed(paramSurfaceHolder);
			}

			public void onTouchEvent(MotionEvent ev)
			{
				super.onTouchEvent(ev);
				// reuse at most two spent sparkle particles, create the rest
				int reuseCount;
				if (this.spentParticles.size() > 1)
					reuseCount = 2;
				else
					reuseCount = this.spentParticles.size();
				for (int index = 0; index < reuseCount; index++) {
					Particle particle = this.spentParticles.remove(0);
					particle.reset((int) ev.getX(), (int) ev.getY(), 225);
					this.sparkleParticles.add(particle);
				}
				for (int index = 0; index < 2 - reuseCount; index++) {
					this.sparkleParticles.add(new Particle((int) ev.getX(),
							(int) ev.getY()));
				}
				// Sparkles are added for every raw touch event before the gesture detector sees
				// it, so drags produce sparkles as well as taps.
				this.gestureDetector.onTouchEvent(ev);
			}

			public void onVisibilityChanged(boolean visible)
			{
				super.onVisibilityChanged(visible);
			}

			private int visibleCount;
			private ArrayList<FloatingImage> bubbles;
			private Bitmap bubbleBitmap;
			private ArrayList<HeartParticle> starSprites;
			private ArrayList<AlphaFallingBitmap> rainbowSprites;
			private Paint paint;
			 private float touchX;
				private float touchY;
				
				
				
				private Random random = new Random();
				boolean symbolHeartEnabled;
				private FloatingImage currentSnowflake;
				private ArrayList<FloatingImage> snowflakes;
				
				private AlphaFallingBitmap currentRainbow;


				
				boolean sparkleEnabled;

				  private FallingBitmap currentHeart;
				  private ArrayList<FallingBitmap> heartSprites;
				 private Bitmap heartBitmap;

			/**
			 * Every frame runs on this handler as message 0. drawFrame re-posts itself, so there
			 * is at most one pending message 0 at a time, and onDestroy removes it to end the
			 * loop. A NullPointerException ends only that frame and leaves no follow-up message.
			 */
			private Handler handler = new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 0) {
						try {
							drawFrame();
						} catch (NullPointerException np) {

						}
					}
				}

			};
			private FloatingImage currentBubble;
			private ScaleFadeSprite currentSpark;

			  private ArrayList<FallingFlower> photoFrames;

			private ArrayList<ButterflyHeartSprite> symbolSprites;

			CollageEngine() {
				super();
				// The display size is read once from DisplayMetrics at construction. It is final,
				// so it is not updated later and can differ from the surface size in SCALED_WIDTH
				// and SCALED_HEIGHT.
				DisplayMetrics metrics = getResources().getDisplayMetrics();

				displayHeight = metrics.heightPixels;
				displayWidth = metrics.widthPixels;

			}
			
			
			
			private void drawFrame() {
				// drawCounter starts at -1, so the first frame sees 0 and passes every spawn check
				// (multiples of 2, 5 and 25). It wraps at 10000, which is itself a multiple of 2,
				// 5 and 25, so the spawn cadence does not skip a beat at the wrap: 9995 spawns,
				// then 0 spawns five frames later.
				this.drawCounter += 1;
				if (this.drawCounter >= 10000)
					this.drawCounter = 0;
		
				if (symbolHeartEnabled){

					 if (this.drawCounter % 5 == 0 && sparks.size()< 40)
		         {
				     // "0" picks one of six bitmaps at random per spawn. "1" to "6" pin one
				     // bitmap. Any other value keeps the previous currentDropBitmap, which is null
				     // before the first pick.
				     if (dropSelection.equals("0")) {
				    	 switch (random
									.nextInt(6)) {
									case 0:
									default:
										currentDropBitmap = loveBitmap1;
										
										break;
									case 1:
										currentDropBitmap = loveBitmap2;
										
										break;
									case 2:
										currentDropBitmap = loveBitmap3;
								
										break;
									case 3:
										currentDropBitmap = loveBitmap4;
							
										break;
									case 4:
										currentDropBitmap = loveBitmap5;
			
										break;
									case 5:
										currentDropBitmap = loveBitmap6;
			
										break;
									}
							
						}

				     else if (dropSelection.equals("1")) {
							currentDropBitmap = loveBitmap1;
							
						}
						else if (dropSelection.equals("2")) {
							currentDropBitmap = loveBitmap2;
							

						}
						else if (dropSelection.equals("3")) {
							currentDropBitmap = loveBitmap3;
								

						}
						else if (dropSelection.equals("4")) {
							currentDropBitmap = loveBitmap4;
				
						}
						else if (dropSelection.equals("5")) {
							currentDropBitmap = loveBitmap5;
	
						}
						else if (dropSelection.equals("6")) {
							currentDropBitmap = loveBitmap6;
	
						}

			             sparks.add(new ScaleFadeSprite(
			            		 currentDropBitmap, SCALED_WIDTH, SCALED_HEIGHT));
			         }
				     
		 // The bitmap argument order differs between sprite classes: FallingImage takes height
		 // before width, ScaleFadeSprite width before height. Swapping them changes the area a
		 // sprite moves in.
		 if (this.drawCounter % 5 == 0 && dropSprites.size() < 40) {

						if (dropSelection.equals("0")) {
				    	 switch (random
									.nextInt(4)) {
									case 0:
									default:
										currentBubbleBitmap = bitmap1;
										
										break;
									case 1:
										currentBubbleBitmap = bitmap2;
										
										break;
									case 2:
										currentBubbleBitmap = bitmap3;
								
										break;
									case 3:
										currentBubbleBitmap = bitmap4;
							
										break;
								
									}
							
						}

				     else  if (dropSelection.equals("1")) {
							currentBubbleBitmap = bitmap1;
							
						}
						else if (dropSelection.equals("2")) {
							currentBubbleBitmap = bitmap2;
							

						}
						else  if (dropSelection.equals("3")) {
							currentBubbleBitmap = bitmap3;
								

						}
						else if (dropSelection.equals("4")) {
							currentBubbleBitmap = bitmap4;
				
						}
		       
		             dropSprites.add(new FallingImage(currentBubbleBitmap, SCALED_HEIGHT, SCALED_WIDTH));
		    
		         }
			
				 // Photo frames spawn every second frame, but only while the drop selection is
				 // "0". Other selections add no frames.
				 if (this.drawCounter % 2 == 0 && photoFrames.size()< Love_Photo_Frames_Settings_Activity.defaultCount)
			         {
						Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.love1_btm);
						if (dropSelection.equals("0")) {
				    	 switch (random
									.nextInt(4) + 1) {
									case 1:
			 						        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love1_btm);
			 						       // This assigns the engine's own frameResId field, which
			 						       // hides the static field of the same name in the
			 						       // service.
			 						       frameResId = 
			 			 			            R.drawable.lo4;
							
										break;
									case 2:
							            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love2_btm);
							            frameResId = 
				 			 			            R.drawable.lo3;
										break;
									case 3:
							            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love3_btm);
									           frameResId = 
					 			 			            R.drawable.lo2;
										break;
									case 4:
							            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love4_btm);
							  		       frameResId = 
					 			 			            R.drawable.lo1;
							 			
										break;
									
									}

							FallingFlower tmp = new FallingFlower(sourceBitmap, frameResId,getResources(),SCALED_HEIGHT,SCALED_WIDTH);
					
							photoFrames.add( tmp);
						}
			     }
		
				 // Star and symbol sprites spawn every 25th frame and are capped at 10 each,
				 // independent of defaultCount.
				 if (this.drawCounter % 25== 0  && starSprites.size() < 10)  {
					 HeartParticle ani_flakes = new HeartParticle(getResources(), this.SCALED_WIDTH,this.SCALED_HEIGHT);
			             
						
							starSprites.add( ani_flakes);
					}
				 
				 if (this.drawCounter % 25== 0  && symbolSprites.size() < 10)  {
					 ButterflyHeartSprite ani_flakes = new ButterflyHeartSprite(getResources(), this.SCALED_WIDTH,this.SCALED_HEIGHT);
			             
						
						 symbolSprites.add( ani_flakes);
					}
				if ((this.drawCounter % 5 == 0)
						&& (this.bubbles.size() < Love_Photo_Frames_Settings_Activity.defaultCount)) {
					Bitmap bitmap = this.bubbleBitmap;
					this.lastBubble = new FloatingImage(bitmap, this.SCALED_HEIGHT,
							this.SCALED_WIDTH);
					this.bubbles.add(lastBubble);
				}
				
				 if (this.drawCounter % 5 == 0  && this.heartSprites.size() < Love_Photo_Frames_Settings_Activity.defaultCount)  {
					 Bitmap heart2 = heartBitmap;
			             
						FallingBitmap heartBehaviour2 = new FallingBitmap(heart2,this.SCALED_HEIGHT,this.SCALED_WIDTH,this.heartStyle);
							heartSprites.add( heartBehaviour2);
					}
				 
				 if ((this.drawCounter % 5 == 0)
							&& (this.snowflakes.size() < Love_Photo_Frames_Settings_Activity.defaultCount)) {
					 Bitmap  bitmap5 =  BitmapFactory.decodeResource(getResources(), R.mipmap.snowflake0);
						FloatingImage ani_flakes = new FloatingImage(bitmap5, this.SCALED_HEIGHT,
								this.SCALED_WIDTH);
						this.snowflakes.add(ani_flakes);
					}

					if ((this.drawCounter % 5 == 0)
							&& (this.rainbowSprites.size() < Love_Photo_Frames_Settings_Activity.defaultCount)) {
						Bitmap bitmapsprite =  BitmapFactory.decodeResource(getResources(), R.mipmap.rainbig);
						AlphaFallingBitmap localAlphaFallingBitmap = new AlphaFallingBitmap(bitmapsprite, this.SCALED_WIDTH,
								this.SCALED_HEIGHT);
						
						this.rainbowSprites.add(localAlphaFallingBitmap);
					}	
		
				}
				
				SurfaceHolder holder = getSurfaceHolder();
				Canvas canvas = null;
				try {
					holder = getSurfaceHolder();
					canvas = holder.lockCanvas();
					// The canvas is cleared to black first, so any area not covered by the scaled
					// background shows black.
					canvas.drawRGB(0, 0, 0);
					drawBackground(canvas);
					
					if (this.sparkleEnabled) {
						synchronized (sparkleParticles) {
							for (int index = 0; index < sparkleParticles.size(); index++) {
								Particle particle = sparkleParticles.get(index);
								particle.update();
								// particle.kind indexes sparkleBitmaps, so it must stay within
								// 0..3. The -10 offset shifts each bitmap up and to the left of
								// the particle's point.
								canvas.drawBitmap(sparkleBitmaps[particle.kind],
										particle.x - 10, particle.y - 10, paint);
								// These bounds are fixed pixel limits, not the surface size. A
								// particle is recycled only once it leaves a 1600 x 2560 box, and
								// index-- keeps the element shifted into this slot from being
								// skipped.
								if (particle.x < 0 || particle.x > 1600 ||
										particle.y < 0 || particle.y > 2560) {
									spentParticles.add(sparkleParticles.remove(index));
									index--;
								}
							}
						}
					}
					if (symbolHeartEnabled) {

						// Every list is still spawned into above regardless of effectMode; only
						// the list chosen here is advanced and drawn. Values outside 0..8 draw
						// only the background and sparkles.
						switch (effectMode) {

						case 8:
			            	this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.rainbowSprites.size());
			            	int j = 0;
			            	while (true)
			            	{
			            		if (j >= this.visibleCount)
			            			break;
			            		this.currentRainbow = this.rainbowSprites.get(j);
			            		if (this.currentRainbow.isFinished())
			            			this.currentRainbow.move(this.touchX, this.touchY);
			            		else
			            			this.currentRainbow.advance(true);
			            		this.currentRainbow.draw(canvas, this.paint);
			            		j++;
			            		
			            	}
			            	break;

						case 4:
			            	this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount,  this. photoFrames .size());
			            	int video_index1 = 0;
			            	while (true)
			                {
			                    if (video_index1 >= this.visibleCount)
			                      break;
			                   FallingFlower localFallingImage = this. photoFrames .get(video_index1);
								localFallingImage.advance(false);
			                        localFallingImage.draw(canvas, paint);
			                        video_index1++;
			                    
			                }
			            	break;

				            		case 7:
		                            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.bubbles.size());
		                            int i9 = 0;
		                            while (true)
		                            {
		                                if (i9 >= this.visibleCount)
		                                    break;
		                                this.currentBubble = this.bubbles.get(i9);
		                                if (this.currentBubble.isActive())
		                                    this.currentBubble.updatePosition(this.touchX, this.touchY);
		                                else
		                                    this.currentBubble.advance(false);
		                                this.currentBubble.draw(canvas, this.paint);
		                                i9++;
		                            }
		                            break;

					case 3:
		                            int i6 = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.sparks.size());
		                            int i7 = 0;
		                            while (true)
		                            {
		                                if (i7 >= i6)
		                                    break;
		                                // Finished sparks are removed from the list here. This is
		                                // the only place in drawing where a sprite list shrinks,
		                                // which is what lets the cap of 40 admit new sparks. i7--
		                                // and i6-- keep the spark shifted into this slot and the
		                                // end of the shrunken list in step.
		                                this.currentSpark = this.sparks.get(i7);
		                                if (this.currentSpark.isFinished())
		                                {
		                                	this.sparks.remove(i7);
		                                	i7--;
		                                	i6--;
		                                }
		                                else
		                                {
		                                	     currentSpark.update();
		                                	     currentSpark.draw(canvas, this.paint);
		                                }
		                                i7++;
		                            }
		                            break;

						case 1:

			            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.starSprites.size());
			            for (int i11 = 0; i11 < this.visibleCount; i11++)
			            {
			                HeartParticle localStarBehaviour = starSprites.get(i11);
			                if (localStarBehaviour.isActive())
			                    localStarBehaviour.updatePosition(this.touchX, this.touchY);
			                else
			                    localStarBehaviour.advance(true);
			                localStarBehaviour.draw(canvas, this.paint);
			            }
			            break;
	                    
						case 2:
			            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.symbolSprites.size());
			            for (int i10 = 0; i10 < this.visibleCount; i10++)
			            {
			                ButterflyHeartSprite localSymbolBehaviour = symbolSprites.get(i10);
			                if (localSymbolBehaviour.isFinished())
			                    localSymbolBehaviour.move(this.touchX, this.touchY);
			                else
			                    localSymbolBehaviour.advance(true);
			                localSymbolBehaviour.draw(canvas, this.paint);
			            }
			            break;
					
						case 0:
						      this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.heartSprites.size());
					            for (int i4 = 0; i4 < this.visibleCount; i4++)
					            {
					                this.currentHeart = this.heartSprites.get(i4);
					                // Paused hearts, set by onDown, follow the last touch point
					                // instead of falling.
					                if (this.currentHeart.isPaused())
					                    this.currentHeart.move(this.touchX, this.touchY);
					                else
					                    this.currentHeart.advance(true);
					                this.currentHeart.draw(canvas, this.paint);
					            }
					            break;
					
				            case 5:
	                                int i13 = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.dropSprites.size());
	                                int i14 = 0;
	                                while (true)
	                                {
	                                    if (i14 >= i13)
	                                        break;
	                                	   FallingImage dropEffect = this.dropSprites.get(i14);
	                                    if (dropEffect.isActive())
	                                    	dropEffect.updatePosition(this.touchX, this.touchY);
	                                    else
	                                    	dropEffect.advance(false);
	                                    dropEffect.draw(canvas, this.paint);
	                                    i14++;
	                                }
	                                break;
			            
			            case 6:
	
			            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.snowflakes.size());
			            for (int i12 = 0; i12 < this.visibleCount; i12++)
			            {
			                this.currentSnowflake = this.snowflakes.get(i12);
			                if (this.currentSnowflake.isActive())
			                    this.currentSnowflake.updatePosition(this.touchX, this.touchY);
			                else
			                    this.currentSnowflake.advance(true);
			                this.currentSnowflake.draw(canvas, this.paint);
			            }
			            break;
					}
					}  
				} 
				    catch (Exception localException) {
				    	// drawing errors only end this frame; the canvas is still posted below
				}
				finally {
				      if (canvas != null)
				        try {
				          holder.unlockCanvasAndPost(canvas);
				          // The next frame is queued only after a canvas was locked and posted. If
				          // lockCanvas returned null or threw, canvas stays null, nothing is
				          // queued and the loop stays stopped until onSurfaceCreated sends message
				          // 0 again.
				          this.handler.sendEmptyMessageDelayed(0, 1L);
				        } catch (IllegalArgumentException localIllegalArgumentException2) {
				          localIllegalArgumentException2.printStackTrace();
				        }
				}
			}
			
				private void drawBackground(Canvas canvas)
				{
					Bitmap source ;
					Bitmap background;
					
					// The background is rescaled from the shared bitmap on every frame. On
					// 720x1184 the height is stretched to (int)(1184 * 1.09) = 1290 px; on 540x888
					// to (int)(888 * 1.08) = 959 px. Any other size is scaled to exactly the
					// display size.
					if (displayWidth == 720 && displayHeight == 1184)
					{
						source = BackgroundData.backgroundBitmap;
						background = Bitmap.createScaledBitmap(source,
								displayWidth,
								(int) (displayHeight * 1.09), true);
						canvas.drawBitmap(background, 0, 0, paint);
					}
					
					else if(displayWidth == 540 && displayHeight == 888){
						source = BackgroundData.backgroundBitmap;
						background = Bitmap.createScaledBitmap(source,
								displayWidth,
								(int) (displayHeight * 1.08), true);
						canvas.drawBitmap(background, 0, 0, paint);
					}
					
					
					else {
						source = BackgroundData.backgroundBitmap;
						background = Bitmap.createScaledBitmap(source,
								displayWidth,
								(int) (displayHeight), true);
						canvas.drawBitmap(background, 0, 0, paint);
					}

				}

				private void refreshSprites()
				{
					for (FallingBitmap heart : this.heartSprites)
						heart.applySettings();
					for (FloatingImage bubble : this.bubbles)
						bubble.applySettingsScale();
					for (AlphaFallingBitmap rainbow : this.rainbowSprites)
						rainbow.applySettings();
					for (FloatingImage snowflake : this.snowflakes)
						snowflake.applySettingsScale();
					// The bubbles list is passed through applySettingsScale a second time here.
					for (FloatingImage bubble : this.bubbles)
						bubble.applySettingsScale();
					for (FallingFlower frame : this.photoFrames)
						frame.applySettings();
					for (FallingImage drop : this.dropSprites)
						drop.applySettingsScale();
				}
}
}

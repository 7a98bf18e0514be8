/*
 * Shows a full-screen splash with image-textured titles and a progress bar that counts to 100,
 * while it starts ad loads whose results are kept in static fields. onCreate builds one
 * interstitial, a 45-second countdown, five holder slots and a batch request. After an 800 ms
 * delay, a background thread raises progress by one every loadDelay milliseconds and posts each
 * step to the main thread. FrontActivity is opened either at 100 percent or from the interstitial
 * listener's a callback. Pressing home or recent apps before 100 ends the process, and back does
 * nothing.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.AutoResizeTextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.j;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {
    AutoResizeTextView titleView, subtitleView;
    ImageView splashImage;
    DisplayMetrics displayMetrics;
    /**
     * Incremented each time the interstitial listener's a callback runs.
     */
    public static int adShownCount;
    public static AdRequest adRequest;
    /**
     * Holds the five holders in fixed order; each load callback writes only into its own holder.
     */
    public static ArrayList<NativeAdHolder> adSlots;
    /**
     * Grows by one for each result that loadNativeAds delivers and is never cleared here; being
     * static, it outlives this activity.
     */
    public static ArrayList<j> nativeAds = new ArrayList<>();
    NativeAdHolder first_slot, second_slot, third_slot, fourth_slot, fifth_slot;
    private Bitmap shaderBitmap;
    private BitmapShader shader;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * The worker thread increments this and the posted main-thread runnables read it, so a
     * runnable can see a larger value than the one it was posted for.
     */
    int progress = 0;
    private Handler handler = new Handler();
    private HomeKeyWatcher mHomeKeyWatcher;

    /**
     * Milliseconds slept per progress step. Online it is 40, so 100 steps take about 4 s; offline
     * it is 22, about 2.2 s, each plus the 800 ms start delay.
     */
    int loadDelay;
    /**
     * Guards both the 100-percent launch and the listener's b callback. Each of them clears it, so
     * whichever runs first blocks the other.
     */
    boolean launchPending = true;
    public static InterstitialAd interstitialAd;
    /**
     * Runs 45000 ms with 50 ms ticks. It is created in onCreate but only started from the
     * listener's a callback.
     */
    public static CountDownTimer adTimer;
    /**
     * Is false while the countdown ticks and true once it finishes.
     */
    public static boolean timeoutExpired;

    /**
     * The holders must exist and be in the list before the loads start, because the load callbacks
     * write into these fields. The five loads run independently and may finish in any order.
     */
    private void initAdSlots() {
        adSlots = new ArrayList<>();
        first_slot = new NativeAdHolder();
        second_slot = new NativeAdHolder();
        third_slot = new NativeAdHolder();
        fourth_slot = new NativeAdHolder();
        fifth_slot = new NativeAdHolder();
        adSlots.add(first_slot);
        adSlots.add(second_slot);
        adSlots.add(third_slot);
        adSlots.add(fourth_slot);
        adSlots.add(fifth_slot);

        loadFirstAd();
        loadSecondAd();
        loadThirdAd();
        loadFourthAd();
        loadFifthAd();
    }


    /**
     * loadFirstAd and the four loaders after it are the same apart from the holder they fill. If
     * setup throws, the error is printed and that holder stays unfilled.
     */
    private void loadFirstAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.a(new j.a() {
                public void a(j nativeContentAd) {
                    first_slot.setNativeAd(nativeContentAd);
                    first_slot.markLoaded();
                }
            });

            // Uses the same b call with the test_device string as the interstitial request in
            // onCreate.
            builder.build().loadAd(new AdRequest.Builder().b(getString(R.string.test_device))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSecondAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.a(new j.a() {
                public void a(j nativeContentAd) {
                    second_slot.setNativeAd(nativeContentAd);
                    second_slot.markLoaded();
                }
            });

            builder.build().loadAd(new AdRequest.Builder().b(getString(R.string.test_device))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadThirdAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.a(new j.a() {
                public void a(j nativeContentAd) {
                    third_slot.setNativeAd(nativeContentAd);
                    third_slot.markLoaded();
                }
            });

            builder.build().loadAd(new AdRequest.Builder().b(getString(R.string.test_device))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFourthAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.a(new j.a() {
                public void a(j nativeContentAd) {
                    fourth_slot.setNativeAd(nativeContentAd);
                    fourth_slot.markLoaded();
                }
            });

            builder.build().loadAd(new AdRequest.Builder().b(getString(R.string.test_device))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFifthAd() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.a(new j.a() {
                public void a(j nativeContentAd) {
                    fifth_slot.setNativeAd(nativeContentAd);
                    fifth_slot.markLoaded();
                }
            });

            builder.build().loadAd(new AdRequest.Builder().b(getString(R.string.test_device))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for 5 results in one loadAds call with a plain request that has no b call. Each result
     * is appended to nativeAds, and failures are ignored.
     */
    public void loadNativeAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_content_unit_id));

        builder.a(new j.a() {
            @Override
            public void a(j ad) {
                nativeAds.add(ad);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAds(adRequest, 5);
    }


    /**
     * Empty, so back cannot leave the splash.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate.
        mHomeKeyWatcher.unregister();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Static, and replaced with a fresh request each time the listener's a callback reloads
        // the interstitial.
        adRequest = new AdRequest.Builder().b(getString(R.string.test_device)).build();


        interstitialAd = new InterstitialAd(SplashScreenActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.intertitial_id));
        interstitialAd.loadAd(adRequest);


        adTimer = new CountDownTimer(45000, 50) {
            public void onTick(long millisUntilFinished) {
                timeoutExpired = false;
            }

            public void onFinish() {
                timeoutExpired = true;
            }
        };

        // Connection state only chooses the progress speed: when a network is connected or
        // connecting, the bar fills more slowly.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (isConnected)
            loadDelay = 40;
        else
            loadDelay = 22;

        // The ad loads start before the views are set up, which gives them the whole splash time
        // to finish.
        initAdSlots();
        loadNativeAds();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        titleView = (AutoResizeTextView) findViewById(R.id.tv1);
        Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
        titleView.setTypeface(font4);
        subtitleView = (AutoResizeTextView) findViewById(R.id.tv2);
        subtitleView.setTypeface(font4);
        // Both titles share one BitmapShader, so their text is filled with the t21 image tiled by
        // mirroring instead of a flat color.
        shaderBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.t21);
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        titleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        titleView.getPaint().setShader(shader);
        subtitleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        subtitleView.getPaint().setShader(shader);

        mHomeKeyWatcher = new HomeKeyWatcher(this);
        splashImage = (ImageView) findViewById(R.id.iv1);
        ViewGroup.LayoutParams params = splashImage.getLayoutParams();
        // Sets the image height to 40 percent of the screen height, for example 768 px on a 1920
        // px screen.
        params.height = (int) (displayMetrics.heightPixels * 0.4);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        progressText = (TextView) findViewById(R.id.progress_status);

        // After 800 ms on the main thread, starts the worker so that the sleeping loop never
        // blocks the UI.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new Thread(new Runnable() {
                    public void run() {
                        while (progress < 100) {
                            progress += 1;
                            // Each of the 100 steps posts one runnable. UI views are only touched
                            // inside these runnables, on the main thread.
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progressText.setText(progress + " %");

                                    // A new listener is set on every step, so the last one set is
                                    // the one that receives callbacks.
                                    interstitialAd.setAdListener(new AdListener() {
                                        public void a() {
                                            super.a();
                                            // Opens FrontActivity and finishes this screen without
                                            // checking launchPending. It then counts the event,
                                            // starts the countdown and reloads the interstitial
                                            // with a fresh request.
                                            Intent i = new Intent(SplashScreenActivity.this, FrontActivity.class);
                                            startActivity(i);
                                            finish();

                                            adShownCount++;
                                            adTimer.start();

                                            adRequest = new AdRequest.Builder().b(getString(R.string.test_device)).build();
                                            interstitialAd.loadAd(adRequest);
                                        }
                                        public void b() {
                                            super.b();
                                            // Runs only while the launch is still pending. It
                                            // calls interstitialAd.b() and clears launchPending,
                                            // which stops the 100-percent branch from also opening
                                            // FrontActivity.
                                            if (launchPending) {
                                                interstitialAd.b();
                                                launchPending = false;
                                            }

                                        }
                                    });

                                    // The normal exit, taken only if the listener's b callback has
                                    // not already cleared launchPending.
                                    if (progress == 100 && launchPending) {
                                        launchPending = false;

                                        Intent i = new Intent(SplashScreenActivity.this, FrontActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            });

                            try {
                                // Paces the steps. If the sleep is interrupted, the error is
                                // printed and the loop goes on.
                                Thread.sleep(loadDelay);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 800);

        // Before 100 percent, home or recent apps kills the whole process with System.exit(0).
        // After that, both keys do nothing.
        mHomeKeyWatcher.setCallback(new HomeKeyWatcher.HomeKeyCallback() {
            public void onHomeKey() {
                if (progress < 100)
                    System.exit(0);
            }

            public void onRecentApps() {
                if (progress < 100)
                    System.exit(0);
            }
        });

        mHomeKeyWatcher.register();
    }
}

/*
 * Shows one saved image full screen, opened either from the creations gallery with a position into
 * Creations.imagePaths or from a direct file path, with share, set-as-live-wallpaper and, for
 * gallery items, delete. Alongside it keeps one native ad: loadAd fetches it, updates the popup
 * button and stores it in nativeAd; tapping the button fills an ad layout through populateAdView,
 * and closing the popup by its close view or the back key clears it and requests a fresh ad.
 * initViews looks up views and starts the first load, so it must run after setContentView. Back
 * navigation goes through an interstitial held in static fields of SplashScreenActivity.
 */
package bramevia.love_photo_frames_greetings_and_messages.creations;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.Love_couple_photo_collage_Service;
import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;
import bramevia.love_photo_frames_greetings_and_messages.BackgroundData;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.VideoController;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageViewer extends AppCompatActivity {
    private LinearLayout shareButton;
    private LinearLayout deleteButton;
    private LinearLayout setWallButton;
    DisplayMetrics metrics;
    ImageView viewImage;
    /**
     * position is only set when the image comes from the gallery; it indexes Creations.imagePaths.
     */
    int screenWidth, screenHeight, position;
    /**
     * Holds the gallery category, or the file path itself when the image was opened by path.
     */
    String category;
    private String filePath;
    private String from;
    FrameLayout adPlaceholder;
    /**
     * Set by the first successful ad load; nothing in this class sets it back to false.
     */
    public boolean adLoaded;
    private LinearLayout popupButton;
    RelativeLayout popUpLayout;
    ImageView popUpImage;
    /**
     * Blocks a second tap from inflating another ad view while the popup is open; the close view
     * and the back key reset it.
     */
    private boolean popupShown = false;
    private TextView adHint;
    Animation scaleAnimation;
    public UnifiedNativeAd nativeAd;

    /**
     * Returns null when either lookup yields null; otherwise the drawable is cast to
     * BitmapDrawable, so any other drawable type throws ClassCastException.
     */
    private Bitmap getBitmapFromAd(UnifiedNativeAd ad) {
        Bitmap result = null;
        NativeAd.Image adImage = ad.d();
        if (adImage == null) {
            result = null;
        } else {
            Drawable drawableAdImage = adImage.a();
            if (drawableAdImage != null) {
                result = ((BitmapDrawable) drawableAdImage).getBitmap();
            }
        }
        return result;
    }
    private void initViews() {
        popupButton = (LinearLayout) findViewById(R.id.popupButton);
        adPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        popUpLayout = (RelativeLayout) findViewById(R.id.layoutContainer);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_scale);
        popUpImage = (ImageView) findViewById(R.id.popUpImageView);
        adHint = (TextView)findViewById(R.id.ad_hint);
        // Giving the layout a listener makes it clickable, so taps inside the popup stop there
        // instead of reaching the views behind it.
        popUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //need to do nothing here
            }
        });
        // Hidden until the popup button is tapped.
        popUpLayout.setVisibility(View.INVISIBLE);
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupShown) {
                    popupShown = true;
                    // The repeating scale animation must be stopped and cleared before the button
                    // is hidden, or it keeps running on the view.
                    scaleAnimation.cancel();
                    scaleAnimation.reset();
                    popupButton.clearAnimation();
                    popupButton.setVisibility(View.GONE);
                    popupButton.setEnabled(false);
                    popUpLayout.setVisibility(View.VISIBLE);
                    if (popUpLayout.getVisibility() == View.VISIBLE) {
                        // If no ad has loaded yet, the popup opens with the placeholder left as it
                        // was.
                        if (adLoaded) {
                            View adRoot = getLayoutInflater().inflate(R.layout.ad_unified_popup, null);
                            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView)adRoot.findViewById(R.id.ad);
                            populateAdView(nativeAd, nativeAdView);
                            // Emptying the placeholder first keeps at most one ad view inside it.
                            adPlaceholder.removeAllViews();
                            adPlaceholder.addView(adRoot);
                        }
                    }
                }
            }
        });
        // Set once here; each later startAnimation call reuses this endless repeat.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        loadAd();
    }
    /**
     * Removes only the MediaStore row whose data column matches the file's path, not the file on
     * disk. The canonical path is tried first; if that deletes no rows and the absolute path
     * differs, the absolute path is tried as well.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // Falls back to the absolute path when resolving the canonical one fails.
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }
    /**
     * Registers each asset view on the ad view, fills the ones the ad supplies and hides the
     * others, then calls setNativeAd last, after every view is registered and filled.
     */
    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                // Image views the media view adds as children get adjustViewBounds so they keep
                // their aspect ratio.
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        View closeAd = adView.findViewById(R.id.close_ad_popup);
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing empties and hides the popup and starts a new load; nativeAd keeps the
                // old ad until that load's callback replaces it.
                adPlaceholder.removeAllViews();
                popUpLayout.setVisibility(View.GONE);
                popupShown = false;
                loadAd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(ad.a());
        // Missing text assets use INVISIBLE and keep their space in the layout, while a missing
        // icon uses GONE and collapses.
        if (ad.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.c());
        }
        if (ad.e() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.e());
        }
        if (ad.d() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.i());
        }
        if (ad.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.h());
        }
        if (ad.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
        VideoController videoController = ad.j();
        if (videoController.b()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }
    /**
     * Each call builds a new loader. The load callback destroys and replaces nativeAd and re-enables
     * the popup button. Load failures are ignored, so the button stays as it was.
     */
    private void loadAd() {
        // Each call builds a fresh loader for the ad unit id held in resources.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                adLoaded = true;
                Bitmap bitmap = getBitmapFromAd(ad);
                // With a bitmap the popup image shows it and the button pulses; without one a
                // local animated drawable is shown instead.
                if (bitmap != null) {
                    popUpImage.setImageBitmap(bitmap);
                    adHint.setVisibility(View.VISIBLE);
                    popupButton.startAnimation(scaleAnimation);
                } else {
                    popUpImage.setImageResource(R.drawable.ad);
                    popupButton.clearAnimation();
                    adHint.setVisibility(View.GONE);
                    ((AnimationDrawable)popUpImage.getDrawable()).start();
                }
                // The ad it replaces is no longer shown: the popup was closed before this load.
                if (nativeAd != null) {
                    nativeAd.k();
                }
                nativeAd = ad;
                // Only a successful load shows and re-enables the button that a tap hid and
                // disabled; after a failed load it stays hidden.
                popupButton.setVisibility(View.VISIBLE);
                popupButton.setEnabled(true);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).a();
        adLoader.loadAd(new AdRequest.Builder().b(getString(R.string.test_device)).a());
    }
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.img_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Image Viewer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
    }
    public void shareImage(String type) {

        File file = new File(filePath);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType(type);


        Uri uri=null;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Above API 22 the file is exposed through FileProvider under the authority
            // packageName + ".provider", which has to match a provider declared in the manifest;
            // older versions send a plain file URI.
            uri =  FileProvider.getUriForFile(getApplicationContext(), getPackageName()+".provider", file);
        }
        else {
            uri = Uri.fromFile(file);
        }


        // Every activity that can receive the send intent is granted read and write access to the
        // URI, so whichever one the user picks in the chooser can open it.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share to"));
    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
    @Override
    public void onBackPressed() {
        if (SplashScreenActivity.interstitialAd != null) {
            SplashScreenActivity.interstitialAd.a(new AdListener() {
                @Override
                public void a() {
                    super.a();
                    finish();
                    SplashScreenActivity.adShownCount++;
                    SplashScreenActivity.adTimer.start();
                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                }
            });
        } else {
            finish();
        }
        // The interstitial is tried when the timeout has not expired and none has been shown yet,
        // or when it has expired and at least one was shown. For example timeoutExpired false with
        // adShownCount 1 falls to the else branch and finishes at once.
        if ((SplashScreenActivity.timeoutExpired == false && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired == true && SplashScreenActivity.adShownCount > 0)) {
            if (SplashScreenActivity.interstitialAd == null) {
                return;
            }
            // When a() returns true, b() is called and finishing is left to the listener
            // registered above; otherwise the activity finishes here.
            if (SplashScreenActivity.interstitialAd.a() == true)
                SplashScreenActivity.interstitialAd.b();
            else
                finish();
        } else {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer);
        // initViews runs after setContentView because it looks up views and starts the first ad
        // load.
        initViews();
        setupToolbar();
        viewImage = (ImageView) findViewById(R.id.viwe_image);
        shareButton = (LinearLayout)findViewById(R.id.share);
        deleteButton = (LinearLayout) findViewById(R.id.delete);
        setWallButton = (LinearLayout) findViewById(R.id.setwall);
        metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Intent intent = getIntent();
        // The intent must carry extras with a "from" string; any value other than "gallery" is
        // treated as opening a file by path.
        from = intent.getExtras().getString("from");
        if (from.equals("gallery")){
            position = intent.getExtras().getInt("position");
            category = intent.getExtras().getString("category");
            // The position extra must be a valid index into the shared list or get throws.
            filePath = Creations.imagePaths.get(position);
            Glide.with(this).load(new File(Creations.imagePaths.get(position))).into(viewImage);
        } else {
            // Delete is hidden for images opened by path.
            deleteButton.setVisibility(View.GONE);
            category = intent.getExtras().getString("filepath");
            filePath = category;
            Glide.with(this).load(new File(filePath)).into(viewImage);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage("image/*");
            }
        });
        setWallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on every tap because an AsyncTask instance can be executed
                // only once.
                new WallpaperTask().execute();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ImageViewer.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                dialog.setContentView(R.layout.custom_dialog_completed);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);

                dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Gallery delete: if the file is already gone it returns with the dialog
                        // dismissed and the activity open. Otherwise it deletes the file, removes
                        // the list entry at position, and reopens Creations with CLEAR_TOP and the
                        // category so the gallery is shown again.
                        if (from.equals("gallery")) {
                            File file = new File(filePath);
                            if (!file.exists()) {
                                return;
                            }
                            file.delete();
                            Creations.imagePaths.remove(position);
                            Intent intent = new Intent(ImageViewer.this, Creations.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("category", category);
                            startActivity(intent);
                        } else {
                            deleteFileFromMediaStore(getContentResolver(),new File(filePath));
                            // Suppresses the transition animation for the finish that follows.
                            overridePendingTransition(0,0);
                        }
                        finish();
                    }
                });

                dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) while the popup is visible closes it and requests a
        // new ad instead of leaving. Repeated back events and every other key return false without
        // consulting super.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if ((event.getRepeatCount() == 0)) {
                    if ((popUpLayout != null) && (popUpLayout.getVisibility() == View.VISIBLE)) {
                        loadAd();
                        adPlaceholder.removeAllViews();
                        popUpLayout.setVisibility(View.GONE);
                        popupShown = false;
                        return false;
                    }
                    return super.onKeyDown(keyCode, event);
                }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The same k() call the load callback makes on a replaced ad, here applied to the ad still
        // held at teardown.
        if (nativeAd != null) {
            nativeAd.k();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is routed through onBackPressed so it follows the same
        // interstitial logic as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The constructor runs on the calling thread and decodes the image into
     * BackgroundData.backgroundBitmap before execute; decodeFile yields null if the file cannot be
     * decoded. doInBackground only starts the wallpaper activity and returns null, so
     * onPostExecute passes null to onWallpaperSet, which does nothing.
     */
    private class WallpaperTask extends AsyncTask<String, Void, String> {
        final  File file;

        WallpaperTask() {
            file = new File(filePath);
            BackgroundData.backgroundBitmap = BitmapFactory.decodeFile(filePath);
        }
        @Override
        protected void onPreExecute() {
        }
        protected String applyWallpaper(final String... values) {
            Intent intent = new Intent();
            // Above API 16 the intent names Love_couple_photo_collage_Service as the live
            // wallpaper component to preview; older versions open the live wallpaper chooser and
            // show a custom toast.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                // Both parts of the ComponentName come from the service class: its Java package
                // and its canonical class name.
                final String pkg = Love_couple_photo_collage_Service.class.getPackage().getName();
                final String cls = Love_couple_photo_collage_Service.class.getCanonicalName();
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                // This runs on the task's worker thread, which has no Looper for a Toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LayoutInflater inflater = getLayoutInflater();
                        View toastLayout = inflater.inflate(R.layout.photo_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                        Toast toast = new Toast(getApplicationContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setView(toastLayout);
                        toast.show();
                    }
                });
            }
            // Request code 0; this class does not override onActivityResult.
            startActivityForResult(intent, 0);
            return null;
        }
        protected void publishProgressUpdate(final Void... values) {
            super.onProgressUpdate(values);
        }
        protected void onWallpaperSet(final String res) {
        }
        @Override
        protected String doInBackground(final String... values) {
            return applyWallpaper(values);
        }
        @Override
        protected void onProgressUpdate(final Void... values) {
            // Forwards to AsyncTask's own onProgressUpdate, so progress handling is the default
            // behaviour.
            publishProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(final String res) {
            onWallpaperSet(res);
        }
    }
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
}

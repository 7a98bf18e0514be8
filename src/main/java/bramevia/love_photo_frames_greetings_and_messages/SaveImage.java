/*
 * Shows a saved picture, offers ways to send it to other apps, and lists other apps whose store
 * pages can be opened. onCreate decodes the file named by the "filepath" extra once into
 * photoBitmap, sizes the preview card by the picture's shape and wires every button; each share
 * button goes through saveBitmapToUri, which puts a fresh copy into the media store and returns
 * its Uri. A native ad comes either from a preloaded holder in SplashScreenActivity.adSlots or
 * from a request made here in loadNativeAd, and both paths fill the ad view through
 * populateAdView. The app grid starts from a JSON file on external storage (readShareFile, then
 * parseShareAds) or from a built-in list of six, and a background poller swaps in the file's list
 * once FrontActivity reports it downloaded. The back, view, preview and home actions all share
 * static interstitial state kept in SplashScreenActivity: interstitialAd, adShownCount,
 * timeoutExpired and adTimer.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.adapter.AppGridAdapter;
import bramevia.love_photo_frames_greetings_and_messages.creations.ImageViewer;
import bramevia.love_photo_frames_greetings_and_messages.model.GreetingItem;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveImage extends AppCompatActivity {

    LinearLayout viewButtonLayout;
    private String filePath;
    private Toolbar toolbar;
    Intent launchIntent;
    private Bitmap photoBitmap;
    ImageView facebookButton, whatsappButton, mailButton,homeButton;
    RelativeLayout moreButton;
    CardView imageCard, viewLayout;
    ImageView savedImageView;
    DisplayMetrics displayMetrics;
    int screenWidth;
    SharedPreferences.Editor prefsEditor;
    RelativeLayout adLayout;
    TextView adAttrView, adLoadView;
    /**
     * Holds the ad last delivered to loadNativeAd's callback; k() is called on the previous one
     * before this field is overwritten, so only one is held at a time.
     */
    private com.google.android.gms.ads.formats.j nativeAd;
    private MyGridView gridView;
    /**
     * Backs the grid and is read by the item click listener. The poller replaces the whole list
     * rather than changing it, and always installs a new adapter at the same moment, so a clicked
     * position indexes the list the grid is showing.
     */
    private ArrayList<GreetingItem> shareAds;
    /**
     * Created in onCreate and shut down either after the downloaded share list has been reloaded
     * or in onDestroy, whichever comes first.
     */
    ScheduledExecutorService scheduler;

    /**
     * Keys read from each entry of the "share_ads" array by parseShareAds; every one except
     * localIconPathKey must be present or parsing stops at that entry.
     */
    String appNameKey = "app_name";
    String playStoreLinkKey = "app_play_store_link";
    String appIconLinkKey = "app_icon_link";
    String versionNumberKey = "version_number";
    String localIconPathKey = "local_path_for_app_icon";
    /**
     * Built once when the activity object is created; readShareFile reads this path both in
     * onCreate and again from the poller.
     */
    String shareAdsFilePath = Environment.getExternalStorageDirectory() + "/.ExampleStudio/shareAds.txt";

    /**
     * Stays null unless one of the two storage permissions was granted when onCreate ran; it then
     * holds the file contents, which may be an empty string.
     */
    String cachedShareJson;

    /**
     * Passes the bitmap to MediaStore.Images.Media.insertImage, which stores a new image titled
     * "Title" and returns its content path as a string; that string is parsed into the Uri the
     * share intents carry. Pressing a share button twice therefore adds two entries to the
     * device's image collection.
     */
    private Uri saveBitmapToUri(Context context, Bitmap image)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                image, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Builds up to six GreetingItem entries from the "share_ads" array of the given JSON text. Any
     * JSONException, from bad JSON, a missing array or a missing required key, ends parsing and
     * the items added before it are returned, so the result may be empty or partial but is never
     * null.
     */
    private ArrayList<GreetingItem> parseShareAds(String jsonString){

        ArrayList<GreetingItem> shareAds = new ArrayList<>();
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(jsonString);

            if (jsonObject != JSONObject.NULL) {

                JSONArray jsonArray  = jsonObject.getJSONArray("share_ads");

                if (jsonArray != null && jsonArray.length() > 0) {
                    // Reads exactly indexes 0 to 5. With an array of four entries,
                    // getJSONObject(4) throws JSONException, the outer catch ends the loop, and
                    // four items are returned; entries past the sixth are never read.
                    for (int j = 0; j < 6; j++) {
                        JSONObject jsonSubObject = jsonArray.getJSONObject(j);
                        if (jsonSubObject != JSONObject.NULL) {
                            GreetingItem item = new GreetingItem();
                            item.setAppName(jsonSubObject.getString(appNameKey));

                            item.setIconLink(jsonSubObject.getString(appIconLinkKey));

                            // The local icon path is optional: a missing key throws inside this
                            // inner try, is printed, and the item is still kept without it.
                            try {
                                String localPath = jsonSubObject.getString(localIconPathKey);
                                if (localPath != null) {
                                    item.setLocalIconPath(localPath);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // The store link and version are required; if either is missing, the
                            // exception skips the add below, so this item is dropped and parsing
                            // of the whole array stops here.
                            item.setStoreLink(jsonSubObject.getString(playStoreLinkKey));
                            item.setVersion(jsonSubObject.getInt(versionNumberKey));
                            shareAds.add(item);
                        }
                    }
                }
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return shareAds;
    }

    /**
     * Requests a fresh native ad for the given frame using the application context and the unit id
     * string resource. The request returns at once; the result arrives later in the callback
     * below, which replaces whatever the frame currently shows.
     */
    private void loadNativeAd(final FrameLayout frameLayout) {
        com.google.android.gms.ads.b_2.a builder = new com.google.android.gms.ads.b_2.a(getApplicationContext(), getString(R.string.admob_content_unit_id));
        builder.a(new com.google.android.gms.ads.formats.j.a() {
            @Override
            public void a(com.google.android.gms.ads.formats.j ad) {
                if (nativeAd != null) {
                    nativeAd.k();
                }

                nativeAd = ad;
                // The inflated root itself is used as the ad view here, whereas showNativeAd looks
                // up R.id.ad inside the same layout.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified,null);
                populateAdView(ad,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                // The loading label is hidden only once an ad reaches this callback;
                // populateAdView hides it as well.
                adLoadView.setVisibility(View.GONE);
            }
        });

        com.google.android.gms.ads.j videoOptions = new com.google.android.gms.ads.j.a().a();

        // Default options are built and handed to the builder before the loader itself is created
        // below.
        com.google.android.gms.ads.formats.c options = new com.google.android.gms.ads.formats.c.a().a(videoOptions).a();

        builder.a(options);

        com.google.android.gms.ads.a_2 adListener = new com.google.android.gms.ads.a_2() {
            // This override is empty, so nothing in this listener changes the screen; the frame
            // keeps its loading label until an ad reaches the callback above.
            @Override
            public void a(int errorCode) {
            }
        };


        com.google.android.gms.ads.b_2 adloader = builder.a(adListener).a();
        // Builds the request with default settings and starts loading; results come back only
        // through the callbacks registered on the builder.
        adloader.a(new com.google.android.gms.ads.c_2.a().a());
    }

    /**
     * A new AppGridAdapter is created on every call with the application context, the given list
     * and the constant 2, and it replaces the grid's adapter. The poller calls this again when it
     * swaps in the downloaded list.
     */
    private void populateGrid(GridView gridView, ArrayList<GreetingItem> shareAds) {
        AppGridAdapter appGridAdapter = new AppGridAdapter(getApplicationContext(),shareAds,2);
        appGridAdapter.notifyDataSetChanged();
        gridView.setAdapter(appGridAdapter);
    }

    /**
     * Registers each asset view on adView, fills it from the ad, then calls setNativeAd. A missing
     * body or button is made INVISIBLE so its space is kept, while a missing icon is made GONE so
     * the layout closes up around it.
     */
    private void populateAdView(com.google.android.gms.ads.formats.j nativeAd, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);

        adView.setMediaView(mediaView);

        // Images that the media view adds later get adjustViewBounds, so they are scaled with
        // their aspect ratio kept inside the space the layout gives them.
        mediaView.setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        if (child instanceof ImageView) {
                            ImageView imageView = (ImageView) child;
                            imageView.setAdjustViewBounds(true);
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {}
                });

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.a());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.e() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.e());
        }
        if (nativeAd.d() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view has been registered and filled above.
        adView.setNativeAd(nativeAd);

        // Hidden here as well so that the preloaded path, which goes through showNativeAd and not
        // loadNativeAd, also removes the loading label.
        adLoadView.setVisibility(View.GONE);

        com.google.android.gms.ads.i videoController = nativeAd.j();

        // When b() is true, a callback is registered whose only body is the superclass call.
        if (videoController.b()) {
            videoController.a(new com.google.android.gms.ads.i.a() {
                @Override
                public void a() {
                    super.a();
                }
            });

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't on the device, which is
     * turned into false; any found package gives true.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns the whole share-list file as one string with its line breaks dropped, which leaves
     * JSON readable. A missing file gives an empty string, and a read error part-way clears what
     * was read, so callers see either the full text or an empty string.
     */
    public String readShareFile(){
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        File configFile = new File(shareAdsFilePath);
        if (configFile.exists()) {

            try {
                String line = null;
                br = new BufferedReader(new FileReader(configFile));

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException ex) {
                ex.printStackTrace();

                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                // Closes the reader on both the success and error paths; br is still null when the
                // file could not be opened, so nothing is closed then.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return text.toString();
    }

    /**
     * Shows an ad loaded elsewhere: inflates the ad layout, fills the R.id.ad view inside it, and
     * replaces the placeholder's children with the layout root. Any exception while inflating or
     * filling is printed, leaving the placeholder as it was.
     */
    public void showNativeAd(FrameLayout adPlaceholder, com.google.android.gms.ads.formats.j ad){
        try{
            View adRoot = getLayoutInflater().inflate(R.layout.ad_unified,null);

            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) adRoot.findViewById(R.id.ad);
            populateAdView(ad,nativeAdView);
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adRoot);
            adPlaceholder.invalidate();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Registers on the shared interstitial a callback that finishes this screen, adds one to
     * adShownCount, starts adTimer and calls a(adRequest) on the interstitial again; then decides
     * below whether to call b() now or finish straight away.
     */
    @Override
    public void onBackPressed(){
        if(SplashScreenActivity.interstitialAd != null) {
            SplashScreenActivity.interstitialAd.a(new com.google.android.gms.ads.a_2() {
                public void a() {
                    super.a();
                    finish();
                    ++SplashScreenActivity.adShownCount;
                    SplashScreenActivity.adTimer.start();
                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                }
            });
        }
        else {
            finish();
        }

        // Holds in two cases: timeoutExpired false with adShownCount 0, or timeoutExpired true
        // with adShownCount above 0. For example false/0 and true/3 go on to check the
        // interstitial, while false/1 and true/0 take the else branch and finish at once.
        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
            // With no interstitial object, finish() has already run in the else branch above, so
            // returning here does not leave the screen open.
            if(SplashScreenActivity.interstitialAd == null){
                return;
            }
            // When a() is true, b() is called and finishing is left to the callback registered
            // above; otherwise the screen finishes here.
            if (SplashScreenActivity.interstitialAd.a()){
                SplashScreenActivity.interstitialAd.b();
            }
            else{
                finish();
            }
        }
        else{
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_image);

        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adAttrView = (TextView) findViewById(R.id.adattrid);
        adLoadView = (TextView) findViewById(R.id.adload);


        FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // With no network the whole ad layout is hidden and no ad request is made.
        if(BackgroundData.isNetworkAvailable(this)) {

            if (SplashScreenActivity.adSlots != null && SplashScreenActivity.adSlots.size() > 0) {
                Random random = new Random();
                // Picks one preloaded holder at random; if that holder isn't loaded yet, a new
                // request is made here instead of trying the other holders.
                NativeAdHolder adHolder = SplashScreenActivity.adSlots.get(random.nextInt(SplashScreenActivity.adSlots.size()));
                if (adHolder.isLoaded()) {
                    adLoadView.setVisibility(View.GONE);
                    showNativeAd(adPlaceholder, adHolder.getNativeAd());
                } else {
                    loadNativeAd(adPlaceholder);
                }
            } else {
                loadNativeAd(adPlaceholder);
            }
        }
        else {
            adLayout.setVisibility(View.GONE);
        }

        launchIntent = getIntent();
        // The extras must carry "filepath". This is the only decode, so every share button sends
        // this one bitmap, and the same path is forwarded to ImageViewer and to the reopened
        // screen.
        filePath = launchIntent.getExtras().getString("filepath");
        photoBitmap = BitmapFactory.decodeFile(filePath);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        imageCard = (CardView) findViewById(R.id.image_card);
        savedImageView = (ImageView) findViewById(R.id.saved_image);
        savedImageView.setImageBitmap(photoBitmap);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;

        // Sizes the preview card from the screen width by the photo's shape, with 30% for the
        // longer side and 20% for the shorter. On a 1080-pixel-wide screen a square photo gets
        // 216×216, a wide one 324×216 and a tall one 216×324; the three comparisons exclude each
        // other, so exactly one applies.
        if (photoBitmap.getWidth() == photoBitmap.getHeight()) {
            imageCard.getLayoutParams().width = (int) (0.2 * displayMetrics.widthPixels);
            imageCard.getLayoutParams().height = (int) (0.2 * displayMetrics.widthPixels);
        }

        if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
            imageCard.getLayoutParams().width = (int) (0.3 * displayMetrics.widthPixels);
            imageCard.getLayoutParams().height = (int) (0.2 * displayMetrics.widthPixels);
        }

        if (photoBitmap.getWidth() < photoBitmap.getHeight()) {
            imageCard.getLayoutParams().width = (int) (0.2 * displayMetrics.widthPixels);
            imageCard.getLayoutParams().height = (int) (0.3 * displayMetrics.widthPixels);
        }

        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        facebookButton = (ImageView) findViewById(R.id.facebook);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        mailButton = (ImageView) findViewById(R.id.mail);
        moreButton = (RelativeLayout) findViewById(R.id.more);
        homeButton = (ImageView) findViewById(R.id.home);
        viewLayout = (CardView)findViewById(R.id.view_layout);

        viewButtonLayout = (LinearLayout)findViewById(R.id.view_button);
        // Uses the same interstitial callback, counter and condition as onBackPressed, but the
        // target is ImageViewer with the file path and "from" set to "photoshare", and this screen
        // stays open underneath.
        viewButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i;

                if(SplashScreenActivity.interstitialAd != null) {
                    SplashScreenActivity.interstitialAd.a(new com.google.android.gms.ads.a_2() {
                        public void a() {
                            super.a();
                            Intent i = new Intent(SaveImage.this, ImageViewer.class);
                            i.putExtra("filepath", filePath);
                            i.putExtra("from", "photoshare");
                            startActivity(i);
                            ++SplashScreenActivity.adShownCount;
                            SplashScreenActivity.adTimer.start();
                            SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                        }
                    });
                }
                else {
                    i = new Intent(SaveImage.this, ImageViewer.class);
                    i.putExtra("filepath", filePath);
                    i.putExtra("from", "photoshare");
                    SaveImage.this.startActivity(i);
                    // With no interstitial object the viewer starts at once, and the return skips
                    // the checks below, so it is started only once on this path.
                    return;
                }

                if((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                    if(SplashScreenActivity.interstitialAd == null){
                        return;
                    }
                    // When a() is true, the viewer is started only by the callback registered
                    // above, after b() has been called.
                    if (SplashScreenActivity.interstitialAd.a()){
                        SplashScreenActivity.interstitialAd.b();
                    }
                    else {
                        i = new Intent(SaveImage.this, ImageViewer.class);
                        i.putExtra("filepath", filePath);
                        i.putExtra("from", "photoshare");
                        SaveImage.this.startActivity(i);
                    }
                }
                else{
                    i = new Intent(SaveImage.this, ImageViewer.class);
                    i.putExtra("filepath", filePath);
                    i.putExtra("from", "photoshare");
                    SaveImage.this.startActivity(i);
                }
            }
        });

        // Tapping the preview starts another instance of this same screen for the same path,
        // through the same interstitial flow as the view button; this instance is not finished.
        imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i;

                if(SplashScreenActivity.interstitialAd != null) {
                    SplashScreenActivity.interstitialAd.a(new com.google.android.gms.ads.a_2() {
                        public void a() {
                            super.a();
                            Intent i = new Intent(SaveImage.this, SaveImage.class);
                            i.putExtra("filepath", filePath);
                            i.putExtra("from", "photoshare");
                            startActivity(i);
                            ++SplashScreenActivity.adShownCount;
                            SplashScreenActivity.adTimer.start();
                            SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                        }
                    });
                }
                else {
                    i = new Intent(SaveImage.this, SaveImage.class);
                    i.putExtra("filepath", filePath);
                    i.putExtra("from", "photoshare");
                    SaveImage.this.startActivity(i);
                    return;
                }

                if((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                    if(SplashScreenActivity.interstitialAd == null){
                        return;
                    }
                    if (SplashScreenActivity.interstitialAd.a()){
                        SplashScreenActivity.interstitialAd.b();
                    }
                    else {
                        i = new Intent(SaveImage.this, SaveImage.class);
                        i.putExtra("filepath", filePath);
                        i.putExtra("from", "photoshare");
                        SaveImage.this.startActivity(i);
                    }
                }
                else{
                    i = new Intent(SaveImage.this, SaveImage.class);
                    i.putExtra("filepath", filePath);
                    i.putExtra("from", "photoshare");
                    SaveImage.this.startActivity(i);
                }
            }
        });

        facebookButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the target package's launcher activity first, then a chooser whose
                        // intent is limited to that package and carries a fresh media-store copy
                        // of the photo as JPEG. When the package is missing, only a toast is shown
                        // and nothing is saved.
                        if (isAppInstalled("com.facebook.katana")) {
                            PackageManager pm = getPackageManager();
                            Intent appIntent = pm.getLaunchIntentForPackage("com.facebook.katana");
                            startActivity(appIntent);

                            Intent fbShare = new Intent(Intent.ACTION_SEND);
                            fbShare.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(SaveImage.this, photoBitmap));
                            fbShare.setType("image/jpeg");
                            fbShare.setPackage("com.facebook.katana");
                            fbShare = Intent.createChooser(fbShare, "Share Image");
                            startActivity(fbShare);
                        } else {
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the photo straight to the target package with no chooser, with the caption
                // "@My Art" and read permission granted on the Uri; the photo is saved to the
                // media store only when the package exists.
                if (isAppInstalled("com.whatsapp")) {
                    Uri imageUri = saveBitmapToUri(SaveImage.this, photoBitmap);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "@My Art");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/jpeg");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }

            }
        });


        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets the user pick any app through shareImage, using a wildcard image type so
                // any image-capable target is listed.
                shareImage("image/*", "@My Art");
            }
        });

        // Same interstitial flow as the view button, but the target is MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, and this screen is finished on every path that starts it.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i;

                if(SplashScreenActivity.interstitialAd != null) {
                    SplashScreenActivity.interstitialAd.a(new com.google.android.gms.ads.a_2() {
                        public void a() {
                            super.a();
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                            ++SplashScreenActivity.adShownCount;
                            SplashScreenActivity.adTimer.start();
                            SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                        }
                    });
                }
                else {
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    return;
                }

                if((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                    if(SplashScreenActivity.interstitialAd == null){
                        return;
                    }
                    if (SplashScreenActivity.interstitialAd.a()){
                        SplashScreenActivity.interstitialAd.b();
                    }
                    else {
                        i = new Intent(getApplicationContext(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }
                else{
                    i = new Intent(getApplicationContext(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        });

        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any Throwable from saving or starting the chooser is caught and shown in a toast
                // with its text, so a failed save does not close the screen; the Uri is attached
                // only when it is not null.
                try{
                    Uri  uri = saveBitmapToUri(SaveImage.this, photoBitmap);
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    if(uri != null) {
                        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    }
                    emailIntent.putExtra(Intent.EXTRA_TEXT,"My Art");
                    startActivity(Intent.createChooser(emailIntent, "Sending email..."));
                }
                catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });

        gridView = (MyGridView)findViewById(R.id.gridView);
        shareAds = new ArrayList<>();

        // Reading the cached list needs either storage permission; without both, cachedShareJson
        // stays null and the built-in list below is used.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.app.ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){
            cachedShareJson = readShareFile();
        }

        // A file that exists but fails to parse yields an empty or partial list here, and the
        // built-in list is not used in that case.
        if(cachedShareJson != null && cachedShareJson.length() > 0) {

            shareAds = parseShareAds(cachedShareJson);

        }
        else{
            // Built-in list used when no downloaded share list is available
            for(int i=12; i< 18 ; i++) {
                // The loop runs for i from 12 to 17, six items: 12 to 16 each match one branch and
                // 17 falls into the final else. Each item gets only a name and a market: link, and
                // the https link in each catch is set only if setStoreLink throws.
                GreetingItem item = new GreetingItem();
                String appName = "";
                if (i == 12) {
                    try {
                        item.setStoreLink("market://details?id=com.examplestudio.weddingvideomaker.wedding.video.maker.music.slideshow.editor");

                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.weddingvideomaker.wedding.video.maker.music.slideshow.editor");
                    }
                    appName = "Wedding Video Maker";
                } else {
                    if (i == 13) {
                        try{
                            item.setStoreLink("market://details?id=com.examplestudio.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor");

                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                            item.setStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor");
                        }
                        appName = "Birthday Wishes Maker";
                    } else {
                        if(i == 14) {
                            try{
                                item.setStoreLink("market://details?id=examplestudio.mobile_sim_and_location_info");
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                                item.setStoreLink("https://play.google.com/store/apps/details?id=examplestudio.mobile_sim_and_location_info");
                            }
                            appName = "Mobile, SIM and Location Info";
                        } else if(i == 15){
                            try{
                                item.setStoreLink("market://details?id=com.examplestudio.wild.life.background.changer.wild.animal.photo.editor");
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                                item.setStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.wild.life.background.changer.wild.animal.photo.editor");
                            }
                            appName = "Wild Animal Photo Editor";
                        } else if (i == 16) {

                            try{
                                item.setStoreLink("market://details?id=com.examplestudio.pic_collage.photo_frames.photo_collage.pip.mirror.maker.editor");
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                                item.setStoreLink("https://play.google.com/store/apps/details?id=com.examplestudio.pic_collage.photo_frames.photo_collage.pip.mirror.maker.editor");
                            }

                            appName = "Pic collage";
                        }
                        else {
                            try{
                                item.setStoreLink("market://details?id=s.hd_live_wallpaper.cell_phone_location_tracker");
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                                item.setStoreLink("https://play.google.com/store/apps/details?id=s.hd_live_wallpaper.cell_phone_location_tracker");
                            }
                            appName = "Cell Phone Location Tracker";

                        }
                    }
                }
                // Items from this built-in list carry no icon link, local icon path or version,
                // unlike those parsed from the file.
                item.setAppName(appName);
                shareAds.add(item);
            }
        }

        // The grid is shown right away with whichever list was chosen; the poller may replace it
        // later.
        populateGrid(gridView,shareAds);

        // The pool has five threads, but only the one fixed-rate task below is submitted to it.
        scheduler = Executors.newScheduledThreadPool(5);

        // Polls every two seconds until the share list is downloaded, then reloads the grid once
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    // Runs at once and then every 2 seconds. Exceptions are caught and printed
                    // inside the task, because one escaping would stop all later runs of a
                    // fixed-rate task.
                    public void run() {

                        try {
                            if (FrontActivity.isShareDownloaded()) {
                                System.out.println("AAAA loaded share");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Waits 500 ms on the UI thread before rereading the file.
                                        // The list is replaced only when the file is not empty,
                                        // but the scheduler is shut down either way, so a download
                                        // that leaves an empty file keeps the current list for
                                        // good.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String text = readShareFile();
                                                System.out.println("AAAA  length="+text.length());
                                                if (text.length() > 0) {
                                                    System.out.println("AAAA  length>0");
                                                    shareAds = parseShareAds(text);
                                                    populateGrid(gridView, shareAds);
                                                }
                                                scheduler.shutdownNow();
                                            }
                                        },500);
                                    }
                                });
                            } else {
                                System.out.println("AAAA run share");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 0, 2, TimeUnit.SECONDS);
        // Opens the clicked item's store link with ACTION_VIEW, indexing the same list the current
        // adapter was built from.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A link that cannot be parsed, or no app to open it, makes this throw, and
                    // the click is then ignored.
                    Uri uri = Uri.parse(shareAds.get(position).getStoreLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The share-list poller would otherwise keep polling, and hold this screen, for good.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Builds a send intent with the given MIME type, a new media-store copy of the photo and the
     * message text, and always shows a chooser titled "Share to".
     */
    public void shareImage(String mimeType, String message) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(mimeType);
        i.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(SaveImage.this, photoBitmap));
        i.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(i, "Share to"));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
        // handling as the back key; the superclass is still called and its result returned.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Runs the app's home screen: category buttons that open the photo-frame, double-frame, greeting,
 * message and saved-image screens, a live-wallpaper launcher, a navigation drawer of store and
 * share links, a native ad slot and a grid of promoted apps. onCreate binds the views, shows an ad
 * preloaded by SplashScreenActivity or requests a new one, sets every button listener and finally
 * calls initAppGrid. Most navigation buttons and the back key pass through one interstitial gate
 * that reads and updates static counters and a timer held in SplashScreenActivity. The promo grid
 * is filled first from a JSON file on external storage, or from six built-in entries, and a
 * background poller refills it once FrontActivity reports the file ready; onDestroy stops that
 * poller.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import bramevia.love_photo_frames_greetings_and_messages.model.GreetingItem;
import bramevia.love_photo_frames_greetings_and_messages.creations.Creations;
import bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards.Greeting_BackGroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.StateInfo;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Pht_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms.Pht_double_BackgroundSelection;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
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

/**
 * Implements the drawer's item listener, so drawer taps arrive in onNavigationItemSelected once
 * onCreate registers this activity with the NavigationView.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static ArrayList<ImageView> img = new ArrayList<ImageView>();
    public static ArrayList<TextView> more = new ArrayList<TextView>();
    /**
     * Static, so the values are shared by every instance and outlive this screen; selectedCategory
     * is set to 3 by the greeting-cards button before that screen opens.
     */
    public static int i, selectedCategory;
    /**
     * Hidden as soon as an ad has been placed, by loadNativeAd, populateAdView or onCreate's
     * preloaded-ad branch.
     */
    TextView adLoadingView;
    TextView adAttributionView;
    /**
     * Each field is bound in onCreate to a view id, and the screen it opens is set by its
     * listener: doubleFramesButton (id love_greetings) opens Pht_double_BackgroundSelection,
     * greetingCardsButton (id love_messages) opens Greeting_BackGroundSelection, and
     * loveMessagesButton (id love_moreapps) opens StateInfo.
     */
    Button photoFramesButton, doubleFramesButton, fireworksButton, greetingCardsButton, loveMessagesButton, creationsButton, shareAppButton;
    /**
     * Shown in place of the ad area only when onCreate finds no network; every ad path sets it to
     * GONE.
     */
    RelativeLayout addImageLayout;
    final Context appContext = this;
    int shownCount = 0;
    RelativeLayout adLayout;
    /**
     * Scratch fields that are overwritten by each drawer case before its intent starts, so no
     * value carries from one tap to the next.
     */
    private Uri uri;
    private Intent menuIntent;
    private DrawerLayout drawerLayout;
    /**
     * Holds the ad that loadNativeAd last placed, so that when a newer ad arrives, k() can be
     * called on the old one before the field is replaced.
     */
    private UnifiedNativeAd nativeAd;
    Button rateUsButton, moreAppsButton;

    /**
     * MyGridView offers setExpanded, which adjustGridHeight switches according to the number of
     * items.
     */
    private MyGridView gridView;
    /**
     * Backs the promo grid. The item click listener reads model.get(position), so model must
     * always be the same list that was last given to showAppGrid; both reload paths assign model
     * and then pass it.
     */
    private ArrayList<GreetingItem> model;

    /**
     * Read by getFacebookLink: fbUrl is returned as is or wrapped in the facewebmodal form, and
     * fbPageUri is returned for older app versions.
     */
    public static String fbUrl = "https://www.facebook.com/ExamplePage";
    public static String fbPageUri = "fb://page/0000000000000000";

    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> iconUrls = new ArrayList<String>();
    public static ArrayList<String> packageNames = new ArrayList<String>();
    public static String allapps = "https://storage.googleapis.com/sample-ads.example/ads/TextFiles/allapps.txt";
    public static String selectedapps = "https://storage.googleapis.com/sample-ads.example/ads/TextFiles/selectedapps.txt";
    /**
     * Created in initAppGrid; it is shut down either by its own task after the reload or in
     * onDestroy.
     */
    ScheduledExecutorService scheduler;
    /**
     * Stays null unless a storage permission is granted and initAppGrid has read the file; null or
     * empty selects the built-in promo list.
     */
    String shareAdsJson;
    /**
     * Keys read from each entry of the share_ads array. ICON_PATH_KEY is optional, while the
     * others must be present or parsing stops at that entry.
     */
    String NAME_KEY = "app_name";
    String PACKAGE_KEY = "app_play_store_link";
    String VERSION_KEY = "version_number";
    String ICON_KEY = "app_icon_link";
    String ICON_PATH_KEY = "local_path_for_app_icon";
    /**
     * The same path is read twice: once at start-up and again after FrontActivity reports the file
     * as loaded.
     */
    String shareAdsFilePath = Environment.getExternalStorageDirectory() + "/.ExampleApps/shareAds.txt";

    /**
     * Expects a top-level object with a share_ads array. The loop reads indices 0 to 5 only, so
     * extra entries are ignored. With fewer than six entries, getJSONObject throws at the first
     * missing index and the catch returns what was built so far; for example, four entries give
     * four items. A missing required key in entry k also ends parsing with items 0 to k-1, and
     * text that isn't JSON gives an empty list.
     */
    private ArrayList<GreetingItem> parseShareAds(String shareAdsJson) {
        ArrayList<GreetingItem>items=new ArrayList<>();
        try {
            JSONObject mainObj = new JSONObject(shareAdsJson);
            if (mainObj != JSONObject.NULL) {
                JSONArray shareAdsArray =mainObj.getJSONArray("share_ads");
                if (shareAdsArray != null && shareAdsArray.length() > 0) {
                    for (int i = 0; i <6; i++) {
                        JSONObject entry = shareAdsArray.getJSONObject(i);
                        if (entry != JSONObject.NULL) {
                            GreetingItem item=new GreetingItem();
                            item.setAppName(entry.getString(NAME_KEY));
                            item.setIconLink(entry.getString(ICON_KEY));
                            // The local icon path is optional: a missing key throws inside this
                            // inner try only, so the item is still kept, just without a local
                            // path.
                            try{
                                String localPath=entry.getString(ICON_PATH_KEY);
                                if(localPath!=null){
                                    item.setLocalIconPath(localPath);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The store link and an integer version are both required; a missing
                            // or non-integer value throws JSONException, which leaves the whole
                            // loop through the outer catch.
                            item.setStoreLink(entry.getString(PACKAGE_KEY));
                            item.setVersion(entry.getInt(VERSION_KEY));
                            items.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Hides the offline image at once and requests one native ad with the unit id from resources.
     * When the ad arrives, a fresh ad_unified view is inflated, filled by populateAdView and made
     * the only child of frameLayout. The failure handler is empty, so a failed load leaves the
     * loading text and the frame's current contents as they were.
     */
    private void loadNativeAd(final FrameLayout frameLayout) {
        addImageLayout.setVisibility(View.GONE);
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Replaces any ad from an earlier load; k() is called on the old instance before
                // the field is repointed.
                if (nativeAd != null) {
                    nativeAd.k();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing first keeps at most one ad view in the frame when loads repeat.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                adLoadingView.setVisibility(View.GONE);
            }

        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .a();

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions);
        NativeAdOptions adOptions = optionsBuilder.a();
        builder.withNativeAdOptions(adOptions);

        // No handling on failure: nothing is hidden or retried, and the loading text stays
        // visible.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        };
        AdLoader adLoader = builder.withAdListener(adListener).a();

        adLoader.loadAd(new AdRequest.Builder().a());

    }

    /**
     * Registers the asset views of the ad_unified layout with adView, fills them from the ad, and
     * only then calls setNativeAd. Optional assets that come back null are hidden: the body and
     * call-to-action use INVISIBLE, so their space is kept, while the icon uses GONE, so the
     * layout collapses around it.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView
            adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Any ImageView that the media view adds as a child gets adjustViewBounds, so the child's
        // bounds follow the image's aspect ratio instead of stretching it.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ((ImageView) child).setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // Every asset view must be registered on adView before setNativeAd, or the ad is not
        // attached to those views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.a());
        // INVISIBLE rather than GONE keeps the call-to-action row in the same position whether or
        // not body text exists.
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
        // Comes after all views are registered and filled. adLoadingView is hidden here too, so
        // both ad paths clear it.
        adView.setNativeAd(nativeAd);
        adLoadingView.setVisibility(View.GONE);

        VideoController controller = nativeAd.j();
        if (controller.b()) {
            controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();
                }
            });
        }
    }
    /**
     * A new adapter is built on every call, so each reload replaces the old one; the third
     * argument is passed as 2. adjustGridHeight sizes from the model field and not from appInfos,
     * which is why both callers pass model.
     */
    private void showAppGrid(GridView gridView,ArrayList<GreetingItem>appInfos){
        AppGridAdapter adapter = new AppGridAdapter(getApplicationContext(), appInfos, 2);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
        adjustGridHeight();
    }
    /**
     * Up to six items expand the grid to show every row. With more items the grid is not expanded
     * and gets a fixed height of screen height / 2.25; for example, a 1920 px tall display gives
     * 853.33, cast to 853 px. The LinearLayout params assume that the grid's parent is a
     * LinearLayout.
     */
    private void adjustGridHeight(){
        if (model.size() <= 6) {
            gridView.setExpanded(true);
        } else {
            gridView.setExpanded(false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float gridHeight = displayMetrics.heightPixels / 2.25f;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) gridHeight);
            gridView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Joins the file's lines with no separators, which keeps JSON intact, and returns an empty
     * string when the file is absent or reading fails. Callers treat length 0 as "no data".
     */
    public String readShareAdsFile() {
        StringBuilder text=new StringBuilder();

        File file = new File(shareAdsFilePath);
            if ( file.exists ()){
                BufferedReader br = null;
                try {
                    br = new BufferedReader (new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Drops partial text on a read error, so that half a file never reaches
                    // parseShareAds.
                    if(text.length()>0){
                        text.delete(0,text.length());
                    }
                }finally {
                    // Closing happens in finally, so the reader is released on both the success
                    // path and the error path.
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        return text.toString();
    }

    /**
     * Chooses the link for the like action. The facewebmodal form is used when the installed app's
     * versionCode is at least 3002850, and fbPageUri is used for lower codes. The plain web URL is
     * used when the app is not installed.
     */
    public String getFacebookLink(Context context) {
        String url = "null";
        PackageManager packageManager = context.getPackageManager();
        try {
            int version = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (version >= 3002850) { //newer versions of fb app
                url = "fb://facewebmodal/f?href=" + fbUrl;
            } else { //older versions of fb app
                url = fbPageUri;
            }
            return url;
        } catch (PackageManager.NameNotFoundException e) {
            return fbUrl; //normal web url
        }
    }

    /**
     * Shows an ad preloaded elsewhere. Unlike loadNativeAd, the inflated root is kept and the
     * UnifiedNativeAdView is found as its child with id ad. If any step throws, the exception is
     * logged; the offline image is hidden only when the ad was added, and a throw from
     * populateAdView leaves the placeholder unchanged.
     */
    public void showNativeAd(FrameLayout adPlaceholder, UnifiedNativeAd nativeAd) {
        try {
            LayoutInflater inflater = getLayoutInflater();

            View adRoot = inflater.inflate(R.layout.ad_unified, null);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) adRoot.findViewById(R.id.ad);

            populateAdView(nativeAd, adView);
            //display on the adPlaceholder
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adRoot);
            adPlaceholder.invalidate();
            addImageLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path returns false, which by NavigationView's contract leaves the tapped item unmarked
     * as selected. Only the home item closes the drawer; the other items start an external
     * activity and leave the drawer open behind it. A failed start is logged and falls through to
     * the final return.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.homen:
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            // A market: URI with this app's own package name; if no app handles it, the exception
            // is caught and logged.
            case R.id.rate_nav:
                try {
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    menuIntent = new Intent(Intent.ACTION_VIEW);
                    menuIntent.setData(uri);
                    startActivity(menuIntent);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same subject and text as shareAppButton: the prefix string followed by the content
            // string, sent through a chooser titled with this activity's title.
            case R.id.share_nav:
                try {
                    String title = getString(R.string.share_title);
                    String shareTxtInvite = getString(R.string.share_text_prefix);
                    String message = getString(R.string.share_text_content);
                    menuIntent = new Intent(Intent.ACTION_SEND);
                    menuIntent.setType("text/plain");
                    menuIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    menuIntent.putExtra(Intent.EXTRA_TEXT, shareTxtInvite + message);
                    startActivity(Intent.createChooser(menuIntent, getTitle()));
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The link comes from getFacebookLink. A failure to start shows a short toast instead
            // of a log entry.
            case R.id.like_nav:
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse(getFacebookLink(this)));
                    startActivity(facebookIntent);
                    return false;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Browser Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.more_nav:
                try {
                    uri = Uri.parse("market://search?q=pub:ExamplePublisher&hl=en");
                    menuIntent = new Intent(Intent.ACTION_VIEW);
                    menuIntent.setData(uri);
                    startActivity(menuIntent);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Starts the home launcher rather than calling finish, so this activity stays in its
            // task and the app is only sent to the background.
            case R.id.exit:
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                return false;
            // Each applink case opens the store page of one fixed package, with the same
            // catch-and-log handling as rate_nav.
            case R.id.applink1:
                try {
                    uri = Uri.parse("market://details?id=com.example.greetingcards");
                    menuIntent = new Intent(Intent.ACTION_VIEW);
                    menuIntent.setData(uri);
                    startActivity(menuIntent);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.applink2:
                try {
                    uri = Uri.parse("market://details?id=com.example.naturephotoeditor");
                    menuIntent = new Intent(Intent.ACTION_VIEW);
                    menuIntent.setData(uri);
                    startActivity(menuIntent);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.applink3:
                try {
                    uri = Uri.parse("market://details?id=com.example.faceart");
                    menuIntent = new Intent(Intent.ACTION_VIEW);
                    menuIntent.setData(uri);
                    startActivity(menuIntent);
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return false;
    }

    /**
     * Reads the file when either storage permission is granted. Without a permission shareAdsJson
     * stays null and the built-in list is used, but the poller below still reads the file later.
     */
    public void initAppGrid() {

        //app grid view...
        gridView = (MyGridView) findViewById(R.id.gridView);
        model = new ArrayList<GreetingItem>();
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareAdsJson=readShareAdsFile();
        }
        // The built-in fallback: i runs from 12 to 17, which gives six entries, and each value
        // only selects one fixed store link and name. Six items also keep adjustGridHeight on its
        // expanded branch.
        if(shareAdsJson!=null&&shareAdsJson.length()>0){
            model = parseShareAds(shareAdsJson);
        }else{
            for (int i=12;i<18;i++) {
                GreetingItem item = new GreetingItem();
                String appName;
                if(i==12){
                    try {
                        item.setStoreLink("market://details?id=com.example.weddingvideomaker");
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.example.weddingvideomaker");
                    }
                    appName="Wedding Video Maker";
                }else if(i==13){
                    try {
                        item.setStoreLink("market://details?id=com.example.birthdaywishes");
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.example.birthdaywishes");
                    }
                    appName="Birthday Wishes Maker";
                }else if(i==14){
                    try {
                        item.setStoreLink("market://details?id=com.example.simlocationinfo");
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.example.simlocationinfo");
                    }
                    appName="Mobile, SIM and Location Info";
                }else if(i==15){
                    try {
                        item.setStoreLink("market://details?id=com.example.wildanimalphotoeditor");
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.example.wildanimalphotoeditor");
                    }
                    appName="Wild Animal Photo Editor";
                }else if(i==16){
                    try {
                        item.setStoreLink("market://details?id=com.example.piccollage");
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.example.piccollage");
                    }
                    appName="Pic collage";
                }else{
                    try {
                        item.setStoreLink("market://details?id=com.example.locationtracker");
                    }catch (Exception e){
                        e.printStackTrace();
                        item.setStoreLink("https://play.google.com/store/apps/details?id=com.example.locationtracker");
                    }
                    appName="Cell Phone Location Tracker";
                }
                item.setAppName(appName);
                model.add(item);
            }

        }

        // The grid is shown at once with whatever is available, before the poller can replace it.
        showAppGrid(gridView, model);
        // polls until the share ads file has been loaded, then reloads the grid once
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    if (FrontActivity.isShareAdsLoaded()) {
                        System.out.println("AAAA loaded share");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is created inside runOnUiThread, so it binds to the
                                // main looper; created on the pool thread, it would have no looper
                                // to bind to.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String content=readShareAdsFile();
                                        System.out.println("AAAA  length="+content.length());
                                        // Empty content, from a missing file or a read error,
                                        // keeps the current grid, but the poller is still shut
                                        // down below.
                                        if(content.length()>0){
                                            System.out.println("AAAA  length>0");

                                            model=parseShareAds(content);
                                            showAppGrid(gridView,model);
                                        }

                                        scheduler.shutdownNow();
                                    }
                                }, 500);
                            }
                        });
                    } else {
                        System.out.println("AAAA run share");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 2, TimeUnit.SECONDS);

        // Opens the tapped item's store link. A bad link or a missing handler is caught and
        // logged, so a tap never closes the screen.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                try {
                    Uri uri = Uri.parse(model.get(position).getStoreLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 10 closes this screen. The wallpaper launch in this class uses request code 0,
     * so returning from it leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10)
            finish();
    }

    /**
     * Closes the drawer first if it is open. Otherwise, when the shared interstitial exists, its
     * listener is replaced so that its callback finishes this activity, increments adShownCount,
     * starts adTimer and calls a(adRequest) on it; with no interstitial the activity finishes at
     * once.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (SplashScreenActivity.interstitialAd != null) {

                SplashScreenActivity.interstitialAd.a(
                        new AdListener() {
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
            // The gate passes when the timeout has not expired and no ad has been counted, or when
            // it has expired and at least one has. Traced: false with count 0 passes; false with
            // count 1 fails; true with count 2 passes; true with count 0 fails. A failing gate
            // finishes directly.
            if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                if (SplashScreenActivity.interstitialAd == null) {
                    return;
                }
                // When a() returns true, b() is called and finishing is left to the listener set
                // above; otherwise the activity finishes here.
                if (SplashScreenActivity.interstitialAd.a()) {
                    SplashScreenActivity.interstitialAd.b();
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addImageLayout = (RelativeLayout) findViewById(R.id.addimage);
        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        adAttributionView = (TextView) findViewById(R.id.adattrid);
        adLoadingView = (TextView) findViewById(R.id.adload);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // When BackgroundData.isNetworkAvailable is false, no ad is requested: the ad area is hidden and
        // addimage is shown in its place.
        if (BackgroundData.isNetworkAvailable(MainActivity.this)) {
            // nextInt(size) picks an index from 0 to size-1; for example, three slots give 0, 1 or
            // 2. If the picked slot is not loaded, a new ad is requested instead of trying another
            // slot.
            if (SplashScreenActivity.adSlots != null && SplashScreenActivity.adSlots.size() > 0) {
                NativeAdHolder adHolder = SplashScreenActivity.adSlots.get((new Random()).nextInt(SplashScreenActivity.adSlots.size()));
                if (adHolder.isLoaded()) {
                    adLoadingView.setVisibility(View.GONE);
                    addImageLayout.setVisibility(View.GONE);
                    showNativeAd(frameLayout, adHolder.getNativeAd());
                } else {
                    loadNativeAd(frameLayout);
                }
            } else {
                loadNativeAd(frameLayout);
            }
        } else {
            adLayout.setVisibility(View.GONE);
            addImageLayout.setVisibility(View.VISIBLE);
        }
        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // One animation instance is shared by every button, and each click replaces its listener;
        // if two buttons are tapped before the animation ends, only the listener set by the later
        // tap runs.
        final Animation buttonClick = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        photoFramesButton = (Button) findViewById(R.id.love_photoframes);
        doubleFramesButton = (Button) findViewById(R.id.love_greetings);
        fireworksButton = (Button) findViewById(R.id.love_fireworks);
        greetingCardsButton = (Button) findViewById(R.id.love_messages);
        loveMessagesButton = (Button) findViewById(R.id.love_moreapps);
        creationsButton = (Button) findViewById(R.id.love_savedimages);
        shareAppButton = (Button) findViewById(R.id.share_app);
        rateUsButton = (Button) findViewById(R.id.rate_us);
        moreAppsButton = (Button) findViewById(R.id.love_more);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            extras.containsKey(Intent.EXTRA_STREAM);
        }

        // The navigation buttons for frames, double frames, greetings, messages and creations
        // share this pattern: the bounce plays first, and the screen opens only when the animation
        // ends.
        photoFramesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The interstitial's listener is replaced before the gate check, so its
                        // callback opens this button's target, increments adShownCount, restarts
                        // adTimer and calls a(adRequest). With no interstitial the target opens
                        // and the method returns without reaching the gate.
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.a(new AdListener() {
                                @Override
                                public void a() {
                                    super.a();
                                    startActivity(new Intent(MainActivity.this, Pht_BackgroundSelection.class));
                                    SplashScreenActivity.adShownCount++;
                                    SplashScreenActivity.adTimer.start();
                                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(MainActivity.this, Pht_BackgroundSelection.class));
                            return;
                        }

                        // Same gate as onBackPressed: where it passes and a() is true, b() is
                        // called and the listener above opens the target; in every other case the
                        // target opens directly.
                        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                                return;
                            } else if (SplashScreenActivity.interstitialAd.a()) {
                                SplashScreenActivity.interstitialAd.b();
                            } else {
                                startActivity(new Intent(MainActivity.this, Pht_BackgroundSelection.class));
                            }

                        } else {
                            startActivity(new Intent(MainActivity.this, Pht_BackgroundSelection.class));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });//end set animation listener
            }
        });
        // Same interstitial gate as the photo-frames button; only the target screen differs.
        doubleFramesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);

                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.a(new AdListener() {
                                @Override
                                public void a() {
                                    super.a();
                                    startActivity(new Intent(MainActivity.this, Pht_double_BackgroundSelection.class));
                                    SplashScreenActivity.adShownCount++;
                                    SplashScreenActivity.adTimer.start();

                                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(MainActivity.this, Pht_double_BackgroundSelection.class));
                            return;
                        }

                        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                                return;
                            }
                            if (SplashScreenActivity.interstitialAd.a()) {
                                SplashScreenActivity.interstitialAd.b();
                            } else {
                                startActivity(new Intent(MainActivity.this, Pht_double_BackgroundSelection.class));
                            }

                        } else {
                            startActivity(new Intent(MainActivity.this, Pht_double_BackgroundSelection.class));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Not gated by the interstitial. On JELLY_BEAN and later it asks the system to preview the
        // Love_Fireworks_Service wallpaper directly; on older versions it opens the generic
        // live-wallpaper chooser and shows a custom toast from the photo_toast layout.
        fireworksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        Intent wallpaperIntent = new Intent();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                // The package and canonical class name of the service form the
                                // component that the wallpaper preview opens.
                                String packageName = Love_Fireworks_Service.class.getPackage().getName();
                                String className = Love_Fireworks_Service.class.getCanonicalName();
                                wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
                            } else {
                                wallpaperIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.photo_toast, (ViewGroup) findViewById(R.id.custom_toast_layout));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setDuration(Toast.LENGTH_SHORT);

                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setView(layout);
                                toast.show();
                            }

                            // Request code 0 keeps onActivityResult from finishing this screen
                            // when the user returns. A failure to start, such as no handler, shows
                            // the error toast instead.
                            startActivityForResult(wallpaperIntent, 0);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Error Getting Wallpaper...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        greetingCardsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Set on the click itself, before the animation ends, so the value is already 3
                // when Greeting_BackGroundSelection opens, whichever branch opens it.
                selectedCategory = 3;

                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.a(new AdListener() {
                                @Override
                                public void a() {
                                    super.a();
                                    startActivity(new Intent(MainActivity.this, Greeting_BackGroundSelection.class));
                                    SplashScreenActivity.adShownCount++;
                                    SplashScreenActivity.adTimer.start();
                                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(MainActivity.this, Greeting_BackGroundSelection.class));
                            return;
                        }

                        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                                return;
                            } else if (SplashScreenActivity.interstitialAd.a()) {
                                SplashScreenActivity.interstitialAd.b();
                            } else {
                                startActivity(new Intent(MainActivity.this, Greeting_BackGroundSelection.class));
                            }

                        } else {
                            startActivity(new Intent(MainActivity.this, Greeting_BackGroundSelection.class));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Same interstitial gate as the photo-frames button, opening StateInfo.
        loveMessagesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.a(new AdListener() {
                                @Override
                                public void a() {
                                    super.a();
                                    startActivity(new Intent(MainActivity.this, StateInfo.class));
                                    SplashScreenActivity.adShownCount++;
                                    SplashScreenActivity.adTimer.start();
                                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(MainActivity.this, StateInfo.class));
                            return;
                        }

                        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                                return;
                            } else if (SplashScreenActivity.interstitialAd.a()) {
                                SplashScreenActivity.interstitialAd.b();
                            } else {
                                startActivity(new Intent(MainActivity.this, StateInfo.class));
                            }

                        } else {
                            startActivity(new Intent(MainActivity.this, StateInfo.class));
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Same interstitial gate as the photo-frames button, opening Creations.
        creationsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (SplashScreenActivity.interstitialAd != null) {
                            SplashScreenActivity.interstitialAd.a(new AdListener() {
                                @Override
                                public void a() {
                                    super.a();
                                    startActivity(new Intent(MainActivity.this, Creations.class));
                                    SplashScreenActivity.adShownCount++;
                                    SplashScreenActivity.adTimer.start();
                                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                }
                            });
                        } else {
                            startActivity(new Intent(MainActivity.this, Creations.class));
                            return;
                        }

                        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
                            if (SplashScreenActivity.interstitialAd == null) {
                                return;
                            } else if (SplashScreenActivity.interstitialAd.a()) {
                                SplashScreenActivity.interstitialAd.b();
                            } else {
                                startActivity(new Intent(MainActivity.this, Creations.class));
                            }

                        } else {
                            startActivity(new Intent(MainActivity.this, Creations.class));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Opens this app's own store details page after the bounce, with no interstitial gate; the
        // package id is written out here instead of taken from getPackageName.
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Uri uri = Uri.parse("market://details?id=bramevia.love_photo_frames_greetings_and_messages");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        });

        // Opens the same publisher search as the drawer's more_nav item, with no interstitial
        // gate.
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher&hl=en");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        });

        // Builds the same share text as the drawer's share_nav case: the prefix string plus the
        // content string, sent through a chooser.
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                buttonClick.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String title = getString(R.string.share_title);
                        String shareTxtInvite = getString(R.string.share_text_prefix);
                        String message = getString(R.string.share_text_content);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxtInvite + message);
                        startActivity(Intent.createChooser(shareIntent, getTitle()));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // The toggle links the toolbar's drawer icon to the DrawerLayout; syncState makes the icon
        // match the drawer's current open or closed state.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer show its icons in their own colours instead of one
        // tint.
        navigationView.setItemIconTintList(null);

        // Runs last, after the views and listeners are in place. It starts the share-ads poller,
        // which onDestroy expects to exist.
        initAppGrid();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The scheduler is always created by initAppGrid during onCreate, so it is set by the time
     * this runs; shutdownNow also interrupts a tick that is in progress.
     */
    @Override
    protected void onDestroy() {
        // The share-ads poller would otherwise keep polling, and hold this screen, for good.
        scheduler.shutdownNow();
        super.onDestroy();
    }
}

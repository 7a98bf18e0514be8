/*
 * Shows the files saved in the app's folder on external storage as a two-column grid, newest
 * first, and lets the user open, multi-select, delete or share them. onCreate runs loadImages to
 * fill the static imagePaths list and then picks a layout. With no images it shows an empty state,
 * plus a native ad card when online. With images, online and a non-empty
 * SplashScreenActivity.nativeAds, insertAds builds the parallel items and imageIndexes lists for
 * OnlineGalleryAdapter; otherwise CreationsAdapter shows the paths alone. Taps and the back button
 * pass through one interstitial gate built on SplashScreenActivity's shared counters, and a long
 * press opens an ActionMode whose ActionCallback reads the selection of the adapter named by
 * adapterType.
 */
package bramevia.love_photo_frames_greetings_and_messages.creations;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;
import bramevia.love_photo_frames_greetings_and_messages.NativeAdHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class Creations extends AppCompatActivity {

    /**
     * Absolute paths of the folder's files, newest first. The list is static, so it keeps its
     * contents after this activity is gone, which is why loadImages empties it before each refill;
     * otherwise a new instance would append duplicates.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The sorted File array that imagePaths is built from; it is replaced on each loadImages call
     * when the folder exists.
     */
    static File[] galleryFiles;
    /**
     * Number of entries in SplashScreenActivity.nativeAds, taken in onCreate; insertAds uses it as
     * the bound when picking a random ad.
     */
    public int nativeAdCount = 0;
    TextView emptyTextView;
    /**
     * Set to "online" or "offline" together with the adapter in onCreate; ActionCallback reads it
     * to choose which adapter's selection to use and clear.
     */
    String adapterType;
    /**
     * Entry 3 of SplashScreenActivity.adSlots, used only for the ad card on the empty gallery.
     */
    NativeAdHolder adSlot;
    Intent launchIntent;
    ImageView noImagesView;
    RelativeLayout adCard;
    TextView adAttributionView, adLoadingView;
    /**
     * Reused for every share, so it is emptied before each fill and earlier shares do not carry
     * over.
     */
    ArrayList<Uri> shareUris = new ArrayList<Uri>();
    private RecyclerView recyclerView;
    /**
     * Non-null while the selection ActionMode is open; clicks then toggle selection instead of
     * opening the viewer, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    private CreationsAdapter offlineAdapter;
    private OnlineGalleryAdapter onlineAdapter;
    private int selectedCount;
    private FrameLayout adPlaceholder;
    /**
     * The ad last delivered to requestNativeAd's listener; the next delivery and onDestroy both
     * act on it, while an ad taken from adSlot is never stored here.
     */
    private UnifiedNativeAd nativeAd;
    private ActionCallback actionCallback = new ActionCallback();
    /**
     * Rows for OnlineGalleryAdapter: Integer image indexes interleaved with ad objects taken from
     * SplashScreenActivity.nativeAds.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Parallel to items: for each row, the imagePaths index to open, with 0 for ad rows.
     */
    private List<Integer> imageIndexes = new ArrayList<>();
    private ConnectivityManager connectivityManager;
    /**
     * Read once in onCreate, so a connection change while the activity is open does not change the
     * layout already chosen.
     */
    private NetworkInfo networkInfo;

    /**
     * Exits through the interstitial gate. When SplashScreenActivity.interstitialAd exists, a
     * listener is set whose a() callback finishes, increments adShownCount, starts adTimer and
     * calls a(adRequest) on the interstitial; without one, finish runs at once.
     */
    @Override
    public void onBackPressed() {

        if (SplashScreenActivity.interstitialAd != null)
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
        else {
            finish();
        }

        // Precedence groups this as (not timeoutExpired and adShownCount == 0) or (timeoutExpired
        // and adShownCount > 0). For example, timeoutExpired false with a count of 0 passes, while
        // timeoutExpired true with a count of 0 goes to the plain finish below.
        if (!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0  || SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0){
            if (SplashScreenActivity.interstitialAd == null)
                return;
            // When a() returns true, b() is called and finishing is left to the listener set
            // above; when it returns false, the activity finishes here.
            if (SplashScreenActivity.interstitialAd.a()) {
                SplashScreenActivity.interstitialAd.b();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }


    /**
     * Order matters: loadImages must run before any imagePaths.size() check, because both the ad
     * card choice and the adapter choice depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);
        launchIntent = getIntent();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;

        loadImages();
        noImagesView = (ImageView) findViewById(R.id.no_images);
        // The empty-state image is a square one third of the screen width, for example 360 by 360
        // pixels on a 1080-pixel-wide screen.
        noImagesView.getLayoutParams().width = width / 3;
        noImagesView.getLayoutParams().height = width / 3;
        adCard = (RelativeLayout) findViewById(R.id.ad_card);
        adAttributionView = (TextView) findViewById(R.id.adattrid);
        adLoadingView = (TextView) findViewById(R.id.adload);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();


        // The ad card is kept only when online with an empty gallery. In every other case both the
        // card and the empty-state image are hidden here, and the image may be shown again at the
        // end of onCreate when the gallery is empty.
        if ((networkInfo != null && networkInfo.isConnectedOrConnecting()) && imagePaths.size() == 0){
            // adSlots.get(3) needs at least four entries, so a null list or one with three or
            // fewer entries falls back to a fresh request.
            if (SplashScreenActivity.adSlots== null || SplashScreenActivity.adSlots.size() <= 3)
            {
                if (networkInfo.isConnectedOrConnecting()){
                    requestNativeAd(adPlaceholder);
                }
            }
            else
            {
                adSlot = SplashScreenActivity.adSlots.get(3);
                // A cached slot that has not finished loading also falls back to a fresh request;
                // the loading label is hidden only once an ad is placed.
                if (adSlot.isLoaded()) {
                    adLoadingView.setVisibility(View.GONE);
                    showNativeAd(adPlaceholder, adSlot.getNativeAd());
                }else {
                    if (networkInfo.isConnectedOrConnecting()){
                        requestNativeAd(adPlaceholder);
                    }
                }
            }

        }else {
            adCard.setVisibility(View.GONE);
            noImagesView.setVisibility(View.GONE);
        }


        // The title and white title colour are set in code; the Up arrow is sent to onBackPressed
        // by onOptionsItemSelected.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Creations");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        emptyTextView = (TextView) findViewById(R.id.textempty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

       // With images, the empty-state views are hidden and one of three adapter setups follows:
       // online with ads, online without ads, or offline. The last two are built the same way.
       if (imagePaths.size() != 0) {
           emptyTextView.setVisibility(View.INVISIBLE);
           noImagesView.setVisibility(View.GONE);


           if (networkInfo != null && networkInfo.isConnectedOrConnecting())
           {
               // The mixed ad grid is used only when online and SplashScreenActivity.nativeAds is
               // non-empty. insertAds() needs nativeAdCount > 0 for Random.nextInt.
               nativeAdCount = SplashScreenActivity.nativeAds.size();
               if (nativeAdCount > 0) {
                   insertAds();

                   // OnlineGalleryAdapter receives items and imageIndexes, so the positions passed
                   // to these callbacks are row indexes that count ad rows too.
                   onlineAdapter = new OnlineGalleryAdapter(new OnlineGalleryAdapter.OnlineItemListener.OnlineItemClickListener() {
                       @Override
                       public void onItemClick(final int position) {
                           if (actionMode != null) {
                               toggleOnlineSelection(position);
                           } else {


                               // This is the same gate as onBackPressed, with opening ImageViewer
                               // in place of finishing. The return after the direct launch keeps
                               // the gate below from reaching its final else and launching the
                               // viewer a second time when there is no interstitial.
                               if (SplashScreenActivity.interstitialAd != null)
                                   SplashScreenActivity.interstitialAd.a(new AdListener() {
                                       @Override
                                       public void a() {
                                           super.a();
                                           Intent intent=new Intent(getApplicationContext(),ImageViewer.class);
                                           // ImageViewer is launched in three places: the listener
                                           // callback, the no-interstitial path and the gate
                                           // fallback. Keep the "position" and "from" extras
                                           // identical in all of them. The cell position counts ad
                                           // slots too, so "position" is its image index.
                                           intent.putExtra("position", (int) imageIndexes.get(position));
                                           intent.putExtra("from", "gallery");
                                           startActivity(intent);

                                           SplashScreenActivity.adShownCount++;
                                           SplashScreenActivity.adTimer.start();
                                           SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                       }
                                   });
                               else {
                                   Intent intent=new Intent(getApplicationContext(),ImageViewer.class);
                                   intent.putExtra("position", (int) imageIndexes.get(position));
                                   intent.putExtra("from", "gallery");
                                   startActivity(intent);
                                   return;
                               }



                               if (!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0  || SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0){
                                   if (SplashScreenActivity.interstitialAd == null)
                                       return;
                                   if (SplashScreenActivity.interstitialAd.a()) {
                                       SplashScreenActivity.interstitialAd.b();
                                   }else {
                                       Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                       intent.putExtra("position", (int) imageIndexes.get(position));
                                       intent.putExtra("from", "gallery");
                                       startActivity(intent);
                                   }

                               }else {
                                   Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                   intent.putExtra("position", (int) imageIndexes.get(position));
                                   intent.putExtra("from", "gallery");
                                   startActivity(intent);
                               }
                           }

                       }

                       @Override
                       public boolean onItemLongClick(int position) {
                           // The first long press opens the ActionMode, so toggleOnlineSelection
                           // always has a non-null actionMode to update or finish.
                           if (actionMode == null) {
                               actionMode = startSupportActionMode(actionCallback);

                           }

                           toggleOnlineSelection(position);


                           return true;
                       }
                   }, this, items,imageIndexes);

                   // Two-column grid in which view type 0 fills one column and type 1 spans both,
                   // giving that type a full-width row.
                   final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                   layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                       @Override
                       public int getSpanSize(int position) {
                           switch (onlineAdapter.getItemViewType(position)) {
                               case 0:
                                   return 1;
                               case 1:
                                   return 2;

                               default:
                                   return -1;
                           }
                       }
                   });

                   recyclerView.setLayoutManager(layoutManager);
                   recyclerView.setAdapter(onlineAdapter);
                   adapterType = "online";
               }
               else {


                   // Used when online but nativeAds is empty: plain CreationsAdapter rows have no
                   // ad rows, so the raw position is passed to ImageViewer as the image index.
                   GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                   recyclerView.setLayoutManager(layoutManager);
                   offlineAdapter = new CreationsAdapter(new CreationsAdapter.GalleryViewHolder.ItemClickListener() {
                       @Override
                       public void onItemClick(final int position) {
                           if (actionMode != null) {
                               toggleOfflineSelection(position);
                           } else {

                               if (SplashScreenActivity.interstitialAd != null)
                                   SplashScreenActivity.interstitialAd.a(new AdListener() {
                                       @Override
                                       public void a() {
                                           super.a();

                                            Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                            intent.putExtra("position", position);
                                            intent.putExtra("from", "gallery");
                                            startActivity(intent);

                                           SplashScreenActivity.adShownCount++;
                                           SplashScreenActivity.adTimer.start();
                                           SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                       }
                                   });
                               else {
                                    Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("from", "gallery");
                                    startActivity(intent);
                                    return;
                               }

                               if (!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0  || SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0){
                                   if (SplashScreenActivity.interstitialAd == null)
                                       return;
                                   if (SplashScreenActivity.interstitialAd.a()) {
                                       SplashScreenActivity.interstitialAd.b();
                                   }else {
                                    Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("from", "gallery");
                                    startActivity(intent);
                                   }

                               }else {
                                    Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("from", "gallery");
                                    startActivity(intent);
                               }

                           }
                       }

                       @Override
                       public boolean onItemLongClick(int position) {
                           if (actionMode == null) {
                               actionMode = startSupportActionMode(actionCallback);
                           }

                           toggleOfflineSelection(position);

                           return true;
                       }
                   }, this);
                   recyclerView.setAdapter(offlineAdapter);
                   adapterType = "offline";
               }
           }
           else {
               // Offline setup: the same listener and adapter as the online-without-ads branch.
               GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
               recyclerView.setLayoutManager(layoutManager);
               offlineAdapter = new CreationsAdapter(new CreationsAdapter.GalleryViewHolder.ItemClickListener() {
                   @Override
                   public void onItemClick(final int position) {
                       if (actionMode != null) {
                           toggleOfflineSelection(position);
                       } else {

                           if (SplashScreenActivity.interstitialAd != null)
                               SplashScreenActivity.interstitialAd.a(new AdListener() {
                                   @Override
                                   public void a() {
                                       super.a();
                                        Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                        intent.putExtra("position", position);
                                        intent.putExtra("from", "gallery");
                                        startActivity(intent);

                                       SplashScreenActivity.adShownCount++;
                                       SplashScreenActivity.adTimer.start();
                                       SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                                   }
                               });
                           else {
                                Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                intent.putExtra("position", position);
                                intent.putExtra("from", "gallery");
                                startActivity(intent);
                                return;
                           }

                           if (!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0  || SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0){
                               if (SplashScreenActivity.interstitialAd == null)
                                   return;
                               if (SplashScreenActivity.interstitialAd.a()) {
                                   SplashScreenActivity.interstitialAd.b();
                               }else {
                                   Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                                   intent.putExtra("position", position);
                                   intent.putExtra("from", "gallery");
                                   startActivity(intent);
                               }

                           }else {
                               Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
                               intent.putExtra("position", position);
                               intent.putExtra("from", "gallery");
                               startActivity(intent);
                           }
                       }
                   }

                   @Override
                   public boolean onItemLongClick(int position) {
                       if (actionMode == null) {
                           actionMode = startSupportActionMode(actionCallback);
                       }

                       toggleOfflineSelection(position);

                       return true;
                   }
               }, this);
               recyclerView.setAdapter(offlineAdapter);
               adapterType = "offline";

           }
       }
        else
       {
           // No saved images: the empty text and image are shown, and the ad card stays as set
           // above, which means it shows only when online.
           noImagesView.setVisibility(View.VISIBLE);
           emptyTextView.setVisibility(View.VISIBLE);
       }
    }

    /**
     * Asks AdLoader for one unified native ad using the unit id in admob_content_unit_id. The load
     * is asynchronous: this method returns at once, and the listener later inflates ad_unified,
     * fills it and puts it into frameLayout.
     */
    private void requestNativeAd(final android.widget.FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),
                getString(R.string.admob_content_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Replace the previously loaded ad with the new one.
                if (nativeAd != null) {
                    nativeAd.k();
                }
                nativeAd = unifiedNativeAd;
                // Here the inflated root itself is cast to UnifiedNativeAdView, whereas
                // showNativeAd looks up the child with id ad inside the same layout.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateAdView(unifiedNativeAd, adView);
                // removeAllViews comes first, so repeated loads leave a single ad view in the
                // frame.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                adLoadingView.setVisibility(View.GONE);

            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder().a();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).a();

        builder.withNativeAdOptions(adOptions);

        // Failures are ignored, so the loading label stays visible and the frame keeps whatever it
        // already held.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).a();

        adLoader.loadAd(new AdRequest.Builder().a());
    }

    /**
     * Rebuilds imagePaths from the save folder. The list is emptied and refilled only when the
     * folder exists, so a missing folder leaves it empty and onCreate shows the empty state.
     */
    public void loadImages() {
        File saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "/Love Photo Frames Editor/");
        imagePaths.removeAll(imagePaths);
        if (saveFolder.isDirectory()) {
            galleryFiles = saveFolder.listFiles();
            // Newest files first
            Arrays.sort(galleryFiles, new Comparator()
            {
                // Sorts in descending order of lastModified: a file stamped 2000 comes before one
                // stamped 1000, and equal stamps compare as 0.
                public int compare(final Object o1, final Object o2) {
                    if (((File)o1).lastModified() > ((File)o2).lastModified()) {
                        return -1;
                    }
                    if (((File)o1).lastModified() < ((File)o2).lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
            // Every entry from listFiles is added, with no filter on name or type.
            for (File file : galleryFiles) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Places an ad that is already loaded, such as a cached adSlot's, into placeholder. Binding
     * happens before removeAllViews, so an exception from inflating or populating is printed and
     * the placeholder is not touched.
     */
    public void showNativeAd(FrameLayout placeholder, UnifiedNativeAd nativeAd) {
        try {
            View adRoot = getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
            populateAdView(nativeAd, (UnifiedNativeAdView) adRoot.findViewById(R.id.ad));

            placeholder.removeAllViews();
            placeholder.addView(adRoot);
            placeholder.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view with adView, then fills the views from the ad and hides each
     * optional one whose value is null. setNativeAd runs only after every view has been registered
     * and filled.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById((R.id.ad_media)));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.a());

        // Optional assets are hidden when the ad doesn't provide them.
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

        // Body, button, price, store and stars use INVISIBLE and keep their space so the layout
        // does not shift; only the icon uses GONE, which collapses it.
        if (nativeAd.d() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.d().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAd);
        // The loading label is hidden here as well, so both callers end with it gone.
        adLoadingView.setVisibility(View.GONE);

        VideoController videoController = nativeAd.j();

        // Video lifecycle callbacks are registered only when b() on the controller returns true,
        // and the override only calls super.
        if (videoController.b()) {

            // Register lifecycle callbacks for the ad's video.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void a() {
                    super.a();

                }
            });
        }
    }

    @Override
    public ActionBar getSupportActionBar() {
        return this.getDelegate().getSupportActionBar();
    }

    /**
     * The Up button goes through onBackPressed, so it meets the same interstitial gate; the result
     * of super is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Builds the online list: every 11th slot holds a random native ad, mapped to position 0.
    private void insertAds() {
        // First pass: items holds the Integers 0 to n-1 and imageIndexes holds the same values.
        // Adding at index i is the same as appending, because the list size equals i.
        for (int i = 0; i < imagePaths.size(); i++) {
            items.add(Integer.valueOf(i));
                imageIndexes.add(i, Integer.valueOf(i));

        }


            Random random = new Random();
            // items grows during this loop, so the bound reads its current size and each inserted
            // ad shifts the later images along. With 12 images, an ad goes in at 0 (size 13), then
            // at 11, where image 10 now sits (size 14), and 12 and 13 add none. The rows become
            // ad, images 0 to 9, ad, images 10 and 11, with imageIndexes 0, 0 to 9, 0, 10, 11.
            for (int i = 0; i < items.size(); i++) {
                if(i% 11 == 0) {
                    // nextInt returns 0 to nativeAdCount-1, so the same ad can appear in several
                    // rows.
                    int adIndex = random.nextInt(nativeAdCount);
                    items.add(i, SplashScreenActivity.nativeAds.get(adIndex));
                    imageIndexes.add(i, Integer.valueOf(0));
                }
            }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Only the ad requested here; a cached slot's ad stays with SplashScreenActivity.
        if (nativeAd != null) {
            nativeAd.k();
        }
        super.onDestroy();
    }

    /**
     * Flips one row, then matches the ActionMode to the new count. A count of 0 finishes the mode,
     * which runs onDestroyActionMode. A count of 1 gets the singular subtitle, and 3 gives "3
     * items selected". This needs actionMode to be non-null, which the click and long-press
     * handlers ensure.
     */
    private void toggleOnlineSelection(int position) {
        onlineAdapter.toggleSelection(position);
        int count = onlineAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else if (count == 1) {
            actionMode.setSubtitle(String.valueOf(count) + " item selected");
        } else {
            actionMode.setSubtitle(String.valueOf(count) + " items selected");
            // invalidate makes onPrepareActionMode run again; it returns false, so the menu is
            // left as it is.
            actionMode.invalidate();
        }

        // Refreshes every cell so the selection state is redrawn.
        onlineAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as toggleOnlineSelection, applied to CreationsAdapter.
     */
    private void toggleOfflineSelection(int position) {
        offlineAdapter.toggleSelection(position);
        int count = offlineAdapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else if (count == 1) {
            actionMode.setSubtitle(String.valueOf(count) + " item selected");
        } else {
            actionMode.setSubtitle(String.valueOf(count) + " items selected");
            actionMode.invalidate();
        }

        offlineAdapter.notifyDataSetChanged();
    }


    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /**
     * Handles the selection mode opened by long presses: it inflates the menu, turns the active
     * adapter's selected entries into file paths, and clears the selection when the mode closes.
     */
    private class ActionCallback implements ActionMode.Callback {

        private final String tag = ActionCallback.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("Select Items");
            // The subtitle starts at one item because each opening long press toggles a single
            // item right after the mode starts.
            mode.setSubtitle("1 item selected");
            mode.getMenuInflater().inflate(R.menu.gallery_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu is unchanged when the mode is invalidated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            int id = item.getItemId();
            // Paths are gathered before the switch, so the delete listener, which runs later,
            // works on the same list the dialog text counts.
            final ArrayList<String> paths = new ArrayList<>();


            if(adapterType.equals("online")) {
                for (int i = 0; i < onlineAdapter.getSelectedItems().size(); i++) {
                    // Each selected entry is an Integer, used as an index into imagePaths.
                    paths.add(imagePaths.get(onlineAdapter.getSelectedItems().get(i)));
                }

            } else  {
                for (int i = 0; i < offlineAdapter.getSelectedItems().size(); i++) {
                    paths.add(imagePaths.get(offlineAdapter.getSelectedItems().get(i)));
                }

            }


            selectedCount = paths.size();

            switch (id) {
                case R.id.delete1:

                    // Confirmation dialog with no title and a transparent window background. It is
                    // not cancelable, so only its two buttons close it.
                    final Dialog dialog = new Dialog(Creations.this);
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_completed);
                    dialog.setCancelable(false);

                    TextView textView = (TextView) dialog.findViewById(R.id.dialouge_text);
                        // Any count other than 1 gets the plural wording with the number; exactly
                        // 1 gets the singular wording.
                        textView.setText(Html.fromHtml(selectedCount != 1 ? "<font color='#000000'> Are you sure you want to delete this </font></font><font color='#000000'>" + selectedCount + "<font color='#000000'> images? </font>" : "<font color='#000000'>Are you sure you want to delete this image?</font>"));

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            // Each file is deleted, then a media scanner broadcast for its URI
                            // lets the media store update that entry.
                            for (int i = 0; i < paths.size(); i++) {
                                File file = new File(paths.get(i));
                                file.delete();
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(paths.get(i)))));
                            }

                            // A new Creations is started with FLAG_ACTIVITY_CLEAR_TOP and this one
                            // finishes, so the grid is rebuilt by a fresh onCreate and loadImages.
                            Intent intent = new Intent(getApplicationContext(), Creations.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            mode.finish();
                            finish();
                        }
                    });
                    dialog.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing leaves the ActionMode and its selection open.
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                    return true;
                case R.id.share1:

                    // From API 23 (M) onward, files are shared as content URIs from FileProvider
                    // under the app's provider authority; earlier versions use plain file URIs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                        shareUris.removeAll(shareUris);
                        for (int i = 0; i < paths.size(); i++) {
                            shareUris.add(FileProvider.getUriForFile(Creations.this, "bramevia.love_photo_frames_greetings_and_messages.provider", new File(paths.get(i))));
                        }
                    }
                    else {
                        shareUris.removeAll(shareUris);
                        for (int i = 0; i < paths.size(); i++) {
                            shareUris.add(Uri.fromFile(new File(paths.get(i))));
                        }
                    }



                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                    shareUris);
            sharingIntent.setType("image/*");

            startActivity(Intent.createChooser(sharingIntent, "Share Designs to.."));

            mode.finish();
        }

            // Any other item id also returns true, as if it had been handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the selection of whichever adapter adapterType names, then nulls actionMode
            // so taps open the viewer again and the next long press starts a new mode.
            if(adapterType.equals("online")) {
                onlineAdapter.clearSelections();
            } else {
                offlineAdapter.clearSelections();
            }
        actionMode = null;
    }

}




}

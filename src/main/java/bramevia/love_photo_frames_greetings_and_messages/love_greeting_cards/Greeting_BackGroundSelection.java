/*
 * Shows ten greeting card drawables as swipeable pages with a circle indicator, opening on the
 * page whose drawable matches BackgroundData.selectedImageId. Tapping a card records its drawable
 * id in BackgroundData, starts Greeting_SecondClass with that id and a grtng value of 1, then
 * finishes. The back key and the toolbar up arrow both run onBackPressed, which returns the
 * current page's drawable id under "imageID" with result code 2. It does so either directly or
 * from the callback registered on the interstitial held by SplashScreenActivity. A banner ad is
 * requested on create and shown only while a network is connected or connecting.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bramevia.love_photo_frames_greetings_and_messages.BackgroundData;
import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Greeting_BackGroundSelection extends AppCompatActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;
    Animation fadeAnimation;
    /**
     * Holds a drawable id after each page is built and a page position after a tap, so its meaning
     * depends on which of the two happened last.
     */
    public static int selectedIndex;
    CirclePageIndicator indicator;
    /**
     * Drawable ids in page order; a card's index here is its page index.
     */
    int[] imageIds;

    /**
     * Id of the last tapped view, set in the page click handler.
     */
    int lastClickedId;

    /**
     * Scans the pages in order for the one showing BackgroundData.selectedImageId, and falls back
     * to the first page when none matches. For example, a stored id of grtng_3 gives 2.
     */
    private int findSelectedPosition() {
        for (int i = 0; i < imageIds.length; i++) {
            if (imageIds[i] == BackgroundData.selectedImageId)
                return i;
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        if (SplashScreenActivity.interstitialAd != null) {
            // The callback returns the current card with result 2 and finishes. It then adds one
            // to adShownCount, restarts adTimer and passes adRequest back to the interstitial.
            SplashScreenActivity.interstitialAd.a(new AdListener() {
                @Override
                public void a() {
                    super.a();
                    Intent intent = new Intent();
                    intent.putExtra("imageID", imageIds[pager.getCurrentItem()]);
                    setResult(2, intent);
                    finish();
                    SplashScreenActivity.adShownCount++;
                    SplashScreenActivity.adTimer.start();
                    SplashScreenActivity.interstitialAd.a(SplashScreenActivity.adRequest);
                }
            });
        } else {
            // Without an interstitial, the card is returned at once.
            Intent intent = new Intent();
            intent.putExtra("imageID", imageIds[pager.getCurrentItem()]);
            setResult(2, intent);
            finish();
        }
        // Show the interstitial when it is due; otherwise return the selected card
        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
            // Reached only after the else branch above has already set the result and finished.
            if (SplashScreenActivity.interstitialAd == null)
                return;
            // When a() reports true, b() is called and the method returns here, leaving the result
            // to the callback registered above.
            if (SplashScreenActivity.interstitialAd.a()) {
                SplashScreenActivity.interstitialAd.b();
                return;
            }
        }
        // Fallback when the condition above is false or a() reports false: the card currently on
        // screen is returned.
        Intent intent = new Intent();
        intent.putExtra("imageID", imageIds[pager.getCurrentItem()]);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here and again in setupToolbar; all views below are looked up
        // after the second inflation.
        setContentView(R.layout.greetings_bgselection);
        setTitle("Choose Greeting Cards");
        setupToolbar();
        // The test device id comes from a string resource, so requests from that device are
        // flagged as test requests.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(getResources().getString(R.string.test_device)).build();
        AdView adView = (AdView)findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // Null network info counts as offline, so the banner is hidden both with no network and
        // with one that is not connecting.
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        if (isConnected) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        // This order fixes page order; the extras passed forward and back are these drawable ids,
        // not page indexes.
        imageIds = new int[]{R.drawable.grtng_1, R.drawable.grtng_2, R.drawable.grtng_3, R.drawable.grtng_4, R.drawable.grtng_5, R.drawable.grtng_6, R.drawable.grtng_7, R.drawable.grtng_8, R.drawable.grtng_9, R.drawable.grtng_10};
        pager = (ViewPager) findViewById(R.id.pager);


        // The adapter shares this array, so the activity and the adapter resolve positions the
        // same way.
        pagerAdapter = new GreetingPagerAdapter(this, imageIds);
        pager.setAdapter(pagerAdapter);

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // Binding to the pager lets the indicator follow page changes before it fades in.
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.startAnimation(fadeAnimation);
        // Runs after setAdapter, so there are pages to move to.
        int selectedPosition = findSelectedPosition();
        pager.setCurrentItem(selectedPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow reuses the back logic, so it returns the same result.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the layout again, installs the toolbar as the action bar with home, up and title shown,
     * and tints the up arrow white with SRC_ATOP so only its opaque pixels take the colour.
     */
    private void setupToolbar() {
        setContentView(R.layout.greetings_bgselection);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Builds one page per drawable id. Each page's view is also its key, which is why
     * isViewFromObject compares identity.
     */
    public class GreetingPagerAdapter extends PagerAdapter {

        LayoutInflater inflater;
        int[] imageIds;
        Context context;

        @SuppressLint("ShowToast")
        public GreetingPagerAdapter(Context context, int[] imageIds) {
            this.context = context;
            this.imageIds = imageIds;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        /**
         * Inflates a page, shows the drawable at this position, wires its tap, and adds the page
         * to the pager before returning it as the key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            selectedIndex = imageIds[position];

            View viewItem;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewItem = inflater.inflate(R.layout.viewpager_itembg, container, false);
            ImageView imageView = (ImageView) viewItem.findViewById(R.id.flag);
            imageView.setImageResource(selectedIndex);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the id makes findSelectedPosition open on this card the next time
                    // this screen is created.
                    BackgroundData.selectedImageId = imageIds[position];
                    selectedIndex = pager.getCurrentItem();
                    lastClickedId = v.getId();

                    Intent intent = new Intent(getApplicationContext(), Greeting_SecondClass.class);
                    // Greeting_SecondClass receives the drawable id under "id" plus grtng set to
                    // 1. Finishing removes this screen from the back stack.
                    intent.putExtra("id", imageIds[position]);
                    intent.putExtra("grtng", 1);
                    startActivity(intent);
                    finish();
                }
            });

            ((ViewPager) container).addView(viewItem);
            return viewItem;

        }

        /**
         * The item layout's root must be a RelativeLayout, or this cast and the one below throw
         * ClassCastException.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((RelativeLayout) object);
        }
    }
}

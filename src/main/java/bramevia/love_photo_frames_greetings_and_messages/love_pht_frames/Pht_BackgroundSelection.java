/*
 * Shows the frames in BackgroundData.backgroundIds as swipeable pages with a circle indicator,
 * starting on the page whose id equals BackgroundData.selectedBackgroundId. Tapping a page stores
 * that id, opens Photoframe1 with it and finishes this screen. The back key and the toolbar home
 * button share onBackPressed, which uses SplashScreenActivity's static interstitial fields,
 * counter and timer to decide how the screen closes. A banner ad is loaded and shown only while a
 * network is active.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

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
import bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards.CirclePageIndicator;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe1;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Pht_BackgroundSelection extends AppCompatActivity {

    /**
     * Builds one page per resource id. destroyItem and isViewFromObject cast the page object to
     * RelativeLayout, so the root of viewpager_itembg must be a RelativeLayout.
     */
    public class BackgroundPagerAdapter extends PagerAdapter
    {
        Context context;
        LayoutInflater inflater;
        int[] resourceIds;

        @SuppressLint("ShowToast")
        public BackgroundPagerAdapter(Context context, int[] resourceIds)
        {
            this.context = context;
            this.resourceIds = resourceIds;

        }

        @Override
        public int getCount()
        {
            return this.resourceIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // ViewPager builds the pages next to the visible one ahead of time, so after this line
            // selectedItem holds the resource id of the page built last, which need not be the
            // page on screen.
            selectedItem = resourceIds[position];
            this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // The page is inflated without attaching it, and it is then added to the container by
            // hand before it is returned.
            View page = this.inflater.inflate(R.layout.viewpager_itembg, container, false);
            ImageView frameImage = (ImageView)page.findViewById(R.id.flag);
            frameImage.setImageResource(selectedItem);
            frameImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The chosen id is stored globally and also passed as "haii" with "single" set
                    // to 1 (openEditor). The activity then finishes, so back from Photoframe1 does
                    // not return here.
                    BackgroundData.selectedBackgroundId = resourceIds[position];
                    // Here selectedItem becomes a page index from the pager, not the resource id
                    // that instantiateItem stores in the same field.
                    selectedItem = viewPager.getCurrentItem();
                    clickedViewId = view.getId();

                    // position is captured as final when the page is built, so
                    // resourceIds[position] is the id of the page tapped.
                    openEditor(position, resourceIds[position]);
                }
            });
            ((ViewPager)container).addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager)container).removeView((RelativeLayout)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are matched by reference: the object returned from instantiateItem is the page
            // view itself.
            return view == ((RelativeLayout)object);
        }
    }

    /**
     * Opens the editor of the tapped frame; the double picker opens its own editor here.
     */
    protected void openEditor(int position, int frameId) {
        Intent intent = new Intent(getApplicationContext(), Photoframe1.class);
        intent.putExtra("haii", frameId);
        intent.putExtra("single", 1);
        startActivity(intent);
        finish();
    }

    CirclePageIndicator indicator;

    int clickedViewId;

    Animation fadeAnimation;
    /**
     * Being static, this value is shared by all instances of the screen and outlives any one of
     * them.
     */
    public static int selectedItem = 0;

    /**
     * The pager of this screen.
     */
    public ViewPager viewPager;

    PagerAdapter pagerAdapter;

    /**
     * This calls setContentView again with the layout onCreate has just set, so the views are
     * inflated a second time. The toolbar and every later findViewById in onCreate use this second
     * copy, which is the one on screen.
     */
    private void setupToolbar(){
        setContentView(R.layout.greetings_bgselection);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This shows the home icon, the up arrow and the title together.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's alpha shape and paints it white.
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    /**
     * Linear search that returns the first index whose id equals selectedBackgroundId, or 0 when
     * none matches. Example: with ids {a, b, c} and b selected it returns 1.
     */
    private int findSelectedIndex()
    {

        int index = 0;
        for (int i = 0; i < BackgroundData.backgroundIds.length; i++) {
            if (BackgroundData.backgroundIds[i] == BackgroundData.selectedBackgroundId) {
                index = i;
                break;
            }

        }

        return index;
    }

    @Override
    public void onBackPressed() {

        // When interstitialAd exists, it is given a listener whose callback finishes this screen,
        // increments adShownCount, starts adTimer and passes adRequest back to interstitialAd.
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

        // True when the timeout has not expired and no ad has been counted yet, or when it has
        // expired and at least one has been counted. Example: timeoutExpired false with
        // adShownCount 1 gives false, and control falls through to finish at the end.
        if ((!SplashScreenActivity.timeoutExpired && (SplashScreenActivity.adShownCount == 0))
                || (SplashScreenActivity.timeoutExpired && (SplashScreenActivity.adShownCount > 0))) {
            // If an interstitial is on hand, show it.
            if (SplashScreenActivity.interstitialAd == null) {
                // When interstitialAd is null, the else branch above has already called finish.
                return;
            }

            // When this check passes, b() runs and the method returns without calling finish
            // itself; for this path, the finish is in the listener's callback above.
            if (SplashScreenActivity.interstitialAd.a()) {
                SplashScreenActivity.interstitialAd.b();
                return;
            }

        }

        finish();
    }


    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greetings_bgselection);
        setTitle("Choose Love Photo Frames");
        setupToolbar();
        AdView adView = (AdView) findViewById(R.id.adView);
        // The same banner setup as in the settings screen: test ads for the test_device id, hidden
        // when no network is active.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        adView.setVisibility(networkInfo != null && networkInfo.isConnectedOrConnecting() ? View.VISIBLE : View.GONE);
        viewPager = (ViewPager) findViewById(R.id.pager);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        pagerAdapter = new BackgroundPagerAdapter(this, BackgroundData.backgroundIds);
        viewPager.setAdapter(pagerAdapter);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.startAnimation(fadeAnimation);
        indicator.setViewPager(viewPager);
        // The pager opens on the page of the last chosen background, or on page 0 when that id is
        // not in the list.
        viewPager.setCurrentItem(findSelectedIndex());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK){

            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()){
            // The toolbar's up arrow closes the screen the same way the back key does.
            case android.R.id.home:
                onBackPressed();
                // Reads the pager after onBackPressed, which may already have finished the
                // activity.
                selectedItem = viewPager.getCurrentItem();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}

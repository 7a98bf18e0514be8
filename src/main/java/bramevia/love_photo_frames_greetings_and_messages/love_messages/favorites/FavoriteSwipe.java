/*
 * Shows favorite messages as swipable pages, starting at the index held in
 * FavoriteQuotesAdapter.position. onCreate builds the toolbar and shows a hint toast. It requests
 * a banner ad and hides the banner when no network is active. Then it attaches a
 * FavoritePagerAdapter to the pager.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites;

import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FavoriteSwipe extends AppCompatActivity {
    ViewPager pager;
    PagerAdapter pagerAdapter;

    /**
     * Replaces the content view set in onCreate with a new inflation of activity_second, so views
     * must be found after this call.
     */
    private void setupToolbar() {
        setContentView(R.layout.activity_second);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        //to display the arrow we have to use the drawable resource

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        setupToolbar();
        Toast.makeText(getApplicationContext(), "Swipe Horizontally for more quotes", Toast.LENGTH_SHORT).show();
        setTitle("Favorites");

        AdView adView = (AdView) findViewById(R.id.adView);
        // The device id from the test_device string resource is registered, so ad requests from
        // that device are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and connecting counts as connected. The ad
        // request was already sent above, so only the banner's visibility depends on this check.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if(isConnected==true){
            adView.setVisibility(View.VISIBLE);

        }else {
            adView.setVisibility(View.GONE);
        }
        pager =(ViewPager)findViewById(R.id.pager);
        pagerAdapter = new FavoritePagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // Reads the static index once at creation; its value is whatever FavoriteQuotesAdapter
        // last stored there.
        pager.setCurrentItem(FavoriteQuotesAdapter.position);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow is handled as back, and the call still reaches super.
        if (item.getItemId()==android.R.id.home){
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}

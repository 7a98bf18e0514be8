/*
 * Shows messages one per page in a ViewPager, opened at MessageListAdapter.clickedPosition. It
 * takes its data from StateInfo's static messages and messageIds, so StateInfo.loadMessages must
 * have run first. A banner ad is requested on every create and is shown only while a network is
 * connected or connecting.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import bramevia.love_photo_frames_greetings_and_messages.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TopQuotesActivity extends AppCompatActivity {




    public MessagePagerAdapter pagerAdapter;
    ViewPager viewPager;


    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    private void setupToolbar() {
        // Sets the layout that onCreate already set, then installs the toolbar as the action bar
        // with a white back arrow.
        setContentView(R.layout.activity_second);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second);
        setupToolbar();
        setTitle("Love Quotes");
        AdView adView = (AdView)findViewById(R.id.adView);
        // The test device id comes from a string resource.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
        adView.loadAd(adRequest);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // networkInfo is null when there is no active network. In that case, or when the network is
        // not connected or connecting, the banner takes no space.
        adView.setVisibility(networkInfo != null && networkInfo.isConnectedOrConnecting() ? View.VISIBLE : View.GONE);

        viewPager= (ViewPager) findViewById(R.id.pager);

        // Pairs StateInfo's text and id lists, which loadMessages fills index by index.
        pagerAdapter = new MessagePagerAdapter(this, StateInfo.messages, StateInfo.messageIds);
            pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        // Starts on the page given by the static MessageListAdapter.clickedPosition.
        viewPager.setCurrentItem(MessageListAdapter.clickedPosition);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow acts as back; no override of onBackPressed exists here, so
        // AppCompatActivity's default runs.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
}

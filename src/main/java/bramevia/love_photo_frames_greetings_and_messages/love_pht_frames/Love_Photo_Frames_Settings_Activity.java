/*
 * Builds the live-wallpaper settings screen from the phtfrm_wallpaper_setting XML, with a toolbar
 * back button, a banner ad that is shown only when a network is active, and a row that opens the
 * system live-wallpaper picker. The activity registers itself as a shared-preference listener in
 * onCreate and unregisters in onDestroy. While it is registered, toggling "symbolheart" adds or
 * removes the heart-direction and bubble-number rows in the "love_key" category. onCreate applies
 * the same rule once from the stored value, so the rows match the setting when the screen first
 * appears. finishHandler closes the screen when it gets a message whose what is 0.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.Love_couple_photo_collage_Service;
import bramevia.love_photo_frames_greetings_and_messages.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("InlinedApi")
public class Love_Photo_Frames_Settings_Activity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, Html.ImageGetter
{

    public static int defaultCount = 10;
    public static float speedFactor;
    public static float scaleValue;

    public Handler finishHandler;
    CheckBoxPreference symbolHeartPreference;
    CheckBoxPreference sparklePreference;
    PreferenceCategory loveCategory;
    /**
     * These two rows are kept in fields because removePreference detaches them from the hierarchy,
     * after which findPreference could no longer return them; the held references are what
     * onSharedPreferenceChanged adds back.
     */
    private ImageListPreference heartDirectionPreference;
    SeekBarDialogPreference bubbleNumberPreference;

    /**
     * onPreferenceClick compares the clicked preference with this field by reference.
     */
    private MyImagePreference defaultBackgroundPreference;

    SharedPreferences preferences;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // This runs right after the finish started by super.onBackPressed, so left_in and
        // right_out replace the default exit animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    @SuppressLint({"NewApi", "HandlerLeak"})
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // PreferenceActivity shows the inflated preferences in the ListView with id
        // android:id/list, so preference_main must contain that list.
        addPreferencesFromResource(R.xml.phtfrm_wallpaper_setting);
        setContentView(R.layout.preference_main);

        TextView toolbarTitle=(TextView)findViewById(R.id.toolbar_tittle);
        toolbarTitle.setText("Love Photo Frames Settings");

        ImageButton backButton=(ImageButton)findViewById(R.id.backpress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdView adView = (AdView) findViewById(R.id.adView);
        // The device named by the test_device string receives test ads for this request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);

        //to check internet connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // GONE removes the banner from the layout when getActiveNetworkInfo returns null or the
        // network is neither connected nor connecting; the ad request above is still made in that
        // case.
        adView.setVisibility(networkInfo != null && networkInfo.isConnectedOrConnecting() ? View.VISIBLE : View.GONE);

        finishHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    finish();
                }
            }
        };

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This stays registered through pause and resume until onDestroy, so changes made in the
        // list's dialogs reach onSharedPreferenceChanged at once.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        setFishNumber(Integer.toString(this.preferences.getInt("fishnumber", 30)));
        setFishSpeed(Integer.toString(this.preferences.getInt("fishspeed", 20)));
        // Each key must name a preference of the cast type in phtfrm_wallpaper_setting, or the
        // cast throws ClassCastException here.
        symbolHeartPreference = (CheckBoxPreference)findPreference("symbolheart");
        heartDirectionPreference=(ImageListPreference)findPreference("Heart_direction");
        bubbleNumberPreference=(SeekBarDialogPreference)findPreference("bubblenumber");
        loveCategory=(PreferenceCategory)findPreference("love_key");
        sparklePreference=(CheckBoxPreference)findPreference("sparkle");

        defaultBackgroundPreference = (MyImagePreference)findPreference("defbg");
        defaultBackgroundPreference.setOnPreferenceClickListener(this);
        // MyImagePreference reads title and imageResource only in onBindView, so they are set
        // here, before the list binds its rows.
        defaultBackgroundPreference.title="Set as live wallpaper";
        defaultBackgroundPreference.imageResource=R.mipmap.ic_setwallpaper;

        // With no stored value the default is true, so a first launch shows both rows.
        if (preferences.getBoolean("symbolheart", true) == true) {
            loveCategory.addPreference(heartDirectionPreference);
            loveCategory.addPreference(bubbleNumberPreference);
        }
        else
        {
            loveCategory.removePreference(heartDirectionPreference);
            loveCategory.removePreference(bubbleNumberPreference);

        }
    }

    @Override
    protected void onDestroy()
    {
        // This matches the registration in onCreate, so a destroyed activity no longer gets change
        // callbacks.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            event.getRepeatCount();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean onPreferenceClick(Preference preference){
        // Only the wallpaper row acts on a click, and that row is the only one given this listener
        // in onCreate.
        if (preference == defaultBackgroundPreference){
            Intent intent = new Intent();
            // Above JELLY_BEAN, the intent names this app's wallpaper service directly. Otherwise
            // the generic chooser opens instead, and the custom photo_toast view is shown centred
            // just before it starts.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                // The ComponentName is built from the service's package and its canonical class
                // name, which for a top-level class is the fully qualified name.
                String pkg = Love_couple_photo_collage_Service.class.getPackage().getName();
                String cls = Love_couple_photo_collage_Service.class.getCanonicalName();
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(pkg, cls));
            }else{
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

                LayoutInflater inflater=getLayoutInflater();
                View layout=inflater.inflate(R.layout.photo_toast,(ViewGroup)findViewById(R.id.custom_toast_layout));

                Toast toast=new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                toast.setView(layout);
                toast.show();
            }
            // Request code 0; onActivityResult receives the result but takes no action.
            startActivityForResult(intent, 0);
        }
        // Returning true marks the click as handled for every preference that reaches this
        // listener.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {

        // Other keys are ignored; an exception thrown while adding or removing a row is swallowed,
        // and the category is left as it was.
        if (key.equals("symbolheart"))
        {
            try
            {
                // The value is read from the changed SharedPreferences passed in, with the same
                // default of true as in onCreate.
                if (sharedPreferences.getBoolean("symbolheart", true) == true){
                    loveCategory.addPreference(heartDirectionPreference);
                    loveCategory.addPreference(bubbleNumberPreference);
                }
                else{
                    loveCategory.removePreference(heartDirectionPreference);
                    loveCategory.removePreference(bubbleNumberPreference);
                }
            }
            catch (Exception e) {
            }
        }
    }
    private void setFishNumber(String value) {}

    private void setFishSpeed(String value) {}

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

}

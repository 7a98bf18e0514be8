/*
 * Lets the user trace a crop outline by hand over the image in Greeting_SecondClass.croppedBitmap.
 * onCreate scales that image to fit the display, stores it in the static scaledBitmap, sizes the
 * SomeView to match and gives it the bitmap. SomeView reads the same static field when it
 * measures, resizes and draws, so onCreate must assign it first. The first time this screen opens,
 * a help dialog plays an animated GIF from the assets folder. The "croping" flag in the
 * MyPreference file controls this.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Shared with SomeView, which reads it directly instead of receiving it as an argument.
     */
    public static Bitmap scaledBitmap;
    SomeView customView;
    TextView headerText;
    Button viewButton;
    SharedPreferences preferences;
    public final String prefName = "MyPreference";
    /**
     * Landscape sources are fitted to width w with height scaled by the same factor. For example,
     * 1200x800 with w=600 gives factor 2 and h=400. Portrait and square sources take the same
     * factor on both sides, the larger of height/h and width/w, so they fit within w x h.
     */
    private Bitmap scaleBitmap(Bitmap source, int w, int h) {
        // Portrait example: 800x1200 into 600x1000 takes the larger factor, max(1200/1000,
        // 800/600) = 1.333, which gives 600x900.
        int width = source.getWidth();
        int height = source.getHeight();
        // The landscape branch ignores the incoming h and replaces it with the scaled height.
        if (width > height) {
            float scaleFactor = width / (float) w;
            h = (int) (height / scaleFactor);
        } else {
            float scaleFactor = Math.max(height / (float) h, width / (float) w);
            w = (int) (width / scaleFactor);
            h = (int) (height / scaleFactor);
        }
        // The filter flag smooths the resampled pixels.
        return Bitmap.createScaledBitmap(source, w, h, true);
    }
    /**
     * Inflates someview again, installs the toolbar with home, up and title shown, and tints the
     * up arrow white.
     */
    private void setupToolbar() {
        setContentView(R.layout.someview);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.someview);
        setupToolbar();
        setTitle("Crop With Hand");
        headerText = (TextView) findViewById(R.id.textView1);
        viewButton = (Button) findViewById(R.id.button_view);

        int w;
        int h;
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // Defaults to true, so the help dialog appears whenever the flag has never been written.
        if (preferences.getBoolean("croping", true)) {
            final Dialog dialog = new Dialog(this);
            // requestFeature must come before setContentView on the dialog's window, or the
            // platform throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_network);
            // Not cancelable, so only the two buttons dismiss it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WebView webView = (WebView) dialog.findViewById(R.id.message);
            WebSettings settings = webView.getSettings();
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            String html = "<html>\n" +
                    "<body bgcolor=\"white\">\n" +
                    "    <table width=\"100%\" height=\"100%\">\n" +
                    "        <tr>\n" +
                    "            <td align=\"center\" valign=\"center\">\n" +
                    "                <img src=\"gifc.gif\">\n" +
                    "            </td>\n" +
                    "        </tr>\n" +
                    "    </table>\n" +
                    "</body>";
            // The asset base URL lets the relative gifc.gif resolve inside the app's assets
            // folder.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "");
            dialog.show();
            // OK only dismisses; the flag is cleared below either way.
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Close also writes false, the same value that is written just after the dialog is
            // shown.
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("croping", false);
                    editor.commit();
                    dialog.dismiss();
                }
            });
        }

        // Written as false whether or not the dialog appeared, so the dialog shows only on the
        // first run with this preference file.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("croping", false);
        editor.commit();
        // Display size in pixels bounds the scaled image.
        w = displayMetrics.widthPixels;
        h = displayMetrics.heightPixels;

        // Greeting_SecondClass.croppedBitmap must be set before this screen starts, because
        // scaleBitmap reads its size directly.
        scaledBitmap = scaleBitmap(Greeting_SecondClass.croppedBitmap, w, h);
        customView = (SomeView) findViewById(R.id.customview);
        // Matching the view size to the bitmap keeps touch coordinates aligned with bitmap pixels
        // when SomeView crops.
        customView.getLayoutParams().width = scaledBitmap.getWidth();
        customView.getLayoutParams().height = scaledBitmap.getHeight();
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the header text and this button, leaving the image clear to trace on.
                headerText.setVisibility(View.INVISIBLE);
                viewButton.setVisibility(View.INVISIBLE);
            }
        });


        customView.setImageBitmap(scaledBitmap);

    }
}

/*
 * Lists every row of the messages table from the bundled quotes database. onCreate opens the
 * database through DatabaseHelper, loadMessages fills the static lists messages, messageIds and
 * favoriteFlags, and setupMessageList hands messages to a MessageListAdapter on the ListView. The
 * lists and the database are static, so other screens such as TopQuotesActivity read them
 * directly; they hold whatever the last loadMessages of any instance loaded. The options menu
 * opens favorites or a help dialog. Leaving goes through onBackPressed, which ties closing to
 * SplashScreenActivity's interstitial ad state.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.SplashScreenActivity;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites.FavoriteQuotesActivity;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

public class StateInfo extends AppCompatActivity {
    DatabaseHelper dbHelper;
    static SQLiteDatabase database;

    static ListView messageList;
    static MessageListAdapter adapter;

    /**
     * Parallel lists: index i in each describes the same row.
     */
    public static ArrayList<String> messages ;
    public static ArrayList<Integer> messageIds =new ArrayList<>();
    public static ArrayList<Integer> favoriteFlags =new ArrayList<>();

    public void setupMessageList() {

        // Needs messageList and messages set first, so onCreate calls it last.
        adapter = new MessageListAdapter(this, messages);
        messageList.setAdapter(adapter);
    }


    public void loadMessages() {
        ArrayList<Integer> tempIds = new ArrayList<>();
        messages = new ArrayList<>();
        // Select * relies on column order: index 0 is the id, 1 the text and 2 the favorite flag,
        // as read below.
        Cursor messageCursor = database.rawQuery("Select * from messages", null);
        // On an empty table moveToFirst finds no row and isAfterLast is true, so all three lists
        // end up empty.
        messageCursor.moveToFirst();
        messages.clear();
        favoriteFlags.clear();
        messageIds.clear();
        try {
            while (!messageCursor.isAfterLast()) {

                messages.add(messageCursor.getString(1));

                tempIds.add(messageCursor.getInt(0));
                favoriteFlags.add(messageCursor.getInt(2));

                messageCursor.moveToNext();
            }
        } finally {

            // The cursor closes even if a read throws.
            messageCursor.close();
        }
        // Ids are added only after the loop finishes, so messageIds gains nothing if a read throws
        // partway.
        messageIds.addAll(tempIds);
    }





    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    private void setupToolbar() {
        // Sets the layout again, so the views found afterwards come from this inflation.
        setContentView(R.layout.age_next);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // Tints the back arrow white over its own pixels.
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator( drawable);
    }



    @Override
    public void onBackPressed() {
        // With an ad object, a listener is attached whose a() callback finishes the activity,
        // increments adShownCount, starts adTimer and calls interstitialAd.a with adRequest.
        // Without an ad object, the activity finishes at once.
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

        // The ad path runs when the timeout has not expired and no ad has shown yet, or when it
        // has expired and at least one ad has shown; any other combination just finishes.
        if ((!SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount == 0) || (SplashScreenActivity.timeoutExpired && SplashScreenActivity.adShownCount > 0)) {
            if (SplashScreenActivity.interstitialAd == null) {

                // With no ad object, finish was already called above.
                return;
            }

            // If interstitialAd.a() returns false the activity finishes; if it returns true, b()
            // is called and no finish happens here.
            boolean adAvailable = SplashScreenActivity.interstitialAd.a();
            if (adAvailable) {
                SplashScreenActivity.interstitialAd.b();
            } else {
                finish();
            }
        } else {
            finish();
        }


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.age_next);
        setTitle("Love Quotes");
        setupToolbar();
        dbHelper = new DatabaseHelper(this);
        // database is static and shared. On first run, getDatabase copies the bundled file before
        // opening it.
        database = dbHelper.getDatabase();

        messages = new ArrayList<>();
        loadMessages();


        // Looked up after the layout is final and before setupMessageList uses it.
        messageList = (ListView) findViewById(R.id.list);
        setupMessageList();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fav, menu);

        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                // The toolbar's home arrow goes through the same ad-aware back logic.
                onBackPressed();
                break;

            case R.id.fav:

                Intent intent = new Intent(getApplicationContext(), FavoriteQuotesActivity.class);
                startActivity(intent);
                break;


            case R.id.helpmessgae:
                // Help dialog without a title bar, as wide as the screen; its OK button cancels
                // it.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_helpmesg);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button okButton = (Button) dialog.findViewById(R.id.oki);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();

                break;


        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list when the screen returns, for example from FavoriteQuotesActivity.
        // adapter is static, so the null check covers the case where it was never built.
        if(adapter!=null){
        adapter.notifyDataSetChanged();
        }
    }
}

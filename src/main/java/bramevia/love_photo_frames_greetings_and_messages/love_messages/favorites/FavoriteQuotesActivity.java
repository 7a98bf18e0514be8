/*
 * Lists the messages whose favval is 1, loaded by loadFavorites into three public static lists of
 * quotes, ids and authors that FavoriteQuotesAdapter is built on. onCreate opens the database,
 * sets up the toolbar, fills the lists and attaches the adapter along with an empty-state text
 * view. onResume and onPause refill the same list objects and notify the adapter, so changes made
 * on other screens show up on return.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.DatabaseHelper;

import java.util.ArrayList;

public class FavoriteQuotesActivity extends AppCompatActivity {
    public static ListView listView;
    public static ArrayList<Integer> favoriteIds=new ArrayList<Integer>();
    public static ArrayList<String> favoriteQuotes = new ArrayList<String>();
    public static ArrayList<String> favoriteAuthors = new ArrayList<String>();
    static SQLiteDatabase database;
    DatabaseHelper dbHelper;
    FavoriteQuotesAdapter adapter;
    TextView emptyView;
    /**
     * Calls setContentView again, replacing the view set in onCreate, so the toolbar and list are
     * looked up in this fresh layout. The back-arrow drawable is tinted white with SRC_ATOP before
     * it is used as the up indicator.
     */
    private void setupToolbar(){
        setContentView(R.layout.activity_favorite_quotes);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        //to display the arrow we have to use the drawable resource

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
    /**
     * Clears and refills the same static list objects instead of replacing them, so any holder of
     * these references sees the new rows. Each row's columns 0, 1 and 2 are read as id, quote and
     * author, which keeps the three lists index-aligned.
     */
    public ArrayList<String> loadFavorites(String dbQuery) {
        ArrayList<String> emptyList = new ArrayList<String>();
        ArrayList<Integer> loadedIds = new ArrayList<Integer>();
        favoriteQuotes.clear();
        favoriteIds.clear();
        favoriteAuthors.clear();
        Cursor cursor = database.rawQuery(dbQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {


            favoriteQuotes.add(cursor.getString(1));
            loadedIds.add(cursor.getInt(0));
            favoriteAuthors.add(cursor.getString(2));

            cursor.moveToNext();

        }
        cursor.close();
        // Ids are gathered locally and appended after the cursor closes. favoriteIds was cleared
        // above, so it ends with exactly this query's ids.
        this.favoriteIds.addAll(loadedIds);
        return emptyList;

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
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_quotes);

        dbHelper = new DatabaseHelper(getApplicationContext());
        database = dbHelper.getDatabase();

        setupToolbar();
        setTitle("Favorites");
        loadFavorites("Select * from messages where favval=1");
        adapter=new FavoriteQuotesAdapter(FavoriteQuotesActivity.this,favoriteQuotes,favoriteIds,favoriteAuthors);
        // Looked up after setupToolbar's setContentView, so listquot must exist in
        // activity_favorite_quotes.
        listView = (ListView) findViewById(R.id.listquot);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        emptyView = (TextView) findViewById(R.id.nofavtext);
        // When the adapter reports no items, the list hides itself and nofavtext shows.
        listView.setEmptyView(emptyView);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and is treated as back; the call
        // still falls through to super.
        if (item.getItemId()==android.R.id.home){
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The lists are refilled first, so the adapter is notified of the new rows.
        loadFavorites("Select * from messages where favval=1");
        if(adapter!=null) {
            adapter.notifyDataSetChanged();

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The lists are refilled first, so the adapter is notified of the new rows.
        loadFavorites("Select * from messages where favval=1");
        if(adapter!=null) {
            adapter.notifyDataSetChanged();

        }
    }


}

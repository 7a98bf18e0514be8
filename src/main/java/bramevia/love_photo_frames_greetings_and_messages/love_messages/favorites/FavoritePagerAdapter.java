/*
 * Builds the swipe pages for the favorite messages: each page shows one entry of
 * FavoriteQuotesActivity.favoriteQuotes and offers share, copy and a favorite checkbox. The page
 * count and each page's text come straight from those static lists. The checkbox writes to the
 * messages table through the database opened in the constructor, using the id at the same index of
 * favoriteIds. Because the lists are read at every call, they must stay in step with each other
 * and with the pager while it is shown.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.love_messages.DatabaseHelper;

/**
 * One page per favorite in FavoriteQuotesActivity's lists, with share, copy and favorite controls.
 */
public class FavoritePagerAdapter extends PagerAdapter {
    private final Context context;
    private final SQLiteDatabase database;

    public FavoritePagerAdapter(FavoriteSwipe context) {
        this.context = context;
        // One database handle serves every page's checkbox for as long as the adapter lives.
        database = new DatabaseHelper(context).getDatabase();
    }

    @Override
    public int getCount() {
        return FavoriteQuotesActivity.favoriteQuotes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page itself as its key object, so a page and its
        // key are matched by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View item = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, container, false);
        final TextView text = (TextView) item.findViewById(R.id.view);
        text.setText(FavoriteQuotesActivity.favoriteQuotes.get(position).trim());
        text.setTypeface(null, Typeface.BOLD);

        item.findViewById(R.id.shareimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                // Shares the text as shown, which is the stored message with its surrounding
                // whitespace trimmed.
                shareIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.second)));
            }
        });
        item.findViewById(R.id.copyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", text.getText().toString()));
            }
        });
        // Every page is a favorite; unticking writes favval 0 for its row id.
        CheckBox favorite = (CheckBox) item.findViewById(R.id.favorite);
        // The page is checked before the listener is attached, so setting the starting state never
        // writes to the table.
        favorite.setChecked(true);
        favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContentValues values = new ContentValues();
                // Ticking the box again writes 1, so a page that is unticked and reticked while
                // still shown stays a favorite in the table.
                values.put("favval", isChecked ? 1 : 0);
                // position is the page index fixed when the page was built; it picks the row id at
                // that same index of favoriteIds.
                database.update("messages", values, "id=?",
                        new String[]{String.valueOf(FavoriteQuotesActivity.favoriteIds.get(position))});
            }
        });

        ((ViewPager) container).addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}

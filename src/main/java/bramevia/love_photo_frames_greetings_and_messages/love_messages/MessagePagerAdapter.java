/*
 * Supplies ViewPager pages, one per entry of StateInfo.messageIds, each showing the cleaned text
 * of StateInfo.messages at that index in bold, with share, copy and favorite controls.
 * instantiateItem inflates a page and adds it to the container, destroyItem removes it, and
 * isViewFromObject matches the returned view itself. Favorite toggles write favval to the messages
 * table through updateFavorite. Each box's starting state is read back from the full table through
 * queryFavoriteFlags. The database handle and text fields are static, so every instance shares
 * them and they reflect the last constructor or page built.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.R;

import java.util.ArrayList;

public class MessagePagerAdapter extends PagerAdapter {


    public static String rawText;
    public static String currentText;

    TextView titleView;
    Button shareButton;
    LayoutInflater inflater;
    /**
     * Fixed at construction from StateInfo.messageIds.size(). Later changes to that list are not
     * reflected until a new adapter is made.
     */
    int count;
    /**
     * Static and only appended to, so each new adapter adds messageIds on top of those from
     * earlier instances.
     */
    public static ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
    Context context;
    /**
     * Set to the position of the last page instantiated. ViewPager may create that page ahead of
     * the visible one.
     */
    int currentPosition;
    static SQLiteDatabase database;
    DatabaseHelper dbHelper;

    /**
     * fullItems is not read. Page text comes from StateInfo.messages and the page count from
     * StateInfo.messageIds.
     */
    public MessagePagerAdapter(Context context,ArrayList<String> fullItems, ArrayList<Integer> messageIds){
        this.context=context;
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getDatabase();

        this.favoriteIds.addAll((messageIds));
        count = StateInfo.messageIds.size();

    }


    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text)
    {
        // Below Honeycomb the text ClipboardManager's setText is used; otherwise the text goes in
        // a plain-text ClipData labelled "Copied Text".
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }else{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }
    @Override
    public int getCount() {
        return count;
    }
    /**
     * position is a page index mapped through StateInfo.messageIds to the row id, so valid values
     * are 0..size-1. Returns the number of rows updated, which is 0 when no row has that id.
     */
    public int updateFavorite(int favoriteValue, int position) {
        String messageId=String.valueOf(StateInfo.messageIds.get(position));
        String updateQuery = "id=?";
        String[] updateArg = new String[]{messageId};
        ContentValues values = new ContentValues();
        values.put("favval", favoriteValue);

        return database.update("messages", values, updateQuery, updateArg);
    }
    /**
     * Unboxes in order. A null element throws NullPointerException, and an empty list gives an
     * empty array.
     */
    public static int[] toIntArray(final ArrayList<Integer> integers)
    {
        final int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = integers.get(i);
        }
        return ret;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity check
        // is enough. The cast requires viewpager_layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        this.currentPosition=position;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false, so the container only supplies layout params; the view is added
        // explicitly further down.
        View item = inflater.inflate(R.layout.viewpager_layout, container, false);
        shareButton = (Button) item.findViewById(R.id.shareimage);
        Button copyButton = (Button) item.findViewById(R.id.copyt);
        CheckBox favorite = (CheckBox) item.findViewById(R.id.favorite);
        favorite.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateFavorite(1,position);

                } else {
                    updateFavorite(0,position);
                    // Only unchecking calls notifyDataSetChanged. getItemPosition is not
                    // overridden, so PagerAdapter's default keeps existing pages in place.
                    notifyDataSetChanged();
                }
            }
        });
        // titleView holds the most recently created page's view; rawText and currentText are
        // static and hold its values.
        titleView =  (TextView)item.findViewById(R.id.view);
        rawText = StateInfo.messages.get(position);
        currentText = rawText.replaceAll("\ufffd","");
        currentText = currentText.trim();
        titleView.setText(currentText);
        // A null typeface with BOLD selects the default family in its bold style.
        titleView.setTypeface(null, Typeface.BOLD);

        ((ViewPager) container).addView(item);


        // Reads text from this page's own view, because titleView may already belong to
        // a neighbouring page.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((TextView) item.findViewById(R.id.view)).getText().toString();

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                context.startActivity(android.content.Intent.createChooser(shareIntent, context.getString(R.string.second)));
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                TextView textView=(TextView ) item.findViewById(R.id.view);
                copyToClipboard(context, textView.getText().toString());
            }
        });
        // The listener is already attached, so setChecked here writes the stored flag back;
        // favoriteFlags[position] assumes query order matches StateInfo order.
        final int [] favoriteFlags=queryFavoriteFlags("Select * from messages");
        // An empty table skips the loop and leaves the box unchecked. A table with fewer than
        // position+1 rows throws ArrayIndexOutOfBoundsException.
        for(int i =0;i<favoriteFlags.length;i++){
            if(favoriteFlags[position]==0){
                favorite.setChecked(false);
            }else{
                favorite.setChecked(true);
            }
        }
        return item;
    }


    /**
     * Removes the same view that instantiateItem added, so its listeners go with it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);

    }
    /**
     * Runs the SQL as is and collects column index 2 of each row in cursor order. An empty result
     * gives an empty array, and the cursor is closed in finally.
     */
    public int[] queryFavoriteFlags(final String query)
    {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        ArrayList<String> result = new ArrayList<String>();
        final Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                list.add(cursor.getInt(2));
                cursor.moveToNext();
            }
        } finally {

            cursor.close();
        }

        return toIntArray(list);
    }
}

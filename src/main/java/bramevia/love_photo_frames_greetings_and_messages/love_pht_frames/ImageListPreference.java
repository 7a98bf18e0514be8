package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp.ImageListAdapter;

public class ImageListPreference extends ListPreference {
	
	private int[] entryIconIds = null;
	
	public ImageListPreference(Context context, AttributeSet attrs){
		super(context, attrs);
		
       // Resolve icon resource ids from the file paths in the entry icon array
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);            
        // The icon array is read from the last index that obtainStyledAttributes reports. Each
        // entry keeps only the text between the first '/' and the last '.', so
        // "drawable/heart_up.png" yields "heart_up", looked up as a drawable; a type left in the
        // name, as "res/mipmap/x.png" leaves "mipmap/x", is looked up as that type.
        String[] entryIconNames = context.getResources().getStringArray(
        		arr.getResourceId(arr.getIndexCount() - 1, -1));
		
		entryIconIds = new int[entryIconNames.length];

		for (int i = 0; i < entryIconNames.length; ++i){
			String name = entryIconNames[i]
					.substring(entryIconNames[i].indexOf('/') + 1, entryIconNames[i].lastIndexOf('.'));
			// getIdentifier returns 0 for a name it cannot resolve. Icon i pairs with entry i, so
			// the icon array must follow the order of the entries.
			entryIconIds[i] = context.getResources()
					.getIdentifier(name, "drawable", context.getPackageName());
		}
		
		arr.recycle();
	}
	
	// Apply the adapter to the list
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder){
		// "1" is used when nothing is stored. findIndexOfValue returns -1 when no entry value
		// matches.
		int currentEntryIndex = this.findIndexOfValue(getSharedPreferences().
                getString(this.getKey(), "1"));
				
		ImageListAdapter adapter = new ImageListAdapter(
				this.getContext(), R.layout.single_list_item,
				this.getEntries(), entryIconIds, currentEntryIndex);
		
		// The adapter must be set before the superclass call so the list shows icons. Passing this
		// lets ListPreference record the tapped index.
		builder.setAdapter(adapter, this);            
        super.onPrepareDialogBuilder(builder);
	}
	
}

/*
 * A preference row that shows an image and a caption taken from the public fields imageResource
 * and title, which the caller sets directly. onBindView looks up recommend_image and
 * recommend_text in the bound row view, so the layout given to this preference must contain both
 * ids.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;

public class MyImagePreference extends Preference{
	
	private TextView titleView;
	public String title;
	private ImageView imageView;
	public int imageResource;
	
	public MyImagePreference(Context context){
		super(context);
	}
	
	public MyImagePreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public MyImagePreference(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returning false means a click never writes a value for this key into shared preferences.
	 */
	@Override
	public boolean isPersistent(){
		return false;
	}
	
	@Override
	protected void onBindView(View view){
		super.onBindView(view);
		
		this.imageView = (ImageView) view.findViewById(R.id.recommend_image);
		this.titleView = (TextView) view.findViewById(R.id.recommend_text);
		
		this.imageView.setImageResource(this.imageResource);
		this.titleView.setText(this.title);
	}

}

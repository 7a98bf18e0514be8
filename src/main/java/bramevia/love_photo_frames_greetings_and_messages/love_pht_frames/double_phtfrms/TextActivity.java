/*
 * Lets the user type text, pick one of eight asset fonts from a grid and a colour from a colour
 * seek bar, with a live preview. When the OK image is released with non-empty text, it builds a
 * TextStickerView and adds it to the static layout of whichever editor has textMode equal to 1.
 * Photoframe1 is checked first, then Photoframe2, then Greeting_SecondClass. selectedIndex (1 to
 * 8) is the single record of the chosen font, and the preview, the grid and the OK handler all
 * turn it back into a font file. State shared across classes lives in static fields: the editors'
 * textMode flags and layouts, the touch helpers, textColor, enteredText and previewText.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.ColorPickerSeekBar;
import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.FrameTouchHelper;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.GreetingTouchListener;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.Photoframe1TouchListener;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.Photoframe2TouchListener;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.TextStickerView;
import bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards.Greeting_SecondClass;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe1;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe2;

public class TextActivity extends AppCompatActivity {

	private EditText myEditText;
	private TextView previewView;
	public static TextView previewText;
	RelativeLayout.LayoutParams lp;
	ImageView okButton;
	/**
	 * This is an instance field, so every opening of the activity numbers its stickers from 0
	 * again.
	 */
	private int nextViewId = 0;
	/**
	 * Holds the text as read on the last OK release, including an empty string when the user left
	 * the box blank.
	 */
	static String enteredText = "";
	/**
	 * Static int, so it starts at opaque black, the colour at the start of the colour bar, until the
	 * seek bar reports a color, and a color chosen earlier carries over to the next opening.
	 */
	static int textColor = Color.BLACK;
	Typeface tf;
	/**
	 * One helper per target editor. All three are rebuilt in each onCreate from those editors'
	 * static layouts and handed to the new TextStickerView.
	 */
	public static FrameTouchHelper frame1Handler;
	public static FrameTouchHelper frame2Handler;
	public static FrameTouchHelper greetingHandler;
	/**
	 * The grid shows eight cells, one per label, each drawn in its own font. The count must stay
	 * in step with font1 to font8 and the position checks below.
	 */
	String[] fontNames;
	/**
	 * The font choice is 1-based: a grid position plus one. For example, position 2 gives 3, which
	 * means fonts/font3.ttf.
	 */
	private int selectedIndex = 1;
	/**
	 * Lets the global layout listener highlight the first cell on the first layout pass only.
	 */
	private boolean firstTime = true;
	// position of the highlighted cell in the font grid
	public int selectedPosition = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cus_text1);

		// setupToolbar calls setContentView with the same layout again before setting up the
		// toolbar, so the views looked up afterwards come from that second inflation.
		setupToolbar();
		setTitle("Enter Text");
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fontNames = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC"};
		firstTime = true;
		selectedIndex = 1;
        myEditText= (EditText) findViewById(R.id.text_enter);
        previewView = (TextView) findViewById(R.id.preview);
        // The text watcher is not attached yet, so this default text does not reach the preview;
        // the preview fills only on the first edit.
        myEditText.setText("Brightleaf Studio");
        myEditText.setSelection(myEditText.getText().length());

		 // selectedIndex was set to 1 just above, so this branch always runs and the preview
		 // starts in font1.
		 if(selectedIndex == 1)
            {
                tf = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
                previewView.setTypeface(tf);
            }


		ColorPickerSeekBar colorSeekBar=(ColorPickerSeekBar) findViewById(R.id.picker123);
		if (colorSeekBar != null) {
			colorSeekBar.setOnColorSeekbarChangeListener(
					new ColorPickerSeekBar.ColorChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
							// Stored in the static field so the OK handler, and later openings,
							// use the last colour picked.
							textColor = color;
							previewView.setTextColor(textColor);
						}
					});
		}
		myEditText.addTextChangedListener(new TextWatcher() {

            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change rewrites the whole preview text and re-applies the font for
                // selectedIndex and the current colour. The font is loaded from assets again on
                // every keystroke.
                previewView.setText("");
                previewView.setText(myEditText.getText().toString());
					
					// Values 1 to 8 map to font1.ttf to font8.ttf. Any other value leaves the
					// preview's current typeface.
					if(selectedIndex == 1)
            {
                 tf = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
                previewView.setTypeface(tf);
            }
					else if(selectedIndex == 2)
					{
                tf = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
                previewView.setTypeface(tf);
					}
					else if(selectedIndex == 3)
					{
                tf = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
                previewView.setTypeface(tf);
					}
                else if(selectedIndex == 4)
            {
                tf = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
                previewView.setTypeface(tf);
            }
				else if(selectedIndex == 5)
            {
                tf = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
                previewView.setTypeface(tf);
            }
				else if(selectedIndex == 6)
            {
                tf = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
                previewView.setTypeface(tf);
            }
				else if(selectedIndex == 7)
            {
                tf = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
                previewView.setTypeface(tf);
            }
				else if(selectedIndex == 8)
            {
                tf = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
                previewView.setTypeface(tf);
            }
					
				

				previewView.setTextColor(textColor);
            
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

		final GridView gridView = (GridView) findViewById(R.id.gridView);
		if (gridView != null) {
			gridView.setAdapter(new FontPickerAdapter(getApplicationContext(),R.layout.custom_spinner,fontNames));
			// The first layout pass highlights child 0 to match the default font1. Later passes,
			// such as those caused by the keyboard showing, skip this once firstTime is false.
			gridView.setSelected(true);
			gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (firstTime) {
						selectedPosition = 0;
						   gridView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.bg_screen1));

						firstTime = false;
					}
				}
			});

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The previously highlighted child goes back to DodgerBlue before the tapped one
                 // is highlighted, so only one cell is marked at a time.
                 gridView.getChildAt(selectedPosition).setBackgroundColor(getResources().getColor(R.color.DodgerBlue));
                 selectedPosition = position;
                 gridView.getChildAt(position).setBackgroundColor(getResources().getColor(R.color.bg_screen1));

                 // The tapped position picks the font file and sets selectedIndex to position plus
                 // one. That way, text typed later and the OK handler use the same font.
                 if (position == 0) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 1;
				 } else if (position == 1) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 2;
				 } else if (position == 2) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 3;
				 } else if (position == 3) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 4;
				 } else if (position == 4) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 5;
				 } else if (position == 5) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 6;
				 } else if (position == 6) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 7;
				 } else if (position == 7) {
					 tf = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
					 previewView.setTypeface(tf);
					 selectedIndex = 8;
				 }


                 // The colour is set again together with the new font, and invalidate redraws the
                 // preview.
                 previewView.setTextColor(textColor);
                 previewView.invalidate();

				}
			});
		}

        showKeyboard();
		// Built after the content view is set; each helper takes its editor's layout as it stands
		// at this moment.
		frame1Handler = new FrameTouchHelper(TextActivity.this,Photoframe1.mainLayout);
		frame2Handler =new FrameTouchHelper(TextActivity.this,Photoframe2.mainLayout);
		greetingHandler =new FrameTouchHelper(TextActivity.this,Greeting_SecondClass.canvasLayout);
		// The OK image sits in a custom action bar view, so it is handled by touch events instead
		// of a menu item.
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.cust_action, null);
		getSupportActionBar().setCustomView(actionBarView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		okButton = (ImageView) actionBarView.findViewById(R.id.oktextn);

		okButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {

					case MotionEvent.ACTION_DOWN:
						// On press, the image is darkened with a semi-transparent black filter.
						// Returning true here is needed to receive the later UP or CANCEL.
						okButton.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
						return true;
					case MotionEvent.ACTION_UP:
						hideKeyboard();
						enteredText = myEditText.getText().toString();
						// Blank text only shows a toast; the activity stays open so the user can
						// type.
						if(enteredText.equals("")){
							Toast.makeText(TextActivity.this,"Please enter some text",Toast.LENGTH_SHORT).show();
						}
						else if(!enteredText.equals("")) {
 
								 // The font is resolved again from selectedIndex instead of
								 // reusing tf, because FontPickerAdapter assigns tf for each grid
								 // cell it draws. After drawing, tf can hold a different cell's
								 // font.
								 if (selectedIndex == 1) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
							 } else if (selectedIndex == 2) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
							 } else if (selectedIndex == 3) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
							 } else if (selectedIndex == 4) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
							 } else if (selectedIndex == 5) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
							 } else if (selectedIndex == 6) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
							 } else if (selectedIndex == 7) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
							 } else if (selectedIndex == 8) {
								 tf = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
							 }

							// The preview copy is kept in a static field with the same text,
							// colour and font. It is not added to any layout here.
							previewText = new TextView(getApplicationContext());
							previewText.setText(myEditText.getText().toString());
							previewText.setTextColor(textColor);
							previewText.setTypeface(tf);

							// Only the first editor found with mode 1 gets the sticker: a
							// 350x350-pixel box centred in its layout. finish runs only inside a
							// branch, so when no mode is 1 the activity stays open.
							if(Photoframe1.textMode == 1){
								TextStickerView textStickerView =new TextStickerView(Photoframe1.mainLayout.getContext(),frame1Handler);
								RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(350,350);//Text Layout
								textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								addTextView(textStickerView, textColor, tf, myEditText.getText().toString(), textParams);
								finish();

							}
							else if(Photoframe2.textMode == 1){
								TextStickerView textStickerView =new  TextStickerView(Photoframe2.mainLayout.getContext(),frame2Handler);
								RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(350,350);//Text Layout
								textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								addTextView(textStickerView, textColor, tf, myEditText.getText().toString(), textParams);
								finish();

							}
							else if(Greeting_SecondClass.textMode == 1){
								TextStickerView textStickerView =new TextStickerView(Greeting_SecondClass.canvasLayout.getContext(),greetingHandler);
								RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(350,350);//Text Layout
								textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								addTextView(textStickerView, textColor, tf, myEditText.getText().toString(), textParams);
								finish();
							}

						}
						// The press tint is cleared whether or not a sticker was added or the
						// activity finished.
						okButton.getDrawable().clearColorFilter();
						return true;
					case MotionEvent.ACTION_CANCEL: {
						okButton.getDrawable().clearColorFilter();
						return true;
					}
				}
				// Other actions, such as moves, are consumed so the press state stays under this
				// listener's control.
				return true;
			}
		});
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); //Text Layout
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow takes the same path as the back key, which also resets the text
		// modes.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the soft keyboard when the screen opens without the user tapping the
		// text box.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public void hideKeyboard() {
		// Hiding needs a window token. It is taken from the focused view, so nothing happens when
		// no view has focus.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this
					.getCurrentFocus().getWindowToken(), 0);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideKeyboard();
		// Leaving without adding sets the modes back as an add does, so a later opening from
		// another editor is not routed to this one.
		Photoframe1.textMode = Photoframe2.textMode = Greeting_SecondClass.textMode = 3;

	}
	/**
	 * Sets the layout, makes the toolbar the action bar with home, up and title shown, and tints
	 * the back arrow white.
	 */
	private void setupToolbar(){
		setContentView(R.layout.cus_text1);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

		final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
		upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);

	}

	/**
	 * Checks the modes in the same order as the OK handler, so the sticker goes to the editor
	 * chosen there. It applies the text, colour, font, size, id and an editor-specific touch
	 * listener, then adds the sticker and redraws. Setting the mode to 3 afterwards means a later
	 * opening is not sent back to this editor unless its mode is set to 1 again.
	 */
	private void addTextView(final TextStickerView textSticker, final int color, final Typeface typeface, final String enteredText, final RelativeLayout.LayoutParams params) {
		if(Photoframe1.textMode == 1){
			textSticker.setText(enteredText);
			textSticker.applyTextColor(color);
			textSticker.setTypeface(typeface);
			textSticker.setLayoutParams(params);
			// The id comes from the per-opening counter: the first sticker gets 0, the next 1.
			textSticker.setId(nextViewId++);
			textSticker.setOnTouchListener(new Photoframe1TouchListener(textSticker));
			Photoframe1.mainLayout.addView(textSticker);
			Photoframe1.mainLayout.invalidate();
			Photoframe1.textMode =3;
		}
		else if(Photoframe2.textMode == 1){
			textSticker.setText(enteredText);
			textSticker.applyTextColor(color);
			textSticker.setTypeface(typeface);
			textSticker.setLayoutParams(params);
			textSticker.setId(nextViewId++);
			textSticker.setOnTouchListener(new Photoframe2TouchListener(textSticker));
			Photoframe2.mainLayout.addView(textSticker);
			Photoframe2.mainLayout.invalidate();
			Photoframe2.textMode=3;
		}else if(Greeting_SecondClass.textMode == 1){
			textSticker.setText(enteredText);
			textSticker.applyTextColor(color);
			textSticker.setTypeface(typeface);
			textSticker.setLayoutParams(params);
			textSticker.setId(nextViewId++);
			textSticker.setOnTouchListener(new GreetingTouchListener(textSticker));
			Greeting_SecondClass.canvasLayout.addView(textSticker);
			Greeting_SecondClass.canvasLayout.invalidate();
			Greeting_SecondClass.textMode=3;
		}

	}
	/**
	 * Draws each grid cell as its label in the cell's own font, with positions 0 to 7 mapping to
	 * font1 to font8. The same view serves both the grid and any drop-down.
	 */
	public class FontPickerAdapter extends ArrayAdapter<String> {

		public FontPickerAdapter(Context context, int resource, String[] items) {
			super(context, resource, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
		}

		public View createItemView(int position, View convertView, ViewGroup parent){
			// A new view is inflated on every call and convertView is ignored, so every cell is
			// built from scratch.
			View view = getLayoutInflater().inflate(R.layout.custom_spinner, parent, false);

			TextView tv = (TextView) view.findViewById(R.id.gridbutton);
			tv.setText(fontNames[position]);
			// The plain float form of setTextSize is in scaled pixels, so labels follow the user's
			// text size setting.
			tv.setTextSize(14);

			// A position outside 0 to 7 keeps the layout's default typeface. Each case also
			// overwrites the activity's tf field.
			switch (position){
				case 0:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
					tv.setTypeface(tf);
					break;

				case 1:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
					tv.setTypeface(tf);

					break;

				case 2:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
					tv.setTypeface(tf);

					break;

				case 3:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
					tv.setTypeface(tf);

					break;

				case 4:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
					tv.setTypeface(tf);

					break;

				case 5:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
					tv.setTypeface(tf);

					break;
				case 6:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
					tv.setTypeface(tf);

					break;
				case 7:
					tf = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
					tv.setTypeface(tf);

					break;
			}

			return view;
		}


	}
}

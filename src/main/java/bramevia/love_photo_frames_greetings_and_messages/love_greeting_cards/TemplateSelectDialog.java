/*
 * Lists fifteen shapes, each shown with a name and an icon. Tapping a row returns its index under
 * "POSITION" with RESULT_OK. RESULT_CANCELED is set before the list is built, so leaving without a
 * tap reports cancel.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;

public class TemplateSelectDialog extends Activity {
    private ListView listView;

    /**
     * Parallel to shapeIcons: the same index names and pictures the same shape.
     */
    public static final String[] shapeNames = new String[]{"Shape1", "Shape2", "Shape3", "Shape4", "Shape5", "Shape6", "Shape7", "Shape8", "Shape9", "Shape10", "Shape11", "Shape12", "Shape13", "Shape14", "Shape15"};

    public static final Integer[] shapeIcons = new Integer[]{R.mipmap.shape1, R.mipmap.shape2, R.mipmap.shape3, R.mipmap.shape4, R.mipmap.shape5, R.mipmap.shape6, R.mipmap.shape7, R.mipmap.shape8, R.mipmap.shape9, R.mipmap.shape10, R.mipmap.shape11, R.mipmap.shape12, R.mipmap.shape13, R.mipmap.shape14, R.mipmap.shape15};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.select_dialog);
        setResult(RESULT_CANCELED);
        listView = (ListView) findViewById(R.id.select_list);
        listView.setAdapter(new ShapeAdapter(this, shapeNames, shapeIcons));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position is the only value returned, and it indexes both arrays.
                intent.putExtra("POSITION", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The row count comes from names, so icons must be at least as long.
     */
    private class ShapeAdapter extends BaseAdapter {
        private Context context;
        private String[] names;
        private Integer[] icons;
        private LayoutInflater inflater;

        public ShapeAdapter(Context context, String[] names, Integer[] icons) {
            this.context = context;
            this.names = names;
            this.icons = icons;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id, so callers work from the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.face_template_listivew_layout, parent, false);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.ft_face_template_label);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.ft_face_template_image);

            txtTitle.setText(names[position]);
            imageView.setImageResource(icons[position]);
            return rowView;
        }
    }
}

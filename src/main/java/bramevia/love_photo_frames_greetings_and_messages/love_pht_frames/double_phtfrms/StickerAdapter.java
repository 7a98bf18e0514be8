/*
 * Supplies a grid of 25 fixed sticker drawables, one square ImageView per cell. Each cell's side
 * is a quarter of the display width, read once in the constructor. getView fills a reused or new
 * cell with the drawable at the given position.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bramevia.love_photo_frames_greetings_and_messages.R;

public class StickerAdapter extends BaseAdapter {
    private Context context;
    DisplayMetrics displayMetrics;

    public StickerAdapter(Context applicationContext) {

        this.context = applicationContext;
        displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    /**
     * There are 25 resource ids. getCount returns this length, and getView indexes it directly by
     * position, so positions run from 0 to 24.
     */
    public Integer[] stickerIds = { R.drawable.lov_stk1, R.drawable.lov_stk2,
            R.drawable.lov_stk3, R.drawable.lov_stk4,R.drawable.lov_stk5,
            R.drawable.lov_stk6, R.drawable.lov_stk7, R.drawable.lov_stk8,
            R.drawable.lov_stk9, R.drawable.lov_stk10,  R.drawable.lov_stk11,
            R.drawable.lov_stk12, R.drawable.lov_stk13, R.drawable.lov_stk14,
            R.drawable.lov_stk15, R.drawable.lov_stk16,  R.drawable.lov_stk17,
            R.drawable.lov_stk18, R.drawable.lov_stk19, R.drawable.lov_stk20,
            R.drawable.lov_stk21, R.drawable.lov_stk22,  R.drawable.lov_stk23,
            R.drawable.lov_stk24, R.drawable.lov_stk25
    };

    @Override
    public int getCount() {
        return stickerIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(context);
            // These 120x120 params are only a holder; their width and height are replaced just
            // below. For example, a 1080-pixel-wide screen gives 270x270 cells.
            imageView.setLayoutParams(new AbsListView.LayoutParams(120,120));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // each cell is a quarter of the screen width
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 4;
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 4;

        } else {
            // A recycled view keeps the size and scale type it got when first created, so only the
            // image has to change here.
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(stickerIds[position]);
        return imageView;
    }
}

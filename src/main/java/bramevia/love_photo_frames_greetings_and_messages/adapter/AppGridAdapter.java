/*
 * Fills grid cells from GreetingItems, reusing convertView when one is given. Each bind sets the
 * name, sizes the icon square to a share of the screen width and picks its image source.
 */
package bramevia.love_photo_frames_greetings_and_messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.model.GreetingItem;

/**
 * One cell per app: its name under its icon. The icon is the local icon file when the item has
 * one, else the icon link, else the placeholder. Each icon is half a column wide.
 */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<GreetingItem> apps;
    private final int columns;

    public AppGridAdapter(Context context, ArrayList<GreetingItem> apps, int columns) {
        this.context = context;
        this.apps = apps;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old name and image until the lines below overwrite them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false);
        }
        GreetingItem app = apps.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.app_name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
        name.setText(app.getAppName());

        // Columns must be above zero. On a 1080 px screen with 3 columns each icon is 1080 / 6 =
        // 180 px.
        int size = context.getResources().getDisplayMetrics().widthPixels / (2 * columns);
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;

        // The local file wins over the link when both are set.
        if (app.getLocalIconPath() != null) {
            Glide.with(context).load(new File(app.getLocalIconPath())).placeholder(R.drawable.app_icon_placeholder).into(icon);
        } else if (app.getIconLink() != null) {
            Glide.with(context).load(app.getIconLink()).placeholder(R.drawable.app_icon_placeholder).into(icon);
        } else {
            // Clearing cancels a load started for this recycled view's earlier item, which could
            // otherwise land over the placeholder.
            Glide.clear(icon);
            icon.setImageResource(R.drawable.app_icon_placeholder);
        }
        return convertView;
    }
}

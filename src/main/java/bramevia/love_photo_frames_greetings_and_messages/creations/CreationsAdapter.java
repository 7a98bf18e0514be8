/*
 * Supplies a RecyclerView with one square thumbnail per path in Creations.imagePaths, loaded from
 * disk with Glide, and draws a border on positions that isSelected reports as selected. The
 * constructor stores display metrics and resources in static fields, which every GalleryViewHolder
 * reads to size itself, so an adapter must exist before any holder is built. Taps and long taps on
 * a thumbnail reach the listener given at construction, with the holder's layout position.
 */
package bramevia.love_photo_frames_greetings_and_messages.creations;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bramevia.love_photo_frames_greetings_and_messages.R;

import com.bumptech.glide.Glide;

import java.io.File;

public class CreationsAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public Context context;
    GalleryViewHolder.ItemClickListener listener;
    /**
     * Static and shared by all instances, so the most recently constructed adapter's values are
     * the ones holders use.
     */
    public static DisplayMetrics screenMetrics;
    public static Resources resources;

    public static class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView image;
        LinearLayout container;
        ItemClickListener listener;

        public interface ItemClickListener {
            void onItemClick(int position);
            boolean onItemLongClick(int position);
        }

        GalleryViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView1);
            container = itemView.findViewById(R.id.hello);
            // If the layout has no view with this id, the holder keeps the size given in the
            // layout.
            if(container != null){
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10.0f,resources.getDisplayMetrics());
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Two tiles per row minus a 10dp margin: on a 1080 px wide screen at density 3.0
                // the margin is 30 px, giving 540 - 30 = 510 px square.
                params.width = (screenMetrics.widthPixels / 2) - margin;
                params.height = (screenMetrics.widthPixels / 2) - margin;
                container.setLayoutParams(params);
            }
            this.listener = listener;
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
        }

            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(getLayoutPosition());
            }

            @Override
            public boolean onLongClick(View v) {
                // The listener's return value tells the framework whether the long press was
                // consumed; with no listener it is not.
                if (listener != null) return listener.onItemLongClick(getLayoutPosition());
                else return false;
            }
        }

    public CreationsAdapter(GalleryViewHolder.ItemClickListener listener, Context activity) {
        context = activity;
        this.listener = listener;
        screenMetrics = context.getResources().getDisplayMetrics();
        resources = context.getResources();
    }
    @Override
    public int getItemCount() {
        // The count follows the shared static list, so edits to that list need a matching notify
        // call on the adapter.
        return Creations.imagePaths.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;

        Glide.with(context).load(new File(Creations.imagePaths.get(position))).into(galleryHolder.image);

        if (isSelected(position)) {
            galleryHolder.container.setBackgroundResource(R.drawable.boarder_crations);
        } else {
            // Resource 0 clears the border a recycled holder may still carry from a selected
            // position.
            galleryHolder.container.setBackgroundResource(0);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item1, parent, false);
        return new GalleryViewHolder(view, listener);
    }
}

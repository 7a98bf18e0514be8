/*
 * Binds an array of drawable ids to thumbnails and keeps one selected position, drawn with a white
 * background. A tap moves the selection, redraws just the old and new item, then reports the
 * position to the listener. setSelectedPosition lets the editor move the selection from outside,
 * redrawing every item.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The editors' strip of frames: each frame as a thumbnail, the selected one marked. A tap marks
 * it and hands its position to the editor, which is the context and its listener. The type is
 * the kind of list shown; every kind shows its drawables the same way.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public interface FrameSelectedListener {
        void onItemClick(int position, ImageView view);
    }

    private final int[] frames;
    private final FrameSelectedListener listener;
    /**
     * Starts at 0, so the first frame shows as selected until told otherwise.
     */
    private int selectedPosition;

    public FrameAdapter(Context context, int[] frames, BackgroundData.FrameType type) {
        this.frames = frames;
        // The context must implement FrameSelectedListener, or this cast throws ClassCastException
        // when the adapter is built.
        this.listener = (FrameSelectedListener) context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.image.setImageResource(frames[position]);
        // Set on every bind, so a recycled holder that was selected loses its white background.
        holder.image.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int previous = selectedPosition;
                // Read at tap time rather than captured at bind time, since the holder may since
                // have moved to another position.
                selectedPosition = holder.getAdapterPosition();
                // Both items rebind, so the old one turns transparent and the new one white.
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
                listener.onItemClick(selectedPosition, holder.image);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.frame_thumb);
        }
    }
}

/*
 * Keeps only selected positions in a SparseBooleanArray, so its size is the count and keyAt gives
 * the positions in ascending order. The positions are not shifted when items are inserted or
 * removed.
 */
package bramevia.love_photo_frames_greetings_and_messages.creations;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that keeps the selected positions for the multi-select mode of Creations.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleted rather than set false, so the count stays the number selected.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Only the toggled item rebinds; clearSelections rebinds all.
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}

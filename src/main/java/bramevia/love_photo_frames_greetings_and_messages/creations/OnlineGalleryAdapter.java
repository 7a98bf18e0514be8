/*
 * Two view types share one list: items holds an image index or a native ad per cell, and
 * imageIndexes runs in step with it. Ad cells get an ad_unified view with its headline filled in
 * before setNativeAd; image cells load their file with Glide and show a border when selected.
 * Selection is kept by cell position and turned into image indexes only when read. Both lists are
 * held, not copied, so the caller must keep them the same length and order.
 */
package bramevia.love_photo_frames_greetings_and_messages.creations;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Creations grid with native ads mixed in. items holds an Integer (an index into
 * Creations.imagePaths) or a UnifiedNativeAd for each cell, and imageIndexes the image index of
 * each cell (0 for an ad).
 */
public class OnlineGalleryAdapter extends CreationsAdapter {
    private List<Object> items;
    private List<Integer> imageIndexes;

    public interface OnlineItemListener {
        interface OnlineItemClickListener extends GalleryViewHolder.ItemClickListener {
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdView adView;

        AdViewHolder(UnifiedNativeAdView adView) {
            super(adView);
            this.adView = adView;
            // Registered once per holder so the native ad view knows which child is its headline.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        }
    }

    public OnlineGalleryAdapter(OnlineItemListener.OnlineItemClickListener listener, Context context, List<Object> items, List<Integer> imageIndexes) {
        super(listener, context);
        this.items = items;
        this.imageIndexes = imageIndexes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks an ad cell; onCreateViewHolder and onBindViewHolder test for the same split.
        return items.get(position) instanceof UnifiedNativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AdViewHolder((UnifiedNativeAdView) LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));
        }
        // Image cells come from the inherited holder creation; onBindViewHolder casts them to
        // GalleryViewHolder.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            UnifiedNativeAd ad = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView = ((AdViewHolder) holder).adView;
            ((TextView) adView.getHeadlineView()).setText(ad.a());
            adView.setNativeAd(ad);
            return;
        }
        GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;
        Glide.with(context).load(new File(Creations.imagePaths.get((Integer) items.get(position)))).into(galleryHolder.image);
        // Resource 0 removes the background, so a recycled cell drops an old border.
        galleryHolder.container.setBackgroundResource(isSelected(position) ? R.drawable.boarder_crations : 0);
    }

    /**
     * The selected cells as indexes into Creations.imagePaths.
     */
    @Override
    public List<Integer> getSelectedItems() {
        List<Integer> indexes = new ArrayList<>();
        for (Integer position : super.getSelectedItems()) {
            // With items [0, ad, 1] and imageIndexes [0, 0, 1], selecting cell 2 yields image 1.
            indexes.add(imageIndexes.get(position));
        }
        return indexes;
    }
}

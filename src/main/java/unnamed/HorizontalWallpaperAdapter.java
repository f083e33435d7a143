/*
 * Shows wallpaper thumbnails in a RecyclerView with one selected item, which is marked by a check
 * mark and an overlay. The list comes in through setWallpapers. Each bind loads an image from a
 * URL or, when the URL is null, from a resource id, and shows a spinner until the image is ready.
 * When a listener is set, a click reports the bound position to it and then moves the selection.
 * selectedPosition and previousPosition are shared by click handling and binding, and binding
 * reads selectedPosition to decide each row's check mark.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;
import com.jalriria.model.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

public class HorizontalWallpaperAdapter extends RecyclerView.Adapter<HorizontalWallpaperAdapter.ThumbnailViewHolder> {
    public List<WallpaperModel> wallpapers = new ArrayList<>();
    /**
     * Index of the checked row. It starts at 0, so the first item shows as selected before any
     * click; -1 means nothing is selected.
     */
    public int selectedPosition = 0;
    /**
     * Row that held the selection before the last change, kept so that row can be redrawn without
     * its check mark.
     */
    public int previousPosition = -1;
    public ItemClickListener listener;

    /**
     * Rebinds both the new row and the old row so that only one shows the check mark. For example,
     * moving from 2 to 5 stores 2 as previous and refreshes rows 5 and 2.
     */
    public void setSelectedPosition(int selectedPosition) {
        previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousPosition);
    }

    public void clearSelection() {
        previousPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(-1);
        notifyItemChanged(previousPosition);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public void setWallpapers(List<WallpaperModel> wallpapers) {
        // The list is kept by reference, not copied. A null argument is replaced by an empty list,
        // so the list set here is never null.
        this.wallpapers = wallpapers;
        if (wallpapers == null) {
            this.wallpapers = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_image, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThumbnailViewHolder holder, final int position) {
        final WallpaperModel model = wallpapers.get(position);

        // Shown before the load starts because a recycled holder may carry state from an earlier
        // bind. Only onResourceReady hides it again, so a failed load leaves the spinner and
        // overlay visible.
        setLoadingVisibility(holder, true);
        if (model.getThumbnailURL() != null) {
            SWApplication.loadImage(model.getThumbnailURL()).addListener(new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                    setLoadingVisibility(holder, false);
                    return false;
                }

                @Override
                public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.thumbnail);
        } else {
            // Entries without a thumbnail URL load their bundled resource id instead.
            SWApplication.loadImageResource(model.getThumbnailResId()).addListener(new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                    setLoadingVisibility(holder, false);
                    return false;
                }

                @Override
                public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.thumbnail);
        }

        // The tag carries the bound position to the click handler, which passes it on to the
        // listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing and the selection never moves.
                if (listener != null) {
                    listener.onItemClick((Integer) view.getTag());
                    setSelectedPosition(position);
                }
            }
        });

        // Both branches set visibility explicitly, so a recycled holder does not keep the check
        // mark of the row it showed before.
        if (selectedPosition == position) {
            setCheckVisibility(holder, true);
        } else {
            setCheckVisibility(holder, false);
        }
    }

    public final void setLoadingVisibility(ThumbnailViewHolder holder, boolean shouldShow) {
        holder.spinner.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        holder.overlay.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public final void setCheckVisibility(ThumbnailViewHolder holder, boolean shouldShow) {
        holder.checkMark.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        holder.overlayCheck.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ProgressBar spinner;
        public View overlay;
        public ImageView checkMark;
        public View overlayCheck;

        public ThumbnailViewHolder(final View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img);
            spinner = view.findViewById(R.id.spinner);
            overlay = view.findViewById(R.id.v_overlay);
            checkMark = view.findViewById(R.id.check_mark);
            overlayCheck = view.findViewById(R.id.v_overlay_check);
        }
    }
}

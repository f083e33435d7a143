/*
 * Feeds a RecyclerView with image items. It shows the full file for downloaded items and a
 * thumbnail with a spinner and overlay for the rest. Each bound view's tag holds either its
 * position or the -10101 loading marker. The click handler reads that tag when clicked and either
 * shows a please-wait toast or passes the position to the ItemClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImageAdapter extends RecyclerView.Adapter<HorizontalImageAdapter.ImageViewHolder> {
    /**
     * Never null, because setItems replaces a null argument with an empty list.
     */
    public List<GalleryItem> items = new ArrayList<>();
    public ItemClickListener clickListener;

    public void setClickListener(ItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list only show after
     * another notify call.
     */
    public void setItems(List<GalleryItem> items){
        this.items = items;
        if (this.items == null){
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * The path given to SWApplication.loadImage depends on download state: the full file when
     * downloaded, the thumbnail otherwise. Holders are recycled, so both branches set spinner,
     * overlay and tag explicitly.
     */
    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position){
        GalleryItem item = items.get(position);
        String url;
        if (item.isDownloaded()){
            url = item.getFile().getAbsolutePath();
            holder.progress.setVisibility(View.GONE);
            holder.overlay.setVisibility(View.GONE);
            holder.itemView.setTag(position);
        }else{
            url = item.getThumbnailFile().getAbsolutePath();
            holder.progress.setVisibility(View.VISIBLE);
            holder.overlay.setVisibility(View.VISIBLE);
            // marks an item that is still loading
            holder.itemView.setTag(-10101);
        }
        SWApplication.loadImage(url).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read from the view at click time, so a rebind after the download
                // finishes changes what the click does. Bound at position 3 while loading, the tag
                // is -10101 and the toast shows. Rebound as downloaded, the tag is 3 and
                // onItemClick(3) is called.
                int tag = (int)v.getTag();
                if (tag == -10101){
                    Toast.makeText(SWApplication.appContext,SWApplication.appContext.getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                }else {
                    // With no listener set, clicks on ready items do nothing.
                    if (getClickListener(HorizontalImageAdapter.this) != null) {
                        getClickListener(HorizontalImageAdapter.this).onItemClick(tag);
                    }
                }
            }
        });
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ProgressBar progress;
        public View overlay;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.img);
            progress = (ProgressBar)itemView.findViewById(R.id.spinner);
            overlay = (View)itemView.findViewById(R.id.v_overlay);
        }
    }

    public static ItemClickListener getClickListener(HorizontalImageAdapter adapter){
        return adapter.clickListener;
    }

}

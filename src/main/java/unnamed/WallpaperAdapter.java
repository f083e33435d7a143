/*
 * Shows wallpaper thumbnails in a RecyclerView grid and opens a full preview activity when one is
 * clicked. Each cell is sized from the screen size and the column setting. setWallpapers and
 * setColumns both refresh the whole list. setActivity must be called before any click, because the
 * click handler starts the preview from that activity. Binding loads each thumbnail from its URL
 * or resource id while a spinner shows. lastAnimatedPosition is shared by binding and setColumns,
 * so each position slides in once until the columns change.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;
import com.tellalia.rainbowclockwidget.WallpaperPreviewActivity;
import com.jalriria.model.WallpaperModel;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    /**
     * A value of 1 selects the larger cell size; any other value uses the smaller one.
     */
    public int columns = 1;
    /**
     * Highest position that has already played the entry animation; -1 means none has.
     */
    public int lastAnimatedPosition = -1;
    public Activity activity;
    public ArrayList<WallpaperModel> wallpapers;

    public WallpaperAdapter() {

    }

    public void setColumns(int columns) {
        this.columns = columns;
        // Reset so that every item animates again after the layout change.
        this.lastAnimatedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_item, null);
        WallpaperViewHolder holder = new WallpaperViewHolder(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Cells are a third of the screen width for 1 column and a quarter otherwise. With a
        // screen 1080 px wide and 2340 px tall, columns set to 1 and dpToPx(2) returning 6, the
        // container is 360 by 912 (900 plus 2 × 6) and the card is 342 by 900, which leaves a
        // margin around the card.
        params.width = LocaleUtils.getScreenWidth(parent.getContext()) / (columns == 1 ? 3 : 4);
        params.height = (int) (LocaleUtils.getScreenHeight(parent.getContext()) / (columns == 1 ? 2.6f : 2.8f)) + (LocaleUtils.dpToPx(parent.getContext(), 2) * 2);
        holder.container.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = holder.card.getLayoutParams();
        params1.width = LocaleUtils.getScreenWidth(parent.getContext()) / (columns == 1 ? 3 : 4) - (LocaleUtils.dpToPx(parent.getContext(), 2) * (columns == 1 ? 3 : 4));
        params1.height = (int) (LocaleUtils.getScreenHeight(parent.getContext()) / (columns == 1 ? 2.6f : 2.8f));
        holder.card.setLayoutParams(params1);
        WallpaperViewHolder vh = new WallpaperViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, final int position) {
        final WallpaperModel model = wallpapers.get(position);

        // Shown before each load because holders are recycled; only a successful load hides it.
        setLoading(holder, true);


        if (model.getThumbnailURL() != null) {
            SWApplication.loadImage(model.getThumbnailURL()).addListener(new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                    setLoading(holder, false);
                    return false;
                }

                @Override
                public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.thumbnail);
        } else {
            SWApplication.loadImageResource(model.getThumbnailResId()).addListener(new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                    setLoading(holder, false);
                    return false;
                }

                @Override
                public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.thumbnail);
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                // The preview receives the whole list and the clicked position. Because the
                // ArrayList travels as a Serializable extra, its elements must be serializable
                // too.
                intent.putExtra("wallpapers_list", wallpapers);
                intent.putExtra("current_position", position);
                activity.startActivity(intent);
            }
        });

        startItemAnimation(holder.itemView, position);
    }

    public final void setLoading(WallpaperViewHolder holder, boolean isLoading) {
        holder.spinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        holder.overlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public final void startItemAnimation(View a, int position) {
        // Only positions beyond the highest one already animated play the animation. After items 0
        // to 5 have animated, scrolling back to 3 shows that item without animation, while 6
        // animates.
        if (position > lastAnimatedPosition) {
            a.startAnimation(AnimationUtils.loadAnimation(a.getContext(),
                    R.anim.item_animation_from_bottom));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The list is null until setWallpapers is called, so the adapter reports no items and
        // onBindViewHolder is never reached.
        if (wallpapers == null) {
            return 0;
        }
        return wallpapers.size();
    }

    public void setWallpapers(ArrayList<WallpaperModel> wallpapers) {
        this.wallpapers = wallpapers;
        this.notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView thumbnail;
        public ProgressBar spinner;
        public View overlay;
        public CardView card;

        public WallpaperViewHolder(final View itemView) {
            super(itemView.getRootView());
            container = itemView.findViewById(R.id.item_container);
            card = itemView.findViewById(R.id.rcv_wallp_view);
            thumbnail = itemView.findViewById(R.id.iv_wallpaper);
            spinner = itemView.findViewById(R.id.spinner);
            overlay = itemView.findViewById(R.id.v_overlay);
        }
    }
}

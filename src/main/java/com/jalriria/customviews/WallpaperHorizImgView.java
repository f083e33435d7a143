/*
 * A horizontal RecyclerView that always uses its own HorizontalWallpaperAdapter. The constructor
 * sets the layout and the adapter. Callers give the wallpapers and the click listener together,
 * then mark or clear the selected item.
 */
package com.jalriria.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.model.WallpaperModel;

import java.util.ArrayList;

import unnamed.HorizontalWallpaperAdapter;
import unnamed.ItemClickListener;

// A horizontal strip of thumbnails; the selected one carries a check mark.
public class WallpaperHorizImgView extends RecyclerView {
    /**
     * Created with the view and attached in the constructor; the other methods forward to it.
     */
    public HorizontalWallpaperAdapter adapter = new HorizontalWallpaperAdapter();

    public WallpaperHorizImgView(Context context) {
        this(context, null);
    }

    public WallpaperHorizImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Reached from both constructors, because the one-argument constructor delegates here.
        setAdapter(adapter);
    }

    /**
     * The listener is set first, then the list.
     */
    public void setImagesAndCallback(ArrayList<WallpaperModel> images, ItemClickListener listener) {
        adapter.setListener(listener);
        adapter.setWallpapers(images);
    }

    public void setSelectedItemAt(int position) {
        adapter.setSelectedPosition(position);
        // Scrolls too, so the checked thumbnail is on screen even when it lies outside the visible
        // strip.
        scrollToPosition(position);
    }

    public void clearSelection() {
        adapter.clearSelection();
    }
}

/*
 * Shows one wallpaper preview image with a spinner while it loads. newInstance stores the
 * WallpaperModel in the arguments. onCreateView finds the image and spinner views and moves to
 * Loading, which starts loadImages. loadImages requests the preview URL together with a thumbnail
 * request built from the thumbnail URL and attaches loadListener. The listener's callbacks move
 * the state to Error or Complete, and both fade the spinner out. release clears the stored request
 * through the application's image request manager.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;
import com.jalriria.customviews.ARSpinner;
import com.jalriria.model.WallpaperModel;

public class WallpaperFragment extends Fragment implements Releasable {

    private static final String BUNDLE_KEY = "BUNDLE_KEY";

    /**
     * Holds the latest load; release clears it, and each move to Loading replaces it.
     */
    public ImageTarget request;
    public ImageView wallpaperImage;
    public ARSpinner spinner;

    public enum LoadState {
        NotStarted,
        Loading,
        Error,
        Complete,
    }

    public LoadState state;

    public WallpaperFragment() {
        // Required empty public constructor
    }

    public static void applyState(WallpaperFragment fragment, LoadState state) {
        fragment.setState(state);
    }

    @Override
    public void release() {
        SWApplication.getImageRequests().clear(request);
    }

    public final void loadImages() {

        // Needs arguments holding a WallpaperModel under BUNDLE_KEY, as newInstance sets up. The
        // views must already be found, since the result goes into wallpaperImage.
        final WallpaperModel wallpaperModel = (WallpaperModel) getArguments().getSerializable(BUNDLE_KEY);
        // Create a thumbnail request from the thumbnail URL
        ImageRequest<Drawable> thumbnailRequest = SWApplication.loadImage(wallpaperModel.getThumbnailURL());

        request = SWApplication.loadImage(wallpaperModel.getPrevURL())
                .thumbnail(thumbnailRequest)
                .addListener(loadListener)
                .into(wallpaperImage);
    }

    /**
     * Built when the fragment is constructed, so it exists before onCreateView triggers the first
     * load.
     */
    public ImageLoadListener loadListener = new ImageLoadListener<Drawable>() {
        @Override
        public boolean onLoadFailed(ImageLoadException exception, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
            if (exception != null && exception.getMessage() != null) {
                final String s = exception.getMessage();
            }
            applyState(WallpaperFragment.this, LoadState.Error);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
            applyState(WallpaperFragment.this, LoadState.Complete);
            return false;
        }
    };

    /**
     * Setting Loading both shows the spinner and starts a load, so it must only be set after
     * onCreateView has found the views.
     */
    public final void setState(LoadState state) {
        this.state = state;

        switch (state) {
            case NotStarted:
                spinner.show();
                break;
            case Loading:
                spinner.show();
                loadImages();
                break;
            case Error:
            case Complete:
                spinner.fadeOut();
                break;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static final WallpaperFragment newInstance( WallpaperModel model ) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.bg_image_layout, container, false);
        wallpaperImage = v.findViewById(R.id.wp_image);
        spinner = v.findViewById(R.id.spinner_one);
        spinner.setSpinnerColor(getResources().getColor( R.color.theme_title_text_color ));
        // The load starts as soon as the view is created, before the view is returned.
        setState(LoadState.Loading);
        return v;
    }
}

/*
 * Drives a footer row that shows either a text label or a spinner. When the row is tapped, it
 * switches to the spinner and asks a RetryListener to retry under its stored key.
 * updateLoadingState hides the whole row for pro users and otherwise resets it to show the text.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellalia.rainbowclockwidget.R;

public class LoadingFooterHolder  implements View.OnClickListener {

    public TextView textView;
    public ProgressBar progressBar;
    public View container;
    public String key;
    public RetryListener listener;

    public LoadingFooterHolder(View itemView, String key, RetryListener listener) {
        this.textView = (TextView) itemView.findViewById(R.id.text);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.spinner);
        // The click target is the label's parent, so itemView must contain the text view; if
        // findViewById returns null, getParent throws a NullPointerException here.
        this.container = (View)textView.getParent();
        this.key = key;
        this.listener = listener;
        container.setOnClickListener(this);
    }

    public void updateLoadingState() {
        final boolean isLoaderble = !PurchasePrefs.isProVersion();
        setContainerVisible(isLoaderble);
        if (isLoaderble) {
            setLoading(false);
        }
    }

    public final void setContainerVisible(final boolean isVisible) {
        container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(final View v) {
        if (listener == null) {
            return;
        }
        // The spinner is shown before retry is called, so the row already looks busy if the
        // listener works synchronously; nothing in this class switches it back except
        // updateLoadingState or setLoading(false).
        setLoading(true);
        listener.retry(key);
    }

    public final void setLoading(final boolean loading) {
        // INVISIBLE rather than GONE keeps both views' space reserved, so toggling between label
        // and spinner does not resize the row.
        textView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }
}

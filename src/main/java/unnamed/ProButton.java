package unnamed;

import android.view.View;

// A "PRO" button: a tap asks the listener to buy Pro; it hides once Pro is owned. The view may be absent.
public class ProButton {
    public View button;

    public ProButton(View button, final String label, final IapListener listener) {
        this.button = button;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onProButtonClick(label);
                }
            });
        }
    }

    public void update() {
        if (button != null) {
            button.setVisibility(PurchasePrefs.isProVersion() ? View.GONE : View.VISIBLE);
        }
    }
}

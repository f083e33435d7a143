package unnamed;

import com.jalriria.customviews.CustomProLinearLayout;
import com.tellalia.rainbowclockwidget.R;

// The inline Pro button of a Pro-only settings row (the ll_pro_btn inside the row).
public class IapHelper extends ProButton {
    public IapHelper(CustomProLinearLayout container, String label, IapListener listener) {
        super(container.findViewById(R.id.ll_pro_btn), label, listener);
    }
}

package unnamed;

import com.tellalia.rainbowclockwidget.R;

/* The attribute sets the custom views read with obtainStyledAttributes (res/values/attrs.xml).
   Each array is sorted by attribute id; the views read the values by their index in it. */
public class StyleableAttrs {
    public static final int[] CustomViewSummaryAndDialog = R.styleable.CustomViewSummaryAndDialog;
    public static final int[] CustomViewCheckBox = R.styleable.CustomViewCheckBox;
    public static final int[] CustomViewCheckBoxSimple = R.styleable.CustomViewCheckBoxSimple;
    public static final int[] CustomViewSummaryAndDialogWithIcon = R.styleable.CustomViewSummaryAndDialogWithIcon;
    public static final int[] CustomPromoView = R.styleable.CustomPromoView;
    public static final int[] CustomCategory = R.styleable.CustomCategory;
    public static final int[] CircleImageView = R.styleable.CircleImageView;
}

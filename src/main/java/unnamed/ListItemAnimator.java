package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

// Item animations of the radio lists.
public class ListItemAnimator extends DefaultItemAnimator {
}

package unnamed;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

// The shimmer (light reflection) running over a title or summary text.
public class ShimmerAnimation extends Shimmer {
    private ShimmerTextView target;

    // Binds the animation to the view and starts it.
    public void attachTo(ShimmerTextView view) {
        target = view;
        start(view);
    }

    // Starts it again on the bound view.
    public void start() {
        if (target != null) {
            start(target);
        }
    }
}

package unnamed;

import android.graphics.drawable.Drawable;

// One step of the widget tutorial: its text (HTML) and picture.
public class TutorialStep {
    public String stepDescription;
    public Drawable stepIcon;

    public TutorialStep(String stepDescription, Drawable stepIcon) {
        this.stepDescription = stepDescription;
        this.stepIcon = stepIcon;
    }
}

package me.toptas.fancyshowcase;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for FancyShowCaseQueue (see FancyShowCaseView): shows its views one after
 * another, the next when the one before is tapped away.
 */
public class FancyShowCaseQueue {
    private final List<FancyShowCaseView> views = new ArrayList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
        views.add(view);
        return this;
    }

    public void show() {
        if (!views.isEmpty()) {
            FancyShowCaseView next = views.remove(0);
            next.onDismiss = this::show;
            next.show();
        }
    }
}

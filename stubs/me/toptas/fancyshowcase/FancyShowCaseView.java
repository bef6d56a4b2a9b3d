/*
 * show() adds the layer to the activity's content view. A tap removes it and runs onDismiss, which
 * FancyShowCaseQueue sets to show its next view. onLayout places the title just below the focused
 * view, or above it when the title would run past the layer's bottom. The real library instead
 * cuts a highlighted shape around the focused view.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small replacement for FancyShowCaseView, which is not served: a dimmed layer over the screen
 * with a title under the view in focus, closed by a tap.
 */
public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focus;
    private final TextView titleView;
    Runnable onDismiss;

    FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focus = builder.focus;
        setBackgroundColor(0xCC000000);
        titleView = new TextView(activity);
        titleView.setText(builder.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(builder.gravity);
        if (builder.titleSize > 0) {
            titleView.setTextSize(builder.titleSizeUnit, builder.titleSize);
        }
        if (builder.titleStyle != 0) {
            titleView.setTextAppearance(builder.titleStyle);
        }
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> dismiss());
    }

    public void show() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (focus != null && focus.getHeight() > 0) {
            int[] focusAt = new int[2];
            int[] layerAt = new int[2];
            focus.getLocationInWindow(focusAt);
            getLocationInWindow(layerAt);
            int below = focusAt[1] - layerAt[1] + focus.getHeight();
            boolean fits = below + titleView.getHeight() <= getHeight();
            titleView.setY(fits ? below : focusAt[1] - layerAt[1] - titleView.getHeight());
        }
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private int titleSize, titleSizeUnit, titleStyle;
        private int gravity = android.view.Gravity.CENTER;
        private View focus;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleSize(int size, int unit) {
            titleSize = size;
            titleSizeUnit = unit;
            return this;
        }

        public Builder titleStyle(int style, int gravity) {
            titleStyle = style;
            this.gravity = gravity;
            return this;
        }

        public Builder focusOn(View view) {
            focus = view;
            return this;
        }

        /** The replacement has no focus animation to turn off. */
        public Builder disableFocusAnimation() {
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}

package com.rensavex.core.facade;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.rensavex.core.util.WindowUtil;

/**
 * @Package: com.rensavex.core.facade
 * @ClassName: KeyboardAdjuster
 */
public class KeyboardAdjuster {
    private static final boolean DEBUG = false;

    private FrameLayout contentFrame;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private boolean adjustWindow;

    private int lastVisibleHeight;

    /**
     * The layout listener holds this instance through the view tree observer, which is why attach
     * keeps no reference to it.
     */
    private KeyboardAdjuster(final Activity activity, boolean adjustWindow) {
        this.adjustWindow = adjustWindow;
        // attach must run after setContentView; otherwise there is no child at index 0.
        contentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentFrame.getChildAt(0); // This is the content view of the activity layout
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged(activity); // Vertical layout has been changed
            }
        });
        // Captured once. Later height changes are written into this object and applied by
        // requestLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * Attach the keyboard adjuster to an Activity
     *
     * @param activity The target activity
     */
    public static void attach(Activity activity) {
        attach(activity, true);
    }

    /**
     * Attach the keyboard adjuster to an Activity
     *
     * @param activity     The target activity
     * @param adjustWindow <code>true</code> to also adjust the window when the keyboard shows or hides
     */
    public static void attach(Activity activity, boolean adjustWindow) {
        new KeyboardAdjuster(activity, adjustWindow);
    }

    private void onLayoutChanged(Activity activity) {
        int visibleHeight = getVisibleHeight();

        // Only a changed visible height triggers work, so the re-layout caused by requestLayout
        // does not loop.
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;

            // Example: root height 1920 and visible height 1100 give a difference of 820, which is
            // over 480. The keyboard counts as shown and the content height becomes 1100. A
            // quarter is the threshold so status and navigation bars alone do not count.
            if (heightDifference > screenHeight / 4) {
                // The hidden part is larger than 1/4 of the total height.
                // This is a great signal that soft keyboard has shown up.
                int keyboardHeight = heightDifference;
                contentParams.height = screenHeight - keyboardHeight;
                if (adjustWindow) {
                    onKeyboardShown(activity);
                }
            } else {
                // Just restore the content view to full screen (setting the height to screen height)
                contentParams.height = screenHeight;
                // adjustWindow false only resizes the content view and leaves the window as it is.
                if (adjustWindow) {
                    onKeyboardHidden(activity);
                }
            }

            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Return the height of the visible area in the current activity
     *
     * @return Height of the visible area in pixels
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top; // Exclude other system parts like status bars
    }

    private void onKeyboardHidden(final Activity activity) {
        WindowUtil.restoreLayout(activity.getWindow());
    }

    private void onKeyboardShown(final Activity activity) {
        WindowUtil.shiftLayout(activity.getWindow());
    }
}

/*
 * A small working replacement for android.support.v4.widget.SwipeRefreshLayout (no served support
 * package has it): only the members RedPacketRecordActivity calls. It wraps one scrollable child;
 * pulling down while that child is at its top shows a spinner and calls onRefresh().
 */
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner is attached only in onFinishInflate, so a layout built in code never shows
        // it; the support library adds its progress view in the constructor.
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only colors[0] is used; the support library cycles the spinner through every given color.
     */
    public void setColorSchemeColors(int... colors) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // 内容已在顶部且向下拉时, 由本控件接管手势
        return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - downY > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
                && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}

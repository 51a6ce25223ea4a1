/*
 * A ListView that asks for more data when scrolling stops with its last row, footer included, on
 * screen. onScroll records the visible range. onScrollStateChanged compares that range with the
 * item count, shows the footer and calls onLoadMore once, then sets loading so no further request
 * fires. The caller ends each load with setLoadFinished. Passing true there collapses the footer
 * for good, until setAdapter clears the finished state.
 */
package com.rensavex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;

/**
 * 带加载更多的ListView
 * 触底时，在脚部显示加载更多
 * 通过回调接口onLoadMore()通知加载更多
 * 获取完最后一页数据，在获取回调方法中调用改变loading状态的方法
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = Logger.makeTag("LoadMoreListView");

    private Context mContext;

    /**
     * One past the last visible position, which equals totalCount exactly when the final row is on
     * screen.
     */
    private int lastVisible;

    private int totalCount;

    /**
     * Measured once in initFooter and used as a negative top padding to collapse the footer.
     */
    private int footerHeight;

    private boolean loading;

    private boolean loadFinished;

    private LoadMoreListener loadMoreListener;

    private View footerView;

    /**
     * Clears loading so the next scroll to the bottom can fire again. Passing false leaves the
     * footer as it is.
     */
    public void setLoadFinished(boolean finished) {
        loading = false;
        this.loadFinished = finished;

        if (loadFinished) {
            footerView.setVisibility(GONE);
            footerView.setPadding(0, -footerHeight, 0, 0);
        }
    }

    public LoadMoreListView(Context context) {
        super(context);
        initListView();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView();
    }


    private void initListView() {
        this.mContext = getContext();

        this.setOnScrollListener(this);

        this.initFooter();
    }

    /**
     * The footer is added from the constructor, before any adapter is set, and stays hidden until
     * a load begins.
     */
    private void initFooter() {
        this.footerView = ResourceUtil.inflateLayout(mContext, "my_list_view_footer", null);

        // 将控件进行测量
        this.footerView.measure(0, 0);
        // 加载完成后，直接获取的高度是0，必须测量后才能获得高度
        this.footerHeight = this.footerView.getMeasuredHeight();

        this.addFooterView(this.footerView);

        this.footerView.setVisibility(GONE);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (loadFinished) {
            return;
        }

        if (loading) {
            return;
        }
        // totalItemCount includes the footer. For example, with 12 data rows plus the footer, 13
        // == 5 + 8 when rows 5 to 12 and the footer are visible and scrolling has stopped.
        if (totalCount == lastVisible && scrollState == SCROLL_STATE_IDLE) {

            loading = true;

            footerView.setVisibility(VISIBLE);
            footerView.setPadding(0, 0, 0, 0);

            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 5 with 8 visible rows gives 13.
        lastVisible = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    public void setLoadMoreListener(LoadMoreListener loadListener) {
        this.loadMoreListener = loadListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the finished state so a new data set can load more pages. The loading flag is not
        // reset here.
        loadFinished = false;
        footerView.setVisibility(GONE);
        super.setAdapter(adapter);
    }
}

/*
 * Draws a row of equal-width text tabs for a ViewPager, with an underline that slides between tabs
 * as the pages are swiped. setViewPager registers this view as the pager's page listener and
 * builds one TextView per adapter page. Swipe events update currentPosition and positionOffset,
 * which onDraw and scrollToCurrentTab both read to place the underline and keep the scroll in
 * step. Page selection and tab clicks recolour the text through setCurrentTab. The style setters
 * convert dp to px and should be called before setViewPager, because the text size, padding and
 * colours are copied into each tab only when it is created.
 */
package com.rensavex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavex.core.util.DensityUtil;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    /**
     * Number of tabs built from the adapter; while it is 0, drawing and selection do nothing.
     */
    private int pageCount;

    private int tabPaddingLeft = 0;
    private int tabPaddingRight = 0;
    private int indicatorPadding = 0;

    private Paint paint;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the swipe from currentPosition toward the next page.
     */
    private float positionOffset;

    /**
     * Index of the tab whose text currently has selectedColor; it starts at 0.
     */
    private int selectedIndex;

    private ViewPager.OnPageChangeListener pageListener;

    private int unselectedColor = 0xFF000000;
    private int selectedColor = 0xFFFFFFFF;
    /**
     * Raw pixels until setTabTextSize replaces it with a dp-converted value.
     */
    private int textSize = 10;
    private int indicatorColor = 0xFFFFFFFF;
    private int indicatorHeight = 4;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // A ScrollView skips onDraw unless this is cleared, and the underline is painted there.
        setWillNotDraw(false);
        initLayout(context);
        paint = new Paint();
    }

    private void initLayout(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer);
    }

    /**
     * Needs a pager that already has an adapter. Rebuilding drops the old tabs; each tab takes its
     * title from getPageTitle.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        pageCount = adapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            addTab(adapter.getPageTitle(i), i);
        }
        // Tab widths are 0 until layout has run, so the first scroll waits for one global layout
        // pass; the listener removes itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                currentPosition = viewPager.getCurrentItem();
                positionOffset = 0f;
                scrollToCurrentTab();
            }
        });
    }

    private void addTab(CharSequence tabTitle, final int position) {
        TextView tab = new TextView(getContext());
        // Only the tab at selectedIndex starts in the selected colour.
        if(position == selectedIndex) {
            tab.setTextColor(selectedColor);
        }else {
            tab.setTextColor(unselectedColor);
        }
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        tab.setText(tabTitle);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        // Zero width with weight 1 gives every tab an equal share of the container width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        tabContainer.addView(tab, position, lp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
                setCurrentTab(position);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        // Stores the swipe state for onDraw and scrolls the strip along with the swipe.
        currentPosition = position;
        this.positionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }

        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Puts the current tab's left edge, moved along by the swipe fraction of its width, at the
     * middle of the view. For example, with a view 400 wide, a tab at left 300 and 100 wide, and
     * an offset of 0.5, it scrolls to 300 - 200 + 50 = 150.
     */
    private void scrollToCurrentTab() {
        int width = getMeasuredWidth();
        View currentTab = tabContainer.getChildAt(currentPosition);
        float tabMoveX = positionOffset * currentTab.getWidth();
        smoothScrollTo((int) (currentTab.getLeft() - width / 2 + tabMoveX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }

        paint.setAntiAlias(true);
        paint.setColor(indicatorColor);
        View currentTab = tabContainer.getChildAt(currentPosition);
        float indicatorLeft = currentTab.getLeft();
        float indicatorRight = currentTab.getRight();

        // While swiping toward the next tab, both edges are blended linearly. For example, with
        // the current tab spanning 0 to 100, the next spanning 100 to 200 and an offset of 0.25,
        // the underline runs from 25 to 125.
        if (positionOffset > 0 && currentPosition < pageCount - 1) {
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            int nextLeft = nextTab.getLeft();
            int nextRight = nextTab.getRight();
            indicatorLeft = positionOffset * (nextLeft) + (1.0f - positionOffset) * indicatorLeft;
            indicatorRight = positionOffset * (nextRight) + (1.0f - positionOffset) * indicatorRight;
        }

        // The bar sits on the bottom edge, indicatorHeight tall and inset by indicatorPadding on
        // each side.
        canvas.drawRect(indicatorLeft + indicatorPadding,
                getMeasuredHeight() - indicatorHeight,
                indicatorRight - indicatorPadding,
                getMeasuredHeight(),
                paint);
    }

    /**
     * Restores the previous tab's colour before highlighting the new one, so only one tab is
     * coloured at a time.
     */
    public void setCurrentTab(int position) {
        if (pageCount == 0) {
            return;
        }
        ((TextView) tabContainer.getChildAt(selectedIndex)).setTextColor(unselectedColor);
        ((TextView) tabContainer.getChildAt(position)).setTextColor(selectedColor);
        selectedIndex = position;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (viewPager != null) {
            // support-v4 r7's ViewPager keeps one page listener: this replaces any listener set
            // on the pager before.
            viewPager.setOnPageChangeListener(this);
        }
        populateTabs();
    }

    public TabPageIndicator setTabTextSize(int dp) {
        this.textSize = DensityUtil.dip2px(getContext(), dp);
        return this;
    }

    public TabPageIndicator setTabPadding(int padding) {
        tabPaddingLeft = DensityUtil.dip2px(getContext(), padding);
        tabPaddingRight = DensityUtil.dip2px(getContext(), padding);
        return this;
    }

    public TabPageIndicator setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        return this;
    }

    public TabPageIndicator setUnselectedTextColor(int color) {
        this.unselectedColor = color;
        return this;
    }

    public TabPageIndicator setSelectedTextColor(int color) {
        this.selectedColor = color;
        return this;
    }

    public TabPageIndicator setIndicatorHeight(int indicatorLineHeight) {
        this.indicatorHeight = DensityUtil.dip2px(getContext(), indicatorLineHeight);
        return this;
    }

    public TabPageIndicator setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = DensityUtil.dip2px(getContext(), indicatorPadding);
        return this;
    }
}

/*
 * A GridView that measures its height with an AT_MOST spec so large that it reports the height of
 * all rows. Inside a ScrollView, every row is laid out and the outer view does the scrolling.
 */
package com.rensavex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决的是ScrollView中无法正常显示嵌套GridView的问题
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public MyGridView(Context context) {

        super(context);

    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 这里主要解决：ScrollView和GridView不能共同使用的问题
        // 原因是，ScrollView和GridView都有滚动的属性。
        // 当在ScrollView里面显示GridView时，GridView默认只会显示一行的内容

        // Integer.MAX_VALUE >> 2 表示MeasureSpec能表示的最大尺寸
        // View.MeasureSpec.AT_MOST 设置模式

        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The height spec from the parent is discarded, so any height limit it sets has no effect
        // on this grid.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}

/*
 * A LinearLayout title bar whose children are inflated by name from the my_small_title_bar layout
 * in init, which also binds all three clickable views to this class's onClick. Clicks go to the
 * TitleBarListener: the left button calls onLeftClick and any other bound view calls onRightClick.
 * The chaining setters return this and toggle visibility through ResourceUtil. They use the views
 * found in init, so init must run before any setter.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavex.core.util.ResourceUtil;

/**
 * 弹窗式界面的小标题栏: 左边返回按钮, 中间标题, 右边关闭按钮或文字按钮(如"跳过").
 * 默认显示返回按钮, 右边不显示.
 */
public class SmallTitleBar extends LinearLayout implements View.OnClickListener {

    private View leftButton;
    private TextView titleText;
    private View rightButton;
    private TextView rightText;

    /**
     * May be null; then onClick ignores every click.
     */
    private TitleBarListener listener;

    public SmallTitleBar(Context context) {
        this(context, null);
    }

    public SmallTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 此时不创建子控件, 由使用者调用 init.
     */
    public SmallTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call once per bar: each call inflates and adds another copy of the layout and rebinds the
     * fields to the newest copy.
     */
    public void init(Activity activity, TitleBarListener listener) {
        this.listener = listener;

        // Inflated with no parent, then attached below with match-parent width and wrap-content
        // height.
        View view = ResourceUtil.inflateLayout(activity, "my_small_title_bar", null);
        leftButton = ResourceUtil.findViewByName(view, "my_title_bar_left_iv");
        leftButton.setOnClickListener(this);
        titleText = (TextView) ResourceUtil.findViewByName(view, "my_title_bar_center_tv");
        rightButton = ResourceUtil.findViewByName(view, "my_title_bar_right_iv");
        rightButton.setOnClickListener(this);
        rightText = (TextView) ResourceUtil.findViewByName(view, "my_title_bar_right_tv");
        rightText.setOnClickListener(this);

        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // 右边的关闭按钮与文字按钮共用一个回调
        if (v.equals(leftButton)) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
    }

    public SmallTitleBar setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public SmallTitleBar setLeftIconVisible(boolean visible) {
        ResourceUtil.setVisible(leftButton, visible);
        return this;
    }

    /** 显示或隐藏右边的关闭按钮 */
    public SmallTitleBar setRightIconVisible(boolean visible) {
        ResourceUtil.setVisible(rightButton, visible);
        return this;
    }

    /** 右边改为文字按钮 */
    public SmallTitleBar setRightText(String text) {
        // Text and icon are exclusive here: showing the text hides the icon.
        // setRightIconVisible(true) does not hide the text, so both can end up visible.
        rightText.setText(text);
        ResourceUtil.setVisible(rightText, true);
        ResourceUtil.setVisible(rightButton, false);
        return this;
    }

    /** 隐藏右边的按钮(关闭按钮和文字按钮) */
    public SmallTitleBar hideRightButton() {
        ResourceUtil.setVisible(rightButton, false);
        ResourceUtil.setVisible(rightText, false);
        return this;
    }

    /**
     * 标题栏按钮监听
     */
    public interface TitleBarListener {

        void onLeftClick();

        void onRightClick();
    }
}

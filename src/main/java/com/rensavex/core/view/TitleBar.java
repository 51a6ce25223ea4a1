/*
 * A title bar with a left icon, a left text and a right icon, inflated by resource name into this
 * LinearLayout. The constructors add no children: init must run first to store the activity and
 * listener and inflate the layout. Until then every setter returns without effect because the
 * views are still null. A click on either left view goes to onLeftClick, and a click on the right
 * icon goes to onRightClick.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.StringUtil;

/**
 * 通用 TitleBar(APP标题)
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

  /**
   * Used to resolve drawable names into resource ids for the icon setters.
   */
  private Activity activity;
  private ImageView leftIv;
  private ImageView rightIv;
  private TextView leftTv;

  private Listener listener;

  public TitleBar(Context context) {
    this(context, null);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TitleBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void initView() {
    // The layout name comes from getLayoutResName, so a subclass layout must still contain the
    // three view names looked up below.
    View view = ResourceUtil.inflateLayout(getContext(), getLayoutResName(), null);
    leftIv = (ImageView) ResourceUtil.findViewByName(view, "my_title_bar_left_iv");
    leftIv.setOnClickListener(this);
    leftTv = (TextView) ResourceUtil.findViewByName(view, "my_title_bar_left_tv");
    leftTv.setOnClickListener(this);
    rightIv = (ImageView) ResourceUtil.findViewByName(view, "my_title_bar_right_iv");
    rightIv.setOnClickListener(this);

    addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  public void onClick(View v) {
    // Clicks are dropped when no listener was given to init.
    if (listener == null) {
      return;
    }
    if (v.equals(leftIv) || v.equals(leftTv)) {
      listener.onLeftClick();
    } else if (v.equals(rightIv)) {
      listener.onRightClick();
    }
  }

  /**
   * Must be called once before any setter; calling it again would inflate and add a second copy of
   * the layout.
   */
  public void init(Activity activity, Listener listener) {
    this.activity = activity;
    this.listener = listener;

    initView();
  }

  /**
   * Looks the drawable up by name and also makes the icon visible.
   */
  public TitleBar setLeftIcon(String name) {
    if (leftIv != null) {
      leftIv.setImageResource(ResourceUtil.getDrawableId(activity, name));
      leftIv.setVisibility(View.VISIBLE);
    }
    return this;
  }

  public TitleBar setLeftText(String text) {
    if (leftTv != null) {
      // An empty or null text hides the left text instead of showing an empty label.
      if (StringUtil.isEmpty(text)) {
        leftTv.setVisibility(View.GONE);
      } else {
        leftTv.setText(text);
        leftTv.setVisibility(View.VISIBLE);
      }
    }
    return this;
  }

  public TitleBar setRightIcon(String name) {
    if (rightIv != null) {
      rightIv.setImageResource(ResourceUtil.getDrawableId(activity, name));
      rightIv.setVisibility(View.VISIBLE);
    }
    return this;
  }

  public TitleBar setLeftIconVisible(boolean visible) {
    if (leftIv != null) {
      leftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    return this;
  }

  public TitleBar setLeftTextVisible(boolean visible) {
    if (leftTv != null) {
      leftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    return this;
  }

  /**
   * Shows or hides the left icon and the left text together.
   */
  public TitleBar setLeftGroupVisible(boolean visible) {
    if (leftIv != null) {
      leftIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    if (leftTv != null) {
      leftTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    return this;
  }

  public TitleBar setRightIconVisible(boolean visible) {
    if (rightIv != null) {
      rightIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    return this;
  }

  public ImageView getLeftIv() {
    return leftIv;
  }

  public ImageView getRightIv() {
    return rightIv;
  }

  public TextView getLeftTv() {
    return leftTv;
  }

  protected String getLayoutResName() {
    // 需要时可重写为自定义布局
    return "my_title_bar";
  }

  /**
   * APP标题栏监听
   */
  public static interface Listener {

    void onLeftClick();

    void onRightClick();

  }

}

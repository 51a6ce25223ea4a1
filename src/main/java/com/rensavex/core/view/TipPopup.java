/*
 * Wraps a PopupWindow that shows the given text from the my_input_error_alert layout just below an
 * anchor view. Everything is built in the constructor, while show and dismiss only call through to
 * the window. Both dismiss() and an outside tap close the window and reach the optional listener.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavex.core.util.ResourceUtil;

/**
 * 输入错误等提示气泡: 显示在 anchor 下方, 点外部关闭, 关闭时通知 listener.
 */
public class TipPopup {

    public interface TipPopupListener {
        void onDismiss();
    }

    private final View anchor;
    private final PopupWindow popupWindow;

    public TipPopup(Activity activity, View anchor, String text, final TipPopupListener listener) {
        this.anchor = anchor;
        View content = ResourceUtil.inflateLayout(activity, "my_input_error_alert", null);
        ((TextView) ResourceUtil.findViewByName(content, "my_content_tv")).setText(text);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A null listener is allowed and simply gets no notice.
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

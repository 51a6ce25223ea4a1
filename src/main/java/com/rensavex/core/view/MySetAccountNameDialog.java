/*
 * Shows a one-field dialog for entering an account name and reports the result to a NameListener.
 * Both buttons dismiss the dialog before calling the listener. The back key is left at Dialog's
 * default cancelable behavior, so it closes the dialog without calling the listener.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavex.core.util.ResourceUtil;

public class MySetAccountNameDialog extends Dialog {//dialog弹窗修改账号名
    private static final boolean DEBUG = false;

    public MySetAccountNameDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The dialog is built and shown on the calling thread at once, and no reference to it is
     * returned. Cancel reports null. Confirm reports the raw field text, which may be empty and is
     * not trimmed.
     */
    public static void showSetNameDialog(final Activity context,
                                         final NameListener listener) {//修改
        final MySetAccountNameDialog dialog = new MySetAccountNameDialog(context, ResourceUtil.getStyleId(context,"my_style_dialog"));
        View layout = ResourceUtil.inflateLayout(context, "my_set_account_name_dialog", null);
        final EditText editText = (EditText) ResourceUtil.findViewByName(layout, "my_account_et");
        final TextView cancelButton = (TextView) ResourceUtil.findViewByName(layout,"my_left_btn");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNameSet(null);
                }
            }
        });
        final TextView confirmButton = (TextView) ResourceUtil.findViewByName(layout,"my_right_btn");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNameSet(editText.getText().toString());
                }
            }
        });

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Receives null for cancel, which stays distinct from an empty string entered and confirmed.
     */
    public interface NameListener {
        public void onNameSet(String name);
    }
}

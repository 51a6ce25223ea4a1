/*
 * Shows the signed-in accounts as a drop-down list under an anchor view, in a popup as wide as the
 * anchor. The constructor builds the adapter and the popup at once, and show() only opens it when
 * there is at least one account. The same Callback gets the prepare and dismiss events and is also
 * handed to AccountAdapter, which receives the account list.
 */
package com.rensavex.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensavex.core.adapter.AccountAdapter;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.util.ResourceUtil;

import java.util.List;

/**
 * 显示已登录账号页面
 */
public class AccountPopup {

  private Context context;

  private View anchorView;
  private PopupWindow popupWindow;
  private Callback callback;

  private AccountAdapter adapter;

  public AccountPopup(Context context, View anchorView, List<AccountInfo> list, Callback callback) {
    this.context = context;
    this.anchorView = anchorView;
    this.callback = callback;

    adapter = new AccountAdapter(context, list, callback);

    setupPopup();
  }

  private void setupPopup() {
    View rootView = ResourceUtil.inflateLayout(context, "my_account_list", null);
    ListView listView = (ListView) ResourceUtil.findViewByName(rootView, "my_list_view");
    // An empty ViewStub is added as a header row, so ListView positions run one ahead of adapter
    // indexes.
    listView.addHeaderView(new ViewStub(context));
    listView.setAdapter(adapter);

    popupWindow = new PopupWindow(anchorView);
    // The width is read once, here; an anchor that has not been laid out yet reports 0.
    popupWindow.setWidth(anchorView.getWidth());
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // A background drawable is set so that touches outside the popup can dismiss it, together with
    // setOutsideTouchable.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setContentView(rootView);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        callback.onDismiss();
      }
    });
  }

  public void show() {
    if (popupWindow == null) {
      return;
    }

    if (anchorView == null) {
      return;
    }

    // Nothing is shown for an empty list, and onPrepare is not called either.
    if (adapter == null || adapter.getCount() == 0) {
      return;
    }

    if (callback != null) {
      callback.onPrepare();
    }

    popupWindow.showAsDropDown(anchorView);
  }

  public void dismiss() {
    popupWindow.dismiss();
  }

  /**
   * Replaces the list in the existing adapter and redraws the rows; the popup keeps its window and
   * size.
   */
  public void updateAccounts(List<AccountInfo> list) {
    adapter.setAccounts(list);
    adapter.notifyDataSetChanged();
  }

  public interface Callback {

    void onPrepare();

    void onDismiss();

    void onAccountSelect(AccountInfo info);

    void onAccountRemove(AccountInfo info);

  }

}

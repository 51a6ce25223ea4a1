/*
 * Feeds a list of saved accounts to a list view, with one row per AccountInfo that shows its
 * username. Each row routes two actions to the AccountPopup.Callback given at construction: a tap
 * on the row selects the account, and a tap on the delete icon removes it. setAccounts swaps the
 * backing list.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.view.AccountPopup;

import java.util.List;

/**
 * 已登录账号列表: 点条目选中账号, 点删除按钮删除账号
 */
public class AccountAdapter extends BaseAdapter {

    private final Context context;
    private List<AccountInfo> accounts;
    private final AccountPopup.Callback callback;

    public AccountAdapter(Context context, List<AccountInfo> accounts, AccountPopup.Callback callback) {
        this.context = context;
        this.accounts = accounts;
        this.callback = callback;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        // The list is replaced without notifyDataSetChanged, so the caller must trigger a redraw
        // itself.
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any accounts are loaded.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public AccountInfo getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ResourceUtil.inflateLayout(context, "my_account_list_item", null);
        }
        // Both listeners are set again on every call, so a recycled row never keeps the callback
        // target of the account it showed before.
        final AccountInfo info = getItem(position);
        ((TextView) ResourceUtil.findViewByName(convertView, "my_account_tv")).setText(info.getUsername());
        // 条目和删除按钮各自响应点击 (列表有头部, 不用列表的条目点击)
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAccountSelect(info);
            }
        });
        ResourceUtil.findViewByName(convertView, "my_delete_iv").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAccountRemove(info);
            }
        });
        return convertView;
    }
}

/*
 * Shows the payment page's voucher choices through CommonListAdapter's row layout. Each row shows
 * the title, the balance, the pay tip and the expiry, plus a checkbox icon that is checked only on
 * the selected row. The starting selection comes from the constructor, and setSelectedIndex moves
 * it later.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.core.bean.Voucher;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ViewHolder;

import java.util.List;

/**
 * 支付页选择代金券的列表, 选中项打勾
 */
public class VoucherAdapter extends CommonListAdapter<Voucher> {

    public VoucherAdapter(final Context context, int selectedIndex, List<Voucher> vouchers) {
        super(context, vouchers, "my_pay_voucher_list_item");
        // The selection is stored before the binder is installed. Both happen inside the
        // constructor, so the binder is in place before any list can use the adapter.
        setSelectedPosition(selectedIndex);
        setItemBinder(new ListItemBinder<Voucher>() {
            @Override
            public void bind(ViewHolder holder, int position, int selectedPosition, List<Voucher> items) {
                // The icon compares against the selectedPosition passed in. With selectedIndex 1,
                // only the second row is checked, and with -1 no row is checked.
                Voucher voucher = items.get(position);
                ((TextView) holder.getView("my_title_tv")).setText(voucher.getTitle());
                ((TextView) holder.getView("my_balance_tv")).setText(
                        ResourceUtil.formatString(context, "my_voucher_balance", voucher.getBalance()));
                ((TextView) holder.getView("my_desc_tv")).setText(voucher.getPayInfoTip());
                ((TextView) holder.getView("my_expire_tv")).setText(
                        ResourceUtil.formatString(context, "my_voucher_expire", voucher.getExpiration()));
                ((ImageView) holder.getView("my_check_iv")).setImageResource(ResourceUtil.getDrawableId(context,
                        position == selectedPosition ? "my_checkbox_checked" : "my_checkbox_unchecked"));
            }
        });
    }

    public void setSelectedIndex(int selectedIndex) {
        // Delegates to setSelectedPosition, which also redraws the list.
        setSelectedPosition(selectedIndex);
    }
}

/*
 * A dialog for choosing one voucher against an order price and reporting the choice back. build
 * feeds the price, the starting index and the list into a Builder, whose create() inflates the
 * layout and wires the title bar, the price text, the voucher list, the saving text and the submit
 * button. The Builder then handles every click: picking a row recalculates the saving and the
 * button label, submit reports the current choice, and the title bar's right icon reports the
 * starting choice unchanged.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.core.adapter.VoucherAdapter;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.DensityUtil;
import com.rensavex.core.util.Logger;
import com.rensavex.core.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.List;

public class VoucherListDialog extends Dialog {
    /**
     * Index value that means no voucher is chosen; updateSaveText and canPayDirectly both treat it
     * as a zero saving.
     */
    public static final int NO_SELECTION = -1;

    private static final boolean DEBUG = false;

    public VoucherListDialog(Context context) {
        super(context);
    }

    public VoucherListDialog(Context context, int theme) {
        super(context, theme);
    }

    protected VoucherListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
    }

    public static VoucherListDialog build(Activity activity, int price, int selectedIndex,
                                          List<Voucher> vouchers, ConfirmListener listener) {
        Builder builder = new Builder(activity);
        builder.setPrice(price);
        builder.setSelectedIndex(selectedIndex);
        builder.setVouchers(vouchers);
        builder.setListener(listener);
        return builder.create();
    }

    public interface ConfirmListener {
        /**
         * 选择结果回调
         *
         * @param selectedIndex 选中的卡券Index, -1 表示未选择卡券
         * @param pay           是否可直接支付
         */
        void onConfirm(int selectedIndex, boolean pay);
    }

    /**
     * Holds the dialog's state and acts as the listener for the list, the submit button and the
     * title bar.
     */
    public static class Builder implements View.OnClickListener, AdapterView.OnItemClickListener,
            SmallTitleBar.TitleBarListener {

        private Activity activity;
        private VoucherListDialog dialog;

        private SmallTitleBar titleBar;
        private TextView submitButton;
        private TextView saveText;

        private int price;
        /**
         * Current choice; it changes as rows are tapped, while originalSelection keeps the
         * starting value.
         */
        private int selectedIndex;

        /**
         * 初始时选择索引
         */
        private int originalSelection;
        private ConfirmListener listener;
        private List<Voucher> vouchers;
        private VoucherAdapter adapter;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            originalSelection = selectedIndex;
        }

        public void setVouchers(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        public void setListener(ConfirmListener listener) {
            this.listener = listener;
        }

        /**
         * Must come after the setters, because the adapter and the first saving text read the
         * voucher list and the selected index.
         */
        public VoucherListDialog create() {
            dialog = new VoucherListDialog(activity,
                    ResourceUtil.getStyleId(activity, "my_style_voucher_dialog"));
            View rootView = ResourceUtil.inflateLayout(activity, "my_voucher_list_dialog", null);
            dialog.setContentView(rootView);

            // 初始化标题
            titleBar = (SmallTitleBar) ResourceUtil.findViewByName(rootView, "my_title_bar");
            titleBar.init(activity, this);
            titleBar.setLeftIconVisible(false)
                    .setTitle(ResourceUtil.getString(activity, "my_select_voucher"))
                    .setRightIconVisible(true);

            // 初始化价格
            TextView priceTv = (TextView) ResourceUtil.findViewByName(rootView, "my_price_tv");
            setPriceText(priceTv);

            // 初始化列表
            ListView listView = (ListView) ResourceUtil.findViewByName(rootView, "my_list_view");
            adapter = new VoucherAdapter(activity, selectedIndex, vouchers);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            // 节省
            saveText = (TextView) ResourceUtil.findViewByName(rootView, "my_save_tv");
            updateSaveText(selectedIndex);

            // 支付按钮
            submitButton = (TextView) ResourceUtil.findViewByName(rootView, "my_submit_btn");
            submitButton.setOnClickListener(this);

            return dialog;
        }

        /**
         * 设置总价格文本(高亮金额)
         */
        private void setPriceText(TextView priceTv) {
            String text = ResourceUtil.formatString(activity, "my_order_price", price);
            priceTv.setText(highlightText(text, String.valueOf(price), 20));
        }

        /**
         * Shows the amount the chosen voucher takes off the price, or 0 when none is chosen.
         */
        private void updateSaveText(int selectIndex) {
            int save;
            if (selectIndex == NO_SELECTION) {
                save = 0;
            } else {
                save = calculateDeduction(vouchers.get(selectIndex));
            }
            String text = ResourceUtil.formatString(activity, "my_save_for_you", save);
            saveText.setText(highlightText(text, String.valueOf(save), 14));
        }

        private Spannable highlightText(String text, String key, int textSize) {
            Spannable spannable = new SpannableString(text);
            // If key is not found indexOf is -1 and setSpan gets an invalid range.
            spannable.setSpan(new AbsoluteSizeSpan((int) DensityUtil.scaleSize(activity, textSize), true),
                    text.indexOf(key), text.indexOf(key) + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(activity, "my_purple_8370fd")),
                    text.indexOf(key), text.indexOf(key) + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(key),
                    text.indexOf(key) + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already chosen clears the choice; any other row becomes the
            // choice.
            selectedIndex = position == selectedIndex ? NO_SELECTION : position;
            updateSaveText(selectedIndex);

            // The button text says the order can be paid directly only when canPayDirectly holds
            // for the new choice.
            String strName = canPayDirectly(selectedIndex) ? "my_pay_directly"
                    : "my_voucher_selected";
            submitButton.setText(ResourceUtil.getString(activity, strName));
            adapter.setSelectedIndex(selectedIndex);
        }

        /**
         * True only for a type 0 voucher whose balance, parsed as an integer, covers the whole
         * price; for example, a balance of 300 against a price of 250 qualifies.
         */
        private boolean canPayDirectly(int selectedIndex) {
            return selectedIndex != NO_SELECTION
                    && vouchers.get(selectedIndex).getType() == 0
                    && Integer.parseInt(vouchers.get(selectedIndex).getBalance()) >= price;
        }

        @Override
        public void onClick(View v) {
            // Clicks for which ClickUtil.isFastClick returns true are dropped.
            if (ClickUtil.isFastClick()) {
                return;
            }

            if (v.equals(submitButton)) {
                notifyResult(selectedIndex, canPayDirectly(selectedIndex));
                dialog.dismiss();
            }
        }

        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
            // Closing from the title bar reports the starting choice with pay false, discarding
            // any rows tapped since opening.
            notifyResult(originalSelection, false);
            dialog.dismiss();
        }

        private void notifyResult(int result, boolean pay) {
            if (listener != null) {
                listener.onConfirm(result, pay);
            }
        }

        /**
         * Amount in the same integer units as price. Type 1 uses the bill amount, type 2 takes a
         * percentage of the price capped by the bill, and every other type uses the balance capped
         * at the price.
         */
        private int calculateDeduction(Voucher voucher) {
            if (voucher == null) {
                return 0;
            }

            int result;

            int type = voucher.getType();
            if (type == 1) {
                result = Integer.parseInt(voucher.getBill());
            } else if (type == 2) {
                // The balance is a percentage to pay. For example, a balance of 85 and a price of
                // 200 give (1 - 0.85) * 200 = 30, floored to a whole number and then capped by the
                // bill.
                BigDecimal balance = new BigDecimal(voucher.getBalance());
                result = new BigDecimal("1")
                        .subtract(balance.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP))
                        .multiply(new BigDecimal(price))
                        .setScale(0, BigDecimal.ROUND_FLOOR).intValue();

                int max = Integer.parseInt(voucher.getBill());
                if (result > max) {
                    Logger.d(Logger.TAG, "result=%d, max=%d, set result to max", result, max);
                    result = max;
                }
            } else {
                // For example, a balance of 500 against a price of 300 saves 300.
                result = Integer.parseInt(voucher.getBalance());
                if (result > price) {
                    result = price;
                }
            }
            return result;
        }
    }
}

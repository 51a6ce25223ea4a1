/*
 * Shows two tabs that share one ListView and one empty-state tip. Each tab tap clears the list and
 * queries the server again. The voucher tab issues a balance request for the count line and a
 * wallet request for the list, and the record tab issues one pay-record request. Each reply builds
 * a new CommonListAdapter whose binder maps voucher type or record status to a label, and showList
 * reveals the tip when the reply is empty.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.core.adapter.CommonListAdapter;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.PayRecord;
import com.rensavex.core.bean.PayRecordData;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.bean.VoucherListData;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.util.ViewHolder;
import com.rensavex.core.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券与充值记录: "我的代金券" 页显示代金券余额和全部代金券, "充值记录" 页显示订单记录
 */
public class QueryVoucherActivity extends BaseActivity implements View.OnClickListener, TitleBar.Listener {

    private TextView voucherButton;
    private TextView recordButton;
    /**
     * Shown only on the voucher tab, where it holds the voucher count and total balance.
     */
    private TextView voucherCountText;
    private ListView listView;
    private TextView tipView;

    public static void start(Context context) {
        CoreUtils.startActivity(context, QueryVoucherActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_query_voucher"));

        TitleBar titleBar = findViewByName("my_title_bar");
        titleBar.init(this, this);
        titleBar.setLeftIconVisible(false).setLeftText(getString("my_voucher")).setRightIconVisible(true);

        voucherButton = findViewByName("my_voucher_btn");
        voucherButton.setOnClickListener(this);
        recordButton = findViewByName("my_record_btn");
        recordButton.setOnClickListener(this);
        voucherCountText = findViewByName("my_voucher_count_tv");
        listView = findViewByName("my_list_view");
        tipView = findViewByName("my_tip_tv");

        // The page opens on the voucher tab.
        showVouchers();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already shown still queries it again.
        if (v == voucherButton) {
            showVouchers();
        } else if (v == recordButton) {
            showRecords();
        }
    }

    /** 选中一页: 标签着色, 清空列表 */
    private void selectTab(boolean voucherTab) {
        // The active tab's label turns purple and the other turns dark, both driven by the same
        // flag.
        voucherButton.setTextColor(getColor(voucherTab ? "my_purple_8370fd" : "my_black_48464c"));
        recordButton.setTextColor(getColor(voucherTab ? "my_black_48464c" : "my_purple_8370fd"));
        setViewVisible(voucherCountText, voucherTab);
        // Dropping the old adapter and tip keeps the previous tab's rows from showing while the
        // new request runs.
        listView.setAdapter(null);
        clearView(tipView);
    }

    private void showVouchers() {
        selectTab(true);
        // Placeholder until the balance reply arrives; on failure it is replaced by the failure
        // text.
        voucherCountText.setText(getString("my_querying_voucher"));
        SdkApi.queryBalance(this, AccountManager.onUiThread(new ResultCallback<VoucherBalanceData>() {
            @Override
            public void onSuccess(VoucherBalanceData result) {
                voucherCountText.setText(formatString("my_voucher_count",
                        result.getVoucherCount(), result.getVoucherBalance()));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failure replaces only the count line; the list request goes on unaffected.
                voucherCountText.setText(getString("my_query_voucher_fail"));
            }
        }));
        // The loading view covers only the wallet request; the balance request updates its own
        // text line.
        showLoading();
        SdkApi.queryWallet(this, AccountManager.onUiThread(new ResultCallback<VoucherListData>() {
            @Override
            public void onSuccess(VoucherListData result) {
                hideLoading();
                // Available vouchers come first, then unavailable ones; a null part adds nothing.
                List<Voucher> vouchers = new ArrayList<>();
                if (result.getAvailableList() != null) {
                    vouchers.addAll(result.getAvailableList());
                }
                if (result.getUnavailableList() != null) {
                    vouchers.addAll(result.getUnavailableList());
                }
                // A new adapter is built for each reply rather than updating the old one.
                CommonListAdapter<Voucher> adapter = new CommonListAdapter<>(QueryVoucherActivity.this,
                        vouchers, "my_item_voucher_list");
                adapter.setItemBinder(new CommonListAdapter.ListItemBinder<Voucher>() {
                    @Override
                    public void bind(ViewHolder holder, int position, int selectedPosition, List<Voucher> items) {
                        // Any type other than TYPE_USED or TYPE_EXPIRED is labelled as available.
                        Voucher voucher = items.get(position);
                        ((TextView) holder.getView("my_title_tv")).setText(voucher.getTitle());
                        ((TextView) holder.getView("my_balance_tv")).setText(
                                formatString("my_voucher_balance", voucher.getBalance()));
                        ((TextView) holder.getView("my_expire_tv")).setText(
                                formatString("my_voucher_expire", voucher.getExpiration()));
                        // 0 未使用, 1 已使用, 2 已过期
                        ((TextView) holder.getView("my_state_tv")).setText(getString(
                                voucher.getType() == Voucher.TYPE_USED ? "my_voucher_used"
                                        : voucher.getType() == Voucher.TYPE_EXPIRED ? "my_voucher_expired"
                                        : "my_voucher_available"));
                    }
                });
                // An empty merged list shows the no-voucher tip.
                showList(adapter, "my_no_voucher");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                // A failed wallet request leaves the list cleared, with no empty tip, and shows
                // the server message instead.
                showNotice(errorMessage);
            }
        }));
    }

    private void showRecords() {
        selectTab(false);
        showLoading();
        SdkApi.queryPayRecords(this, AccountManager.onUiThread(new ResultCallback<PayRecordData>() {
            @Override
            public void onSuccess(PayRecordData result) {
                hideLoading();
                // A null record list becomes an empty one, so the adapter is still built and the
                // empty tip appears.
                List<PayRecord> records = result.getChargeRecords() == null
                        ? new ArrayList<PayRecord>() : result.getChargeRecords();
                CommonListAdapter<PayRecord> adapter = new CommonListAdapter<>(QueryVoucherActivity.this,
                        records, "my_query_item");
                adapter.setItemBinder(new CommonListAdapter.ListItemBinder<PayRecord>() {
                    @Override
                    public void bind(ViewHolder holder, int position, int selectedPosition, List<PayRecord> items) {
                        // Statuses "1" and "4" show success, "2" shows failure, and every other
                        // value, null included, shows processing.
                        PayRecord record = items.get(position);
                        ((TextView) holder.getView("my_order_tv")).setText(record.getOrderNum());
                        ((TextView) holder.getView("my_amount_tv")).setText(
                                formatString("my_voucher_balance", record.getAmount()));
                        ((TextView) holder.getView("my_date_tv")).setText(record.getDate());
                        // 0 进行中, 1 成功, 2 失败, 3 待补发, 4 金额到账
                        String status = record.getStatus();
                        ((TextView) holder.getView("my_state_tv")).setText(getString(
                                "1".equals(status) || "4".equals(status) ? "my_state_success"
                                        : "2".equals(status) ? "my_state_fail" : "my_state_processing"));
                    }
                });
                showList(adapter, "my_no_record");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On error the list stays as selectTab cleared it, and only a notice appears.
                hideLoading();
                showNotice(errorMessage);
            }
        }));
    }

    /** 列表为空时显示提示文字 */
    private void showList(CommonListAdapter<?> adapter, String emptyTip) {
        listView.setAdapter(adapter);
        // The tip text is set every time, but the tip is visible only when the adapter has no
        // rows.
        setViewVisible(tipView, adapter.getCount() == 0);
        tipView.setText(getString(emptyTip));
    }

    @Override
    public void onLeftClick() {
        // Both title-bar icons simply close the page.
        finishActivity();
    }

    @Override
    public void onRightClick() {
        finishActivity();
    }
}

/*
 * Runs one payment session for the amount passed in by start. onCreate reads the extras into a
 * PayInfo, lists the pay types loaded at init, and asks the server which vouchers can be used on
 * this price. Each voucher choice re-runs updateAmount, which sets the voucher id and the amount
 * still due. submit creates the order and opens the web cashier; orderNum and checkOnResume then
 * decide whether coming back or closing queries the order status. The closing routes end with a
 * success or cancel pay callback before the page finishes.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.core.adapter.CommonListAdapter;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.PayData;
import com.rensavex.core.bean.PayInfo;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.bean.PayVoucherListData;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ViewHolder;
import com.rensavex.core.view.TitleBar;
import com.rensavex.core.view.VoucherListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付中心: 显示商品与金额, 选择支付方式和代金券, 下单后在网页中打开收银台.
 * <p>
 * 从收银台回来时查询订单状态, 已支付则回调支付成功并关闭; 关闭支付中心时, 已下单的先查一次订单状态,
 * 已支付回调成功, 否则回调取消.
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TitleBar.Listener {
    /**
     * Extra keys shared by start and onCreate; if a key is renamed on one side only, the value
     * falls back to its default.
     */
    private static final String KEY_PRICE = "price";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_EXT_INFO = "ext_info";
    private static final String KEY_SUBJECT = "subject";

    /**
     * Collects everything createOrder needs: price, server id, custom info and subject from the
     * intent, then the voucher id, amount due and pay type, and the order number once the order
     * exists.
     */
    private final PayInfo payInfo = new PayInfo();
    private CommonListAdapter<PayType> payTypeAdapter;
    /**
     * Starts empty and is replaced only by a non-null list from queryVouchers; voucherIndex
     * indexes into it, and NO_SELECTION means no voucher is applied.
     */
    private List<Voucher> vouchers = new ArrayList<>();
    private int voucherIndex = VoucherListDialog.NO_SELECTION;

    private TextView voucherTip;
    private Button moreVoucherButton;
    private Button submitButton;

    /** 已下单的订单号 */
    private String orderNum;
    /** 打开了收银台, 回到本页时查询订单状态 */
    private boolean checkOnResume;

    public static void start(Context context, int price, String serverID, String extInfo, String subject) {
        Intent intent = new Intent(context, PayCenterActivity.class);
        intent.putExtra(KEY_PRICE, price);
        intent.putExtra(KEY_SERVER_ID, serverID);
        intent.putExtra(KEY_EXT_INFO, extInfo);
        intent.putExtra(KEY_SUBJECT, subject);
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_pay"));
        payInfo.setPrice(getIntent().getIntExtra(KEY_PRICE, 0));
        payInfo.setServerId(getIntent().getStringExtra(KEY_SERVER_ID));
        payInfo.setCustomInfo(getIntent().getStringExtra(KEY_EXT_INFO));
        payInfo.setSubject(getIntent().getStringExtra(KEY_SUBJECT));

        TitleBar titleBar = findViewByName("my_title_bar");
        titleBar.init(this, this);
        titleBar.setLeftIconVisible(false).setLeftText(getString("my_pay_center")).setRightIconVisible(true);
        ((TextView) findViewByName("my_desc_tv")).setText(formatString("my_pay_desc", payInfo.getSubject()));
        ((TextView) findViewByName("my_price_tv")).setText(formatString("my_price_tip", payInfo.getPrice()));
        voucherTip = findViewByName("my_voucher_tip");
        moreVoucherButton = findViewByName("my_more_voucher_btn");
        moreVoucherButton.setOnClickListener(this);
        submitButton = findViewByName("my_submit_btn");
        submitButton.setOnClickListener(this);

        // 支付方式: SDK 初始化后加载的支付列表, 默认选第一个
        List<PayType> payTypes = DataManager.getInstance().getGlobalData(this).getPayListData().getPayTypes();
        payTypeAdapter = new CommonListAdapter<>(this, payTypes, "my_pay_type_item");
        payTypeAdapter.setItemBinder(new CommonListAdapter.ListItemBinder<PayType>() {
            @Override
            public void bind(ViewHolder holder, int position, int selectedPosition, List<PayType> items) {
                TextView nameView = (TextView) holder.getView("my_name_tv");
                nameView.setText(items.get(position).getName());
                boolean selected = position == selectedPosition;
                // Each row sets both its text colour and its background for either state, so a
                // reused view never keeps an old highlight.
                nameView.setTextColor(getColor(selected ? "my_white" : "my_black_48464c"));
                holder.getConvertView().setBackground(getDrawable(selected ? "my_shape_bg_gray_4" : "my_shape_bg_gray"));
            }
        });
        // With an empty list nothing is selected (-1); otherwise the first pay type is
        // preselected, so submit works without a tap.
        payTypeAdapter.setSelectedPosition(payTypes.isEmpty() ? -1 : 0);
        ListView payTypeList = findViewByName("my_list_view");
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(this);

        // Runs before any voucher is known, so the amount due starts equal to the price; for
        // example, price 30 shows 30 on the button.
        updateAmount();
        queryVouchers();
    }

    /** 查询本单金额可用的代金券 */
    private void queryVouchers() {
        voucherTip.setText(getString("my_querying_voucher"));
        // The more-vouchers button stays hidden until a successful query finds at least one
        // voucher.
        clearView(moreVoucherButton);
        SdkApi.queryPayVouchers(this, payInfo.getPrice(), AccountManager.onUiThread(new ResultCallback<PayVoucherListData>() {
            @Override
            public void onSuccess(PayVoucherListData result) {
                // A null list keeps the current vouchers, which are empty on the first query.
                if (result.getVoucherList() != null) {
                    vouchers = result.getVoucherList();
                }
                voucherTip.setText(vouchers.isEmpty() ? getString("my_no_voucher")
                        : formatString("my_has_voucher", vouchers.size()));
                setViewVisible(moreVoucherButton, !vouchers.isEmpty());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                voucherTip.setText(getString("my_query_voucher_fail"));
            }
        }));
    }

    /** 按选中的代金券算出实付金额 */
    private void updateAmount() {
        int deduction = 0;
        // Cleared first, so that choosing no voucher also removes a previously chosen id from the
        // order.
        payInfo.setVoucherId(null);
        if (voucherIndex != VoucherListDialog.NO_SELECTION) {
            Voucher voucher = vouchers.get(voucherIndex);
            deduction = calculateDeduction(voucher);
            payInfo.setVoucherId(voucher.getVoucherId());
            voucherTip.setText(formatString("my_voucher_coupon_tip", voucher.getTitle(), deduction));
        } else if (!vouchers.isEmpty()) {
            voucherTip.setText(formatString("my_has_voucher", vouchers.size()));
        }
        // Clamped at 0: price 50 with a fixed voucher worth 80 gives a deduction of 80 and 0 to
        // pay, not -30.
        payInfo.setNeedPay(Math.max(payInfo.getPrice() - deduction, 0));
        submitButton.setText(formatString("my_sure_to_pay", payInfo.getNeedPay()));
    }

    /**
     * 抵扣金额, 与 VoucherListDialog 显示的一致: 类型 1 抵扣 bill; 类型 2 按折扣 (balance 为实付百分比)
     * 最多抵 bill; 其他抵扣余额, 不超过订单金额.
     */
    private int calculateDeduction(Voucher voucher) {
        int price = payInfo.getPrice();
        if (voucher.getType() == 1) {
            // Fixed vouchers deduct their bill in full with no cap here; the clamp in updateAmount
            // keeps the amount due from going negative. A non-numeric bill throws
            // NumberFormatException.
            return Integer.parseInt(voucher.getBill());
        } else if (voucher.getType() == 2) {
            // balance is the percentage still paid, so price 100 with balance "80" and bill "30"
            // gives min(100*20/100, 30) = 20; integer division truncates, so price 99 with balance
            // "85" gives 1485/100 = 14.
            return Math.min(price * (100 - Integer.parseInt(voucher.getBalance())) / 100,
                    Integer.parseInt(voucher.getBill()));
        }
        // Other types deduct their balance up to the price: balance "150" on price 100 deducts
        // 100.
        return Math.min(Integer.parseInt(voucher.getBalance()), price);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        payTypeAdapter.setSelectedPosition(position);
    }

    @Override
    public void onClick(View v) {
        if (v == moreVoucherButton) {
            VoucherListDialog.build(this, payInfo.getPrice(), voucherIndex, vouchers,
                    new VoucherListDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(int selectedIndex, boolean pay) {
                            voucherIndex = selectedIndex;
                            updateAmount();
                            // The amount is recalculated before submit, so the order carries the
                            // voucher just confirmed.
                            if (pay) {
                                submit();
                            }
                        }
                    }).show();
        } else if (v == submitButton) {
            submit();
        }
    }

    /** 下单, 成功后打开收银台 */
    private void submit() {
        final PayType payType = payTypeAdapter.getSelectedItem();
        // If no pay type is selected, no order is created and only a notice is shown.
        if (payType == null) {
            showNotice(getString("my_get_pay_list_error_tip"));
            return;
        }
        payInfo.setPayType(payType);
        showLoading();
        SdkApi.createOrder(this, payInfo, AccountManager.onUiThread(new ResultCallback<PayData>() {
            @Override
            public void onSuccess(PayData result) {
                hideLoading();
                // Once this is set, closing the page checks this order's status instead of
                // reporting a cancel straight away.
                orderNum = result.getOrderNum();
                payInfo.setOrderNum(orderNum);
                // Set before the cashier opens, so the next onResume, when the user comes back,
                // runs one status check.
                checkOnResume = true;
                CommonWebActivity.start(PayCenterActivity.this, payType.getName(), result.getUrl(), true);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                // A failed order leaves orderNum and checkOnResume unchanged, so the user can pick
                // again and resubmit.
                showNotice(errorMessage);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkOnResume) {
            // Reset first, so later resumes do not query again without a new order.
            checkOnResume = false;
            checkOrder(false);
        }
    }

    /**
     * 查询订单状态: 已支付回调成功并关闭; 未支付时, 正在关闭则回调取消, 否则提示后留在本页.
     */
    private void checkOrder(final boolean closing) {
        // A success reply counts as paid; any error, including an order that is still unpaid, goes
        // to onError.
        SdkApi.queryOrderStatus(this, orderNum, payInfo.getVoucherId(),
                AccountManager.onUiThread(new ResultCallback<VoucherBalanceData>() {
            @Override
            public void onSuccess(VoucherBalanceData result) {
                showToast(getString("my_pay_success"));
                // Success is reported to the game before the page finishes.
                SdkManager.getInstance().callbackPaySuccess();
                finishActivity();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Only a closing check turns an unpaid order into a cancel; after a return from
                // the cashier the page stays open for another try.
                if (closing) {
                    SdkManager.getInstance().callbackPayCancel();
                    finishActivity();
                } else {
                    showToast(errorMessage);
                }
            }
        }));
    }

    /** 确认放弃支付 */
    private void confirmExit() {
        showConfirmDialog(getString("my_exit_pay"), getString("my_exit_pay_msg"),
                getString("my_exit_pay_negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                getString("my_exit_pay_positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No order was created, so there is nothing to query and the cancel is
                        // reported at once.
                        if (orderNum == null) {
                            SdkManager.getInstance().callbackPayCancel();
                            finishActivity();
                        } else {
                            // An order exists and may have been paid in the cashier, so its status
                            // decides between success and cancel.
                            checkOrder(true);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back and both title-bar icons below all go through the confirmation dialog rather than
        // closing directly.
        confirmExit();
    }

    @Override
    public void onLeftClick() {
        confirmExit();
    }

    @Override
    public void onRightClick() {
        confirmExit();
    }
}

/*
 * Shows the red-packet withdrawal screen. It reads a RedPacketConfig from the intent or saved
 * state, queries the server for red-packet data, and renders the bonus title, tips, rules and a
 * grid of withdrawable amounts. The fetched RedPacketData lives in a field that bindData, submit,
 * withdraw and onWithdrawSuccess all read, so none of them can run before a successful query.
 * Submitting may first run identity verification, then routes on the first pay type. Pay type 1
 * opens a confirmation screen started for result, and pay type 2 runs a WeChat login whose code
 * goes straight to the withdraw API. After each successful withdrawal a notice is shown and the
 * data is queried again.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.rensavex.core.adapter.CommonListAdapter;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.RedPacketData;
import com.rensavex.core.bean.RedPacketInfo;
import com.rensavex.core.bean.RedPacketWithdrawConfig;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.VerifyManager;
import com.rensavex.core.session.WeChatLoginManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.DensityUtil;
import com.rensavex.core.util.DisplayUtils;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.util.ViewHolder;
import com.rensavex.core.view.MyGridView;
import com.rensavex.core.view.TitleBar;
import com.rensavex.open.RedPacketConfig;
import com.rensavex.open.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
public class RedPacketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TitleBar.Listener {
    /**
     * Key under which start puts the config and onSaveInstanceState stores it, so loadConfig finds
     * it in either place.
     */
    private static final String CONFIG_KEY = "WithdrawConfig";
    /** 标题栏 */
    private TitleBar titleBar;
    /** 请求提示TV */
    private TextView requestTipView;
    /** 标题TV */
    private TextView titleView;
    /** 标题提示TV */
    private TextView titleTipView;
    /** 提示Btn */
    private TextView tipsView;
    /** 提示TV */
    private TextView tipView;
    /** 奖励列表 */
    private MyGridView gridView;
    /** 提交Button */
    private Button submitButton;
    /** 奖励列表适配器 */
    private CommonListAdapter<RedPacketInfo> rewardAdapter;
    /** 配置信息 */
    private RedPacketConfig config;
    /** 业务层数据 */
    private RedPacketData data;
    /** 记录Btn */
    private TextView recordButton;

    /**
     * The config travels as an intent extra and is read back with getSerializableExtra, so it must
     * be Serializable.
     */
    public static void start(Context context, RedPacketConfig config) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra(CONFIG_KEY, config);
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_red_packet"));
        // The config is read before loadData because every query parameter comes from it, and
        // views are found before any callback can bind data into them.
        loadConfig(savedInstanceState);
        initViews();
        loadData();
    }

    /** 读取传入的配置信息 */
    private void loadConfig(Bundle savedInstanceState) {
        // A saved bundle takes priority over the intent, so a recreated activity keeps the config
        // it last saved.
        if (savedInstanceState != null) {
            config = (RedPacketConfig) savedInstanceState.getSerializable(CONFIG_KEY);
        } else {
            config = (RedPacketConfig) getIntent().getSerializableExtra(CONFIG_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CONFIG_KEY, config);
        super.onSaveInstanceState(outState);
    }

    // 初始化控件
    private void initViews() {
        // 标题栏
        titleBar = findViewByName("my_title_bar");
        // Registers this activity as the bar's listener, so left and right taps arrive at
        // onLeftClick and onRightClick.
        titleBar.init(this, this);
        titleBar.setLeftIconVisible(false).setLeftText(getString("my_withdraw_title")).setRightIconVisible(true);

        // 请求提示TV
        requestTipView = findViewByName("my_request_tip_tv");
        // 标题TV
        titleView = findViewByName("my_title_tv");
        // 标题提示TV
        titleTipView = findViewByName("my_title_tip_tv");
        // 提示Btn
        tipsView = findViewByName("my_tips_btn");
        tipsView.setHighlightColor(getColor("my_translucent"));
        // LinkMovementMethod is what lets the ClickableSpan built in buildTipText receive taps;
        // the highlight colour set above tints the link while it is pressed.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        // 提示TV
        tipView = findViewByName("my_tip_tv");
        // Lets the rules text scroll inside its own view when it is longer than the view.
        tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 奖励列表
        gridView = findViewByName("my_list_view");
        // 提交Button
        submitButton = findViewByName("my_submit_btn");
        submitButton.setOnClickListener(this);
        // 记录Btn
        recordButton = findViewByName("my_record_btn");
        recordButton.setOnClickListener(this);
    }

    /** 加载数据 */
    private void loadData() {
        // Without a config there is nothing to query, so an error alert is shown and confirming it
        // closes the screen.
        if (config == null) {
            final String errorMessage = getString("my_string_error_data");
            showAlert(errorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onFailed(false, errorMessage);
                }
            });
        } else {
            requestData();
        }
    }

    /** 请求红包数据 */
    private void requestData() {
        clearView(requestTipView);
        showLoading();
        // The server, role and open-id fields all come from the config; the callback either binds
        // the result or offers close and retry.
        SdkApi.queryRedPacket(this, config.getServerId(), config.getServerName(), config.getRoleId(), config.getRoleName(), config.getCpOpenId(), new ResultCallback<RedPacketData>() {
            @Override
            public void onSuccess(RedPacketData result) {
                hideLoading();
                data = result;
                if (data == null) {
                    final String errorMessage = getString("my_string_error_data");
                    showAlert(errorMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onFailed(false, errorMessage);
                        }
                    });
                } else {
                    // The WeChat app id from the server is set before binding, so a later WeChat
                    // withdrawal logs in with it.
                    WeChatLoginManager.getInstance().setAppId(data.getWxAppId());
                    bindData();
                }
            }

            @Override
            public void onError(int errorCode, final String errorMessage) {
                hideLoading();
                // Retry calls requestData again with the same config; close finishes the activity
                // through onFailed.
                showConfirmWithButtons(errorMessage, getString("my_close"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onFailed(false, errorMessage);
                    }
                }, getString("my_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestData();
                    }
                });
            }
        });
    }

    /** 绑定数据 */
    private void bindData() {
        setViewVisible(requestTipView, true);
        // 标题TV
        titleView.setText(buildTitleText(data.getBonus()));
        // 标题提示TV
        titleTipView.setText(data.getTip());
        // 提示Btn
        tipsView.setText(buildTipText(data.getRuleUrl()));
        // 提示TV
        tipView.setText(data.getRule());
        // 奖励列表
        if (data.getRedPacketInfoList() == null) {
            // The new list is stored back into data, so the adapter and data share the same list
            // object.
            data.setRedPacketInfoList(new ArrayList<RedPacketInfo>());
        }
        rewardAdapter = new CommonListAdapter<RedPacketInfo>(this, data.getRedPacketInfoList(), "my_red_packet_item");
        rewardAdapter.setItemBinder(new CommonListAdapter.ListItemBinder<RedPacketInfo>() {
            @Override
            public void bind(ViewHolder holder, int position, int selectedPosition, List<RedPacketInfo> items) {
                RedPacketInfo item = items.get(position);
                TextView amountView = (TextView) holder.getView("my_amount_tv");
                amountView.setText(item.getAmount());
                TextView descView = (TextView) holder.getView("my_desc_tv");
                descView.setText(item.getDesc());
                // The selected card gets the dark background with white text and every other card
                // the light one; the selected index is held by the adapter and set in onItemClick.
                if (position == selectedPosition) {
                    holder.getConvertView().setBackground(getDrawable("my_shape_bg_gray_4"));
                    amountView.setTextColor(getColor("my_white"));
                    descView.setTextColor(getColor("my_white_7f"));
                } else {
                    holder.getConvertView().setBackground(getDrawable("my_shape_bg_gray"));
                    amountView.setTextColor(getColor("my_black_48464c"));
                    descView.setTextColor(getColor("my_black_7f48464c"));
                }
            }
        });
        gridView.setNumColumns(calcColumnCount());
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(rewardAdapter);
    }

    /** 计算规格数目 */
    private int calcColumnCount() {
        // Portrait always gets two columns. In landscape the width is converted to dp and three
        // columns are used from 639 dp up: 1280 px at density 2 is 640 dp and gives three, while
        // 1200 px at density 2 is 600 dp and gives two.
        if (CoreUtils.isPortrait(CoreUtils.getContext())) {
            return 2;
        }

        int column = 2;
        if (DensityUtil.px2dip(CoreUtils.getContext(), DisplayUtils.getScreenWidth(CoreUtils.getContext())) >= 639) {
            column = 3;
        }
        return column;
    }

    /** 构建标题文字 */
    private Spannable buildTitleText(String bonus) {
        // Formats the title around the bonus and colours the bonus substring purple through
        // StringUtil.highlight.
        return StringUtil.highlight(formatString("my_withdraw_title_text", bonus), bonus, getColor("my_purple_8370fd"));
    }

    /** 构建提示文案 */
    private Spannable buildTipText(final String url) {
        // The link text is formatted into the tip sentence, and its first occurrence, found with
        // indexOf, bounds both the click span and the colour span.
        String moreString = getString("my_withdraw_tip_more");
        String tipString = formatString("my_withdraw_tip", moreString);
        Spannable span = new SpannableString(tipString);
        // 超链接效果
        int firstIndex = tipString.indexOf(moreString);
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is turned off, so the link shows only as purple text.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // Opens the rule URL from the server in the common web screen, titled with the
                // withdrawal title.
                CommonWebActivity.start(RedPacketActivity.this, getString("my_withdraw_title"), url, false);
            }
        }, firstIndex, firstIndex + moreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 颜色效果
        span.setSpan(new ForegroundColorSpan(getColor("my_purple_8370fd")), firstIndex, firstIndex + moreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onLeftClick() {
        // Both title bar buttons close the screen through onFailed.
        onFailed(false, null);
    }

    @Override
    public void onRightClick() {
        onFailed(false, null);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too soon after the last one are dropped, which keeps a
        // double tap from submitting or opening the record screen twice.
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(submitButton)) {
            submit();
        } else if (v.equals(recordButton)) {
            RedPacketRecordActivity.start(this, config);
        }
    }

    /** 提交 */
    private void submit() {
        // The selection exists only in the adapter, so until a grid item has been tapped submit
        // only shows a notice.
        final RedPacketInfo selectedInfo = rewardAdapter.getSelectedItem();
        if (selectedInfo == null) {
            showNotice(getString("my_withdraw_select_none_tip"));
        } else {
            // 提现
            int authConfig = data.getAuthConfig();
            // authConfig 0 withdraws at once. Any other value runs verification first, and only
            // the value 2 makes passing it mandatory.
            if (authConfig == 0) {
                // 不需要实名验证
                withdraw(selectedInfo);
            } else {
                // 需要实名验证
                final boolean authRequired = authConfig == 2;
                // verifyForWithdraw receives the server's auth type and reports back a Boolean
                // through the SimpleCallback.
                VerifyManager.getInstance().verifyForWithdraw(this, data.getAuthType(), authRequired, new SimpleCallback() {
                    @Override
                    public void callback(Object args) {
                        onConfirmed((Boolean) args);
                    }
                    public void onConfirmed(Boolean isAuthed) {
                        // With authConfig 1, a user who does not verify (false) still withdraws
                        // because authRequired is false. With authConfig 2, the same answer stops
                        // the withdrawal.
                        if (Boolean.TRUE.equals(isAuthed) || !authRequired) {
                            withdraw(selectedInfo);
                        }
                    }
                });
            }
        }
    }

    /** 提现 */
    private void withdraw(RedPacketInfo info) {
        // Builds the request from the config's role fields, the account, rate and first pay type
        // from data, and the chosen packet's id.
        final RedPacketWithdrawConfig withdrawConfig = new RedPacketWithdrawConfig();
        withdrawConfig.setCpOpenId(config.getCpOpenId());
        withdrawConfig.setServerId(config.getServerId());
        withdrawConfig.setServerName(config.getServerName());
        withdrawConfig.setRoleId(config.getRoleId());
        withdrawConfig.setRoleName(config.getRoleName());
        withdrawConfig.setRate(data.getRule());
        withdrawConfig.setAccount(data.getAccount());
        withdrawConfig.setRedPacketId(info.getRedPacketId());
        withdrawConfig.setPayType(data.getPayTypeList().get(0));
        withdrawConfig.setRate(data.getRate());
        // Only the first pay type decides the route: type 1 goes to the confirmation screen, type
        // 2 to WeChat login, and any other type does nothing.
        switch (data.getPayTypeList().get(0).getType()) {
            case 1: // 支付宝
                confirmWithdraw(withdrawConfig);
                break;

            case 2: // 微信
                withdrawWechat(withdrawConfig);
                break;
        }
    }

    /** 微信提现 */
    private void withdrawWechat(final RedPacketWithdrawConfig withdrawConfig) {
        // On success the login yields a code string. That code is sent to the withdraw API with
        // two empty strings, and the loading dialog covers only the API call.
        WeChatLoginManager.getInstance().login(RedPacketActivity.this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                withdrawWithCode(result);
            }
            public void withdrawWithCode(String code) {
                showLoading();
                SdkApi.withdrawRedPacket(RedPacketActivity.this, withdrawConfig, "", "", code, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        hideLoading();
                        onWithdrawSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideLoading();
                        showNotice(errorMessage);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // An empty message is replaced with a formatted fallback that includes the error
                // code.
                showNotice(TextUtils.isEmpty(message) ? formatString("my_error_wechat_login_fail", errorCode, message) : message);
            }
        });
    }

    /** 确认提现 */
    private void confirmWithdraw(RedPacketWithdrawConfig withdrawConfig) {
        // Started for result, so a confirmed withdrawal comes back through onActivityResult.
        RedPacketConfirmActivity.start(this, withdrawConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK under the confirmation screen's request code counts as success; a cancel
        // or any other result leaves the screen unchanged.
        if (requestCode == RedPacketConfirmActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // 提现成功
            onWithdrawSuccess();
        }
    }

    /** 提现成功 */
    private void onWithdrawSuccess() {
        // The server's success tip is preferred over the bundled string, and dismissing the alert
        // queries again so the new balance and list are shown.
        showAlert(!TextUtils.isEmpty(data.getWithdrawSuccessTip()) ? data.getWithdrawSuccessTip() : getString("my_withdraw_success"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestData();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored position drives the highlight in the item binder and also decides which
        // packet submit withdraws.
        rewardAdapter.setSelectedPosition(position);
    }

    /**
     * Back is swallowed, so the screen closes only through the title bar or an error dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Both arguments are ignored; each failure path shown simply finishes the activity.
     */
    private void onFailed(boolean finishAll, String reason) {
        finishActivity();
    }
}

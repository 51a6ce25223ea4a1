/*
 * Lists the user's red-packet withdrawal records, with pull-to-refresh and paging. requestRecords
 * asks the server for the page after a given record id, using "-1" for the first page. A
 * first-page result rebuilds the adapter through bindRecords, while a load-more result appends to
 * the adapter's existing list. onLoadMore takes the next cursor from the last record shown, so
 * paging always continues after the rows already on screen. Errors offer a retry with the same
 * cursor and mode, or close the screen.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.rensavex.core.adapter.CommonListAdapter;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.RedPacketRecord;
import com.rensavex.core.bean.RedPacketRecordData;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ViewHolder;
import com.rensavex.core.view.LoadMoreListView;
import com.rensavex.core.view.TitleBar;
import com.rensavex.open.RedPacketConfig;

import java.util.List;

/**
 * 提现记录
 */
public class RedPacketRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.LoadMoreListener, TitleBar.Listener {
    /**
     * Key under which start puts the config and onSaveInstanceState stores it, so loadConfig finds
     * it in either place.
     */
    private static final String CONFIG_KEY = "RedPacketConfig";
    /** 标题栏 */
    private TitleBar titleBar;
    /** 刷新Layout */
    private SwipeRefreshLayout refreshLayout;
    /** 提示TV */
    private TextView tipView;
    /** 记录列表 */
    private LoadMoreListView listView;
    /** 记录列表适配器 */
    private CommonListAdapter<RedPacketRecord> recordAdapter;
    /** 配置信息 */
    private RedPacketConfig config;

    public static void start(Context context, RedPacketConfig config) {
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        intent.putExtra(CONFIG_KEY, config);
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_red_packet_record"));
        loadConfig(savedInstanceState);
        initViews();
        loadData();
    }

    /** 读取传入的配置信息 */
    private void loadConfig(Bundle savedInstanceState) {
        // A saved bundle takes priority over the intent, so a recreated activity keeps its config.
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
        // Registers this activity as the bar's listener; both of its buttons finish the screen.
        titleBar.init(this, this);
        titleBar.setLeftGroupVisible(true).setLeftText(getString("my_withdraw_record_title")).setRightIconVisible(true);

        // 提示TV
        tipView = findViewByName("my_tip_tv");

        // 记录列表
        listView = findViewByName("my_list_view");
        // onLoadMore below is called through this listener.
        listView.setLoadMoreListener(this);
        // 刷新Layout
        refreshLayout = findViewByName("my_refresh_layout");
        refreshLayout.setColorSchemeColors(getColor("my_purple_8370fd"));
        // Pull-to-refresh calls onRefresh, which reloads from the first page.
        refreshLayout.setOnRefreshListener(this);
    }

    /** 加载数据 */
    private void loadData() {
        // "-1" is the first-page cursor; with loadMore false the spinner shows and the list is
        // rebuilt.
        requestRecords("-1", false);
    }

    /** 请求提现记录 */
    private void requestRecords(final String lastId, final boolean loadMore) {
        // The spinner is driven only for first-page loads; a load-more request leaves it alone
        // here and in both callbacks.
        if (!loadMore) {
            refreshLayout.setRefreshing(true);
        }

        // The callback is raw, so the Object it returns is cast to RedPacketRecordData.
        SdkApi.queryRedPacketRecords(this, lastId, config.getServerId(), config.getServerName(), config.getRoleId(), config.getRoleName(), config.getCpOpenId(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleRecords((RedPacketRecordData) result);
            }

            public void handleRecords(RedPacketRecordData data) {
                if (!loadMore) {
                    refreshLayout.setRefreshing(false);
                }

                // Every page's records are appended. Once hasMore is false the list is also marked
                // finished; the last page may come without a record list.
                if (loadMore) {
                    if (data.isHasMore()) {
                        listView.setLoadFinished(false);
                        recordAdapter.getItems().addAll(data.getRecordList());
                    } else {
                        listView.setLoadFinished(true);
                        if (data.getRecordList() != null) {
                            recordAdapter.getItems().addAll(data.getRecordList());
                        }
                    }
                    recordAdapter.notifyDataSetChanged();
                } else {
                    bindRecords(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!loadMore) {
                    refreshLayout.setRefreshing(false);
                }

                showConfirmWithButtons(errorMessage, getString("my_close"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finishActivity();
                    }
                }, getString("my_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry repeats the exact request, so a failed load-more asks again for
                        // the page after the same last id.
                        requestRecords(lastId, loadMore);
                    }
                });
            }
        });
    }

    /** 绑定提现记录 */
    private void bindRecords(RedPacketRecordData data) {
        final List<RedPacketRecord> records = data.getRecordList();
        // A new adapter is built only when the first page has records; an empty first page drops
        // the rows an earlier load showed.
        if (records == null || records.isEmpty()) {
            clearView(tipView);
            setViewVisible(listView, true);
            listView.setAdapter(null);
        } else {
            recordAdapter = new CommonListAdapter<RedPacketRecord>(this, records, "my_red_packet_record_item") {
                @Override
                public boolean isEnabled(int position) {
                    return false;
                }
            };
            recordAdapter.setItemBinder(new CommonListAdapter.ListItemBinder<RedPacketRecord>() {
                @Override
                public void bind(ViewHolder holder, int position, int selectedPosition, List<RedPacketRecord> items) {
                    RedPacketRecord item = items.get(position);
                    // Rows alternate by parity: row 0 is light gray, row 1 white, row 2 gray
                    // again.
                    holder.getConvertView().setBackgroundColor(ResourceUtil.getColor(RedPacketRecordActivity.this, position % 2 == 0 ? "my_gray_26d0d2db" : "my_white"));
                    TextView titleView = (TextView) holder.getView("my_title_tv");
                    titleView.setText(item.getTitle());
                    TextView dateView = (TextView) holder.getView("my_date_tv");
                    dateView.setText(item.getDate());
                    TextView amountView = (TextView) holder.getView("my_amount_tv");
                    amountView.setText(item.getAmount());
                    TextView stateView = (TextView) holder.getView("my_state_tv");
                    stateView.setText(item.getStateTip());
                    // State 1 is shown in muted black, -1 in red, and every other state in purple.
                    switch (item.getState()) {
                        case 1:
                            stateView.setTextColor(getColor("my_black_7f48464c"));
                            break;

                        case -1:
                            stateView.setTextColor(getColor("my_red_ff3049"));
                            break;

                        default:
                            stateView.setTextColor(getColor("my_purple_8370fd"));
                            break;
                    }
                }
            });
            listView.setAdapter(recordAdapter);
        }
    }

    @Override
    public void onLeftClick() {
        finishActivity();
    }

    @Override
    public void onRightClick() {
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity, the same as both title bar buttons.
        finishActivity();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from the first page, which replaces the adapter rather than
        // appending.
        requestRecords("-1", false);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after the last shown record's id, for example after 57 if
        // that row's id is 57; with no records the cursor falls back to "-1".
        final List<RedPacketRecord> records = recordAdapter.getItems();
        String lastId = "-1";
        if (records != null && !records.isEmpty()) {
            lastId = records.get(records.size() - 1).getRecordId();
        }
        requestRecords(lastId, true);
    }
}

/*
 * Opens the link from the arguments like CommonWebFragment, but takes its title from DataManager's
 * init data and always shows the close button.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;

import com.rensavex.core.data.DataManager;

/**
 * 公告: 以初始化数据中的公告标题显示公告链接, 带关闭按钮
 */
public class NoticeFragment extends CommonWebFragment {

    @Override
    protected void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
        title = DataManager.getInstance().getInitData(activity).getNoticeTitle();
        showExit = true;
    }
}

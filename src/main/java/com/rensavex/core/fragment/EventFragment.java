/*
 * Reuses the link from the arguments but replaces the title with a resource string and turns the
 * close button on whatever the arguments said.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;

/**
 * 活动页, 带关闭按钮
 */
public class EventFragment extends CommonWebFragment {

    @Override
    protected void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
        title = getString("my_event_title");
        showExit = true;
    }
}

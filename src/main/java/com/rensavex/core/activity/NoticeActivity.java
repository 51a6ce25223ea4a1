/*
 * One screen serves four content types. readArguments turns the type number into a fragment tag,
 * and createFragment builds the matching fragment with the URL as its only argument. Only the type
 * and URL are saved; the tag is worked out again from the type after a recreate.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.EventFragment;
import com.rensavex.core.fragment.MessageFragment;
import com.rensavex.core.fragment.NoticeFragment;
import com.rensavex.core.fragment.PreDownloadNoticeFragment;

public class NoticeActivity extends BaseFragmentActivity {
    /**
     * Type numbers passed to start; any value not listed here is treated as TYPE_NOTICE.
     */
    public static final int TYPE_NOTICE = 0;//公告
    public static final int TYPE_PRE_DOWNLOAD = 1;//预下载公告
    public static final int TYPE_MESSAGE = 2;//消息
    public static final int TYPE_EVENT = 3;//活动

    private static final String KEY_TYPE = "type";
    /**
     * Public because fragments receive the URL under this key.
     */
    public static final String KEY_URL = "url";

    private String url;
    private int mType;
    private String fragmentName;

    public static void start(Context context, int type, String url) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_URL, url);

        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
            // Without a stored type, getInt returns 0, which is TYPE_NOTICE.
            mType = savedInstanceState.getInt(KEY_TYPE);
        } else {
            url = getIntent().getStringExtra(KEY_URL);
            mType = getIntent().getIntExtra(KEY_TYPE, 0);
        }

        // Maps the type to a tag, for example TYPE_EVENT (3) to EventFragment's simple name, which
        // createFragment then matches.
        switch (mType) {
            case TYPE_MESSAGE:
                fragmentName = MessageFragment.class.getSimpleName();
                break;
            case TYPE_EVENT:
                fragmentName = EventFragment.class.getSimpleName();
                break;
            case TYPE_PRE_DOWNLOAD:
                fragmentName = PreDownloadNoticeFragment.class.getSimpleName();
                break;
            default:
                fragmentName = NoticeFragment.class.getSimpleName();
                break;
        }
    }

    @Override
    protected void initViews() {
        //nothing
    }

    @Override
    protected void initData() {
        //nothing
    }

    @Override
    protected String getDefaultFragmentTag() {
        return fragmentName;
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // Every branch gets the same bundle holding only the URL.
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);

        if (PreDownloadNoticeFragment.class.getSimpleName().equals(tag)) {
            PreDownloadNoticeFragment fragment = new PreDownloadNoticeFragment();
            fragment.setArguments(arguments);
            return fragment;
        } else if (MessageFragment.class.getSimpleName().equals(tag)) {
            MessageFragment fragment = new MessageFragment();
            fragment.setArguments(arguments);
            return fragment;
        } else if (EventFragment.class.getSimpleName().equals(tag)) {
            EventFragment fragment = new EventFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        // Unmatched tags, including the notice tag itself, fall through to NoticeFragment.
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_URL, url);
        // fragmentName is not saved; readArguments rebuilds it from mType.
        outState.putInt(KEY_TYPE, mType);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_notice";
    }
}

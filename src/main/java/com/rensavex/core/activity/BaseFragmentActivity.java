/*
 * Base for screens that host fragments in one container. onCreate calls the subclass hooks in a
 * fixed order: layout, readArguments, initViews, initFragments, initData. Fragments are looked up
 * by tag through fragmentCache, reusing those the FragmentManager restored and creating others
 * with createFragment, and shown through FragmentSwitcher. stateSaved blocks switches between
 * onSaveInstanceState and the next onResume, and the current fragment's tag is saved so a
 * recreated screen reopens it.
 */
package com.rensavex.core.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.FragmentHost;
import com.rensavex.core.fragment.FragmentSwitcher;
import com.rensavex.core.fragment.FragmentNavigator;
import com.rensavex.core.util.StringUtil;

import java.util.LinkedHashMap;

	/**
	 * activity父类(用于承载fragment)
	 * <p>
	 * 1.套用层级结构<br/>
	 * 2.提供fragment转换方法<br/>
	 */
public abstract class BaseFragmentActivity extends BaseActivity
		implements FragmentHost, FragmentNavigator {
	
	/** 当前fragment */
	protected BaseFragment currentFragment;
	
	/** fragment缓冲池_key:fragment的tag标记_value:fragment对象 */
	protected LinkedHashMap<String, BaseFragment> fragmentCache;
	
	/** fragment转换器 */
	protected FragmentSwitcher fragmentSwitcher;
	
	/** 当前状态是否是保存过的.默认是false */
	private boolean stateSaved;
	
	/** 定义缓存的识别key */
	private static final String FRAGMENT_KEY = "current_fragment";
	
	/**
	 * 初始化activity和fragment
	 *
	 * @param savedInstanceState 保存后的intent对象
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/** 加载布局文件 */
		setContentView(getLayoutId(getLayoutResName()));
		
		/** 读取数据 */
		readArguments(savedInstanceState);
		
		/** 初始化组件id */
		initViews();
		
		/** 初始化fragment */
		initFragments(savedInstanceState);
		
		/** 初始化基础数据 */
		initData();
	}

    /**
     * 初始化fragment<br>
     * 1.读取缓存的fragment标记<br>
     * 2.如果该标记为空，取默认标记<br>
     * 3.找不到fragment时不做转换<br>
     * @param savedInstanceState Bundle
     */
    protected void initFragments(Bundle savedInstanceState) {
        // The switcher is built here, so switchTo and setCurrentFragment need initFragments to
        // have run.
        fragmentSwitcher = new FragmentSwitcher(this);
        BaseFragment showFragment;

        if (savedInstanceState != null) {
            String fragKeyName = savedInstanceState.getString(FRAGMENT_KEY);
            // After recreation the saved tag is looked up in the FragmentManager; if nothing is
            // found the default tag is used instead.
            currentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(fragKeyName);
            showFragment = currentFragment == null
                    ? findFragment(getDefaultFragmentTag())
                    : currentFragment;
        } else {
            showFragment = findFragment(getDefaultFragmentTag());
        }

        // A null result, for example from an empty default tag, leaves the container empty.
        if (showFragment == null) {
            return;
        }

        // The first fragment is shown without replacing and is added to the back stack.
        switchTo(showFragment, false, true);
    }

	/**
	 * 利用缓存组件找到对应key的fragment<br>
	 * @param fragmentTag 目标fragment的标记
	 * @return 对应的fragment，标记为空时返回null
	 */
    @Override
    public BaseFragment findFragment(String fragmentTag) {
        // The cache is created on first lookup.
        if (fragmentCache == null) {
            fragmentCache = new LinkedHashMap<>();
        }
        if (StringUtil.isEmpty(fragmentTag)) {
            return null;
        }
        // The first call with a tag either reuses the fragment the FragmentManager restored under
        // it or builds one with createFragment; later calls return that same instance.
        if (fragmentCache.get(fragmentTag) == null) {
			/* 从fragment层级中获取被恢复的fragment,如果获取的fragment是空，自己生成 */
            Fragment savedFragment = getFragmentManager().findFragmentByTag(fragmentTag);
            BaseFragment resolveFragment = savedFragment != null
                    ? (BaseFragment) savedFragment
                    : createFragment(fragmentTag);

            fragmentCache.put(fragmentTag, resolveFragment);
        }
        return fragmentCache.get(fragmentTag);
    }

	/**
	 * 设置当前fragment
	 *
	 * @param fragment 目标fragment
	 */
	@Override
	public void setCurrentFragment(BaseFragment fragment) {
		currentFragment = fragment;
		// Kept in step with the switcher so both agree on the shown fragment.
		fragmentSwitcher.setCurrentFragment(fragment);
	}

    /**
     * 转换fragment
     * @param fragment    目标fragment
     */
    @Override
    public void switchTo(BaseFragment fragment, boolean replace, boolean addToBackStack) {
        // Android refuses fragment transactions after state is saved, so switches are dropped
        // until onResume clears the flag.
        if (stateSaved) {
            return;
        }

        /* 提取转换要的参数,并且发起转换方法 */
        int containerId = getViewId(getContainerId());

        // The fragment's own tag names the transaction, the same tag onSaveInstanceState stores.
        String currentTag = fragment.getFragmentTag();

        fragmentSwitcher.switchFragment(fragment, containerId, currentTag, replace, addToBackStack);
    }

	/** 返回时监听(第一时间判断要不要走自定义流程) */
	@Override
	public void onBackPressed() {
		// The current fragment decides first; only when it declines does the default back handling
		// run.
		if (currentFragment.shouldInterceptBack()) {
			currentFragment.handleBackPressed();
			return;
		}
		superBackPressed();
	}

	/** 自定义流程走后 */
	protected void superBackPressed() {
		// Lets subclasses reach the platform back behaviour after their own handling.
		super.onBackPressed();
	}

	/** 保存当前activity状态 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// With no current fragment no tag is saved, and initFragments later falls back to the
		// default.
		if (currentFragment != null) {
			outState.putString(FRAGMENT_KEY, currentFragment.getFragmentTag());
		}
		stateSaved = true;
		super.onSaveInstanceState(outState);
	}

	/** 重置当前状态 */
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared after super.onResume, so subclasses that switch fragments in onResume must call
		// super first.
		stateSaved = false;
	}

    /**
     * 获取默认fragment标记
     * @return 标记
     */
    protected abstract String getDefaultFragmentTag();

    /**
     * 获取容器的id标记
     * @return 标记
     */
    protected abstract String getContainerId();
	
	/**
	 * 读取数据
	 * @param savedInstanceState 存档
	 */
	protected abstract void readArguments(Bundle savedInstanceState);

    /**
     * 获取布局文件
     * @return 布局文件
     */
    protected abstract String getLayoutResName();

	/** 初始化组件 */
	protected abstract void initViews();
	
	/** 初始化基础数据 */
	protected abstract void initData();
	
	/**
	 * 创建fragment
	 * @param tag 标记
	 * @return 创建好的fragment
     */
	protected abstract BaseFragment createFragment(String tag);
}

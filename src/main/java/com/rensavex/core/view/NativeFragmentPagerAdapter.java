/*
 * A PagerAdapter for framework Fragment pages that batches their add, attach and detach steps into
 * one FragmentTransaction per ViewPager update. The pager calls startUpdate, then instantiateItem
 * and destroyItem, setPrimaryItem, and finishUpdate; currentTransaction is opened on demand and
 * committed in finishUpdate. Fragments are tagged by container id and item id, so a page that
 * comes back is reattached rather than created again. Subclasses supply createFragment and the
 * page count. saveState returns null, so the adapter stores no state of its own.
 */
package com.rensavex.core.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class NativeFragmentPagerAdapter extends PagerAdapter {//用于viewpager和fragment实现
    /**
     * Tags are unique per container and item id. For example, container 2131 and item 3 give
     * "android:switcher:2131:3".
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimaryItem = null;
    public NativeFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }//初始化

    public abstract Fragment createFragment(int position);//抽象方法
    /**
     * The default id is the position, so a fragment's tag follows its slot. Override this when
     * pages can move so each tag follows its content.
     */
    public long getItemId(int position) {//id
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {//开始更新
        // The container id forms part of each tag and is the add target, so a container without an
        // id cannot be used.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//添加fragment到transatcion里
        // Every add, attach and detach before finishUpdate goes into this one shared transaction.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }//开启事务

        final long itemId = getItemId(position);
        String tag = makeFragmentTag(container.getId(), itemId);// Do we already have this fragment?
        Fragment fragment = fragmentManager.findFragmentByTag(tag);//根据tag得到fragment
        // A fragment found by tag was detached earlier and is reattached, keeping its instance
        // state.
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {//fragment为空
            fragment = createFragment(position);//实例化fragment对象
            currentTransaction.add(container.getId(), fragment,makeFragmentTag(container.getId(), itemId));//新建存储fragment
        }
        // Pages start with menu and user-visible hint off; setPrimaryItem turns them on for the
        // page on screen only.
        if (fragment != currentPrimaryItem) {//非当前主条目，隐藏之
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//移除fragment
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }//开启事务

        // Detach, unlike remove, keeps the fragment in the FragmentManager under its tag, so
        // instantiateItem can find it again.
        currentTransaction.detach((Fragment) object);//移除fragment
    }

    @Override
    @SuppressWarnings({"ReferenceEquality"})
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Switches menu visibility and the user-visible hint from the old primary page to the new
        // one. Reporting the same fragment again changes nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }

            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // API 24 and later commit synchronously; older versions commit and then run the
            // pending transactions. In both cases fragment views exist before the pager checks
            // isViewFromObject. The AllowingStateLoss variants do not throw when the commit comes
            // after state is saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentTransaction.commitNowAllowingStateLoss();//用于提交事务
                currentTransaction=null;
            } else {
                currentTransaction.commitAllowingStateLoss();
                currentTransaction = null;
                fragmentManager.executePendingTransactions();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {//判断view是否属于该fragment
        // A page matches its view only when the fragment's current view is that exact view object.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}

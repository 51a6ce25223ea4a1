package com.rensavex.core.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.rensavex.core.util.Logger;

/**
 * Tracks the fragment last shown in one activity so that switching can hide it rather than destroy
 * it.
 */
public class FragmentSwitcher {
    private static final String TAG = Logger.makeTag("CwFragmentManager");
    private BaseFragment currentFragment;
    private Activity activity;

    public FragmentSwitcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null activity or null fragment makes this a no-op. When replace is true the previous
     * fragment is removed. Otherwise it is hidden and the target is added once, then only shown on
     * later switches.
     */
    public void switchFragment(BaseFragment fragment, int containerId, String tag, boolean replace, boolean addToBackStack) {
        if (activity == null || fragment == null) {
            return;
        }

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(containerId, fragment, tag);
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(fragment);
            }
        }

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        // commit() is asynchronous and throws if the activity has already saved its state.
        transaction.commit();
        // Updated as soon as the commit is queued; after a back-stack pop the host sets the
        // fragment shown again through setCurrentFragment.
        currentFragment = fragment;
    }

    /** The fragment now on screen, e.g. the one a back-stack pop showed again. */
    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }
}

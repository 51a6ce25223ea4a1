/*
 * Contract for finding fragments by tag and switching between them.
 */
package com.rensavex.core.fragment;

public interface FragmentNavigator {

    BaseFragment findFragment(String tag);

    void switchTo(BaseFragment fragment, boolean replace, boolean addToBackStack);
}

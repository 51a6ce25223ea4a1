package com.rensavex.core.fragment;

/**
 * The activity that shows fragments; a fragment tells it when it becomes the one on screen.
 */
public interface FragmentHost {

    /**
     * Called by BaseFragment when a fragment resumes while visible or becomes un-hidden.
     */
    void setCurrentFragment(BaseFragment fragment);
}

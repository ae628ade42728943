package net.zenrabex.framework.utils;

/**
 * Implemented by the main pager's pages: told when their page is shown or left.
 */
public interface FragmentLifecycle {

    void onResumeFragment();

    void onPauseFragment();
}

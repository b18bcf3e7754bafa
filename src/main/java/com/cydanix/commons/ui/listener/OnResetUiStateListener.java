/*
 * TabbedPagerFragment calls onResetUi on reselection when the page's view exists.
 */
package com.cydanix.commons.ui.listener;

/**
 * A screen that returns to its initial state, e.g. scrolls to the top, when its tab is selected
 * again.
 */
public interface OnResetUiStateListener {

    void onResetUi();
}

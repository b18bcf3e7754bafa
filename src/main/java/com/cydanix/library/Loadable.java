/*
 * Contract for a child screen that reports through an OnLoadedCallback once its data is shown.
 */
package com.cydanix.library;

/**
 * A child screen whose parent waits until it has shown its data.
 */
public interface Loadable {

    /**
     * Marks the screen as loaded and tells the callback, when there is one.
     */
    void onFragmentLoaded(OnLoadedCallback callback);

    boolean isLoaded();
}

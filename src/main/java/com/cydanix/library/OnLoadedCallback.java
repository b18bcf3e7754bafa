/*
 * Callback that receives the fragment that has finished loading.
 */
package com.cydanix.library;

import android.support.v4.app.Fragment;

/**
 * Implemented by a parent fragment that wants to know when each of its Loadable children has
 * loaded.
 */
public interface OnLoadedCallback {

    void onLoaded(Fragment fragment);
}

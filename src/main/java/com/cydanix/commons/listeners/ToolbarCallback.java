/*
 * Fragments get the activity's toolbar through this interface rather than through the concrete
 * activity.
 */
package com.cydanix.commons.listeners;

import android.support.v7.widget.Toolbar;

/**
 * Implemented by activities that give their fragments access to the toolbar.
 */
public interface ToolbarCallback {

    Toolbar getToolbar();
}

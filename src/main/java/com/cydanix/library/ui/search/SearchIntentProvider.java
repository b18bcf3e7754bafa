/*
 * A single-method hook that the app binds and SearchMenuActivity has injected; the intent it
 * returns must not be null.
 */
package com.cydanix.library.ui.search;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the intent of the app's search screen, which the library's screens open from their
 * search menu item without knowing the app.
 */
public interface SearchIntentProvider {

    @NotNull
    Intent getSearchIntent();
}

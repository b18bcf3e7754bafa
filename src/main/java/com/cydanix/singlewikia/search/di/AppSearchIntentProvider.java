/*
 * Supplies the intent the library's SearchIntentProvider asks for, built with the context given at
 * construction and naming SearchActivity explicitly, so no intent resolution is involved.
 */
package com.cydanix.singlewikia.search.di;

import android.content.Context;
import android.content.Intent;

import com.cydanix.library.ui.search.SearchIntentProvider;
import com.cydanix.singlewikia.search.SearchActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Points the library's search menu at the app's search screen.
 */
public class AppSearchIntentProvider implements SearchIntentProvider {
    /**
     * Used only as the package context of the explicit intent; it is kept for the provider's whole
     * life.
     */
    private final Context context;

    public AppSearchIntentProvider(Context context) {
        this.context = context;
    }

    /**
     * The intent is started from the screen whose menu was tapped, so the application context
     * it is built with needs no new-task flag.
     */
    @NotNull
    @Override
    public Intent getSearchIntent() {
        return new Intent(context, SearchActivity.class);
    }
}

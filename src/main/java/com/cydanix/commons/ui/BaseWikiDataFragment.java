/*
 * Base fragment that runs an injection hook at the start of onCreate and reads its WikiData back
 * from its argument bundle. Whoever builds the fragment must store the object under the same key.
 */
package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cydanix.commons.model.WikiData;

/**
 * Fragment about one wiki, which it finds in its arguments under "wikiData". Fragments that get
 * their members injected do it in {@link #onCreateComponent()}.
 */
public abstract class BaseWikiDataFragment extends Fragment {

    private static final String KEY_WIKI_DATA = "wikiData";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateComponent();
    }

    /**
     * Hook for fragments that inject their members; runs in onCreate, so injected members are
     * there from onCreate of the subclass on.
     */
    protected void onCreateComponent() {
        // no injection by default
    }

    @Nullable
    protected WikiData getWikiData() {
        final Bundle arguments = getArguments();
        // Null when there are no arguments or no entry under the key; a value of another type
        // fails the cast.
        return arguments != null ? (WikiData) arguments.getSerializable(KEY_WIKI_DATA) : null;
    }
}

/*
 * Contract for one row kind: matches tests an item, and createViewHolder builds its holder from
 * the parent and an inflater.
 */
package com.cydanix.commons.recycler.universal;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Knows one kind of row of a list of {@link ItemWrapper}s: which wrapped items it shows and how
 * to build their holder.
 */
public interface ViewHolderManager {

    boolean matches(Object data);

    BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);
}

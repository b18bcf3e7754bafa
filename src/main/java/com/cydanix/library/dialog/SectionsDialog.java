/*
 * Copies the sections, then on each show builds a plain item list of their names in the same
 * order. The tapped index therefore maps straight back to the section whose id goes to the
 * listener, and Cancel only closes the dialog.
 */
package com.cydanix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Section;
import com.cydanix.library.R;

import java.util.List;

/**
 * The article's table of contents; choosing a section tells the listener, which scrolls the page
 * to it.
 */
public class SectionsDialog {

    /**
     * Told of the section chosen, by its id in the page.
     */
    public interface SectionsListener {

        void onSectionSelected(String sectionId);
    }

    private final Context context;
    private final List<Section> sections;
    private final SectionsListener sectionsListener;

    public SectionsDialog(Context context, List<Section> sections, SectionsListener sectionsListener) {
        this.context = context;
        // The copy keeps names and tap indices aligned even if the caller's list changes
        // afterwards.
        this.sections = ImmutableList.copyOf(sections);
        this.sectionsListener = sectionsListener;
    }

    public void show() {
        // The names array matches the sections index for index, and an empty list gives a dialog
        // with no items.
        final String[] names = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            names[i] = sections.get(i).getName();
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.sections)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sectionsListener.onSectionSelected(sections.get(which).getId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

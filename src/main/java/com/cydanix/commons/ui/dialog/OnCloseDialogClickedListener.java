/*
 * Callback for a dialog fragment whose close button or back was pressed.
 */
package com.cydanix.commons.ui.dialog;

/**
 * A fragment shown as a dialog that closes itself when its close button, or back, is pressed.
 */
public interface OnCloseDialogClickedListener {

    void onCloseDialogClicked();
}

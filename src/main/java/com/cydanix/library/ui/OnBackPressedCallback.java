package com.cydanix.library.ui;

/**
 * A fragment that wants the back key before its activity does.
 */
public interface OnBackPressedCallback {

    /**
     * @return true when the fragment used the back press itself, so the activity does nothing
     */
    boolean handleOnBackPressed();
}

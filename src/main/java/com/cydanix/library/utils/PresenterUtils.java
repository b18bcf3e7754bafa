/*
 * One null-check helper for presenters that drop their references when they are unregistered.
 */
package com.cydanix.library.utils;

/**
 * Helpers for presenters that drop their view and collaborators when unregistered.
 */
public final class PresenterUtils {

    private PresenterUtils() {
    }

    /**
     * True when any of the given references is null, that is when the presenter has no view (or
     * collaborator) to talk to.
     */
    public static boolean isUnregistered(Object... references) {
        // The first null ends the scan; no arguments at all give false, since nothing is missing.
        for (Object reference : references) {
            if (reference == null) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Base type of every navigation entry. Drawer and bottom-bar code can call these methods without
 * knowing the concrete module.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * An entry of the app's navigation (drawer or bottom bar): how it shows, what a tap on it does and
 * how the tap is tracked. Its icon is a bundled drawable unless a module says it has one at a URL.
 */
public abstract class ApplicationModule {

    /**
     * Null when the entry has no bundled icon; a URL icon may stand in then.
     */
    @Nullable
    public abstract Drawable getIconDrawable(Context context);

    /**
     * The text shown on the entry.
     */
    public abstract String getDisplayTitle(Context context);

    /**
     * Runs when the entry is tapped; a module may open nothing, for example when what it needs is
     * missing.
     */
    public abstract void performAction(FragmentActivity activity);

    /**
     * True puts the entry in the drawer; false keeps it for the bottom bar.
     */
    public abstract boolean isDrawerModule();

    /**
     * Event name that goes with the params from getTrackingParams.
     */
    public abstract String getTrackingName();

    /**
     * The argument is the tracking context string, not an Android Context.
     */
    public abstract Map<String, String> getTrackingParams(String context);

    /**
     * Subclasses that override this must also return a URL from getUrlIcon, which is null by
     * default.
     */
    public boolean hasUrlIcon() {
        return false;
    }

    @Nullable
    public String getUrlIcon() {
        return null;
    }

    /**
     * False by default.
     */
    public boolean hasUrlIconMask() {
        return false;
    }
}

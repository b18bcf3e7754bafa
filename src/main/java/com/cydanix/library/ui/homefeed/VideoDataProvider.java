/*
 * A single yes-or-no check per provider name; implementations must accept null.
 */
package com.cydanix.library.ui.homefeed;

import org.jetbrains.annotations.Nullable;

/**
 * Tells which video providers the app plays itself; videos of the others open as web pages.
 */
public interface VideoDataProvider {

    boolean isProviderSupported(@Nullable String provider);
}

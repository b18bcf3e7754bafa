/*
 * Hands the provider check for the video feed straight to VideoHandler, and passes a null provider
 * through as it is.
 */
package com.cydanix.singlewikia.ui.homefeed;

import com.cydanix.commons.video.VideoHandler;
import com.cydanix.library.ui.homefeed.VideoDataProvider;

import org.jetbrains.annotations.Nullable;

public class DefaultVideoDataProvider implements VideoDataProvider {
    @Override
    public boolean isProviderSupported(@Nullable String provider) {
        return VideoHandler.isProviderSupported(provider);
    }
}

package com.cydanix.singlewikia.ui.homefeed;

import com.google.common.base.Preconditions;
import com.cydanix.commons.ads.AdsProvider;
import com.cydanix.library.ui.homefeed.AdStrategy;

public class FeedAdStrategy extends AdStrategy {

    private final int startPosition;
    private final int frequency;
    private final AdsProvider adsProvider;

    public FeedAdStrategy(int startPosition, int frequency, AdsProvider adsProvider) {
        // checkState throws IllegalStateException. A frequency above zero also keeps the modulo
        // below from dividing by zero.
        Preconditions.checkState(startPosition >= 0);
        Preconditions.checkState(frequency > 0);
        this.startPosition = startPosition;
        this.frequency = frequency;
        this.adsProvider = adsProvider;
    }

    @Override
    public boolean isAdPosition(int position) {
        // Show an ad if the position is equal to the startPosition or
        // if the difference between the current and previous ad positions
        // is equal to the ad frequency parameter.
        if (!adsProvider.isAdLoaded() || position < startPosition) {
            // No ad slots exist until an ad has loaded.
            return false;
        }

        final boolean isAdPosition;
        if (position == startPosition) {
            isAdPosition = true;
        } else {
            // With startPosition 2 and frequency 5, ads go at 2, 7, 12 and so on.
            isAdPosition = (position - startPosition) % frequency == 0;
        }

        return isAdPosition;
    }
}

package com.cydanix.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import com.google.common.base.Strings;
import com.cydanix.commons.utils.PackageManagerUtils;
import com.cydanix.commons.utils.TabletUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.Nullable;

/**
 * Small helpers of the library's screens.
 */
public final class Utils {

    private static final String LIBRARY_VERSION_NAME = "2.9";
    /**
     * The registration services take the birth date as e.g. "1990-12-31".
     */
    private static final String REGISTRATION_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Formats of the services' timestamps, tried in order: ISO 8601 with and without
     * milliseconds, then the MediaWiki database form (UTC).
     */
    private static final String[] DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyyMMddHHmmss"
    };
    private static final long THOUSAND = 1000L;
    private static final long MILLION = 1000000L;
    private static final long BILLION = 1000000000L;

    private Utils() {
    }

    public static String getLibraryVersionName() {
        return LIBRARY_VERSION_NAME;
    }

    /**
     * Shortens large counts for stats: 999 stays "999", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public static String humanizeNumber(int number) {
        final long absolute = Math.abs((long) number);
        if (absolute < THOUSAND) {
            return String.valueOf(number);
        }
        final long unit;
        final String suffix;
        if (absolute < MILLION) {
            unit = THOUSAND;
            suffix = "K";
        } else if (absolute < BILLION) {
            unit = MILLION;
            suffix = "M";
        } else {
            unit = BILLION;
            suffix = "B";
        }
        // One decimal, rounded down so that 999999 does not read as "1000K".
        final long tenths = (long) number * 10 / unit;
        final String value = tenths % 10 == 0
                ? String.valueOf(tenths / 10)
                : String.format(Locale.US, "%d.%d", tenths / 10, Math.abs(tenths % 10));
        return value + suffix;
    }

    public static String getRegistrationFormattedDateFrom(Calendar calendar) {
        final SimpleDateFormat format = new SimpleDateFormat(REGISTRATION_DATE_FORMAT, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * The time of a service timestamp (see DATE_FORMATS, or seconds since the epoch); null when it
     * is empty or in none of those forms.
     */
    @Nullable
    public static Date parseDate(@Nullable String timestamp) {
        if (Strings.isNullOrEmpty(timestamp)) {
            return null;
        }
        if (timestamp.matches("\\d{1,12}")) {
            return new Date(Long.parseLong(timestamp) * 1000L);
        }
        for (String pattern : DATE_FORMATS) {
            try {
                final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                format.setLenient(false);
                return format.parse(timestamp);
            } catch (ParseException | IllegalArgumentException e) {
                // not this format, or a pattern that the platform lacks; try the next one
            }
        }
        return null;
    }

    /**
     * The height of the theme's action bar, which the toolbars use too; 0 when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        final TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * True when some app (a browser) can open a web page.
     */
    public static boolean isDeviceSupportsWebIntent(Context context) {
        return PackageManagerUtils.isIntentAvailable(context, new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
    }

    /**
     * The orientation that the log-in screens ask for: phones stay in portrait, tablets follow the
     * device.
     */
    public static int getOrientation(Context context) {
        return TabletUtils.isInTabletMode(context)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * True while the fragment is attached to an activity that is not finishing, so that a late
     * callback may still touch its views and activity.
     */
    public static boolean isFragmentAdded(@Nullable Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null
                && !fragment.getActivity().isFinishing();
    }
}

/*
 * Notices when the app starts offering the user's language and schedules a notification about it
 * for one day later. The languages offered are kept in a private preferences file. Callers should
 * check isUserLanguageAdded before calling refreshCurrentData, because refreshing stores the new
 * language and the check then returns false.
 */
package com.cydanix.singlewikia.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import com.cydanix.singlewikia.config.WikiPreferences;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Tells the user, a day later, that the app has come out in their language. It remembers the
 * languages the app offered at the last launch, so a language counts as added only on the launch
 * that first offers it.
 */
public class LanguageNotificationScheduler {

    /**
     * Private preferences file that holds only the known-languages set.
     */
    private static final String SHARED_PREFS_NAME = "language_notification";
    private static final String KEY_LANGUAGES = "languages";
    /**
     * Apart from the local notifications' ids 1 to 6.
     */
    private static final int LANGUAGE_NOTIFICATION_ID = 100;
    /**
     * One day: 86,400,000 ms.
     */
    private static final long DELAY_MS = TimeUnit.DAYS.toMillis(1);

    private final SharedPreferences preferences;
    private final WikiPreferences wikiPreferences;
    private final NotificationProvider notificationProvider;
    private final AlarmScheduler alarmScheduler;
    private final PendingIntentFactory pendingIntentFactory;

    public LanguageNotificationScheduler(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        wikiPreferences = new WikiPreferences(context);
        notificationProvider = new NotificationProvider(context);
        alarmScheduler = new AlarmScheduler(context);
        pendingIntentFactory = new PendingIntentFactory(context);
    }

    /**
     * True when the app offers the language now but did not at the last launch. On the first
     * launch nothing is remembered yet, so nothing counts as added.
     */
    public boolean isUserLanguageAdded(String language) {
        // Null means nothing has been stored yet.
        Set<String> known = preferences.getStringSet(KEY_LANGUAGES, null);
        // For example, with stored {en, de} and offered {en, de, pl}, "pl" gives true; "fr" gives
        // false because it isn't offered.
        return known != null && !known.contains(language) && wikiPreferences.getLanguages().contains(language);
    }

    public void setNotificationForLanguage(String language) {
        // The display name follows the device's default locale; "pl" shows as "Polish" on an
        // English device.
        Notification notification = notificationProvider.getLanguageNotification(
                new Locale(language).getDisplayLanguage());
        PendingIntent pendingIntent =
                pendingIntentFactory.createLanguageNotificationPendingIntent(LANGUAGE_NOTIFICATION_ID, notification);
        // Any alarm already set for a matching intent is cleared before the new one is set.
        alarmScheduler.cancel(pendingIntent);
        // Wall-clock time, to match the RTC_WAKEUP type that AlarmScheduler uses.
        alarmScheduler.setAlarm(System.currentTimeMillis() + DELAY_MS, pendingIntent);
    }

    /**
     * Remembers the languages the app offers now.
     */
    public void refreshCurrentData() {
        // Stores a fresh copy of the offered languages; SharedPreferences string sets shouldn't be
        // changed once handed over.
        preferences.edit()
                .putStringSet(KEY_LANGUAGES, new HashSet<>(wikiPreferences.getLanguages()))
                .apply();
    }
}

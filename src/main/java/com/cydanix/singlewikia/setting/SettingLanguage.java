/*
 * Settings row that offers the configured languages in a single-choice dialog. On a pick different
 * from the current one, it switches the app to the matching configured wiki, clears that wiki's
 * cached random articles and restarts from a fresh task. The language codes come from
 * WikiPreferences and the wikis from ConfigHandler, matched by language code.
 */
package com.cydanix.singlewikia.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHandler;
import com.cydanix.singlewikia.ui.SettingsActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick the language of the wiki among those the configuration offers. Each language
 * is a wiki of its own, so picking one makes its wiki the app's wiki: the sessions are started
 * anew for it and the app starts again from the splash screen, which loads that wiki.
 */
public class SettingLanguage extends BaseSetting {

    public SettingLanguage(String title) {
        super(title);
    }

    @Override
    public void performAction(final SettingsActivity settingsActivity) {
        final WikiPreferences wikiPreferences = new WikiPreferences(settingsActivity);
        // Copied into a list so positions in the dialog map to codes by index.
        final List<String> langCodes = new ArrayList<>(wikiPreferences.getLanguages());
        final String currentLangCode = wikiPreferences.getWikiData().getLangCode();

        final String[] languageNames = new String[langCodes.size()];
        for (int i = 0; i < langCodes.size(); i++) {
            final Locale locale = new Locale(langCodes.get(i));
            // Each name is shown in its own language; for example, "de" gives "Deutsch".
            languageNames[i] = locale.getDisplayLanguage(locale);
        }

        new AlertDialog.Builder(settingsActivity)
                .setTitle(getTitle())
                .setSingleChoiceItems(languageNames, langCodes.indexOf(currentLangCode),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes on any pick, and picking the current language
                                // does nothing more.
                                dialog.dismiss();
                                final String langCode = langCodes.get(which);
                                if (!langCode.equals(currentLangCode)) {
                                    changeLanguage(settingsActivity, wikiPreferences, langCode);
                                }
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void changeLanguage(SettingsActivity settingsActivity, WikiPreferences wikiPreferences, String langCode) {
        // The first configured wiki with a matching code wins; with no match nothing is saved or
        // restarted.
        for (WikiData wikiData : ConfigHandler.get(settingsActivity).getAvailableWikiData()) {
            if (langCode.equals(wikiData.getLangCode())) {
                // Saved before the restart, so the splash screen started below loads the chosen
                // wiki.
                wikiPreferences.saveWikiData(wikiData);
                TrackerUtil.languageChanged(langCode);
                // Random articles are cached per wiki.
                RemoveRandomCaches.removeCacheInBackground(settingsActivity);
                SingleWikiaApplication.get(settingsActivity).refreshScopes();

                final Intent intent = new Intent(settingsActivity, SplashActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                settingsActivity.startActivity(intent);
                settingsActivity.finish();
                // Stops after the first match so at most one restart is started.
                return;
            }
        }
    }
}

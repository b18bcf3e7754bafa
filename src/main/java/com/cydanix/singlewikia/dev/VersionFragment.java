/*
 * Developer screen that shows the app and library versions and offers debug actions. It can clear
 * caches and the default shared preferences, and toggle service production mode in both WikiaApi
 * and DebugPreferences. It can also fetch debug or production config through ConfigUpdater and
 * overwrite the saved GeoIp country. All controls are wired in onCreateView. A local broadcast
 * receiver is registered only between onResume and onPause, so a config-refresh broadcast shows a
 * toast only while the screen is resumed.
 */
package com.cydanix.singlewikia.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.GeoIp;
import com.cydanix.library.task.RemoveRandomCaches;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.library.util.Utils;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.module.ConfigUpdater;

public class VersionFragment extends DevelopFragment {
    /**
     * Created in onCreateView; the production-mode switch listener reads and writes it.
     */
    private DebugPreferences debugPreferences;

    /**
     * Registered in onResume and unregistered in onPause. It ignores the intent's contents and
     * only shows a toast.
     */
    private BroadcastReceiver configUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Toast.makeText(getContext(), R.string.config_updated, Toast.LENGTH_SHORT).show();
        }
    };

    public VersionFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_version, container, false);
        final TextView appVersion = (TextView) contentView.findViewById(R.id.app_version);
        final TextView libraryVersion = (TextView) contentView.findViewById(R.id.library_version);
        final Button clearPrefs = (Button) contentView.findViewById(R.id.clear_prefs_data);
        final Switch serviceProductionModeSwitch = (Switch) contentView.findViewById(R.id.service_production_switch);
        // The app version shown here is the build's version name, not read from the package.
        appVersion.setText(getString(R.string.app_version_label, BuildConfig.VERSION_NAME));
        libraryVersion.setText(getString(R.string.library_version_label, Utils.getLibraryVersionName()));
        clearPrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Starts cache removal, then clears the default shared preferences; apply()
                // updates them in memory at once and writes to disk asynchronously.
                RemoveRandomCaches.removeCacheInBackground(getActivity());
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().apply();
                // If the switch was on, setChecked(false) fires the listener below, which turns
                // production mode off in WikiaApi and writes false through debugPreferences after
                // the clear.
                serviceProductionModeSwitch.setChecked(false);
                toast(R.string.prefs_cleared);
            }
        });

        debugPreferences = new DebugPreferences(getActivity());
        // The initial state is set before the listener is attached, so loading the stored value
        // does not write it back to WikiaApi or debugPreferences.
        serviceProductionModeSwitch.setChecked(debugPreferences.isServiceInProductionMode());
        serviceProductionModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Each toggle updates the live API and the persisted preference together, keeping
                // them in step.
                WikiaApi.get().setServiceProductionMode(isChecked);
                debugPreferences.setServiceProductionMode(isChecked);
            }
        });

        contentView.findViewById(R.id.fetch_debug_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap uses a fresh ConfigUpdater with the current context.
                new ConfigUpdater().fetchDebugConfig(getContext());
            }
        });

        contentView.findViewById(R.id.fetch_production_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new ConfigUpdater().fetchProductionConfig(getContext());
            }
        });

        // Overwrites the saved GeoIp with Japan, country code "jp" and continent code "as".
        contentView.findViewById(R.id.set_japan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setCountryData("Japan", "jp", "as");
                Toast.makeText(getActivity(), "Country set to Japan", Toast.LENGTH_SHORT).show();
            }
        });

        // This "reset" does not clear the stored country; it writes fixed Poland values ("pl",
        // "eu").
        contentView.findViewById(R.id.reset_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setCountryData("Poland", "pl", "eu");
                Toast.makeText(getActivity(), "Country set to Poland", Toast.LENGTH_SHORT).show();
            }
        });

        return contentView;
    }

    /**
     * Builds a GeoIp from the country name, country code and continent code, and saves it through
     * CountryPreferences, replacing whatever was saved before.
     */
    private void setCountryData(final String country, final String countryNameCode, final String continentNameCode) {
        final GeoIp geoIp = new GeoIp(country, countryNameCode, continentNameCode);
        new CountryPreferences(getActivity()).saveGeoIp(geoIp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action string must exactly match the one the config broadcast uses, or the receiver
        // never fires.
        final IntentFilter configUpdatedFilter = new IntentFilter("ACTION_CONFIG_REFRESHED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(configUpdatedReceiver, configUpdatedFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(configUpdatedReceiver);
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    private void toast(final int messageRes) {
        toast(getString(messageRes));
    }

    private void toast(final String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}

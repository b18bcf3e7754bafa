/*
 * Shows the stored tracking settings and the API domain prefix in editable fields, and writes the
 * edited values back when the save button is tapped. onViewCreated loads the stored values into
 * the views and wires the save handler. The private getters parse the fields and fall back to the
 * stored value when a field does not parse. The interval is kept in milliseconds but shown and
 * typed in seconds. onDestroyView drops the view references.
 */
package com.cydanix.singlewikia.dev;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydanix.api.WikiaApi;
import com.cydanix.singlewikia.R;
import com.cydanix.tracker.TrackingPreferences;

public class TrackingFragment extends DevelopFragment {
    private EditText mEventsField;
    private EditText mTimeField;
    private CheckBox mProductionCheckBox;
    private EditText mEnvField;
    /**
     * Created in onViewCreated; the getters read it for their fallback values, so they only work
     * once the view has been created.
     */
    private TrackingPreferences mPreferences;

    public TrackingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tracking, container, false);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPreferences = new TrackingPreferences(getActivity());

        mEventsField = (EditText)view.findViewById(R.id.events_number);
        mTimeField = (EditText)view.findViewById(R.id.interval_time);
        mProductionCheckBox = (CheckBox)view.findViewById(R.id.send_to_production);
        mEnvField = (EditText)view.findViewById(R.id.api_environment);

        mProductionCheckBox.setChecked(mPreferences.isProductionEnabled());
        mEventsField.setText("" + mPreferences.getMinimalEventsNumber());
        // The stored interval is in milliseconds, and integer division truncates it: 90500 ms is
        // shown as 90, so saving without editing writes back 90000.
        long seconds = mPreferences.getIntervalTime() / 1000;
        mTimeField.setText("" + seconds);
        // The environment prefix is not read from mPreferences; it comes from the shared WikiaApi
        // instance.
        mEnvField.setText(WikiaApi.get().getDomainPrefix());

        view.findViewById(R.id.tracking_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minimalEvents = getEventsNumber();
                long intervalTime = getTimeInterval();
                boolean isProductionEnabled = mProductionCheckBox.isChecked();
                String env = getEnvironmentPrefix();

                // The environment is not part of TrackingPreferences, so it is pushed to the API
                // separately.
                mPreferences.setPreferences(minimalEvents, intervalTime, isProductionEnabled);
                WikiaApi.get().setDomainPrefix(env);

                // close activity
                getActivity().finish();
            }
        });
    }

    /**
     * Returns the parsed field. If the text is empty or not an int, such as "abc" or "3000000000",
     * it returns the currently stored value. A negative number is returned as typed.
     */
    private int getEventsNumber() {
        int minimalEvents = mPreferences.getMinimalEventsNumber();

        try {
            minimalEvents = Integer.parseInt(mEventsField.getText().toString());
        } catch (NumberFormatException e) {
            // remain default value
        }

        return minimalEvents;
    }

    /**
     * Converts seconds to milliseconds, so "30" gives 30000. If the text is empty or not a number,
     * it returns the stored value, which is already in milliseconds.
     */
    private long getTimeInterval() {
        long intervalTime = mPreferences.getIntervalTime();

        try {
            long seconds = Long.parseLong(mTimeField.getText().toString());
            intervalTime = seconds * 1000;
        } catch (NumberFormatException e) {
            // remain default value
        }

        return intervalTime;
    }

    /**
     * No parsing or fallback: an empty field is passed on as is.
     */
    private String getEnvironmentPrefix() {
        return mEnvField.getText().toString();
    }

    @Override
    public void onDestroyView() {
        // The view fields are nulled so the fragment does not keep the destroyed view hierarchy.
        // mPreferences is kept.
        mEventsField = null;
        mTimeField = null;
        mEnvField = null;
        mProductionCheckBox = null;
        super.onDestroyView();
    }
}

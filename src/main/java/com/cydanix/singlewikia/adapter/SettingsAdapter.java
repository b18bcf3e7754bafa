/*
 * RecyclerView adapter that shows BaseSetting items, each as a plain title row or as a title row
 * with a switch. canBeToggled decides each item's view type. onCreateViewHolder and
 * onBindViewHolder use that same type to choose the layout and holder class, which keeps the casts
 * valid. Toggle rows read their state from the setting and report the user's changes back to it.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydanix.commons.recycler.BaseRecyclerAdapter;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.setting.BaseSetting;

public class SettingsAdapter extends BaseRecyclerAdapter<BaseSetting, RecyclerView.ViewHolder> {

    private static final int VIEW_SIMPLE = 0;
    private static final int VIEW_WITH_TOGGLE = 1;

    public SettingsAdapter(final Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_SIMPLE) {
            // mInflater is inherited from BaseRecyclerAdapter.
            return new SimpleItemHolder(mInflater.inflate(R.layout.item_settings, parent, false));
        } else {
            return new ToggleItemHolder(mInflater.inflate(R.layout.item_toggle_settings, parent, false));
        }
    }

    @Override
    public int getItemViewType(final int position) {
        final BaseSetting item = getItem(position);
        return item.canBeToggled() ? VIEW_WITH_TOGGLE : VIEW_SIMPLE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is derived from the item again, and it matches what onCreateViewHolder
        // received, so the cast fits the holder.
        if (getItemViewType(position) == VIEW_SIMPLE) {
            ((SimpleItemHolder) holder).bind(getItem(position));
        } else {
            ((ToggleItemHolder) holder).bind(getItem(position));
        }
    }

    /**
     * Holds the title TextView, found by android.R.id.text1, which both layouts must provide.
     */
    public static class SimpleItemHolder extends RecyclerView.ViewHolder {

        protected TextView title;

        public SimpleItemHolder(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
        }

        protected void bind(final BaseSetting item) {
            title.setText(item.getTitle());
        }
    }

    public static class ToggleItemHolder extends SimpleItemHolder {

        private SwitchCompat settingSwitch;

        public ToggleItemHolder(final View itemView) {
            super(itemView);
            settingSwitch = (SwitchCompat) itemView.findViewById(R.id.setting_switch);
        }

        @Override
        protected void bind(final BaseSetting item) {
            super.bind(item);
            // A recycled holder still carries the previous item's listener. Removing it before
            // setChecked stops the restored state from firing it and writing to the wrong setting.
            settingSwitch.setOnCheckedChangeListener(null);
            settingSwitch.setChecked(item.isToggleEnabled(settingSwitch.getContext()));
            settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // Fires only for changes made after binding, passing the new state to the item
                    // bound here.
                    item.onToggleClicked(buttonView.getContext(), isChecked);
                }
            });
        }

    }
}

/*
 * Shows a single error message in a fragment. The message travels through the fragment arguments:
 * newInstance stores it, onCreate reads it back into a field, and onViewCreated writes it into the
 * layout's text view.
 */
package com.cydanix.singlewikia.ui.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.singlewikia.R;

public class DeepLinkErrorFragment extends Fragment {
    public static final String TAG = DeepLinkErrorFragment.class.getSimpleName();
    private static final String ARG_ERROR_MESSAGE = "error_message";
    private String errorMessage;

    /**
     * Keeping the message in the arguments Bundle, not in a constructor, lets the framework
     * restore it when it recreates the fragment.
     */
    public static DeepLinkErrorFragment newInstance(@NonNull String errorMessage) {
        DeepLinkErrorFragment fragment = new DeepLinkErrorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ERROR_MESSAGE, errorMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onViewCreated, so errorMessage is set by the time the text view is
        // filled. getArguments() is non-null only when the fragment was built through newInstance.
        errorMessage = getArguments().getString(ARG_ERROR_MESSAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment framework.
        return inflater.inflate(R.layout.fragment_deeplink_error, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView errorDescriptionView = (TextView) view.findViewById(R.id.error_message);
        // The text view with id error_message must exist in fragment_deeplink_error.
        errorDescriptionView.setText(errorMessage);
    }
}

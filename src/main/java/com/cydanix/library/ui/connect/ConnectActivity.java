/*
 * Entry activity for log-in: it fixes the orientation, injects the wiki's site id through its own
 * subcomponent, then places one ConnectFragment built with that id. In tablet mode the fragment
 * floats as a dialog; on phones it is added inside the layout's root container.
 */
package com.cydanix.library.ui.connect;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.library.R;
import com.cydanix.library.util.Utils;
import com.cydanix.tracker.TrackableComponent;

import javax.inject.Inject;

/**
 * The log-in entry screen: hosts the connect dialog (Facebook, Google, e-mail sign-up or sign-in)
 * for the current wiki, as a dialog on tablets and full screen on phones. It closes with its
 * dialog.
 */
public class ConnectActivity extends AppCompatActivity implements TrackableComponent {

    /**
     * Filled by onCreateComponent; null before that call.
     */
    @Inject
    @SiteId
    String siteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(Utils.getOrientation(this));
        super.onCreate(savedInstanceState);
        // Injection has to come before the fragment is built below, since the fragment reads
        // siteId; done later, it would get null.
        onCreateComponent();
        setContentView(R.layout.activity_dialog_fragment);

        // After recreation the fragment manager has restored the dialog already.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(ConnectFragment.TAG) == null) {
            final ConnectFragment connectFragment = ConnectFragment.newInstance(siteId);
            if (TabletUtils.isInTabletMode(this)) {
                // show() adds the fragment under the same tag, so the lookup above also finds it
                // in dialog form.
                connectFragment.show(fragmentManager, ConnectFragment.TAG);
            } else {
                fragmentManager.beginTransaction()
                        .add(R.id.dialog_fragment_root_container, connectFragment, ConnectFragment.TAG)
                        .commit();
            }
        }
    }

    /**
     * Throws ClassCastException if the application does not implement SubcomponentBuilders or the
     * builder registered for this class does not build a ConnectActivityComponent.
     */
    private void onCreateComponent() {
        ((ConnectActivityComponent) ((SubcomponentBuilders) getApplication())
                .getActivityComponentBuilder(ConnectActivity.class)
                .module(new ConnectActivityComponent.ConnectActivityModule(this))
                .build())
                .injectMembers(this);
    }

    @Override
    public String getTrackingName() {
        // A literal, so renaming the class leaves the name the trackers see unchanged.
        return "ConnectActivity";
    }
}

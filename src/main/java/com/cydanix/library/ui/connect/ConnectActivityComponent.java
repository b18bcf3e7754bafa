/*
 * Dagger subcomponent built once per ConnectActivity. The activity creates the module around
 * itself, hands it to the builder and injects its own fields from the result, which is how its
 * siteId gets set.
 */
package com.cydanix.library.ui.connect;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

import dagger.Subcomponent;

/**
 * Injects the connect screen with the current wiki's site id.
 */
@Subcomponent(modules = {ConnectActivityComponent.ConnectActivityModule.class})
public interface ConnectActivityComponent extends ActivityComponent<ConnectActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<ConnectActivityModule, ConnectActivityComponent> {
    }

    @dagger.Module
    class ConnectActivityModule extends ActivityModule<ConnectActivity> {

        public ConnectActivityModule(ConnectActivity activity) {
            super(activity);
        }
    }
}

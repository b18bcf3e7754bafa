/*
 * Looks up the builder registered for a screen class; the builders come back as raw types, so
 * callers cast them to the concrete builder of their screen.
 */
package com.cydanix.commons.di;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Implemented by the application: screens in the lower layers reach their subcomponent builders
 * through it without knowing the app's component.
 */
public interface SubcomponentBuilders {

    ActivityComponentBuilder getActivityComponentBuilder(Class<? extends Activity> activityClass);

    FragmentComponentBuilder getFragmentComponentBuilder(Class<? extends Fragment> fragmentClass);
}

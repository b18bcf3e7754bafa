package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.MembersInjector;

/**
 * Base of every activity subcomponent: it injects the members of its activity.
 */
public interface ActivityComponent<A extends Activity> extends MembersInjector<A> {
}

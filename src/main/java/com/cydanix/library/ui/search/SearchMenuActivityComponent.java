/*
 * Dagger subcomponent built for a SearchMenuActivity: its module wraps the activity, and the
 * component injects the activity's SearchIntentProvider. SearchMenuActivity.onCreate builds one
 * through the application's builder registry each time the activity is created.
 */
package com.cydanix.library.ui.search;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

import dagger.Subcomponent;

/**
 * Component of the screens with a search menu that have none of their own: it injects the search
 * intent provider.
 */
@Subcomponent(modules = {
        SearchMenuActivityComponent.SearchMenuActivityModule.class
})
public interface SearchMenuActivityComponent extends ActivityComponent<SearchMenuActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<SearchMenuActivityModule, SearchMenuActivityComponent> {
    }

    @dagger.Module
    class SearchMenuActivityModule extends ActivityModule<SearchMenuActivity> {

        public SearchMenuActivityModule(SearchMenuActivity activity) {
            super(activity);
        }
    }
}

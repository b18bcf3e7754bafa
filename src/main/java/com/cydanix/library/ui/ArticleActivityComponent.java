/*
 * Dagger subcomponent for ArticleActivity with ArticleActivityModule as its only module. Its
 * Builder takes that module, constructed with the activity, and yields the component that injects
 * the activity.
 */
package com.cydanix.library.ui;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityComponent;
import com.cydanix.commons.di.activity.ActivityModule;

import dagger.Subcomponent;

/**
 * Component of the article screen: it injects the search intent provider, the article variables
 * and the viewed-article callback.
 */
@Subcomponent(modules = {
        ArticleActivityComponent.ArticleActivityModule.class
})
public interface ArticleActivityComponent extends ActivityComponent<ArticleActivity> {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder<ArticleActivityModule, ArticleActivityComponent> {
    }

    @dagger.Module
    class ArticleActivityModule extends ActivityModule<ArticleActivity> {

        /**
         * The activity is handed to ActivityModule, which is where the bindings built from it
         * live.
         */
        public ArticleActivityModule(ArticleActivity activity) {
            super(activity);
        }
    }
}

/*
 * Dagger module that declares the activity subcomponents. It binds each subcomponent's Builder
 * into a map of ActivityComponentBuilder values keyed by activity class through @IntoMap and
 * @ActivityKey. Code that receives this map can look up the builder for an activity's class and
 * build that activity's component. Adding an activity needs both an entry in the subcomponents
 * list and a matching @Binds method; two methods with the same key make Dagger fail at compile
 * time.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.ActivityComponentBuilder;
import com.cydanix.commons.di.activity.ActivityKey;
import com.cydanix.discussions.ui.DiscussionsActivity;
import com.cydanix.discussions.ui.threadlist.DiscussionsActivityComponent;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticleActivityComponent;
import com.cydanix.library.ui.connect.ConnectActivity;
import com.cydanix.library.ui.connect.ConnectActivityComponent;
import com.cydanix.library.ui.search.SearchMenuActivity;
import com.cydanix.library.ui.search.SearchMenuActivityComponent;
import com.cydanix.singlewikia.di.home.HomeActivityComponent;
import com.cydanix.singlewikia.di.profile.ProfileActivityComponent;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;
import com.cydanix.singlewikia.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {
        SplashActivityComponent.class,
        HomeActivityComponent.class,
        DiscussionsActivityComponent.class,
        ProfileActivityComponent.class,
        ArticleActivityComponent.class,
        ConnectActivityComponent.class,
        SearchMenuActivityComponent.class
})
public abstract class ActivityBindingModule {

    // A @Binds method has no body and is never called. Dagger uses its signature to expose the
    // Builder as an ActivityComponentBuilder under the SplashActivity key.
    @Binds
    @IntoMap
    @ActivityKey(SplashActivity.class)
    public abstract ActivityComponentBuilder splashActivityComponentBuilder(SplashActivityComponent.Builder builder);

    // Lookups use the HomeWikiActivity class, even though the component is named
    // HomeActivityComponent.
    @Binds
    @IntoMap
    @ActivityKey(HomeWikiActivity.class)
    public abstract ActivityComponentBuilder homeActivityComponentBuilder(HomeActivityComponent.Builder builder);

    // The components for this and the remaining activities are imported from other packages but
    // are still registered in this app-level map.
    @Binds
    @IntoMap
    @ActivityKey(DiscussionsActivity.class)
    public abstract ActivityComponentBuilder discussionsActivityComponentBuilder(DiscussionsActivityComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(ProfileActivity.class)
    public abstract ActivityComponentBuilder profileActivityComponentBuilder(ProfileActivityComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(ArticleActivity.class)
    public abstract ActivityComponentBuilder articleActivityComponentBuilder(ArticleActivityComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(ConnectActivity.class)
    public abstract ActivityComponentBuilder connectActivityComponentBuilder(ConnectActivityComponent.Builder builder);

    @Binds
    @IntoMap
    @ActivityKey(SearchMenuActivity.class)
    public abstract ActivityComponentBuilder searchMenuActivityComponentBuilder(SearchMenuActivityComponent.Builder builder);

}

/*
 * Dagger module that declares the fragment subcomponents. It binds each subcomponent's Builder
 * into a map of FragmentComponentBuilder values keyed by fragment class through @IntoMap and
 * @FragmentKey. A fragment's component is found by looking up its own class in this map. Each new
 * fragment needs both a subcomponents entry and a matching @Binds method, and keys must not
 * repeat.
 */
package com.cydanix.singlewikia.di;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentKey;
import com.cydanix.library.ui.connect.ConnectFragment;
import com.cydanix.library.ui.connect.ConnectFragmentComponent;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragment;
import com.cydanix.library.ui.invitefriends.InviteFriendsFragmentComponent;
import com.cydanix.singlewikia.di.home.FeedFragmentComponent;
import com.cydanix.singlewikia.di.home.NotificationsFragmentComponent;
import com.cydanix.singlewikia.di.settings.SettingsFragmentComponent;
import com.cydanix.singlewikia.notifications.NotificationsFragment;
import com.cydanix.singlewikia.search.SearchFragment;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent;
import com.cydanix.singlewikia.ui.SettingsFragment;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragment;
import com.cydanix.singlewikia.ui.discussions.HomeDiscussionsFragmentComponent;
import com.cydanix.singlewikia.ui.homefeed.HomeFeedFragment;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragment;
import com.cydanix.singlewikia.ui.profile.MyContentProfileFragmentComponent;

import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {
        FeedFragmentComponent.class,
        MyContentProfileFragmentComponent.class,
        HomeDiscussionsFragmentComponent.class,
        NewSearchFragmentComponent.class,
        ConnectFragmentComponent.class,
        InviteFriendsFragmentComponent.class,
        NotificationsFragmentComponent.class,
        SettingsFragmentComponent.class
})
public abstract class AppFragmentBindingModule {

    // The key is HomeFeedFragment, but the component is FeedFragmentComponent; lookups use the
    // fragment class.
    @Binds
    @IntoMap
    @FragmentKey(HomeFeedFragment.class)
    public abstract FragmentComponentBuilder feedFragmentComponentBuilder(FeedFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(MyContentProfileFragment.class)
    public abstract FragmentComponentBuilder myContentProfileFragmentComponentBuilder(MyContentProfileFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(HomeDiscussionsFragment.class)
    public abstract FragmentComponentBuilder homeDiscussionsFragmentComponentBuilder(HomeDiscussionsFragmentComponent.Builder builder);

    // SearchFragment is served by NewSearchFragmentComponent; the key class, not the component
    // name, decides the lookup.
    @Binds
    @IntoMap
    @FragmentKey(SearchFragment.class)
    public abstract FragmentComponentBuilder newSearchFragmentComponentBuilder(NewSearchFragmentComponent.Builder builder);

    // ConnectFragment and InviteFriendsFragment come from another package but get their components
    // from this map.
    @Binds
    @IntoMap
    @FragmentKey(ConnectFragment.class)
    public abstract FragmentComponentBuilder connectFragmentComponentBuilder(ConnectFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(InviteFriendsFragment.class)
    public abstract FragmentComponentBuilder inviteFriendsFragmentComponentBuilder(InviteFriendsFragmentComponent.Builder builder);

    @Binds
    @IntoMap
    @FragmentKey(NotificationsFragment.class)
    public abstract FragmentComponentBuilder notificationsFragmentComponentBuilder(NotificationsFragmentComponent.Builder builder);

    // SettingsFragment's component is declared in the settings package and bound here like the
    // others.
    @Binds
    @IntoMap
    @FragmentKey(SettingsFragment.class)
    public abstract FragmentComponentBuilder settingsFragmentComponentBuilder(SettingsFragmentComponent.Builder builder);
}

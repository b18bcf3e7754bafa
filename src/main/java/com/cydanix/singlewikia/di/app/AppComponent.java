/*
 * Declares the app-wide singleton dependency graph, assembled from AppModule, the activity and
 * fragment binding modules, and the OkHttp and curated feed modules. inject fills in the
 * application object. The other methods expose objects held by the graph, such as the category
 * manager, the discussion session manager and a Glide-qualified OkHttp client. It also hands out
 * builders for the wiki, discussion and user session child components, so those shorter-lived
 * scopes are created from this graph.
 */
package com.cydanix.singlewikia.di.app;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionComponent;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.ActivityBindingModule;
import com.cydanix.singlewikia.di.AppFragmentBindingModule;
import com.cydanix.singlewikia.di.DiscussionFragmentBindingModule;
import com.cydanix.singlewikia.di.curatedfeed.CuratedFeedModule;
import com.cydanix.singlewikia.di.http.ForGlide;
import com.cydanix.singlewikia.di.http.OkHttpModule;
import com.cydanix.singlewikia.di.session.UserSessionComponent;
import com.cydanix.singlewikia.di.session.WikiSessionComponent;
import com.cydanix.singlewikia.ui.homefeed.ContentIdProvider;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
@Component(modules = {
        AppModule.class,
        ActivityBindingModule.class,
        AppFragmentBindingModule.class,
        DiscussionFragmentBindingModule.class,
        OkHttpModule.class,
        CuratedFeedModule.class
})
public interface AppComponent {
    void inject(SingleWikiaApplication app);

    CategoryManager categoryManager();

    // AppModule also takes this builder to construct its WikiSessionManager, so wiki session
    // components are created through this graph's builder.
    WikiSessionComponent.Builder wikiSessionComponentBuilder();

    DiscussionSessionComponent.Builder sessionComponentBuilder();

    UserSessionComponent.Builder userSessionComponentBuilder();

    DiscussionSessionManager sessionManager();

    ProfileManager profileManager();

    // The ForGlide qualifier selects the client bound under that qualifier, keeping it apart from
    // any other OkHttpClient binding in the graph.
    @ForGlide OkHttpClient provideGlideOkHttp();

    InviteFriendsBridge inviteFriendsBridge();

    ContentIdProvider contentIdProvider();
}

/*
 * Injects the same four dependencies that the base thread list fragment declares into a
 * FollowingThreadListFragment. The providers are stored once at construction, and each call to
 * injectMembers queries all four and assigns the results to fields that the fragment inherits.
 * Unlike the base injector, it offers no per-field static methods, so injection always sets the
 * whole set together.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowingThreadListFragment_MembersInjector
    implements MembersInjector<FollowingThreadListFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  public FollowingThreadListFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {  
    // Assertions apply only when enabled at runtime; without them a null provider is kept and
    // fails when injectMembers calls get().
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;  
    assert wikiaAccountManagerProvider != null;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;  
    assert discussionActionHandlerProvider != null;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;  
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<FollowingThreadListFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {    return new FollowingThreadListFragment_MembersInjector(categoryManagerProvider, wikiaAccountManagerProvider, discussionActionHandlerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(FollowingThreadListFragment instance) {
    // Rejects a null target before any provider is queried, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs on every call, so two fragments share an instance only if the provider is
    // scoped to return the same one.
    instance.categoryManager = categoryManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }
}

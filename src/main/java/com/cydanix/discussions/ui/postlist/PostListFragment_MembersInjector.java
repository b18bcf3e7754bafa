/*
 * Fills the four injectable fields of a PostListFragment from Dagger providers. The constructor,
 * or create, stores one provider per field. injectMembers then calls get() on each provider once
 * and assigns the result straight to the fragment's package-visible fields. Nothing is cached
 * here, so whether repeated injections share instances depends on the providers passed in. The
 * static inject methods each set a single field from a provider the caller passes in.
 */
package com.cydanix.discussions.ui.postlist;

import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostListFragment_MembersInjector
    implements MembersInjector<PostListFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  public PostListFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails with a NullPointerException only when get() is called on it.
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
    assert wikiaAccountManagerProvider != null;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    assert discussionActionHandlerProvider != null;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Does the same as the constructor, but returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<PostListFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    return new PostListFragment_MembersInjector(
        categoryManagerProvider,
        wikiaAccountManagerProvider,
        discussionActionHandlerProvider,
        sessionManagerProvider);
  }

  @Override
  public void injectMembers(PostListFragment instance) {
    // A null fragment is rejected before any provider is touched, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order, so a provider whose get() throws leaves every field
    // after it unassigned.
    instance.categoryManager = categoryManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Uses the provider passed in rather than the stored one, and does not check instance, so a null
   * fragment ends in a NullPointerException.
   */
  public static void injectCategoryManager(
      PostListFragment instance, Provider<CategoryManager> categoryManagerProvider) {
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static void injectWikiaAccountManager(
      PostListFragment instance, Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
  }

  public static void injectDiscussionActionHandler(
      PostListFragment instance,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider) {
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
  }

  public static void injectSessionManager(
      PostListFragment instance, Provider<DiscussionSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

/*
 * Fills a ThreadListFragment's five injected fields from providers held since construction,
 * calling get() on each at every injection. create only forwards to the constructor.
 * injectFollowingTooltipPreferences sets the tooltip preferences alone on a given fragment.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.following.FollowingTooltipPreferences;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the four fields of the base injector and the fragment's own tooltip preferences.
 */
public final class ThreadListFragment_MembersInjector
    implements MembersInjector<ThreadListFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  private final Provider<FollowingTooltipPreferences> followingTooltipPreferencesProvider;

  public ThreadListFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<FollowingTooltipPreferences> followingTooltipPreferencesProvider) {
    // Java asserts run only when assertions are enabled. Without them, a null provider is accepted
    // here and fails only in injectMembers, with a NullPointerException.
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
    assert wikiaAccountManagerProvider != null;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    assert discussionActionHandlerProvider != null;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert followingTooltipPreferencesProvider != null;
    this.followingTooltipPreferencesProvider = followingTooltipPreferencesProvider;
  }

  public static MembersInjector<ThreadListFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider,
      Provider<FollowingTooltipPreferences> followingTooltipPreferencesProvider) {
    return new ThreadListFragment_MembersInjector(
        categoryManagerProvider,
        wikiaAccountManagerProvider,
        discussionActionHandlerProvider,
        sessionManagerProvider,
        followingTooltipPreferencesProvider);
  }

  @Override
  public void injectMembers(ThreadListFragment instance) {
    // Throws an explicit NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs at injection time, so the scope of each binding decides whether fragments
    // share an instance.
    instance.categoryManager = categoryManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
    instance.followingTooltipPreferences = followingTooltipPreferencesProvider.get();
  }

  /**
   * Sets only this field and leaves the other four unchanged.
   */
  public static void injectFollowingTooltipPreferences(
      ThreadListFragment instance,
      Provider<FollowingTooltipPreferences> followingTooltipPreferencesProvider) {
    instance.followingTooltipPreferences = followingTooltipPreferencesProvider.get();
  }
}

/*
 * Fills a ReplyFragment's categoryManager and sessionManager fields from two stored Dagger
 * providers. injectMembers calls get() on each once per call, category manager first. The static
 * inject methods instead assign one field from a provider the caller supplies.
 */
package com.cydanix.discussions.ui.reply;

import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyFragment_MembersInjector implements MembersInjector<ReplyFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  public ReplyFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    // The asserts run only with assertions enabled. Otherwise a null provider is stored and fails
    // later, at get().
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ReplyFragment> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {
    return new ReplyFragment_MembersInjector(categoryManagerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(ReplyFragment instance) {
    // Null fragments are refused before either provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryManager = categoryManagerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Does not check instance for null, so a null fragment throws a NullPointerException.
   */
  public static void injectCategoryManager(
      ReplyFragment instance, Provider<CategoryManager> categoryManagerProvider) {
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static void injectSessionManager(
      ReplyFragment instance, Provider<DiscussionSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

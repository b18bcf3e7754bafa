/*
 * Fills the four @Inject fields of HomeDiscussionsFragment from Dagger providers. injectMembers
 * sets all four at once, taking one instance from each provider per call. The static inject
 * methods each set a single field. The constructor asserts every provider is non-null, which is
 * checked only when assertions are enabled.
 */
package com.cydanix.singlewikia.ui.discussions;

import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeDiscussionsFragment_MembersInjector implements MembersInjector<HomeDiscussionsFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;
  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;
  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;
  private final Provider<DiscussionSessionManager> sessionManagerProvider;
  /**
   * Providers are kept rather than their values, so each injection asks them afresh.
   */
  public HomeDiscussionsFragment_MembersInjector(Provider<CategoryManager> categoryManagerProvider, Provider<WikiaAccountManager> wikiaAccountManagerProvider, Provider<DiscussionActionHandler> discussionActionHandlerProvider, Provider<DiscussionSessionManager> sessionManagerProvider) {  
    assert categoryManagerProvider != null;
    this.categoryManagerProvider = categoryManagerProvider;
    assert wikiaAccountManagerProvider != null;
    this.wikiaAccountManagerProvider = wikiaAccountManagerProvider;
    assert discussionActionHandlerProvider != null;
    this.discussionActionHandlerProvider = discussionActionHandlerProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<HomeDiscussionsFragment> create(Provider<CategoryManager> categoryManagerProvider, Provider<WikiaAccountManager> wikiaAccountManagerProvider, Provider<DiscussionActionHandler> discussionActionHandlerProvider, Provider<DiscussionSessionManager> sessionManagerProvider) {  
      return new HomeDiscussionsFragment_MembersInjector(categoryManagerProvider, wikiaAccountManagerProvider, discussionActionHandlerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(HomeDiscussionsFragment instance) {  
    // A null target fails at once with NullPointerException instead of partway through the
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryManager = categoryManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Sets only categoryManager, drawing one instance from the given provider and leaving the other
   * fields alone.
   */
  public static void injectCategoryManager(HomeDiscussionsFragment instance, Provider<CategoryManager> categoryManagerProvider) {  
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static void injectWikiaAccountManager(HomeDiscussionsFragment instance, Provider<WikiaAccountManager> wikiaAccountManagerProvider) {  
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
  }

  public static void injectDiscussionActionHandler(HomeDiscussionsFragment instance, Provider<DiscussionActionHandler> discussionActionHandlerProvider) {  
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
  }

  public static void injectSessionManager(HomeDiscussionsFragment instance, Provider<DiscussionSessionManager> sessionManagerProvider) {  
    instance.sessionManager = sessionManagerProvider.get();
  }
}

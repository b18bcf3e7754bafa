/*
 * Fills the four dependency fields of a BaseThreadListFragment from Dagger providers. The
 * constructor, or the generic create factory, keeps one provider per field, and injectMembers
 * later calls get() on each provider and writes the result straight into the fragment's fields,
 * which therefore must be reachable from this package. The static inject methods set one field at
 * a time without building an injector. Each injection asks the providers again, so whether
 * fragments share an instance depends on how each provider is scoped.
 */
package com.cydanix.discussions.ui.threadlist;

import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.recycler.loadmore.MoreItems;
import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseThreadListFragment_MembersInjector<T extends MoreItems<Thread>>
    implements MembersInjector<BaseThreadListFragment<T>> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  public BaseThreadListFragment_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {  
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails at its first get().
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
   * Static factory with the same effect as the constructor; declaring T on the method lets the
   * caller's context infer the list item type.
   */
  public static <T extends MoreItems<Thread>> MembersInjector<BaseThreadListFragment<T>> create(
      Provider<CategoryManager> categoryManagerProvider,
      Provider<WikiaAccountManager> wikiaAccountManagerProvider,
      Provider<DiscussionActionHandler> discussionActionHandlerProvider,
      Provider<DiscussionSessionManager> sessionManagerProvider) {    return new BaseThreadListFragment_MembersInjector<T>(categoryManagerProvider, wikiaAccountManagerProvider, discussionActionHandlerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(BaseThreadListFragment<T> instance) {
    // The check comes before any assignment, so a null target fails before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order, and each get() runs once per injected instance.
    instance.categoryManager = categoryManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Sets only the category manager; the provider is queried once for each call, and a null
   * instance fails here with a NullPointerException.
   */
  public static <T extends MoreItems<Thread>> void injectCategoryManager(BaseThreadListFragment<T> instance, Provider<CategoryManager> categoryManagerProvider) {
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static <T extends MoreItems<Thread>> void injectWikiaAccountManager(BaseThreadListFragment<T> instance, Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
  }

  public static <T extends MoreItems<Thread>> void injectDiscussionActionHandler(BaseThreadListFragment<T> instance, Provider<DiscussionActionHandler> discussionActionHandlerProvider) {
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
  }

  public static <T extends MoreItems<Thread>> void injectSessionManager(BaseThreadListFragment<T> instance, Provider<DiscussionSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

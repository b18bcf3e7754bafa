/*
 * Fills the four dependency fields of MyContentProfileFragment for Dagger's MembersInjector
 * contract. The constructor, or the static create factory, stores one Provider per field.
 * injectMembers then pulls a value from each provider and writes it straight into the fragment's
 * fields. The static inject* methods set one field at a time from a provider the caller passes in.
 */
package com.cydanix.singlewikia.ui.profile;

import com.cydanix.discussions.action.DiscussionActionHandler;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.login.WikiaAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyContentProfileFragment_MembersInjector implements MembersInjector<MyContentProfileFragment> {
  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<WikiaAccountManager> wikiaAccountManagerProvider;

  private final Provider<DiscussionActionHandler> discussionActionHandlerProvider;

  private final Provider<DiscussionSessionManager> sessionManagerProvider;

  /**
   * The asserts check for null providers only when the JVM runs with assertions on. Otherwise a
   * null provider fails later, at its first get() in injectMembers.
   */
  public MyContentProfileFragment_MembersInjector(Provider<CategoryManager> categoryManagerProvider, Provider<WikiaAccountManager> wikiaAccountManagerProvider, Provider<DiscussionActionHandler> discussionActionHandlerProvider, Provider<DiscussionSessionManager> sessionManagerProvider) {  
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
   * Factory with the same arguments as the constructor, in the same order.
   */
  public static MembersInjector<MyContentProfileFragment> create(Provider<CategoryManager> categoryManagerProvider, Provider<WikiaAccountManager> wikiaAccountManagerProvider, Provider<DiscussionActionHandler> discussionActionHandlerProvider, Provider<DiscussionSessionManager> sessionManagerProvider) {  
      return new MyContentProfileFragment_MembersInjector(categoryManagerProvider, wikiaAccountManagerProvider, discussionActionHandlerProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(MyContentProfileFragment instance) {
    // Rejects a null target with an explicit message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs once per field on each injection. Whether two fragments receive the same object
    // depends on the scope behind each provider.
    instance.categoryManager = categoryManagerProvider.get();
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * These helpers set one field without touching the other three. This lets a caller inject a
   * single dependency on its own.
   */
  public static void injectCategoryManager(MyContentProfileFragment instance, Provider<CategoryManager> categoryManagerProvider) {
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static void injectWikiaAccountManager(MyContentProfileFragment instance, Provider<WikiaAccountManager> wikiaAccountManagerProvider) {
    instance.wikiaAccountManager = wikiaAccountManagerProvider.get();
  }

  public static void injectDiscussionActionHandler(MyContentProfileFragment instance, Provider<DiscussionActionHandler> discussionActionHandlerProvider) {
    instance.discussionActionHandler = discussionActionHandlerProvider.get();
  }

  public static void injectSessionManager(MyContentProfileFragment instance, Provider<DiscussionSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}

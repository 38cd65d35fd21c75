package com.ralvevex.app3885.service;

import com.ralvevex.app3885.component.AccountManager;
import com.ralvevex.app3885.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger sets mAccountManager and mNotificationHandler directly, so both fields in ChatService
 * must stay non-private.
 */
public final class ChatService_MembersInjector implements MembersInjector<ChatService> {
  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public ChatService_MembersInjector(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    this.mAccountManagerProvider = mAccountManagerProvider;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  public static MembersInjector<ChatService> create(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    return new ChatService_MembersInjector(mAccountManagerProvider, mNotificationHandlerProvider);
  }

  /**
   * Each call takes fresh values from the providers; nothing is checked for null, and a later call
   * overwrites earlier values.
   */
  @Override
  public void injectMembers(ChatService instance) {
    injectMAccountManager(instance, mAccountManagerProvider.get());
    injectMNotificationHandler(instance, mNotificationHandlerProvider.get());
  }

  /**
   * Static so a single field can be set without the injector.
   */
  public static void injectMAccountManager(ChatService instance, AccountManager mAccountManager) {
    instance.mAccountManager = mAccountManager;
  }

  public static void injectMNotificationHandler(ChatService instance,
      NotificationHandler mNotificationHandler) {
    instance.mNotificationHandler = mNotificationHandler;
  }
}

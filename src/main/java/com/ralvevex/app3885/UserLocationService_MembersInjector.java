/*
 * Sets the appConfigRepository field of a UserLocationService through Dagger member injection.
 * create wraps a provider, and injectMembers asks that provider for an instance on every call and
 * passes it to the static setter. The setter can also be called on its own to replace just that
 * field.
 */
package com.ralvevex.app3885;

import com.ralvevex.app3885.component.network.repository.AppConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserLocationService_MembersInjector
    implements MembersInjector<UserLocationService> {
  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  public UserLocationService_MembersInjector(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static MembersInjector<UserLocationService> create(
      Provider<AppConfigRepository> appConfigRepositoryProvider) {
    return new UserLocationService_MembersInjector(appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserLocationService instance) {
    // A fresh get() runs on each injection; whether it returns a new or a shared repository
    // depends on how the provider was built.
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  public static void injectAppConfigRepository(
      UserLocationService instance, AppConfigRepository appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}

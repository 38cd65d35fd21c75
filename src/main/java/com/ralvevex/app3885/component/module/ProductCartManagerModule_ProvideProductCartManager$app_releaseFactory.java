/*
 * Supplies ProductCartManager objects to Dagger by calling the module's provide method and
 * refusing a null result. The instance method get and the static proxy run the same call and
 * check, and create only wraps a module. No manager is stored here, so each get call asks the
 * module again.
 */
package com.ralvevex.app3885.component.module;

import com.ralvevex.app3885.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(module.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  public static ProductCartManager proxyProvideProductCartManager$app_release(ProductCartManagerModule instance) {
    return Preconditions.checkNotNull(instance.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Provides one shared ProductCartManager, so every injection site sees the same cart state.
 */
package com.ralvevex.app3885.component.module

import com.ralvevex.app3885.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Provides
    @Singleton
    internal fun provideProductCartManager(): ProductCartManager = ProductCartManager()
}

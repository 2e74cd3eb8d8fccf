/*
 * Pulls the base activity, fragment and view-model modules in through one include. It also
 * supplies a single app-wide BaseBtNavigator, created as BaseBtNavigatorImpl on first request.
 */
package com.daltanor.base.presentation.internal.di.module

import com.daltanor.base.presentation.view.bluetooth.BaseBtNavigator
import com.daltanor.base.presentation.view.bluetooth.BaseBtNavigatorImpl
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(includes = [CommonBaseActivityModule::class, CommonBaseFragmentModule::class, CommonBaseViewModelModule::class])
class CommonBaseModule {

    @Provides
    @Singleton
    fun provideNavigator(): BaseBtNavigator = BaseBtNavigatorImpl()
}

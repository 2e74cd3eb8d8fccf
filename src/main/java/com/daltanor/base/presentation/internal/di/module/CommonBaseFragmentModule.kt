/*
 * Makes Dagger generate a subcomponent and injector for BaseFragment with BaseFragmentModule. The
 * subcomponent is marked ActivityScope, so ActivityScope bindings are shared within one fragment's
 * subcomponent.
 */
package com.daltanor.base.presentation.internal.di.module

import com.daltanor.base.presentation.internal.di.scope.ActivityScope
import com.daltanor.common.view.base.BaseFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class CommonBaseFragmentModule {
    @ActivityScope
    @ContributesAndroidInjector(modules = [BaseFragmentModule::class])
    abstract fun bindBaseFragment(): BaseFragment

}

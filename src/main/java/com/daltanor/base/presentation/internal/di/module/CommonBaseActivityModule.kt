/*
 * Makes Dagger generate an ActivityScope subcomponent and injector for BaseActivity with
 * BaseActivityModule installed, so Android injection can fill BaseActivity instances.
 */
package com.daltanor.base.presentation.internal.di.module

import com.daltanor.base.presentation.internal.di.scope.ActivityScope
import com.daltanor.common.view.base.BaseActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class CommonBaseActivityModule {
    @ActivityScope
    @ContributesAndroidInjector(modules = [BaseActivityModule::class])
    abstract fun bindBaseActivity(): BaseActivity

}

/*
 * Binds ViewModelFactory to ViewModelProvider.Factory, so a request for the framework interface
 * gets that class, built by Dagger through its injectable constructor.
 */
package com.daltanor.base.presentation.internal.di.module

import androidx.lifecycle.ViewModelProvider
import com.daltanor.base.presentation.view.model.ViewModelFactory
import dagger.Binds
import dagger.Module

@Module
abstract class CommonBaseViewModelModule {
	@Binds
	internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}

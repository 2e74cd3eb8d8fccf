/*
 * Empty Dagger module that the BaseActivity subcomponent installs, so that subcomponent adds no
 * bindings of its own.
 */
package com.daltanor.base.presentation.internal.di.module

import dagger.Module

@Module
class BaseActivityModule {}

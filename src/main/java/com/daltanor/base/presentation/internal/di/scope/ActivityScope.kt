/*
 * Dagger scope for bindings kept once per activity-level subcomponent, retained at runtime.
 */
package com.daltanor.base.presentation.internal.di.scope

import javax.inject.Scope

@Scope
@Retention(value = AnnotationRetention.RUNTIME)
annotation class ActivityScope

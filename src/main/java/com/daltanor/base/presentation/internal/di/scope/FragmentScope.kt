/*
 * Dagger scope for bindings kept once per fragment-level component, retained at runtime.
 */
package com.daltanor.base.presentation.internal.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope

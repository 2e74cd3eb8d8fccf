/*
 * Creates ViewModels from a Dagger-injected map of providers keyed by class, for use with
 * ViewModelProvider.
 */
package com.daltanor.base.presentation.view.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>,@JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key match wins. Otherwise the first key that is a subclass of the requested
        // class is used, in map iteration order.
        var creator:Provider<out ViewModel>? = creators.get(modelClass)
        if (creator == null) {
            for ((key, value ) in creators) {
                if (modelClass.isAssignableFrom(key)){
                    creator = value
                    break
                }
            }
        }
        if (creator == null){
            throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        }
        try {
            // The cast is unchecked, and provider failures surface wrapped in RuntimeException.
            return creator.get() as T
        }catch (e: Exception){
            throw RuntimeException(e);
        }
    }

}

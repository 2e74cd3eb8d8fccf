/*
 * Dagger root component that puts Android support injection, the app-wide modules, the base
 * modules and the Amelia modules into one singleton graph; the builder must receive the
 * application instance before build, and inject then fills that application's fields.
 */
package com.daltanor.audio.di

import com.daltanor.audio.AndroidApplication
import com.daltanor.audio.amelia.presentation.internal.di.module.AmeliaModule
import com.daltanor.base.presentation.internal.di.module.CommonBaseModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Component(modules = [AndroidSupportInjectionModule::class, CommonAppModule::class, CommonBaseModule::class, AmeliaModule::class])
@Singleton
interface AppComponent {
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(app: AndroidApplication): Builder

        fun build(): AppComponent
    }

    fun inject(app: AndroidApplication)
}

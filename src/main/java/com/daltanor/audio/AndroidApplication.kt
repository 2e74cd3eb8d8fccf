/*
 * Starts the application process: onCreate loads a flavor-specific device id into a shared
 * companion field, initializes the Bluetooth adapter repository, builds the Dagger graph that
 * injects three dispatching injectors, then initializes auth, UI and ObjectBox. The three injector
 * getters return those dispatchers so that activities, support fragments and services get their
 * dependencies.
 */
package com.daltanor.audio

import android.app.Activity
import android.app.Application
import android.app.Service
import android.util.Log

import androidx.fragment.app.Fragment

import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.presentation.model.ObjectBox
import com.daltanor.audio.di.DaggerAppComponent
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.ui.UiCore

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

class AndroidApplication : Application(), HasActivityInjector,
    HasSupportFragmentInjector, HasServiceInjector {

    companion object {
        /**
         * Defaults to 1 and is overwritten in onCreate from the flavored_device_id integer
         * resource; as a mutable companion var, any code in the process can read or change it.
         */
        var DEVICE_ID_TO_SCAN = 1
    }

    /**
     * These three lateinit fields are filled by inject(this) in onCreate; reading any of them
     * before that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var dispatchingServiceInjector: DispatchingAndroidInjector<Service>

    override fun onCreate() {
        super.onCreate()

        DEVICE_ID_TO_SCAN = resources.getInteger(R.integer.flavored_device_id).toInt()
        RazerBleAdapterRepo.initialize(this)
        Log.e("device_id", "device_id_to_scan" +  DEVICE_ID_TO_SCAN)

        DaggerAppComponent
            .builder()
            .application(this)
            .build()
            .inject(this)

        initLogger()

        AuthCore.init(this, BaseAuthConfig.Builder().build())
        UiCore.init(this, null, null)

        ObjectBox.init(this)
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return this.dispatchingAndroidInjector
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return this.dispatchingFragmentInjector
    }

    override fun serviceInjector(): AndroidInjector<Service> {
        return this.dispatchingServiceInjector
    }

    private fun initLogger() {
    }

}

/*
 * Provides the shared-preferences repository and the firmware repository as singletons; the
 * firmware repository is built from the device interactor and the headset repository that
 * AmeliaModule provides.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module

import android.content.Context

import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepositoryImpl
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepostory
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepositoryImpl
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AmeliaDbModule {

	@Singleton
	@Provides
	fun provideSharedPrefRepository(context : Context): SharedPrefRepository {
		return SharedPrefRepositoryImpl(context)
	}

	@Provides
	@Singleton
	fun provideFirmwareRepository(context : Context, deviceInteractor: DeviceInteractor, headRepo:  HeadsetRepository): FirmwareRepostory {
		// The firmware repository needs DeviceInteractor, which in turn needs the
		// SharedPrefRepository from this module, so both modules have to be installed in the same
		// component.
		return FirmwareRepositoryImpl(context, deviceInteractor,headRepo)
	}

}

/*
 * Root module for the application graph. Its includes pull in the Bluetooth, view-model, activity,
 * fragment and storage modules, and it adds the location repository, navigator, headset repository
 * and device interactor as singletons. The device interactor brings the others together: it takes
 * the scanner and adapter from AmeliaBtModule, the preferences repository from AmeliaDbModule and
 * the headset repository from this module.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module

import android.content.Context

import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.LocProviderRepository
import com.daltanor.audio.amelia.data.common.repository.LocRepositoryImpl
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractorImpl
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.audio.amelia.presentation.view.common.NavigatorImpl
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */
@Module(includes = [
	AmeliaBtModule::class, AmeliaViewModelModule::class, AmeliaActivityModule::class,
	 AmeliaFragmentModule::class, AmeliaDbModule::class])
class AmeliaModule {

	@Provides
	@Singleton
	fun provideLocProviderRepository(
		context: Context
	): LocProviderRepository {
		return LocRepositoryImpl(context)
	}

	@Provides
	@Singleton
	fun provideNavigator(): Navigator {
		// One NavigatorImpl is shared by every screen that injects Navigator.
		return NavigatorImpl()
	}

	@Provides
	@Singleton
	fun provideEarphoneRepository(context: Context): HeadsetRepository {
		return HeadsetRepositoryImpl(context)
	}


	@Provides
	@Singleton
	fun provideDeviceInteract(
		context: Context,
		razerBleAdapterRepo: RazerBleAdapterRepo,
		razerBleScanner: RazerBleScanner,
		bleScannerRepository: BleScannerRepository,
		sharedPrefRepository: SharedPrefRepository,
		headsetRepository: HeadsetRepository
	): DeviceInteractor {
		// The arguments follow the constructor's order, with the scanner before the adapter and
		// the headset repository before the scanner repository, not the order of the parameters
		// above.
		return DeviceInteractorImpl(context,razerBleScanner,razerBleAdapterRepo,headsetRepository,bleScannerRepository,sharedPrefRepository)
	}
}

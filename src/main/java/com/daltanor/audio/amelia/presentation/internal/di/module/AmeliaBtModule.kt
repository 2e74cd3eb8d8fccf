/*
 * Supplies the Bluetooth LE objects as application singletons: three UUIDs under @Named keys, a
 * scanner set up with the service UUIDs it filters on, the adapter repository, and a scanner
 * repository built from both. Consumers request a UUID by its key string, so that string must
 * match exactly at every injection site.
 */
package com.daltanor.audio.amelia.presentation.internal.di.module

import android.content.Context

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.BtDeviceMapper
import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepositoryImpl
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import com.daltanor.commonbluetooth.base.ble.SmartScan

import dagger.Module
import dagger.Provides

import java.util.UUID

import javax.inject.Named
import javax.inject.Singleton

@Module
class AmeliaBtModule {

	@Provides
	@Singleton
	@Named("KEY_BLE_SERVICE_UUID")
	fun provideServiceUuid(): UUID {
		// This is the same literal as uuidPokemon in provideBleScanner. Editing one does not
		// change the other, so the two have to be kept equal by hand.
		return UUID.fromString("416d656c-2d52-617a-6572-424c4501f40a")
	}

	@Provides
	@Singleton
	@Named("KEY_BLE_CHARACTERISTIC_UUID")
	fun provideChWriteUuid(): UUID {
		return UUID.fromString("416d0000-2d52-617A-6572-424c4501f40a")
	}

	@Provides
	@Singleton
	@Named("KEY_BLE_CH_NOTIFY_UUID")
	fun provideChNotifyUuid(): UUID {
		return UUID.fromString("416d0001-2d52-617a-6572-424c4501f40a")
	}

	@Provides
	@Singleton
	fun provideBleScannerRepo(
		context: Context,
		razerBleScanner: RazerBleScanner,
		razerBleAdapterRepo: RazerBleAdapterRepo,
		btDeviceMapper: BtDeviceMapper
	): BleScannerRepository {
		// The constructor takes context, adapter repo, scanner and then mapper, which is not the
		// order of the parameters above.
		return BleScannerRepositoryImpl(context, razerBleAdapterRepo, razerBleScanner, btDeviceMapper)
	}

	@Provides
	@Singleton
	fun provideBleScanner(
		context: Context,
		@Named("KEY_BLE_SERVICE_UUID") serviceUuid: UUID
	): RazerBleScanner {
		val uuidT1 = "0000fd65-0000-1000-8000-00805f9b34fb"
		val uuidPokemon = "416d656c-2d52-617a-6572-424c4501f40a"
		val requiredServices = ArrayList<UUID>()
		// This service is always in the list; when scan_for_t1 is true the list holds two entries.
		requiredServices.add(UUID.fromString(uuidPokemon))

		// T1 devices are only scanned for when the build enables it
		if (context.resources.getBoolean(R.bool.scan_for_t1)) {
			requiredServices.add(UUID.fromString(uuidT1))
		}

		// The SmartScan settings are built once here and handed to the singleton scanner, so every
		// scan in the app uses them.
		val smartScan = SmartScan
			.Builder()
			.setMatchWithBondedDevices(true,true)
			.setRequiredMatches(2)
			.build()

		return RazerBleScanner(
			context,
			requiredServices,
			smartScan
		)
	}


	@Provides
	@Singleton
	fun provideBleDeviceRepository(
		context: Context,
		@Named("KEY_BLE_SERVICE_UUID") serviceUuid: UUID,
		@Named("KEY_BLE_CHARACTERISTIC_UUID") chWriteUuid: UUID,
		@Named("KEY_BLE_CH_NOTIFY_UUID") chNotifyUuid: UUID
	): RazerBleAdapterRepo {
		// initialize runs before getInstance, so the shared instance already has this context when
		// it is fetched.
		RazerBleAdapterRepo.initialize(context)
		return RazerBleAdapterRepo.getInstance()
	}
}

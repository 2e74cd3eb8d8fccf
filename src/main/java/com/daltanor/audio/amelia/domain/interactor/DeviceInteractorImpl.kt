/*
 * Coordinates a pair of wireless earbuds for the rest of the app: it finds and pairs them,
 * connects them, and then reads and writes their settings. scanDevices groups scan results into
 * left/right pairs. newConnection and resumeConnection both pass through commonConnect, which
 * fills headsetRepository with a primary and a secondary Headset. Almost every other method then
 * sends its command to one of those two objects through razerBleAdapterRepo.adapter, so they
 * assume a connection already succeeded. Touch-mapping changes are also saved per side in
 * sharedPrefRepository, and the "skin_id" default preference is written on first connection and
 * cleared on disconnect.
 */
package com.daltanor.audio.amelia.domain.interactor

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import android.util.SparseArray
import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.BleScannerRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.data.bluetooth.repository.RazerBleAdapterRepo
import com.daltanor.audio.amelia.data.common.repository.SharedPrefRepository
import com.daltanor.audio.amelia.presentation.model.AncSettings
import com.daltanor.audio.amelia.presentation.model.AutoPauseSettings
import com.daltanor.audio.amelia.presentation.model.Equalizer
import com.daltanor.audio.amelia.presentation.model.Firmware
import com.daltanor.audio.amelia.presentation.model.FirmwareTutorial
import com.daltanor.audio.amelia.presentation.model.FitTest
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.QUICKSettings
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.commonbluetooth.base.ble.RazerBleConnectionListener
import com.daltanor.commonbluetooth.base.ble.RazerBleDataListener
import com.daltanor.commonbluetooth.base.ble.RazerBleScanner
import com.daltanor.commonbluetooth.base.ble.SmartScan
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeviceInteractorImpl(
	private val context: Context,
	private val razerBleScanner: RazerBleScanner,
	private val razerBleAdapterRepo: RazerBleAdapterRepo,
	private val headsetRepository: HeadsetRepository,
	private val bleScannerRepository: BleScannerRepository,
	private val sharedPrefRepository: SharedPrefRepository
) : DeviceInteractor {

	/**
	 * Maps the number at the end of the AD firmware version to a language code; keys 20 and 21
	 * both map to "zh_pika". Used only by getCurrentLanguageIndex.
	 */
	val map = SparseArray<String>()

	init {
		map.put(0, "en")
		map.put(1, "zh")
		map.put(2, "fr")
		map.put(3, "de")
		map.put(4, "ja")
		map.put(5, "ko")
		map.put(6, "es")
		map.put(20, "zh_pika")
		map.put(21, "zh_pika")
	}


	/**
	 * Reads the last value stored in primary.gamingMode without talking to the device. It yields
	 * false if the primary headset cannot be read.
	 */
	override val lowLatencyModeCached: Boolean get() {
		return try {
			val result = headsetRepository.primary.gamingMode
			result
		}catch (e:Exception){
			false
		}
	}
	/**
	 * Asks the primary earbud first and saves the answer in gamingMode, so lowLatencyModeCached
	 * sees it later. If that throws, it retries on the left earbud, and it returns false only when
	 * both attempts fail.
	 */
	override fun getLowLatencyMode(): Boolean {
		return try {
			var result = headsetRepository.primary.getLowLatencyMode(razerBleAdapterRepo.adapter)
			headsetRepository.primary.gamingMode = result
			result
		}catch (e:Exception){
			try{
				val headset = getHeadset(true)
				var headphonemode = headset.getLowLatencyMode(razerBleAdapterRepo.adapter)
				headset.gamingMode = headphonemode
				headphonemode
			}catch (e:Exception){
				false
			}

		}
	}

	override fun setLowLatencyMode(value: Boolean) {
		getHeadset(true).setLowLatencyMode(razerBleAdapterRepo.adapter,value)
	}

	override fun getTouchFunction(isLeft: Boolean): TouchFunction {
		return getHeadset(isLeft).touchFunction
	}

	override fun getLastSync(): Long {
		return sharedPrefRepository.lastMappingSync()
	}

	/**
	 * Rebuilds Headset objects from the saved addresses, each with productId 1, but only when an
	 * address is saved and the repository is still empty. A repeat call therefore adds no
	 * duplicates.
	 */
	override suspend fun createHeadsetObject() {
		if(!this.hasSavedAddress() || headsetRepository.hasHeadset()) return
		sharedPrefRepository.getDeviceAddresses().forEach {
			val headset = Headset(it)
			headset.productId = 1
			headsetRepository.saveHeadset(headset)
		}

		return
	}

	/**
	 * Skips a side whose touchFunction was never loaded, and blocks the calling thread for 100 ms
	 * between the left and right reset commands.
	 */
	override fun resetMapping() {
		var leftheadset = getHeadset(true)
		var rightheadset = getHeadset(false)
		if(leftheadset.touchFunction!=null){
			leftheadset.touchFunction.resetTouchMapping(leftheadset.address,razerBleAdapterRepo.adapter)
		}
		Thread.sleep(100)
		if(rightheadset.touchFunction!=null){
			rightheadset.touchFunction.resetTouchMapping(rightheadset.address,razerBleAdapterRepo.adapter)
		}
	}

	/**
	 * Worked example: an AD firmware version of "1.0.21" gives 21, which maps to "zh_pika". For
	 * category 7 with shiftedProductId 2 and productId other than 2, that becomes "pika" and is
	 * looked up in the actual_language_poke_int array. The result is the code's position in the
	 * chosen array, or -1 when the number has no map entry or the code is absent. A last segment
	 * that is not a number throws.
	 */
	override fun getCurrentLanguageIndex(): Int {
		val fw = headsetRepository.primary.firmwares[Firmware.TYPE.AD.ordinal]
		var langIndex = fw.version.split(".").last().toInt()

		var index = map.get(langIndex)
		var actual_language: Array<String>? =  context.resources.getStringArray(R.array.actual_language_base)
		if (headsetRepository.primary.productCategory.toInt() == 7){
			if (headsetRepository.primary.shiftedProductId() == 2){
				if (headsetRepository.primary.productId.toInt() == 2){
					actual_language = context.resources.getStringArray(R.array.actual_language_poke)
				} else {
					actual_language = context.resources.getStringArray(R.array.actual_language_poke_int)
					index = index?.replace("zh_pika", "pika")
				}
			}else if (headsetRepository.primary.shiftedProductId() == 3){
				actual_language = context.resources.getStringArray(R.array.actual_language_t1base)
			}
		}else if (headsetRepository.primary.productCategory.toInt() == 10){
			actual_language = context.resources.getStringArray(R.array.actual_language_anzu)
		}


		val index_map = actual_language!!.indexOf(index);
		return index_map
	}




	/**
	 * True only when the primary's shiftedProductId is 3.
	 */
	override val isAncSupported: Boolean get() {
		if(headsetRepository.primary.shiftedProductId() == 3)return true
		return false
	}

	/**
	 * True only for product category 10.
	 */
	override val isLowLatencyToggleSupported: Boolean get() {
		if(headsetRepository.primary.productCategory.toInt() == 10)return true
		return false
	}

	/**
	 * Loads the touch mapping from the device the first time it is needed and caches it on the
	 * Headset. If the load fails or yields null, it returns an empty array. Otherwise it returns
	 * six entries in a fixed order: single, double, triple, triple-hold-2s, hold-2s, hold-4s.
	 */
	override fun getCommonFuntions(isLeft: Boolean): Array<TouchFunction.StreamFunction> {

		val headset = getHeadset(isLeft)
		try {
			if (headset.touchFunction == null)
				headset.touchFunction = TouchFunction.getTouchFunction(headset.address, razerBleAdapterRepo.adapter)
		} catch (ex: Exception) {
			return emptyArray()
		}
		if (headset.touchFunction == null) return emptyArray()

		return arrayOf(
			headset.touchFunction.streamSingleTap,
			headset.touchFunction.streamDoubleTap,
			headset.touchFunction.streamTrippleTap,
			headset.touchFunction.streamTrippleHold2sec,
			headset.touchFunction.streamHold2sec,
			headset.touchFunction.streamHold4sec
		)
	}

	/**
	 * Uses the same lazy load and the same six-slot order as getCommonFuntions, but for call
	 * functions. A load failure is ignored here, so the null check below decides whether the
	 * result is empty.
	 */
	override fun getCallFunctions(isLeft: Boolean): Array<TouchFunction.CallFunction> {
		val headset = getHeadset(isLeft)
		try {
			if (headset.touchFunction == null)
				headset.touchFunction = TouchFunction.getTouchFunction(headset.address, razerBleAdapterRepo.adapter)
		}
		catch (ex: Exception) {}

		 if(headset.touchFunction==null) return emptyArray()
		return arrayOf(
				headset.touchFunction.callSingleTap,
				headset.touchFunction.callDoubleTap,

				headset.touchFunction.callTrippleTap,
				headset.touchFunction.callTrippleHold2Sec,

				headset.touchFunction.call2Sec,

				headset.touchFunction.call4Sec)
	}

	/**
	 * Side selection depends only on primary.isLeft. For example, if the primary is the right
	 * earbud, isLeft=true returns the secondary and isLeft=false returns the primary. Both
	 * repository slots must be filled.
	 */
	override fun getHeadset(isLeft: Boolean): Headset {
		val headset = if (isLeft) {
			if (headsetRepository.primary.isLeft)
				headsetRepository.primary
			else
				headsetRepository.secondary
		} else {
			if (headsetRepository.primary.isLeft)
				headsetRepository.secondary
			else
				headsetRepository.primary
		}
		return headset
	}

	/**
	 * Stores the side's whole current mapping as an integer array, so each setter's single change
	 * is persisted together with the other slots. touchFunction must already be loaded.
	 */
	fun saveLastSync(isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		val mapping = headset.touchFunction.toIntegerArray()
		sharedPrefRepository.saveMapping(isLeft, mapping)
	}

	/**
	 * Like every setter below, this writes one slot to the chosen earbud and then persists that
	 * side's full mapping through saveLastSync.
	 */
	override fun setCommonSingleTap(single: TouchFunction.StreamFunction,isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCommonSingleTap(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}
	override fun setCommonDoubleTap(function: TouchFunction.StreamFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCommonDoubleTap(headset.address, razerBleAdapterRepo.adapter, function)
		saveLastSync(isLeft)
	}
	override fun setCommonTrippleTap(tripple: TouchFunction.StreamFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCommonTrippleTap(headset.address, razerBleAdapterRepo.adapter, tripple)
		saveLastSync(isLeft)
	}

	override fun setCommonHold2Sec(hold2Sec: TouchFunction.StreamFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCommonHold2Sec(headset.address, razerBleAdapterRepo.adapter, hold2Sec)
		saveLastSync(isLeft)
	}

	override fun setCommonHold4Sec(hold4Sec: TouchFunction.StreamFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCommonHold4Sec(headset.address, razerBleAdapterRepo.adapter, hold4Sec)
		saveLastSync(isLeft)
	}

	override fun setCommonTrippleHold2Sec(single: TouchFunction.StreamFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCommonTrippleHold2Sec(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}

	override fun setCallSingleTap(single: TouchFunction.CallFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCallSingleTap(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}

	override fun setCallDoubleTap(single: TouchFunction.CallFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCallDoubleTap(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}

	override fun setCallTrippleTap(single: TouchFunction.CallFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCallTrippleTap(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}

	override fun setCallHold2Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCallHold2Sec(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}

	override fun setCallHold4Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCallHold4Sec(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}

	override fun setCallTrippleHold2Sec(single: TouchFunction.CallFunction, isLeft: Boolean) {
		val headset = getHeadset(isLeft)
		headset.touchFunction.setCallTrippleHold2Sec(headset.address, razerBleAdapterRepo.adapter, single)
		saveLastSync(isLeft)
	}


	/**
	 * Cancels queued work in both the scanner and the connection adapter.
	 */
	override fun cancelPendingOperations() {
		razerBleScanner.cancelPendingOperations()
		razerBleAdapterRepo.adapter.cancelPendingOperations()
	}

	override fun savelastClose() {
		sharedPrefRepository.saveLastClose()
	}

	/**
	 * Holds a copy of the last equalizer values sent, so setCustomEq can skip resending identical
	 * values.
	 */
	var lastEq : IntArray? = null
	 override suspend fun setCurrentEqIndex(index: Int): Boolean {
		var result = headsetRepository.primary.setEqualizerIndex(index,razerBleAdapterRepo.adapter)
		return result
	}

	/**
	 * If the values match the previous call, nothing is sent. Otherwise the values go to the
	 * primary and a clone is kept, so the caller mutating its array later cannot change the
	 * comparison. The method always returns true.
	 */
	override fun setCustomEq(values: IntArray): Boolean {
		if(lastEq!=null)
		if(lastEq!!.contentEquals(values))return true
				headsetRepository.primary.setEqualizerValues(values,razerBleAdapterRepo.adapter)
				lastEq = values.clone()
		return true
	}

	override suspend fun getCurrentEq(): Equalizer {
		var result = headsetRepository.primary.getEqualizer(razerBleAdapterRepo.adapter)
		return result
	}

	override suspend fun setAncSettings(ancSettings: AncSettings) {
		headsetRepository.primary.setANCValue(razerBleAdapterRepo.adapter,ancSettings)
		return
	}

	override suspend fun setQuickSettings(value: QUICKSettings) {
		headsetRepository.primary.setQuickSettings(razerBleAdapterRepo.adapter,value)
		return
	}

	override suspend fun updateQuickSettings(): QUICKSettings {
		var result = headsetRepository.primary.updateQuickSettings(razerBleAdapterRepo.adapter)
		return result
	}

	/**
	 * Refreshes the switch from the device first, so the returned value is current; any value
	 * above 0 counts as enabled.
	 */
	override suspend fun getAutoConnect(): Boolean {
		headsetRepository.primary.updateAutoConnectSwitch(razerBleAdapterRepo.adapter )
		return (headsetRepository.primary.autoConnectSwitch>0)
	}

	override suspend fun setAutoPause(enabled: Boolean) {
		headsetRepository.primary.setAutoPauseValue(razerBleAdapterRepo.adapter,AutoPauseSettings.getByBoolean(enabled))

	}

	override suspend fun getAutoPauseValue(): Boolean {
		var result = headsetRepository.primary.updateAutoPause(razerBleAdapterRepo.adapter)
		return result
	}

	/**
	 * Records the close time before dropping connections. closeOnly drops the connections without
	 * recording it.
	 */
	override fun closeConnections() {
		sharedPrefRepository.saveLastClose()
		razerBleAdapterRepo.adapter.closeConnections()
	}

	override fun closeOnly() {
		razerBleAdapterRepo.adapter.closeConnections()
	}

	/**
	 * Reports false unless both repository slots are filled; otherwise the adapter decides for
	 * both addresses together.
	 */
	override fun isConnected(): Boolean {
		return if (headsetRepository.primary == null ||  headsetRepository.secondary == null)
			false
		else
			razerBleAdapterRepo.adapter.isConnected(listOf(headsetRepository.primary.address, headsetRepository.secondary.address))
	}

	override fun removeDataListener(dataListener: RazerBleDataListener) {
		razerBleAdapterRepo.removeRazerDataListener(dataListener)
	}

	override fun addDataListener(dataListener: RazerBleDataListener) {
		razerBleAdapterRepo.addRazerDataListener(dataListener)
	}

	/**
	 * True if either an in-memory headset or a saved address exists.
	 */
	override fun hasSavedAddress(): Boolean {
		return this.headsetRepository.hasHeadset() || sharedPrefRepository.hasSavedAddress()
	}

	/**
	 * Clears the saved preferences, removes "skin_id" so the next newConnection writes it again,
	 * forgets the addresses, and drops the Headset objects. Always returns true.
	 */
	override suspend fun disconnect(): Boolean {
		sharedPrefRepository.diconnect()
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("skin_id").commit()
		sharedPrefRepository.clearAddress()
		headsetRepository.removeHeadsets()
		return true
	}

	/**
	 * The fit-test, wear and tutorial calls below always address the primary earbud only.
	 */
	override suspend fun startFitTest(): Boolean {
		return FitTest.startFitTest(headsetRepository.primary.address, razerBleAdapterRepo.adapter)
	}

	override suspend fun getFitStatus(): FitTest {
		return FitTest.getFitStatus(headsetRepository.primary.address, razerBleAdapterRepo.adapter)
	}

	override suspend fun getWearStatus(): FitTest {
		return FitTest.geWearStatus(headsetRepository.primary.address, razerBleAdapterRepo.adapter)
	}

	override suspend fun cancelFitTest(): Boolean {
		return FitTest.cancelFitTest(headsetRepository.primary.address, razerBleAdapterRepo.adapter)
	}

	override suspend fun startTutorial(): Boolean {
		return FirmwareTutorial.startTutorial(headsetRepository.primary.address, razerBleAdapterRepo.adapter)

	}

	override suspend fun endTutorial(): Boolean {
		return	FirmwareTutorial.stopTutorial(headsetRepository.primary.address, razerBleAdapterRepo.adapter)
	}

	override suspend fun saveAddress(devices: List<String>) {
		return sharedPrefRepository.saveDeviceAddresses(devices)
	}

	override suspend fun saveHeadset(device:Headset) {
		headsetRepository.saveHeadset(device)
	}

	override suspend fun saveDeviceId(id: Int) {
		sharedPrefRepository.saveDeviceId(id)
	}

	override val deviceId: Int get() {
		return sharedPrefRepository.getDeviceId()
	}


	override fun addConnectionListener(connectionListener: RazerBleConnectionListener) {
		razerBleAdapterRepo.addRazerConnectionListener(connectionListener)
	}

	override fun removeConnectionLIstener(connectionListener: RazerBleConnectionListener) {
		razerBleAdapterRepo.removeRazerConnectionListener(connectionListener)
	}

	/**
	 * Sets the fourth byte to 0 so the two earbuds of one pair compare equal. For example,
	 * AA:BB:CC:11:DD:EE and AA:BB:CC:12:DD:EE both become AA:BB:CC:00:DD:EE. The address must have
	 * at least four colon-separated hex groups, or parsing and indexing throw.
	 */
	private fun trimMac(address: String): String {
		val build = address.split(":").map {
			it.toInt(16)
		}.toIntArray()
		build[3] = 0
		val fullMacBuilder = StringBuffer()
		build.indices.forEach {
			fullMacBuilder.append(String.format("%02X", build[it]))
			fullMacBuilder.append(":")
		}
		// Drops the trailing colon that the loop appends after the last byte.
		val fullMac = fullMacBuilder.toString().substring(0, fullMacBuilder.toString().length - 1)
		
		return fullMac
	}

	/**
	 * Scan results are sorted by name and then paired. Only the outer device is checked against
	 * supported product ids and categories; it is paired with the first other unpaired device
	 * whose address matches after trimMac. Each address appears in at most one pair, and a pair's
	 * first element is the outer device.
	 */
	override suspend fun scanDevices(): List<Pair<Headset, Headset>> {
		val devices = bleScannerRepository.scan()
		if (devices.size > 1)
			devices.sortBy {
				return@sortBy it.name
			}

		val result  = arrayListOf<Pair<Headset,Headset>>()
		val addedAddress = HashSet<String>()
		devices.forEach {
			if (!razerBleAdapterRepo.razerBleAdapterSparseArray.containsKey(it.productId.toInt())) return@forEach
			if (!razerBleAdapterRepo.supportedProductCategory.contains(it.productCategory.toInt())) return@forEach
			if (addedAddress.contains(it.address)) return@forEach
			// Inside this nested loop, return@forEach skips only the current target candidate.
			devices.forEach { target ->
				if (addedAddress.contains(target.address) || addedAddress.contains(it.address)) return@forEach
				if (it.address == target.address ) return@forEach
				if (trimMac(it.address) == trimMac(target.address)) {
					result.add(Pair(it,target))
					addedAddress.add(it.address)
					addedAddress.add(target.address)
				}
			}
		}

		// Sorts strongest signal first, using the first device's rssi in descending order.
		result.sortWith(Comparator { o1, o2 -> return@Comparator o2.first.rssi - o1.first.rssi })

		// With several candidate pairs, the first pair in rssi order that shares a SmartScan key
		// with any bonded device is returned alone, as a one-element list. If none matches, every
		// pair is returned.
		if (result.size > 1) {
			val matchedDevices = arrayListOf<Pair<Headset, Headset>>()
			result.forEach {
				val primaryDevice = it.first
				val secondaryDevice = it.second
				val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
				val bondedDevices = bluetoothAdapter.bondedDevices
				val targetedDevice = bondedDevices.find {
					val bondedKey = SmartScan.extractKeyFromAddress(it.address)
					val deviceKey = SmartScan.extractKeyFromAddress(primaryDevice.address)
					val secondaryKey = SmartScan.extractKeyFromAddress(secondaryDevice.address)
					return@find bondedKey == deviceKey || bondedKey == secondaryKey
				}
				if (targetedDevice != null) {
					matchedDevices.add(Pair(primaryDevice, secondaryDevice))
					return matchedDevices
				}
			}
		}
		return result
	}

	/**
	 * Connects without a timeout and with fromResume=false, so commonConnect also checks the
	 * classic headset link. On success, it writes a default "skin_id" only if none is stored.
	 */
	override suspend fun newConnection(devices: Pair<Headset, Headset>): Pair<Headset, Headset>? {
		razerBleAdapterRepo.initByHeadset(devices.first)
		val addresses = arrayListOf<String>(devices.first.address,devices.second.address)
		val pid = devices.first.getProductId()
		val pc = devices.first.productCategory.toInt()
		val result = this.commonConnect(addresses,0, false , pid , pc)
		if (result != null) {
			val preferences = PreferenceManager.getDefaultSharedPreferences(context)
			if (!preferences.contains("skin_id")) {
				// Worked example: with category 7, skinId 4 becomes 24 for shiftedProductId 3, 14
				// for 2, and 4 for 1. Category 10 stores skinId unchanged, and any other category
				// stores nothing.
				if (devices.first.productCategory.toInt() == 7){
					if (devices.first.shiftedProductId() == 3){
						val set_skin_id =  devices.first.skinId + 20
						preferences.edit().putInt("skin_id",set_skin_id).commit()
					} else if (devices.first.shiftedProductId() == 2){
						val set_skin_id =  devices.first.skinId + 10
						preferences.edit().putInt("skin_id",set_skin_id).commit()
					} else if (devices.first.shiftedProductId() == 1){
						val set_skin_id =  devices.first.skinId
						preferences.edit().putInt("skin_id",set_skin_id).commit()
					}

				} else if (devices.first.productCategory.toInt() == 10){
					val set_skin_id =  devices.first.skinId
					preferences.edit().putInt("skin_id",set_skin_id).commit()
				}
			}
		}
		return result
	}


	/**
	 * Connects both addresses and returns the pair. Every failure path closes all adapter
	 * connections and returns null. Those paths are fewer than two results, a missing device, a
	 * failed Headset creation, or both earbuds lacking firmware info. pid and pc overwrite
	 * whatever the devices reported.
	 */
	suspend fun commonConnect(devices: List<String>, timeout: Long, fromResume: Boolean, pid:Int = 1, pc:Int = 7): Pair<Headset, Headset>? {
		razerBleAdapterRepo.initByProductId(pid)
		Log.e("razerBle","deviceInteractor connect")
		val rawBleArray = razerBleAdapterRepo.adapter.connectDeviceListString(devices, timeout, true, fromResume)
		if (rawBleArray.isEmpty() || rawBleArray.size < 2 || rawBleArray[0]?.device == null || rawBleArray[1]?.device == null) {
			razerBleAdapterRepo.adapter.closeConnections()
			return null
		}

		val devA = Headset.createHeadset(context, rawBleArray[0].device!!, razerBleAdapterRepo.adapter, pid)
		if (devA == null) {
			razerBleAdapterRepo.adapter.closeConnections()
			return null
		}

		val devB = Headset.createHeadset(context, rawBleArray[1].device!!, razerBleAdapterRepo.adapter, true, false, true, true)
		if (devB == null) {
			razerBleAdapterRepo.adapter.closeConnections()
			return null
		}

		devA.productId = pid.toByte()
		devB.productId = pid.toByte()
		devA.productCategory = pc.toByte()
		devB.productCategory = pc.toByte()
		// Connection aborts only when neither earbud has firmware info; if just one is missing it,
		// the copies below fill it in.
		if (devA.firmwares == null && devB.firmwares == null) {
			println("")
			razerBleAdapterRepo.adapter.closeConnections()
			return null
		}

		// Fills missing battery info from the other earbud in either direction. Firmware and
		// equalizer are copied only from first to second.
		val pair = Pair(devA, devB)
		if (pair.first.battery == null)
			pair.first.cloneBatteryInfo(pair.second)
		if (pair.second.battery == null)
			pair.second.cloneBatteryInfo(pair.first)

		if (pair.second.firmwares == null)
			pair.second.cloneFirmwareInfo(pair.first)
		if(pair.second.equalizer == null)
			pair.second.cloneEquializer(pair.first)
		headsetRepository.consumeHeadset(devA)
		headsetRepository.consumeHeadset(devB)

		// For product id 3, the primary's ANC, auto-pause, equalizer bands and auto-connect switch
		// are read from the device right away.
		if(pid==3){
			var address = headsetRepository.primary.address
			headsetRepository.primary.updateAnc(razerBleAdapterRepo.adapter)
			headsetRepository.primary.updateAutoPause(razerBleAdapterRepo.adapter)
			headsetRepository.primary.equalizer.updateBandValues(address,razerBleAdapterRepo.adapter)
			headsetRepository.primary.updateAutoConnectSwitch(razerBleAdapterRepo.adapter)
		}
		Log.e("headset","1equalizer state:${devA.equalizer}")
		Log.e("headset","2equalizer state:${devA.equalizer}")
		// Roles are reassigned when a slot is empty or both earbuds claim primary: a non-left
		// earbud becomes secondary and a left one becomes primary. If both report the same side,
		// devB is set last and wins.
		if ((headsetRepository.secondary == null || headsetRepository.primary == null) || (devA.isPrimary && devB.isPrimary) ) {
			if (headsetRepository.secondary == null) {
				if (!devA.isLeft)
					headsetRepository.setSecondary(devA)
				if (!devB.isLeft)
					headsetRepository.setSecondary(devB)
			}
			if (headsetRepository.secondary == null) {
				if (!devA.isLeft)
					headsetRepository.setSecondary(devA)
				if (!devB.isLeft)
					headsetRepository.setSecondary(devB)
			}

			if (headsetRepository.primary == null) {
				if (devA.isLeft)
					headsetRepository.setPrimary(devA)
				if (devB.isLeft)
					headsetRepository.setPrimary(devB)
			}
		}


		// On resume, the result is returned before the classic headset link is checked.
		if (fromResume) return pair
		try {
			var isConnected = false
			val rawTargetAddress = devices[0]
			// The lexicographically smaller of the two address strings is used as the base for the
			// classic address.
			val targetAddress = if (rawTargetAddress > devices[1]) devices[1] else rawTargetAddress
			// getProfileProxy delivers the proxy asynchronously. The latch waits at most one
			// second; if the proxy has not arrived, deviceList stays null and isConnected stays
			// false.
			var profileLatch = CountDownLatch(1)
			var deviceList: List<BluetoothDevice>? = null
			var headSetProfile: BluetoothHeadset? = null
			BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, object : BluetoothProfile.ServiceListener {
				override fun onServiceDisconnected(profile: Int) {
				}

				override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
					//For A2DP profile it is BluetoothA2dp, for Headset profile it is BluetoothHeadset)
					headSetProfile = proxy as BluetoothHeadset
					profileLatch.countDown()
				}

			}, BluetoothProfile.HEADSET)
			profileLatch.await(1000, TimeUnit.MILLISECONDS)
			deviceList = headSetProfile?.connectedDevices
			// The classic audio MAC is the lower BLE address with its fourth byte decremented
			val build = targetAddress.split(":").map {
				it.toInt(16)
			}.toIntArray()
			// Masking with 0xFF keeps the byte within 0..255: 10 becomes 0F, and 00 wraps to FF
			// instead of going negative.
			build[3] = (build[3] - 1) and 0xFF
			val fullMacBuilder = StringBuffer()
			build.indices.forEach {
				fullMacBuilder.append(String.format("%02X", build[it]))
				fullMacBuilder.append(":")
			}
			val fullMac = fullMacBuilder.toString().substring(0, fullMacBuilder.toString().length - 1)
			deviceList?.let {
				isConnected = it.any { bluetoothDevice ->
					return@any fullMac == bluetoothDevice.address
				}
			}
			// When the link already exists, the proxy is closed here; otherwise the coroutine
			// below closes it after its bond attempt.
			if (isConnected) BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headSetProfile)
			if (!isConnected) {
				// Runs on the main dispatcher without waiting, so commonConnect returns the pair
				// before bonding finishes. createBond returning false skips the connect call, but
				// the proxy is still closed.
				GlobalScope.launch(Dispatchers.Main) {
					val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(fullMac)
					if (device.createBond()) {
						try {
							val class_headset = BluetoothHeadset::class.java;
							// Looks up connect on BluetoothHeadset by reflection and makes it
							// accessible before invoking it on the proxy with the new device.
							val method_connect = class_headset.getDeclaredMethod("connect", BluetoothDevice::class.java);

							method_connect.setAccessible(true);
							method_connect.invoke(headSetProfile, device)

							println("")
						} catch (ex: Exception) {
							ex.printStackTrace();
						}
					}
					BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HEADSET, headSetProfile)
				}

			}
			println("")
		} catch (ex: Exception) {
		}
		return pair
	}

	/**
	 * Worked timeouts: 8000 ms normally, 10000 ms below API 26, plus 3000 ms when
	 * Build.MANUFACTURER matches the checked string. An API 24 device from that manufacturer
	 * therefore gets 13000 ms.
	 */
	override suspend fun resumeConnection(): Pair<Headset, Headset>? {
		val addr = sharedPrefRepository.getDeviceAddresses()
		var timeout = 8000L;
		if (android.os.Build.VERSION.SDK_INT < 26){
			timeout = 10000L;
		}
		if(android.os.Build.MANUFACTURER.contentEquals("samsung")){
			timeout += 3000L
		}
		var headset = headsetRepository.getHeadsetFromDB()
		// Falls back to pid 1 and category 7 when no stored headset exists or its category cannot
		// be read, which match commonConnect's own defaults.
		var pid = headset?.getProductId()?:1
		var pc = 7
		try {
			pc = headset?.productCategory?.toInt()?:7
		}catch (e:Exception){}
		return commonConnect(addr,timeout, true,pid,pc)
	}
}

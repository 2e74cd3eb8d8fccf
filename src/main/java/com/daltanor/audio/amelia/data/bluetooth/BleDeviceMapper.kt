/*
 * Parses raw Bluetooth LE payloads from the headset into presentation models, and encodes a chosen
 * voice-prompt language back into a two-byte payload. toAudio and toDevice cut a combined payload
 * at fixed offsets and pass each slice to a parser for one field, so each slice must be as long as
 * its parser indexes. Every parser returns a default model, zero or a fixed enum constant for null
 * or empty input. The enum lookups throw NoSuchElementException when a byte matches no constant's
 * value. toHexByteArray goes the other way: it sets one bit for the selected Language, in the
 * order given by each VoicePLangId's byte and bit.
 */
package com.daltanor.audio.amelia.data.bluetooth

import android.content.Context

import com.daltanor.audio.amelia.data.common.constant.AncState
import com.daltanor.audio.amelia.data.common.constant.AutoPauseState
import com.daltanor.audio.amelia.data.common.constant.MasterSlave
import com.daltanor.audio.amelia.data.common.constant.TouchFunctionState
import com.daltanor.audio.amelia.data.common.constant.VoicePLangId
import com.daltanor.audio.amelia.presentation.model.Audio
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.CustomEqGain
import com.daltanor.audio.amelia.presentation.model.Device
import com.daltanor.audio.amelia.presentation.model.DeviceState
import com.daltanor.audio.amelia.presentation.model.Language
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.model.VoicePLang

import java.math.BigInteger

import javax.inject.Inject

import timber.log.Timber

/**
 * Holds no mutable state of its own; each call builds fresh model objects, so concurrent calls
 * share nothing.
 */
class BleDeviceMapper @Inject constructor(private val context: Context) {
    fun toAudio(data: ByteArray?): Audio {
        val audio = Audio()
        // Layout is byte 0 master volume, byte 1 ANC state and bytes 2 to 7 the six EQ bands, so a
        // non-empty payload shorter than 8 bytes makes copyOfRange throw
        // IndexOutOfBoundsException.
        return if (data?.isNotEmpty() == true) {
            val masterVolume = toMasterVolume(data.copyOfRange(0, 1))
            val currentAncState = toAncState(data.copyOfRange(1, 2))
            val customEqGain = toCustomEqGain(data.copyOfRange(2, 8))
            val newAudio = Audio(masterVolume, currentAncState, customEqGain)
            return newAudio
        } else {
            audio
        }
    }

    // MV
    fun toMasterVolume(data: ByteArray?): Int {
        if (data?.isNotEmpty() == true) {
            Timber.i(
                "[toMasterVolume] Master Volume = MV: ${data[0].toInt()}" +
                        " | formatted: ${data[0].toInt()}"
            )
            // The mask reads the byte as unsigned, so a raw byte of -1 (0xFF) yields 255 instead
            // of -1, giving a range of 0 to 255.
            return data[0].toInt() and 0xff
        } else {
            return 0
        }
    }

    // AN
    fun toAncState(data: ByteArray?): AncState {
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toAncState] Auto Pause = AN: ${data[0].toInt()}")
            // first throws NoSuchElementException if no AncState has this value; only empty or
            // null input falls back to ANC_OFF.
            AncState.values().first { it.value == data[0].toInt() }
        } else {
            AncState.ANC_OFF
        }
    }

    // EG
    fun toCustomEqGain(data: ByteArray?): CustomEqGain {
        val customEqGain = CustomEqGain()
        // Any non-empty array shorter than 6 bytes throws ArrayIndexOutOfBoundsException on the
        // band reads.
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toCustomEqGain] Custom EQ Gain = Band 1 (B1): ${data[0].toInt()}" +
                    ", Band 2 (B2): ${data[1].toInt()}, Band 3 (B3): ${data[2].toInt()}" +
                    ", Band 4 (B4): ${data[3].toInt()}, Band 5 (B5): ${data[4].toInt()}" +
                    ", Band 6 (B6): ${data[5].toInt()}")
            // Each band is stored unsigned in 0 to 255, so a raw byte of 0x80 (-128) becomes 128.
            customEqGain.band1 = data[0].toInt() and 0xff
            customEqGain.band2 = data[1].toInt() and 0xff
            customEqGain.band3 = data[2].toInt() and 0xff
            customEqGain.band4 = data[3].toInt() and 0xff
            customEqGain.band5 = data[4].toInt() and 0xff
            customEqGain.band6 = data[5].toInt() and 0xff
            customEqGain
        } else customEqGain
    }

    fun toDevice(data: ByteArray?): Device {
        val device = Device()
        // Offsets are bytes 0 to 1 battery, 2 auto pause, 3 to 14 the twelve touch bytes, 15 to 18
        // voice prompt and 19 to 20 connection state, so a non-empty payload needs at least 21
        // bytes or copyOfRange throws.
        return if (data?.isNotEmpty() == true) {
            val battery = toBattery(data.copyOfRange(0, 2))
            val autoPauseState = toAutoPauseState(data.copyOfRange(2, 3))
            val touchFunction = toTouchFunction(data.copyOfRange(3, 15))
            val voicePLang = toVoicePLang(data.copyOfRange(15, 19))
            val deviceState = toDeviceState(data.copyOfRange(19, 21))
            return Device(battery, autoPauseState, touchFunction, voicePLang, deviceState)
        } else {
            device
        }
    }

    // BS
    fun toBattery(data: ByteArray?): Battery {
        val battery = Battery()
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toBattery] Battery = right (RB): ${data[0].toInt()}" +
                    ", left (LB): ${data[1].toInt()}" +
                    " | formatted - right: ${data[0].toInt()}, left: ${data[1].toInt()}")
            battery
        } else {
            battery
        }
    }

    // AP
    fun toAutoPauseState(data: ByteArray?): AutoPauseState {
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toAutoPauseState] Auto Pause = (AP): ${data[0].toInt()}")
            // Like the ANC lookup, an unknown byte throws NoSuchElementException instead of
            // falling back to DISABLED.
            AutoPauseState.values().first { it.value == data[0].toInt() }
        } else {
            AutoPauseState.DISABLED
        }
    }

    // TP - normal:
    // RL - right double
    // RD - right triple
    // RT - right long
    // LL - left double
    // LD - left triple
    // LT - left long
    // call:
    // CRL - right long
    // CDL - right double
    // CDT - right triple
    // CLL - left long
    // CLD - left double
    // CLT - left triple
    fun toTouchFunction(data: ByteArray?): TouchFunction {
        val touchFunction = TouchFunction()
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toTouchFunction] Touch function (Normal) = right double (RL): ${data[0].toInt()}" +
                    ", right triple (RD): ${data[1].toInt()}, right long (RT): ${data[2].toInt()}" +
                    ", left double (LL): ${data[3].toInt()}, left triple (LD): ${data[4].toInt()}" +
                    ", left long (LT): ${data[5].toInt()}")
            Timber.i("[toTouchFunction] Touch function (Call) = right long (CRL): ${data[6].toInt()}" +
                    ", right double (CDL): ${data[7].toInt()}, right triple (CDT): ${data[8].toInt()}" +
                    ", left long (CLL): ${data[9].toInt()}, left double (CLD): ${data[10].toInt()}" +
                    ", left triple (CLT): ${data[11].toInt()}")
            TouchFunctionState.values()
            touchFunction
        } else {
            touchFunction
        }
    }

    // VP
    fun toVoicePLang(data: ByteArray?): VoicePLang {
        val voicePLang = VoicePLang()
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toVoicePLang] Voice Prompt Language = bytes - current (LS): ${data[0].toInt()}" +
                    ", current (LS): ${data[1].toInt()}" +
                    " | supported (LM): ${data[2].toInt()}" +
                    ", supported (LM): ${data[3].toInt()}")
            val currentPLang = data.copyOfRange(0, 1)
            val supportedPLang = data.copyOfRange(2, 3)
            voicePLang
        } else {
            voicePLang
        }
    }

    // CS
    fun toDeviceState(data: ByteArray?): DeviceState {
        val deviceState = DeviceState()
        return if (data?.isNotEmpty() == true) {
            Timber.i("[toAudioDeviceCxn] Audio Device Connection = bytes - right (RC): ${data[0].toInt()}" +
                    ", left (LC): ${data[1].toInt()}")

            // Byte 0 is the right earbud's role and byte 1 the left's; either byte with no
            // matching MasterSlave value throws, and a one-byte array throws on the left read.
            deviceState.right = MasterSlave.values().first { it.value == data[0].toInt() }
            deviceState.left = MasterSlave.values().first { it.value == data[1].toInt() }
            deviceState
        } else {
            deviceState
        }
    }

    private fun byteArrayToBinary(bytes: ByteArray): String {
        var bits = "0"
        for (byte in bytes) {
            val v = byte.toInt() and 0xFF
            val hex = java.lang.Integer.toHexString(v)
            bits += if (hex.toIntOrNull() != null) {
                String.format("%8s", Integer.toBinaryString(v)).replace(' ', '0')
            } else {
                BigInteger(hex, 16).toString(2)
            }
        }
        return bits
    }

    fun toHexByteArray(
        method: String = "",
        language: Language
    ): ByteArray {
        // method only tags the log lines so callers can be told apart; it has no effect on the
        // result.
        Timber.i("[$method toHexByteArray] Language: $language")
        var languageIds = ""
        // Sorting by byteId ascending and then bitId descending puts the first byte's highest bit
        // first, so each position in the string lines up with a bit in the output bytes; each id
        // adds one character.
        VoicePLangId.values()
            .sortedWith(compareBy<VoicePLangId> { it.byteId }.thenByDescending { it.bitId })
            .forEach { voicePLangId ->
                val languageId =
                    if (language.index == voicePLangId.index) 1 else 0
                languageIds += languageId
            }
        Timber.i("[$method toHexByteArray] Language - Binary values: $languageIds | size: ${languageIds.length}")
        val byteArray = ByteArray(2)
        // Both bytes stay zero unless exactly 16 ids were listed, so a different VoicePLangId
        // count yields an all-zero payload.
        if (languageIds.length == TOTAL_VP_LANG_BITS) {
            // For example, if the matching id is third in sorted order, the string is
            // "0010000000000000", so byte 0 is binary 00100000 = 32 and byte 1 is 0; a leading "1"
            // gives 128, which toByte stores as -128.
            byteArray[0] =
                BigInteger(languageIds.substring(0, 8), 2).toByte()
            byteArray[1] =
                BigInteger(languageIds.substring(8, TOTAL_VP_LANG_BITS), 2).toByte()
        }
        Timber.i("[$method toHexByteArray] Language - Hex values: ${byteArray[0].toInt()} ${byteArray[1].toInt()} bytes")
        return byteArray
    }

    companion object {
        /**
         * Sixteen bits fill exactly the two output bytes.
         */
        private const val TOTAL_VP_LANG_BITS: Int = 16
    }
}

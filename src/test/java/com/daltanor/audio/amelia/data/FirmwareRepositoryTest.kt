/*
 * Checks FirmwareRepositoryImpl's built-in firmware tables per model and its web update check. The
 * web check reads a JSON offer from a host served by StandInServer, downloads the zip the offer
 * names and, when that zip can be read, replaces the base firmware. Each test builds fresh
 * repositories over one ObjectBox store, so a second repository shows what the first one saved.
 * setUp first checks that ObjectBox can load, then starts the server, then initialises ObjectBox.
 */
package com.daltanor.audio.amelia.data

import android.app.Application
import com.daltanor.audio.AppRun
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.data.common.repository.FirmwareRepositoryImpl
import com.daltanor.audio.amelia.presentation.model.Firmware
import com.daltanor.audio.amelia.presentation.model.ObjectBox
import com.daltanor.stubs.headset.HeadsetStandIn
import com.daltanor.stubs.server.StandInServer
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The built-in firmware files and the web firmware check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        AppRun.assumeObjectBoxLoads()
        server = StandInServer.start()
        ObjectBox.init(context)
    }

    /**
     * The second argument is passed as null, and the headset repository is built over the same
     * application context.
     */
    private fun repository() = FirmwareRepositoryImpl(context, null, HeadsetRepositoryImpl(context))

    @Test
    fun builtInFirmwareLoadsForEveryModelAndIsNewerThanTheBuds() {
        val firmware = repository()
        for (versions in listOf(firmware.firmwareVersionsBase, firmware.firmwareVersionsPoke, firmware.firmwareVersionsPokeInt,
                firmware.firmwareVersionsAnzu, firmware.firmwareVersionsT1Base)) {
            // Each of the five model lists must hold exactly six non-null versions; any other
            // entries in a list are null.
            assertEquals(6, versions.count { it != null })
        }
        for (pair in firmware.firmwareFilesT2Base) {
            // Each T2 base type is a pair: index 0 must be the left image and index 1 the right,
            // and both must carry data.
            assertTrue(pair[0].isLeft && !pair[1].isLeft && pair[0].data.isNotEmpty() && pair[1].data.isNotEmpty())
        }
        // "firmware available" shows against the stand-in (a T1 model) running an older version
        assertTrue(firmware.highestVersionT1Base > HeadsetStandIn(1, -60).firmwareVersions().max())

        // After the switch to Chinese, the AD image's version ends in .01, so a language selects
        // its own file set.
        firmware.switchLanguage("zh")
        assertTrue(firmware.firmwareFilesT2Base[Firmware.TYPE.AD.ordinal][0].version.endsWith(".01"))
    }

    private val host = "mobileapp-assets-prod.assets.example"

    /** The web check offers version 1.13 of the base firmware. */
    private fun offerNewerZip() = server.serve(host, "/firmware/amelia_t2_base.json",
        """{"min_android_build_version":1,"show_mapping":true,"firmware_version":"1.13.0.0","url":"https://$host/firmware/t2_base_1.13.zip"}""")

    @Test
    fun webCheckPicksUpANewerZip() {
        offerNewerZip()
        // The zip carries the version bytes 1, 13, 0, 0, which the assertions below expect to read
        // as 01.13.00.00.
        server.serve(host, "/firmware/t2_base_1.13.zip", zipOf(byteArrayOf(1, 13, 0, 0)))
        val firmware = repository()
        // Before the check, the built-in base version is 01.12.00.00.
        assertEquals("01.12.00.00", firmware.highestVersionBase)

        // The assertions read the result right after this call returns, with no waiting.
        firmware.checkForFirmwareUpdateFromWeb()

        assertEquals("01.13.00.00", firmware.highestVersionBase)
        assertNotNull(firmware.firmwareFilesT2Base[Firmware.TYPE.MC.ordinal][1].data)
        assertEquals("01.13.00.00", repository().highestVersionBase)
    }

    @Test
    fun aZipTheServerDoesNotHaveLeavesTheFirmwareInPlace() {
        offerNewerZip()
        // Only the JSON is served and the zip's path has no response, so the download the offer
        // asks for fails.
        repository().checkForFirmwareUpdateFromWeb()

        val firmware = repository()
        assertEquals("01.12.00.00", firmware.highestVersionBase)
        // The failed download emptied no image: every type's left and right entries still hold
        // data.
        assertTrue(firmware.firmwareFilesT2Base.all { it[0].data.isNotEmpty() && it[1].data.isNotEmpty() })
    }

    /** A firmware zip of one language: the version table and an image per type and side. */
    private fun zipOf(version: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            val table = ByteArrayOutputStream().apply { write(ByteArray(8)) }
            for (type in Firmware.TYPE.values()) {
                // A record is the type's own bytes followed by the version bytes; it serves both
                // as the table entry and, with the side letter appended, as the image content.
                val record = type.bytes + version
                table.write(record)
                for (side in listOf("L", "R")) {
                    // Images go under the en folder, named <type>_<side>.img, one for L and one
                    // for R.
                    zip.putNextEntry(ZipEntry("en/${type}_$side.img"))
                    zip.write(record + side.toByteArray())
                }
            }
            // version.bin is written after every image, once the table holds a record for each
            // type.
            zip.putNextEntry(ZipEntry("en/version.bin"))
            zip.write(table.toByteArray())
        }
        return out.toByteArray()
    }
}

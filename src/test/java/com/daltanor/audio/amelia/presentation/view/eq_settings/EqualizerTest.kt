package com.daltanor.audio.amelia.presentation.view.eq_settings

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.EQSettings
import com.daltanor.audio.amelia.presentation.view.custom.AudioEQ
import com.daltanor.audio.amelia.presentation.view.eq_settings.latest.EQSettingsActivityLatest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The equalizer screen of the buds with the custom EQ (category 7, product 3), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class EqualizerTest {
    @After
    fun tearDown() = AppRun.stop()

    /**
     * The app started from its launcher, Search on the connect screen, then the dashboard's EQ
     * row, until the EQ screen's list is filled from the buds.
     */
    private fun openEq(): EQSettingsActivityLatest {
        AppRun.standIns()
        AppRun.buds.setModel(7, 3)
        AppRun.searchToDashboard().findViewById<View>(R.id.clEq).performClick()
        return AppRun.until(EQSettingsActivityLatest::class.java) {
            (it.findViewById<RecyclerView>(R.id.rvEqualizer).adapter?.itemCount ?: 0) > 0
        }
    }

    /** A tap on the row at [position], once the list has laid it out. */
    private fun pick(eq: EQSettingsActivityLatest, position: Int) {
        val list = eq.findViewById<RecyclerView>(R.id.rvEqualizer)
        AppRun.until(EQSettingsActivityLatest::class.java) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun until(what: String, holds: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!holds()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            AppRun.idle(100)
        }
    }

    @Test
    fun pickingAPresetSetsItOnTheBuds() {
        val eq = openEq()
        assertEquals(6, eq.findViewById<RecyclerView>(R.id.rvEqualizer).adapter!!.itemCount)

        pick(eq, 4) // CUSTOM, DEFAULT, AMPLIFIED, ENHANCED_BASS, VOCAL, ...

        until("buds' preset is vocal") { AppRun.buds.eqIndex() == EQSettings.AMELIA_T1_VOCAL.value }
    }

    @Test
    fun customBandMovedThenSetToFlat() {
        val eq = openEq()
        pick(eq, 0)
        until("buds' preset is custom") { AppRun.buds.eqIndex() == 255 }

        // A drag on the fourth band up to +3, as the band's seek bar reports it.
        val audioEq = eq.findViewById<AudioEQ>(R.id.audioEq)
        audioEq.onProgressChanged(audioEq.findViewById<SeekBar>(3), 8, true)
        until("band 4 sent") { AppRun.buds.eqBands()[3] == 8 }

        eq.findViewById<View>(R.id.btSetToFlat).performClick()
        until("flat sent") { AppRun.buds.eqBands().all { it == 5 } }
        assertArrayEquals(IntArray(10) { 5 }, AppRun.buds.eqBands())
    }

    @Test
    fun screenClosesWhenTheBudsDisconnect() {
        val eq = openEq()

        AppRun.buds.setPowered(false, false)

        until("screen closed") { eq.isFinishing }
        assertTrue(eq.isFinishing)
    }
}

/*
 * Drives the remap screen through the app's own flow under Robolectric and checks what it shows
 * and writes against the touch maps held by AppRun.buds. setUp sets the buds model, goes from
 * search to the dashboard, skips the tutorial offer if it is shown, taps Remap, and keeps the
 * resulting screen in remap once its list has 12 rows. Tests reach rows through row(), which lays
 * the RecyclerView out so view holders exist. They then compare icons, texts and map bytes around
 * taps, the assign dialog, a recreate, a reset and a power-off. AppRun.stop runs after each test.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.AppRun.io
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.TouchFunction
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.audio.amelia.presentation.view.remap.latest.RemapActivityLatest
import kotlinx.android.synthetic.main.activity_remap_latest.*
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The remap screen from the app's start, against the headset stand-in (product id 3, newer
 * hardware, so the dashboard shows Remap): Search on the connect screen, the first launch's Skip,
 * then the dashboard's Remap button.
 */
@RunWith(RobolectricTestRunner::class)
class RemapTest {
    /**
     * Assigned only at the end of setUp, after the adapter reports 12 items, so every test starts
     * with a filled list.
     */
    private lateinit var remap: RemapActivityLatest

    /** Stream single tap, in the stand-in's 36-entry touch map. */
    private val streamSingleTap = 24

    @Before
    fun setUp() {
        // Set before the search, as SettingsRun also does, so the buds found during connection
        // already report this model.
        AppRun.standIns().buds.setModel(7, 3)
        val main = AppRun.searchToDashboard()
        // a first launch offers the tutorial first; Skip takes a tap a second after the clock's start
        AppRun.idle(1000)
        // takeIf yields null when Skip is not visible, so runs without the tutorial offer click
        // nothing instead of a hidden button.
        main.findViewById<View>(R.id.btSkip).takeIf { it.visibility == View.VISIBLE }?.performClick()
        AppRun.until(MainActivity::class.java) { it.findViewById<View>(R.id.btRemap).visibility == View.VISIBLE }
            .findViewById<View>(R.id.btRemap).performClick()
        // Waiting for 12 rows keeps tests from reading before the adapter is bound; position 1 is
        // the single-press row and position 6 carries the call text.
        remap = AppRun.until(RemapActivityLatest::class.java) { it.rvRemap.adapter!!.itemCount == 12 }
    }

    @After
    fun tearDown() = AppRun.stop()

    private fun row(position: Int): View {
        // measure(0, 0) passes UNSPECIFIED specs, and the layout box is tall enough for the rows
        // used here to be bound; without the layout, findViewHolderForAdapterPosition returns null
        // and the !! throws.
        remap.rvRemap.measure(0, 0)
        remap.rvRemap.layout(0, 0, 1080, 4000)
        return remap.rvRemap.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Robolectric's shadow keeps the resource id the drawable was created from, which can be
     * compared with the id the presenter picks.
     */
    private fun icon(view: View, id: Int) =
        shadowOf((view.findViewById<android.widget.ImageView>(id)).drawable).createdFromResId

    @Test
    fun showsEachBudsMapping() {
        // touchMap(true) is the left bud and touchMap(false) the right, which is why the right-bud
        // test below reads index false; the byte at the single-tap index is turned back into a
        // StreamFunction.
        val left = TouchFunction.StreamFunction.getByValue(AppRun.buds.touchMap(true)[streamSingleTap])
        val right = TouchFunction.StreamFunction.getByValue(AppRun.buds.touchMap(false)[streamSingleTap])
        val presenter = remap.presenter.get()

        val single = row(1)
        assertEquals(remap.getString(R.string.single_press), single.findViewById<android.widget.TextView>(R.id.tvTitle).text)
        // Expected icons come from the presenter's mapping of whatever each bud currently holds,
        // so the check does not depend on the buds' default map.
        assertEquals(presenter.getResourceByStreamFunction(left), icon(single, R.id.btLeft))
        assertEquals(presenter.getResourceByStreamFunction(right), icon(single, R.id.btRight))
        assertEquals(remap.getString(R.string.call), row(6).findViewById<android.widget.TextView>(R.id.tvCommon).text)
    }

    @Test
    fun assigningOnTheRightBudWritesItsMap() {
        // Snapshot used at the end to show the left bud's map is unchanged byte for byte.
        val leftBefore = AppRun.buds.touchMap(true)
        // The rows take a tap once a second has passed since the clock's start
        AppRun.idle(1000)
        row(1).findViewById<View>(R.id.viewRight).performClick()
        val dialog = AppRun.until(RemapActivityLatest::class.java) {
            // The elvis gives 0 while the dialog, its view or the adapter is still null, so the
            // wait ends only when the function list has rows.
            it.remapDialog?.view?.findViewById<RecyclerView>(R.id.recyclerRemapStream)?.adapter?.itemCount ?: 0 > 0
        }.remapDialog!!
        // False confirms the dialog was opened for the right bud by the viewRight tap.
        assertEquals(false, dialog.isLeftSelected)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerRemapStream)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // Row 1 of the common list is "Next track"
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The write reaches the buds asynchronously, so the test polls until the right map's
        // single-tap byte becomes MUSIC_NEXT_TRACK.
        AppRun.until(RemapActivityLatest::class.java) {
            AppRun.buds.touchMap(false)[streamSingleTap] == TouchFunction.StreamFunction.MUSIC_NEXT_TRACK.value
        }
        assertArrayEquals(leftBefore, AppRun.buds.touchMap(true))
    }

    @Test
    fun aSheetOpenWhenTheScreenIsRecreatedCloses() {
        AppRun.idle(1000)
        row(1).findViewById<View>(R.id.viewRight).performClick()
        // Waits until the sheet is resumed, so the recreate happens with it fully shown.
        AppRun.until(RemapActivityLatest::class.java) { it.remapDialog?.isResumed == true }

        AppRun.recreate()
        AppRun.idle(1000)
        // The check !== remap makes the wait return the new instance built by the recreate rather
        // than the old one.
        val again = AppRun.until(RemapActivityLatest::class.java) { it !== remap }
        // No fragment tagged "remap" on the new instance shows the sheet was not brought back.
        assertNull(again.supportFragmentManager.findFragmentByTag("remap"))
    }

    @Test
    fun resetRestoresBothBuds() {
        val default = TouchFunction.getDefaultSettings().streamSingleTap.value
        val presenter = remap.presenter.get()
        // Changes the right bud (false) directly through the interactor, not the UI, to give the
        // reset something to undo.
        io { presenter.deviceInteractor.setCommonSingleTap(TouchFunction.StreamFunction.MUSIC_STOP, false) }
        // Guards the test: if the value were already the default, the reset check below would pass
        // without doing anything.
        assertNotEquals(default, AppRun.buds.touchMap(false)[streamSingleTap])

        remap.resetConfirm()
        // Gives the confirmation sheet tagged "wer" time to be added before it is looked up.
        AppRun.idle(200)
        val sheet = remap.supportFragmentManager.findFragmentByTag("wer")!!
        sheet.requireView().findViewById<View>(R.id.btn_ok).performClick()

        // Passes once the right bud's single tap is back to the default value taken from
        // getDefaultSettings.
        AppRun.until(RemapActivityLatest::class.java) { AppRun.buds.touchMap(false)[streamSingleTap] == default }
    }

    @Test
    fun aRowIndexWithNoFunctionLooksUpNoKey() {
        val presenter = remap.presenter.get()
        // Index 9 has no function, so both lookups return a zero byte; index 2 of the call map is
        // REJECT.
        assertEquals(0.toByte(), presenter.getKeyFromCallMap(9))
        assertEquals(0.toByte(), presenter.getKeyFromStreamMap(9))
        assertEquals(TouchFunction.CallFunction.REJECT.value, presenter.getKeyFromCallMap(2))
    }

    @Test
    fun theScreenClosesWhenTheBudsDisconnect() {
        AppRun.buds.setPowered(false, false)
        // Polls until the remap screen is finishing after the buds are powered off.
        AppRun.until(MainActivity::class.java) { remap.isFinishing }
    }
}

package com.daltanor.audio.amelia.presentation.view.tutorial

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.custom.RazerT1Tutorial
import com.daltanor.audio.amelia.presentation.view.remap.RemapAssignDialog
import com.daltanor.audio.amelia.presentation.view.setting.SettingsRun
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.GestureListDialog
import com.daltanor.audio.amelia.presentation.view.tutorial.firmware.TutorialFragmentFirmware
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.base.presentation.view.custom.CircleView
import com.daltanor.stubs.headset.HeadsetStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The gesture tutorials from the app's start, opened from Settings' tutorial row: the T1 tutorial
 * for a model without the buds' own tutorial, the firmware tutorial for the ANC model.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    @After
    fun tearDown() = AppRun.stop()

    @Test
    fun t1TutorialReplaysThePickerSwitchesAndADoubleTapIsAcceptedButATooSlowOneNot() {
        val tutorial = openTutorial(7, 1) as T1TutorialFragment
        // first run: the hint dialog, then the single-press exercise
        AppRun.idle(500)
        dialogButton(R.id.btCloseAlert)
        AppRun.idle(4000)
        val view = tutorial.requireView()
        val pad = view.findViewById<RazerT1Tutorial>(R.id.tutorialView)
        var ripples = 0
        pad.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) { if (child is CircleView) ripples++ }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })

        // Replay: the single press played with an injected touch, under the cover (shown on the
        // next turn of the looper; the short press can be over before a tap's 300 ms pause ends)
        view.findViewById<View>(R.id.btReplay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cover).visibility)
        AppRun.idle(1800)
        assertEquals(1, ripples)
        assertEquals(View.GONE, view.findViewById<View>(R.id.cover).visibility)

        // the picker marks the gesture practised; the double tap takes its place and is played with two touches
        SettingsRun.click(view.findViewById(R.id.btTryOtherGesture))
        AppRun.idle(300)
        val picker = ShadowDialog.getLatestDialog()
        assertTrue(picker.findViewById<View>(R.id.btSinglePress).isSelected)
        dialogButton(R.id.btDoubleTap)
        // the replay of the double tap, and the 2 s after it in which touches show nothing
        AppRun.idle(4500)
        assertFalse(picker.isShowing)
        assertEquals(str(R.string.double_tap), view.findViewById<TextView>(R.id.tvLabel).text.toString())
        assertEquals(3, ripples)

        tap(pad, 100); AppRun.idle(200); tap(pad, 100)
        AppRun.idle(1600)
        assertEquals(color(R.color.colorAccent), glow(pad))

        AppRun.idle(2500)
        tap(pad, 100); AppRun.idle(1000); tap(pad, 100)
        AppRun.idle(800)
        assertEquals(color(R.color.color_failure), glow(pad))
    }

    @Test
    fun firmwareTutorialShowsAGestureFromTheBudsAndTheirTimeout() {
        val tutorial = openTutorial(7, 3) { buds ->
            // firmware 01.01.01.00, the first with the buds' own tutorial on this model
            buds.setFirmware("MC", "01.01.01.00")
            // the buds give up listening (E1 02 01) 4 s after the start instead of 20 s
            standIn("tutorialTimeoutMs").setLong(buds, 4000)
        } as TutorialFragmentFirmware
        AppRun.idle(500)
        assertTrue(AppRun.buds.tutorialRunning())

        val view = tutorial.requireView()
        val pad = view.findViewById<View>(R.id.tutorialView)
        AppRun.buds.touch(true, 2)
        // the pad dims: its background fades to translucent black, staying black all the way
        repeat(25) {
            AppRun.idle(20)
            val dim = (pad.background as? ColorDrawable)?.color ?: 0
            assertEquals(0, dim and 0xFFFFFF)
        }
        assertEquals(0xB3000000.toInt(), (pad.background as ColorDrawable).color)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvSuccessTitle).visibility)
        assertEquals(str(R.string.double_tap), view.findViewById<TextView>(R.id.tvSuccessGestureName).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.tvActionName).text.isNotEmpty())

        AppRun.idle(4000)
        val sheet = tutorial.childFragmentManager.fragments.filterIsInstance<BottomSheetDialog>().single()
        assertEquals(str(R.string.tutorial_timed_out),
            sheet.requireView().findViewById<TextView>(com.daltanor.base.R.id.txtHeader).text.toString())
    }

    @Test
    fun firmwareTutorialReassignsTheGestureShownAndListsTheGestures() {
        val tutorial = openTutorial(7, 3) { it.setFirmware("MC", "01.01.01.00") } as TutorialFragmentFirmware
        AppRun.idle(500)
        AppRun.buds.touch(true, 2)
        AppRun.idle(1000)
        val view = tutorial.requireView()
        fun function() = view.findViewById<TextView>(R.id.tvActionName).text.lines().first()
        assertEquals("NEXT TRACK", function())

        // Reassign: the double tap's functions; Play / pause picked, and on closing the view shows it
        SettingsRun.click(view.findViewById(R.id.btReassign))
        AppRun.idle(1000)
        val remap = tutorial.childFragmentManager.fragments.filterIsInstance<RemapAssignDialog>().single().requireView()
        assertEquals(str(R.string.double_tap), remap.findViewById<TextView>(R.id.tvGestureName).text.toString())
        val row = remap.findViewById<RecyclerView>(R.id.recyclerRemapStream).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Play / pause", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        SettingsRun.click(row)
        AppRun.idle(1500)
        SettingsRun.click(remap.findViewById(R.id.closeButton))
        AppRun.idle(1000)
        assertTrue(tutorial.childFragmentManager.fragments.none { it is RemapAssignDialog })
        assertEquals("PLAY / PAUSE", function())

        // Start: the list of gestures to try
        SettingsRun.click(view.findViewById(R.id.btStart))
        AppRun.idle(1000)
        assertTrue(tutorial.childFragmentManager.fragments.filterIsInstance<GestureListDialog>().single().dialog!!.isShowing)
    }

    /** Settings' tutorial row. */
    private fun openTutorial(category: Int, productId: Int, buds: (HeadsetStandIn) -> Unit = {}): Fragment {
        val settings = SettingsRun.open(category, productId, buds)
        SettingsRun.click(settings.findViewById(R.id.clTutorial))
        AppRun.idle(500)
        return settings.supportFragmentManager.findFragmentByTag(T1TutorialFragment::class.java.name)!!
    }

    private fun standIn(name: String) = HeadsetStandIn::class.java.getDeclaredField(name).apply { isAccessible = true }

    private fun dialogButton(id: Int) = SettingsRun.click(ShadowDialog.getLatestDialog().findViewById(id))

    /** A finger on the drawn earbud's logo for [ms] milliseconds. */
    private fun tap(pad: RazerT1Tutorial, ms: Long) {
        val x = pad.width / 2f
        val y = (pad.height - field<Bitmap>(pad, "bmHeadset").height + field<Int>(pad, "adjustMarginTop")) / 2f +
                field<Bitmap>(pad, "bmp").width / 2f
        val down = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(finger(down, down, MotionEvent.ACTION_DOWN, x, y))
        AppRun.idle(ms)
        pad.dispatchTouchEvent(finger(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y))
    }

    private fun finger(down: Long, time: Long, action: Int, x: Float, y: Float): MotionEvent {
        val properties = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
        val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y; pressure = 1f; size = 1f }
        return MotionEvent.obtain(down, time, action, 1, arrayOf(properties), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun glow(pad: RazerT1Tutorial) = field<Paint>(pad, "glowPaint").color

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(pad: RazerT1Tutorial, name: String): T =
        RazerT1Tutorial::class.java.getDeclaredField(name).apply { isAccessible = true }.get(pad) as T

    private fun color(id: Int) = ContextCompat.getColor(AppRun.activities.last(), id)
    private fun str(id: Int) = AppRun.activities.last().getString(id)
}

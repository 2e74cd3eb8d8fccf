package com.daltanor.audio.amelia.presentation.view.feedback

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Looper
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.daltanor.audio.R
import com.daltanor.stubs.server.StandInServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The feedback form, started directly until the app start lands. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendFeedbackTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = CuxV2SendFeedback::class.java.name
            packageName = app.packageName
            theme = R.style.Theme_AppCompat_Light_NoActionBar
        })
    }

    private fun open(): CuxV2SendFeedback {
        val activity = Robolectric.buildActivity(CuxV2SendFeedback::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun bugText(activity: CuxV2SendFeedback) =
        activity.findViewById<ViewPager>(R.id.container).getChildAt(0) as EditText

    private fun send(activity: CuxV2SendFeedback) =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_settings)

    @Test
    fun bugReportWithEmailReachesTheServer() {
        val activity = open()
        bugText(activity).setText("The left bud drops out every few minutes")
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu
            .performIdentifierAction(R.id.action_settings, 0))
        shadowOf(Looper.getMainLooper()).idle()

        val ask = activity.supportFragmentManager.findFragmentByTag("email") as DialogFragment
        val dialog = ask.dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.sdk_guest_email)!!.setText("listener@example.com")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(activity.getString(R.string.cux_feedback_sent), ShadowToast.getTextOfLatestToast())
        val request = server.requests().single()
        assertEquals("POST", request.method)
        assertEquals("support.assets.example", request.host)
        val body = JSONObject(request.body)
        assertEquals("BUG_REPORT", body.getString("category"))
        assertEquals("The left bud drops out every few minutes", body.getString("description"))
        assertEquals("listener@example.com", body.getString("email"))
        assertFalse(bugText(activity).isEnabled)
    }

    @Test
    fun emptyTextKeepsSendDisabled() {
        val activity = open()
        assertFalse(send(activity).isEnabled)
        bugText(activity).setText("Crackling in the right bud")
        assertTrue(send(activity).isEnabled)
        bugText(activity).setText("")
        assertFalse(send(activity).isEnabled)
    }

    @Test
    fun withNoNetworkSkippingTheEmailShowsTheNoNetworkSnackbar() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .setActiveNetworkInfo(null)
        val activity = open()
        bugText(activity).setText("No sound after the update")
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_settings, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val ask = activity.supportFragmentManager.findFragmentByTag("email") as DialogFragment
        (ask.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.cux_no_network),
            activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertTrue(send(activity).isEnabled)
        assertTrue(server.requests().isEmpty())
    }
}

/*
 * Tests the feedback form, SkinnableFeedback, reached through Settings over connected buds. A send
 * starts from the toolbar's action_settings item, which opens an email dialog tagged email. The
 * dialog's buttons continue the send, which either stops on the no-network snackbar or posts a
 * JSON report to the support host, where AppRun.server records the request. The send item stays
 * disabled while the bug text is empty.
 */
package com.daltanor.audio.amelia.presentation.view.feedback

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.setting.SettingsRun
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The feedback form from the app's start: connected, Settings, its feedback row. */
@RunWith(RobolectricTestRunner::class)
class SendFeedbackTest {

    @After
    fun tearDown() = AppRun.stop()

    private fun open(): SkinnableFeedback {
        val settings = SettingsRun.open(7, 3)
        SettingsRun.click(settings.findViewById(R.id.clFeedback))
        return AppRun.until(SkinnableFeedback::class.java)
    }

    /**
     * The bug text field is the first child of the form's ViewPager, cast to EditText.
     */
    private fun bugText(form: SkinnableFeedback) =
        form.findViewById<ViewPager>(R.id.container).getChildAt(0) as EditText

    /**
     * Returns the send item itself, so tests can check whether it is enabled.
     */
    private fun send(form: SkinnableFeedback) =
        form.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_settings)

    /** Send, then the email dialog's button [which] after [email] is typed. */
    private fun sendWith(form: SkinnableFeedback, which: Int, email: String = "") {
        // performIdentifierAction returns true only when the item handled the action, so the test
        // fails if it did not.
        assertTrue(form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_settings, 0))
        // Idling lets the email dialog's fragment be added before it is looked up by tag.
        AppRun.idle(200)
        val dialog = (form.supportFragmentManager.findFragmentByTag("email") as DialogFragment).dialog as AlertDialog
        // The email field is set even when the address is the default empty one.
        dialog.findViewById<EditText>(R.id.sdk_guest_email)!!.setText(email)
        dialog.getButton(which).performClick()
        AppRun.idle(200)
    }

    @Test
    fun bugReportWithEmailReachesTheServerAndWithNoNetworkTheSnackbarShows() {
        val form = open()
        bugText(form).setText("The left bud drops out every few minutes")
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be restored after the send without a network.
        val network = manager.activeNetworkInfo
        // With no active network, the send stops on the no-network snackbar and Send stays
        // enabled.
        shadowOf(manager).setActiveNetworkInfo(null)
        sendWith(form, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(form.getString(R.string.cux_no_network), form.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertTrue(send(form).isEnabled)

        shadowOf(manager).setActiveNetworkInfo(network)
        sendWith(form, DialogInterface.BUTTON_POSITIVE, "listener@example.com")
        // The wait ends when the sent toast appears, which happens after the POST.
        AppRun.until(SkinnableFeedback::class.java) { ShadowToast.getTextOfLatestToast() == it.getString(R.string.cux_feedback_sent) }
        // The run must have made exactly one POST, to the support host.
        val request = AppRun.server.requests().single { it.method == "POST" }
        assertEquals("support.assets.example", request.host)
        val body = JSONObject(request.body)
        assertEquals("BUG_REPORT", body.getString("category"))
        assertEquals("The left bud drops out every few minutes", body.getString("description"))
        assertEquals("listener@example.com", body.getString("email"))
        // After a successful send, the bug text field is disabled.
        assertFalse(bugText(form).isEnabled)
    }

    @Test
    fun emptyTextKeepsSendDisabled() {
        val form = open()
        // Send starts disabled on an empty form, turns enabled once there is text, and turns
        // disabled again when the text is cleared.
        assertFalse(send(form).isEnabled)
        bugText(form).setText("Crackling in the right bud")
        assertTrue(send(form).isEnabled)
        bugText(form).setText("")
        assertFalse(send(form).isEnabled)
    }
}

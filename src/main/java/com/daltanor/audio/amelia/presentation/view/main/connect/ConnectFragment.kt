/*
 * Drives the earbud search and connect screen. It switches one ConstraintLayout (connectLayout)
 * between the constraints of fragment_connect_search (idle) and fragment_connect (connecting), and
 * toggles the status text, progress, case and earbud images and buttons. The "first_scan" argument
 * picks the starting state, and scans are handed to the listener through disableUIForScan then
 * scanOrReconnect. isIdleLayout records which constraint set is applied so searching() can switch
 * first. lastAnimation holds the delayed scan job and is cancelled when the view or fragment is
 * destroyed.
 */
package com.daltanor.audio.amelia.presentation.view.main.connect

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.daltanor.audio.R
import com.daltanor.base.presentation.view.BaseFragment
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectFragment : BaseFragment<ConnectFragmentListener>(),ConnectFragmentView {

    companion object {

        /**
         * A null bundle leaves arguments unset, so onViewCreated skips choosing either starting
         * state.
         */
        fun newInstance(bundle: Bundle?): ConnectFragment {
            return ConnectFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The view is inflated with the idle search constraints, which is why isIdleLayout starts as
     * true.
     */
    override val layoutId: Int
        get() = R.layout.fragment_connect_search

    /**
     * Job from addConnectingLayout(true) that starts the scan after a one-second delay; it is kept
     * so it can be cancelled.
     */
    private var lastAnimation: Job? = null
    /**
     * True while the fragment_connect_search constraints are applied. addIdleLayout sets it and
     * addConnectingLayout clears it.
     */
    private var isIdleLayout = true
    /**
     * Overwritten from the "first_scan" argument, which reads as false when the key is absent.
     */
    private var isFirstTime = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // first_scan=true shows the search button and hides the status. first_scan=false jumps
        // straight to the connecting layout and the connecting state without animation.
        arguments?.let {
            isFirstTime = it.getBoolean("first_scan",false)
            // Must run after isFirstTime is read, because it only acts when this is not the first
            // scan.
            checkAlreadyConnected()
            if(isFirstTime) {
                requireView().findViewById<RazerButton>(R.id.cvSearch).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tvStatus).visibility  = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvStatus).text = getString(R.string.searching)
                requireView().findViewById<RazerButton>(R.id.cvSearch).text = getString(R.string.search)
                // With Bluetooth off, the listener shows the Bluetooth screen and nothing else
                // happens. Otherwise the animated switch schedules the scan one second later.
                requireView().findViewById<RazerButton>(R.id.cvSearch).setSingleOnClickListener {
                    if(!checkBluetooth()) {
                        listener?.showBluetoothScreen()
                        return@setSingleOnClickListener
                    }
                    showFirstTimeSearchLayout()
                }
            } else {
                val fade = Fade().apply {
                    setDuration(0)
                }
                // With false, the constraints are applied instantly and no delayed scan is
                // launched.
                addConnectingLayout(false)
                connecting()
            }
        }
        // Tells the listener to cancel, then hides the cancel button until searching() or
        // connecting() shows it again.
        requireView().findViewById<RazerButton>(R.id.btCancel).setSingleOnClickListener {
            listener?.cancel()
            requireView().findViewById<RazerButton>(R.id.btCancel).visibility  = View.GONE
        }
        // Builds the reconnect instructions once per view; showRetry makes them visible.
        setStepToReconnect()
    }

    /**
     * On non-first scans, sets ivCase to the drawable resolved from the theme attribute
     * ct_ic_buds_case. The inner catch covers the theme lookup and the outer one covers finding
     * the view and setting the image. Every exception is ignored.
     */
    private fun checkAlreadyConnected() {
        if(!isFirstTime) {
            try {
            val typedValue = TypedValue()
            try {
                val theme = context!!.theme
                theme.resolveAttribute(R.attr.ct_ic_buds_case, typedValue, true)
            } catch (e:Exception) {

            }
            val resourceId = typedValue.resourceId
                requireView().findViewById<AppCompatImageView>(R.id.ivCase)
                    .setImageResource(resourceId)
            } catch (e:Exception) {

            }
        }
    }

    /**
     * Returns to the animated idle layout with only the case image shown, resets the status text
     * and rebinds the search button. The rebound button uses the same Bluetooth check and
     * delayed-scan switch as the first-time flow.
     */
    fun setIdleLayout() {
        addIdleLayout()
        requireView().findViewById<AppCompatImageView>(R.id.ivCase).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftEarBird).visibility = View.GONE
        // The safe call skips this step if findViewById returns null for ivRightEarBird.
        requireView().findViewById<AppCompatImageView>(R.id.ivRightEarBird)?.visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvReconnectStep).visibility  = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvMessage).visibility  = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).text = getString(R.string.searching)
        requireView().findViewById<RazerButton>(R.id.cvSearch).setSingleOnClickListener {
            if(!checkBluetooth()) {
                listener?.showBluetoothScreen()
                return@setSingleOnClickListener
            }
            showFirstTimeSearchLayout()
        }

    }

    /**
     * Animates to the fragment_connect_search constraints, marks the layout idle and swaps ivCase
     * to the theme's ct_combined_case drawable. Exceptions from that swap are ignored.
     */
    private fun addIdleLayout() {
        val currentConstraints = ConstraintSet()
        currentConstraints.clone(requireView().findViewById<ConstraintLayout>(R.id.connectLayout))

        val targetConstraints = ConstraintSet()
        targetConstraints.clone(context!!, R.layout.fragment_connect_search)

        // The transition must begin before applyTo so the constraint change is animated rather
        // than applied at once.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.connectLayout))
        targetConstraints.applyTo(requireView().findViewById(R.id.connectLayout))
            isIdleLayout = true
        try {
            val typedValue = TypedValue()
            try {
                val theme = context!!.theme
                theme.resolveAttribute(R.attr.ct_combined_case, typedValue, true)
            } catch (e:Exception) {

            }
            val resourceId = typedValue.resourceId
            requireView().findViewById<AppCompatImageView>(R.id.ivCase)
                .setImageResource(resourceId)
        } catch (e:Exception) {

        }
    }

    /**
     * Applies the fragment_connect constraints. With needTransition the change is animated and a
     * scan is scheduled; without it the switch is instant and no scan starts. isIdleLayout ends
     * false either way.
     */
    private fun addConnectingLayout(needTransition:Boolean) {
        val currentConstraints = ConstraintSet()
        currentConstraints.clone(requireView().findViewById<ConstraintLayout>(R.id.connectLayout))

        val targetConstraints = ConstraintSet()
        targetConstraints.clone(context!!, R.layout.fragment_connect)

        if(needTransition)
             TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.connectLayout))
        targetConstraints.applyTo(requireView().findViewById(R.id.connectLayout))
        if(needTransition) {
            // Start scanning one second after switching to the connecting layout
            lastAnimation = GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                // Order matters: the UI is disabled and the searching state is shown before the
                // listener starts the scan.
                listener?.disableUIForScan()
                searching()
                listener?.scanOrReconnect()
            }
        }
        isIdleLayout = false
    }

    /**
     * Builds three numbered steps. Each number is tinted colorNumber and each instruction
     * colorReconnectStep, with every span covering its whole string. They are joined in order into
     * tvReconnectStep.
     */
    private fun setStepToReconnect() {
        var stepOne = SpannableString(getString(R.string.onet))
        val stepOneText = SpannableString(getString(R.string.place_your_earbuds_inside_the_charging_case))
        val stepTwo = SpannableString(getString(R.string.twot))
        val stepTwoText = SpannableString(getString(R.string.close_the_lid_and_wait_for_5_seconds))
        val stepThree = SpannableString(getString(R.string.threet))
        val stepThreeText = SpannableString(getString(R.string.open_the_lid_to_enter_pairing_mode))
        stepOne.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorNumber)), 0, stepOne.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stepOneText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorReconnectStep)), 0, stepOneText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stepTwo.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorNumber)), 0, stepTwo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stepTwoText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorReconnectStep)), 0, stepTwoText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stepThree.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorNumber)), 0, stepThree.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        stepThreeText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.colorReconnectStep)), 0, stepThreeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<AppCompatTextView>(R.id.tvReconnectStep).text = TextUtils.concat(stepOne, stepOneText, stepTwo, stepTwoText, stepThree, stepThreeText)
    }

    /**
     * Public entry for the animated switch to the connecting layout, which also starts the scan
     * after one second.
     */
    fun showFirstTimeSearchLayout() {
        addConnectingLayout(true)
    }

    override fun onDestroy() {
        // The pending block calls searching(), which uses requireView(), so it is cancelled before
        // the fragment goes away.
        lastAnimation?.cancel("")
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Also cancelled here because the view is destroyed before the fragment, and requireView()
        // would throw once it is gone.
        lastAnimation?.cancel("")
        super.onDestroyView()
    }

    /**
     * Failure state. It shows the not-found status in colorTitle, the reconnect message and steps,
     * the case image and the search button, and hides progress, the earbuds and cancel.
     */
    fun showRetry() {
        val fade = Fade().apply {
            setDuration(200)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).text = getString(R.string.we_couldnt_find_your_earbuds)
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.connectLayout), fade)
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context!!,R.color.colorTitle))
        requireView().findViewById<AppCompatTextView>(R.id.tvMessage).text  = getText(R.string.please_follow_these_steps_to_reconnect)
        requireView().findViewById<AppCompatTextView>(R.id.tvMessage).visibility  = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvReconnectStep).visibility  = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftEarBird).visibility  = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivRightEarBird)?.visibility  = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivCase).visibility  = View.VISIBLE
        requireView().findViewById<RazerButton>(R.id.cvSearch).visibility  = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progress).visibility  = View.GONE
        requireView().findViewById<RazerButton>(R.id.btCancel).visibility  = View.GONE
        // Unlike the first-time button, a retry scans immediately, with no layout switch and no
        // one-second delay.
        requireView().findViewById<RazerButton>(R.id.cvSearch).setSingleOnClickListener {
            if(!checkBluetooth()) {
                listener?.showBluetoothScreen()
                return@setSingleOnClickListener
            }
            listener?.disableUIForScan()
            searching()
            listener?.scanOrReconnect()
        }

    }

    /**
     * True whenever cvSearch is visible. That covers both the retry state and the first-time idle
     * state.
     */
    fun retryButtonVisible() : Boolean {
        val visible = requireView().findViewById<RazerButton>(R.id.cvSearch).visibility  == View.VISIBLE
        println()
        return visible
    }

    /**
     * Returns early if any of the five checked views is not found. If the idle constraints are
     * still applied, it switches to the connecting constraints without animation first. It then
     * shows the searching state: status in colorDescription, progress, case image and cancel
     * button.
     */
    fun searching() {
        if (requireView().findViewById<AppCompatTextView>(R.id.tvStatus) == null
            || requireView().findViewById<RazerButton>(R.id.cvSearch) == null
            || requireView().findViewById<ProgressBar>(R.id.progress) == null
            || requireView().findViewById<AppCompatImageView>(R.id.ivLeftEarBird) == null
            || requireView().findViewById<AppCompatImageView>(R.id.ivCase) == null
        )
            return
        if (isIdleLayout)
            addConnectingLayout(false)
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).text = getString(R.string.searching)
        val fade = Fade().apply {
            setDuration(200)
        }
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.connectLayout), fade)
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(context!!,R.color.colorDescription))
        requireView().findViewById<RazerButton>(R.id.cvSearch).visibility  = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvMessage).visibility  = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progress).visibility  = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvReconnectStep).visibility  = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftEarBird).visibility  = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivRightEarBird)?.visibility  = View.GONE
        // On reconnects this sets the buds-case drawable before the case is shown. On first scans,
        // ivCase keeps its current image.
        checkAlreadyConnected()
        requireView().findViewById<AppCompatImageView>(R.id.ivCase).visibility  = View.VISIBLE
        requireView().findViewById<RazerButton>(R.id.btCancel).visibility  = View.VISIBLE
    }

    /**
     * Mirrors searching() for the connecting phase: it shows both earbud images and hides the
     * case, and the status reads "connecting".
     */
    private fun connecting() {
        val fade = Fade().apply {
            setDuration(200)
        }
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.connectLayout), fade)
        requireView().findViewById<AppCompatTextView>(R.id.tvStatus).text = getString(R.string.connecting)
        requireView().findViewById<RazerButton>(R.id.cvSearch).visibility  = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progress).visibility  = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivCase).visibility  = View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.ivLeftEarBird).visibility  = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.ivRightEarBird)?.visibility  = View.VISIBLE
        requireView().findViewById<RazerButton>(R.id.btCancel).visibility  = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvMessage).visibility  = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvReconnectStep).visibility  = View.GONE
    }

}

/**
 * Returns false when the device has no default adapter (getDefaultAdapter returns null) or when
 * Bluetooth is turned off.
 */
fun checkBluetooth(): Boolean {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    return adapter?.isEnabled == true
}

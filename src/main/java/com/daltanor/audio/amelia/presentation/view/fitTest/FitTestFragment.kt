/*
 * Shows a full-screen dialog that walks the user through an earbud fit test in three steps: intro,
 * preparation and a running test. Clicks on the btFit button send that button's current tag to the
 * presenter. The presenter is created lazily and attached in onCreate, and it answers by calling
 * this view's step methods, which rewrite the title, description, button text, tint and tag. While
 * a result is shown, the hasresult flag stops in-ear updates from repainting the side indicators.
 * An interruption resets the screen and posts a bottom sheet on the main-thread handler 300 ms
 * later; if the fragment stops before it shows, sheetPending makes onStart post it again.
 */
package com.daltanor.audio.amelia.presentation.view.fitTest

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.tutorial.InjectionManager
import com.daltanor.base.presentation.view.BaseDialogFragment
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.base.presentation.view.custom.RazerButton
import com.daltanor.base.presentation.view.custom.RippleBackground
import com.daltanor.base.presentation.view.custom.RoundedButton
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

import dagger.Lazy

import javax.inject.Inject

/**
 * Implements FitTestView so the presenter can drive every screen change through the methods below,
 * with FitTestListener as the base dialog fragment's type argument.
 */
class FitTestFragment : BaseDialogFragment<FitTestListener>(), FitTestView {

    /**
     * Held as Lazy, so the presenter is only built on the first get(), which onCreate calls
     * through attachView; every later use also goes through get() and receives that same instance.
     */
    @Inject
    lateinit var presenter: Lazy<FitTestPresenter>

    /**
     * Built from the current context in onCreate, before super.onCreate runs.
     */
    lateinit var injectionManager: InjectionManager
    /**
     * Set to true by testFinish and cleared by doTest; while it is true, budsInEar leaves the side
     * indicator tints alone so the result colours stay on screen.
     */
    var hasresult = false
    /**
     * Bound to the main looper, so delayedCancel runs on the UI thread, where it is allowed to
     * touch views and the child fragment manager.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * The interrupt sheet currently shown, or null once its OK button has dismissed it.
     */
    var intteruptDialog: BottomSheetDialog? = null
    /**
     * True from the moment testInterrupted schedules the sheet until delayedCancel runs; onStop
     * removes the callback but keeps this flag, so onStart can post it again.
     */
    private var sheetPending = false
    /**
     * Builds and shows the loose-earbud bottom sheet; the flag is cleared first, so even the early
     * return below counts as the sheet having been delivered.
     */
    var delayedCancel = Runnable {
        sheetPending = false

        // If a sheet from an earlier interruption is still visible, no second one is stacked on
        // top of it.
        if (intteruptDialog != null) {
            if (intteruptDialog!!.isVisible) {
                return@Runnable
            }
        }
        val c = Color.parseColor("#C43140")

        intteruptDialog = BottomSheetDialog.newInstance(
            c
        )
        intteruptDialog!!.setProgressVisibility(View.GONE)
        intteruptDialog!!.setBodyTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        intteruptDialog!!.setBody(getString(R.string.one_or_both_earbuds_are_not))
        intteruptDialog!!.setTitleTextColor(Color.WHITE)

        val titleInterrupt = getString(R.string.loose_earbud)
        intteruptDialog!!.setTitle(titleInterrupt)
        val cancel = getString(R.string.cancel)
        intteruptDialog!!.setNegativeText(cancel)
        intteruptDialog!!.setNegativeStrokeTint(Color.WHITE) // color
        intteruptDialog!!.setNegativeTextColor(Color.WHITE) // color
        intteruptDialog!!.setCancelVisibility(View.GONE) // Visibility Visible Or Gone
        intteruptDialog!!.setPositiveTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.colorControlHighlight
            )
        ) // color
        intteruptDialog!!.setPositiveBackgroundTint(Color.WHITE) // color
        intteruptDialog!!.setPositiveTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.colorControlHighlight
            )
        ) // color
        val ok = getString(R.string.ok)
        intteruptDialog!!.setPositiveText(ok)
        // OK dismisses the sheet and clears the field, so the visibility check above sees null and
        // the next interruption builds a fresh sheet.
        intteruptDialog!!.setPositiveClickListener(object :
            BottomSheetDialog.OnPositiveListener {
            override fun onOk(view: View) {
                intteruptDialog!!.dismiss()
                intteruptDialog = null
            }

        })
        // Added through childFragmentManager, so the sheet is managed by this dialog fragment
        // rather than by the activity.
        intteruptDialog!!.show(childFragmentManager.beginTransaction(), "wer")


    }


    companion object {

        /**
         * setStyle has to run before the dialog is created, which is why the theme is applied here
         * on the new instance rather than after it is shown.
         */
        fun newInstance(themeResource: Int): FitTestFragment {
            val fitTestFragment = FitTestFragment()
            fitTestFragment.setStyle(DialogFragment.STYLE_NORMAL, themeResource)

            return fitTestFragment
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_fit_test

    /**
     * The injection manager is built before super.onCreate, and the presenter is attached after
     * it, together with this fragment's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectionManager = InjectionManager(context)
        super.onCreate(savedInstanceState)
        presenter.get().attachView(this, lifecycle)
    }


    /**
     * Uses requireView, so it can only run once the view exists; onViewCreated calls it first. The
     * not-null assertion on the title throws if the toolbar has no toolbar_title child.
     */
    private fun setUpToolBar() {
        val toolbar =
            requireView().findViewById<Toolbar>(R.id.toolbar)?.findViewById<AppCompatTextView>(R.id.toolbar_title)


        toolbar!!.text = getString(R.string.fittest)
        requireView().findViewById<AppCompatTextView>(R.id.toolbar_title)!!.visibility =
            View.VISIBLE

        val navIcon =
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_back
            )
        // The back icon is tinted to the title colour before it is set on the toolbar.
        DrawableCompat.setTint(
            navIcon!!,
            ContextCompat.getColor(requireContext(), R.color.colorTitle)
        )

        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon = navIcon
        requireView().findViewById<Toolbar>(R.id.toolbar)?.navigationContentDescription =
            this.getString(R.string.back)
        // Back navigation closes the whole dialog rather than stepping back through the test
        // screens.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        // The settings button, if the toolbar layout contains one, is hidden on this screen.
        requireView().findViewById<Toolbar>(R.id.toolbar)?.findViewById<RoundedButton>(R.id.action_settings)
            ?.also {
                it.visibility = View.GONE
            }

    }

    /**
     * Posts the interrupt sheet again if onStop removed it before it could show, using the same
     * 300 ms delay as testInterrupted.
     */
    override fun onStart() {
        super.onStart()
        if (sheetPending) handler.postDelayed(delayedCancel, 300)

        // safety check
        if (dialog != null) {
            // Forcing the window to MATCH_PARENT in both directions makes the dialog fill the
            // screen instead of wrapping its content.
            val window: Window? = getDialog()?.window
            val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
            val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setLayout(width, height)
        }
    }

    /**
     * Adjusts the dialog window before any content is added to it, because requestFeature is only
     * accepted before that point.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bsd =
            super.onCreateDialog(savedInstanceState)




        bsd.window?.apply {

            // statusBarColor only takes effect while the window draws the system bar backgrounds,
            // so the flag is added before the colour is set.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            val taupeGrey =
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorDarkJungleGreen_28
                )
            // finally change the color
            statusBarColor = taupeGrey


        }



        bsd.window?.requestFeature(Window.FEATURE_NO_TITLE)
        bsd.window?.also {
            // A transparent window background drops the default dialog frame, so only the layout's
            // own background shows.
            it.setBackgroundDrawable(ColorDrawable((Color.TRANSPARENT)))
        }
        return bsd
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initScreen sets the button tag to 0 before the click listener is attached, so the first
        // click sends step 0.
        setUpToolBar()
        initScreen()
        // the button's tag holds the current step: 0 intro, 1 ready to test, 2 testing
        requireView().findViewById<RazerButton>(R.id.btFit).setSingleOnClickListener {
            // The tag is read when the click happens, so whichever step method ran last decides
            // the value the presenter receives.
            presenter.get().buttonClicked(requireView().findViewById<RazerButton>(R.id.btFit).tag as Int)
        }

    }

    /**
     * Resolves the ct_device_name theme attribute to a string resource and formats it into the
     * description. If the attribute is missing, resourceId stays 0 and getString throws
     * Resources.NotFoundException, so the catch block falls back to a fixed device name string.
     */
    override fun initScreen() {
        try {
            var deviceNameAttr = TypedValue()
            requireContext().theme!!.resolveAttribute(
                R.attr.ct_device_name,
                deviceNameAttr,
                true
            )
            requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).text =
                getString(
                    R.string.why_take_the_test_description,
                    getString(deviceNameAttr.resourceId)
                )
        } catch (ex: Exception) {
            requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).text =
                getString(
                    R.string.why_take_the_test_description,
                    getString(R.string.device_name_hammerhead_anc)
                )
        }


        requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).visibility = View.VISIBLE
        requireView().findViewById<MaterialTextView>(R.id.tvTitleMsg).text =
            getString(R.string.why_take_the_test)
        requireView().findViewById<RazerButton>(R.id.btFit).text = getString(R.string.next)
        requireView().findViewById<RazerButton>(R.id.btFit)
            .setTextColor(requireContext().getColor(R.color.colorDarkJungleGreen))
        // Step 0: the presenter receives 0 on the next click.
        requireView().findViewById<RazerButton>(R.id.btFit).tag = 0
        requireView().findViewById<RazerButton>(R.id.btFit).backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        requireView().findViewById<RazerButton>(R.id.btFit)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorDarkJungleGreen
                )
            )
        // Cards and ripples start out GONE, so beforeTest's fade has hidden views to bring in.
        requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.GONE
        requireView().findViewById<RippleBackground>(R.id.leftRipple).visibility = View.GONE
        requireView().findViewById<RippleBackground>(R.id.rightRipple).visibility = View.GONE
    }

    /**
     * Moves to the step where the test is ready. The status cards are hidden before the transition
     * begins, so they vanish at once, while the Fade, limited to the two ripple targets for 1000
     * ms, animates only their change to VISIBLE; every other change inside the block applies
     * immediately.
     */
    override fun beforeTest() {
        requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.GONE
        val t = Fade().apply {
            this.addTarget(com.daltanor.audio.hammerheadtw.R.id.leftRipple)
            this.addTarget(com.daltanor.audio.hammerheadtw.R.id.rightRipple)
            this.duration = 1000
        }
        TransitionSet().apply {
            this.addTransition(t)
            // beginDelayedTransition records the container's current state, so the view changes
            // that follow in this frame are animated against it.
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fitContainer), this)
            requireView().findViewById<RippleBackground>(R.id.leftRipple).visibility = View.VISIBLE
            requireView().findViewById<RippleBackground>(R.id.rightRipple).visibility = View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).visibility = View.VISIBLE
            // Step 1: the next click asks the presenter to start the test.
            requireView().findViewById<RazerButton>(R.id.btFit).tag = 1
            requireView().findViewById<RazerButton>(R.id.btFit).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            requireView().findViewById<RazerButton>(R.id.btFit)
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorDarkJungleGreen
                    )
                )

            requireView().findViewById<MaterialTextView>(R.id.tvTitleMsg).text =
                getString(R.string.before_the_test)
            requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).text =
                getString(R.string.before_the_test_desc)
            requireView().findViewById<RazerButton>(R.id.btFit).text = getString(R.string.take_the_test)
            requireView().findViewById<RazerButton>(R.id.btFit)
                .setTextColor(requireContext().getColor(R.color.colorDarkJungleGreen))

            // Both side indicators go back to the neutral tint, clearing any earlier result
            // colours.
            requireView().findViewById<MaterialTextView>(R.id.ivLeftSide)
                .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorTaupeGray))
            requireView().findViewById<MaterialTextView>(R.id.ivRightSide)
                .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorTaupeGray))
        }
    }

    /**
     * Stops both ripples and returns to the step-1 screen. cancel and testInterrupted both end
     * here, so neither goes back to the intro.
     */
    fun reset() {
        requireView().findViewById<RippleBackground>(R.id.leftRipple).stopRippleAnimation()
        requireView().findViewById<RippleBackground>(R.id.rightRipple).stopRippleAnimation()
        beforeTest()
    }

    /**
     * Clears hasresult so budsInEar can repaint the side indicators again during the run, resets
     * them to neutral, hides the old result cards and starts the ripple animations.
     */
    override fun doTest() {
        hasresult = false
        requireView().findViewById<MaterialTextView>(R.id.ivLeftSide)
            .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorTaupeGray))
        requireView().findViewById<MaterialTextView>(R.id.ivRightSide)
            .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorTaupeGray))

        requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.GONE
        requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.GONE

        requireView().findViewById<RippleBackground>(R.id.leftRipple).startRippleAnimation()
        requireView().findViewById<RippleBackground>(R.id.rightRipple).startRippleAnimation()

        // This Fade has no targets, so it animates every change made to the container in this
        // block.
        Fade().apply {
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fitContainer), this)
            requireView().findViewById<MaterialTextView>(R.id.tvTitleMsg).text = getString(R.string.testing)
            requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).visibility = View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).text = getString(R.string.wait_for_result)
            requireView().findViewById<RazerButton>(R.id.btFit).text = getString(R.string.cancel)
            requireView().findViewById<RazerButton>(R.id.btFit).setTextColor(Color.WHITE)
            // Step 2: the next click is passed to the presenter while the test runs, under a
            // Cancel label with white text on a grey tint.
            requireView().findViewById<RazerButton>(R.id.btFit).tag = 2
            requireView().findViewById<RazerButton>(R.id.btFit).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorDavyGray))
        }
    }

    override fun cancel() {
        reset()
    }

    /**
     * Full opacity marks the button as usable again; disableButton dims it to 0.20.
     */
    override fun enableButton() {
        requireView().findViewById<RazerButton>(R.id.btFit).isEnabled = true
        requireView().findViewById<RazerButton>(R.id.btFit).alpha = 1f
    }

    override fun onStop() {
        // Removes a pending interrupt sheet so it is not shown while stopped; sheetPending is left
        // as it is, so onStart posts the sheet again.
        handler.removeCallbacks(delayedCancel)
        super.onStop()
    }

    override fun onDetach() {
        super.onDetach()

        // Runs on every detach, including a plain dismiss, so a test in progress is cancelled with
        // the presenter.
        presenter.get().cancelFitTest()
    }

    override fun disableButton() {
        requireView().findViewById<RazerButton>(R.id.btFit).isEnabled = false
        requireView().findViewById<RazerButton>(R.id.btFit).alpha = 0.20f
    }

    /**
     * Updates each side on its own: a bud in the ear shows its image at full opacity, and a bud
     * out of the ear hides its image. The side tints only change while no result is shown. The
     * button is enabled only when both buds are in; for example, leftOn=true and rightOn=false
     * shows the left image, hides the right one and dims the button to 0.20.
     */
    override fun budsInEar(leftOn: Boolean, rightOn: Boolean) {
        if (leftOn) {
            requireView().findViewById<MaterialTextView>(R.id.ivLeftSide).alpha = 1f
            requireView().findViewById<AppCompatImageView>(R.id.fit_bud_left).visibility = View.VISIBLE
            if (!hasresult)
                requireView().findViewById<MaterialTextView>(R.id.ivLeftSide)
                    .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorTaupeGray))
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.fit_bud_left).visibility = View.GONE
            // A bud out of the ear is tinted with a fixed hex colour instead of a colour resource.
            if (!hasresult)
                requireView().findViewById<MaterialTextView>(R.id.ivLeftSide).backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#333333"))
        }
        if (rightOn) {
            requireView().findViewById<MaterialTextView>(R.id.ivRightSide).alpha = 1f
            requireView().findViewById<AppCompatImageView>(R.id.fit_bud_right).visibility = View.VISIBLE
            if (!hasresult)
                requireView().findViewById<MaterialTextView>(R.id.ivRightSide)
                    .backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorTaupeGray))
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.fit_bud_right).visibility = View.GONE
            if (!hasresult)
                requireView().findViewById<MaterialTextView>(R.id.ivRightSide).backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#333333"))
        }
        if (rightOn && leftOn)
            enableButton()
        else
            disableButton()
    }

    /**
     * Resets the screen first, then removes any runnable already queued so that repeated
     * interruptions leave only one posting 300 ms ahead.
     */
    override fun testInterrupted() {
        reset()
        handler.removeCallbacks(delayedCancel)
        sheetPending = true
        handler.postDelayed(delayedCancel, 300)

    }

    /**
     * Shows the result. hasresult is set first so later budsInEar calls keep the result tints.
     * Four cases pick the cards: both good shows only the left card with a combined message;
     * neither good shows only the left card with the error text; one good side shows both cards,
     * each with its own message. For example, leftGood=false and rightGood=true takes the second
     * branch: left fail, right fine.
     */
    override fun testFinish(leftGood: Boolean, rightGood: Boolean) {
        this.hasresult = true
        requireView().findViewById<RippleBackground>(R.id.leftRipple).stopRippleAnimation()
        requireView().findViewById<RippleBackground>(R.id.rightRipple).stopRippleAnimation()
        requireView().findViewById<MaterialTextView>(R.id.tvTitleMsg).text = getString(R.string.results)
        requireView().findViewById<MaterialTextView>(R.id.tvDescriptionMsg).visibility = View.GONE

        // The slide comes in from the end edge over 700 ms with ease-in-out timing, and it is
        // limited to the two status cards.
        val slide = Slide(Gravity.END).apply {
            interpolator = AccelerateDecelerateInterpolator()

            this.addTarget(com.daltanor.audio.hammerheadtw.R.id.cvLeftStatus)
            this.addTarget(com.daltanor.audio.hammerheadtw.R.id.cvRightStatus)
            this.duration = 700
        }

        if (leftGood && rightGood) {
            requireView().findViewById<AppCompatImageView>(R.id.ivLeftTestImg).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))
            requireView().findViewById<MaterialTextView>(R.id.tvLeftTestMsg).text =
                getString(R.string.both_are_perfect)
            requireView().findViewById<MaterialTextView>(R.id.ivLeftSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))
            requireView().findViewById<MaterialTextView>(R.id.ivRightSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))
            // The tints above are applied before the transition begins, so only the card
            // visibility changes slide in.
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fitContainer), slide)
            requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.VISIBLE
            // With both sides good the right card stays hidden and its image keeps whatever tint
            // it had before.
            requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.GONE
        } else if (rightGood) {
            requireView().findViewById<AppCompatImageView>(R.id.ivLeftTestImg).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))
            requireView().findViewById<AppCompatImageView>(R.id.ivRightTestImg).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))

            requireView().findViewById<MaterialTextView>(R.id.tvRightTestMsg).text =
                getString(R.string.fit_nicely)
            requireView().findViewById<MaterialTextView>(R.id.tvLeftTestMsg).text =
                getString(R.string.fit_error)
            requireView().findViewById<MaterialTextView>(R.id.ivRightSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))
            requireView().findViewById<MaterialTextView>(R.id.ivLeftSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fitContainer), slide)
            requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.VISIBLE
            requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.VISIBLE
        } else if (leftGood) {
            requireView().findViewById<AppCompatImageView>(R.id.ivLeftTestImg).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))
            requireView().findViewById<AppCompatImageView>(R.id.ivRightTestImg).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))

            requireView().findViewById<MaterialTextView>(R.id.tvLeftTestMsg).text =
                getString(R.string.fit_nicely)
            requireView().findViewById<MaterialTextView>(R.id.tvRightTestMsg).text =
                getString(R.string.fit_error)
            requireView().findViewById<MaterialTextView>(R.id.ivLeftSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.green_accent))
            requireView().findViewById<MaterialTextView>(R.id.ivRightSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fitContainer), slide)
            requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.VISIBLE
            requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivLeftTestImg).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))
            requireView().findViewById<MaterialTextView>(R.id.tvLeftTestMsg).text =
                getString(R.string.fit_error)
            requireView().findViewById<MaterialTextView>(R.id.ivRightSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))
            requireView().findViewById<MaterialTextView>(R.id.ivLeftSide).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorFitTestFail))
            TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fitContainer), slide)
            requireView().findViewById<MaterialCardView>(R.id.cvLeftStatus).visibility = View.VISIBLE
            requireView().findViewById<MaterialCardView>(R.id.cvRightStatus).visibility = View.GONE
        }
        // Back to step 1 with the take-the-test label, so the next click runs the test again
        // without passing through the preparation screen.
        requireView().findViewById<RazerButton>(R.id.btFit).text = getString(R.string.take_the_test)
        requireView().findViewById<RazerButton>(R.id.btFit)
            .setTextColor(requireContext().getColor(R.color.colorDarkJungleGreen))
        requireView().findViewById<RazerButton>(R.id.btFit).tag = 1
        requireView().findViewById<RazerButton>(R.id.btFit).backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorAccent))


        requireView().findViewById<RazerButton>(R.id.btFit)
            .setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorDarkJungleGreen
                )
            )
    }
}

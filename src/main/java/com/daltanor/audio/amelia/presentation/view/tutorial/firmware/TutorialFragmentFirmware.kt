/*
 * A full-screen dialog fragment runs a gesture tutorial for a headset. It lets an injected
 * presenter drive it, through the TutorialFirmwareFragmentView callbacks, and switches the layout
 * between default, listening, success and failure states. The presenter is attached in onCreate,
 * told to show the default UI in onViewCreated, and started with startTest in onActivityCreated.
 * endTest stops it in onDestroyView. Each state change starts a delayed transition on
 * clContentLayout before it changes visibility, so the new state animates in. The gesture-list
 * dialog kept in mAlertDialog is shared across callbacks and dismissed whenever a result, a
 * timeout or teardown arrives.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial.firmware

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.app.Dialog
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.daltanor.audio.R
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepository
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.view.remap.RemapAssignDialog
import com.daltanor.audio.amelia.presentation.view.remap.RemapItem
import com.daltanor.audio.amelia.presentation.view.tutorial.TutorialDialogListener
import com.daltanor.base.presentation.view.BaseDialogFragment
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener

import dagger.Lazy

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_tutorial_firmware.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the view half of the tutorial's presenter pair and forwards button clicks to the
 * presenter.
 */
class TutorialFragmentFirmware : BaseDialogFragment<TutorialDialogListener>(),
    TutorialFirmwareFragmentView {

    companion object {
        // Device type: 1 = T1, 2 = T2, 3 = Anzu
        private var type = 3

        /**
         * Builds the fragment with the given dialog theme and stores deviceType, which
         * onViewCreated reads to pick constraint bias and tutorialView styling. hideSettings is
         * accepted but not read here.
         */
        fun newInstance(
            themeResource: Int, hideSettings: Boolean = false,
            deviceType: Int = 3
        ): TutorialFragmentFirmware {
            return TutorialFragmentFirmware().apply {
                setStyle(DialogFragment.STYLE_NORMAL, themeResource)
                // This writes the companion property, so every instance sees the most recent
                // deviceType passed to newInstance.
                type = deviceType
            }
        }
    }

    @Inject
    lateinit var deviceInteractor: DeviceInteractor

    /**
     * dagger.Lazy creates the presenter on the first get() and returns that same instance on later
     * calls, so every presenter.get() below talks to one presenter.
     */
    @Inject
    lateinit var presenter: Lazy<TutorialFirmwareFragmentPresenter>

    private var remapAdapter: TutorialRemapAdapter? = null
    /**
     * Holds the delayed switch to the listening layout started by onGestureClick, so onDestroyView
     * can cancel it.
     */
    private var gestureJob: Job? = null

    /**
     * Set by onShowGesture to the gesture-list dialog; success, failure, timeout and onDestroyView
     * each dismiss it if present.
     */
    var mAlertDialog: DialogFragment? = null

    @Inject
    lateinit var headsetRepository: HeadsetRepository

    private var success = true

    override val layoutId = R.layout.fragment_tutorial_firmware


    /**
     * Runs after onCreate and onViewCreated, so startTest reaches a presenter that already has
     * this view attached and the default UI shown.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // Paired with endTest in onDestroyView; the timeout sheet's resume button calls startTest
        // again.
        presenter.get().startTest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // attachView must come before onInit so the presenter has its view and lifecycle while it
        // initialises.
        presenter.get().attachView(this, lifecycle)
        presenter.get().onInit()
    }

    override fun onDestroyView() {
        // Cancelled before teardown so the pending onShowGestureListening never runs once
        // requireView would throw.
        gestureJob?.cancel()
        super.onDestroyView()
        // Any exception from dismissing the list dialog is swallowed so endTest below still runs.
        try {
            mAlertDialog?.dismiss()
        } catch (ignored: Exception) {

        }

        presenter.get().endTest()
    }

    /**
     * Adjusts the dialog window before the fragment sets its content view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        // Without this flag the window does not draw the status bar background, and statusBarColor
        // here and in setStatusBarColorIfPossible has no effect.
        d.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        d.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        // requestFeature has to run before content is added to the window, which is why it sits
        // here and not in onViewCreated.
        d.window?.requestFeature(Window.FEATURE_NO_TITLE)
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return d
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolBar()
        presenter.get().showDefaultUI()
        val gestureAdapter = TutorialGestureAdapter(
            requireContext(),
            presenter.get().getCommonGestureList(),
            presenter.get().selectedGesturePos
        ).apply {
            onItemItemClick = ::onGestureClick
        }
        initListeners()
        remapAdapter =
            TutorialRemapAdapter(requireContext(), ArrayList(), -1).apply {
                onItemItemClick = ::onRemapClick
            }

        // Clones the current constraints and sets the default bias of 0.75 for tvAssignedTo. Type
        // 1 lowers it to 0.65 and type 3 to 0.68; type 2 and any other value keep 0.75. Only
        // applyTo below commits the change.
        val set = ConstraintSet()
        set.clone(requireView().clContentLayout)
        set.setVerticalBias(R.id.tvAssignedTo, 0.75f)

        when (type) {
            1 -> {
                set.setVerticalBias(R.id.tvAssignedTo, 0.65f)
            }
            2 -> {
                requireView().tutorialView.setForT2()
            }
            3 -> {
                set.setVerticalBias(R.id.tvAssignedTo, 0.68f)
                requireView().tutorialView.setElevatedGlowRadiusAnzu(true)
                requireView().tutorialView.setForAnzu()
            }
        }

        set.applyTo(requireView().clContentLayout)

    }


    private fun onRemapClick(pos: Int, item: RemapItem) {

    }

    /**
     * Waits 1000 ms on the main thread, then switches to the listening layout. The wait is
     * cancelled when the view is destroyed.
     */
    private fun onGestureClick(pos: Int, item: RemapItem) {
        // The tapped position goes to the presenter at once; the layout change waits for the
        // delayed job.
        presenter.get().setCurrentTap(pos)
        // The job runs on the main thread because onShowGestureListening touches views.
        gestureJob = GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            onShowGestureListening()
        }
    }

    /**
     * Does nothing when the dialog or its window is null.
     */
    private fun setStatusBarColorIfPossible(@ColorInt color: Int) {
        dialog?.window?.statusBarColor = color
    }

    /**
     * Each button uses setSingleOnClickListener; Start and Reassign call the presenter, and Close
     * restores the default layout locally.
     */
    private fun initListeners() {
        requireView().btStart.setSingleOnClickListener {
            presenter.get().showGestureList()
        }
        requireView().ivClose.setSingleOnClickListener {
            onCloseClick()
        }
        requireView().btReassign.setSingleOnClickListener {
            presenter.get().showRemapping()
        }

    }

    /**
     * Exposes the host activity to the presenter; requireActivity throws if the fragment is not
     * attached.
     */
    override val activityContext: FragmentActivity
        get() = requireActivity()

    /**
     * The toolbar's navigation icon dismisses the whole tutorial dialog, and the settings action
     * is hidden.
     */
    private fun setUpToolBar() {
        val toolbarTitle = requireView().toolbar.findViewById<AppCompatTextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.try_gestures)

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_back)

        DrawableCompat.setTint(
            drawable!!,
            ContextCompat.getColor(requireContext(), R.color.colorTitle)
        )
        requireView().toolbar.navigationIcon = drawable
        requireView().toolbar.navigationContentDescription = getString(R.string.back)
        requireView().toolbar.setNavigationOnClickListener {
            dismiss()
        }

        requireView().action_settings.isVisible = false
    }

    /**
     * Fades out the failure, both success and default groups while the app waits for the user to
     * perform the gesture.
     */
    override fun onShowGestureListening() {

        TransitionManager.beginDelayedTransition(requireView().clContentLayout, Fade())
        requireView().groupFailure.isVisible = false
        requireView().groupSuccessReassign.isVisible = false
        requireView().groupSuccessMsg.isVisible = false
        requireView().groupDefault.isVisible = false
    }

    /**
     * Hides result groups and shows the default group and Start button.
     */
    override fun onShowDefaultView() {
        TransitionManager.beginDelayedTransition(requireView().clContentLayout, Fade())
        requireView().groupFailure.isVisible = false
        requireView().groupSuccessReassign.isVisible = false
        requireView().groupSuccessMsg.isVisible = false
        requireView().groupDefault.isVisible = true
        requireView().btStart.isVisible = true
    }

    /**
     * Shows the success state with staggered fades under ORDERING_TOGETHER, so every startDelay
     * counts from one common start. The background runs from 0 to 150 ms, default group and
     * toolbar from 0 to 100, titles from 50 to 200, action, assigned-to and reassign from 230 to
     * 430, and the close button from 330 to 1130. gestureName and isLeft are not read.
     */
    override fun onSuccessGesture(
        gestureName: String,
        gestureFunctionName: String?,
        actionName: String,
        isLeft: Boolean
    ) {

        try {
            mAlertDialog?.dismiss()
        } catch (e: Exception) {

        }

        requireView().btStart.isVisible = true
        requireView().groupFailure.isVisible = false
        requireView().ivClose.isVisible = false
        requireView().groupSuccessMsg.isVisible = false
        requireView().groupSuccessReassign.isVisible = false
        requireView().tvSuccessGestureName.text = gestureFunctionName
        requireView().tvActionName.text = actionName

        val bg = ColorTransitionBackground()
        bg.addTarget(requireView().tutorialView)
        bg.duration = 150

        val groupDefaultTransition = Fade().apply {
            addTarget(requireView().groupDefault)
            addTarget(requireView().toolbar)
            duration = 100
        }

        val textViewTransition = Fade().apply {
            addTarget(requireView().tvSuccessTitle)
            addTarget(requireView().tvSuccessGestureName)
            startDelay = 50
            duration = 150
        }

        val textViewTransition2 = Fade().apply {
            addTarget(requireView().tvActionName)
            addTarget(requireView().tvAssignedTo)
            addTarget(requireView().btReassign)
            startDelay = 230
            duration = 200
        }

        val closeButtonFade = Fade().apply {
            addTarget(requireView().ivClose)
            startDelay = 330
            duration = 800
        }

        val set = TransitionSet()

        set.apply {
            // Setting the interpolator on the TransitionSet also applies it to each child added
            // after it.
            interpolator = defaultPath
            addTransition(bg)
            addTransition(groupDefaultTransition)
            addTransition(textViewTransition)
            addTransition(textViewTransition2)
            addTransition(closeButtonFade)
            ordering = TransitionSet.ORDERING_TOGETHER

        }


        // Called before the visibility and colour changes below, so the transition records the
        // current state as its start and animates to those changes.
        TransitionManager.beginDelayedTransition(requireView().clContentLayout, set)

        requireView().tutorialView.setGlowColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorLimeGreen
            )
        )
        // Falls within the transition begun above, whose ColorTransitionBackground targets
        // tutorialView.
        requireView().tutorialView.setBackgroundColor(Color.parseColor("#b3000000"))
        setStatusBarColorIfPossible(Color.BLACK)

        val view = requireView().clContentLayout

        requireView().groupDefault.isVisible = false
        requireView().groupSuccessMsg.isVisible = true
        requireView().groupSuccessReassign.isVisible = true
    }

    /**
     * Undoes a success or failure result: it clears the overlay and status bar colour, sets a
     * white glow, and brings back the toolbar, default group and Start button in one 300 ms fade.
     */
    private fun onCloseClick() {

        val view = requireView().clContentLayout
        val trans = Fade()
        trans.duration = 300
        trans.interpolator = defaultPath
        TransitionManager.beginDelayedTransition(view, trans)

        requireView().tutorialView.setBackgroundColor(Color.parseColor("#00000000"))
        setStatusBarColorIfPossible(Color.TRANSPARENT)
        requireView().tutorialView.setGlowColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorWhite
            ), false
        )
        requireView().toolbar.isVisible = true
        requireView().groupDefault.isVisible = true
        requireView().groupSuccessMsg.isVisible = false
        requireView().groupSuccessReassign.isVisible = false
        requireView().groupFailure.isVisible = false
        requireView().ivClose.isVisible = false
        requireView().apply {
            btStart.isVisible = true
        }
    }

    /**
     * Shows the failure state with a 300 ms transition. The set's duration also applies to both
     * children.
     */
    override fun onFailureGesture() {
        val bg = ColorTransitionBackground().apply {
            addTarget(requireView().tutorialView)
            duration = 300
        }
        requireView().apply {
            btStart.isVisible = true
        }

        // Hiding groupFailure before beginDelayedTransition records it as hidden at the start, so
        // setting it visible below always fades it in, even after an earlier failure.
        requireView().groupFailure.isVisible = false
        mAlertDialog?.dismiss()

        val set = TransitionSet()

        set.apply {
            interpolator = defaultPath
            addTransition(bg)
            addTransition(Fade().apply {
                duration = 300
                interpolator = defaultPath
                // The fade targets these views by ID, so it matches them anywhere under
                // clContentLayout.
                addTarget(R.id.tvFailureTitle)
                addTarget(R.id.tvFailureGestureMSg)
            })
            duration = 300
        }


        TransitionManager.beginDelayedTransition(requireView().clContentLayout, set)
        requireView().tutorialView.setBackgroundColor(Color.parseColor("#b3000000"))
        setStatusBarColorIfPossible(Color.BLACK)

        requireView().tutorialView.setGlowColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_failure
            )
        )
        requireView().groupFailure.isVisible = true
        requireView().groupSuccessReassign.isVisible = false
        requireView().groupSuccessMsg.isVisible = false
        requireView().groupDefault.isVisible = false

    }


    override fun onShowGesture() {
        // The dialog is stored before it is shown so later result callbacks can dismiss it.
        mAlertDialog = (GestureListDialog.createInstance())
        (mAlertDialog as GestureListDialog).show(childFragmentManager, "gestureList")
    }

    /**
     * Opens the remap dialog for the selected gesture and side, using the primary headset's
     * shifted product id. title, description and listItems are not read. When the dialog is
     * dismissed, the presenter reloads the gesture shown.
     */
    override fun onShowRemap(
        title: String?,
        description: CharSequence?,
        listItems: ArrayList<RemapItem>,
        selected: Int,
        selectedSide: Boolean
    ) {
        System.out.println()
        val remapAssignDialog = RemapAssignDialog.createInstance(
            deviceInteractor,
            selected,
            null,
            headsetRepository.getPrimary().shiftedProductId(),
            selectedSide
        )
        remapAssignDialog.show(childFragmentManager, "rempa")
        remapAssignDialog.setDismissListener {
            presenter.get().showUpdatedGesture()
        }

    }

    /**
     * Handles the tutorial timeout. It closes any list dialog, then offers a bottom sheet where
     * resume restarts the test and exit closes both the sheet and the tutorial.
     */
    override fun onEarbudsDecideToExitTutorial() {

        try {
            mAlertDialog?.dismiss()
        } catch (e: Exception) {

        }

        val bottomSheet = BottomSheetDialog.newInstance(Color.parseColor("#C43140"))
        bottomSheet.apply {
            setProgressVisibility(View.GONE)
            setBodyTextColor(ContextCompat.getColor(this@TutorialFragmentFirmware.requireContext(), R.color.white))
            setBody(this@TutorialFragmentFirmware.getString(R.string.tutorial_timeout_description))
            setTitleTextColor(Color.WHITE)
            setTitle(this@TutorialFragmentFirmware.getString(R.string.tutorial_timed_out))
            setNegativeText(this@TutorialFragmentFirmware.getString(R.string.exit))
            setNegativeBackgroundTint(Color.WHITE)
            setPositiveTextColor(Color.WHITE)
            setPositiveStrokenTint(Color.WHITE)
            setPositiveText(this@TutorialFragmentFirmware.getString(R.string.resume))
            setPositiveClickListener(object : BottomSheetDialog.OnPositiveListener {
                override fun onOk(view: View) {
                    presenter.get().startTest()
                    bottomSheet.dismiss()
                }
            })
            setNegativeText(this@TutorialFragmentFirmware.getString(R.string.exit))
            setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                override fun onCancel(view: View) {
                    bottomSheet.dismiss()
                    this@TutorialFragmentFirmware.dismiss()
                }
            })
        }
        // show with a transaction commits that transaction to the child fragment manager under the
        // given tag.
        bottomSheet.show(childFragmentManager.beginTransaction(), "234234")
    }


}

/*
 * Shows and edits which action each touch gesture triggers on a left/right pair of earbuds, once
 * for media playback (stream functions) and once for calls. The presenter drives the screen: after
 * attachView and onInit it pushes the current mappings through onCommonButtonMapping and
 * onCallButtonMapping, which draw each button's icon and store its function in the button's tag. A
 * button tap reads that tag, turns it into an index through the presenter and asks the presenter
 * to open the remapping dialog; the chosen entry comes back through setIcon, which redraws the
 * button and rewrites its tag. The tags and the two readiness flags are the shared state, so a tap
 * only works after the mapping callback for that side has filled them. The same screen also shows
 * battery levels, offers a reset through a confirmation sheet, and plays shared-element
 * transitions on entry and exit.
 */
package com.daltanor.audio.amelia.presentation.view.remap

import android.graphics.Color
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionSet
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Battery
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.TouchFunction.CallFunction
import com.daltanor.audio.amelia.presentation.model.TouchFunction.StreamFunction
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.common.dialog.PermissionDialogFragment
import com.daltanor.audio.amelia.presentation.view.tutorial.TapEvents
import com.daltanor.base.presentation.view.custom.BottomSheetDialog
import com.daltanor.base.presentation.view.custom.setSingleOnClickListener
import dagger.Lazy
import kotlinx.android.synthetic.main.activity_remap.*
import javax.inject.Inject

/**
 * Passive view for RemapActivityPresenter. It holds no mapping data of its own beyond the button
 * tags, the readiness flags and the reset menu item reference.
 */
class RemapActivity : BaseActivity(), RemapActivityView {

    /**
     * Wrapped in dagger Lazy, so the presenter is built on the first get() and every later get()
     * returns that same instance. That is why every access below goes through get().
     */
    @Inject
    lateinit var presenter: Lazy<RemapActivityPresenter>

    override val layoutId: Int = R.layout.activity_remap
    /**
     * Reset menu item, captured in onCreateOptionsMenu. It stays null until the options menu is
     * created, so hasChanges and tintMenuIcon have no effect if called earlier, and nothing here
     * re-applies a missed state afterwards.
     */
    private var item: MenuItem? = null
    /**
     * Becomes true only when onCommonButtonMapping has drawn the left column. Every left-button
     * handler checks it, both the stream rows and the call rows, so a tap before then is ignored
     * instead of reading an empty tag. onCallButtonMapping never sets either flag.
     */
    var isViewReadyLeft = false
    var isViewReadyRight = false

    /**
     * Window transitions are configured before anything else so the shared-element enter animation
     * uses the custom set. The presenter is attached and initialised before the views are wired,
     * and the tags the click handlers read are filled later by presenter callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransitions()
        // The receiver here is the Lazy wrapper, so get() is Lazy.get(). The first call creates
        // the presenter and the second reuses it.
        with(presenter) {
            get().attachView(this@RemapActivity, lifecycle)
            get().onInit()
        }

        setUpToolbar()

        //region Title
        llSingleTap.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.single_press)
        // Every row layout (llSingleTap, llCallSingle and so on) has the same child ids tvTitle,
        // btLeft and btRight, so each lookup goes through the row container. The two
        // hold-4-seconds rows get no title here; onCommonButtonMapping and onCallButtonMapping set
        // theirs only when that gesture is available.
        llDoubleTap.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.double_tap)
        llTripleTap.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.triple_tap)
        llHold.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.long_press_for_2_seconds)
        llTripleHold.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.triple_tap__hold_last_tap_for_2_secs)

        llCallSingle.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.single_press)
        llCallDouble.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.double_tap)
        llCallTriple.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.triple_tap)
        llCallHold.findViewById<MaterialTextView>(R.id.tvTitle).setText(R.string.long_press_for_2_seconds)
        llCallTripleHold.findViewById<MaterialTextView>(R.id.tvTitle)
            .setText(R.string.triple_tap__hold_last_tap_for_2_secs)
        // Header of the call section, which uses the tvCommon id instead of tvTitle.
        llCall.findViewById<MaterialTextView>(R.id.tvCommon).setText(R.string.call)

        //endregion

        //region Image button click
        llSingleTap.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Same pattern in every stream handler: return early until this side has been mapped,
            // then read the function stored in the tag, convert it to its list index and ask the
            // presenter to show the TYPE_COMMON dialog for this gesture and side. For example, if
            // the tag holds the single-tap function, the dialog opens with that function's index
            // preselected. The cast throws if the tag holds anything other than a StreamFunction.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llSingleTap.findViewById<ShapeableImageView>(R.id.btLeft).tag as StreamFunction),
                TapEvents.SINGLETAP,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llSingleTap.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Right-side twin of the handler above. It is gated by isViewReadyRight and reads
            // btRight's tag.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llSingleTap.findViewById<ShapeableImageView>(R.id.btRight).tag as StreamFunction),
                TapEvents.SINGLETAP,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llDoubleTap.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Double tap, left side. The tag was written from the `function` argument of
            // onCommonButtonMapping or by setIcon.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llDoubleTap.findViewById<ShapeableImageView>(R.id.btLeft).tag as StreamFunction),
                TapEvents.DOUBLETAP,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llDoubleTap.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Double tap, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llDoubleTap.findViewById<ShapeableImageView>(R.id.btRight).tag as StreamFunction),
                TapEvents.DOUBLETAP,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llTripleTap.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Triple tap, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llTripleTap.findViewById<ShapeableImageView>(R.id.btLeft).tag as StreamFunction),
                TapEvents.TRIPLETAP,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llTripleTap.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Triple tap, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llTripleTap.findViewById<ShapeableImageView>(R.id.btRight).tag as StreamFunction),
                TapEvents.TRIPLETAP,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llTripleHold.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Triple tap with the last tap held, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llTripleHold.findViewById<ShapeableImageView>(R.id.btLeft).tag as StreamFunction),
                TapEvents.TRIPLEHOLD,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llTripleHold.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Triple tap with the last tap held, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llTripleHold.findViewById<ShapeableImageView>(R.id.btRight).tag as StreamFunction),
                TapEvents.TRIPLEHOLD,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llHold.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Two-second hold, left side. It maps to TapEvents.HOLD, which setIcon sends back to
            // llHold.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llHold.findViewById<ShapeableImageView>(R.id.btLeft).tag as StreamFunction),
                TapEvents.HOLD,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llHold.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Two-second hold, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llHold.findViewById<ShapeableImageView>(R.id.btRight).tag as StreamFunction),
                TapEvents.HOLD,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llCallSingle.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // The call rows follow the stream pattern but pass TYPE_CALL and convert the tag with
            // getIndexByCallFunction, so these tags must hold a CallFunction. They are gated by
            // the same flags, and only the stream mapping callback sets those flags.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallSingle.findViewById<ShapeableImageView>(R.id.btLeft).tag as CallFunction),
                TapEvents.SINGLETAP,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llCallSingle.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Single press during a call, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallSingle.findViewById<ShapeableImageView>(R.id.btRight).tag as CallFunction),
                TapEvents.SINGLETAP,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llCallDouble.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Double tap during a call, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallDouble.findViewById<ShapeableImageView>(R.id.btLeft).tag as CallFunction),
                TapEvents.DOUBLETAP,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llCallDouble.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Double tap during a call, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallDouble.findViewById<ShapeableImageView>(R.id.btRight).tag as CallFunction),
                TapEvents.DOUBLETAP,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llCallTriple.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Triple tap during a call, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallTriple.findViewById<ShapeableImageView>(R.id.btLeft).tag as CallFunction),
                TapEvents.TRIPLETAP,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llCallTriple.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Triple tap during a call, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallTriple.findViewById<ShapeableImageView>(R.id.btRight).tag as CallFunction),
                TapEvents.TRIPLETAP,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llCallHold.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Two-second hold during a call, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallHold.findViewById<ShapeableImageView>(R.id.btLeft).tag as CallFunction),
                TapEvents.HOLD,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llCallHold.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Two-second hold during a call, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallHold.findViewById<ShapeableImageView>(R.id.btRight).tag as CallFunction),
                TapEvents.HOLD,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llCallTripleHold.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Triple tap with hold during a call, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallTripleHold.findViewById<ShapeableImageView>(R.id.btLeft).tag as CallFunction),
                TapEvents.TRIPLEHOLD,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llCallTripleHold.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Triple tap with hold during a call, right side.
            if (!isViewReadyRight) return@setSingleOnClickListener
                presenter.get().showRemapping(
                    RemapDialogType.TYPE_CALL,
                    presenter.get().getIndexByCallFunction(llCallTripleHold.findViewById<ShapeableImageView>(R.id.btRight).tag as CallFunction),
                    TapEvents.TRIPLEHOLD,
                    TapSide.RIGHT,
                    supportFragmentManager
                )
        }

        llHold4sec.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Four-second hold, stream group. Here the right handler is registered before the
            // left, which changes nothing because each handler works on its own button.
            if (!isViewReadyRight) return@setSingleOnClickListener
                presenter.get().showRemapping(
                    RemapDialogType.TYPE_COMMON,
                    presenter.get().getIndexByStreamFunction(llHold4sec.findViewById<ShapeableImageView>(R.id.btRight).tag as StreamFunction),
                    TapEvents.HOLD4SEC,
                    TapSide.RIGHT,
                    supportFragmentManager
                )
        }

        llHold4sec.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Four-second hold, stream group, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_COMMON,
                presenter.get().getIndexByStreamFunction(llHold4sec.findViewById<ShapeableImageView>(R.id.btLeft).tag as StreamFunction),
                TapEvents.HOLD4SEC,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        llCallHold4sec.findViewById<ShapeableImageView>(R.id.btRight).setSingleOnClickListener {
            // Four-second hold, call group, right side. It reads a CallFunction tag and opens a
            // TYPE_CALL dialog.
            if (!isViewReadyRight) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallHold4sec.findViewById<ShapeableImageView>(R.id.btRight).tag as CallFunction),
                TapEvents.HOLD4SEC,
                TapSide.RIGHT,
                supportFragmentManager
            )
        }

        llCallHold4sec.findViewById<ShapeableImageView>(R.id.btLeft).setSingleOnClickListener {
            // Four-second hold, call group, left side.
            if (!isViewReadyLeft) return@setSingleOnClickListener
            presenter.get().showRemapping(
                RemapDialogType.TYPE_CALL,
                presenter.get().getIndexByCallFunction(llCallHold4sec.findViewById<ShapeableImageView>(R.id.btLeft).tag as CallFunction),
                TapEvents.HOLD4SEC,
                TapSide.LEFT,
                supportFragmentManager
            )
        }

        //endregion

    }

    /**
     * Lifecycle events are forwarded to the presenter after the framework call. The presenter was
     * attached to the lifecycle in onCreate.
     */
    override fun onResume() {
        super.onResume()
        presenter.get().onResume()
    }

     override fun onPause() {
         super.onPause()
         presenter.get().onPause()
    }

    /**
     * Takes the layout's toolbar as the action bar and shows a text title instead of the icon. The
     * settings entry is hidden because the only menu action on this screen is reset.
     */
    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        icon.visibility = View.GONE

        toolbar_title.visibility = View.VISIBLE
        toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.colorTitle))
        toolbar_title.text = this.getString(R.string.remapping)

        // getDrawable returns a nullable type, so `!!` turns a missing drawable into an immediate
        // crash here. The drawable is tinted to the title colour before it becomes the navigation
        // icon.
        val backIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)!!
        DrawableCompat.setTint(backIcon, ContextCompat.getColor(this, R.color.colorTitle))
        toolbar.navigationIcon = backIcon
        // Routes the toolbar back arrow through onBackPressed, so it runs the same earbud-image
        // swap and animated finish as the system back action.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar?.navigationContentDescription = getString(R.string.back)

        menu_settings.visibility = View.GONE
    }

    /**
     * Before leaving, it resolves the theme attributes ct_ic_buds_left and ct_ic_buds_right to
     * drawable resource ids and sets them on the two earbud images, so the shared-element return
     * transition animates those images. The names outValueActive and outValueInActive simply hold
     * the left and the right value.
     */
    override fun onBackPressed() {
        val outValueActive = TypedValue()
        val outValueInActive = TypedValue()
        try {
            theme!!.resolveAttribute(R.attr.ct_ic_buds_left, outValueActive, true)
            theme!!.resolveAttribute(R.attr.ct_ic_buds_right, outValueInActive, true)
            ivLeftEarBird.setImageResource(outValueActive.resourceId)
            ivRightEarBird.setImageResource(outValueInActive.resourceId)

            // finishAfterTransition runs on both paths. If resolving the theme or setting an image
            // throws, the screen still closes with the return transition.
            finishAfterTransition()
        } catch (e: Exception) {
            finishAfterTransition()
        }
    }

    /**
     * Enter and return each get their own set from a separate sharedTransition call, so the two
     * animations do not share one Transition object.
     */
    private fun setTransitions() {
        window.sharedElementEnterTransition = sharedTransition()
        window.sharedElementReturnTransition = sharedTransition()
    }

    /**
     * Combines a fade with bounds, image-matrix, transform and clip-bounds changes. A new
     * TransitionSet plays its children together, so all five run at the same time on the shared
     * elements.
     */
    private fun sharedTransition(): Transition {
        val set = TransitionSet()
        set.addTransition(Fade())
        set.addTransition(ChangeBounds())
        set.addTransition(ChangeImageTransform())
        set.addTransition(ChangeTransform())
        set.addTransition(ChangeClipBounds())
        return set
    }

    /**
     * Inflates the reset menu and keeps a reference to its item so hasChanges can later enable it
     * and recolour it. The result of the superclass call is returned unchanged.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_reset, menu)
        item = menu?.findItem(R.id.action_reset)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reset never applies straight away: it always goes through the confirmation sheet in
     * resetConfirm. Other items, including the home/up id, fall through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_reset -> {
                resetConfirm()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called once the user has picked an entry in the remapping dialog. TYPE_COMMON selects the
     * stream rows and any other type selects the call rows. Within a group, tapEvent picks the row
     * and side picks the button; for example TYPE_CALL, DOUBLETAP, RIGHT resolves to
     * llCallDouble's btRight. The button gets the item's icon and, through the presenter, the
     * function at `position` as its new tag, so the next tap reopens the dialog at that same
     * index.
     */
    override fun setIcon(position: Int, item: RemapItem, type: RemapDialogType, tapEvent: TapEvents, side: TapSide) {
        if (type == RemapDialogType.TYPE_COMMON){
            // This when is an expression without an else branch, so it must cover every TapEvents
            // value. Adding a gesture to TapEvents means adding a matching row here and in the
            // call branch.
            val imageButton: ShapeableImageView = when(tapEvent){
                TapEvents.HOLD4SEC -> if(side==TapSide.LEFT) llHold4sec.findViewById(R.id.btLeft) else llHold4sec.findViewById(R.id.btRight)
                TapEvents.HOLD->if(side==TapSide.LEFT) llHold.findViewById(R.id.btLeft) else llHold.findViewById(R.id.btRight)
                TapEvents.TRIPLEHOLD->if(side==TapSide.LEFT) llTripleHold.findViewById(R.id.btLeft) else llTripleHold.findViewById(R.id.btRight)
                TapEvents.TRIPLETAP->if(side==TapSide.LEFT) llTripleTap.findViewById(R.id.btLeft) else llTripleTap.findViewById(R.id.btRight)
                TapEvents.DOUBLETAP->if(side==TapSide.LEFT) llDoubleTap.findViewById(R.id.btLeft) else llDoubleTap.findViewById(R.id.btRight)
                TapEvents.SINGLETAP->if(side==TapSide.LEFT) llSingleTap.findViewById(R.id.btLeft) else llSingleTap.findViewById(R.id.btRight)
            }
            imageButton.setImageResource(item.imageId)
            // The tint is red only when the item's label equals the localized "unassign" string,
            // and white otherwise. The check is text-based, so it depends on the dialog item using
            // that exact resource string.
            imageButton.imageTintList = if (item.actionName == getString(R.string.unassign)) ContextCompat.getColorStateList(this, R.color.colorPersianRed) else  ContextCompat.getColorStateList(this, R.color.colorWhite)
            imageButton.tag = presenter.get().getStreamValueByIndex(position)
        } else {
            // Call-group counterpart of the lookup above. It stores a CallFunction in the tag,
            // matching the casts in the call click handlers.
            val imageButton: ShapeableImageView = when(tapEvent){
                TapEvents.HOLD4SEC -> if(side==TapSide.LEFT) llCallHold4sec.findViewById(R.id.btLeft) else llCallHold4sec.findViewById(R.id.btRight)
                TapEvents.HOLD->if(side==TapSide.LEFT) llCallHold.findViewById(R.id.btLeft) else llCallHold.findViewById(R.id.btRight)
                TapEvents.TRIPLEHOLD->if(side==TapSide.LEFT) llCallTripleHold.findViewById(R.id.btLeft) else llCallTripleHold.findViewById(R.id.btRight)
                TapEvents.TRIPLETAP->if(side==TapSide.LEFT) llCallTriple.findViewById(R.id.btLeft) else llCallTriple.findViewById(R.id.btRight)
                TapEvents.DOUBLETAP->if(side==TapSide.LEFT) llCallDouble.findViewById(R.id.btLeft) else llCallDouble.findViewById(R.id.btRight)
                TapEvents.SINGLETAP->if(side==TapSide.LEFT) llCallSingle.findViewById(R.id.btLeft) else llCallSingle.findViewById(R.id.btRight)
            }
            imageButton.setImageResource(item.imageId)
            imageButton.imageTintList = if (item.actionName == getString(R.string.unassign)) ContextCompat.getColorStateList(this, R.color.colorPersianRed) else  ContextCompat.getColorStateList(this, R.color.colorWhite)
            imageButton.tag = presenter.get().getCallValueByIndex(position)
        }
    }

    /**
     * Wraps the menu icon with DrawableCompat before tinting so the tint applies on every API
     * level the compat library supports, then sets the wrapped drawable back on the item. It does
     * nothing if the menu has not been created yet or the item has no icon.
     */
    override fun tintMenuIcon(color: Int) {
        item?.let {
            val icon = it.icon
            icon?.let {
                val wrapDrawable = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(wrapDrawable, color)
                item?.icon = wrapDrawable
            }

        }
    }

    /**
     * Intentionally empty, so this screen shows nothing for this presenter event.
     */
    override fun onHideUpdate() {

    }

    /**
     * A connection error causes no change on this screen.
     */
    override fun onConnectError() {

    }

    /**
     * Losing the headset closes the screen with a plain finish, skipping the shared-element return
     * that onBackPressed runs.
     */
    override fun onDisconnected() {
        finish()
    }

    /**
     * The connected headset pair is not used here. Mapping data arrives through
     * onCommonButtonMapping and onCallButtonMapping instead.
     */
    override fun onConnected(headsets: Pair<Headset, Headset>) {

    }

    /**
     * Empty because the click handlers call presenter.showRemapping directly and never go through
     * this callback.
     */
    override fun onShowMappingDialog(type: RemapDialogType, selectedPosition:Int,  tapEvent: TapEvents, side: TapSide) {

    }

    /**
     * Enables the reset item only when the presenter reports unsaved or non-default changes, and
     * picks the active or the inactive tint to match. It has no effect before onCreateOptionsMenu
     * has stored the item.
     */
    override fun hasChanges(hasChanges: Boolean) {
        item?.isEnabled = hasChanges
        item?.let {
            if (hasChanges) {
                tintMenuIcon(ContextCompat.getColor(this, R.color.colorResetActiveTint))
            } else {
                tintMenuIcon(ContextCompat.getColor(this, R.color.colorResetTint))
            }
        }
    }

    /**
     * Both sides are updated from one Battery value. Each setter returns early if its view is
     * absent from the inflated layout.
     */
    override fun onBatteryChanged(battery: Battery) {
        setRightBatteryLevel(battery.rightBattery)
        setLeftBatteryLevel(battery.leftBattery)
    }

    /**
     * Setting the level on the LevelListDrawable shows the variant whose level range contains the
     * value, and the same number fills the percentage text through a format string. For example,
     * 70 picks the entry covering 70 and shows it as a percentage. The cast requires the image's
     * drawable to be a LevelListDrawable.
     */
    private fun setRightBatteryLevel(chargeLevelRight: Int) {
        if(ivRightBattery==null)return
        val batteryRight = ivRightBattery.drawable as LevelListDrawable

        batteryRight.level = chargeLevelRight        // this change the image of battery
        tvRightBatteryPercentage.text = getString(R.string.battery_percentage, chargeLevelRight)
    }

    /**
     * Left-side counterpart of setRightBatteryLevel, with the same null guard and level-to-image
     * rule.
     */
    private fun setLeftBatteryLevel(chargeLevelLeft: Int) {
        if(ivLeftBattery==null)return
        val batteryLeft = ivLeftBattery.drawable as LevelListDrawable
        batteryLeft.level = chargeLevelLeft
        tvLeftBatteryPercentage.text = getString(R.string.battery_percentage, chargeLevelLeft)
    }

    /**
     * Builds and shows the reset confirmation as a bottom sheet on a red background with white
     * text and buttons. Confirming resets the mapping through the presenter.
     */
    fun resetConfirm() {
        val backgroundColor = "#C43140"
        val bottomSheetDialog = BottomSheetDialog.newInstance(Color.parseColor(backgroundColor))
        bottomSheetDialog.setProgressVisibility(View.GONE)
        bottomSheetDialog.setBodyTextColor(ContextCompat.getColor(this, R.color.white))

        // The device name starts as a default string and is replaced by the theme's ct_device_name
        // text when available. If the attribute is missing, coerceToString yields null or a
        // non-String and the cast throws; the empty catch then keeps the default.
        var deviceName = getString(R.string.device_name_hammerhead)
        try {
            val outValue = TypedValue()
            theme!!.resolveAttribute(R.attr.ct_device_name, outValue, true)
            deviceName = outValue.coerceToString() as String
        } catch (e: Exception) {

        }
        bottomSheetDialog.setBody(getString(R.string.you_are_about_to_restore, deviceName))
        bottomSheetDialog.setTitleTextColor(Color.WHITE)
        bottomSheetDialog.setTitle(this.getString(R.string.reset))

        bottomSheetDialog.setNegativeText(this.getString(R.string.cancel))
        bottomSheetDialog.setNegativeStrokeTint(Color.WHITE)
        bottomSheetDialog.setNegativeTextColor(Color.WHITE)
        bottomSheetDialog.setPositiveTextColor(ContextCompat.getColor(this, R.color.colorControlHighlight))

        bottomSheetDialog.setPositiveBackgroundTint(Color.WHITE)
        bottomSheetDialog.setPositiveTextColor(ContextCompat.getColor(this, R.color.colorControlHighlight))
        bottomSheetDialog.setPositiveText(this.getString(R.string.reset))

        // Confirm logs a mapping_reset_ok analytics event, asks the presenter to reset every
        // mapping and closes the sheet. Any redraw of the buttons after that comes from later
        // presenter callbacks.
        bottomSheetDialog.setPositiveClickListener(object :BottomSheetDialog.OnPositiveListener{
            override fun onOk(view: View) {
                FirebaseAnalytics.getInstance(this@RemapActivity).logEvent("mapping_reset_ok",null)
                presenter.get().resetMapping()
                bottomSheetDialog.dismiss()
            }
        })

        // Cancel only logs a mapping_reset_cancel event and closes the sheet; no mapping changes.
        bottomSheetDialog.setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener{
            override fun onCancel(view: View) {
                FirebaseAnalytics.getInstance(this@RemapActivity).logEvent("mapping_reset_cancel",null)
                bottomSheetDialog.dismiss()
            }
        })
        // The sheet is shown through a new fragment transaction under the tag "wer". Each call
        // creates and shows a new sheet instance.
        val ft = supportFragmentManager.beginTransaction()
        bottomSheetDialog.show(ft, "wer")
    }

    /**
     * Draws one side's stream mappings. isLeft picks the btLeft or btRight column, and the
     * argument named `function` fills the double-tap row. Every button gets its icon from the
     * presenter together with the function in its tag, and the readiness flag is set last, so taps
     * on that side only go through once all six tags exist.
     */
    override fun onCommonButtonMapping(
        single: StreamFunction,
        function: StreamFunction,
        tripple: StreamFunction,
        trippleHold: StreamFunction,
        hold2Sec: StreamFunction,
        hold4Sec: StreamFunction,
        isLeft: Boolean
    ) {
        // The four-second row keeps its layout title unless the headset reports that gesture as
        // available, in which case the row is retitled. The button is still drawn and tagged with
        // NOT_AVAILABLE either way.
        if (hold4Sec != StreamFunction.NOT_AVAILABLE) {
            llHold4sec.findViewById<MaterialTextView>(R.id.tvTitle).setText(getString(R.string.long_press_4_sec))
        }
        if (isLeft){
            llHold4sec.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                tag = hold4Sec
                setImageResource(presenter.get().getResourceByStreamFunction(hold4Sec, this))
            }
            llSingleTap.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(single, this))
                tag = single
            }
            llDoubleTap.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(function, this))
                tag = function
            }
            llTripleTap.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(tripple, this))
                tag = tripple
            }
            llTripleHold.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(trippleHold, this))
                tag = trippleHold
            }
            llHold.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(hold2Sec, this))
                tag = hold2Sec
            }

            isViewReadyLeft = true
        } else {
            llHold4sec.findViewById<ShapeableImageView>(R.id.btRight).apply {
                tag = hold4Sec
                setImageResource(presenter.get().getResourceByStreamFunction(hold4Sec, this))
            }
            llSingleTap.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(single, this))
                tag = single
            }
            llDoubleTap.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(function, this))
                tag = function
            }
            llTripleTap.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(tripple, this))
                tag = tripple
            }
            llTripleHold.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(trippleHold, this))
                tag = trippleHold
            }
            llHold.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByStreamFunction(hold2Sec, this))
                tag = hold2Sec
            }

            isViewReadyRight = true
        }
    }

    /**
     * Call-group version of onCommonButtonMapping with the same row order and tag writes, using
     * getResourceByCallFunction. It leaves isViewReadyLeft and isViewReadyRight untouched, so call
     * buttons stay gated on the stream mapping having arrived.
     */
    override fun onCallButtonMapping(
        single: CallFunction,
        function: CallFunction,
        tripple: CallFunction,
        trippleHold: CallFunction,
        hold2Sec: CallFunction,
        hold4Sec: CallFunction,
        isLeft: Boolean
    ) {
        // Like the stream group, the call four-second row is only retitled when that gesture is
        // not NOT_AVAILABLE.
        if (hold4Sec != CallFunction.NOT_AVAILABLE) {
            llCallHold4sec.findViewById<MaterialTextView>(R.id.tvTitle).setText(getString(R.string.long_press_4_sec))
        }
        if (isLeft) {
            llCallHold4sec.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                tag = hold4Sec
                setImageResource(presenter.get().getResourceByCallFunction(hold4Sec, this))
            }
            llCallSingle.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByCallFunction(single, this))
                tag = single
            }
            llCallDouble.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByCallFunction(function, this))
                tag = function
            }
            llCallTriple.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByCallFunction(tripple, this))
                tag = tripple
            }
            llCallTripleHold.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByCallFunction(trippleHold, this))
                tag = trippleHold
            }
            llCallHold.findViewById<ShapeableImageView>(R.id.btLeft).apply {
                setImageResource(presenter.get().getResourceByCallFunction(hold2Sec, this))
                tag = hold2Sec
            }

        } else {
            llCallHold4sec.findViewById<ShapeableImageView>(R.id.btRight).apply {
                tag = hold4Sec
                setImageResource(presenter.get().getResourceByCallFunction(hold4Sec, this))
            }
            llCallSingle.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByCallFunction(single, this))
                tag = single
            }
            llCallDouble.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByCallFunction(function, this))
                tag = function
            }
            llCallTriple.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByCallFunction(tripple, this))
                tag = tripple
            }
            llCallTripleHold.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByCallFunction(trippleHold, this))
                tag = trippleHold
            }
            llCallHold.findViewById<ShapeableImageView>(R.id.btRight).apply {
                setImageResource(presenter.get().getResourceByCallFunction(hold2Sec, this))
                tag = hold2Sec
            }
        }
    }

    /**
     * Permission flow is handled entirely by the presenter. This activity only forwards the dialog
     * action type and passes itself as the context.
     */
    override fun permissionDialogActionClick(type: Int) {
        presenter.get().permissionActionClick(this, type)
    }

    /**
     * Passes this activity as the dialog's listener; the cast throws at runtime if the activity
     * does not implement PermissionDialogFragmentListener. The fragment manager and current
     * themeId are passed so the dialog matches the screen's theme.
     */
    override fun showPermissionDialog(type: Int) =
        presenter.get().showPermissionDialog(
            type,
            this as PermissionDialogFragment.PermissionDialogFragmentListener,
            supportFragmentManager,
            themeId
        )

    /**
     * The permission check result comes directly from the presenter.
     */
    override fun checkRequiredPermissions(): Boolean = presenter.get().checkRequiredPermissions()

    /**
     * Once permission is granted, the presenter hides the permission dialog.
     */
    override fun permissionEnabled() {
        presenter.get().hidePermissionDialog()
    }
}

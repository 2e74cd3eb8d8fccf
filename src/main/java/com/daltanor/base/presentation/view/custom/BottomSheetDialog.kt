/*
 * Builds a bottom sheet dialog with a title, a body, two buttons, an optional image and a dotted
 * progress indicator, all set through setters before it is shown. The setters only store values in
 * fields. createView, called from onViewCreated, reads those fields and applies them to the views
 * of the inflated layout, so changes made after that run are not seen until the view is created
 * again. The background color travels separately in the arguments bundle set by newInstance.
 * onCreateDialog keeps the sheet expanded, the lifecycle methods switch the progress bar's
 * visibility, and onDestroy drops both listeners.
 */
package com.daltanor.base.presentation.view.custom

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.base.R

/**
 * Only the background color is stored in the arguments bundle. Every other setting lives in plain
 * fields and falls back to its default if the framework re-creates the fragment through this
 * no-argument constructor.
 */
class BottomSheetDialog (): BottomSheetDialogFragment(){
    private var isDismissible = false
    private var positiveListener: OnPositiveListener? = null
    private var negativeListener: OnNegativeListener? = null
    /**
     * The key must match the literal "BG" written in newInstance, or createView reads the default
     * value instead.
     */
    private val BACK_GROUND = "BG"
    private var titleTxt = ""
    private var bodyTxt = ""
    private var negativeTxt = ""
    private var positiveTxt = ""
    /**
     * 0 equals View.VISIBLE, so the progress bar and both buttons are shown by default, and the
     * checks against 0 below mean "visible".
     */
    private var progressVisibility: Int = 0
    private var positiveVisibility: Int = 0
    /**
     * The alpha also decides whether the button is enabled: only exactly 1f enables it, so 0.99f
     * dims and disables the button.
     */
    private var positiveAlpha: Float = 1f
    private var cancelVisibility: Int = 0
    /**
     * 8 equals View.GONE, so the image is hidden unless setImageVisibility is called.
     */
    private var imageVisibility = 8;
    private lateinit var btPositive: RazerButton
    private lateinit var btNegative: RazerButton
    private lateinit var tvTitle: TextView
    private lateinit var tvBody: TextView
    private lateinit var bottomLayout: ConstraintLayout
    private lateinit var progress: DottedProgressBar
    private lateinit var progressLayout: RelativeLayout
    /**
     * 0 means no image resource was given, and createView then keeps whatever the layout shows.
     */
    private var imageId: Int = 0
    /**
     * For these nullable colors, null leaves the color from the layout unchanged.
     */
    private var titleTextcolor: Int? = null
    private var bodyTextcolor: Int?= null
    private var negativeTextColor: Int? = null
    private lateinit var image: ImageView
    private var positiveStrokeTint: Int? = null
    private var positiveTextColor: Int? = null
    private var negativeStrokeTint: Int? = null
    private var negativeTint: Int? = null
    private var positiveTint: Int? = null
    companion object {
        /**
         * Creates the dialog and puts the background color into its arguments, where createView
         * looks it up.
         */
        fun newInstance(backgroundColor: Int): BottomSheetDialog {
            val dialog = BottomSheetDialog()
            val args = Bundle()
            args.putInt("BG",backgroundColor);
            dialog.arguments = args
            return dialog
        }
    }
    fun setTitle(title:String): BottomSheetDialog {
        titleTxt = title
        return this
    }

    fun setBody(body:String): BottomSheetDialog {
        bodyTxt = body
        return this
    }
    /**
     * The flag takes effect only in onCreateView, so it must be set before the view is created.
     */
    fun isDimissible(isCancelable:Boolean): BottomSheetDialog {
        isDismissible = isCancelable
        return this
    }

    fun setPositiveStrokenTint(strokeColor:Int): BottomSheetDialog {
        positiveStrokeTint = strokeColor
        return this
    }



    fun setPositiveText(text:String): BottomSheetDialog {
        positiveTxt = text
        return this
    }
    fun setNegativeText(text:String): BottomSheetDialog {
        negativeTxt = text
        return this
    }
    fun setProgressVisibility(visibility: Int): BottomSheetDialog {
        progressVisibility = visibility
        return this
    }
    fun setCancelVisibility(visibility: Int): BottomSheetDialog {
        cancelVisibility = visibility
        return this
    }

    fun setPositiveVisibility(visibility: Int): BottomSheetDialog {
        positiveVisibility = visibility
        return this
    }

    fun setPositiveClickListener(listener: OnPositiveListener) :BottomSheetDialog{
        positiveListener = listener
        return this
    }

    fun setPositiveAlpha(alpha: Float): BottomSheetDialog {
        positiveAlpha = alpha
        return this
    }

    /**
     * Registering a negative listener also forces the cancel button to visible. A later
     * setCancelVisibility call overrides this, because the last value written wins.
     */
    fun setNegativeClickListener(listener: OnNegativeListener):BottomSheetDialog {
        cancelVisibility = View.VISIBLE
        negativeListener = listener
        return this
    }

    /**
     * This setter and the color setters after it return Unit, so they are called as separate
     * statements rather than chained.
     */
    fun setNegativeBackgroundTint(source:Int){
        negativeTint = source
    }

    fun setNegativeStrokeTint(source:Int) {
        negativeStrokeTint = source
    }
    fun setNegativeTextColor(color:Int) {
        negativeTextColor = color
    }

    fun setTitleTextColor(color:Int) {
        titleTextcolor = color
    }

    fun setBodyTextColor(color:Int) {
        bodyTextcolor = color
    }

    fun setPositiveTextColor(color:Int) {
        positiveTextColor = color
    }

    fun setPositiveBackgroundTint(source:Int){
        positiveTint = source

    }

    fun setImageVisibility(visibility: Int):BottomSheetDialog{
        imageVisibility = visibility
        return this
    }

    fun setImage(imageId:Int):BottomSheetDialog{
        this.imageId = imageId
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, for it to apply.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_bottom_sheet, container, false)
        // Applies the stored dismissible flag to the fragment's isCancelable.
        isCancelable = isDismissible
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        createView(view)
    }

    /**
     * A rectangle drawable whose fill, stroke and corner radius are fixed once in init from the
     * constructor arguments.
     */
    inner class GradientShape(
        bgColor: ColorStateList,
        pStrokeWidth: Int,
        pStrokeColor: Int,
        coRadius: Float
    ) : GradientDrawable() {
        init {
            setColor(bgColor)
            setStroke(pStrokeWidth, pStrokeColor)
            shape = RECTANGLE
            cornerRadius = coRadius
        }
    }

    private fun createView(view: View) {

        bottomLayout = view.findViewById(R.id.bottomLayout)
        tvTitle = view.findViewById(R.id.txtHeader)
        tvBody = view.findViewById(R.id.txtContent)
        btNegative = view.findViewById(R.id.btn_cancel)
        btPositive = view.findViewById(R.id.btn_ok)
        progress = view.findViewById(R.id.dottedCircle)
        image = view.findViewById(R.id.noController)
        progressLayout = view.findViewById(R.id.progressLayout)

        // If the dialog was built directly rather than through newInstance, arguments is null and
        // the layout's background stays. If the key is missing, Bundle.getInt returns 0, which is
        // a transparent color.
        arguments?.let {
            bottomLayout.setBackgroundColor(it.getInt(BACK_GROUND))
        }


        tvTitle.text = getTitle()
        tvBody.text = getBodyTxt()
        btNegative.text = getNegativeTxt()
        btPositive.text = getPositiveTxt()
        btPositive.alpha = positiveAlpha
        // For example, setPositiveAlpha(0.5f) draws the button at half opacity and also disables
        // it.
        btPositive.isEnabled = positiveAlpha==1f
        btNegative.visibility = cancelVisibility
        btPositive.visibility = positiveVisibility
        progress.visibility = progressVisibility
        image.visibility = imageVisibility

        if(imageId != 0){
            image.setImageResource(imageId)
        }
        // The progress container is made visible if the progress bar or the image is visible.
        // Otherwise the container keeps the visibility it has in the layout.
        if(progressVisibility ==0 || imageVisibility == 0){
            progressLayout.visibility = View.VISIBLE
        }
        // This looks up the same view as progress and sets its visibility again.
        val progressBar = requireView().findViewById(R.id.dottedCircle) as DottedProgressBar
        progressBar.setVisibility(progressVisibility)
        if(progressVisibility ==0){
            // While the progress bar is shown, the dialog window is stretched to fill the screen.
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        btPositive.setSingleOnClickListener {
            // The listener is read at click time. After unregister has run it is null and the
            // click does nothing. The !! assumes the click handler always passes a view.
            positiveListener?.onOk(it!!)
        }

        btNegative.setSingleOnClickListener {
            negativeListener?.onCancel(it!!)
        }

        if(titleTextcolor != null){
            tvTitle.setTextColor(titleTextcolor!!)
        }

        if(bodyTextcolor != null){
            tvBody.setTextColor(bodyTextcolor!!)
        }
        if(positiveTextColor != null){
            btPositive.setTextColor(positiveTextColor!!)
        }

        if(negativeTextColor != null){
            btNegative.setTextColor(negativeTextColor!!)
        }

        // The background tint paints both the fill and the stroke. A separately set stroke tint is
        // applied further down, so it overrides this stroke color.
        if(negativeTint != null){
            val color = negativeTint!!
            btNegative.setCardBackgroundColor(color)
            btNegative.setStrokeColor(color)
        }

        if(positiveTint != null){
            btPositive.setCardBackgroundColor(positiveTint!!)
            btPositive.setStrokeColor(positiveTint!!)
        }
        // The stroke width is fixed at 2 for both buttons, whatever tints were set.
        btPositive. strokeWidth = 2
        btNegative. strokeWidth = 2
        // Stroke tints run after the background tints so that they win on the stroke color.
        if(positiveStrokeTint != null){
            btPositive.setStrokeColor(positiveStrokeTint!!)
        }

        if(negativeStrokeTint != null){
            btNegative.setStrokeColor(negativeStrokeTint!!)
        }


    }

    /**
     * Applies the stored progress visibility each time the dialog starts, including after a stop.
     */
    override fun onStart() {
        super.onStart()
        val progressBar = requireView().findViewById(R.id.dottedCircle) as DottedProgressBar
        progressBar.setVisibility(progressVisibility)
    }

    override fun onStop() {
        super.onStop()
        // Hides the bar on stop only when it was configured as visible. The next onStart shows it
        // again.
        if(progressVisibility ==0){
            val progressBar = requireView().findViewById(R.id.dottedCircle) as DottedProgressBar
            progressBar.setVisibility(View.GONE)
        }
    }

    /**
     * The bar is hidden before super.onDestroyView, because requireView throws once the view is
     * gone.
     */
    override fun onDestroyView() {
        val progressBar = requireView().findViewById(R.id.dottedCircle) as DottedProgressBar
        progressBar.setVisibility(View.GONE)
        super.onDestroyView()
    }

    private fun getTitle():String{
        return this.titleTxt
    }

    private fun getBodyTxt():String{
        return this.bodyTxt
    }

    private fun getNegativeTxt():String{
        return this.negativeTxt
    }
    private fun getPositiveTxt():String{
        return this.positiveTxt
    }

    interface OnPositiveListener {
        fun onOk(view: View)
    }

    interface OnNegativeListener {
        fun onCancel(view: View)
    }

    /**
     * The soft input flags resize the window for the keyboard and keep the keyboard hidden when
     * the dialog opens.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog.setOnShowListener {
            // The cast holds because the dialog comes from BottomSheetDialogFragment's
            // super.onCreateDialog and is the material BottomSheetDialog.
            val bottomSheetDialog = it as com.google.android.material.bottomsheet.BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet as View)              //get the view behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED                       //show the expanded view

            // standard bottom sheet behavior call backs
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Because a drag always snaps the sheet back to expanded, the user cannot drag it
                // down to collapse or hide it.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // if bottom sheet is being dragged, keep it expanded
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) behavior.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }

                // Left empty because slide offsets are not used.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }
    /**
     * Clears both listeners so the destroyed fragment no longer refers to them. A click arriving
     * afterwards finds null and does nothing.
     */
    private fun unregister() {
        if (negativeListener != null) negativeListener = null
        if (positiveListener!= null) positiveListener = null
    }
}

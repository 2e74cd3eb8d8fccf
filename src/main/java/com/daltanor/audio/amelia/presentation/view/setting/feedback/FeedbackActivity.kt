/*
 * Feedback screen with a text field, a send action in the toolbar and a bottom sheet that starts
 * hidden. Each edit of etFeedBack invalidates the options menu, and onPrepareOptionsMenu then
 * enables or dims send depending on whether any text is present. Tapping send expands the bottom
 * sheet. In onCreate the presenter is attached to this activity's lifecycle and sets up the
 * feedback SDK, and a headset disconnect closes the screen.
 */
package com.daltanor.audio.amelia.presentation.view.setting.feedback

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity(), FeedbackActivityView {
    // Lazy, so the presenter that FeedbackModule resolves through ViewModelProviders is only
    // created on the first get() in onCreate.
    @Inject
    lateinit var presenter: dagger.Lazy<FeedbackActivityPresenter>
    override val layoutId = R.layout.activity_feedback
    private lateinit var bottomSheetGestureBehavior: BottomSheetBehavior<ConstraintLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.feedback)
        setUpToolBar(title)
        presenter.get().attachView(this, lifecycle)
        presenter.get().initFeedback(this)
        // With zero peek height and a collapsed state, the sheet stays fully hidden until the send
        // action expands it.
        bottomSheetGestureBehavior = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.bottomLayout))
        bottomSheetGestureBehavior.peekHeight = 0
        bottomSheetGestureBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        etFeedBack.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Forces onPrepareOptionsMenu to run again so the send action tracks whether the
                // field is empty.
                invalidateOptionsMenu()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_feedback, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Send only reveals the bottom sheet, and the item still falls through to the default
        // handling.
        if (item?.itemId == R.id.action_send) {
            bottomSheetGestureBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.action_send)
        val s = SpannableString(item?.title)
        // 255 is fully opaque; an empty field drops it to 150, about 59% opacity, which greys out
        // the title.
        var alpha = 255
        item?.isEnabled = true
        // Dim and disable the send action while no feedback text is entered
        if (TextUtils.isEmpty(etFeedBack.text.toString())) {
            alpha = 150
            item?.isEnabled = false
        }
        // The span covers the whole title, so the alpha applies to every character.
        s.setSpan(ForegroundColorSpan(ColorUtils.setAlphaComponent(ContextCompat.getColor(this, R.color.colorDarkJungleGreen), alpha)), 0, s.length, 0)
        item?.title = s
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    private fun setUpToolBar(title: String) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = title
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {
    }

    override fun permissionEnabled() {
    }

    override fun permissionDialogActionClick(type: Int) {
    }

    // Losing the headset connection closes the feedback screen.
    override fun onDisconnected() {
        finish()
    }

    override fun onConnectError() {
    }

    // Always returns false; the permission callbacks around it are no-ops.
    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    override fun showPermissionDialog(type: Int) {
    }
}

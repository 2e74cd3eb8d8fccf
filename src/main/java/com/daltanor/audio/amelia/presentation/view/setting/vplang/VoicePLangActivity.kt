/*
 * Shows the voice prompt languages available for the connected headset as a list, with the
 * device's current language marked as selected. Tapping a different language opens a confirmation
 * bottom sheet. Proceed logs an analytics event with the displayed name, passes the matching
 * actual-language value to the presenter's switchLanguage, and closes the screen. The presenter is
 * attached in onCreate and is told about onResume and onPause, so it listens for connection
 * changes only while the screen is in the foreground. A disconnect reported through onDisconnect
 * just closes the screen, while onDisconnected relaunches the main screen.
 */
package com.daltanor.audio.amelia.presentation.view.setting.vplang

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.SettingsItem
import com.daltanor.audio.amelia.presentation.view.adapter.SettingsItemAdapter
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.daltanor.audio.amelia.presentation.view.main.MainActivity
import com.daltanor.base.presentation.view.custom.BottomSheetDialog

import javax.inject.Inject

import kotlin.Pair

class VoicePLangActivity : BaseActivity(), VoicePLangActivityView, SettingsItemAdapter.OnItemClick,
    BottomSheetDialog.OnPositiveListener, BottomSheetDialog.OnNegativeListener {

    override fun onDisconnect() {
        finish()
    }

    /**
     * Runs when Proceed is tapped, using the index stored by onItemClicked. Both arrays are read
     * at the same position, so they must list languages in the same order: tapping row 2 logs
     * getLanguages()[2] and sends getActualLanguages()[2].
     */
    override fun onOk(view: View) {
        var bundle = Bundle()
        bundle.putString("language", presenter.get().getLanguages()[index])
        FirebaseAnalytics.getInstance(this).logEvent("change_language", bundle)
        presenter.get().switchLanguage(this!!, presenter.get().getActualLanguages()[index])
        finish()
    }

    /**
     * Leaves the language unchanged; the stored index is overwritten by the next tap.
     */
    override fun onCancel(view: View) {
        bottomSheetDialog?.dismiss()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed();
        return super.onSupportNavigateUp()
    }

    var prod: HashMap<String, String> = HashMap()
    /**
     * Tapping the row of the language already active does nothing. Any other row stores its
     * position and shows a confirmation sheet whose buttons call back into onOk and onCancel.
     */
    override fun onItemClicked(selection: SettingsItem) {
        if(selection.index == presenter.get().getCurrentLanguageIndex()){
            return
        }
        index = selection.index
        println("")
        bottomSheetDialog = BottomSheetDialog.newInstance(ContextCompat.getColor(this, R.color.colorAccent)).apply {
            setProgressVisibility(View.GONE)
            setBodyTextColor(getColor(R.color.colorDarkJungleGreen))
            setBody(this@VoicePLangActivity.getString(R.string.changing_the_voice_prompt_language_on_your_earbuds_requires_a_download_and_installation_of_a_voice_pack_this_operation_will_take_a_few_minutes_would_you_like_to_proceed))
            setTitle(this@VoicePLangActivity.getString(R.string.installation_required))
            setTitleTextColor(ContextCompat.getColor(this@VoicePLangActivity, R.color.colorDarkJungleGreen))
            setPositiveText(this@VoicePLangActivity.getString(R.string.proceed))
            setNegativeText(this@VoicePLangActivity.getString(R.string.cancel))
            setNegativeStrokeTint(ContextCompat.getColor(this@VoicePLangActivity, R.color.colorDarkJungleGreen))
            setPositiveBackgroundTint(ContextCompat.getColor(this@VoicePLangActivity, R.color.colorWhiteAlpha))
            setPositiveClickListener(this@VoicePLangActivity)
            setNegativeClickListener(this@VoicePLangActivity)
            show(supportFragmentManager.beginTransaction(), "wer")
        }
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {

    }

    override fun onConnectError() {
    }

    /**
     * Clears this screen and every activity below it in the task, then opens the main screen with
     * animations turned off both by the intent flag and by overridePendingTransition(0, 0).
     */
    override fun onDisconnected() {
        finish()
        finishAffinity()
        val intent = Intent(this, MainActivity::class.java)
        intent.let {
            it.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        startActivity(intent)
        overridePendingTransition(0, 0)
    }


    override val layoutId: Int = R.layout.activity_settings_common
    private var bottomSheetDialog: BottomSheetDialog? = null
    override fun checkRequiredPermissions() = false

    override fun showPermissionDialog(type: Int) {
    }

    override fun permissionDialogActionClick(type: Int) {
    }

    override fun permissionEnabled() {
    }

    /**
     * Position of the last tapped row, written by onItemClicked and read by onOk as the index into
     * both language arrays.
     */
    var index = 0
    /**
     * The presenter adds its connection listener here and removes it in onPause, so disconnects
     * are reported only while this screen is resumed.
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
     * Resolved on the first get(), and every later get() returns that same instance.
     */
    @Inject lateinit var presenter: dagger.Lazy<VoicePLangActivityPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter.get().attachView(this, lifecycle)
        setUpToolBar(getString(R.string.language))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@VoicePLangActivity)
            val list = arrayListOf<SettingsItem>()
            // Builds one row per displayed language name and selects the row whose position equals
            // the device's current language index, the same index onItemClicked compares against.
            for (item in presenter.get().getLanguages().withIndex()) {
                list.add(SettingsItem(item.value).also { it.isSelected = item.index == presenter.get().getCurrentLanguageIndex() })
            }
            adapter = SettingsItemAdapter(list).also {
                it.setSingleOnClickListener(this@VoicePLangActivity)
            }
        }
    }

    private fun setUpToolBar(title: String) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = title
        supportActionBar?.setHomeActionContentDescription(R.string.back)
    }

}

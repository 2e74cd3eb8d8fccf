/*
 * Screen showing the open-source software notice. It inflates a layout with one text view, sets up
 * the action bar with an up arrow and the notice title, and then appends the license string,
 * parsed as HTML, to that text view. Choosing the home menu item finishes the activity.
 */
package com.daltanor.audio.amelia.presentation.view.setting.about

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.daltanor.audio.R

class OpenSourceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_view)
        setupToolbar()
        setupView()
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = getString(R.string.open_source_software_notice)
    }

  override  fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs back handling first, then returns the support library's up-navigation result.
     */
    override fun onNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    private fun setupView() {
        // Html.fromHtml with a flags argument exists only from API 24 (N), so on older devices the
        // text view gets no license text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<AppCompatTextView>(R.id.tvText).append(Html.fromHtml(getString(R.string.cux_open_source_license), 2))
        }
        findViewById<AppCompatTextView>(R.id.tvText).requestFocus()
    }
}

package com.daltanor.audio.amelia.presentation.view.registered

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.audio.AppRun
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.view.paired.PairedActivity
import com.daltanor.audio.amelia.presentation.view.setting.about.AboutActivityPokemon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Screens the graph registers but nothing in the app opens: each opens from its intent. */
@RunWith(RobolectricTestRunner::class)
class RegisteredScreensTest {
    @After
    fun tearDown() = AppRun.stop()

    private fun <T : Activity> open(type: Class<T>): T {
        AppRun.standIns()
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        AppRun.idle(300)
        return activity
    }

    @Test
    fun pairedScreenOpensWithItsPresenter() {
        val paired = open(PairedActivity::class.java)

        assertFalse(paired.isFinishing)
        assertSame(paired, paired.presenter.get().view)
        assertEquals(paired.getString(R.string.settings), paired.supportActionBar!!.title)
    }

    @Test
    fun pokemonAboutScreenShowsVersionAndTerms() {
        val about = open(AboutActivityPokemon::class.java)

        assertFalse(about.isFinishing)
        assertSame(about, about.presenter.get().view)
        assertEquals(about.getString(R.string.about), (about as AppCompatActivity).supportActionBar!!.title)
        assertEquals(about.getString(com.tallavik.android.ui.R.string.cux_terms_of_service),
            about.findViewById<TextView>(R.id.tvTerms).text.toString())
    }
}

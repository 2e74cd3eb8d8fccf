package com.daltanor.audio.amelia.presentation.view

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.preference.PreferenceManager
import com.daltanor.audio.BapeLauncher
import com.daltanor.audio.FlavoredConstants
import com.daltanor.audio.GreenLauncher
import com.daltanor.audio.MercuryLauncher
import com.daltanor.audio.NormalLauncher
import com.daltanor.audio.QuartzLauncher
import com.daltanor.audio.R
import com.daltanor.audio.SwarovskiLauncher

object ThemeUtils {
    /**
     * change the theme (skin) of the application.
     *
     * @param context can be an acitivty context.
     * @param theme existing theme that needs to be changed.
     * @param hasActionBar can be a flag to toggle between themes with action bar vs theme without action bar.
     * @return returns a modified theme. this returned theme has to be set on the activity context.
     * context.setTheme(theme);
     *
     * Also, please note that the skin change works if the skin change value is set.
     */
    @JvmStatic
    fun applySkinnableThemes(
        context: Context?,
        theme: Resources.Theme,
        hasActionBar: Boolean
    ): Resources.Theme {
        //If you are the pokemon edition, the theme cannot be changed.
        if (FlavoredConstants.isPokemon)
            return theme
        // A missing "skin_id" reads as 0, so a fresh install gets the default skin.
        val skinId =
            PreferenceManager.getDefaultSharedPreferences(context).getInt("skin_id", 0)
        // Skin ids other than 0 and 15 match no branch, so the theme comes back with no style
        // applied.
        when (skinId) {
            // default skin
            0 -> {
                if (hasActionBar)
                    // Passing true for force lets this style's attributes override values already
                    // set on the theme.
                    theme.applyStyle(R.style.AppTheme_Actionbar, true)
                else
                    theme.applyStyle(R.style.AppTheme, true)
            }
            // pokemon skin
            15 -> {
                if (hasActionBar)
                    theme.applyStyle(R.style.AppTheme_Actionbar_pokemon, true)
                else
                    theme.applyStyle(R.style.AppTheme_pokemon, true)
            }
        }

        // The same theme object passed in is modified in place and returned.
        return theme
    }

    /**
     * Util method change the beahviour of the launcher depending on the skinId.
     * @param id skin id; only the default skin (0) switches the launchers.
     */
    @JvmStatic
    fun skinLauncher(id: Int, context: Context) {
        //If you are the pokemon edition, the theme cannot be changed.
        if (FlavoredConstants.isPokemon)
            return

        val pm = context.packageManager
        // Any non-zero id changes no component, so whichever launcher states were set before stay
        // as they are.
        if (id == 0) {
            // The enable comes before the disables, so at every point in this sequence at least
            // one launcher entry stays enabled.
            pm.setComponentEnabledSetting(
                ComponentName(context, NormalLauncher::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            // DONT_KILL_APP keeps the running process alive while the launcher components are
            // switched.
            pm.setComponentEnabledSetting(
                ComponentName(context, BapeLauncher::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(context, SwarovskiLauncher::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(context, MercuryLauncher::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(context, QuartzLauncher::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            pm.setComponentEnabledSetting(
                ComponentName(context, GreenLauncher::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

    }
}

/*
 * Picks app theme styles from the integer saved under "skin_id" in the default shared preferences
 * and layers the matching style onto the theme passed in, using the action-bar variant when asked.
 * The same theme object is returned, so callers can chain it.
 */
package com.daltanor.audio.amelia.presentation.view

import android.content.Context
import android.content.res.Resources
import android.preference.PreferenceManager
import com.daltanor.audio.R

object FlavoredCustomization {


    @JvmStatic
    fun applySkinnableThemes(
        context: Context?,
        theme: Resources.Theme,
        hasActionBar: Boolean
    ): Resources.Theme {
        // The preferences are read on every call, so a changed skin takes effect the next time a
        // theme is built.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key yields 0, which falls into the first branch and applies the base AppTheme
        // styles.
        val skinId = sharedPreferences.getInt("skin_id", 0)
        // The when has no else branch, so ids not listed here, such as 2 or 5, apply no style and
        // the theme is returned unchanged.
        when (skinId) {
            0, 1 -> if (hasActionBar) {
                // Passing true as force lets this style override attributes the theme already
                // defines.
                theme.applyStyle(R.style.AppTheme_Actionbar, true)
            } else {
                theme.applyStyle(R.style.AppTheme, true)
            }

            3 -> if (hasActionBar) {
                theme.applyStyle(R.style.AppTheme_Actionbar_mercury, true)
            } else {
                theme.applyStyle(R.style.AppTheme_mercury, true)
            }

            4 -> if (hasActionBar) {
                theme.applyStyle(R.style.AppTheme_Actionbar_quartz, true)
            } else {
                theme.applyStyle(R.style.AppTheme_quartz, true)
            }

            // Ids 15 and 10 apply the same pokemon styles; 11 and 12 use the separate pokemon_ap
            // pair.
            15 -> if (hasActionBar) {
                theme.applyStyle(R.style.AppTheme_Actionbar_pokemon, true)
            } else {
                theme.applyStyle(R.style.AppTheme_pokemon, true)
            }

            20, 21 -> if (hasActionBar) {
                theme.applyStyle(R.style.AppTheme_Actionbar_t1, true)
            } else {
                theme.applyStyle(R.style.AppTheme_t1, true)
            }

            10 -> if (hasActionBar) {
                theme.applyStyle(R.style.AppTheme_Actionbar_pokemon, true)
            } else {
                theme.applyStyle(R.style.AppTheme_pokemon, true)
            }

            11, 12 -> if (hasActionBar) {
                theme.applyStyle(R.style.AppTheme_Actionbar_pokemon_ap, true)
            } else {
                theme.applyStyle(R.style.AppTheme_pokemon_ap, true)
            }

        }
        return theme
    }

    /**
     * Returns true unconditionally, whatever the skin or device.
     */
    fun requireMute(): Boolean {
        return true
    }


    @JvmStatic
    fun skinLauncher(id: Int, context: Context) {
        context.packageManager
    }


}

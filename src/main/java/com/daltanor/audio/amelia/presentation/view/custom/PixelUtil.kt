/*
 * Multiplies dp by the display density, e.g. 8 dp at density 2.0 gives 16 px; Int is widened
 * first.
 */
package com.daltanor.audio.amelia.presentation.view.custom

import android.content.Context

object PixelUtil {

    fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    fun dpToPx(context: Context, dp: Int): Float {
        return dpToPx(context, dp.toFloat())
    }
}

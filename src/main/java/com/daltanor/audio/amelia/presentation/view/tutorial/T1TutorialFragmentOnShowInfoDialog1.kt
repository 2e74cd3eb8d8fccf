/*
 * Callback from View to Unit that dismisses the AlertDialog given at construction and ignores the
 * view it receives.
 */
package com.daltanor.audio.amelia.presentation.view.tutorial

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class T1TutorialFragmentOnShowInfoDialog1(private val alertDialog: AlertDialog):
    Function1<View, Unit> {
    override fun invoke(it: View) {
        alertDialog.dismiss()
    }
}

/*
 * Listener type with positive and cancel callbacks, usable as BaseAlertDialog's type parameter.
 */
package com.daltanor.base.presentation.view.custom

import com.daltanor.base.presentation.view.BaseDialogFragment

interface AlertDialogListener : BaseDialogFragment.BaseDialogFragmentListener {
    fun onPositive()
    fun onCancel()
}

/*
 * Transition set that animates bounds, view transforms and image matrix changes at the same time,
 * since ordering is ORDERING_TOGETHER rather than sequential.
 */
package com.daltanor.base.presentation.view

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class CustomTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
    }
}

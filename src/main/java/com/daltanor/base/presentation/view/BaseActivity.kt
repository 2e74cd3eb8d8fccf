/*
 * Base activity that runs Dagger's AndroidInjection on itself once the parent class's onCreate has
 * returned.
 */
package com.daltanor.base.presentation.view

import android.os.Bundle
import dagger.android.AndroidInjection

abstract class BaseActivity : com.daltanor.common.view.base.BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
    }
}

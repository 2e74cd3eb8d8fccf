package com.daltanor.common.view.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the screens: owns the layout id and sets it as the content view.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }
}

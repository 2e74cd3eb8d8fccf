/*
 * Helpers for starting activities, swapping or adding fragments, and setting up the toolbar. The
 * activity helpers build an Intent for a reified class, run a caller block on it, and then launch
 * it. The fragment helpers all go through one private transact function, which commits with state
 * loss allowed.
 */
package com.daltanor.common.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Fade
import com.daltanor.base.presentation.view.CustomTransition

/**
 * The default requestCode of -1 is negative, so Android starts the activity without returning a
 * result to onActivityResult.
 */
inline fun <reified T> AppCompatActivity.launchActivity(
        requestCode: Int = -1,
        options: Bundle? = null,
        init: Intent.() -> Unit = {}
) {
    val intent = newIntent<T>(this)
    // The init block runs before launch, so any extras or flags it sets travel with the intent.
    intent.init()
    startActivityForResult(intent, requestCode, options)
}

inline fun <reified T> Context.launchActivity(
        options: Bundle? = null,
        init: Intent.() -> Unit = {}
) {
    val intent = newIntent<T>(this)
    intent.init()
    startActivity(intent, options)
}

/**
 * Because T is reified, T::class.java resolves at each call site, for example
 * newIntent<SettingsActivity>(ctx).
 */
inline fun <reified T> newIntent(context: Context): Intent = Intent(context, T::class.java)

fun AppCompatActivity.replaceFragment(fragment: Fragment, @IdRes frameId: Int, checkIfAddToBackStackAllowed: Boolean = false) = supportFragmentManager.transact {
    // The back-stack entry is added only when the caller asks for it and the transaction still
    // permits it. Otherwise the replace cannot be undone with Back.
    if (checkIfAddToBackStackAllowed && isAddToBackStackAllowed) {
        addToBackStack(null)
    }
    replace(frameId, fragment)
}

fun AppCompatActivity.replaceFragmentWithTransition(fragment: Fragment, @IdRes frameId: Int, checkIfAddToBackStackAllowed: Boolean = false, view1: View?, view2: View?) {
    // The transitions are set before the transaction commits, so they apply to this replace.
    fragment.sharedElementEnterTransition = CustomTransition()
    fragment.sharedElementReturnTransition = CustomTransition()
    fragment.enterTransition = Fade()
    fragment.exitTransition = Fade()
    supportFragmentManager.transact {
        if (checkIfAddToBackStackAllowed && isAddToBackStackAllowed) {
            addToBackStack(null)
        }
        replace(frameId, fragment)
        view1?.let {
            // These names must match the transitionName of the views in the incoming fragment, or
            // no shared-element animation runs.
            addSharedElement(it, "left transition")
        }
        view2?.let {
            addSharedElement(it, "right transition")
        }
    }

}

fun AppCompatActivity.addFragment(fragment: Fragment, tag: String) = supportFragmentManager.transact {
    // The fragment is added with a tag and no container, so it gets no view slot and is found
    // later by its tag.
    add(fragment, tag)
}

fun AppCompatActivity.setupActionBar(@IdRes toolbarId: Int, action: ActionBar.() -> Unit) {
    setSupportActionBar(findViewById<Toolbar>(toolbarId))
    // If no action bar is set, the action block is silently skipped.
    supportActionBar?.run {
        action()
    }
}

fun AppCompatActivity.getFragment(@IdRes containerId: Int): Fragment? {
    return supportFragmentManager.findFragmentById(containerId)
}

private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    // commitAllowingStateLoss does not throw after the activity state is saved. The change may be
    // lost if the activity is later restored.
    beginTransaction().apply {
        action()
    }.commitAllowingStateLoss()
}

/*
 * Ties the shared base fragment class to this app's BaseFragmentView interface.
 */
package com.daltanor.audio.amelia.presentation.view.common.fragment

abstract class BaseFragment<T : com.daltanor.base.presentation.view.BaseFragment.BaseFragmentListener>:
    com.daltanor.base.presentation.view.BaseFragment<T>(), BaseFragmentView

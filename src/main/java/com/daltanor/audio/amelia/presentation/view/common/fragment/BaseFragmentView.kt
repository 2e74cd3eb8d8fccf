package com.daltanor.audio.amelia.presentation.view.common.fragment

import com.daltanor.common.view.base.BaseView

/**
 * Base View of fragment.
 * @see BaseFragment
 */
interface BaseFragmentView: BaseView

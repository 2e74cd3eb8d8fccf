/*
 * Navigation callbacks the splash presenter invokes: home, skin selector or forced migration.
 */
package com.daltanor.audio.amelia.presentation.view.splash

import com.daltanor.common.view.base.BaseView

interface SplashActivityView : BaseView {
    fun showHome()
    fun showSkinSelector()
    fun showAppMigration(appMarketUrl: String, appDirectUrl: String)
}

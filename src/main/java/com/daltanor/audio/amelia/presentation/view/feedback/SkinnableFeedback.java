/*
 * Keeps the parent feedback screen's behaviour but passes every theme lookup through
 * FlavoredCustomization.applySkinnableThemes, so the accent colour resolved in the parent's
 * onCreate comes from the skinned theme.
 */
package com.daltanor.audio.amelia.presentation.view.feedback;

import android.content.res.Resources;
import android.os.Bundle;

import com.daltanor.audio.amelia.presentation.view.FlavoredCustomization;

public class SkinnableFeedback extends CuxV2SendFeedback {

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        return FlavoredCustomization.applySkinnableThemes(this, theme, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

/*
 * Dagger-managed singleton that stores the Android Context passed to its injected constructor.
 */
package com.daltanor.audio.amelia.data.common.mapper;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FirmwareMapper  {

    private Context context;

    @Inject
    public FirmwareMapper(Context context) {
        this.context = context;
    }

}

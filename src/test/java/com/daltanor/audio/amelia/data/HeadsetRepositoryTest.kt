package com.daltanor.audio.amelia.data

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.daltanor.audio.AppRun
import com.daltanor.audio.amelia.data.bluetooth.repository.HeadsetRepositoryImpl
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.model.ObjectBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeadsetRepositoryTest {

    @Test
    fun pairedHeadsetIsStoredAndReadBack() {
        AppRun.assumeObjectBoxLoads()
        ObjectBox.init(RuntimeEnvironment.getApplication())
        val repository = HeadsetRepositoryImpl(RuntimeEnvironment.getApplication())
        assertFalse(repository.hasHeadset())

        repository.saveHeadset(Headset("AA:BB:CC:00:EE:01"))

        assertTrue(repository.hasHeadset())
        assertEquals("AA:BB:CC:00:EE:01", repository.headsetFromDB.macAddress)
    }
}

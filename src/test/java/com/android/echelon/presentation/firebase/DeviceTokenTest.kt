package com.android.echelon.presentation.firebase

import android.provider.Settings
import com.android.echelon.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceTokenTest {
    private val backend = AppDriver.startBackend()

    /** Robolectric has no ANDROID_ID; the app's device id (login, sign-up, splash) reads it. */
    @Before
    fun device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun newTokenIsSentWithTheNextLogin() {
        Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get().onNewToken("fcm-token-42")
        AppDriver.signUpAndLogIn("token@example.com")

        assertEquals("fcm-token-42", backend.deviceToken("token@example.com"))
    }
}

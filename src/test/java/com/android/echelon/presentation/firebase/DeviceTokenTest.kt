/*
 * Checks that a token given to the messaging service's onNewToken before anyone logs in is sent to
 * the backend at the next sign-up and login, read back by email.
 */
package com.android.echelon.presentation.firebase

import com.android.echelon.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceTokenTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun newTokenIsSentWithTheNextLogin() {
        Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get().onNewToken("fcm-token-42")
        AppDriver.signUpAndLogIn("token@example.com")

        assertEquals("fcm-token-42", backend.deviceToken("token@example.com"))
    }
}

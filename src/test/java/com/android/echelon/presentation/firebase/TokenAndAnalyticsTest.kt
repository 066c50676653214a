package com.android.echelon.presentation.firebase

import android.content.Intent
import android.util.Log
import com.android.echelon.AppDriver
import com.android.echelon.presentation.splash.SplashActivity
import com.android.echelon.presentation.utility.PrefKeys
import android.provider.Settings
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TokenAndAnalyticsTest {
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

    @Test
    fun exploreTokenRefresh() {
        try {
            Robolectric.buildService(MyFireBaseInstanceIdService::class.java,
                Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1)
            println("EXPLORE refresh stored: '" + PrefKeys.getDeviceToken() + "'")
        } catch (t: Throwable) {
            println("EXPLORE refresh threw: $t")
        }
    }

    @Test
    fun exploreAnalytics() {
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        ShadowLog.setLoggable("FA-SVC", Log.VERBOSE)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        AppDriver.launch(SplashActivity::class.java, intent)
        AppDriver.settle(3000)
        ShadowLog.getLogs().filter { it.tag.startsWith("FA") }.forEach { println("EXPLORE ${it.tag} ${it.type}: ${it.msg}") }
    }
}

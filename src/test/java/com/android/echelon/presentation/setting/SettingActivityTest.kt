/*
 * Tests the settings screen's notification switches and sign-out. Notifications are first allowed
 * through the dashboard's first-visit dialog, then one type is switched off and its push key saved
 * as off while the others stay on. Sign-out clears local login state and ends the session on the
 * server, which is checked with the token kept from before.
 */
package com.android.echelon.presentation.setting

import android.content.Intent
import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Api
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.user_setup.StartUserActivity
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_setting.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    @Test
    fun turnOneNotificationTypeOff() {
        AppDriver.signUpAndLogIn("ann@example.com")
        // The first visit of the dashboard asks; the user turns notifications on.
        val home = Screens.home()
        Screens.dialog().findViewById<View>(R.id.tvTurnOnNoti).tap()
        assertTrue(PrefKeys.isAllowNotification())

        val settings = Screens.settings()
        // All four type switches start on once notifications are allowed, and the turn-on prompt
        // is hidden.
        assertTrue(listOf(settings.switchCluster, settings.switchFeedRequ, settings.switchFeedReady, settings.switchMastery).all { it.isChecked })
        assertEquals(View.GONE, settings.tvSettTurnOnNoti.visibility)

        settings.switchFeedRequ.tap()
        // Switching one type off stores N under push key 2 while key 1 keeps Y; the screen then
        // shows the turn-on prompt again.
        assertTrue(AppDriver.settleUntil { backend.account("ann@example.com")!!.push["2"] == "N" })
        assertTrue(AppDriver.settleUntil { settings.tvSettTurnOnNoti.visibility == View.VISIBLE })
        assertFalse(settings.switchFeedRequ.isChecked)
        assertEquals("Y", backend.account("ann@example.com")!!.push["1"])
        assertFalse(PrefKeys.isFeedbackRequestNotiActivated())
        // One type off is enough for the overall allow flag in preferences to turn false.
        assertFalse(PrefKeys.isAllowNotification())

        settings.tvSettingDone.tap()
        // Done returns result code 2 to the hub.
        assertEquals(2, shadowOf(settings).resultCode)
    }

    @Test
    fun signOut() {
        AppDriver.signUpAndLogIn("bo@example.com")
        // The token is kept before sign-out so the ended session can be checked with it
        // afterwards.
        val token = Api.me().second
        val settings = Screens.settings()
        assertEquals("bo@example.com", settings.tvSettingUserEmail.text.toString())

        settings.llLogout.tap()
        Screens.dialog().findViewById<View>(R.id.tvSignOut).tap()
        assertTrue(AppDriver.settleUntil { shadowOf(settings).peekNextStartedActivity() != null })

        val start = shadowOf(settings).nextStartedActivity
        assertEquals(StartUserActivity::class.java.name, start.component!!.className)
        // The start screen is launched with CLEAR_TASK set, which the bit test checks without
        // caring about other flags.
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(PrefKeys.isLoggedIn())
        assertNull(PrefKeys.getUser())
        // A request with the old token now gets the session-ended message, so the logout reached
        // the server.
        assertEquals("Your session has ended, please sign in", Api.home(token).get("message").asString)
    }
}

/*
 * Launches the splash screen with or without a deep link and checks where it goes and what it
 * keeps. The link helper builds an https URI whose query carries the link type and its fields; the
 * splash reads them to pass an invitation on, store an email or a link in preferences, or ask a
 * logged-in user to switch. Session state is set up on the server first, for example a renamed
 * user, an ended session or a second login, so each test shows how the splash answers it.
 */
package com.android.echelon.presentation.splash

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.textOf
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.user_setup.StartUserActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Builds the launcher intent the system would send and adds the link as data only when one is
     * given.
     */
    private fun splash(link: Uri? = null): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        link?.let { intent.data = it }
        return AppDriver.launch(SplashActivity::class.java, intent)
    }

    /**
     * Query pairs are appended in order, so the same pairs always give the same URI string.
     */
    private fun link(vararg query: Pair<String, String>): Uri =
        Uri.Builder().scheme("https").authority("echelon.example").path("/open").apply {
            query.forEach { appendQueryParameter(it.first, it.second) }
        }.build()

    private fun str(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    @Test
    fun newUserGoesFromSplashToStartUser() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val splash = AppDriver.launch(SplashActivity::class.java, intent)
        AppDriver.settleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(StartUserActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedInUserIsRefreshedByAutoLoginAndGoesHome() {
        StartJobs.loggedIn("ann@acme.test", "Ann")
        // The name changes on the server meanwhile; autoLogin brings the new one.
        AppDriver.post("updateName", mapOf("vFullName" to "Annie Tester"), PrefKeys.jwtToken)
        val splash = splash()
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(splash))
        assertEquals("Annie", PrefKeys.getUser()!!.firstName)
    }

    @Test
    fun loggedInUserWhoseRefreshIsRefusedStillLeavesTheSplash() {
        StartJobs.loggedIn("ann@acme.test", "Ann")
        // The server ends the session meanwhile, so autoLogin answers with a failing status.
        AppDriver.post("logout", emptyMap(), PrefKeys.jwtToken)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(splash()))
    }

    @Test
    fun invitationLinkOpensStartScreenWithTheInvitation() {
        StartJobs.invite("ivy@acme.test")
        val id = backend.invitationId("ivy@acme.test")!!
        val start = StartJobs.go(splash(link("type" to "inv", "invId" to id, "vEmail" to "ivy@acme.test")))
        assertTrue(start is StartUserActivity)
        // The invitation reaches the start screen as a parcelable extra carrying the inviter's
        // name.
        val invitation = start.intent.getParcelableExtra<InvitationData>("EXTRA_INVITE_DATA")!!
        assertEquals("Bea Boss", invitation.invitedByUserName)
        start.tap(R.id.txtStartNewUser)
        val check = StartJobs.go(start)
        assertEquals("ivy@acme.test", check.textOf(R.id.edtEmailAddress))
        // The next screen prefills the invited email and disables the field so it cannot be
        // changed.
        assertFalse(check.findViewById<android.view.View>(R.id.edtEmailAddress).isEnabled)
    }

    @Test
    fun hrLinkStoresTheEmailForTheStartScreen() {
        // The email travels Base64-encoded without line breaks, and the splash stores it decoded
        // under the HR key.
        val encoded = Base64.encodeToString("hana@acme.test".toByteArray(), Base64.NO_WRAP)
        val start = StartJobs.go(splash(link("type" to "hruser", "vEmail" to encoded, "vPt" to "1")))
        assertTrue(start is StartUserActivity)
        assertEquals("hana@acme.test", Prefs.getString("HR_INVITE_EMAIL", ""))
        start.tap(R.id.txtStartNewUser)
        assertEquals("hana@acme.test", StartJobs.go(start).textOf(R.id.edtEmailAddress))
    }

    @Test
    fun otherLinksAreKeptForHomeAndAnUnknownInvitationOpensThePlainStartScreen() {
        val cluster = link("type" to "Cluster", "iSenderid" to "7")
        val first = splash(cluster)
        assertEquals(StartUserActivity::class.java.name, StartJobs.startedName(first))
        // A link of another type is stored whole, as its URI string, for the home screen, while a
        // new user still goes to the start screen.
        assertEquals(cluster.toString(), Prefs.getString("CLUSTER_DEEP_LINK", ""))
        StartJobs.clearStarted(first)

        val start = StartJobs.go(splash(link("type" to "inv", "invId" to "nope", "vEmail" to "x@acme.test")))
        assertTrue(start is StartUserActivity)
        // An unknown invitation id shows a toast and opens the start screen without the invitation
        // extra.
        assertEquals("Invitation not found", StartJobs.toast())
        assertNull(start.intent.getParcelableExtra<InvitationData>("EXTRA_INVITE_DATA"))
    }

    @Test
    fun loggedInUserFollowingAnotherUsersInvitationIsAskedToSwitch() {
        StartJobs.loggedIn("ann@acme.test", "Ann")
        StartJobs.invite("ivy@acme.test")
        val id = backend.invitationId("ivy@acme.test")!!
        val splash = splash(link("type" to "inv", "invId" to id, "vEmail" to "ivy@acme.test"))
        assertTrue(AppDriver.settleUntil { StartJobs.dialog(R.id.txtYes) != null })
        // The dialog names the user who is logged in; confirming logs them out and passes on the
        // invitation for the invited email.
        assertTrue(StartJobs.dialogText(R.id.txtDescription).contains("Ann"))
        StartJobs.clickDialog(R.id.txtYes)
        val start = StartJobs.go(splash)
        assertTrue(start is StartUserActivity)
        assertEquals("ivy@acme.test", start.intent.getParcelableExtra<InvitationData>("EXTRA_INVITE_DATA")!!.invitedEmail)
        assertFalse(PrefKeys.isLoggedIn())
    }

    @Test
    fun sessionOpenedOnAnotherDeviceShowsTheSwitchedDeviceDialog() {
        StartJobs.loggedIn("ann@acme.test", "Ann")
        // Logging in again with the same account opens a second session and returns status 1, so
        // the splash's stored session is no longer current.
        assertEquals(1, StartJobs.login("ann@acme.test").get("status").asInt)
        val splash = splash()
        assertTrue(AppDriver.settleUntil { StartJobs.dialog(R.id.tvDcIdentityComplete) != null })
        assertEquals(str(R.string.switch_device_login_desc), StartJobs.dialogText(R.id.tvDcIdentityComplete))
        // The splash shows the switched-device dialog and starts no other screen.
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }
}

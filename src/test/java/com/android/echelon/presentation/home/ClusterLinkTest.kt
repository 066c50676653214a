/*
 * Tests opening a colleague's shared cluster link through SplashActivity. alexsLink creates two
 * accounts, logs in as the first and builds the link with buildDeepLink. openLink then delivers
 * that link to Splash as an ACTION_VIEW intent and waits until Splash starts its next screen. When
 * logged in, home asks to join at once and accepting stores request status "A". When logged out,
 * Splash goes to StartUserActivity and keeps the link in "CLUSTER_DEEP_LINK" until sign-in, after
 * which home asks and the request is "P".
 */
package com.android.echelon.presentation.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.fragment.Colleagues
import com.android.echelon.presentation.splash.SplashActivity
import com.android.echelon.presentation.user_setup.StartUserActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.buildDeepLink
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

/** Job 24: a colleague's shared cluster link opened through Splash, logged in or not. */
@RunWith(RobolectricTestRunner::class)
class ClusterLinkTest {
    private val backend = AppDriver.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() = backend.stop()

    /** The link Alex's app shares (the share sheet's link). */
    private fun alexsLink(): Uri {
        Colleagues.account(backend, "alex@example.com", "Alex")
        Colleagues.account(backend, "bea@example.com", "Bea")
        AppDriver.logIn("alex@example.com")
        return app.buildDeepLink()
    }

    private fun openLink(link: Uri): SplashActivity {
        // setClass makes the intent explicit for Splash while keeping the action and data URI that
        // Splash reads.
        val intent = Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity::class.java)
        val splash = AppDriver.launch(SplashActivity::class.java, intent)
        // The settleUntil result is not checked here, so AppDriver.next in each test reads
        // whatever Splash started.
        AppDriver.settleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return splash
    }

    @Test
    fun loggedInUserJoinsTheClusterFromTheLink() {
        val link = alexsLink()
        // The link was built while the first account was logged in, so it still names that account
        // as the sender after the switch.
        Colleagues.logIn("bea@example.com")
        val home = AppDriver.next(openLink(link)) as HomeActivity
        val ask = Colleagues.waitDialog(R.id.tvAcceptClusterReq)
        assertEquals("Alex", ask.findViewById<TextView>(R.id.tvClusterReqName).text.toString())
        // The default "x" tells a missing key from an empty one. Getting "" means the link pref
        // was written back as empty once it was used.
        assertEquals("", Prefs.getString("CLUSTER_DEEP_LINK", "x"))
        ask.findViewById<View>(R.id.tvAcceptClusterReq).tap()
        Colleagues.waitDialog(R.id.tvClusterReqDoneInfo)
        assertEquals("A", backend.clusterRequest("alex@example.com", "bea@example.com")!!.status)
        // The same "x" default check applies here: the sender id pref is written back as empty
        // after accepting.
        assertEquals("", Prefs.getString("iSenderid", "x"))
        // This test does not open home through Screens, so it finishes the screen itself.
        home.finish()
    }

    @Test
    fun loggedOutUserKeepsTheLinkThroughSignIn() {
        val link = alexsLink()
        // Clearing all stored data logs the user out, so Splash takes the logged-out path with the
        // link.
        PrefKeys.clearAllData()
        val start = AppDriver.next(openLink(link))
        assertEquals(StartUserActivity::class.java, start!!.javaClass)
        assertEquals(true, Prefs.getString("CLUSTER_DEEP_LINK", "").contains("type=Cluster"))

        // Sign-in keeps the link, and the home screen then asks to join Alex's cluster.
        AppDriver.logIn("bea@example.com")
        AppDriver.launch(HomeActivity::class.java)
        val ask = Colleagues.waitDialog(R.id.tvAcceptClusterReq)
        assertEquals("Alex", ask.findViewById<TextView>(R.id.tvClusterReqName).text.toString())
        // "P" means the link created a request that is not answered yet, unlike the "A" stored
        // after accepting above.
        assertEquals("P", backend.clusterRequest("alex@example.com", "bea@example.com")!!.status)
    }
}

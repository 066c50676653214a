/*
 * Drives the two-step login screen (e-mail first, then a password panel) against a backend that is
 * started for each test and seeded by AppDriver.signUp. The success path closes a confirmation
 * dialog and expects HomeActivity to start, with the session and user saved in PrefKeys. The
 * refusal paths check the local e-mail format and password length errors and the backend's
 * wrong-password toast. They also check the toast for an unregistered e-mail, which keeps the
 * password panel hidden.
 */
package com.android.echelon.presentation.loginsignup

import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.textOf
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Formats an app string resource with arguments, so assertions compare against the same text
     * the screens show rather than literals.
     */
    private fun str(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    @Test
    fun existingUserLogsInAndReachesHome() {
        AppDriver.signUp("ann@acme.test", firstName = "Ann")
        val login = AppDriver.launch(LoginActivity::class.java)
        login.type(R.id.edtLoginEmailAdd, "ann@acme.test")
        login.tap(R.id.tvLoginNext)
        assertTrue(AppDriver.settleUntil { login.shown(R.id.consLoginPass) })
        // The greeting carries the first name given at sign-up, which shows the e-mail step looked
        // the account up on the backend.
        assertEquals(str(R.string.welcome_back, "Ann"), login.textOf(R.id.tvLoginWelcome))
        // Must match the password AppDriver.signUp set, since none is passed to it here.
        login.type(R.id.edtPassword, "secret123")
        login.tap(R.id.tvLoginSignIn)
        // Login success appears as a dialog; HomeActivity is started only once its button is
        // clicked.
        StartJobs.clickDialog(R.id.tvLoginComplete)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(login))
        assertTrue(PrefKeys.isLoggedIn())
        assertEquals("ann@acme.test", PrefKeys.getUser()!!.vEmail)
    }

    @Test
    fun malformedEmailShortAndWrongPasswordAreRefused() {
        AppDriver.signUp("ann@acme.test", firstName = "Ann")
        val login = AppDriver.launch(LoginActivity::class.java)
        // A dot in place of the at sign is refused locally, so the error is checked without
        // waiting.
        login.type(R.id.edtLoginEmailAdd, "ann.acme.test")
        login.tap(R.id.tvLoginNext)
        assertTrue(login.shown(R.id.tvLoginError))
        assertEquals(str(R.string.valid_email), login.textOf(R.id.tvLoginError))

        login.type(R.id.edtLoginEmailAdd, "ann@acme.test")
        login.tap(R.id.tvLoginNext)
        assertTrue(AppDriver.settleUntil { login.shown(R.id.consLoginPass) })
        // Signing in with the password field still empty triggers the too-short error before any
        // wrong-password check.
        login.tap(R.id.tvLoginSignIn)
        assertTrue(login.shown(R.id.tvLoginPassError))
        assertEquals(str(R.string.password_short), login.textOf(R.id.tvLoginPassError))

        login.type(R.id.edtPassword, "wrongpass")
        login.tap(R.id.tvLoginSignIn)
        // A long enough wrong password passes the local check and is refused by the backend, so
        // the session stays logged out.
        assertTrue(AppDriver.settleUntil { StartJobs.toast() == "Incorrect password" })
        assertFalse(PrefKeys.isLoggedIn())
    }

    @Test
    fun unregisteredEmailIsToldToStartAsNewUser() {
        val login = AppDriver.launch(LoginActivity::class.java)
        login.type(R.id.edtLoginEmailAdd, "nobody@acme.test")
        login.tap(R.id.tvLoginNext)
        assertTrue(AppDriver.settleUntil { StartJobs.toast() != null })
        assertEquals(str(R.string.you_are_not_registered_start_app_as_new), StartJobs.toast())
        assertFalse(login.shown(R.id.consLoginPass))
    }
}

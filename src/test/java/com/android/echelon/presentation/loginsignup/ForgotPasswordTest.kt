/*
 * Checks the password reset screen against a backend started for each test. One path reaches it
 * from login, after the e-mail step shows the password panel, and submits a registered e-mail. A
 * direct login call then shows that the old password no longer works. The other path opens the
 * reset screen directly and submits a malformed address, then an unknown one.
 */
package com.android.echelon.presentation.loginsignup

import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun userResetsThePasswordFromLogin() {
        AppDriver.signUp("ann@acme.test", firstName = "Ann")
        val login = AppDriver.launch(LoginActivity::class.java)
        login.type(R.id.edtLoginEmailAdd, "ann@acme.test")
        login.tap(R.id.tvLoginNext)
        assertTrue(AppDriver.settleUntil { login.shown(R.id.consLoginPass) })
        login.tap(R.id.tvLoginForgotPass)
        // StartJobs.go follows the activity that the login screen started, so the reset screen is
        // reached through the app's own navigation.
        val forgot = StartJobs.go(login)
        assertTrue(forgot is ForgotPasswordActivity)
        forgot.type(R.id.edtForgetUserEmail, "ann@acme.test")
        forgot.tap(R.id.tvForgetConfirm)
        // Success swaps the form panel for the done panel, so the form must be hidden afterwards.
        assertTrue(AppDriver.settleUntil { forgot.shown(R.id.consForgotPassDone) })
        assertFalse(forgot.shown(R.id.consForgotPass))
        // The old password no longer signs in.
        assertEquals(0, StartJobs.login("ann@acme.test").get("status").asInt)
    }

    @Test
    fun malformedAndUnknownEmailsAreRefused() {
        val forgot = AppDriver.launch(ForgotPasswordActivity::class.java)
        // A value with no at sign fails the local check, and the inline error is asserted at once,
        // without waiting.
        forgot.type(R.id.edtForgetUserEmail, "nobody")
        forgot.tap(R.id.tvForgetConfirm)
        assertTrue(forgot.shown(R.id.tvEmailEmpty))
        forgot.type(R.id.edtForgetUserEmail, "nobody@acme.test")
        forgot.tap(R.id.tvForgetConfirm)
        assertFalse(forgot.shown(R.id.tvEmailEmpty))
        // A well-formed but unknown address clears the inline error; the refusal comes back as a
        // toast, so it is polled for.
        assertTrue(AppDriver.settleUntil { StartJobs.toast() != null })
        assertEquals("No account found for this e-mail", StartJobs.toast())
        assertFalse(forgot.shown(R.id.consForgotPassDone))
    }
}

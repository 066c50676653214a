/*
 * Robolectric tests of the e-mail check that starts user setup. Each test types an e-mail and taps
 * Next, then looks at what follows: the welcome screen for a new address, login for an active
 * account, OTP entry for an invited one, a toast for empty or malformed input, and a dialog for a
 * deactivated account. Each test runs against its own backend, which is stopped after the test.
 */
package com.android.echelon.presentation.user_setup

import android.app.Activity
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.SetUpUserData
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.textOf
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.loginsignup.LoginActivity
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckEmailTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Formats a string resource with arguments, so an assertion compares against the same text the
     * screen shows, for example welcome_back formatted with "Ann".
     */
    private fun str(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    /** The start screen, "let's go", then the e-mail typed into the e-mail check. */
    private fun checkEmail(email: String): Activity {
        val start = AppDriver.launch(StartUserActivity::class.java)
        start.tap(R.id.txtStartNewUser)
        // The e-mail check is the screen the start screen opens after txtStartNewUser is tapped.
        val check = StartJobs.go(start)
        check.type(R.id.edtEmailAddress, email)
        check.tap(R.id.relNext)
        // Returns the check screen rather than whatever follows it, so callers can look for a
        // toast or dialog when no new screen starts.
        return check
    }

    @Test
    fun newEmailGoesFromTheStartScreenToWelcome() {
        val welcome = StartJobs.go(checkEmail("new.one@acme.test"))
        assertTrue(welcome is EchelonWelcomeActivity)
        // The typed e-mail reaches the welcome screen unchanged, inside the EXTRA_SETUP_USER
        // parcel.
        assertEquals("new.one@acme.test", welcome.intent.getParcelableExtra<SetUpUserData>("EXTRA_SETUP_USER")!!.email)
    }

    @Test
    fun activeAccountGoesToLoginAndInactiveOneToOtp() {
        // A signed-up account counts as active, so checking its e-mail leads to login, which
        // greets the user by first name.
        AppDriver.signUp("ann@acme.test", firstName = "Ann")
        val login = StartJobs.go(checkEmail("ann@acme.test"))
        assertTrue(login is LoginActivity)
        assertEquals(str(R.string.welcome_back, "Ann"), login.textOf(R.id.tvLoginWelcome))

        // An invited account is not active yet, so the check opens the OTP screen, stores the
        // e-mail as the temporary user and has the backend issue an OTP.
        StartJobs.invite("ivy@acme.test")
        val otp = StartJobs.go(checkEmail("ivy@acme.test"))
        assertTrue(otp is VerifyOtpActivity)
        assertEquals("ivy@acme.test", PrefKeys.getTempUser()!!.vEmail)
        assertNotNull(backend.lastOtp("ivy@acme.test"))
    }

    @Test
    fun emptyAndMalformedEmailsAreRefused() {
        val check = checkEmail("")
        assertEquals(str(R.string.please_enter_your_email), StartJobs.toast())
        // After the empty case the same screen is reused, and a string with no @ gets the "valid
        // e-mail" toast instead.
        check.type(R.id.edtEmailAddress, "ann.acme.test")
        check.tap(R.id.relNext)
        assertEquals(str(R.string.please_enter_valid_email), StartJobs.toast())
        // Lets 500 ms of work run first, so a late navigation would still show up in the assertion
        // that follows.
        AppDriver.settle(500)
        assertNull(shadowOf(check).peekNextStartedActivity())
    }

    @Test
    fun deactivatedAccountShowsTheInactiveDialog() {
        AppDriver.signUp("ann@acme.test")
        // The account is deactivated after sign-up, so the e-mail is known but the check must stop
        // at the inactive-account dialog.
        backend.setAccountEnabled("ann@acme.test", false)
        val check = checkEmail("ann@acme.test")
        // settleUntil keeps running pending work until the dialog with tvLogoutHeader appears; it
        // returns false, and the test fails, if the dialog never appears.
        assertTrue(AppDriver.settleUntil { StartJobs.dialog(R.id.tvLogoutHeader) != null })
        assertEquals(str(R.string.account_deactivate), StartJobs.dialogText(R.id.tvLogoutHeader))
        assertNull(shadowOf(check).peekNextStartedActivity())
    }
}

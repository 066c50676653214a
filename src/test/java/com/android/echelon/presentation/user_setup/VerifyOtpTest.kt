/*
 * Robolectric tests of the OTP screen an invited account reaches after its e-mail check. One test
 * confirms the OTP the backend issued, which leads to the success screen and then account setup.
 * Another shows that empty and short codes are refused on the screen, while a wrong full-length
 * code is refused by the backend through an error text.
 */
package com.android.echelon.presentation.user_setup

import android.app.Activity
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VerifyOtpTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** An invited (inactive) account enters its e-mail and reaches the OTP screen. */
    private fun otpScreen(email: String): Activity {
        // The invitation makes the account inactive, so the e-mail check leads to the OTP screen
        // instead of login.
        StartJobs.invite(email)
        val check = AppDriver.launch(CheckEmailActivity::class.java)
        check.type(R.id.edtEmailAddress, email)
        check.tap(R.id.relNext)
        return StartJobs.go(check)
    }

    @Test
    fun invitedUserVerifiesWithThePrintedOtp() {
        val otp = otpScreen("ivy@acme.test")
        otp.type(R.id.otpView, backend.lastOtp("ivy@acme.test")!!)
        otp.tap(R.id.relConfirm)
        val success = StartJobs.go(otp)
        assertTrue(success is OtpSuccessActivity)
        // A successful verification stores a non-empty JWT with the temporary user, which the
        // later setup screens rely on.
        assertTrue(PrefKeys.getTempUser()!!.jwtToken!!.isNotEmpty())
        success.tap(R.id.relNext)
        assertEquals(SetupAccountActivity::class.java.name, StartJobs.startedName(success))
    }

    @Test
    fun wrongShortAndEmptyOtpsAreRefused() {
        val otp = otpScreen("ivy@acme.test")
        // Nothing is typed yet, so Confirm is refused with the please_enter_otp toast.
        otp.tap(R.id.relConfirm)
        assertEquals(str(R.string.please_enter_otp), StartJobs.toast())
        // "123" is shorter than a full code, so it is refused with a toast and txtError stays
        // hidden.
        otp.type(R.id.otpView, "123")
        otp.tap(R.id.relConfirm)
        assertEquals(str(R.string.please_enter_valid_otp), StartJobs.toast())
        assertFalse(otp.shown(R.id.txtError))
        // Picks a six-digit code that cannot match the issued one: 111111 if the real code is
        // 000000, and 000000 otherwise.
        val wrong = if (backend.lastOtp("ivy@acme.test") == "000000") "111111" else "000000"
        otp.type(R.id.otpView, wrong)
        otp.tap(R.id.relConfirm)
        // The wrong code is only refused after the backend answers, so settleUntil waits for
        // txtError to appear; no next screen may start.
        assertTrue(AppDriver.settleUntil { otp.shown(R.id.txtError) })
        assertNull(shadowOf(otp).peekNextStartedActivity())
    }
}

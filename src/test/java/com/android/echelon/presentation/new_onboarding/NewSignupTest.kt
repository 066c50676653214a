/*
 * Runs the sign-up form under Robolectric, launching it from its IntentHelper intent, with a
 * backend started for each test. form fills page 1 and submits the email on page 2. The backend's
 * answer then either moves the form to the password page or keeps it on page 2 with a toast.
 */
package com.android.echelon.presentation.new_onboarding

import android.widget.Spinner
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sign-up form: nothing in the app starts it, so it runs from its own intent. */
@RunWith(RobolectricTestRunner::class)
class NewSignupTest {
    /**
     * A fresh backend for each test instance, stopped after each test.
     */
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Reads app string resources, so the toast is compared with the app's own text.
     */
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun form(email: String): NewSignupActivity {
        // Gender index 1 and both names are filled before Next, then the email is typed on page 2
        // and submitted.
        val form = AppDriver.launch(NewSignupActivity::class.java, IntentHelper.getSignUpIntent(RuntimeEnvironment.getApplication()))
        form.findViewById<Spinner>(R.id.spnGender).setSelection(1)
        form.type(R.id.edtFirstName, "Sam")
        form.type(R.id.edtLastName, "Signer")
        form.tap(R.id.txtNext)
        form.type(R.id.edtEmailAddress, email)
        form.tap(R.id.txtNext)
        return form
    }

    @Test
    fun userSignsUpWithTheFormAndLandsHome() {
        val form = form("sam@acme.test")
        assertTrue(AppDriver.settleUntil { form.shown(R.id.lnrPage3) })
        form.type(R.id.edtPassword, "secret123")
        form.tap(R.id.txtNext)
        StartJobs.clickDialog(R.id.tvLoginComplete)
        // After the completion dialog the user is both marked as logged in and sent to
        // HomeActivity.
        assertTrue(PrefKeys.isLoggedIn())
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(form))
        assertEquals("Sam", StartJobs.login("sam@acme.test").getAsJsonObject("data").get("first_name").asString)
    }

    @Test
    fun registeredEmailIsRefused() {
        // The account is registered first, so the same email is refused on page 2.
        AppDriver.signUp("sam@acme.test")
        val form = form("sam@acme.test")
        assertTrue(AppDriver.settleUntil { StartJobs.toast() != null })
        assertEquals(str(R.string.this_email_is_already_registered), StartJobs.toast())
        // The form stays on page 2 after the refusal, so the email can be changed.
        assertTrue(form.shown(R.id.lnrPage2))
    }
}

/*
 * Runs the company onboarding under Robolectric, launching each screen from its IntentHelper
 * intent, with a backend started for each test. A new email leads through the company name,
 * profile, photo and password pages to HomeActivity. An email whose company is already registered
 * leads to WelcomeToEchelonActivity. An invited user is verified by OTP and then fills in the
 * profile screen. pickGalleryPhoto makes the photo step work, and StartJobs follows and clears the
 * activities each screen starts.
 */
package com.android.echelon.presentation.new_onboarding

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.cluster.GalleryStandIn
import com.android.echelon.presentation.cluster.photo
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.textOf
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.user_setup.CheckEmailActivity
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.RequestCode
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The company flow: nothing in the app starts it, so it runs from its own intent. */
@RunWith(RobolectricTestRunner::class)
class CompanyFlowTest {
    /**
     * Each test instance gets a fresh backend, which stopBackend shuts down after the test.
     */
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Typing the email and tapping Next makes the backend check the address; the caller decides
     * what the answer should show.
     */
    private fun companyFlow(email: String): Activity {
        val flow = AppDriver.launch(CompanyFlowActivity::class.java, IntentHelper.getCompanyFlowIntent(RuntimeEnvironment.getApplication()))
        flow.type(R.id.edtEmailAddress, email)
        flow.tap(R.id.txtNext)
        return flow
    }

    /** Picks the gallery's photo on the profile page as a user would: profile picture, gallery, the photo. */
    private fun pickGalleryPhoto(screen: Activity) {
        // Storage permission is granted first, so the profile page goes straight to the gallery
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*RequestCode.storagePermissionPerms)
        // The provider is registered under the authority "media", so the content URI returned
        // below resolves to the photo file prepared at its path.
        Robolectric.buildContentProvider(GalleryStandIn::class.java).create("media")
        photo(File(GalleryStandIn.path))
        screen.tap(R.id.lnrProfile)
        StartJobs.clickDialog(R.id.txtGallery)
        // Choosing Gallery in the dialog must start an ACTION_PICK intent for a result; the test
        // then answers it as if a photo had been picked.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        // Started activities are cleared, so the later startedName check sees only what the last
        // Next starts.
        StartJobs.clearStarted(screen)
    }

    @Test
    fun ownerRegistersTheCompanyAndLandsHome() {
        val flow = companyFlow("olga@newco.test")
        // An email with no company behind it leads to page 2, where the company name is asked.
        assertTrue(AppDriver.settleUntil { flow.shown(R.id.lnrPage2) })
        flow.type(R.id.edtCompanyName, "NewCo")
        flow.tap(R.id.txtNext)
        flow.findViewById<Spinner>(R.id.spnGender).setSelection(3)
        flow.type(R.id.edtFirstName, "Olga")
        flow.type(R.id.edtLastName, "Owner")
        flow.tap(R.id.txtNext)
        pickGalleryPhoto(flow)
        flow.tap(R.id.txtNext)
        flow.type(R.id.edtPassword, "secret123")
        flow.tap(R.id.txtNext)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(flow))
        // The backend account having an image shows that the picked photo was uploaded.
        assertTrue(backend.account("olga@newco.test")!!.image.isNotEmpty())
        // A different address at the same domain now gets NewCo back from checkCompany, so the new
        // company is found by the email's domain.
        assertEquals("NewCo", AppDriver.post("checkCompany", mapOf("vEmail" to "someone@newco.test")).get("data").asString)
    }

    @Test
    fun registeredCompanyGoesToWelcomeWhereThePasswordSignsIn() {
        // The organization is created directly on the backend, so the flow sees an already
        // registered company.
        AppDriver.post("createOrganization", mapOf("vEmail" to "olga@newco.test", "vPassword" to "secret123",
            "first_name" to "Olga", "last_name" to "Owner", "company_name" to "NewCo"))
        val welcome = StartJobs.go(companyFlow("olga@newco.test"))
        assertTrue(welcome is WelcomeToEchelonActivity)
        assertEquals("NewCo", welcome.textOf(R.id.txtCompanyName))
        welcome.type(R.id.edtPassword, "wrongpass")
        welcome.tap(R.id.txtActivateAccount)
        // A wrong password shows a toast and stays on the welcome screen; the right one then signs
        // in after the completion dialog.
        assertTrue(AppDriver.settleUntil { StartJobs.toast() == "Incorrect password" })
        welcome.type(R.id.edtPassword, "secret123")
        welcome.tap(R.id.txtActivateAccount)
        StartJobs.clickDialog(R.id.tvLoginComplete)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(welcome))
    }

    @Test
    fun verifiedInvitedUserCompletesTheProfileScreenFromItsOwnIntent() {
        // Its only caller (WelcomeToEchelon, on a sign-in with an unfinished profile) cannot be
        // reached with the stand-in, which keeps no password for unfinished profiles.
        StartJobs.invite("ivy@acme.test")
        val check = AppDriver.launch(CheckEmailActivity::class.java)
        check.type(R.id.edtEmailAddress, "ivy@acme.test")
        check.tap(R.id.relNext)
        // go follows the activity CheckEmail started, here the OTP screen; the code is read back
        // from the backend's record of the last OTP.
        val otp = StartJobs.go(check)
        otp.type(R.id.otpView, backend.lastOtp("ivy@acme.test")!!)
        otp.tap(R.id.relConfirm)
        // Whatever the OTP screen starts after confirming is cleared, so the profile screen
        // launched next starts with nothing recorded.
        StartJobs.clearStarted(StartJobs.go(otp))
        val profile = AppDriver.launch(SetUpProfileActivity::class.java, IntentHelper.getSetUpProfileIntent(RuntimeEnvironment.getApplication()))
        profile.findViewById<Spinner>(R.id.spnGender).setSelection(1)
        profile.type(R.id.edtFirstName, "Ivy")
        profile.type(R.id.edtLastName, "Green")
        profile.tap(R.id.txtNext)
        pickGalleryPhoto(profile)
        profile.tap(R.id.txtNext)
        profile.type(R.id.edtPassword, "secret123")
        profile.tap(R.id.txtNext)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(profile))
        assertTrue(backend.account("ivy@acme.test")!!.image.isNotEmpty())
        // Signing in with the new password returns the first name saved from the profile screen.
        assertEquals("Ivy", StartJobs.login("ivy@acme.test").getAsJsonObject("data").get("first_name").asString)
    }
}

/*
 * Robolectric tests of the multi-page account setup. One test runs a new user from the e-mail
 * check through role, title and names, company, a camera photo and a password to the home screen.
 * Another runs an invited user from the OTP through the shorter path, which has no company page. A
 * third checks that a missing title and a short password stop the form on the page where the error
 * occurs. After each full run the test signs in again and checks the profile fields the backend
 * stored.
 */
package com.android.echelon.presentation.user_setup

import android.app.Activity
import android.os.Environment
import android.provider.MediaStore
import android.widget.Spinner
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.cluster.photo
import com.android.echelon.presentation.StartJobs.shown
import com.android.echelon.presentation.StartJobs.tap
import com.android.echelon.presentation.StartJobs.textOf
import com.android.echelon.presentation.StartJobs.type
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SetupAccountTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Fills the title-and-names page and moves on. Spinner position 2 is the title later stored as
     * user_prefix "Mrs." in the camera test.
     */
    private fun Activity.titleAndNames(first: String, last: String) {
        findViewById<Spinner>(R.id.spnGender).setSelection(2)
        type(R.id.edtFirstName, first)
        type(R.id.edtLastName, last)
        tap(R.id.relNext)
    }

    /** Under native graphics, as the start runs, the camera photo is decoded and compressed for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun newUserSetsUpTheAccountWithACameraPhotoAndLandsHome() {
        // Starts at the e-mail check itself, not at the start screen, with an address no account
        // has yet.
        val check = AppDriver.launch(CheckEmailActivity::class.java)
        check.type(R.id.edtEmailAddress, "nora@acme.test")
        check.tap(R.id.relNext)
        val welcome = StartJobs.go(check)
        welcome.tap(R.id.relNext)
        val setup = StartJobs.go(welcome)
        assertTrue(setup is SetupAccountActivity)
        // Chooses the worker card on the role page before going on to the names.
        setup.tap(R.id.cardWorker)
        setup.tap(R.id.relNext)
        setup.titleAndNames("Nora", "North")
        setup.type(R.id.edtCompanyName, "Acme")
        setup.tap(R.id.relNext)
        // Grants RequestCode.storagePermissionPerms before the upload tap, so the photo dialog
        // does not depend on a permission answer in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*RequestCode.storagePermissionPerms)
        setup.tap(R.id.cvUploadImage)
        StartJobs.clickDialog(R.id.txtCamera)
        // Choosing the camera starts an ACTION_IMAGE_CAPTURE activity for a result; the test then
        // acts as the camera.
        val capture = shadowOf(setup).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera writes the photo into the file the app made for it.
        photo(setup.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.maxByOrNull { it.lastModified() }!!)
        // The result is RESULT_OK with no data intent, so the app must read the photo from the
        // file it created, which the line above filled.
        shadowOf(setup).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // Clears the activities started so far, so startedName at the end only sees what starts
        // after the password step.
        StartJobs.clearStarted(setup)
        setup.tap(R.id.relNext)
        setup.type(R.id.edtPassword, "secret123")
        setup.tap(R.id.relNext)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(setup))
        // A non-empty image on the backend account shows that the photo was uploaded with the
        // profile.
        assertTrue(backend.account("nora@acme.test")!!.image.isNotEmpty())
        assertTrue(PrefKeys.isLoggedIn())
        // Signs in again and reads back the profile the backend stored: first name, company and
        // the title picked at spinner position 2.
        val stored = StartJobs.login("nora@acme.test").getAsJsonObject("data")
        assertEquals("Nora", stored.get("first_name").asString)
        assertEquals("Acme", stored.get("company_name").asString)
        assertEquals("Mrs.", stored.get("user_prefix").asString)
    }

    @Test
    fun invitedUserCompletesTheProfileAfterTheOtp() {
        // The invitation names the company "Acme", which the setup screen later shows pre-filled.
        StartJobs.invite("ivy@acme.test", company = "Acme")
        val check = AppDriver.launch(CheckEmailActivity::class.java)
        check.type(R.id.edtEmailAddress, "ivy@acme.test")
        check.tap(R.id.relNext)
        val otp = StartJobs.go(check)
        // Types the OTP the backend last recorded for this address, so the verification succeeds.
        otp.type(R.id.otpView, backend.lastOtp("ivy@acme.test")!!)
        otp.tap(R.id.relConfirm)
        val success = StartJobs.go(otp)
        success.tap(R.id.relNext)
        val setup = StartJobs.go(success)
        // The invited account starts at the names (Next on: the role is the worker's the inviter gave) and skips
        // the company page: the company is the inviter's.
        assertTrue(setup.shown(R.id.lnrPage1))
        assertEquals("Acme", setup.textOf(R.id.edtCompanyName))
        // After the names, the invited path jumps straight to page 4, the photo page.
        setup.titleAndNames("Ivy", "Green")
        assertTrue(setup.shown(R.id.lnrPage4))
        // txtLater skips the photo, which leads to the password page.
        setup.tap(R.id.txtLater)
        setup.type(R.id.edtPassword, "secret123")
        setup.tap(R.id.relNext)
        assertEquals(HomeActivity::class.java.name, StartJobs.startedName(setup))
        val stored = StartJobs.login("ivy@acme.test")
        // A status of 1 is the backend's success reply to the login.
        assertEquals(1, stored.get("status").asInt)
        // The role "W" and the company "Acme" come from the invitation; this setup never set
        // either of them.
        assertEquals("W" to "Acme", stored.getAsJsonObject("data").let { it.get("vRole").asString to it.get("company_name").asString })
    }

    @Test
    fun missingTitleAndShortPasswordStopTheForm() {
        // Opens the setup screen directly, without the e-mail steps, so only the form's own checks
        // are exercised.
        val setup = AppDriver.launch(SetupAccountActivity::class.java)
        setup.tap(R.id.cardWorker)
        setup.tap(R.id.relNext)
        setup.type(R.id.edtFirstName, "Nora")
        // The title spinner was never touched, so Next is refused with a toast and the form stays
        // on page 1.
        setup.tap(R.id.relNext)
        assertEquals(str(R.string.please_select_title), StartJobs.toast())
        assertTrue(setup.shown(R.id.lnrPage1))
        setup.titleAndNames("Nora", "North")
        setup.type(R.id.edtCompanyName, "Acme")
        setup.tap(R.id.relNext)
        setup.tap(R.id.txtLater)
        // "abc" has only three characters, too short for the password length check, so the form
        // stays on page 5.
        setup.type(R.id.edtPassword, "abc")
        setup.tap(R.id.relNext)
        assertEquals(str(R.string.password_length_validation), StartJobs.toast())
        assertTrue(setup.shown(R.id.lnrPage5))
    }
}

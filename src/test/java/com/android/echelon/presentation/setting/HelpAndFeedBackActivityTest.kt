/*
 * Tests the help and feedback screen: picking screenshots, removing one, sending feedback and the
 * checks that block sending. With storage permission granted, the add card starts the gallery with
 * a limit; without it, a permission request starts instead. A sent note reaches the backend as its
 * text paired with the number of screenshots kept, after which a thank-you dialog closes the
 * screen.
 */
package com.android.echelon.presentation.setting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Screens
import com.coursion.freakycoder.mediapicker.galleries.Gallery
import java.io.File
import kotlinx.android.synthetic.main.activity_help_and_feed_back.*
import kotlinx.android.synthetic.main.activity_setting_upgrade.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class HelpAndFeedBackActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    private fun openHelp(): HelpAndFeedBackActivity {
        val hub = Screens.hub()
        hub.tvHelpAndFeedback.tap()
        return Screens.next(hub) as HelpAndFeedBackActivity
    }

    /**
     * Writes a small real PNG into the app cache and returns its absolute path, so the picker
     * result points at files that exist.
     */
    private fun screenshotFile(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    @Test
    fun sendFeedbackWithTwoOfThreePickedScreenshots() {
        AppDriver.signUpAndLogIn("gus@example.com", firstName = "Gus")
        // Granting the permission before the screen opens makes the add card start the gallery
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val help = openHelp()

        help.cardAddFAQImages.tap()
        val pick = shadowOf(help).nextStartedActivityForResult
        assertEquals(Gallery::class.java.name, pick.intent.component!!.className)
        // The default of 0 makes the assertion fail if the limit extra is missing rather than pass
        // by chance; the limit is 5.
        assertEquals(5, pick.intent.getIntExtra("maxSelection", 0))
        val paths = arrayListOf(screenshotFile("one.png"), screenshotFile("two.png"), screenshotFile("three.png"))
        // The three paths come back under the result key, as if the gallery returned them.
        shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("result", paths))
        assertEquals(3, help.llSelectedFAQImages.childCount)
        // A screenshot taken out of the row is not sent.
        help.llSelectedFAQImages.getChildAt(2).findViewById<View>(R.id.imgSelectedClose).tap()
        // One of three removed leaves two, and only those two are sent.
        assertEquals(2, help.llSelectedFAQImages.childCount)

        help.edtFeedbackEmail.setText("gus@example.com")
        help.edtFeedBack.setText("The stats tab is empty")
        help.tvSendFeedBack.tap()
        assertTrue(AppDriver.settleUntil { backend.account("gus@example.com")!!.feedbackNotes.isNotEmpty() })
        // The backend records each note as its text paired with its image count, here two.
        assertEquals(listOf("The stats tab is empty" to 2), backend.account("gus@example.com")!!.feedbackNotes)

        // The thank-you dialog appears only after the send completes, so the test waits for its
        // close view before tapping it.
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvThankYouClose) != null })
        Screens.dialog().findViewById<View>(R.id.tvThankYouClose).tap()
        assertTrue(help.isFinishing)
    }

    @Test
    fun feedbackNeedsTextAndAValidEmailAndThePickerNeedsStorageAccess() {
        AppDriver.signUpAndLogIn("hal@example.com")
        val help = openHelp()

        help.cardAddFAQImages.tap()
        // Without the permission, Robolectric records the permission request as a started activity
        // with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(help).nextStartedActivity.action)
        // Nothing else was started, so the gallery did not open.
        assertNull(shadowOf(help).nextStartedActivity)
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(help).lastRequestedPermission.requestedPermissions.single())

        help.edtFeedBack.setText("Hello")
        assertEquals(View.VISIBLE, help.tvSendFeedBack.visibility)
        // A text with an invalid email is refused with a toast and nothing is stored, even after
        // settling.
        help.edtFeedbackEmail.setText("not-an-email")
        help.tvSendFeedBack.tap()
        assertEquals(help.getString(R.string.please_add_some_data), ShadowToast.getTextOfLatestToast())
        AppDriver.settle(500)
        assertTrue(backend.account("hal@example.com")!!.feedbackNotes.isEmpty())

        help.edtFeedBack.setText("")
        // The send button hides again once the feedback text is empty.
        assertEquals(View.GONE, help.tvSendFeedBack.visibility)
    }
}

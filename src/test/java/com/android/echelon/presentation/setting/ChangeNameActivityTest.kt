/*
 * Drives the change-name screen opened from the settings name row and checks validation, saving
 * and the returned result. A blank entry must show the error and leave both the server and the
 * screen untouched; a valid entry must hide the error, save the split name to the backend and
 * preferences, and finish with a result code.
 */
package com.android.echelon.presentation.setting

import android.app.Activity
import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.utility.PrefKeys
import kotlinx.android.synthetic.main.activity_change_name.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

/** Job 40: a signed-in user opens the screen from the settings' name row. */
@RunWith(RobolectricTestRunner::class)
class ChangeNameActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    @Test
    fun changeMyNameAfterTheEmptyNameError() {
        AppDriver.signUpAndLogIn("cal@example.com", firstName = "Cal")
        val settings = Screens.settings()
        // The arrow on the name row is visible for a signed-in user, which shows the row is the
        // entry point.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.imgGeneralNameArrow).visibility)
        settings.findViewById<View>(R.id.llDisplayName).tap()
        val screen = Screens.next(settings) as ChangeNameActivity
        assertEquals("Cal", screen.edtChangeName.text.toString())

        // Spaces only count as empty: the error shows, and after settling the server still holds
        // the old name.
        screen.edtChangeName.setText("   ")
        screen.tvSettingDone.tap()
        assertEquals(View.VISIBLE, screen.tvChangeNameError.visibility)
        AppDriver.settle(500)
        assertEquals("Cal", backend.account("cal@example.com")!!.firstName)
        assertFalse(screen.isFinishing)

        // The padded two-word input is trimmed and split at the space, so the backend gets the
        // first word as first name and the second as last name, and preferences keep both joined
        // by one space.
        screen.edtChangeName.setText(" Sam Lee ")
        screen.tvSettingDone.tap()
        assertEquals(View.GONE, screen.tvChangeNameError.visibility)
        assertTrue(AppDriver.settleUntil { screen.isFinishing })
        assertEquals("Sam", backend.account("cal@example.com")!!.firstName)
        assertEquals("Lee", backend.account("cal@example.com")!!.lastName)
        assertEquals("Sam Lee", PrefKeys.getFullName())
        // RESULT_FIRST_USER is the value the settings screen receives after a successful rename.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).resultCode)
    }
}

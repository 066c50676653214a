/*
 * Tests the company sheet opened from the settings screen's Company choice. A signed-in user taps
 * Company, the sheet greets them, groups the typed code into spaced digits, swaps the code form
 * for sign-in info on confirm, and opens a guide dialog from a link. Closing the sheet removes it
 * and restores Global's selection colours. A second test recreates the screen and finds the sheet
 * shown again with its greeting.
 */
package com.android.echelon.presentation.setting.fragment

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Screens
import com.android.echelon.presentation.setting.SettingActivity
import kotlinx.android.synthetic.main.activity_setting.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class CompanyBottomSheetFragmentTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    /** Dee's settings screen, where she has tapped Company. */
    private fun companyTapped(): SettingActivity {
        AppDriver.signUpAndLogIn("dee@example.com", firstName = "Dee")
        val settings = Screens.settings()
        settings.tvCompany.tap()
        // Showing the sheet is awaited briefly before any lookup.
        AppDriver.settle(300)
        return settings
    }

    @Test
    fun enterACompanyCodeAndReadTheGuide() {
        val settings = companyTapped()
        // single fails both when no sheet was shown and when two were added.
        val sheet = settings.supportFragmentManager.fragments.filterIsInstance<CompanyBottomSheetFragment>().single()
        val view = sheet.requireView()
        assertEquals(settings.getString(R.string.hi, "Dee"), view.findViewById<TextView>(R.id.tvCompUserName).text.toString())

        // Typed digits are grouped with spaces.
        val code = view.findViewById<EditText>(R.id.edtEightDigitCode)
        "12345678".forEach { code.append(it.toString()) }
        assertEquals("1 2 3 4 5 6 7 8", code.text.toString())
        view.findViewById<View>(R.id.tvCodeConfirm).tap()
        assertEquals(View.GONE, view.findViewById<View>(R.id.consCompanyCode).visibility)
        // Confirming swaps the code form for the sign-in info panel.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.consCompSigninInfo).visibility)

        val guide = view.findViewById<TextView>(R.id.tvCompanyGuide)
        (guide.text as Spanned).getSpans(0, guide.text.length, ClickableSpan::class.java).single().onClick(guide)
        val dialog = Screens.dialog()
        assertEquals(settings.getString(R.string.thank_you, "Dee"), dialog.findViewById<TextView>(R.id.tvGuideUserName).text.toString())
        dialog.findViewById<View>(R.id.tvGuideClose).tap()

        // Closing the sheet selects Global again.
        view.findViewById<View>(R.id.imgCompanyClose).tap()
        AppDriver.settle(300)
        assertTrue(settings.supportFragmentManager.fragments.none { it is CompanyBottomSheetFragment })
        // After closing, Global is drawn in white and Company in the razzmatazz colour.
        assertEquals(ContextCompat.getColor(settings, R.color.white), settings.tvGlobal.currentTextColor)
        assertEquals(ContextCompat.getColor(settings, R.color.colorrazzmatazz), settings.tvCompany.currentTextColor)
    }

    /** The sheet is shown again when the screen is made anew, as after a rotation. */
    @Test
    fun companySheetComesBackAfterRecreation() {
        // The recreated screen is a new instance, so the sheet is looked up in its own fragment
        // manager.
        val again = Screens.recreate(companyTapped())
        AppDriver.settle(300)
        val sheet = again.supportFragmentManager.fragments.filterIsInstance<CompanyBottomSheetFragment>().single()
        assertEquals(again.getString(R.string.hi, "Dee"), sheet.requireView().findViewById<TextView>(R.id.tvCompUserName).text.toString())
    }
}

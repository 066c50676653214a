/*
 * Walks from the settings hub through help and feedback to the FAQ list, opens one answer in a
 * dialog and closes both. The list is awaited until its adapter holds all three entries and more
 * than one row is laid out, because only laid-out positions have view holders to tap.
 */
package com.android.echelon.presentation.setting

import android.widget.TextView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.home.Screens
import kotlinx.android.synthetic.main.activity_faqs.*
import kotlinx.android.synthetic.main.activity_setting_upgrade.*
import kotlinx.android.synthetic.main.activity_help_and_feed_back.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class FAQsActivityTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stop() {
        Screens.destroyAll()
        backend.stop()
    }

    @Test
    fun readTheAnswerOfAnFaq() {
        AppDriver.signUpAndLogIn("fay@example.com")
        val hub = Screens.hub()
        hub.tvHelpAndFeedback.tap()
        val help = Screens.next(hub) as HelpAndFeedBackActivity
        help.tvReadFaqs.tap()
        val faqs = Screens.next(help) as FAQsActivity

        // A view holder exists only for a row already laid out, so more than one child is required
        // before position 1, the second entry, can be read.
        assertTrue(AppDriver.settleUntil { faqs.rcvFaqsList.adapter!!.itemCount == 3 && faqs.rcvFaqsList.childCount > 1 })
        val row = faqs.rcvFaqsList.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("How do I add a colleague?", row.findViewById<TextView>(R.id.tvFAQs).text.toString())
        row.tap()

        val dialog = Screens.dialog()
        assertEquals("How do I add a colleague?", dialog.findViewById<TextView>(R.id.txtFaqQuestion).text.toString())
        // Only the start of the answer is compared, so the test does not depend on its full
        // wording.
        assertTrue(dialog.findViewById<TextView>(R.id.txtFAQAnswer).text.startsWith("Open the Colleagues tab"))
        dialog.findViewById<android.view.View>(R.id.imgClose).tap()
        assertFalse(dialog.isShowing)
        faqs.tvFaqsCancel.tap()
        // Cancel finishes the FAQ screen once the dialog is gone.
        assertTrue(faqs.isFinishing)
    }
}

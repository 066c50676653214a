package com.android.echelon.presentation.my_journey.feedback_request

import android.text.SpannedString
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.convertDateFormat
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

// Helpers that fill the layout for each feedback level with the user's name,
// pronouns and question.
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Pronoun format arguments; if left null, getString formats each one as the word null.
     */
    var heShe: String? = null
    var himHer: String? = null
    var hisHer: String? = null

    /**
     * lateinit, so it must be assigned before any set...Data method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData

    /**
     * Fills pages 4 and 3 for DC level 4 from feedbackHistoryData and the pronoun fields.
     */
    private fun setDCLevel4Data() {
        // Paints txtPage4Desc2 with a gray3-to-white left-to-right gradient. The same call opens
        // most level methods.
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtPage4Desc1: AppCompatTextView = findViewById(R.id.txtPage4Desc1)
        // heShe fills two placeholders in this string.
        txtPage4Desc1.text = getString(
            R.string.feedback_info_180,
            feedbackHistoryData.userName,
            heShe,
            heShe
        )
        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_16, feedbackHistoryData.userName)
        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        // Page 3 texts follow here for this level. feedback_info_148 is also the last page 3 line
        // for PB level 4.
        setRatingChangeListener()
        val txtPage3Desc1: AppCompatTextView = findViewById(R.id.txtPage3Desc1)
        txtPage3Desc1.text = getString(R.string.feedback_info_5)
        val txtPage3Desc2: AppCompatTextView = findViewById(R.id.txtPage3Desc2)
        txtPage3Desc2.text =
            getString(R.string.feedback_info_181, feedbackHistoryData.userName, hisHer)
        val txtPage3Desc3: AppCompatTextView = findViewById(R.id.txtPage3Desc3)
        txtPage3Desc3.text = getString(R.string.feedback_info_148)
    }


    /**
     * Fills AC level 3: hides the first page 1 line, shows txtPage1Desc5 and sets the page 7
     * heading.
     */
    private fun setACLevel3Data() {
        val txtValue1: AppCompatTextView = findViewById(R.id.txtValue1)
        txtValue1.text = "Value1"
        val txtValue2: AppCompatTextView = findViewById(R.id.txtValue2)
        txtValue2.text = "Value2"
        val txtValue3: AppCompatTextView = findViewById(R.id.txtValue3)
        txtValue3.text = "Value3"
        val txtPage1Desc1: AppCompatTextView = findViewById(R.id.txtPage1Desc1)
        txtPage1Desc1.gone()
        val txtPage1Desc2: AppCompatTextView = findViewById(R.id.txtPage1Desc2)
        txtPage1Desc2.text = getString(
            R.string.feedback_info_173,
            feedbackHistoryData.userName,
            heShe,
            "Jordan",
        )
        val txtPage1Desc5: AppCompatTextView = findViewById(R.id.txtPage1Desc5)
        txtPage1Desc5.visible()
        // This looks up the same view id as txtPage1Desc5, so the text lands on the view just made
        // visible.
        val txtPage1Desc5b: AppCompatTextView = findViewById(R.id.txtPage1Desc5)
        txtPage1Desc5b.text =
            getString(
                R.string.feedback_info_174,
                feedbackHistoryData.userName, "Jordan"
            )
        val txtPage7Desc1: AppCompatTextView = findViewById(R.id.txtPage7Desc1)
        txtPage7Desc1.text =
            getString(R.string.feedback_info_175, feedbackHistoryData.userName)

    }

    /**
     * Only the page 4 gradient is applied for IP level 3.
     */
    private fun setIPLevel3Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
    }

    /**
     * Only the page 4 gradient is applied for CO level 3.
     */
    private fun setCOLevel3Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
    }

    /**
     * CO level 4 shows senderQuestion3 as a date, a time and an AM/PM marker.
     */
    private fun setCOLevel4Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtDate: AppCompatTextView = findViewById(R.id.txtDate)
        // The source must match "dd-MM-yyyy, hh:mm a" and is split across three views, e.g. a time
        // part of "02:30 PM" gives "02:30" here and "PM" in txtAmPm. When senderQuestion3 is null,
        // all three views get null text and show nothing.
        txtDate.text = feedbackHistoryData.senderQuestion3?.convertDateFormat(
            "dd-MM-yyyy, hh:mm a",
            "dd-MM-yyyy"
        )

        // hh is the 12-hour clock, so this value is ambiguous without txtAmPm.
        val txtTime: AppCompatTextView = findViewById(R.id.txtTime)
        txtTime.text = feedbackHistoryData.senderQuestion3?.convertDateFormat(
            "dd-MM-yyyy, hh:mm a",
            "hh:mm"
        )

        val txtAmPm: AppCompatTextView = findViewById(R.id.txtAmPm)
        txtAmPm.text = feedbackHistoryData.senderQuestion3?.convertDateFormat(
            "dd-MM-yyyy, hh:mm a",
            "a"
        )

    }

    /**
     * DC level 3 sets page 4 and the page 2 title but leaves txtPage4Desc1 untouched.
     */
    private fun setDCLevel3Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_103, feedbackHistoryData.userName)

        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        val txtPage2: AppCompatTextView = findViewById(R.id.txtPage2)
        txtPage2.text = getString(R.string.feedback_info_104)
    }

    /**
     * PB level 4 fills pages 4, 2 and 3. Its page 3 middle line is styled text, not a format
     * string.
     */
    private fun setPBLevel4Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )

        val txtPage4Desc1: AppCompatTextView = findViewById(R.id.txtPage4Desc1)
        txtPage4Desc1.text =
            getString(R.string.feedback_info_145, feedbackHistoryData.userName, heShe)

        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_146)

        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion


        val txtPage2: AppCompatTextView = findViewById(R.id.txtPage2)
        txtPage2.text = getString(R.string.feedback_info_144)

        setRatingChangeListener()
        val txtPage3Desc1: AppCompatTextView = findViewById(R.id.txtPage3Desc1)
        txtPage3Desc1.text = getString(R.string.last_question)
        val txtPage3Desc2: AppCompatTextView = findViewById(R.id.txtPage3Desc2)
        // The cast needs feedback_info_147 to carry styling markup, because getText returns a
        // plain String for unstyled text and the cast would then throw ClassCastException.
        txtPage3Desc2.text = getBoldStyleText(
            this@FeedbackReplyActivity,
            getText(R.string.feedback_info_147) as SpannedString
        )
        val txtPage3Desc3: AppCompatTextView = findViewById(R.id.txtPage3Desc3)
        txtPage3Desc3.text = getString(R.string.feedback_info_148)
    }


    /**
     * LI level 4 uses himHer on page 4 and heShe on page 3.
     */
    private fun setLILevel4Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtPage4Desc1: AppCompatTextView = findViewById(R.id.txtPage4Desc1)
        txtPage4Desc1.text =
            getString(R.string.feedback_info_166, feedbackHistoryData.userName, himHer)
        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_167)
        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        setRatingChangeListener()
        val txtPage3Desc1: AppCompatTextView = findViewById(R.id.txtPage3Desc1)
        // Unlike DC and PB level 4, this level hides the page 3 heading instead of filling it.
        txtPage3Desc1.gone()
        val txtPage3Desc2: AppCompatTextView = findViewById(R.id.txtPage3Desc2)
        txtPage3Desc2.text = getString(R.string.feedback_info_168, feedbackHistoryData.userName)
        val txtPage3Desc3: AppCompatTextView = findViewById(R.id.txtPage3Desc3)
        // heShe fills both placeholders in this string.
        txtPage3Desc3.text = getString(R.string.feedback_info_169, heShe, heShe)

    }

}

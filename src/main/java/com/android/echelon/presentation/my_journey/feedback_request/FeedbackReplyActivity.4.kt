package com.android.echelon.presentation.my_journey.feedback_request

import android.text.SpannedString
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * Fills the feedback reply screen for one category and level. Each set*Data method writes its own
 * strings into the same shared view ids, so only one of them should run per screen.
 */
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Must be assigned before any set*Data call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData
    private var loginUserName: String? = null
    /**
     * Pronouns are passed as format arguments. If null, String.format prints "null" in their
     * place.
     */
    private var heShe: String? = null
    private var himHer: String? = null

    private fun setPBLevel1Data() {
        visible(findViewById<AppCompatTextView>(R.id.txtPage1Desc3))
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        // The comma is appended after formatting, so it follows the name, e.g. a "Hi %s" pattern
        // with "Sam" gives "Hi Sam,".
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_12,
            feedbackHistoryData.getUserName(),
            heShe
        )
        // Both placeholders in this string get the same user name.
        findViewById<AppCompatTextView>(R.id.txtPage1Desc3).text = getString(
            R.string.feedback_info_13,
            feedbackHistoryData.getUserName(),
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
            R.string.feedback_info_15,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(
            R.string.feedback_info_16,
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.getSenderQuestion()
    }

    private fun setLILevel2Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        visible(findViewById<AppCompatTextView>(R.id.txtPage4Desc4))
        findViewById<AppCompatTextView>(R.id.txtPage4Desc4).text = getString(R.string.hi, loginUserName) + ","

        findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
            R.string.feedback_info_83,
            feedbackHistoryData.getUserName(),
            himHer
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(
            R.string.feedback_info_84,
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.getSenderQuestion()
    }

    private fun setPBLevel2Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_72,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
            R.string.feedback_info_73,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(
            R.string.feedback_info_16,
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.getSenderQuestion()

    }

    /**
     * Only the page 1 greeting and description are set here. Other views keep whatever the layout
     * defines.
     */
    private fun setCOLevel2Data() {
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_77,
            feedbackHistoryData.getUserName(),
            heShe
        )
    }

    private fun setLILevel1Data() {
        // The card is made visible before txtPage1Desc4 gets the sender question.
        visible(findViewById<CardView>(R.id.cvPage1))
        findViewById<AppCompatTextView>(R.id.txtPage1Desc4).text = feedbackHistoryData.getSenderQuestion()
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_26,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage2).text =
            getString(R.string.feedback_info_24, feedbackHistoryData.getUserName())
        // Only the lowercased "listening" substring is bolded. toLowerCase uses the default
        // locale, so the match depends on the feedback_info_25 text containing that exact
        // lowercase form.
        findViewById<AppCompatTextView>(R.id.txtPage5Desc1).text =
            getBoldSpannableList(
                this,
                getString(R.string.feedback_info_25, feedbackHistoryData.getUserName()),
                arrayListOf(getString(R.string.listening).toLowerCase()),
                isAllText = false
            )
        // getText returns a SpannedString only when the resource has styling markup. A plain
        // resource would make this cast throw ClassCastException.
        findViewById<AppCompatTextView>(R.id.txtPage5Option1).text =
            getBoldStyleText(this, getText(R.string.closed_and_judging) as SpannedString)
        findViewById<AppCompatTextView>(R.id.txtPage5Option3).text =
            getBoldStyleText(this, getText(R.string.open_and_catching) as SpannedString)
        // The two bolded fragments are matched against the already-formatted sentence, with heShe
        // filled in.
        findViewById<AppCompatTextView>(R.id.txtPage5Option2).text = getBoldSpannableList(
            this,
            getString(R.string.not_paying_attention, heShe),
            arrayListOf(
                getString(R.string.wasnt),
                getString(R.string.paying_attention)
            ), isAllText = false
        )

    }

    private fun setCOLevel1Data() {
        setRatingChangeListener()
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        // Page 3 drops its first line at this level, so only Desc2 and Desc3 show.
        gone(findViewById<AppCompatTextView>(R.id.txtPage3Desc1))
        findViewById<AppCompatTextView>(R.id.txtPage3Desc2).text =
            getString(R.string.feedback_info_34, feedbackHistoryData.getUserName())
        findViewById<AppCompatTextView>(R.id.txtPage3Desc3).text = getString(R.string.feedback_info_35)
    }


}

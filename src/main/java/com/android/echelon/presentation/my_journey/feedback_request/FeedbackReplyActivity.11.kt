package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * Screen that walks the user through a feedback reply. Each level sets which page sections
 * are shown for the current page and fills in their text.
 */
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    /**
     * 1-based page index of the current level. At 0, or past a level's last page, no branch
     * matches, so nothing changes.
     */
    private var visiblePage = 0
    /**
     * Only set by the PB level 4 pages. It is true only on page 2.
     */
    private var isRatingVisible = false
    /**
     * Pronouns passed into the format strings. Until they are set, the text is formatted with an
     * empty string in their place.
     */
    private var heShe = ""
    private var hisHer = ""
    /**
     * Read by the IP level 1 and IP level 3 pages. Showing one of those pages before this is
     * assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData

    /* SETTING PAGE VISIBILITY */
    private fun setPBLevel4PageVisibility() {
        // Each branch only shows the sections for its page and sets their text. Sections shown for
        // an earlier page stay as they were.
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
                isRatingVisible = false
            }
            2 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                isRatingVisible = true
            }
            3 -> {
                isRatingVisible = false
                visible(findViewById<LinearLayout>(R.id.lnrPage3))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    /**
     * Pages 1 and 3 reuse the lnrPage4 texts with different strings, and pages 2 and 4 reuse
     * txtPage2. Each page must therefore rewrite every text it relies on.
     */
    private fun setIpLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
                visible(findViewById<AppCompatTextView>(R.id.txtPage4Desc4))
                // The format takes the user name first, then the pronoun.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
                    R.string.feedback_info_128,
                    feedbackHistoryData.userName, heShe
                )
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_129)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
            }
            2 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.next)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_14)
            }
            3 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
                // Page 1 made this visible inside the same lnrPage4 layout. Without hiding it
                // here, it would still show on page 3.
                gone(findViewById<AppCompatTextView>(R.id.txtPage4Desc4))
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
                    R.string.feedback_info_130,
                    feedbackHistoryData.userName, heShe
                )
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_131)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion2
            }
            4 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                // The last page of this level, so the button says send instead of next.
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_127)
            }
        }
    }

    /**
     * Page 1 here uses lnrPage1, which no other level in this class shows.
     */
    private fun setACLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage1))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
            2 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
            }
            3 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
        }
    }

    private fun setACLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
            }
            2 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
            }
        }
    }

    private fun setDCLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
            }
            2 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
            3 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
        }
    }

    private fun setIPLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
            }
            2 -> {
                // Filled with the possessive pronoun, not the subject one used by the IP level 3
                // pages.
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_54, hisHer)
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
            3 -> {
                visible(findViewById<AppCompatTextView>(R.id.txtPage2))
                // The sender's second question is shown in bold within the sentence
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getBoldSpannableList(
                    this@FeedbackReplyActivity,
                    getString(
                        R.string.feedback_info_55,
                        feedbackHistoryData.userName, feedbackHistoryData.senderQuestion2
                    ),
                    arrayListOf(feedbackHistoryData.senderQuestion2.toString()),
                    false
                )
                visible(findViewById<RelativeLayout>(R.id.relConfirm))
                visible(findViewById<LinearLayout>(R.id.lnrYesNo))
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
        }
    }
}

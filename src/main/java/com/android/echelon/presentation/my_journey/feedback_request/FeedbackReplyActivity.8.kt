package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Page number driving both level methods. Values outside 1..5 at level 3, or outside 1..4 at
     * level 4, match no branch and change nothing.
     */
    private var visiblePage:Int = 1
    /**
     * Must be assigned before either level method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData

    /**
     * Used as format arguments, so set these and loginUserName before building any page text.
     */
    private var heShe:String = ""
    private var himHer:String = ""

    private var loginUserName:String = ""

    // Shows the level 3 views and fills their text for the current visiblePage
    private fun setCOLevel3PageVisibility () {
        // Branches only show or hide the views they name. Whatever an earlier page showed stays on
        // screen unless a later branch hides it.
        when (visiblePage) {
            1 -> {
                // The comma is added after the formatted greeting, so the string resource should
                // not include it.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).text = "${getString(R.string.hi, loginUserName)},"
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).visible()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_139,feedbackHistoryData.userName, heShe)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_39, feedbackHistoryData.userName)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
                // lnrYesNo4 is hidden here because page 5 shows it. Moving back to page 1 needs it
                // hidden again.
                findViewById<LinearLayout>(R.id.lnrYesNo4).gone()
            }

            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_14)
            }

            3 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_140, feedbackHistoryData.userName)
            }

            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_141)
            }

            5 -> {
                // Page 1 showed the greeting, so page 5 hides it before reusing the same text
                // views for the second question.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).gone()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_142)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_143, feedbackHistoryData.userName)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion2
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo4).visible()
                // The last page relabels the confirm button. Pages 2–4 set it back to "confirm".
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
            }
        }
    }

    // Shows the level 4 views and fills their text for the current visiblePage
    private fun setCOLevel4PageVisibility () {
        when (visiblePage) {
            1 -> {
                // At this level senderQuestion2 is read as a flag, not shown as text. The match is
                // case-sensitive, so only exactly "Y" picks the heShe wording. "y" or any other
                // value gets the himHer wording.
                if(feedbackHistoryData.senderQuestion2.equals("Y", false)) {
                    findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_149, feedbackHistoryData.userName, heShe)
                } else {
                    findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_150, feedbackHistoryData.userName, himHer)
                }
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_151)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo4).gone()
                // Page 1 restores the card and hides date and time, undoing what page 4 sets.
                findViewById<CardView>(R.id.cvPage4).visible()
                findViewById<LinearLayout>(R.id.lnrDate).gone()
                findViewById<LinearLayout>(R.id.lnrTime).gone()
            }

            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_14)
            }

            3 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_152)
            }

            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_153)
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo4).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
                // The final page swaps the question card for the date and time pickers.
                findViewById<CardView>(R.id.cvPage4).gone()
                findViewById<LinearLayout>(R.id.lnrDate).visible()
                findViewById<LinearLayout>(R.id.lnrTime).visible()
            }
        }
    }

}

package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

// The private helpers below show the views and set the texts for each feedback reply page.
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read by most page branches below. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData
    private var loginUserName = ""
    /**
     * Starts on the first page. Each helper handles only the page numbers it lists.
     */
    private var visiblePage = 1
    /**
     * Only setCoLevel1PageVisibility changes this, and it is true only on that flow's page 4.
     */
    private var isRatingVisible = false
    private var heShe = ""

    /**
     * Maps visiblePage 1 to 5 onto views. It only shows views and sets texts, and never hides the
     * previous page's views. Any other page number changes nothing.
     */
    private fun setLILevel2PageVisibility() {
        when (visiblePage) {
            1 -> {
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    "${getString(R.string.feedback_info_14)}"
            }
            3 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getBoldSpannableList(
                        getString(R.string.feedback_info_85, feedbackHistoryData.userName),
                        arrayListOf(getString(R.string.often_interrupt)),
                        false
                    )
            }
            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getBoldSpannableList(
                    getString(
                        R.string.feedback_info_86,
                        feedbackHistoryData.userName
                    ),
                    arrayListOf(getString(R.string.judging_everything_you_said)),
                    false
                )
            }
            5 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                // The last page of this flow; its button reads send_feedback instead of confirm.
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getBoldSpannableList(
                        getString(R.string.feedback_info_87, feedbackHistoryData.userName),
                        arrayListOf(getString(R.string.truly_heard_you)),
                        false
                    )
            }
        }
    }

    /**
     * Three pages. Only page 2 shows the yes/no row.
     */
    private fun setLILevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                findViewById<LinearLayout>(R.id.lnrPage1).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
            }
            3 -> {
                // The three selectors are cleared each time page 3 opens, so returning to it
                // starts with none selected.
                findViewById<AppCompatImageView>(R.id.imgPage5Selector1).isSelected = false
                findViewById<AppCompatImageView>(R.id.imgPage5Selector2).isSelected = false
                findViewById<AppCompatImageView>(R.id.imgPage5Selector3).isSelected = false
                findViewById<LinearLayout>(R.id.lnrPage5).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                // On this flow's last page the button also sends the feedback.
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    /**
     * Every branch sets isRatingVisible, so the flag never carries over from the page shown
     * before.
     */
    private fun setCoLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                isRatingVisible = false
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).visible()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).text = "${getString(R.string.hi, loginUserName)},"
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text =
                    getString(
                        R.string.feedback_info_37,
                        feedbackHistoryData.userName, heShe
                    )
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text =
                    getString(R.string.feedback_info_39, feedbackHistoryData.userName)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
            }
            2 -> {
                isRatingVisible = false
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
                // Pages 1 and 2 share lnrPage4. The greeting that page 1 shows is hidden here, and
                // going back to page 1 shows it again.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).gone()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text =
                    getString(
                        R.string.feedback_info_38,
                        feedbackHistoryData.userName, heShe
                    )
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text =
                    getString(R.string.feedback_info_16, feedbackHistoryData.userName)
                // Same layout as page 1, filled with the second question instead of
                // senderQuestion.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion2
            }
            3 -> {
                isRatingVisible = false
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_14)
            }
            4 -> {
                isRatingVisible = true
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                // feedback_info_36 gets the same name for both of its format arguments.
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_36, feedbackHistoryData.userName,feedbackHistoryData.userName)
            }
            5 -> {
                isRatingVisible = false
                findViewById<LinearLayout>(R.id.lnrPage3).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                // The final page of this flow, like page 3 of setLILevel1PageVisibility.
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm_and_send_feedback)
            }
        }
    }
}

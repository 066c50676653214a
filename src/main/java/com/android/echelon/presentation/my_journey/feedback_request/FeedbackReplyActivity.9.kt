package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.visible

class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {


    /**
     * Holds a page number from 1 to 4. A value with no matching branch shows nothing. In
     * setCOLevel2PageVisibility, 4 has no branch and 3 is the last page.
     */
    var visiblePage = 1

    private lateinit var feedbackHistoryData: FeedbackHistoryData


    private var himHer: String? = null

    /**
     * These methods only call visible() and never hide anything. Views shown for an earlier page
     * stay in whatever state they were left in.
     */
    private fun setPBLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                findViewById<LinearLayout>(R.id.lnrPage1).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                // Pages 2 and 4 share txtPage2 and txtConfirm, so both texts are set on every
                // visit. Otherwise the other page's wording would remain.
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_14)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_17)
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    /**
     * This matches the level 1 flow except for the page 4 prompt text.
     */
    private fun setPBLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {
                findViewById<LinearLayout>(R.id.lnrPage1).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_14)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_74)
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    private fun setLiLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {
                findViewById<LinearLayout>(R.id.lnrPage1).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_24, feedbackHistoryData.first_name)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_114)
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    private fun setCOLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {
                findViewById<LinearLayout>(R.id.lnrPage1).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_14)
            }
            // Unlike the other flows, page 3 here is already the confirm step. It uses txtPage2
            // and relConfirm instead of lnrPage4, and the button says send_feedback.
            3 -> {
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtPage2).text =
                    getString(R.string.feedback_info_78, feedbackHistoryData.userName, himHer)
                findViewById<AppCompatTextView>(R.id.txtConfirm).text =
                    getString(R.string.send_feedback)
            }
        }
    }


}

package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_feedback_reply.*

class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    private var loginUserName = ""

    // The pronoun fields start empty and are only read by the set...Data methods, so they must be
    // filled before those run for the sentences to include them.
    private var heShe = ""
    private var hisHer = ""

    // Every set...Data method reads this, so it must be assigned before any of them runs, or
    // Kotlin throws UninitializedPropertyAccessException.
    private lateinit var feedbackHistoryData: FeedbackHistoryData

    // Fills pages 1, 2 and 4 for AC level 1. Page 1 shows txtPage1Desc5 and hides txtPage1Desc1.
    private fun setACLevel1Data() {

        txtPage1Desc5.visible()
        txtPage1Desc1.gone()
        txtPage1Desc2.text = getString(com.android.echelon.R.string.feedback_info_45, feedbackHistoryData.userName, heShe)
        txtPage1Desc5.text = getString(com.android.echelon.R.string.feedback_info_46, feedbackHistoryData.userName)
        // Each level applies the same gray3-to-white gradient to txtPage4Desc2, so that line looks
        // the same whichever level is shown.
        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_47, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
        txtPage2.text = getString(com.android.echelon.R.string.feedback_info_48, feedbackHistoryData.userName)
    }

    private fun setACLevel2Data() {

        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_58, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
        txtPage2.text = getString(com.android.echelon.R.string.feedback_info_59, feedbackHistoryData.userName)
    }

    private fun setDCLevel2Data() {

        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        // DC level 2 passes hisHer here, while every other level passes heShe.
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_64, feedbackHistoryData.userName, hisHer)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
        txtPage2.text = getString(com.android.echelon.R.string.feedback_info_65, feedbackHistoryData.userName)
        // The yes / no / yes-if answer options are shown in bold
        txtPage2Desc1.text = getBoldSpannableList(this@FeedbackReplyActivity, getString(com.android.echelon.R.string.feedback_info_66, feedbackHistoryData.userName, feedbackHistoryData.userName), arrayListOf(getString(com.android.echelon.R.string.yes___), getString(com.android.echelon.R.string.no__), getString(com.android.echelon.R.string.yes_if)), false)
        txtPage2Desc2.text = getString(com.android.echelon.R.string.feedback_info_67, feedbackHistoryData.userName, heShe)
    }

    // Only page 4 is filled for IP level 1. Other pages keep the text set in the layout.
    private fun setIPLevel1Data() {

        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_53, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
    }

    private fun setIPLevel2Data() {
        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_94, feedbackHistoryData.userName, heShe)
        // Unlike the other levels, this page 4 line takes no user name.
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_95)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        // Only IP level 2 fills page 6, and only it reads senderQuestion2.
        txtPage6Desc1.text = getString(com.android.echelon.R.string.feedback_info_97, feedbackHistoryData.userName, heShe)
        txtPage6Desc2.text = feedbackHistoryData.senderQuestion2
    }

    private fun setLILevel3Data() {

        // The comma is added here, not inside the greeting string.
        txtPage1Desc1.text = getString(com.android.echelon.R.string.hi, loginUserName) + ","
        txtPage1Desc2.text = getString(com.android.echelon.R.string.feedback_info_112, feedbackHistoryData.userName, heShe)
        // Unlike AC level 1, txtPage1Desc1 stays visible here because it holds the greeting.
        txtPage1Desc5.visible()
        txtPage1Desc5.text = getString(com.android.echelon.R.string.feedback_info_113)
        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_110, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_111)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
    }
}

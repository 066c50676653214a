package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import kotlinx.android.synthetic.main.activity_feedback_reply.*

class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {
    private var isBackClick: Boolean = false
    private var isRatingVisible: Boolean = false
    private lateinit var feedbackHistoryData: FeedbackHistoryData
    // These lateinit fields are assigned only in setData, so reading any of them before setData
    // runs throws UninitializedPropertyAccessException.
    private lateinit var heShe: String
    private lateinit var hisHer: String
    private lateinit var himHer: String

    // Fills the pronoun fields first, then picks the per-lesson setter. Any prefix that isMale
    // rejects falls to the female forms.
    private fun setData() {
        if (isMale(feedbackHistoryData.user_prefix)) {
            heShe = getString(R.string.he)
            hisHer = getString(R.string.his)
            himHer = getString(R.string.him)
        } else {
            heShe = getString(R.string.she)
            hisHer = getString(R.string.her)
            // Female pronouns use "her" for both the possessive and the object form, so hisHer and
            // himHer hold the same string.
            himHer = getString(R.string.her)
        }
        when {
            // The match is exact and case-sensitive. A lesson code matching no branch falls
            // through without setting any page content.
            feedbackHistoryData.lessonCode.equals("B1.DC") -> setDCLevel1Data()
            feedbackHistoryData.lessonCode.equals("B1.PB") -> setPBLevel1Data()
            feedbackHistoryData.lessonCode.equals("B1.LI") -> setLILevel1Data()
            feedbackHistoryData.lessonCode.equals("B1.CO") -> setCOLevel1Data()
            feedbackHistoryData.lessonCode.equals("B1.AC") -> setACLevel1Data()
            feedbackHistoryData.lessonCode.equals("B1.IP") -> setIPLevel1Data()
            feedbackHistoryData.lessonCode.equals("B2.AC") -> setACLevel2Data()
            feedbackHistoryData.lessonCode.equals("B2.DC") -> setDCLevel2Data()
            feedbackHistoryData.lessonCode.equals("B2.PB") -> setPBLevel2Data()
            feedbackHistoryData.lessonCode.equals("B2.CO") -> setCOLevel2Data()
            feedbackHistoryData.lessonCode.equals("B2.LI") -> setLILevel2Data()
            feedbackHistoryData.lessonCode.equals("B2.IP") -> setIPLevel2Data()
            feedbackHistoryData.lessonCode.equals("B3.DC") -> setDCLevel3Data()
            feedbackHistoryData.lessonCode.equals("B3.LI") -> setLILevel3Data()
            feedbackHistoryData.lessonCode.equals("B3.IP") -> setIPLevel3Data()
            feedbackHistoryData.lessonCode.equals("B3.CO") -> setCOLevel3Data()
            feedbackHistoryData.lessonCode.equals("B4.PB") -> setPBLevel4Data()
            feedbackHistoryData.lessonCode.equals("B4.CO") -> setCOLevel4Data()
            feedbackHistoryData.lessonCode.equals("B4.LI") -> setLILevel4Data()
            feedbackHistoryData.lessonCode.equals("B3.AC") -> setACLevel3Data()
            feedbackHistoryData.lessonCode.equals("B4.DC") -> setDCLevel4Data()
        }
    }

    private fun setYesNoSelected() {
        val boyDescRed = ContextCompat.getColor(this, R.color.colorRuby)
        val boyDescGreen = ContextCompat.getColor(this, R.color.green_1)
        val boyDescWhite = ContextCompat.getColor(this, R.color.white)
        // Yes wins if both cards are selected. The page-4 cards only mirror cvYes/cvNo and never
        // use their own selected state.
        if (cvYes.isSelected) {
            cvYes.setCardBackgroundColor(boyDescGreen)
            cvNo.setCardBackgroundColor(boyDescWhite)
            cvYes4.setCardBackgroundColor(boyDescGreen)
            cvNo4.setCardBackgroundColor(boyDescWhite)
        } else if (cvNo.isSelected) {
            cvYes.setCardBackgroundColor(boyDescWhite)
            cvNo.setCardBackgroundColor(boyDescRed)
            cvYes4.setCardBackgroundColor(boyDescWhite)
            cvNo4.setCardBackgroundColor(boyDescRed)
        } else {
            cvYes.setCardBackgroundColor(boyDescWhite)
            cvNo.setCardBackgroundColor(boyDescWhite)
            cvYes4.setCardBackgroundColor(boyDescWhite)
            cvNo4.setCardBackgroundColor(boyDescWhite)
        }
    }

    private fun setAllLayoutGone() {
        gone(lnrPage1)
        gone(lnrPage2)
        gone(txtPage2)
        gone(lnrPage3)
        gone(lnrPage4)
        gone(lnrPage5)
        gone(lnrPage6)
        gone(lnrPage7)
        gone(lnrYesNo)
        gone(lnrNext)
        gone(relConfirm)
        // Coming back keeps Yes selected and Confirm enabled. Otherwise Confirm is disabled and
        // the choice is cleared unless the rating is showing.
        if (isBackClick) {
            setConfirmButton(true)
            cvYes.isSelected = true
            cvNo.isSelected = false
        } else {
            setConfirmButton(false)
            if (!isRatingVisible) {
                cvYes.isSelected = false
                cvNo.isSelected = false
            }
        }
        // Changing isSelected does not repaint the cards, so the colours must be refreshed after
        // the state is set.
        setYesNoSelected()
    }

    private fun setConfirmButton(isEnabled: Boolean) {
        toggleButtonEnabledBackground(relConfirm, isEnabled)
    }

    /*****************************************Apis****************************************/
    private fun attachObserver() {
        // The status and message must be non-null, or the !! throws inside the observer.
        homeViewModel.replyFeedbackRsLiveData.observe(this, Observer<CompleteLessonRS> { responseRS ->
            if (UiHelper.checkStatus(responseRS.status!!, responseRS.message!!)) {
                // A sent reply extends the user's feedback streak
                if (App.userXPData != null) App.userXPData?.apply {
                    // Each successful reply adds one to the streak, and a null streak counts as 0.
                    feedback_streak_value = (App.userXPData?.feedback_streak_value ?: 0) + 1
                }
                // A successful response must carry eventList, or the !! throws before the dialog
                // opens.
                showFeedbackSentDialog(responseRS.completeLessonData?.eventList!!)
            }
        })
    }

    /*****************************************Clicks****************************************/
    private fun setOnClickListener() {
        // Every listed view sends its clicks to this activity's onClick.
        imgTopBack.setOnClickListener(this)
        lnrNext.setOnClickListener(this)
        cvYes.setOnClickListener(this)
        cvNo.setOnClickListener(this)
        cvYes4.setOnClickListener(this)
        cvNo4.setOnClickListener(this)
        relConfirm.setOnClickListener(this)
        lnrPage5Option1.setOnClickListener(this)
        lnrPage5Option2.setOnClickListener(this)
        lnrPage5Option3.setOnClickListener(this)
        txtValue1.setOnClickListener(this)
        txtValue2.setOnClickListener(this)
        txtValue3.setOnClickListener(this)
    }
}

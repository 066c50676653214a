package com.android.echelon.presentation.my_journey.feedback_request

import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.android.echelon.presentation.utility.visible

class FeedbackReplyActivity() : BaseActivity(), View.OnClickListener {
    /**
     * Must be assigned before setDCLevel1Data runs or Confirm is tapped, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData : FeedbackHistoryData

    //Pages
    private var visiblePage = 1
    private var isBackClick = false

    //Click
    private var mLastClickTime: Long = 0

    //he/she
    private var heShe: String? = null

    //Helper
    private var loginUserName: String? = null

    /**
     * Single choice with deselect. Tapping the selected value clears it. Tapping another value
     * clears all three, then selects it, so at most one is ever selected.
     */
    private fun selectUnselectBehaviour(textView: AppCompatTextView) {
        if (textView.isSelected)
            textView.isSelected = false
        else {
            findViewById<AppCompatTextView>(R.id.txtValue1).isSelected = false
            findViewById<AppCompatTextView>(R.id.txtValue2).isSelected = false
            findViewById<AppCompatTextView>(R.id.txtValue3).isSelected = false
            textView.isSelected = true
        }

        // Confirm is enabled exactly when one value is selected.
        if (!findViewById<AppCompatTextView>(R.id.txtValue1).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue2).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue3).isSelected)
            setConfirmButton(false)
        else
            setConfirmButton(true)

        // All three backgrounds are redrawn because a previously selected value may have just been
        // cleared.
        setBehaviourBackground(findViewById(R.id.txtValue1))
        setBehaviourBackground(findViewById(R.id.txtValue2))
        setBehaviourBackground(findViewById(R.id.txtValue3))
    }

    private fun setBehaviourBackground(textView: AppCompatTextView) {
        if (textView.isSelected)
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_blue_border_rect)
        else
            textView.setBackgroundResource(R.color.white)
    }

    override fun onClick(view: View?) {
        // Taps arriving too soon after the last accepted one are dropped. The timestamp is updated
        // only for accepted taps and comes from the monotonic elapsedRealtime clock, so changing
        // the wall clock has no effect.
        if (isButtonRapidClick(mLastClickTime))
            return

        mLastClickTime = SystemClock.elapsedRealtime()

        when (view?.id) {
            com.echelon6.R.id.imgTopBack -> {
                // Back on page 1 closes the screen; on any later page it steps back one page.
                if (visiblePage == 1)
                    finish()
                else {
                    // isBackClick is true only while this setPageVisibility call runs, so that
                    // call can tell a back step from a forward one.
                    isBackClick = true
                    visiblePage -= 1
                    setPageVisibility()
                    isBackClick = false
                }
            }
            com.echelon6.R.id.lnrPage5Option1 -> {
                selectUnselectPage3Option(findViewById(R.id.imgPage5Selector1))
            }
            com.echelon6.R.id.lnrPage5Option2 -> {
                selectUnselectPage3Option(findViewById(R.id.imgPage5Selector2))
            }
            com.echelon6.R.id.lnrPage5Option3 -> {
                selectUnselectPage3Option(findViewById(R.id.imgPage5Selector3))
            }
            com.echelon6.R.id.txtValue1 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue1))
            }
            com.echelon6.R.id.txtValue2 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue2))
            }
            com.echelon6.R.id.txtValue3 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue3))
            }
            com.echelon6.R.id.lnrNext -> {
                visiblePage += 1
                setPageVisibility()
            }
            com.echelon6.R.id.cvYes -> {
                // Re-tapping the answer already chosen does nothing. Yes and No exclude each
                // other, and either one enables Confirm.
                if (!findViewById<CardView>(R.id.cvYes).isSelected) {
                    findViewById<CardView>(R.id.cvYes).isSelected = true
                    findViewById<CardView>(R.id.cvNo).isSelected = false
                    setYesNoSelected()
                    setConfirmButton(true)
                }
            }
            com.echelon6.R.id.cvNo -> {
                if (!findViewById<CardView>(R.id.cvNo).isSelected) {
                    findViewById<CardView>(R.id.cvYes).isSelected = false
                    findViewById<CardView>(R.id.cvNo).isSelected = true
                    setYesNoSelected()
                    setConfirmButton(true)
                }
            }
            com.echelon6.R.id.cvYes4 -> {
                if (!findViewById<CardView>(R.id.cvYes).isSelected) {
                    findViewById<CardView>(R.id.cvYes).isSelected = true
                    findViewById<CardView>(R.id.cvNo).isSelected = false
                    setYesNoSelected()
                    setConfirmButton(true)
                }
            }
            com.echelon6.R.id.cvNo4 -> {
                if (!findViewById<CardView>(R.id.cvNo).isSelected) {
                    findViewById<CardView>(R.id.cvYes).isSelected = false
                    findViewById<CardView>(R.id.cvNo).isSelected = true
                    setYesNoSelected()
                    setConfirmButton(true)
                }
            }
            com.echelon6.R.id.relConfirm -> {
                // Confirm on a lesson's last page submits. The answer is "N" only when a yes/no
                // row is visible and No is selected, and "Y" otherwise. Before the last page it
                // advances if Yes is selected, and otherwise submits "N" early.
                if (checkNextPageAvailable()) {
                    if (findViewById<LinearLayout>(R.id.lnrYesNo).visibility == View.VISIBLE || findViewById<LinearLayout>(R.id.lnrYesNo4).visibility == View.VISIBLE) {
                        if (findViewById<CardView>(R.id.cvNo).isSelected) {
                            callReplyFeedback("N")
                            return
                        }
                    }
                    callReplyFeedback("Y")
                }
                else if (findViewById<CardView>(R.id.cvYes).isSelected || (feedbackHistoryData.lessonCode.equals("B4.LI") && visiblePage == 3)) {
                    visiblePage += 1
                    setPageVisibility()
                }
                else
                    callReplyFeedback("N")
            }
        }
    }

    /**
     * Same single choice with deselect for the three page 5 selectors. Confirm is enabled only
     * while one is selected, and no background is changed here.
     */
    private fun selectUnselectPage3Option(imageview: AppCompatImageView) {
        if (imageview.isSelected)
            imageview.isSelected = false
        else {
            findViewById<AppCompatImageView>(R.id.imgPage5Selector1).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage5Selector2).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage5Selector3).isSelected = false
            imageview.isSelected = true
        }

        if (!findViewById<AppCompatImageView>(R.id.imgPage5Selector1).isSelected && !findViewById<AppCompatImageView>(R.id.imgPage5Selector2).isSelected && !findViewById<AppCompatImageView>(R.id.imgPage5Selector3).isSelected)
            setConfirmButton(false)
        else
            setConfirmButton(true)
    }

    /**
     * True only when visiblePage is the last page for the lesson code. For example, B1.CO ends at
     * page 5 and B2.AC at page 2. Any code not listed gives false, so Confirm then either advances
     * or sends "N".
     */
    private fun checkNextPageAvailable(): Boolean {
        return if (feedbackHistoryData.lessonCode.toString() == "B1.DC" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B1.PB" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B1.LI" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B1.CO" && visiblePage == 5)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B1.AC" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B1.IP" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B2.AC" && visiblePage == 2)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B2.DC" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B2.PB" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B2.CO" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B2.LI" && visiblePage == 5)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B2.IP" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B3.DC" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B3.LI" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B3.IP" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B3.CO" && visiblePage == 5)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B4.PB" && visiblePage == 3)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B4.CO" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B4.LI" && visiblePage == 4)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B3.AC" && visiblePage == 2)
            true
        else if (feedbackHistoryData.lessonCode.toString() == "B4.DC" && visiblePage == 4)
            true
        else false
    }

    private fun setDCLevel1Data() {
        getCustomLeftToRightGradient(ContextCompat.getColor(this, R.color.gray3), ContextCompat.getColor(this, R.color.white), 10F, findViewById<AppCompatTextView>(R.id.txtCoreValue))
        setRatingChangeListener()
        findViewById<CardView>(R.id.cvCoreValue).visible()
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = "${getString(R.string.hi, loginUserName)},"
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(R.string.feedback_info_2, feedbackHistoryData.userName, heShe)
        findViewById<AppCompatTextView>(R.id.txtCoreValue).text = "${getString(R.string.core_value_)} ${feedbackHistoryData.senderQuestion}"
        findViewById<AppCompatTextView>(R.id.txtAction).text = feedbackHistoryData.senderQuestion2
        findViewById<AppCompatTextView>(R.id.txtPage3Desc1).text = getString(R.string.feedback_info_5)
        // The same text is passed as the format argument and as the bold list, so exactly the
        // inserted value name is emphasised.
        var valueName = feedbackHistoryData.senderQuestion.toString()
        findViewById<AppCompatTextView>(R.id.txtPage3Desc2).text = getBoldSpannableList(this, getString(R.string.feedback_info_6, feedbackHistoryData.userName, valueName), arrayListOf(valueName), false)
        findViewById<AppCompatTextView>(R.id.txtPage3Desc3).text = getString(R.string.feedback_info_7)
    }
}

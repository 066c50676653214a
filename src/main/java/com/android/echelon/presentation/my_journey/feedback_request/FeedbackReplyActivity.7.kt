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
 * Shows one step of a feedback reply flow. The step is chosen by visiblePage, and the set of steps
 * depends on which of the three level methods is called.
 */
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {


    /**
     * Counts from 1. Values with no matching branch leave the screen unchanged, because none of
     * the when blocks has an else.
     */
    private var visiblePage = 1
    /**
     * Must be assigned, like feedbackHistoryData, before any page method runs. Reading either
     * lateinit too early throws UninitializedPropertyAccessException.
     */
    private lateinit var heShe: String
    private lateinit var feedbackHistoryData: FeedbackHistoryData

    /**
     * These methods only show views (apart from one gone() call). Views shown for an earlier page
     * stay visible unless something else hides them.
     */
    private fun setDCLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {
                val txtCongratsDescPage4 = findViewById<AppCompatTextView>(R.id.txtPage4Desc1)
                txtCongratsDescPage4.text = getString(
                    R.string.feedback_info_102,
                    feedbackHistoryData.userName,
                    heShe
                )
                val lnrPage4 = findViewById<LinearLayout>(R.id.lnrPage4)
                lnrPage4.visible()
                val lnrNext = findViewById<LinearLayout>(R.id.lnrNext)
                lnrNext.visible()
                // Hides the page 4 yes/no row, so only the Next row offers input on this step.
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo4)
                lnrYesNo.gone()

            }
            2 -> {
                // Unlike the other levels, this branch sets no text on txtPage2, so it keeps
                // whatever text it already holds.
                val txtInfoPage2 = findViewById<AppCompatTextView>(R.id.txtPage2)
                txtInfoPage2.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo)
                lnrYesNo.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)


            }
            3 -> {
                val txtCongratsDescPage4 = findViewById<AppCompatTextView>(R.id.txtPage4Desc1)
                // The same pronoun is passed twice, so the format string can use it in two places
                // after the user name.
                txtCongratsDescPage4.text = getString(
                    R.string.feedback_info_105,
                    feedbackHistoryData.userName,
                    heShe,
                    heShe
                )
                val lnrPage4 = findViewById<LinearLayout>(R.id.lnrPage4)
                lnrPage4.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                // Step 3 uses the page 4 yes/no row (lnrYesNo4), not lnrYesNo.
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo4)
                lnrYesNo.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
            }
        }
    }

    private fun setIPLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {
                val lnrPage4 = findViewById<LinearLayout>(R.id.lnrPage4)
                lnrPage4.visible()
                val lnrNext = findViewById<LinearLayout>(R.id.lnrNext)
                lnrNext.visible()
            }
            2 -> {
                val txtInfoPage2 = findViewById<AppCompatTextView>(R.id.txtPage2)
                txtInfoPage2.visible()
                txtInfoPage2.text = resources.getString(R.string.feedback_info_14)
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo)
                lnrYesNo.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
            }
            3 -> {
                val lnrPage6 = findViewById<LinearLayout>(R.id.lnrPage6)
                lnrPage6.visible()

                val lnrNext = findViewById<LinearLayout>(R.id.lnrNext)
                lnrNext.visible()
            }
            4 -> {
                val txtInfoPage2 = findViewById<AppCompatTextView>(R.id.txtPage2)
                txtInfoPage2.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo)
                lnrYesNo.visible()
                // A null question is turned into the text "null" by toString(), and that text is
                // then shown.
                val question2 = feedbackHistoryData.senderQuestion2.toString()
                // Marks the question text inside the formatted sentence for bold styling.
                txtInfoPage2.text = getBoldSpannableList(
                    this,
                    resources.getString(R.string.feedback_info_96, question2),
                    arrayListOf(question2), false
                )
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
            }
        }
    }

    private fun setLILevel4PageVisibility() {
        when (visiblePage) {
            1 -> {
                val lnrPage4 = findViewById<LinearLayout>(R.id.lnrPage4)
                lnrPage4.visible()
                val lnrNext = findViewById<LinearLayout>(R.id.lnrNext)
                lnrNext.visible()
            }
            2 -> {
                val txtInfoPage2 = findViewById<AppCompatTextView>(R.id.txtPage2)
                txtInfoPage2.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo)
                lnrYesNo.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
                txtInfoPage2.text = getString(
                    R.string.feedback_info_170,
                    feedbackHistoryData.userName
                )


            }
            // Shows the confirm button but no yes/no row.
            3 -> {
                val lnrPage3 = findViewById<LinearLayout>(R.id.lnrPage3)
                lnrPage3.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
            }
            4 -> {
                val txtInfoPage2 = findViewById<AppCompatTextView>(R.id.txtPage2)
                txtInfoPage2.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo)
                lnrYesNo.visible()
                txtInfoPage2.text = getString(
                    R.string.feedback_info_171,
                    feedbackHistoryData.userName,
                )
                // On the last step, the confirm button reads "send feedback" instead of "confirm".
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.send_feedback)

            }
        }
    }


}

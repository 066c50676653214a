package com.android.echelon.presentation.my_journey.feedback_request

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.data.models.replyKLBFeedbackPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.showSuccessDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_feedback_reply.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * It must be assigned before any page setup or reply call. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData
    private var isRatingVisible = false
    /**
     * Pages count from 1. A value with no matching branch in the page functions changes nothing on
     * screen.
     */
    private var visiblePage = 1

    private var hisHer: String = ""
    private var heShe: String = ""

    /**
     * This only makes views visible and hides none. The rating bar is flagged visible only on page
     * 3.
     */
    private fun setDCLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                isRatingVisible = false
                lnrPage1.visible()
                lnrNext.visible()
            }

            2 -> {
                isRatingVisible = false
                txtPage2.visible()
                relConfirm.visible()
                lnrYesNo.visible()
                txtConfirm.text = getString(R.string.confirm)
                txtPage2.text =
                    getString(
                        R.string.feedback_info_3,
                        feedbackHistoryData.userName
                    )
            }

            3 -> {
                isRatingVisible = true
                txtPage2.visible()
                relConfirm.visible()
                lnrYesNo.visible()
                txtConfirm.text = getString(R.string.confirm)

                // The question is wrapped in quotes once and reused, so the bolding step finds
                // exactly the same text inside the formatted string.
                val x = "\"" + feedbackHistoryData.senderQuestion + "\""
                txtPage2.text =
                    getBoldSpannableList(
                        getString(
                            R.string.feedback_info_4,
                            feedbackHistoryData.userName,
                            x
                        ),
                        arrayListOf(x),
                        false
                    )
            }

            4 -> {
                isRatingVisible = false
                lnrPage3.visible()
                relConfirm.visible()
                txtConfirm.text = getString(R.string.send_feedback)
            }
        }
    }

    private fun setDCLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {
                isRatingVisible = false
                lnrPage4.visible()
                lnrNext.visible()
            }

            2 -> {
                isRatingVisible = false
                txtPage2.visible()
                relConfirm.visible()
                lnrYesNo.visible()
                txtConfirm.text = getString(R.string.confirm)
                txtPage2.text =
                    getString(
                        R.string.feedback_info_182,
                        feedbackHistoryData.userName,
                        heShe,
                        feedbackHistoryData.userName
                    )
            }

            3 -> {
                isRatingVisible = true
                txtPage2.visible()
                relConfirm.visible()
                lnrYesNo.visible()
                txtConfirm.text = getString(R.string.confirm)
                txtPage2.text =
                    getString(
                        R.string.feedback_info_183,
                        feedbackHistoryData.userName,hisHer,hisHer
                    )
            }

            4 -> {
                isRatingVisible = false
                lnrPage3.visible()
                relConfirm.visible()
                txtConfirm.text = getString(R.string.send_feedback)
            }
        }
    }

    /**
     * This does not touch isRatingVisible, so it keeps whatever value it had before.
     */
    private fun setACLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {
                lnrPage1.visible()
                relConfirm.visible()
                lnrYesNo.visible()
                txtConfirm.text = getString(R.string.next)
            }

            2 -> {
                lnrPage7.visible()
                relConfirm.visible()
                txtConfirm.text = getString(R.string.send_feedback)
            }
        }
    }

    private fun callReplyFeedback(isPositive: String) {
        // The rating is read from the bar at send time, so it reflects where the user left it. It
        // is sent for every lesson code, even ones that do not use it.
        val seekbarRating = findViewById<AppCompatSeekBar>(R.id.seekbarRating).progress

        var ispositive = isPositive

        // For these lesson codes a "Y" answer is decided by the rating bar instead. For example,
        // progress 4 sends "N" and progress 5 sends "Y". An "N" answer is never turned into "Y".
        if (isPositive == "Y" && (feedbackHistoryData.lessonCode == "B1.DC" || feedbackHistoryData.lessonCode == "B1.CO"
                    || feedbackHistoryData.lessonCode == "B4.PB" || feedbackHistoryData.lessonCode == "B4.DC")
        ) {
            ispositive = if (seekbarRating >= 5) {
                "Y"
            } else {
                "N"
            }
        } else if (isPositive == "Y" && feedbackHistoryData.lessonCode == "B1.LI") {
            // For B1.LI, "Y" is kept only when the third page-5 option is selected. Otherwise it
            // is sent as "N".
            ispositive = if (imgPage5Selector3.isSelected) {
                "Y"
            } else {
                "N"
            }
        } else if (feedbackHistoryData.lessonCode == "B3.AC") {
            if (isPositive.equals("Y")) {
                ispositive = isPositive
            } else {
                ispositive = isPositive
            }
        }

        Log.e("ispositive>>", ispositive)
        showProgress()
        // The request always sends an empty feedback text. The ids are sent as strings.
        homeViewModel.replyKlbFeedbackApi(
            replyKLBFeedbackPRQ(
                secret = PrefKeys.getAuthKey(),
                iSenderId = feedbackHistoryData.iSenderId.toString(),
                feedback = "",
                iLevelId = feedbackHistoryData.iFeedbacklevelId.toString(),
                rating = seekbarRating.toString(),
                isPositive = ispositive
            )
        )
    }

    private fun showFeedbackSentDialog(eventList: List<EventData>?) {
        showSuccessDialog(
            title = getString(R.string.thank_you, PrefKeys.getFullName()),
            message = getString(R.string.your_feedback_has_been_noted),
            btnLabel = getString(R.string.continue_str),
            iconRes = R.drawable.ic_tick_popup
        ) {
            val bundle = Bundle()
            // A null event list becomes an empty one, so the next screen always receives this
            // extra.
            bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList ?: emptyList()))
            startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle))
            // The screen finishes after starting the next one, so going back does not return here.
            finish()
        }
    }
}

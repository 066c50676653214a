package com.android.echelon.presentation.my_journey.feedback_request

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Screen for replying to a feedback request. Sets itself up from the feedback
 * passed in the intent, wires the rating slider, and chooses which page layout
 * to show for each lesson code.
 */
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    private lateinit var feedbackHistoryData: FeedbackHistoryData
    private var isBackClick = false
    private var isRatingVisible = false
    private var mLastClickTime: Long = 0
    private val homeViewModel by viewModel<HomeViewModel>()
    private var visiblePage: Int = 1
    private var loginUserName = PrefKeys.fullName
    var heShe: String = ""
    var hisHer: String = ""
    var himHer: String = ""


    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_reply)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // Extras that exist but lack this parcelable throw here. With no extras at all, the
            // property stays uninitialised, and the first read in setPageVisibility throws
            // UninitializedPropertyAccessException.
            feedbackHistoryData = intent.extras?.getParcelable("EXTRA_FEEDBACK_HISTORY_DATA")
                ?: throw NullPointerException()
        }
        attachObserver()
        setOnClickListener()
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.colorScreen),
            ContextCompat.getColor(this, R.color.gray12),
            0f,
            findViewById<LinearLayout>(R.id.lnrMain)
        )
        setData()
        // Must run after the intent data is read above, since it branches on
        // feedbackHistoryData.lessonCode.
        setPageVisibility()
    }

    private fun setRatingChangeListener() {
        // The safe call skips wiring when the current layout has no seekbarRating view.
        findViewById<AppCompatSeekBar>(R.id.seekbarRating)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The confirm button is enabled only when the user lifts a finger off the slider.
            // Progress changes made in code do not call this, and onProgressChanged ignores them.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setConfirmButton(true)
            }
        })
    }

    private fun setPageVisibility() {
        // Runs before the switch, so each lesson code's setter starts from the same state.
        setAllLayoutGone()
        // No else branch: an unrecognised or null lesson code runs only setAllLayoutGone, so no
        // page is chosen. Codes are matched exactly and case-sensitively.
        when (feedbackHistoryData.lessonCode) {
            "B1.DC" -> {
                setDCLevel1PageVisibility()
            }
            "B1.PB" -> {
                setPBLevel1PageVisibility()
            }
            "B1.LI" -> {
                setLILevel1PageVisibility()
            }
            "B1.CO" -> {
                setCoLevel1PageVisibility()
            }
            "B1.AC" -> {
                setACLevel1PageVisibility()
            }
            "B1.IP" -> {
                setIPLevel1PageVisibility()
            }
            "B2.AC" -> {
                setACLevel2PageVisibility()
            }
            "B2.DC" -> {
                setDCLevel2PageVisibility()
            }
            "B2.PB" -> {
                setPBLevel2PageVisibility()
            }
            "B2.CO" -> {
                setCOLevel2PageVisibility()
            }
            "B2.LI" -> {
                setLILevel2PageVisibility()
            }
            "B2.IP" -> {
                setIPLevel2PageVisibility()
            }
            "B3.DC" -> {
                setDCLevel3PageVisibility()
            }
            "B3.LI" -> {
                setLiLevel3PageVisibility()
            }
            "B3.IP" -> {
                setIpLevel3PageVisibility()
            }
            "B3.CO" -> {
                setCOLevel3PageVisibility()
            }
            "B4.PB" -> {
                setPBLevel4PageVisibility()
            }
            "B4.CO" -> {
                setCOLevel4PageVisibility()
            }
            "B4.LI" -> {
                setLILevel4PageVisibility()
            }
            "B3.AC" -> {
                setACLevel3PageVisibility()
            }
            "B4.DC" -> {
                setDCLevel4PageVisibility()
            }
        }
    }

}

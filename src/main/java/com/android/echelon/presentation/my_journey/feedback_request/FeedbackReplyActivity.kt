/*
 * Runs a multi-step reply to a received feedback request and picks its steps by the request's
 * lesson code. initView reads the FeedbackHistoryData from the intent. setData fills texts once
 * per lesson code, then setPageVisibility hides every section and shows the step held in
 * visiblePage. Clicks move visiblePage forward or back, or send the reply through HomeViewModel;
 * the observed response raises the feedback streak and opens a success dialog that leads to the
 * journey-complete screen. Yes/No state lives on cvYes and cvNo, and isBackClick and
 * isRatingVisible decide whether that state survives a page change.
 */
package com.android.echelon.presentation.my_journey.feedback_request

import android.os.Bundle
import android.os.SystemClock
import android.text.SpannedString
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.data.models.replyKLBFeedbackPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.convertDateFormat
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.showSuccessDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_feedback_reply.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for replying to a feedback request. Sets itself up from the feedback
 * passed in the intent, wires the rating slider, and chooses which page layout
 * to show for each lesson code.
 */
class FeedbackReplyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned only in initView, and only when the intent has extras. Every data and page function
     * reads lessonCode, userName and the senderQuestion fields from it, so it must be set before
     * setData runs. The lateinit access fails if it never was.
     */
    private lateinit var feedbackHistoryData: FeedbackHistoryData
    /**
     * True only while the back arrow's setPageVisibility call runs, and reset right after it.
     * setAllLayoutGone reads it to mark Yes as chosen and enable confirm on the page returned to.
     */
    private var isBackClick = false
    /**
     * Set per page only by the DC level 1, DC level 4, CO level 1 and PB level 4 page functions;
     * for other lessons it stays false. setAllLayoutGone reads it before the next page function
     * runs, so it reflects the page being left. When true, a forward move keeps the Yes/No choice
     * instead of clearing it.
     */
    private var isRatingVisible = false
    /**
     * Elapsed-realtime stamp of the last click that onClick accepted. isButtonRapidClick compares
     * against it, and clicks it flags are dropped without updating the stamp.
     */
    private var mLastClickTime: Long = 0
    /**
     * Koin-supplied view model that sends the reply and exposes replyFeedbackRsLiveData. It is
     * also handed to BaseActivity through getBaseViewModel.
     */
    private val homeViewModel by viewModel<HomeViewModel>()
    /**
     * One-based index of the step on screen. Next and a confirm that advances add one, and back
     * subtracts one; back on step 1 closes the screen. Each lesson's page function handles only
     * its own step numbers, and any other value leaves every section hidden.
     */
    private var visiblePage: Int = 1
    /**
     * Read from PrefKeys once, when the activity is constructed, and used in the greeting lines.
     * The success dialog reads PrefKeys.getFullName() separately when it is shown.
     */
    private var loginUserName = PrefKeys.fullName
    /**
     * The three pronoun fields stay empty until setData fills them from user_prefix. Every string
     * formatted with them is built after that point, in the data functions or later in the page
     * functions.
     */
    var heShe: String = ""
    var hisHer: String = ""
    var himHer: String = ""


    /**
     * Hands the Koin-injected HomeViewModel to BaseActivity, so the base class works on the same
     * instance this screen uses for the reply call.
     */
    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView, because both the synthetic view properties
        // and findViewById resolve against it.
        setContentView(R.layout.activity_feedback_reply)
        initView()
    }

    /**
     * Sets the screen up in a fixed order: read the data, observe the reply result, wire clicks,
     * paint the background, fill texts, then show step 1.
     */
    private fun initView() {
        // Without extras the lateinit field stays unassigned; with extras but no parcelable under
        // the key, the elvis branch throws a NullPointerException at once.
        if (intent.extras != null) {
            feedbackHistoryData = intent.extras?.getParcelable("EXTRA_FEEDBACK_HISTORY_DATA")
                ?: throw NullPointerException()
        }
        // The observer is registered before any click listener exists, so a reply sent from this
        // screen always has its result handled.
        attachObserver()
        setOnClickListener()
        // Paints a vertical gradient from colorScreen to gray12 behind lnrMain; the helper is
        // given 0 as its third argument.
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.colorScreen),
            ContextCompat.getColor(this, R.color.gray12),
            0f,
            findViewById<LinearLayout>(R.id.lnrMain)
        )
        // Must run before setPageVisibility. It sets heShe, hisHer and himHer, which the page
        // functions pass into their strings, and it registers the seek bar listener for the
        // lessons that rate.
        setData()
        // visiblePage is still 1 here, so this shows the first step of the lesson.
        setPageVisibility()
    }

    /**
     * Called only from the data functions of B1.DC, B1.CO, B4.DC, B4.PB and B4.LI. The safe call
     * skips registration if the layout has no seekbarRating view. The bar's value is not stored
     * here; callReplyFeedback reads the progress when it sends.
     */
    private fun setRatingChangeListener() {
        findViewById<AppCompatSeekBar>(R.id.seekbarRating)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Confirm is turned on once the user lifts a finger from the bar, whatever the value.
            // So on a rating step, confirm stays off until the bar has been dragged at least once.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setConfirmButton(true)
            }
        })
    }

    /**
     * Called on start, on Next, on back and when confirm advances. It first resets every shared
     * section, then lets the lesson's own function turn on the parts of the current step. A lesson
     * code not listed leaves all sections hidden.
     */
    private fun setPageVisibility() {
        // Must come first. The lesson functions only switch sections on, so without this reset the
        // previous step's sections would stay on screen together with the new ones.
        setAllLayoutGone()
        // No else branch: an unknown or null lessonCode matches nothing, and the screen stays
        // empty after the reset above.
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

    /**
     * Fills the texts that do not change between steps, once per screen. Texts that differ per
     * step, or that share a view with another step, are set in the page functions instead.
     */
    private fun setData() {
        // isMale decides the pronoun set. The male set is he, his and him; the other set is she,
        // her and her, so hisHer and himHer hold the same string.
        if (isMale(feedbackHistoryData.user_prefix)) {
            heShe = getString(R.string.he)
            hisHer = getString(R.string.his)
            himHer = getString(R.string.him)
        } else {
            heShe = getString(R.string.she)
            hisHer = getString(R.string.her)
            himHer = getString(R.string.her)
        }
        when {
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

    /**
     * Colors both Yes/No rows from the selection flags on cvYes and cvNo alone. cvYes4 and cvNo4
     * copy those colors, and their own flags are never read.
     */
    private fun setYesNoSelected() {
        val boyDescRed = ContextCompat.getColor(this, R.color.colorRuby)
        val boyDescGreen = ContextCompat.getColor(this, R.color.green_1)
        val boyDescWhite = ContextCompat.getColor(this, R.color.white)
        // Yes is checked first, so if both flags were ever set, green wins. With neither set, both
        // rows are painted white.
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

    /**
     * Resets every shared section before a step is drawn, and decides whether the Yes/No choice
     * carries over. lnrYesNo4, txtPage4Desc4, cvPage4, lnrDate and lnrTime are not reset here, so
     * page functions that show them also hide them on their other steps.
     */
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
        // Back navigation: a step behind the current one was left either by Next or by confirming
        // with Yes (confirming with No sends the reply instead). So the step returned to is
        // redrawn with Yes chosen and confirm on.
        if (isBackClick) {
            setConfirmButton(true)
            cvYes.isSelected = true
            cvNo.isSelected = false
        } else {
            // Forward moves start with confirm off, so each step needs a new Yes/No tap, rating
            // drag or option pick.
            setConfirmButton(false)
            // Example: in B1.DC, step 3 sets isRatingVisible to true. Confirming there calls this
            // with true still set, so the Yes chosen on step 3 is kept for step 4. The page
            // function then sets the flag back to false.
            if (!isRatingVisible) {
                cvYes.isSelected = false
                cvNo.isSelected = false
            }
        }
        // Repaints both Yes/No rows so their colors match the flags just set or kept.
        setYesNoSelected()
    }

    /**
     * Delegates to toggleButtonEnabledBackground with relConfirm. onClick itself never checks this
     * state, so whether a click on a switched-off confirm gets through depends on that helper.
     */
    private fun setConfirmButton(isEnabled: Boolean) {
        toggleButtonEnabledBackground(relConfirm, isEnabled)
    }

    /*****************************************Apis****************************************/
    private fun attachObserver() {
        // The force-unwraps assume the response always carries a status, a message and, on
        // success, an event list; a null in any of them throws inside the observer.
        // UiHelper.checkStatus decides whether the reply succeeded.
        homeViewModel.replyFeedbackRsLiveData.observe(this, Observer<CompleteLessonRS> { responseRS ->
            if (UiHelper.checkStatus(responseRS.status!!, responseRS.message!!)) {
                // A sent reply extends the user's feedback streak
                if (App.userXPData != null) App.userXPData?.apply {
                    // Inside apply the object is non-null, and the elvis treats a null streak as
                    // 0. Example: a streak of 3 becomes 4, and a missing streak becomes 1.
                    feedback_streak_value = (App.userXPData?.feedback_streak_value ?: 0) + 1
                }
                // The dialog is shown only after a successful status. The event list is passed on
                // to the journey-complete screen.
                showFeedbackSentDialog(responseRS.completeLessonData?.eventList!!)
            }
        })
    }

    /*****************************************Clicks****************************************/
    private fun setOnClickListener() {
        // All thirteen views route to the single onClick below, which tells them apart by view id.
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

    /**
     * Works like a radio group that can be cleared. Tapping an unselected value clears the other
     * two and selects it; tapping the selected one clears it, which leaves none chosen.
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

        // Confirm is on exactly when one value is chosen. Example: with txtValue1 chosen, a tap on
        // txtValue2 moves the choice and keeps confirm on; a second tap on txtValue2 clears it and
        // turns confirm off.
        if (!findViewById<AppCompatTextView>(R.id.txtValue1).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue2).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue3).isSelected)
            setConfirmButton(false)
        else
            setConfirmButton(true)

        // All three backgrounds are refreshed, because a tap can also clear a value other than the
        // one tapped.
        setBehaviourBackground(findViewById(R.id.txtValue1))
        setBehaviourBackground(findViewById(R.id.txtValue2))
        setBehaviourBackground(findViewById(R.id.txtValue3))
    }

    /**
     * A chosen value gets the rounded blue-border drawable and the others a plain white
     * background. The state is carried only by isSelected, which these two functions keep in step.
     */
    private fun setBehaviourBackground(textView: AppCompatTextView) {
        if (textView.isSelected)
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_blue_border_rect)
        else
            textView.setBackgroundResource(R.color.white)
    }

    /**
     * Dispatches every click on this screen. Most branches change selection flags or visiblePage
     * and then redraw through setYesNoSelected or setPageVisibility.
     */
    override fun onClick(view: View?) {
        // A click too close to the last accepted one is ignored. Because the stamp below is not
        // updated for ignored clicks, the spacing is measured from the last accepted click.
        if (isButtonRapidClick(mLastClickTime))
            return

        mLastClickTime = SystemClock.elapsedRealtime()

        when (view?.id) {
            com.echelon6.R.id.imgTopBack -> {
                // On step 1 back closes the screen without sending anything. Otherwise the
                // previous step is redrawn with isBackClick set, so setAllLayoutGone restores Yes
                // and confirm.
                if (visiblePage == 1)
                    finish()
                else {
                    isBackClick = true
                    visiblePage -= 1
                    setPageVisibility()
                    // Reset right after the redraw, so the next forward move goes back to clearing
                    // or keeping the choice by isRatingVisible.
                    isBackClick = false
                }
            }
            // The three option rows of lnrPage5 toggle their matching selector images. Only B1.LI
            // shows lnrPage5, on its step 3.
            com.echelon6.R.id.lnrPage5Option1 -> {
                selectUnselectPage3Option(findViewById(R.id.imgPage5Selector1))
            }
            com.echelon6.R.id.lnrPage5Option2 -> {
                selectUnselectPage3Option(findViewById(R.id.imgPage5Selector2))
            }
            com.echelon6.R.id.lnrPage5Option3 -> {
                selectUnselectPage3Option(findViewById(R.id.imgPage5Selector3))
            }
            // The three value labels are filled only by setACLevel3Data, and their selection turns
            // confirm on or off.
            com.echelon6.R.id.txtValue1 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue1))
            }
            com.echelon6.R.id.txtValue2 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue2))
            }
            com.echelon6.R.id.txtValue3 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue3))
            }
            // Next advances without any checks. It is shown only on steps that have no Yes/No row,
            // so no choice is needed there.
            com.echelon6.R.id.lnrNext -> {
                visiblePage += 1
                setPageVisibility()
            }
            // Tapping an already chosen Yes does nothing. Otherwise Yes is chosen, No is cleared,
            // both rows are repainted and confirm is turned on.
            com.echelon6.R.id.cvYes -> {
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
            // The second row writes its choice to cvYes and cvNo, not to its own cards. This way
            // setYesNoSelected colors both rows from one state, and relConfirm's check of cvNo
            // covers whichever row is on screen.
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
            // Confirm does one of three things. On the lesson's last step it sends the reply. On
            // an earlier step with Yes chosen it advances. Otherwise it sends "N" at once, ending
            // the flow early. Example: B2.CO step 2 with No chosen sends "N" and never shows step
            // 3.
            com.echelon6.R.id.relConfirm -> {
                if (checkNextPageAvailable()) {
                    // On the last step the answer is "N" only if a Yes/No row is showing and No is
                    // chosen. A last step without such a row, such as a rating step, always sends
                    // "Y", which callReplyFeedback may still change.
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
     * Same rule as selectUnselectBehaviour, applied to the three selector images of lnrPage5: one
     * chosen at most, with a second tap clearing it. The images change only their isSelected
     * state, and confirm follows whether any is chosen.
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
     * Returns true when visiblePage is the lesson's last step, which is the highest step each page
     * function handles. Example: B2.AC has two steps, so it returns true only on step 2. Adding a
     * step to a lesson means changing its entry here as well. A null code turns into the text
     * "null" and returns false.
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

    /**
     * Fills B1.DC texts: the greeting and intro for step 1, the core value card, and the rating
     * texts that step 4 shows in lnrPage3. It also registers the seek bar listener, because step
     * 4's confirm depends on it.
     */
    private fun setDCLevel1Data() {
        getCustomLeftToRightGradient(ContextCompat.getColor(this, R.color.gray3), ContextCompat.getColor(this, R.color.white), 10F, findViewById<AppCompatTextView>(R.id.txtCoreValue))
        setRatingChangeListener()
        findViewById<CardView>(R.id.cvCoreValue).visible()
        // Appends a comma to the formatted greeting, the same pattern the other data functions use
        // for txtPage1Desc1.
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = "${getString(R.string.hi, loginUserName)},"
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(R.string.feedback_info_2, feedbackHistoryData.userName, heShe)
        findViewById<AppCompatTextView>(R.id.txtCoreValue).text = "${getString(R.string.core_value_)} ${feedbackHistoryData.senderQuestion}"
        findViewById<AppCompatTextView>(R.id.txtAction).text = feedbackHistoryData.senderQuestion2
        findViewById<AppCompatTextView>(R.id.txtPage3Desc1).text = getString(R.string.feedback_info_5)
        // The value name is both formatted into the sentence and passed as the span to bold, so
        // only its occurrence in the text is emphasised. A null senderQuestion becomes the text
        // "null" in both places.
        var valueName = feedbackHistoryData.senderQuestion.toString()
        findViewById<AppCompatTextView>(R.id.txtPage3Desc2).text = getBoldSpannableList(this, getString(R.string.feedback_info_6, feedbackHistoryData.userName, valueName), arrayListOf(valueName), false)
        findViewById<AppCompatTextView>(R.id.txtPage3Desc3).text = getString(R.string.feedback_info_7)
    }

    /**
     * Fills B1.PB texts for step 1 (lnrPage1) and step 3 (lnrPage4). txtPage1Desc3 is switched on
     * here, and setAllLayoutGone never hides it, so it stays visible whenever lnrPage1 is shown.
     */
    private fun setPBLevel1Data() {
        visible(findViewById<AppCompatTextView>(R.id.txtPage1Desc3))
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_12,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage1Desc3).text = getString(
            R.string.feedback_info_13,
            feedbackHistoryData.getUserName(),
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
            R.string.feedback_info_15,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(
            R.string.feedback_info_16,
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
    }

    /**
     * Fills B2.LI's lnrPage4 texts for step 1. The greeting goes into txtPage4Desc4, which this
     * lesson turns on once and never hides.
     */
    private fun setLILevel2Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        visible(findViewById<AppCompatTextView>(R.id.txtPage4Desc4))
        findViewById<AppCompatTextView>(R.id.txtPage4Desc4).text = getString(R.string.hi, loginUserName) + ","

        findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
            R.string.feedback_info_83,
            feedbackHistoryData.getUserName(),
            himHer
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(
            R.string.feedback_info_84,
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
    }

    private fun setPBLevel2Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_72,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(
            R.string.feedback_info_73,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(
            R.string.feedback_info_16,
            feedbackHistoryData.getUserName()
        )
        findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion

    }

    private fun setCOLevel2Data() {
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_77,
            feedbackHistoryData.getUserName(),
            heShe
        )
    }

    /**
     * Fills B1.LI texts: the question card on step 1, the step 2 prompt and the three listening
     * options of step 3. callReplyFeedback later treats the third option as the positive answer.
     */
    private fun setLILevel1Data() {
        visible(findViewById<CardView>(R.id.cvPage1))
        findViewById<AppCompatTextView>(R.id.txtPage1Desc4).text = feedbackHistoryData.senderQuestion
        findViewById<AppCompatTextView>(R.id.txtPage1Desc1).text = getString(R.string.hi, loginUserName) + ","
        findViewById<AppCompatTextView>(R.id.txtPage1Desc2).text = getString(
            R.string.feedback_info_26,
            feedbackHistoryData.getUserName(),
            heShe
        )
        findViewById<AppCompatTextView>(R.id.txtPage2).text =
            getString(R.string.feedback_info_24, feedbackHistoryData.getUserName())
        // The whole lowercase listening string is bolded wherever it appears in the formatted
        // sentence. The step 3 option texts come from styled resources through getText, so their
        // spans are kept.
        findViewById<AppCompatTextView>(R.id.txtPage5Desc1).text =
            getBoldSpannableList(
                this,
                getString(R.string.feedback_info_25, feedbackHistoryData.getUserName()),
                arrayListOf(getString(R.string.listening).toLowerCase()),
                isSemibold = false
            )
        findViewById<AppCompatTextView>(R.id.txtPage5Option1).text =
            getBoldStyleText(this, getText(R.string.closed_and_judging) as SpannedString)
        findViewById<AppCompatTextView>(R.id.txtPage5Option3).text =
            getBoldStyleText(this, getText(R.string.open_and_catching) as SpannedString)
        // The second option bolds two separate phrases of one sentence, with the pronoun formatted
        // in.
        findViewById<AppCompatTextView>(R.id.txtPage5Option2).text = getBoldSpannableList(
            this,
            getString(R.string.not_paying_attention, heShe),
            arrayListOf(
                getString(R.string.wasnt),
                getString(R.string.paying_attention)
            ), isSemibold = false
        )

    }

    /**
     * Fills B1.CO's rating texts for step 5 and registers the seek bar listener. txtPage3Desc1 is
     * hidden for the whole screen, since nothing later shows it again. The lnrPage4 texts differ
     * between steps 1 and 2, so its page function sets them.
     */
    private fun setCOLevel1Data() {
        setRatingChangeListener()
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.gray3),
            ContextCompat.getColor(this, R.color.white),
            10f,
            findViewById<AppCompatTextView>(R.id.txtPage4Desc2)
        )
        gone(findViewById<AppCompatTextView>(R.id.txtPage3Desc1))
        findViewById<AppCompatTextView>(R.id.txtPage3Desc2).text =
            getString(R.string.feedback_info_34, feedbackHistoryData.getUserName())
        findViewById<AppCompatTextView>(R.id.txtPage3Desc3).text = getString(R.string.feedback_info_35)
    }

    /**
     * Fills B1.AC texts. Step 1 hides the greeting line and uses txtPage1Desc5 instead. The
     * lnrPage4 texts are for step 2, and txtPage2 is the prompt for step 3.
     */
    private fun setACLevel1Data() {

        txtPage1Desc5.visible()
        txtPage1Desc1.gone()
        txtPage1Desc2.text = getString(com.android.echelon.R.string.feedback_info_45, feedbackHistoryData.userName, heShe)
        txtPage1Desc5.text = getString(com.android.echelon.R.string.feedback_info_46, feedbackHistoryData.userName)
        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_47, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
        txtPage2.text = getString(com.android.echelon.R.string.feedback_info_48, feedbackHistoryData.userName)
    }

    /**
     * Fills B2.AC texts: lnrPage4 for step 1 and the txtPage2 prompt for step 2, its last step.
     */
    private fun setACLevel2Data() {

        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_58, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
        txtPage2.text = getString(com.android.echelon.R.string.feedback_info_59, feedbackHistoryData.userName)
    }

    /**
     * Fills B2.DC texts: lnrPage4 for step 1, the txtPage2 prompt for step 2, and the two
     * txtPage2Desc lines. Step 3 then shows lnrPage2.
     */
    private fun setDCLevel2Data() {

        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_64, feedbackHistoryData.userName, hisHer)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
        txtPage2.text = getString(com.android.echelon.R.string.feedback_info_65, feedbackHistoryData.userName)
        // The yes / no / yes-if answer options are shown in bold
        txtPage2Desc1.text = getBoldSpannableList(this@FeedbackReplyActivity, getString(com.android.echelon.R.string.feedback_info_66, feedbackHistoryData.userName, feedbackHistoryData.userName), arrayListOf(getString(com.android.echelon.R.string.yes___), getString(com.android.echelon.R.string.no__), getString(com.android.echelon.R.string.yes_if)), false)
        txtPage2Desc2.text = getString(com.android.echelon.R.string.feedback_info_67, feedbackHistoryData.userName, heShe)
    }

    /**
     * Fills B1.IP's lnrPage4 texts for step 1. The txtPage2 prompts for steps 2 and 3 are set by
     * its page function, since they differ.
     */
    private fun setIPLevel1Data() {

        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_53, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_16, feedbackHistoryData.userName)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
    }

    /**
     * Fills B2.IP's lnrPage4 texts for step 1 and the lnrPage6 texts for step 3, which show the
     * sender's second question.
     */
    private fun setIPLevel2Data() {
        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_94, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_95)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        txtPage6Desc1.text = getString(com.android.echelon.R.string.feedback_info_97, feedbackHistoryData.userName, heShe)
        txtPage6Desc2.text = feedbackHistoryData.senderQuestion2
    }

    /**
     * Fills B3.LI texts: the greeting and intro in lnrPage1 for step 1, with txtPage1Desc5
     * switched on, and the lnrPage4 texts for step 3.
     */
    private fun setLILevel3Data() {

        txtPage1Desc1.text = getString(com.android.echelon.R.string.hi, loginUserName) + ","
        txtPage1Desc2.text = getString(com.android.echelon.R.string.feedback_info_112, feedbackHistoryData.userName, heShe)
        txtPage1Desc5.visible()
        txtPage1Desc5.text = getString(com.android.echelon.R.string.feedback_info_113)
        getCustomLeftToRightGradient(ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.gray3), ContextCompat.getColor(this@FeedbackReplyActivity, com.android.echelon.R.color.white), 10f, txtPage4Desc2)
        txtPage4Desc1.text = getString(com.android.echelon.R.string.feedback_info_110, feedbackHistoryData.userName, heShe)
        txtPage4Desc2.text = getString(com.android.echelon.R.string.feedback_info_111)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion
    }

    // Helpers that fill the layout for each feedback level with the user's name,
    // pronouns and question.
    private fun setDCLevel4Data() {
        // Fills B4.DC texts for step 1 in lnrPage4 and the rating texts that step 4 shows in
        // lnrPage3. It registers the seek bar listener because that last step is rated.
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtPage4Desc1: AppCompatTextView = findViewById(R.id.txtPage4Desc1)
        txtPage4Desc1.text = getString(
            R.string.feedback_info_180,
            feedbackHistoryData.userName,
            heShe,
            heShe
        )
        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_16, feedbackHistoryData.userName)
        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        // From here on, the texts belong to the rating step. Confirm there stays off until the bar
        // is dragged.
        setRatingChangeListener()
        val txtPage3Desc1: AppCompatTextView = findViewById(R.id.txtPage3Desc1)
        txtPage3Desc1.text = getString(R.string.feedback_info_5)
        val txtPage3Desc2: AppCompatTextView = findViewById(R.id.txtPage3Desc2)
        txtPage3Desc2.text =
            getString(R.string.feedback_info_181, feedbackHistoryData.userName, hisHer)
        val txtPage3Desc3: AppCompatTextView = findViewById(R.id.txtPage3Desc3)
        txtPage3Desc3.text = getString(R.string.feedback_info_148)
    }


    /**
     * Fills B3.AC texts. The three value labels are literal strings, and the step 1 intro hides
     * the greeting and uses txtPage1Desc5. txtPage7Desc1 is the text for step 2, where the values
     * are picked.
     */
    private fun setACLevel3Data() {
        val txtValue1: AppCompatTextView = findViewById(R.id.txtValue1)
        txtValue1.text = "Value1"
        val txtValue2: AppCompatTextView = findViewById(R.id.txtValue2)
        txtValue2.text = "Value2"
        val txtValue3: AppCompatTextView = findViewById(R.id.txtValue3)
        txtValue3.text = "Value3"
        val txtPage1Desc1: AppCompatTextView = findViewById(R.id.txtPage1Desc1)
        txtPage1Desc1.gone()
        val txtPage1Desc2: AppCompatTextView = findViewById(R.id.txtPage1Desc2)
        txtPage1Desc2.text = getString(
            R.string.feedback_info_173,
            feedbackHistoryData.userName,
            heShe,
            "Jordan",
        )
        val txtPage1Desc5: AppCompatTextView = findViewById(R.id.txtPage1Desc5)
        txtPage1Desc5.visible()
        // Looks up the same txtPage1Desc5 view again and sets its text, after it was made visible
        // above.
        val txtPage1Desc5b: AppCompatTextView = findViewById(R.id.txtPage1Desc5)
        txtPage1Desc5b.text =
            getString(
                R.string.feedback_info_174,
                feedbackHistoryData.userName, "Jordan"
            )
        val txtPage7Desc1: AppCompatTextView = findViewById(R.id.txtPage7Desc1)
        txtPage7Desc1.text =
            getString(R.string.feedback_info_175, feedbackHistoryData.userName)

    }

    /**
     * Only paints the gradient. B3.IP's lnrPage4 texts are set per step in
     * setIpLevel3PageVisibility, because steps 1 and 3 reuse those views with different content.
     */
    private fun setIPLevel3Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
    }

    /**
     * Only paints the gradient. B3.CO's lnrPage4 texts are set in setCOLevel3PageVisibility,
     * because steps 1 and 5 fill the same views differently.
     */
    private fun setCOLevel3Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
    }

    /**
     * Fills B4.CO's date, time and AM/PM views from senderQuestion3, which are shown on step 4.
     * Each view converts the same value from the dd-MM-yyyy, hh:mm a pattern into a different
     * output pattern.
     */
    private fun setCOLevel4Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtDate: AppCompatTextView = findViewById(R.id.txtDate)
        // Example: a value whose time part is 04:30 PM gives 04:30 for the time view and PM for
        // the AM/PM view. A null senderQuestion3 skips the conversion and leaves the text empty.
        txtDate.text = feedbackHistoryData.senderQuestion3?.convertDateFormat(
            "dd-MM-yyyy, hh:mm a",
            "dd-MM-yyyy"
        )

        val txtTime: AppCompatTextView = findViewById(R.id.txtTime)
        txtTime.text = feedbackHistoryData.senderQuestion3?.convertDateFormat(
            "dd-MM-yyyy, hh:mm a",
            "hh:mm"
        )

        val txtAmPm: AppCompatTextView = findViewById(R.id.txtAmPm)
        txtAmPm.text = feedbackHistoryData.senderQuestion3?.convertDateFormat(
            "dd-MM-yyyy, hh:mm a",
            "a"
        )

    }

    /**
     * Fills B3.DC's fixed lnrPage4 lines. txtPage4Desc1 differs between steps 1 and 3, so the page
     * function sets it. txtPage2 holds the prompt for step 2.
     */
    private fun setDCLevel3Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_103, feedbackHistoryData.userName)

        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        val txtPage2: AppCompatTextView = findViewById(R.id.txtPage2)
        txtPage2.text = getString(R.string.feedback_info_104)
    }

    /**
     * Fills B4.PB's lnrPage4 texts for step 1 and the txtPage2 prompt for step 2, which is shown
     * without any further text change.
     */
    private fun setPBLevel4Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )

        val txtPage4Desc1: AppCompatTextView = findViewById(R.id.txtPage4Desc1)
        txtPage4Desc1.text =
            getString(R.string.feedback_info_145, feedbackHistoryData.userName, heShe)

        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_146)

        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion


        val txtPage2: AppCompatTextView = findViewById(R.id.txtPage2)
        txtPage2.text = getString(R.string.feedback_info_144)

        // Rating texts for step 3, the last step. The header uses the last-question string, and
        // the middle line keeps bold spans from a styled resource.
        setRatingChangeListener()
        val txtPage3Desc1: AppCompatTextView = findViewById(R.id.txtPage3Desc1)
        txtPage3Desc1.text = getString(R.string.last_question)
        val txtPage3Desc2: AppCompatTextView = findViewById(R.id.txtPage3Desc2)
        txtPage3Desc2.text = getBoldStyleText(
            this@FeedbackReplyActivity,
            getText(R.string.feedback_info_147) as SpannedString
        )
        val txtPage3Desc3: AppCompatTextView = findViewById(R.id.txtPage3Desc3)
        txtPage3Desc3.text = getString(R.string.feedback_info_148)
    }


    /**
     * Fills B4.LI texts: lnrPage4 for step 1, and the rating section for step 3 with its header
     * hidden. Confirm on step 3 always advances, through the special case in onClick.
     */
    private fun setLILevel4Data() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(
                this@FeedbackReplyActivity,
                R.color.gray3
            ),
            ContextCompat.getColor(this@FeedbackReplyActivity, R.color.white),
            10F,
            findViewById(R.id.txtPage4Desc2)
        )
        val txtPage4Desc1: AppCompatTextView = findViewById(R.id.txtPage4Desc1)
        txtPage4Desc1.text =
            getString(R.string.feedback_info_166, feedbackHistoryData.userName, himHer)
        val txtPage4Desc2: AppCompatTextView = findViewById(R.id.txtPage4Desc2)
        txtPage4Desc2.text = getString(R.string.feedback_info_167)
        val txtPage4Desc3: AppCompatTextView = findViewById(R.id.txtPage4Desc3)
        txtPage4Desc3.text = feedbackHistoryData.senderQuestion

        setRatingChangeListener()
        val txtPage3Desc1: AppCompatTextView = findViewById(R.id.txtPage3Desc1)
        txtPage3Desc1.gone()
        val txtPage3Desc2: AppCompatTextView = findViewById(R.id.txtPage3Desc2)
        txtPage3Desc2.text = getString(R.string.feedback_info_168, feedbackHistoryData.userName)
        val txtPage3Desc3: AppCompatTextView = findViewById(R.id.txtPage3Desc3)
        txtPage3Desc3.text = getString(R.string.feedback_info_169, heShe, heShe)

    }

    /**
     * B3.DC has three steps. Steps 1 and 3 both use lnrPage4 with different first lines. Step 3
     * puts the Yes/No choice in the second row, lnrYesNo4.
     */
    private fun setDCLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {
                // The first line is rewritten on each visit, because step 3 replaces it in the
                // same view.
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
                // lnrYesNo4 is not reset by setAllLayoutGone, so step 1 hides it itself.
                // Otherwise, coming back from step 3 would still show that row.
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo4)
                lnrYesNo.gone()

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


            }
            // Last step: the second Yes/No row sits under lnrPage4. onClick checks lnrYesNo4's
            // visibility as well, so No here sends "N".
            3 -> {
                val txtCongratsDescPage4 = findViewById<AppCompatTextView>(R.id.txtPage4Desc1)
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
                val lnrYesNo = findViewById<LinearLayout>(R.id.lnrYesNo4)
                lnrYesNo.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
            }
        }
    }

    /**
     * B2.IP has four steps: info, Yes/No, the second-question page in lnrPage6, then a last Yes/No
     * step about that question.
     */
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
                // The generic prompt is set on each visit, because step 4 puts a different text in
                // the same txtPage2.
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
                // The second question is formatted into the prompt and also passed as the span to
                // bold. toString turns a null question into the text "null" in both places.
                val question2 = feedbackHistoryData.senderQuestion2.toString()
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

    /**
     * B4.LI has four steps: info, Yes/No, rating, then a last Yes/No step labelled send_feedback.
     */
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
                // Set after the view is shown. Step 4 writes a different prompt to the same
                // txtPage2, so each visit sets it again.
                txtInfoPage2.text = getString(
                    R.string.feedback_info_170,
                    feedbackHistoryData.userName
                )


            }
            // Rating step with no Yes/No row. Confirm starts off and is turned on by the seek bar
            // listener; onClick then advances without looking at Yes/No.
            3 -> {
                val lnrPage3 = findViewById<LinearLayout>(R.id.lnrPage3)
                lnrPage3.visible()
                val relConfirm = findViewById<RelativeLayout>(R.id.relConfirm)
                relConfirm.visible()
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.confirm)
            }
            // Last step. Both Confirm and the Yes/No answer here decide between "Y" and "N", while
            // the rating from step 3 is sent as-is.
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
                val txtConfirm = findViewById<AppCompatTextView>(R.id.txtConfirm)
                txtConfirm.text = getString(R.string.send_feedback)

            }
        }
    }

    // Shows the level 3 views and fills their text for the current visiblePage
    private fun setCOLevel3PageVisibility () {
        // B3.CO has five steps. Steps 1 and 5 reuse lnrPage4, and steps 2 to 4 are Yes/No prompts
        // in txtPage2, so every visit rewrites the texts it shows.
        when (visiblePage) {
            1 -> {
                // The greeting line is not reset by setAllLayoutGone. Step 1 turns it on and step
                // 5 turns it off, so it is right in either direction.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).text = "${getString(R.string.hi, loginUserName)},"
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).visible()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_139,feedbackHistoryData.userName, heShe)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_39, feedbackHistoryData.userName)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<LinearLayout>(R.id.lnrNext).visible()
                // Hidden here because step 5 shows lnrYesNo4 and the general reset does not cover
                // it.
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

            // Last step: lnrPage4 shows the sender's second question with the second Yes/No row,
            // and No there sends "N".
            5 -> {
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).gone()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_142)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text = getString(R.string.feedback_info_143, feedbackHistoryData.userName)
                findViewById<AppCompatTextView>(R.id.txtPage4Desc3).text = feedbackHistoryData.senderQuestion2
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo4).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
            }
        }
    }

    // Shows the level 4 views and fills their text for the current visiblePage
    private fun setCOLevel4PageVisibility () {
        // B4.CO has four steps. Step 1 shows the question card, and step 4 swaps that card for the
        // date and time rows, so each of these steps sets both states.
        when (visiblePage) {
            1 -> {
                // Case-sensitive compare: only exactly "Y" picks the he/she text. Any other value,
                // a null included, picks the other text, which uses himHer.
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
                // These three views are restored explicitly, because step 4 changes them and the
                // general reset leaves them alone.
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

            // Last step. It shows the date and time filled in setCOLevel4Data, and the second
            // Yes/No row decides the answer.
            4 -> {
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getString(R.string.feedback_info_153)
                findViewById<LinearLayout>(R.id.lnrPage4).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo4).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
                findViewById<CardView>(R.id.cvPage4).gone()
                findViewById<LinearLayout>(R.id.lnrDate).visible()
                findViewById<LinearLayout>(R.id.lnrTime).visible()
            }
        }
    }

    /**
     * B1.PB has four steps: two information steps with Next, each followed by a Yes/No step. The
     * last of these is labelled confirm-and-send.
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
     * B2.PB follows the same four-step layout as B1.PB, with a different last prompt.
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

    /**
     * B3.LI uses the same four-step layout. Its step 2 prompt is formatted with first_name rather
     * than userName.
     */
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

    /**
     * B2.CO has three steps. Steps 2 and 3 are both Yes/No, so No on step 2 ends the flow with
     * "N".
     */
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

    // The private helpers below show the views and set the texts for each feedback reply page.
    private fun setLILevel2PageVisibility() {
        // B2.LI has one info step followed by four Yes/No steps in the same txtPage2. No on any of
        // them sends "N" right away, and only step 5 sends after Yes.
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
                // This getBoldSpannableList call takes no context argument, unlike most calls
                // here; the phrase from often_interrupt is bolded inside the formatted prompt.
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
     * B1.LI has three steps: info, Yes/No, then the option list in lnrPage5 on the last step.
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
                // The choices are cleared on each visit, and setAllLayoutGone has turned confirm
                // off, so an option has to be picked again before sending. callReplyFeedback reads
                // the third selector to decide the answer.
                findViewById<AppCompatImageView>(R.id.imgPage5Selector1).isSelected = false
                findViewById<AppCompatImageView>(R.id.imgPage5Selector2).isSelected = false
                findViewById<AppCompatImageView>(R.id.imgPage5Selector3).isSelected = false
                findViewById<LinearLayout>(R.id.lnrPage5).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    /**
     * B1.CO has five steps. Steps 1 and 2 are two info steps in lnrPage4 with different texts,
     * steps 3 and 4 are Yes/No prompts, and step 5 is the rating.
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
                // Step 2 hides the greeting that step 1 turned on, since the general reset leaves
                // that view alone.
                findViewById<AppCompatTextView>(R.id.txtPage4Desc4).gone()
                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text =
                    getString(
                        R.string.feedback_info_38,
                        feedbackHistoryData.userName, heShe
                    )
                findViewById<AppCompatTextView>(R.id.txtPage4Desc2).text =
                    getString(R.string.feedback_info_16, feedbackHistoryData.userName)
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
                // True only on this step, so the Yes chosen here is kept when confirm moves on to
                // the rating step.
                isRatingVisible = true
                findViewById<AppCompatTextView>(R.id.txtPage2).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<LinearLayout>(R.id.lnrYesNo).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_36, feedbackHistoryData.userName,feedbackHistoryData.userName)
            }
            // Last step: rating only. Confirm sends "Y", and the rating then decides whether "Y"
            // or "N" goes out.
            5 -> {
                isRatingVisible = false
                findViewById<LinearLayout>(R.id.lnrPage3).visible()
                findViewById<RelativeLayout>(R.id.relConfirm).visible()
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.confirm_and_send_feedback)
            }
        }
    }

    /**
     * Screen that walks the user through a feedback reply. Each level sets which page sections
     * are shown for the current page and fills in their text.
     */
    /* SETTING PAGE VISIBILITY */
    private fun setPBLevel4PageVisibility() {
        // B4.PB has three steps: info, a Yes/No step that keeps its choice on the way forward,
        // then the rating step, which sends the reply.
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
     * B3.IP has four steps. Steps 1 and 3 show different texts in lnrPage4, and on step 2 confirm
     * is labelled next even though it works like any other Yes/No confirm.
     */
    private fun setIpLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
                // The greeting view is turned on for step 1 and off for step 3, because both steps
                // use lnrPage4.
                visible(findViewById<AppCompatTextView>(R.id.txtPage4Desc4))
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
                findViewById<AppCompatTextView>(R.id.txtConfirm).text = getString(R.string.send_feedback)
                findViewById<AppCompatTextView>(R.id.txtPage2).text = getString(R.string.feedback_info_127)
            }
        }
    }

    /**
     * B1.AC opens with a Yes/No step, so No on step 1 sends "N" before any other content is shown.
     * Step 2 is info, and step 3 is the last Yes/No step.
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

    /**
     * B2.AC has two steps: info, then a last Yes/No step labelled send_feedback.
     */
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

    /**
     * B2.DC has three steps: info, Yes/No, then lnrPage2 with its own Yes/No row as the last step.
     */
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

    /**
     * B1.IP has three steps: info, then two Yes/No steps whose txtPage2 prompts are set here,
     * since they differ.
     */
    private fun setIPLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {
                visible(findViewById<LinearLayout>(R.id.lnrPage4))
                visible(findViewById<LinearLayout>(R.id.lnrNext))
            }
            2 -> {
                // The prompt takes the pronoun his or her, which setData must already have set.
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

    /**
     * Trace for B1.DC: step 1 is info with Next. On steps 2 and 3, No sends "N" and Yes advances.
     * Step 4 rates, and its confirm sends "Y", which becomes "N" if the rating is below 5.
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

            // The flag is set on this step so that the Yes chosen here carries into step 4.
            3 -> {
                isRatingVisible = true
                txtPage2.visible()
                relConfirm.visible()
                lnrYesNo.visible()
                txtConfirm.text = getString(R.string.confirm)

                // The sender's question is wrapped in double quotes, and the quoted form is what
                // gets bolded. That way the quotes are bold too, and the span matches the exact
                // text that was formatted in.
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

            // Last step: the rating section. Confirm starts off and is turned on by the seek bar
            // listener.
            4 -> {
                isRatingVisible = false
                lnrPage3.visible()
                relConfirm.visible()
                txtConfirm.text = getString(R.string.send_feedback)
            }
        }
    }

    /**
     * B4.DC has the same four-step pattern as B1.DC, with lnrPage4 on step 1 and its own prompt
     * texts.
     */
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
     * B3.AC has two steps. Step 1 is a Yes/No intro labelled next, and step 2 shows lnrPage7 with
     * the three values. Picking a value turns confirm on, and confirm then sends.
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

    /**
     * Builds and sends the reply. The incoming "Y" or "N" may be changed by lesson rules before
     * sending, and the seek bar's current progress is always sent as Rating, even for lessons that
     * never show the bar.
     */
    private fun callReplyFeedback(isPositive: String) {
        // Read directly from the view, so the value is whatever the bar holds when confirm is
        // pressed. On lessons without a rating step, that is its starting progress.
        val seekbarRating = findViewById<AppCompatSeekBar>(R.id.seekbarRating).progress

        var ispositive = isPositive

        // For the four rated lessons a "Y" depends on the rating: 5 or more stays "Y", and 4 or
        // less becomes "N". An incoming "N" is sent unchanged.
        if (isPositive == "Y" && (feedbackHistoryData.lessonCode == "B1.DC" || feedbackHistoryData.lessonCode == "B1.CO"
                    || feedbackHistoryData.lessonCode == "B4.PB" || feedbackHistoryData.lessonCode == "B4.DC")
        ) {
            ispositive = if (seekbarRating >= 5) {
                "Y"
            } else {
                "N"
            }
        } else if (isPositive == "Y" && feedbackHistoryData.lessonCode == "B1.LI") {
            // For B1.LI a "Y" stays "Y" only when the third option of step 3 is picked; the other
            // two options, or none, give "N".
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
        // showProgress is called here; the code shown never hides it, so that is left to
        // BaseActivity or to the observer's helpers.
        showProgress()
        // The reply goes back to the request's sender, so the sender's id is sent as the receiver.
        // receiverAns is sent empty, and the level id and rating are sent as strings.
        homeViewModel.replyKlbFeedbackApi(
            replyKLBFeedbackPRQ(
                vAuthKey = PrefKeys.getAuthKey(),
                iReceiverId = feedbackHistoryData.iSenderId.toString(),
                receiverAns = "",
                iFeedbacklevelId = feedbackHistoryData.iFeedbacklevelId.toString(),
                Rating = seekbarRating.toString(),
                isPositive = ispositive
            )
        )
    }

    /**
     * Shows the thank-you dialog, named from PrefKeys. Its button opens the journey-complete
     * screen and closes this one.
     */
    private fun showFeedbackSentDialog(eventList: List<EventData>?) {
        showSuccessDialog(
            title = getString(R.string.thank_you, PrefKeys.getFullName()),
            description = getString(R.string.your_feedback_has_been_noted),
            buttonText = getString(R.string.continue_str),
            dialogImg = R.drawable.ic_tick_popup
        ) {
            val bundle = Bundle()
            // putParcelableArrayList needs an ArrayList, so the list is copied into one. A null
            // list is sent as an empty list, so the next screen always finds the extra.
            bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList ?: emptyList()))
            startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle))
            // Finishing after starting the next screen keeps the user from returning to a reply
            // that has already been sent.
            finish()
        }
    }
}

/*
 * Shows a reward screen for one event from a queued list, lets the user acknowledge it, then moves
 * on to the next event. initView reads the event list and a background id from the intent extras,
 * takes the first event, and builds the matching layout through setData. Tapping the collect
 * button sends an acknowledge request through HomeViewModel. The observer then stores the returned
 * XP total in App.userXPData, plays a success animation and counts the top XP figure up. When
 * counting ends, the activity restarts itself with the rest of the list after a short delay, so
 * each instance handles one event until the list runs out.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.EventAcknowledgeRS
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.acknowledgeEventPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient
import com.android.echelon.presentation.utility.getCustomLeftToRightGradient1
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.loadImageRound
import com.android.echelon.presentation.utility.setFeedbackStreakValue
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.setBackgroundGradient
import com.makeramen.roundedimageview.RoundedImageView

import org.koin.android.viewmodel.ext.android.viewModel

class MyJourneyCompleteActivity : BaseActivity(), View.OnClickListener {

    /**
     * Selects the background passed to setBackgroundGradient. It starts from the intent extra, can
     * be replaced by the event's own value in initView and by 7 in setData, and is forwarded to
     * the next screen.
     */
    private var iKlbId: Int = 0
    private val homeViewModel by viewModel<HomeViewModel>()
    /**
     * Queue of pending events; only index 0 is shown here, and the remainder is handed on in
     * setNextEvent.
     */
    private var eventListData: MutableList<EventData> = arrayListOf()
    /**
     * Set from the first queued event in initView and read by setData, the timer and the click
     * handler, so it must be assigned before any of them run.
     */
    private lateinit var eventData: EventData

    /**
     * Chooses the branch in setData and in the acknowledge observer; it is replaced by the first
     * event's type when a list is supplied.
     */
    private var eventType: String = "Lesson.Completed"
    /**
     * Assigned only after an acknowledge response arrives, which is why onDestroy wraps its cancel
     * in a try block.
     */
    private lateinit var timer: CountDownTimer
    /**
     * XP total captured before acknowledging; the count-up runs from this value to the total
     * returned by the server.
     */
    private var currentXP = 0
    /**
     * Keeps the success animation from being set up again if the observer fires more than once.
     */
    private var isAnimationShown = false

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_complete)
        initView()
    }

    /**
     * Every type-specific container is hidden first, so only the layout that a branch turns on is
     * visible. The three shared gradient strips are painted green up front, and a branch may
     * repaint or hide them. Unknown types fall into else and show the plain lesson layout with its
     * title only.
     */
    private fun setData() {
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.green_6), ContextCompat.getColor(this, R.color.green_5), 0f, findViewById(R.id.lnrCompleted)
        )
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.green_6), ContextCompat.getColor(this, R.color.green_5), 0f, findViewById(R.id.lnrCompleted1)
        )
        getCustomLeftToRightGradient(
            ContextCompat.getColor(this, R.color.green_6), ContextCompat.getColor(this, R.color.green_5), 0f, findViewById(R.id.lnrCompleted1_1)
        )
        findViewById<CardView>(R.id.cardShadow).gone()
        findViewById<AppCompatImageView>(R.id.imgBg).gone()
        findViewById<LinearLayout>(R.id.lnrType1).gone()
        findViewById<LinearLayout>(R.id.lnrType2).gone()
        findViewById<LinearLayout>(R.id.lnrType3).gone()
        findViewById<LinearLayout>(R.id.lnrType4).gone()
        findViewById<RelativeLayout>(R.id.lnrType5).gone()
        findViewById<ConstraintLayout>(R.id.lnrType6).gone()
        when (eventType) {
            "Lesson.Completed", "Reading.Completed" -> {
                findViewById<LinearLayout>(R.id.lnrType1).visible()
                findViewById<AppCompatTextView>(R.id.txtTitle).text = getString(R.string.lesson_completed)
                // Uses the event's own xpReceived; a null value is passed to the format as the
                // text "null" through toString.
                findViewById<AppCompatTextView>(R.id.txtXP).text =
                    getString(R.string.number_xp_, eventData.xpReceived.toString())

                // Journey name and picture are looked up by lesson code; a missing payload becomes
                // the text "null" through toString before the lookup.
                val currentJourneyData =
                    PrefKeys.getJourneyDataFromLessonCode(this, eventData.payload?.lessonCode.toString())

                findViewById<AppCompatImageView>(R.id.imgJourney).setImageResource(currentJourneyData.selectedImage)
                findViewById<AppCompatTextView>(R.id.txtJourneyName).text = currentJourneyData.name
            }
            "StrengthSurvey.Completed" -> {
                // Overrides the background id chosen in initView; this takes effect because
                // initView calls setBackgroundGradient only after setData.
                iKlbId = 7
                findViewById<LinearLayout>(R.id.lnrType1).visible()
                findViewById<AppCompatTextView>(R.id.txtTitle).text = getString(R.string.feedback_sent)
                // Fixed XP figure rather than the event's xpReceived.
                findViewById<AppCompatTextView>(R.id.txtXP).text = getString(R.string.number_xp_, "100")
                findViewById<AppCompatImageView>(R.id.imgJourney).setImageResource(R.drawable.ic_blue_feedback)
                findViewById<AppCompatTextView>(R.id.txtJourneyName).invisible()
            }
            "Streak.Completed" -> {
                findViewById<LinearLayout>(R.id.lnrType4).visible()
                findViewById<CardView>(R.id.cardShadow).visible()
                findViewById<AppCompatImageView>(R.id.imgBg).visible()
                findViewById<AppCompatImageView>(R.id.imgBg).setBackgroundResource(R.drawable.ic_gradient_feedback_streak)

                getCustomLeftToRightGradient(
                    ContextCompat.getColor(this, R.color.green_6), ContextCompat.getColor(this, R.color.green_5), 0f, findViewById(R.id.lnrCompleted4)
                )
                findViewById<AppCompatTextView>(R.id.txtTitle4).text = getString(R.string.streak_5_feedback_in_row)
                // The streak screen also shows a fixed figure instead of xpReceived.
                findViewById<AppCompatTextView>(R.id.txtXP1).text = getString(R.string.number_xp_, "50")
                findViewById<AppCompatImageView>(R.id.imgJourney1).setImageResource(R.drawable.ic_blue_feedback)
            }
            "WeeklyMission.Completed" -> {
                findViewById<ConstraintLayout>(R.id.lnrType6).visible()
                findViewById<CardView>(R.id.cardShadow).visible()
                findViewById<AppCompatImageView>(R.id.imgBg).visible()
                findViewById<AppCompatImageView>(R.id.imgBg).setBackgroundResource(R.drawable.ic_mission_xp_collect_bg)
                findViewById<AppCompatTextView>(R.id.txtXpReceived6).text =
                    getString(R.string.number_xp_, eventData.xpReceived.toString())
            }
            "Activity.Completed" -> {
                findViewById<LinearLayout>(R.id.lnrType3).visible()
                findViewById<AppCompatTextView>(R.id.txtTitle3).text = getString(R.string.positive_feedback_received)
                getCustomLeftToRightGradient(
                    ContextCompat.getColor(this, R.color.green_6), ContextCompat.getColor(this, R.color.green_5), 0f, findViewById(R.id.lnrCompleted3)
                )
                val currentJourneyData =
                    PrefKeys.getJourneyDataFromLessonCode(this, eventData.payload?.lessonCode.toString())
                findViewById<AppCompatImageView>(R.id.imgLesson3).setImageResource(currentJourneyData.selectedImage)
                findViewById<AppCompatTextView>(R.id.txtLessonName3).text = currentJourneyData.name

                findViewById<RoundedImageView>(R.id.imgUserProfile3).loadImageRound(
                    eventData.responderImage.toString())
                findViewById<AppCompatTextView>(R.id.txtUserName3).text = eventData.responderName
                findViewById<AppCompatTextView>(R.id.txtEarnedXP).text =
                    getString(R.string.number_xp_, eventData.xpReceived.toString())
            }
            "Feedback.Given" -> {
                findViewById<LinearLayout>(R.id.lnrType2).visible()
                // This type reuses lnrType2 but swaps the green strip lnrCompleted1 for the
                // lnrCompleted1_1 variant.
                findViewById<LinearLayout>(R.id.lnrCompleted1).gone()
                findViewById<RelativeLayout>(R.id.lnrCompleted1_1).visible()
                findViewById<CardView>(R.id.cardShadow).visible()
                findViewById<AppCompatImageView>(R.id.imgBg).visible()
                findViewById<AppCompatImageView>(R.id.imgBg).setBackgroundResource(R.drawable.ic_gradient_bg)
                findViewById<AppCompatTextView>(R.id.txtTitle1_1).text = getString(R.string.feedback_sent)
                findViewById<AppCompatTextView>(R.id.txtXP1).text =
                    getString(R.string.number_xp_, eventData.xpReceived.toString())
                findViewById<AppCompatImageView>(R.id.imgJourney1).setImageResource(R.drawable.ic_blue_feedback)
                // The five mail icons are passed in display order for setFeedbackStreakValue to
                // mark the streak.
                setFeedbackStreakValue(arrayListOf<AppCompatImageView>().apply {
                    add(findViewById(R.id.imgMail1))
                    add(findViewById(R.id.imgMail2))
                    add(findViewById(R.id.imgMail3))
                    add(findViewById(R.id.imgMail4))
                    add(findViewById(R.id.imgMail5))
                })
            }
            "NegativeFeedbackReceived" -> {
                findViewById<LinearLayout>(R.id.lnrType3).visible()
                findViewById<AppCompatTextView>(R.id.txtTitle3).text = getString(R.string.feedback_insufficient)

                // Same layout as Activity.Completed, but with a red gradient, a zero XP line and a
                // continue label on the collect button.
                getCustomLeftToRightGradient(
                    ContextCompat.getColor(this, R.color.red_1), ContextCompat.getColor(this, R.color.red_5), 0f, findViewById(R.id.lnrCompleted3)
                )
                val currentJourneyData =
                    PrefKeys.getJourneyDataFromLessonCode(this, eventData.payload?.lessonCode.toString())
                findViewById<AppCompatImageView>(R.id.imgLesson3).setImageResource(currentJourneyData.selectedImage)
                findViewById<AppCompatTextView>(R.id.txtLessonName3).text = currentJourneyData.name

                findViewById<RoundedImageView>(R.id.imgUserProfile3).loadImageRound(
                    eventData.responderImage.toString())
                findViewById<AppCompatTextView>(R.id.txtUserName3).text = eventData.responderName
                findViewById<AppCompatTextView>(R.id.txtEarnedXP).text = getString(R.string.number_xp_, "0")
                findViewById<AppCompatTextView>(R.id.txtCollectXP).text = getString(R.string.continue_str)
            }
            "Batch.Completed" -> {
                findViewById<RelativeLayout>(R.id.lnrType5).visible()

                // A missing batch number is treated as 0, which also selects the three-colour
                // orange gradient below.
                val iBatch = eventData.batch ?: 0

                findViewById<AppCompatTextView>(R.id.txtDesc5).text =
                    getString(R.string.you_have_completed_batch, iBatch.toString())


                // Batch numbers 0 to 5 each map to their own gradient; any other value leaves
                // lnrType5 without a gradient from this block.
                when (iBatch) {
                    0 -> getCustomLeftToRightGradient1(
                        ContextCompat.getColor(this, R.color.orange_8),
                        ContextCompat.getColor(this, R.color.orange_9),
                        ContextCompat.getColor(this, R.color.orange_10),
                        0f,
                        findViewById(R.id.lnrType5)
                    )
                    1 -> getCustomLeftToRightGradient(
                        ContextCompat.getColor(this, R.color.blue_5), ContextCompat.getColor(this, R.color.blue_4), 0f, findViewById(R.id.lnrType5)
                    )
                    2 -> getCustomLeftToRightGradient(
                        ContextCompat.getColor(this, R.color.red_3), ContextCompat.getColor(this, R.color.red_4), 0f, findViewById(R.id.lnrType5)
                    )
                    3 -> getCustomLeftToRightGradient(
                        ContextCompat.getColor(this, R.color.purple_1), ContextCompat.getColor(this, R.color.purple_2), 0f, findViewById(R.id.lnrType5)
                    )
                    4 -> getCustomLeftToRightGradient(
                        ContextCompat.getColor(this, R.color.orange_5), ContextCompat.getColor(this, R.color.orange_1), 0f, findViewById(R.id.lnrType5)
                    )
                    5 -> getCustomLeftToRightGradient(
                        ContextCompat.getColor(this, R.color.blue_6), ContextCompat.getColor(this, R.color.blue_7), 0f, findViewById(R.id.lnrType5)
                    )
                }

                findViewById<AppCompatTextView>(R.id.txtXPPoint).text =
                    getString(R.string.number_xp, eventData.xpReceived.toString())

                iKlbId = 7
            }
            else -> {
                findViewById<LinearLayout>(R.id.lnrType1).visible()
                findViewById<AppCompatTextView>(R.id.txtTitle).text = getString(R.string.lesson_completed)
            }
        }
    }

    /**
     * Order matters here. The event and background id come from the extras first, setData may then
     * change iKlbId, and only afterwards are the background drawn and the starting XP shown.
     */
    private fun initView() {
        intent.extras?.let {
            if (it.containsKey("EXTRAS_KLB_ID"))
                iKlbId = it.getInt("EXTRAS_KLB_ID")

            if (it.containsKey("EXTRA_EVENT_LIST_DATA")) {
                // The list is asserted non-null once its key is present. An empty list closes the
                // screen with an error toast and returns before any view setup.
                eventListData = it.getParcelableArrayList<EventData>("EXTRA_EVENT_LIST_DATA")!!
                if (eventListData.size == 0) {
                    toastError("Error in generating event!")
                    finish()
                    return
                } else {
                    eventData = eventListData[0]
                    eventType = eventData.eventType.toString()
                    // Weekly missions always use background id 1. Other events replace the id only
                    // when their own klbId is positive, so 0 or null keeps the value from the
                    // extra.
                    if (eventType == "WeeklyMission.Completed") {
                        iKlbId = 1
                    } else {
                        if ((eventData.klbId ?: 0) > 0) {
                            iKlbId = eventData.klbId ?: 0
                        }
                    }
                }
            }
        }


        attachObserver()
        setOnClickListener()
        setData()
        setBackgroundGradient(iKlbId, findViewById<AppCompatImageView>(R.id.relBg))
        // The starting XP is shown only when a cached total exists; otherwise currentXP stays 0.
        if (App.userXPData != null) {
            currentXP = App.userXPData?.xpPoints ?: 0
            setTopXP(currentXP)
        }
    }

    /**
     * Runs after the acknowledge response has replaced App.userXPData, so newXP is the server
     * total and incrementCount is the gain. Without a cached total it falls back to the event's
     * xpReceived. Example: currentXP 200 and newXP 300 give steps of 20 per tick, showing 220, 240
     * and so on.
     */
    private fun setCountDownTimer() {
        var newXP: Int =
            if (App.userXPData != null)
                App.userXPData?.xpPoints ?: 0
            else
                eventData.xpReceived ?: 0

        val incrementCount = newXP - currentXP
        var countValue = currentXP.toFloat()

        setTopXP(countValue.toInt())

        // Counts the displayed XP up to the new total in five steps
        timer = object : CountDownTimer(1000, 200) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick adds a fifth of the gain as a float. Truncation to Int, and any missed
                // tick, can leave the shown value short; onFinish corrects this by writing newXP
                // exactly.
                val increment = incrementCount.toFloat() / 5
                countValue += increment
                setTopXP(countValue.toInt())
            }

            override fun onFinish() {
                setTopXP(newXP)
                // Chaining to the next event starts only after the count-up has finished.
                onFinishAnimation()
            }
        }.start()
    }


    private fun setTopXP(xp: Int) {
        findViewById<AppCompatTextView>(R.id.txtTopXP).text = xp.toString()
    }

    /**
     * Relaunches this same screen with the list minus its first entry and the current background
     * id, then finishes. With one or zero events left it simply finishes. Example: a list of three
     * events leads to a new screen holding the last two.
     */
    private fun setNextEvent() {
        if (eventListData.size > 1) {
            val eventList = eventListData.subList(1, eventListData.size)
            val bundle = Bundle()
            bundle.putInt("EXTRAS_KLB_ID", iKlbId)
            bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
            val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
            startActivityCustom(intent)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Waits 1500 ms on a Handler so the final XP value and animation stay visible before moving
     * on.
     */
    fun onFinishAnimation() {
        Handler().postDelayed({
            setNextEvent()
        }, 1500)
    }

    /**
     * Responses drive the rest of the flow. Negative feedback skips the XP update and moves
     * straight on; every other type stores the new total, plays the animation and starts the
     * count-up.
     */
    private fun attachObserver() {
        homeViewModel.eventAcknowledgeDataRsLiveData.observe(this, Observer<EventAcknowledgeRS> { rs ->
            hideProgress()
            if (eventType == "NegativeFeedbackReceived") {
                setNextEvent()
            } else {
                // The stored total is read both by setCountDownTimer right after this and by the
                // next screen's initView as its starting XP.
                App.userXPData = rs.eventAcknowledgeData?.userTotalXPData
                showSuccessAnimation()
                setCountDownTimer()
            }
        })
    }

    private fun setOnClickListener() {
        findViewById<AppCompatTextView>(R.id.txtCollectXP).setOnClickListener(this)
    }

    /**
     * The button is hidden before the request so it cannot be pressed again while the acknowledge
     * call is pending; the observer clears the progress indicator.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.txtCollectXP -> {
                findViewById<AppCompatTextView>(R.id.txtCollectXP).gone()
                showProgress()

                // The request carries the stored auth key and the id of the event shown on this
                // screen.
                val prqEventAcknowledge = acknowledgeEventPRQ(
                    PrefKeys.getAuthKey(), eventData.eventId.toString()
                )
                homeViewModel.callAcknowledgeEventApi(prqEventAcknowledge)
            }
        }
    }

    /**
     * The Lottie asset is loaded by file name, and the flag lets this happen only once per screen
     * instance.
     */
    private fun showSuccessAnimation() {
        if (!isAnimationShown) {
            isAnimationShown = true
            findViewById<LottieAnimationView>(R.id.lottiAnim).visible()
            findViewById<LottieAnimationView>(R.id.lottiAnim).setAnimation("ic_success_anim.json")
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer exists only if an acknowledge response arrived. Otherwise reading the lateinit
        // property throws, and the catch absorbs that.
        try {
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Lesson screen on LessonBaseNewActivity. It fills a card stack from the lesson JSON and resumes
 * at the saved page. Each time a card is shown, it updates the arrows, the swipe mode and the
 * bottom progress bar, and stores the progress in preferences. Leaving always goes through
 * callSaveUserProgressApi, whose answer arrives in onSaveProgressResponse. If the last card's
 * button has set isCompleteNeedToCall, that answer leads to callCompleteLessonApi, whose answer
 * opens the completion screen. journeyData, listCards, cardStackPosition and manager are inherited
 * state shared with the base class.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

/**
 * Lesson B2.LI: the cards of li2_lesson.json; the button of the last card completes the lesson.
 */
class Batch2Li2Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    // Set only when the last card completes a lesson whose status is LESSON;
    // onSaveProgressResponse reads it to choose between the complete-lesson call and closing.
    var isCompleteNeedToCall = false
    var runnable: Runnable? = null
    // Created on the main thread, so the delayed re-enable of the right arrow runs on the UI
    // thread.
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // Throws if extras exist but lack the journey entry.
            journeyData = intent?.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }
        // The adapter is built before setCardStackViewManager, which attaches lessonCardAdapter to
        // the stack.
        setOnClickListener()
        setScreenData(R.color.green_1, R.color.green_2)
        setCoLevelAdapter()
        setCardStackViewManager()
    }

    private fun setCoLevelAdapter() {
        // The first lambda handles a card's button: on the last card it completes the lesson, and
        // on any other card it advances as the right arrow does. The second lambda is empty.
        lessonCardAdapter = NewLessonCardAdapter(this, arrayListOf(), { pos, item ->
            if (pos == listCards.size - 1) {
                /*--mark as completed--*/
                if (journeyData.status.equals("LESSON")) {
                    // Preferences get COMPLETED with page 0 before the server save; the flag set
                    // next makes that save's answer chain into completion.
                    saveProgress(100, true)
                    isCompleteNeedToCall = true
                    callSaveUserProgressApi(true)
                } else {
                    // Reached when the status is not LESSON, for example when an already COMPLETED
                    // lesson is revisited. Showing any card turns AVAILABLE into LESSON, so this
                    // path updates only the local record and closes without an API call.
                    saveProgress(100, true)
                    finish()
                }
            } else {
                cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
            }
        }, { pos, item ->

        })

        // The adapter starts with an empty list; the cards are read from the asset afterwards and
        // handed over with setData.
        listCards =
            getLessonDataFromJson("li2_lesson.json").lessonCards.toMutableList()
        lessonCardAdapter.setData(listCards)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Resumes at the card index saved by the last partial save.
        cardStackCoIntro.scrollToPosition(journeyData.pageIndex)
        val itemAnimator = cardStackCoIntro.itemAnimator
        // With change animations off, a changed card is redrawn in place rather than cross-faded.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is switched back on before rewinding, since setCardCountAndSwipe turns
                // it off on the last card.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                imgRight.isEnabled = false
                cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                // Re-enable the right arrow shortly after to avoid rapid repeated swipes
                handler.removeCallbacks(runnable)
                // Each tap removes the pending runnable before posting a new one, so only the
                // latest tap's 200 ms timer re-enables the arrow.
                runnable = Runnable { imgRight.isEnabled = true }
                handler.postDelayed(runnable, 200L)
            }
        }
    }

    /**
     * Super is not called; the screen closes from onSaveProgressResponse once the save returns.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        // The events from the complete-lesson call go to the completion screen under
        // EXTRA_EVENT_LIST_DATA. They are copied into an ArrayList because putParcelableArrayList
        // accepts only that type.
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle))
        // Finishing after the start means that going back from the completion screen skips this
        // lesson.
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        // Set only by the last card: the save then chains into the complete-lesson call.
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    // progress is the bottom-bar percent and is ignored when isCompleted is true. Other statuses,
    // such as COMPLETED, keep their stored progress and page on partial saves.
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            // A finished lesson restarts from the first card on its next visit.
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            // Only AVAILABLE or LESSON records take partial progress.
            if (journeyData.status.equals("AVAILABLE") || journeyData.status.equals("LESSON")) {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        // Written in every case, even when no field changed.
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // The last card is left only through its button, which completes the lesson.
        if (cardStackPosition == listCards.size - 1) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            // Every other card can be swiped both by the arrows and by hand.
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    // With a single card, the first branch wins, so only the right arrow shows.
    private fun setBottomArrowVisibility() {
        if (cardStackPosition == 0) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == listCards.size - 1) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Each newly shown card's position becomes cardStackPosition, which the three calls below
        // all read.
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // The same value drives both the bar and the partial percent passed to saveProgress.
        val bottomProgress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = bottomProgress
        // Every card shown writes progress and page index to preferences.
        saveProgress(bottomProgress, false)
    }
}

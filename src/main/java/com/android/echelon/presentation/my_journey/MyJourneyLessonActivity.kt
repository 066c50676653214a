/*
 * Shows a swipeable stack of lesson cards for the journey item passed in the launching intent, and
 * stores progress as each card appears. Startup reads the journey data, wires the arrow and close
 * buttons, loads the card list into the adapter, then binds the stack and scrolls to the saved
 * page. Each card appearance updates the shared cardStackPosition, then the arrows, swipe
 * permission and bottom progress, and writes journeyData to preferences. Leaving always goes
 * through the save-progress call first; its response either finishes the screen or, when
 * isCompleteNeedToCall is set, chains into the complete-lesson call, whose response opens the
 * completion screen.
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
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.LessonCardAdapter
import com.android.echelon.presentation.utility.GetStartedLessonCardData
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class MyJourneyLessonActivity : LessonBaseActivity(), View.OnClickListener {

    private val homeViewModel: HomeViewModel by viewModel()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel
    /**
     * Set only by the card click on a journey in LESSON status; onSaveProgressResponse reads it to
     * choose between the complete-lesson call and finish().
     */
    var isCompleteNeedToCall: Boolean = false

    /**
     * Card count from setCoLevelAdapter; last-card checks compare against listSize - 1, and it
     * stays 0 until the adapter is filled.
     */
    var listSize: Int = 0
    val handler = Handler()
    /**
     * Pending task that re-enables the right arrow, kept so a new tap can cancel the previous one.
     */
    var runnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)

        initView()
    }

    private fun initView() {
        // With no extras journeyData is not assigned here; if extras exist but lack the key, the
        // !! throws.
        if (intent.extras != null) {
            journeyData = intent.extras?.getParcelable<MyJourneyData>(
                "EXTRA_JOURNEY_DATA"
            )!!
        }
        // setCoLevelAdapter must run before setCardStackViewManager, which binds lessonCardAdapter
        // and scrolls to journeyData.pageIndex.
        attachObserver()
        setOnClickListener()
        setScreenData()
        setCoLevelAdapter()
        setCardStackViewManager()
    }

    private fun attachObserver() {

    }


    private fun setCoLevelAdapter() {
        lessonCardAdapter = object : LessonCardAdapter(this@MyJourneyLessonActivity, 0) {
            override fun onItemClick(position: Int, clickType: Int) {
                // Click type 1 completes the lesson; any other type just advances to the next
                // card.
                if (clickType == 1) {
                    // Only a LESSON journey reaches the server: the save call's response then
                    // triggers the complete-lesson call. Any other status is stored locally and
                    // the screen closes.
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, isCompleted = true)
                        isCompleteNeedToCall =true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, isCompleted = true)
                        finish()
                    }
                } else {
                    cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                }
            }
        }
        // Cleared first so updateAll replaces the list rather than appending to it.
        lessonCardAdapter.clear()
        val list = GetStartedLessonCardData.getStartedData(this)
        listSize = list.size
        lessonCardAdapter.updateAll(list)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Completion resets pageIndex to 0, so a finished lesson reopens on its first card.
        val defaultStartPosition = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(defaultStartPosition)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    // set onclick listener
    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    // handle on screen item click
    override fun onClick(view: View?) {

        when (view?.id) {

            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is re-enabled before rewinding because the last card sets
                // SwipeableMethod.None.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // block repeated taps until the swipe has had time to run
                imgRight.isEnabled = false
                cardSwiped(manager, cardStackCoIntro)
                // Drops any pending re-enable so only one 200 ms timer runs at a time.
                handler.removeCallbacks(runnable)
                runnable = object : Runnable{
                    override fun run() {
                        imgRight.isEnabled = true
                    }
                }
                handler.postDelayed(runnable,200)
            }
        }
    }

    // handle device back button click
    override fun onBackPressed() {
        // super is not called; the screen closes only once onSaveProgressResponse calls finish().
        callSaveUserProgressApi(false)
    }



    /**
     * Success response of complete lesson Api
     */

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        // The list is copied into an ArrayList because putParcelableArrayList takes only that
        // type.
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA",
            ArrayList(eventList)
        )
        val intent =
            IntentHelper.getMyJourneyCompleteIntent(this)
                .putExtras(bundle)
        startActivityCustom(intent)
        finish()
    }

    /**
     * Success response of save user progress Api
     */

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    /**
     * Update progress of cardStack
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        // Completion forces 100, page 0 and COMPLETED whatever progress is passed in.
        if (isCompleted) {
            journeyData.let {
                it.progress = 100f
                it.pageIndex = 0
                it.status = "COMPLETED"
            }
        } else {
            // Partial progress only touches AVAILABLE or LESSON journeys, moving AVAILABLE to
            // LESSON, so revisiting cards never downgrades a COMPLETED journey.
            if (journeyData.status == "AVAILABLE" ||
                journeyData.status == "LESSON"
            ) {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        // Runs on both paths, so every call writes the current journeyData.
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // With 5 cards, position 4 >= 4 disables swiping, so the last card can only be left
        // through its click or the arrows.
        if (cardStackPosition >= listSize - 1) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // Position 0 is checked first, so with a single card the right arrow stays visible even
        // though it is also the last.
        if (cardStackPosition == 0) {
            imgLeft.invisible()
            imgRight.visible()
        } else {
            if (cardStackPosition == listSize - 1) {
                imgLeft.visible()
                imgRight.invisible()
            } else {
                imgLeft.visible()
                imgRight.visible()
            }
        }
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Stored first because all three helpers below read cardStackPosition.
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        val progress = calculateBottomProgress(cardStackPosition, listSize)
        progressBottom.progress = progress
        // Every card appearance therefore persists partial progress.
        saveProgress(progress, false)
    }


}

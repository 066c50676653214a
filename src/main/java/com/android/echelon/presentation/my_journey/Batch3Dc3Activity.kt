/*
 * Runs a lesson as a swipeable stack of cards loaded from a bundled JSON file, resuming at the
 * journey's saved page index. Each card that appears updates the arrows, the swipe mode and the
 * bottom progress bar, and writes partial progress to preferences. Finishing the card at position
 * 10 marks the journey completed. For a journey in LESSON status it then saves progress through
 * the API, and that save response triggers the complete-lesson call, whose response opens the
 * completion screen. Back and close save progress through the API, and the activity finishes when
 * that save responds.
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

import org.koin.android.viewmodel.ext.android.viewModel

class Batch3Dc3Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    /**
     * Set only when the lesson is finished from LESSON status; onSaveProgressResponse reads it to
     * choose between calling the complete-lesson API and just finishing.
     */
    var isCompleteNeedToCall = false
    /**
     * Keeps the last re-enable task posted for the right arrow so that a new press can cancel it
     * before posting another.
     */
    var runnable: Runnable? = null
    private val homeViewModel: HomeViewModel by viewModel()
    val handler = Handler()

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // The !! throws if extras exist but hold no journey data under this key; without
            // extras journeyData keeps whatever value the base class gave it.
            journeyData = intent?.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }
        attachObserver()
        setOnClickListener()
        setScreenData(
            R.color.blue_9, R.color.blue_1
        )
        // The adapter must exist before setCardStackViewManager, which attaches lessonCardAdapter
        // to the stack.
        setCoLevelAdapter()
        setCardStackViewManager()
    }

    private fun setCoLevelAdapter() {
        // The first callback gets the card position; position 10 is treated as the last card, the
        // same number at which setCardCountAndSwipe stops swiping. Any other position advances the
        // stack as if the card had been swiped.
        lessonCardAdapter = NewLessonCardAdapter(this, arrayListOf(), { pos, item ->
            if (pos == 10) {
                /*--mark as completed--*/
                if (journeyData.status.equals("LESSON")) {
                    // saveProgress ignores the 100 when isCompleted is true and stores progress
                    // 100, page 0 and COMPLETED; for statuses other than LESSON the activity
                    // finishes without any API call.
                    saveProgress(100, true)
                    isCompleteNeedToCall = true
                    callSaveUserProgressApi(true)
                } else {
                    saveProgress(100, true)
                    finish()
                }
            } else {
                val manager = manager
                cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
            }
        }, { pos, item ->

        })

        listCards =
            getLessonDataFromJson(this, "dc3_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        val pagerPos = journeyData.pageIndex
        // Resumes at the saved page; after completion pageIndex is 0, so reopening starts at the
        // first card.
        cardStackCoIntro.scrollToPosition(pagerPos)
        val itemAnimator = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            // Turning off change animations stops the cross-fade when an item is updated in place.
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
                // Rewinding from position 10 needs swiping switched back on, because
                // setCardCountAndSwipe sets SwipeableMethod.None there.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                imgRight.isEnabled = false
                val manager = manager
                cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                // Cancels any pending re-enable so only the newest 200 ms timer restores the
                // arrow.
                handler.removeCallbacks(runnable)
                // Re-enable the right arrow shortly after to avoid rapid repeated swipes
                runnable = Runnable { imgRight.isEnabled = true }
                handler.postDelayed(runnable, 200L)

            }
        }
    }

    override fun onBackPressed() {
        // Does not call super, so the press itself does not close the screen; finishing waits for
        // onSaveProgressResponse.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        startActivityCustom(intent)
        // Finishing after starting the completion screen keeps the lesson out of the back stack.
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    /**
     * The progress argument is used only for partial saves. Statuses other than AVAILABLE or
     * LESSON, such as COMPLETED, keep their stored values, but journeyData is still written to
     * preferences.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status.equals("AVAILABLE") || journeyData.status.equals(
                    "LESSON"
                )
            ) {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // At position 10 both manual and automatic swipes are off, so the lesson ends only through
        // the adapter callback for that card.
        if (cardStackPosition == 10) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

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

    override fun onCardAppeared(view: View, pos: Int) {
        // Stored first because all three helpers below read cardStackPosition rather than pos.
        cardStackPosition = pos
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", pos.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        val bottomProgress =
            calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = bottomProgress
        // Runs for every card that appears, storing cardStackPosition as pageIndex so the lesson
        // can resume at this card.
        saveProgress(bottomProgress, false)
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
    }

    private fun attachObserver() {
    }
}

/*
 * Runs one swipeable lesson whose cards come from a JSON asset and fill a card stack; at card 8
 * the stack is hidden for a tile-sorting question, and it returns when hideQuestionView runs. Each
 * time a card appears, the arrows, swipe mode and bottom progress are updated and the journey data
 * is stored locally. Card 13's action marks the journey completed. For a journey in LESSON status
 * it then calls the save-progress API; that response calls the complete-lesson API, and that
 * response opens the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class Batch3Ip3Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    var runnable: Runnable? = null
    /**
     * Set only on card 13 when the status is LESSON. onSaveProgressResponse reads it to choose
     * between calling the complete-lesson API and finishing.
     */
    var isCompleteNeedToCall = false
    private val homeViewModel: HomeViewModel by viewModel()
    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    /**
     * Shared so the pending right-arrow re-enable runnable can be removed before a new one is
     * posted.
     */
    val handler: Handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }


    private fun initView() {

        // journeyData must be set before anything else runs, because setCardStackViewManager
        // scrolls to its pageIndex and saveProgress writes to it.
        intent?.extras?.let {
            journeyData = intent?.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }

        setQuestionList(LessonCardData.getIp3QuestionList(this))

        attachObserver()
        setOnClickListener()

        setScreenData(R.color.red_1, R.color.red_2)
        llQuesYes.setBackgroundResource(R.drawable.ip_rect)
        llQuesNo.setBackgroundResource(R.drawable.ip_rect)
        // For this lesson, the two drop targets of the sorting question are relabelled problem and
        // solution.
        tvGreat.text = getString(R.string.problem)
        tvNotGreat.text = getString(R.string.solution)

        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // Card 8 opens the sorting question, card 13 finishes the lesson
        lessonCardAdapter = NewLessonCardAdapter(this, ArrayList(), { pos, data ->
            when (pos) {
                8 -> {
                    showQuestionView()
                }
                13 -> {
                    // A lesson in progress saves to the server and goes on to the complete-lesson
                    // chain. Any other status, such as a replay of a COMPLETED journey, only
                    // stores the result locally and closes.
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, true)
                        finish()
                    }
                }
                else -> getManager().let { cardSwiped(it, cardStackCoIntro) }
            }
        },
            { pos, data ->

            })

        // listCards.size sets the last-card arrow rule and the progress total.
        listCards = getLessonDataFromJson(this, "ip3_lesson.json").lessonCards
        lessonCardAdapter?.setData(listCards)

        // Touch events from each question item are routed to this activity, so the drag listeners
        // on cardViewYes and cardViewNo can receive the dragged tile.
        cardStackCoQueAdapter = object : DcQuestionAdapter(activity!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch3Ip3Activity)
            }
        }
        cardStackCoQueAdapter?.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        getManager().setLessonCardDefaultValues()


        with(cardStackCoIntro) {
            layoutManager = getManager()
            adapter = lessonCardAdapter
        }

        // Resumes at the stored card. Completion resets pageIndex to 0, so a finished lesson
        // restarts at the first card.
        val position = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(position)
        val itemAnimator: RecyclerView.ItemAnimator? = cardStackCoIntro.itemAnimator
        // Turning off change animations stops the default cross-fade when a card item is rebound.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        imgTopClose.setOnClickListener(this@Batch3Ip3Activity)
        imgLeft.setOnClickListener(this@Batch3Ip3Activity)
        imgRight.setOnClickListener(this@Batch3Ip3Activity)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is re-enabled first because cards 8 and 13 set SwipeableMethod.None, and
                // rewinding from them would otherwise leave the previous card locked.
                getManager().setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                imgRight.isEnabled = false
                // On card 8 the arrow opens the question instead of swiping past it.
                if (getCardStackPosition() == 8) {
                    showQuestionView()
                } else getManager().let { cardSwiped(it, cardStackCoIntro) }
                // Re-enable the arrow shortly after to avoid double swipes
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgRight.isEnabled = true
                }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    /**
     * super is not called. The save-progress response finishes the activity, since
     * isCompleteNeedToCall is false unless card 13 set it.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        startActivityCustom(intent)
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall) {
            // The complete-lesson API runs only after the save response, so completion follows the
            // saved COMPLETED state.
            callCompleteLessonApi()
        } else finish()
    }

    /**
     * Example: status AVAILABLE at card 5 with progress 40 becomes progress 40, pageIndex 5,
     * status LESSON. A COMPLETED journey that is not being completed keeps its fields unchanged,
     * but it is still written to prefs.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100.0f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
            journeyData.progress = progress.toFloat()
            journeyData.pageIndex = getCardStackPosition()
            journeyData.status = "LESSON"
        }

        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Both cards lock swiping, so the user can only move on through the card's own action or
        // the arrow.
        if (getCardStackPosition() == 8 || getCardStackPosition() == 13) {
            getManager().setSwipeableMethod(SwipeableMethod.None)
        } else {
            getManager().setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // Positions 0 and 9 are checked before the last-card rule. With 14 cards, position 13
        // hides the right arrow and shows the left one.
        if (getCardStackPosition() == 0 || getCardStackPosition() == 9) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (getCardStackPosition() == listCards.size - 1) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }
        if (getCardStackPosition() == 8) {
            isButtonShow(false)
        } else isButtonShow(true)
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The fade runs 100 ms after the card appears, on a new Handler that is not cancelled, so
        // quick swipes can queue several of these fades.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While the question is showing, card events do not move the stored position, so progress
        // and arrows stay as they were at card 8.
        if (!isQuestionVisible) {
            setCardStackPosition(position)
            Log.e("cardStackPosition app>>", getCardStackPosition().toString())
            Log.e("pos app>>", position.toString())
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }


    private fun setBottomProgress() {
        // The same value drives both the progress bar and the saved journey progress, so every
        // card appearance also writes to prefs.
        val progress = calculateBottomProgress(getCardStackPosition(), listCards.size)
        progressBottom.progress = progress
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        cardXP.gone()
        txtTopTitle.text = getString(R.string.sort_the_tiles)
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        isQuestionVisible = false
        // The swipe past card 8 runs after isQuestionVisible is cleared, so the next card's
        // appearance updates position and progress as normal. The views are swapped back 500 ms
        // later.
        cardStackCoIntro.let { cardSwiped(getManager(), it) }

        Handler().postDelayed({
            txtTopTitle.text = journeyData.name
            cardXP.visible()
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            incQuestion.gone()
        }, 500)
    }

    private fun attachObserver() {

    }
}

/*
 * Runs one lesson as a stack of swipeable cards loaded from the "co4_lesson.json" asset, with a
 * tile-sorting question shown over the stack at card 8 and the lesson finished from card 11. Each
 * time a card appears, onCardAppeared updates the arrows, the swipe mode and the bottom progress,
 * and writes the progress to preferences. Completing from LESSON status sets isCompleteNeedToCall
 * and calls the save API. When the save response arrives, it calls the complete API, whose
 * response opens the completion screen. Back press also calls the save API, but with the flag
 * unset the response just finishes.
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
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*
import org.koin.android.viewmodel.ext.android.viewModel

class Batch4Co4Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    override val baseViewModel by viewModel<HomeViewModel>()
    /**
     * Used only to re-enable imgRight; runnable keeps the pending task so each new tap can cancel
     * the previous one before posting again.
     */
    val handler: Handler = Handler()
    var runnable: Runnable? = null
    /**
     * Set only when card 11 is clicked with status "LESSON"; onSaveProgressResponse reads it to
     * choose between calling the complete API and finishing.
     */
    var isCompleteNeedToCall: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // The !! throws if extras exist but hold no "EXTRA_JOURNEY_DATA".
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }

        // Must be filled before setCoLevelAdapter, which passes it to the question adapter.
        questionList = LessonCardData.getCo4QuestionList(this)

        attachObserver()
        setOnClickListener()

        setScreenData(R.color.pink_1, R.color.pink_2)
        llQuesYes.setBackgroundResource(R.drawable.co_rect)
        llQuesNo.setBackgroundResource(R.drawable.co_rect)
        tvGreat.text = getString(R.string.specific)
        tvNotGreat.text = getString(R.string.fuzzy)

        // The adapter must exist before setCardStackViewManager attaches it to the stack.
        setCoLevelAdapter()
        setCardStackViewManager()


        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // Card 8 opens the sorting question, card 11 finishes the lesson
        lessonCardAdapter =
            NewLessonCardAdapter(this, mutableListOf(), { position, any ->
                when (position) {
                    8 -> {
                        showQuestionView()
                    }
                    11 -> {
                        // A lesson in progress goes through save, then complete; any other status
                        // only stores the completed state locally and closes.
                        if (journeyData.status == "LESSON") {
                            saveProgress(100, true)
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(isForceCall = true)
                        } else {
                            saveProgress(100, true)
                            finish()

                        }
                    }
                    else -> {
                        // Clicking any other card advances the stack one card, as the right arrow
                        // does.
                        cardSwiped(manager, cardStackCoIntro)

                    }
                }
            }) { position, any ->

            }
        // The size of listCards sets the last-card arrow rule and the bottom progress.
        listCards = getLessonDataFromJson(
            this,
            "co4_lesson.json"
        ).lessonCards
        lessonCardAdapter.setData(listCards)

        cardStackCoQueAdapter = object : DcQuestionAdapter(activity!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                // Routes each question item's touches to this activity, so tiles can be dragged
                // onto the yes/no drop targets.
                view.setOnTouchListener(this@Batch4Co4Activity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        val pageIndex = journeyData.pageIndex
        // Resumes at the saved card; a completed lesson stores pageIndex 0, so it restarts at the
        // first card.
        cardStackCoIntro.scrollToPosition(pageIndex)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun setOnClickListener() {
        // The yes/no cards receive drag events for the sorting tiles, not clicks.
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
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
                // Swiping may be off on cards 8 and 11, so it is turned back on before rewinding.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // Disabled for 200 ms so a double tap cannot advance two cards.
                imgRight.isEnabled = false
                // Card 8 cannot be swiped, so the arrow opens the question there, as a click on
                // the card does.
                if (cardStackPosition == 8) {
                    showQuestionView()
                } else {
                    cardSwiped(manager, cardStackCoIntro)

                }
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgRight.isEnabled = true
                }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    override fun onBackPressed() {
        // Does not finish here; finishing waits for onSaveProgressResponse, which closes because
        // isCompleteNeedToCall is false.
        callSaveUserProgressApi(isForceCall = false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        // putParcelableArrayList needs an ArrayList, so the list is copied into one.
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA",
            ArrayList(eventList)
        )
        val intent =
            IntentHelper.getMyJourneyCompleteIntent(this)
                .putExtras(bundle)
        this.startActivityCustom(intent)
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

    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        // Completion wins. Otherwise only AVAILABLE or LESSON lessons are updated, so revisiting a
        // COMPLETED one keeps 100 and page 0. Preferences are written in both cases.
        when {
            isCompleted -> {
                journeyData.progress = 100f
                journeyData.pageIndex = 0
                journeyData.status = "COMPLETED"
            }
            journeyData.status == "AVAILABLE" || journeyData.status == "LESSON" -> {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Cards 8 and 11 cannot be swiped, so the user must use the click or arrow path that opens
        // the question or completes the lesson.
        if (cardStackPosition != 8 && cardStackPosition != 11) {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.None)
        }
    }

    private fun setBottomArrowVisibility() {
        when {
            // Card 9, the first card after the question, gets no back arrow, like card 0.
            cardStackPosition == 0 || cardStackPosition == (9) -> {
                imgLeft.invisible()
                imgRight.visible()
            }
            // The last card has nothing to advance to, so its right arrow is hidden.
            cardStackPosition == (listCards.size - 1) -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        // On card 8 the right arrow fades out; on every other card it fades back in.
        if (cardStackPosition == 8) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The fade runs 100 ms later on a new Handler, separate from the arrow's enable timer.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100L)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While the question overlay is shown, appearance events are ignored, so position and
        // saved progress stay at card 8.
        if (!isQuestionVisible) {
            cardStackPosition = position
            Log.e("cardStackPosition app>>", cardStackPosition.toString())
            Log.e("pos app>>", position.toString())
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }

    }

    private fun setBottomProgress() {
        // Runs on each card appearance and saves the progress as unfinished, so leaving midway
        // keeps the current card in pageIndex.
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // onCardAppeared checks this flag to ignore stack events while the question is up.
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        txtTopTitle.text = getString(R.string.sort_the_tiles)
        cardXP.gone()
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        isQuestionVisible = false
        // Advances past card 8 while the stack is still hidden; the views swap back 500 ms later.
        cardSwiped(manager, cardStackCoIntro)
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

/*
 * Runs lesson B4.DC as a sideways card stack with two flows that hide the stack: tile sorting from
 * SORT_CARD and yes/no questions from QUESTION_CARD. Each card appearance updates the arrows, the
 * swipe mode and the bottom bar, and writes progress to prefs, but only while isQuestionVisible is
 * false. Either flow is left through hideQuestionView, which swipes past the question card.
 * Completion runs in a fixed order: saveProgress, then callSaveUserProgressApi, then
 * onSaveProgressResponse, then callCompleteLessonApi, and finally onCompleteLessonResponse, which
 * opens the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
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

/**
 * Lesson B4.DC: the cards of dc4_lesson.json. Card SORT_CARD opens the tile sorting of
 * getDc4QuestionList1 (Great / Not great); card QUESTION_CARD opens the getDc4QuestionList2
 * questions one by one, which have no right answer, so either answer goes on. The button of the
 * last card completes the lesson.
 */
class Batch4Dc4Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    // Used only to turn the right arrow back on, so removeCallbacks cancels only that runnable;
    // the other delays are posted on new Handlers.
    val handler: Handler = Handler()
    // The pending re-enable of the right arrow; null until the arrow is first tapped.
    var runnable: Runnable? = null
    // Read by onSaveProgressResponse: true calls the complete-lesson API and false closes the
    // screen. Once set, it also applies to a later back press.
    var isCompleteNeedToCall: Boolean = false

    // The yes/no questions, indexed by quePos; it must hold at least one question before
    // QUESTION_CARD's button is used.
    private var listSecondQue = arrayListOf<Question>()
    // Index into listSecondQue of the question being shown; reset to 0 each time the question view
    // opens.
    var quePos = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        // Runs after setContentView, because initView uses the layout's views.
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // The !! throws when extras exist but lack this key. Without extras, journeyData is
            // left as it was.
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }

        // Loaded before setCoLevelAdapter runs, because that method hands questionList to the tile
        // adapter.
        questionList = LessonCardData.getDc4QuestionList1(this)
        listSecondQue = LessonCardData.getDc4QuestionList2(this)

        setOnClickListener()
        setScreenData(R.color.blue_9, R.color.blue_1)

        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // The callback gets the position of the card whose button was tapped, and the branches are
        // tried in order. With 20 cards, a tap on card 8 opens the sorting, on card 17 opens the
        // questions, on card 19 completes the lesson and on card 5 swipes on.
        lessonCardAdapter =
            NewLessonCardAdapter(this, mutableListOf(), { position, any ->
                when (position) {
                    SORT_CARD -> {
                        showQuestionView()
                    }
                    QUESTION_CARD -> {
                        showSecondQuestionView()
                    }
                    listCards.size - 1 -> {
                        // Only a lesson in progress is completed on the server. Any other status,
                        // such as COMPLETED, is saved locally and the screen closes.
                        if (journeyData.status == "LESSON") {
                            saveProgress(100, true)
                            // The flag makes onSaveProgressResponse call the complete-lesson API.
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(true)
                        } else {
                            saveProgress(100, true)
                            finish()
                        }
                    }
                    else -> {
                        cardSwiped(manager, cardStackCoIntro)
                    }
                }
            }) { position, any ->

            }
        // Filled after the adapter is created. The callback reads listCards.size at tap time, so
        // the last-card branch follows this list.
        listCards = getLessonDataFromJson("dc4_lesson.json").lessonCards.toMutableList()
        lessonCardAdapter.setData(listCards)

        // Sends each tile's touches to this activity, which also listens for drags on cardViewYes
        // and cardViewNo.
        cardStackCoQueAdapter = object : DcQuestionAdapter(activity!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch4Dc4Activity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Resumes at the saved card. After completion pageIndex is 0, so a revisit starts from the
        // first card.
        cardStackCoIntro.scrollToPosition(journeyData.pageIndex)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun setOnClickListener() {
        // The answer cards get drag events from the tiles; the two answer texts get clicks for the
        // yes/no questions.
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
        txtDC2ans1.setOnClickListener(this)
        txtDC2ans2.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is switched back on before rewinding, because the question cards and the
                // last card turn it off.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // Disabled at once, so taps during the next 200 ms are ignored.
                imgRight.isEnabled = false
                // On the question cards the right arrow opens the questions instead of swiping.
                when (cardStackPosition) {
                    SORT_CARD -> showQuestionView()
                    QUESTION_CARD -> showSecondQuestionView()
                    else -> cardSwiped(manager, cardStackCoIntro)
                }
                // The arrow is off for 200 ms after each tap so quick repeat taps cannot swipe
                // twice.
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgRight.isEnabled = true
                }
                handler.postDelayed(runnable, 200)
            }
            com.echelon6.R.id.txtDC2ans1, com.echelon6.R.id.txtDC2ans2 -> {
                setAnsStatus(view as androidx.appcompat.widget.AppCompatTextView)
            }
        }
    }

    // The screen closes only in onSaveProgressResponse, so it stays open until the save call
    // responds.
    override fun onBackPressed() {
        // Back press saves progress, and onSaveProgressResponse closes the screen.
        callSaveUserProgressApi(false)
    }

    // Passes the returned events to the completion screen as EXTRA_EVENT_LIST_DATA, then closes
    // this screen.
    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle))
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

    // progress is used only in the partial case. For example, an AVAILABLE lesson at card 5 gets
    // status LESSON, pageIndex 5 and the bar's progress value. A COMPLETED lesson keeps its values
    // but is still written to prefs.
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        when {
            isCompleted -> {
                journeyData.progress = 100f
                journeyData.pageIndex = 0
                journeyData.status = "COMPLETED"
            }
            // Partial progress is written only for AVAILABLE or LESSON.
            journeyData.status == "AVAILABLE" || journeyData.status == "LESSON" -> {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // The question cards and the last card are left only through their button or the arrow.
        if (cardStackPosition == SORT_CARD || cardStackPosition == QUESTION_CARD
            || cardStackPosition == listCards.size - 1
        ) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        when {
            // The left arrow is hidden on the card after each question card, so rewinding cannot
            // land back on it.
            cardStackPosition == 0 || cardStackPosition == SORT_CARD + 1
                    || cardStackPosition == QUESTION_CARD + 1 -> {
                imgLeft.invisible()
                imgRight.visible()
            }
            // On the last card there is no right arrow, because that card's own button completes
            // the lesson.
            cardStackPosition == (listCards.size - 1) -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        // Passes false on the two question cards, whose buttons open the flows, and true on every
        // other card.
        isButtonShow(cardStackPosition != SORT_CARD && cardStackPosition != QUESTION_CARD)
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // Posted 100 ms later, so it runs after the visibility changes made above.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100L)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While a question view is shown, card appearances leave the position unchanged.
        if (!isQuestionVisible) {
            cardStackPosition = position
            Log.e("cardStackPosition app>>", cardStackPosition.toString())
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }

    private fun setBottomProgress() {
        // Each card appearance also saves progress through saveProgress.
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // Set first, so onCardAppeared ignores the stack while it is hidden.
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        txtTopTitle.text = getString(R.string.sort_the_tiles)
        cardXP.gone()
    }

    private fun showSecondQuestionView() {
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        llDC2question.visible()
        txtTopTitle.text = getString(R.string.commit_fully)
        quePos = 0
        setQuestionData()
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        // Cleared before cardSwiped, so the next card's appearance updates the position, the
        // arrows and the progress.
        isQuestionVisible = false
        // Advances past the question card before the stack is shown again 500 ms later.
        cardSwiped(manager, cardStackCoIntro)
        // After 500 ms both question views are hidden, and the stack, the bar and the lesson title
        // come back.
        Handler().postDelayed({
            txtTopTitle.text = journeyData.name
            cardXP.visible()
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            incQuestion.gone()
            llDC2question.gone()
        }, 500)
    }

    private fun setQuestionData() {
        // Resets both answers to the unpicked colours, because setAnsStatus highlighted one of
        // them.
        dc2queTitle.text = listSecondQue[quePos].tQuestion
        txtDC2ans1.text = getString(R.string.yes)
        txtDC2ans2.text = getString(R.string.no__)
        listOf(txtDC2ans1, txtDC2ans2).forEach {
            it.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Marks the picked answer, locks both for 1000 ms and then goes to the next question, or
     * leaves the question view after the last one.
     */
    private fun setAnsStatus(mView: androidx.appcompat.widget.AppCompatTextView) {
        // Both answers stay off until the next question shows, so a second tap is ignored.
        txtDC2ans1.isEnabled = false
        txtDC2ans2.isEnabled = false
        mView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorHoneyDev))
        Handler().postDelayed({
            txtDC2ans1.isEnabled = true
            txtDC2ans2.isEnabled = true
            // With 3 questions, answers at quePos 0 and 1 move to the next question; an answer at
            // 2 closes the view.
            if (quePos + 1 < listSecondQue.size) {
                quePos++
                setQuestionData()
            } else {
                hideQuestionView()
            }
        }, 1000)
    }

    // These are card positions in dc4_lesson.json and must match the order of the cards in that
    // file.
    companion object {
        /** Card whose button opens the tile sorting. */
        const val SORT_CARD = 8

        /** Card whose button opens the second question set. */
        const val QUESTION_CARD = 17
    }
}

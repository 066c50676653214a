/*
 * Runs the CO2 lesson as a swipeable card stack, with a tile-sorting question view shown between
 * cards. The journey data comes from the intent, the cards come from co2_lesson.json and the
 * sorting tiles come from LessonCardData. Whenever a card appears while the question view is
 * hidden, the position, arrows, swipe mode and bottom progress are updated, and progress is saved
 * to preferences. Leaving or finishing calls the save-progress API, and its response either
 * finishes the screen or goes on to the complete-lesson API. The complete-lesson response opens
 * the completion screen with the returned events.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.echelon.R
import com.android.echelon.data.models.EventData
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

class Batch2Co2Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {
    private val homeViewModel by viewModel<HomeViewModel>()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel
    /**
     * Set only when the final card is reached in LESSON status, so that onSaveProgressResponse
     * calls the complete-lesson API instead of just finishing.
     */
    var isCompleteNeedToCall: Boolean = false
    val handler = Handler()
    /**
     * Keeps the pending re-enable task for imgRight, so a new tap can cancel the earlier one
     * before scheduling its own.
     */
    var runnable: Runnable?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null)
            // When extras exist but hold no journey parcelable, this throws. When there are no
            // extras, journeyData is not assigned here.
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA") ?: throw NullPointerException()
        questionList = LessonCardData.getCo2QuestionList(this)

        attachObserver()
        setOnClickListener()
        setScreenData(R.color.pink_1, R.color.pink_2)
        llQuesYes.setBackgroundResource(R.drawable.co_rect)
        llQuesNo.setBackgroundResource(R.drawable.co_rect)
        tvGreat.text = getString(R.string.support)
        tvNotGreat.text = getString(R.string.make_wrong)
        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // Card 13 opens the sorting question, card 19 finishes the lesson
        lessonCardAdapter = NewLessonCardAdapter(this, mutableListOf(), { position, data ->
            if (position == 13) {
                showQuestionView()
            } else if (position == 19) {
                // The flag is set before the save call because onSaveProgressResponse reads it to
                // chain to the complete-lesson API. For any other status, progress is stored
                // locally and the screen closes with no API call.
                if(journeyData.status == "LESSON") {
                    saveProgress(100, isCompleted = true)
                    isCompleteNeedToCall = true
                    callSaveUserProgressApi(true)
                }else{
                    saveProgress(100, isCompleted = true)
                    finish()
                }
            } else {
                // On any other card, the card's action advances the stack just as a swipe would.
                cardSwiped(manager, cardStackCoIntro)
            }
        }, { position, data ->

        })
        listCards = getLessonDataFromJson(this, "co2_lesson.json").lessonCards

        lessonCardAdapter.setData(listCards)
        // Each question item gets this activity as its touch listener, so touches on the sorting
        // tiles go to the activity.
        cardStackCoQueAdapter = object : DcQuestionAdapter(activity ?: throw NullPointerException()) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch2Co2Activity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Resumes at the saved card. A completed lesson has pageIndex reset to 0, so it reopens at
        // the first card.
        val position=journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(position)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun setOnClickListener() {
        // The yes and no targets receive the dragged tiles of the sorting question.
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopClose -> {
                onBackPressed()
            }
            R.id.imgLeft -> {
                // Swiping is set to None on cards 13 and 19, so it is turned back on first to let
                // the rewind move the stack.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            R.id.imgRight -> {
                // The button stays disabled for 200 ms, so rapid taps can't skip several cards at
                // once.
                imgRight.isEnabled = false
                if (cardStackPosition == 13)
                    showQuestionView()
                else
                    cardSwiped(manager, cardStackCoIntro)

                handler.removeCallbacks(runnable)
                runnable = object : Runnable {
                    override fun run() {
                        imgRight.isEnabled=true
                    }
                }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    override fun onBackPressed() {
        // Super is not called, so the screen does not close here. It closes in
        // onSaveProgressResponse, which finishes because isCompleteNeedToCall is still false.
        this@Batch2Co2Activity.callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        startActivityCustom(intent)
        // Finishing means Back from the completion screen does not return to this lesson.
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if(isCompleteNeedToCall)
            callCompleteLessonApi()
        else
            finish()
    }
    /**
     * A completed save ignores progress and resets pageIndex to 0. Otherwise the journey is
     * updated only from AVAILABLE or LESSON, so revisiting a COMPLETED lesson does not lower its
     * status or progress.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"

            }
        }
        PrefKeys.updateJourneyData(this,journeyData)
    }

    private fun setCardCountAndSwipe() {
        // On cards 13 and 19 the user must use the card's own action, because swiping can't move
        // past them.
        if (cardStackPosition == 13 || cardStackPosition == 19)
            manager.setSwipeableMethod(SwipeableMethod.None)
        else
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
    }

    private fun setBottomArrowVisibility() {
        when {
            // Card 14 directly follows the question card, so the left arrow is hidden there as on
            // the first card. Going back would otherwise re-enter card 13.
            cardStackPosition == 0 || cardStackPosition == 14 -> {
                imgLeft.invisible()
                imgRight.visible()
            }
            // Only the last card hides the right arrow. If the last index were 0 or 14, the branch
            // above would win.
            cardStackPosition == (listCards.size - 1) -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        // On card 13 the right arrow is faded out after a short delay, but a tap on it still opens
        // the question view in onClick.
        if (cardStackPosition == 13) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                imgRight.toggleViewAlpha(isButtonShow, true)
            }
        }, 100)

    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While the question view is shown, card appearances are ignored, so the position and
        // saved progress stay at card 13.
        if (!isQuestionVisible) {
            cardStackPosition = position
            Log.e("cardStackPosition app>>", cardStackPosition.toString())
            Log.e("pos app>>", position.toString())
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }
    private fun setBottomProgress(){
        // Each new card saves its position and progress as unfinished. These values are
        // overwritten by saveProgress only when completion is reached.
        val progress= calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress=progress
        saveProgress(progress, false)
    }

    private fun attachObserver() {

    }

    private fun showQuestionView() {

        // This flag is what makes onCardAppeared skip updates while the sorting view is up.
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        txtTopTitle.text = getString(R.string.sort_the_tiles)
        cardXP.gone()
    }


    override fun hideQuestionView() {
        super.hideQuestionView()
        // The flag is cleared before the stack moves, so card 14's appearance updates the arrows,
        // swipe mode and progress.
        isQuestionVisible = false
        cardSwiped(manager, cardStackCoIntro)
        // The views are swapped back 500 ms later, after the swipe past card 13 has started.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                txtTopTitle.text = journeyData.name
                cardXP.visible()
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                incQuestion.gone()
            }
        }, 500)
    }


}

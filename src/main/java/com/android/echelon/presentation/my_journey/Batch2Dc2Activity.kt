/*
 * Runs a swipeable card lesson loaded from "dc2_lesson.json", resuming at the journey's saved page
 * index, with a two-answer question sequence at a fixed card position. Each time a card appears,
 * onCardAppeared refreshes the arrows, the swipe mode and the bottom progress bar, and saves
 * progress to journeyData through PrefKeys. Picking the right answer moves through questionList
 * after a pause, and after the last question the card stack comes back one card further on. At the
 * final card position the lesson is marked completed. If its status was "LESSON", the
 * save-progress API runs, then the complete-lesson API, then the completion screen opens;
 * otherwise the activity just finishes.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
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
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeableMethod

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Reads and writes inherited lesson state such as journeyData, manager, listCards, questionList
 * and cardStackPosition, and listens to both the card stack and its own buttons.
 */
class Batch2Dc2Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()

    /**
     * Hands homeViewModel to the base class, which makes the progress and completion API calls.
     */
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    /**
     * Kept in a field so the next right-arrow tap can cancel a still-pending re-enable before
     * posting a new one.
     */
    var runnable: Runnable? = null
    val handler = Handler()

    /**
     * Index into questionList for the question on screen; it is reset to 0 both when the question
     * view opens and after it closes.
     */
    var quePos = 0

    /**
     * Set only when the last card is reached with status "LESSON", so that onSaveProgressResponse
     * goes on to the complete-lesson API instead of finishing.
     */
    var isCompleteNeedToCall: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        // The !! throws if extras exist but carry no journey data; with no extras at all,
        // journeyData keeps whatever value the base class gave it.
        if (intent.extras != null) {
            journeyData =
                    intent.extras?.getParcelable<MyJourneyData>(
                            "EXTRA_JOURNEY_DATA"
                    )!!
        }
        // Must be loaded before any card can open the question view, since setQuestionData indexes
        // into it.
        questionList = LessonCardData.getDC2QuestionList(this)
        attachObserver()
        setOnClickListener()
        setScreenData(
                R.color.blue_9,
                R.color.blue_1
        )
        // The adapter has to exist before setCardStackViewManager attaches it to the stack.
        setCoLevelAdapter()
        setCardStackViewManager()
    }

    private fun setCoLevelAdapter() {
        // The first callback handles an action on a card: position 19 opens the questions, 22
        // finishes the lesson, and any other position swipes to the next card. The second callback
        // does nothing.
        lessonCardAdapter = NewLessonCardAdapter(this, arrayListOf(), { position, lessonCard ->

            if (position == 19) {
                showQuestionView()
            } else if (position == 22) {
                // The status is checked before saveProgress runs, because saveProgress(100, true)
                // overwrites it with "COMPLETED".
                if (journeyData.status == "LESSON"){
                    saveProgress(100,true)
                    isCompleteNeedToCall = true
                    // The response arrives in onSaveProgressResponse, which sees
                    // isCompleteNeedToCall and calls the complete-lesson API; that response then
                    // opens the completion screen.
                    callSaveUserProgressApi(true)
                }else{
                    saveProgress(100,true)
                    finish()
                }

            } else {
                cardSwiped(
                        manager,
                        findViewById(R.id.cardStackCoIntro)
                )
            }

        }, { position, lessonCard ->
        })
        // Cards are read from the asset JSON and pushed into the adapter, so listCards.size also
        // sets the last position and the progress calculation.
        listCards = getLessonDataFromJson(
                this@Batch2Dc2Activity, "dc2_lesson.json"
        ).lessonCards
        lessonCardAdapter.setData(listCards)

    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        findViewById<CardStackView>(R.id.cardStackCoIntro).layoutManager = manager
        findViewById<CardStackView>(R.id.cardStackCoIntro).adapter = lessonCardAdapter
        // Resumes where the user left off; a completed lesson has pageIndex 0 and so restarts at
        // the first card.
        val pageIndex = journeyData.pageIndex
        findViewById<CardStackView>(R.id.cardStackCoIntro).scrollToPosition(pageIndex)
        val itemAnimator: RecyclerView.ItemAnimator? =
                findViewById<CardStackView>(R.id.cardStackCoIntro).getItemAnimator()
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false // disable flickering
        }
    }

    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopClose).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgLeft).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgRight).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtDC2ans1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtDC2ans2).setOnClickListener(this)
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {

                // Swiping is switched back on first, because setCardCountAndSwipe may have set it
                // to None, which would keep the rewind from moving the stack.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                findViewById<CardStackView>(R.id.cardStackCoIntro).rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // The arrow stays disabled until the runnable below runs 200 ms later, so quick
                // repeated taps swipe only one card at a time.
                findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = false
                // Same as tapping card 19; unlike the card action, this arrow has no completion
                // branch for position 22.
                if (cardStackPosition == 19) {
                    showQuestionView()
                } else {
                    cardSwiped(
                            manager,
                            findViewById(R.id.cardStackCoIntro)
                    )
                }

                // re-enable the right arrow shortly after a swipe
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = true
                } //end of runnable
                handler.postDelayed(runnable, 200)
            }
            com.echelon6.R.id.txtDC2ans1 -> {
                // The first answer is right only when the current question's great value equals
                // "Y", case-sensitive; a wrong pick is only recoloured and can be tried again.
                if (questionList[quePos].great.equals("Y")) {
                    setAnsStatus(findViewById<AppCompatTextView>(R.id.txtDC2ans1), true)
                } else {
                    setAnsStatus(findViewById<AppCompatTextView>(R.id.txtDC2ans1), false)
                }
            }
            com.echelon6.R.id.txtDC2ans2 -> {
                if (questionList[quePos].notGreat.equals("Y")) {
                    setAnsStatus(findViewById<AppCompatTextView>(R.id.txtDC2ans2), true)
                } else {
                    setAnsStatus(findViewById<AppCompatTextView>(R.id.txtDC2ans2), false)
                }
            }
        }
    }

    /**
     * super is not called, so the screen closes only when onSaveProgressResponse calls finish
     * after the save request returns.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // The event list is copied into an ArrayList because putParcelableArrayList requires one.
        startActivityCustom(
                IntentHelper.getMyJourneyCompleteIntent(this).putExtras(Bundle().apply {
                    putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
                })
        )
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
     * When isCompleted is true the progress argument is ignored. Otherwise only "AVAILABLE" or
     * "LESSON" journeys are updated: for example, an "AVAILABLE" lesson at card 5 with progress 25
     * becomes "LESSON", pageIndex 5, progress 25f. A "COMPLETED" one keeps its values but is still
     * written back to prefs.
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
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {

        // Manual and automatic swipes are blocked on these two cards, so they can move on only
        // through their own actions: the question flow or lesson completion.
        if (cardStackPosition == 19 || cardStackPosition == 22) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {

        // Card 20 is the one the stack reaches after the question view closes, so, as on the first
        // card, no back arrow is offered there.
        if (cardStackPosition == 0 || cardStackPosition == 20) {
            findViewById<AppCompatImageView>(R.id.imgLeft).invisible()
            findViewById<AppCompatImageView>(R.id.imgRight).visible()
        } else if (cardStackPosition == listCards.size - 1) {
            findViewById<AppCompatImageView>(R.id.imgLeft).visible()
            findViewById<AppCompatImageView>(R.id.imgRight).invisible()
        } else {
            findViewById<AppCompatImageView>(R.id.imgLeft).visible()
            findViewById<AppCompatImageView>(R.id.imgRight).visible()
        }

        // At the question card the right arrow is faded out after a short delay by isButtonShow,
        // and faded back in on every other card.
        if (cardStackPosition == 19) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        Handler().postDelayed({

            findViewById<AppCompatImageView>(R.id.imgRight).toggleViewAlpha(isButtonShow, true)

        }, 100)

    }

    /**
     * Called for every card the stack shows, including after a rewind or scrollToPosition, so
     * every arrow, swipe and progress update follows cardStackPosition here.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())

        // setting buttons visibility
        setBottomArrowVisibility()
        setCardCountAndSwipe()

        setBottomProgress()
    }

    private fun setBottomProgress() {
        // The computed value drives both the visible bar and the saved progress, so the stored
        // percentage always matches what the user last saw.
        val calculateBottomProgress = calculateBottomProgress(
                cardStackPosition,
                listCards.size
        )

        findViewById<ProgressBar>(R.id.progressBottom).progress = calculateBottomProgress

        saveProgress(calculateBottomProgress, false)
    }

    /**
     * Swaps the card stack for the question scroll view and starts from the first question, so
     * reopening it never resumes mid-way.
     */
    private fun showQuestionView() {
        isQuestionVisible = true
        findViewById<CardStackView>(R.id.cardStackCoIntro).gone()
        findViewById<LinearLayout>(R.id.lnrBottomProgress).invisible()
        findViewById<NestedScrollView>(R.id.llDC2question).visible()
        findViewById<AppCompatTextView>(R.id.txtTopTitle).text =
                getString(R.string.commit_fully)

        quePos = 0
        setQuestionData()
    }

    override fun hideQuestionView() {
        super.hideQuestionView()


        // Restores the lesson name as the title, replacing the commit_fully text set by
        // showQuestionView.
        findViewById<AppCompatTextView>(R.id.txtTopTitle).text =
                journeyData.name

        isQuestionVisible = false
        // Advances the still-hidden stack past the question card; the views swap back 500 ms
        // later, so the stack reappears on the next card.
        cardSwiped(
                manager,
                findViewById(R.id.cardStackCoIntro)
        )
        Handler().postDelayed({

            quePos = 0
            findViewById<CardStackView>(R.id.cardStackCoIntro).visible()
            findViewById<LinearLayout>(R.id.lnrBottomProgress).visible()
            findViewById<NestedScrollView>(R.id.llDC2question).gone()
        }, 500)
    }

    private fun attachObserver() {

    }

    /**
     * Both answers are reset to blue on white because setAnsStatus recolours the chosen answer for
     * the previous question.
     */
    private fun setQuestionData() {

        findViewById<AppCompatTextView>(R.id.dc2queTitle).text = questionList[quePos].tQuestion
        findViewById<AppCompatTextView>(R.id.txtDC2ans1).text = questionList[quePos].qTitle
        findViewById<AppCompatTextView>(R.id.txtDC2ans2).text = questionList[quePos].rightAns

        findViewById<AppCompatTextView>(R.id.txtDC2ans1).setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.colorSheplaBlue
                )
        )
        findViewById<AppCompatTextView>(R.id.txtDC2ans1).setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        R.color.white
                )
        )

        findViewById<AppCompatTextView>(R.id.txtDC2ans2).setTextColor(
                ContextCompat.getColor(
                        this,
                        R.color.colorSheplaBlue
                )
        )
        findViewById<AppCompatTextView>(R.id.txtDC2ans2).setBackgroundColor(
                ContextCompat.getColor(
                        this,
                        R.color.white
                )
        )
    }

    /**
     * A right answer disables both options, highlights the pick, then after 1000 ms re-enables
     * them and moves on. A wrong one is shown in colorScarlet on colorLavenderBlush_2 and stays
     * clickable.
     */
    private fun setAnsStatus(mView: AppCompatTextView, isTrue: Boolean) {

        if (isTrue) {
            findViewById<AppCompatTextView>(R.id.txtDC2ans1).isEnabled = false
            findViewById<AppCompatTextView>(R.id.txtDC2ans2).isEnabled = false

            mView.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
            mView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorHoneyDev))

            Handler().postDelayed({
                findViewById<AppCompatTextView>(R.id.txtDC2ans1).isEnabled = true
                findViewById<AppCompatTextView>(R.id.txtDC2ans2).isEnabled = true
                checkAndGoNextQue()
            }, 1000)

        } else {
            mView.setTextColor(ContextCompat.getColor(this, R.color.colorScarlet))
            mView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLavenderBlush_2))
        }
    }

    private fun checkAndGoNextQue() {


        // With three questions and quePos 2, 2 + 1 < 3 is false, so the view closes instead of
        // going on to a fourth question.
        if ((quePos + 1) < (questionList ?: emptyList()).size) {
            quePos++
            setQuestionData()
        } else {
            hideQuestionView()
        }
    }
}

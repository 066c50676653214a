/*
 * Runs one lesson as a swipeable card stack loaded from li4_lesson.json, interrupted by
 * drag-to-sort question sets: one leader question the first time card 3 is reached going forward,
 * and the li4 question list at card 15. Each time a card appears, the bottom progress bar updates
 * and journeyData is written to preferences, so the stack can resume at the saved pageIndex.
 * Leaving calls the save-progress API. onSaveProgressResponse then either finishes or, after card
 * 18 completes a lesson in LESSON status, calls the complete-lesson API, whose response opens the
 * completion screen with the returned events.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.LessonDetailData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.Question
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
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class Batch4Li4Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()

    /**
     * When true, the next save-progress response triggers the complete-lesson call instead of
     * finishing; only the card 18 action sets it.
     */
    var isCompleteNeedToCall = false
    /**
     * Set by onCardRewound and cleared by onCardSwiped, so onCardAppeared can tell a rewind onto
     * card 3 from a forward arrival and skip the leader question on the way back.
     */
    private var isCardRewind = false
    /**
     * True while the leader question set is up; saveProgress then stores pageIndex 2, and
     * hideQuestionView uses it to choose between advancing the stack and staying on card 3.
     */
    private var isLeaderQueVisible = false

    /**
     * Page the stack opened at; if it is 3, arriving at card 3 does not show the leader question.
     */
    private var initPageIndex: Int = 0

    /**
     * Pending task that re-enables imgRight, kept so each new tap can cancel the previous one
     * before posting another.
     */
    var runnable: Runnable? = null
    val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)

        initView()
    }

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    private fun attachObserver() {
    }

    private fun initView() {

        // When extras exist, both parcelables are required, and a missing one throws
        // NullPointerException.
        if (intent.extras != null) {
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")
                ?: throw NullPointerException()

            lessonDetailData = intent.extras?.getParcelable<LessonDetailData>("EXTRA_LESSON_DETAIL")
                ?: throw NullPointerException()
        }
        // Loaded before setCoLevelAdapter, which hands this list to the question stack adapter.
        questionList = LessonCardData.getLi4QuestionList(this)

        attachObserver()

        setOnClickListener()
        setScreenData(R.color.green_1, R.color.green_1)

        llQuesYes.setBackgroundResource(R.drawable.li_rect)
        llQuesNo.setBackgroundResource(R.drawable.li_rect)

        // The yes/no targets start with the leader-question labels; setQuestionListData switches
        // them to the fact/fault finding pair for the card 15 set.
        tvGreat.text = getString(R.string.to_learn_more)
        tvNotGreat.text = getString(R.string.to_blame)


        setCoLevelAdapter()

        setCardStackViewManager()
        setCardQuestionManager()
    }


    private fun setCoLevelAdapter() {
        // The card action callback picks the step by index: 15 opens the question list, 18 ends
        // the lesson, and any other index advances one card, like the right arrow.
        lessonCardAdapter = NewLessonCardAdapter(
            this,
            arrayListOf(),
            { index, lessonCard ->
                if (index == 15) {
                    setQuestionListData()
                    showQuestionView()
                } else if (index == 18) {
                    // In LESSON status the completion is saved locally and then sent to the
                    // server, and isCompleteNeedToCall makes the save response chain into the
                    // complete call; any other status only saves locally and closes.
                    if(journeyData.status == "LESSON") {
                        saveProgress(100,true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    }else{
                        saveProgress(100,true)
                        finish()
                    }
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
            },
            { _, _ -> /* no-op */
            }
        )
        // lessonCards must be present in the JSON, otherwise the !! throws.
        listCards =
            getLessonDataFromJson(this@Batch4Li4Activity, "li4_lesson.json").lessonCards!!
        lessonCardAdapter.setData(listCards)

        // Touches on each question item go to this activity, which is also the drag listener of
        // cardViewYes and cardViewNo.
        cardStackCoQueAdapter = object : DcQuestionAdapter(activity!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch4Li4Activity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Resumes at the stored page, which saveProgress keeps at the last card shown, or at 2
        // while the leader question was open.
        initPageIndex = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(initPageIndex)

        val itemAnimator = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            // With change animations off, item change updates rebind in place without the default
            // cross-fade.
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {

        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)

        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopClose ->
                onBackPressed()

            R.id.imgLeft -> {
                // Rewinding re-enables swiping, because cards 15 and 18 turn it off.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            R.id.imgRight -> {
                // Disabled for 200 ms so a double tap cannot advance two cards; any still-pending
                // re-enable task is replaced.
                imgRight.isEnabled = false
                if (cardStackPosition == 15) {
                    setQuestionListData()
                    showQuestionView()
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }

                handler.removeCallbacks(runnable)
                runnable = object : Runnable {
                    override fun run() {
                        imgRight.isEnabled = true
                    }
                }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    /**
     * super is not called; the screen closes in onSaveProgressResponse unless isCompleteNeedToCall
     * is set.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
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


    // Set Data Lesson Module
    private fun saveProgress(progress:Int, isCompleted: Boolean) {
        // Completion resets pageIndex to 0 and marks the journey COMPLETED. A partial save only
        // changes AVAILABLE or LESSON journeys, so a COMPLETED journey keeps its progress and
        // status when revisited.
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
                journeyData.progress = progress.toFloat()
                if (isLeaderQueVisible) {
                    // Example: leaving while the card 3 leader question is open stores 2, so on
                    // return the forward swipe onto card 3 asks the question again.
                    journeyData.pageIndex = 2
                } else {
                    journeyData.pageIndex = cardStackPosition
                }
                Log.e("page index>>", journeyData.pageIndex.toString())
                journeyData.status = "LESSON"
            }
        }
        // Written on every call, including each card appearance through setBottomProgress.
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Swiping is off at 15 and 18, so those cards move on only through their card action or
        // the arrow, which open the questions or complete the lesson.
        if (cardStackPosition == 15 || cardStackPosition == 18) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        when {
            // No back arrow on the first card, on card 3 where the leader question appears, or on
            // card 16, which follows the card 15 question set.
            cardStackPosition == 0 || cardStackPosition == 16 || cardStackPosition == 3 -> {
                imgLeft.invisible()
                imgRight.visible()

            }
            cardStackPosition == listCards.size - 1 -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        // On card 15 the right arrow fades out after 100 ms and fades back in on other cards.
        if (cardStackPosition == 15) {
            isButtonShow(false)
        } else {
            isButtonShow(true)

        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        /*in case for show and hide imgRight with animation*/

        Handler().postDelayed(object : Runnable {
            override fun run() {
                imgRight.toggleViewAlpha(isButtonShow, true)
            }
        }, 100)
    }

    // Card stack listener methods
    override fun onCardSwiped(lastDirection: Direction?) {
        isCardRewind = false
    }

    override fun onCardRewound() {
        isCardRewind = true
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Runs whenever no question set is showing. The inner check opens the leader question only
        // on a forward arrival at card 3 when the stack did not start there. Example: starting at
        // 0 and swiping to 3 opens it, but rewinding from 4 to 3 sets isCardRewind and skips it.
        if (!isQuestionVisible || (position == 3 && !isCardRewind && initPageIndex != 3)) {
            cardStackPosition = position
            Log.e("cardStackPosition app>>", cardStackPosition.toString())
            Log.e("pos app>>", position.toString())
            if (position == 3 && !isCardRewind && initPageIndex != 3)
                setLeaderQuestionData()
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            // Called after setLeaderQuestionData, so on card 3 the saved pageIndex is 2.
            setBottomProgress()
        }
    }

    private fun setBottomProgress() {
        // calculateBottomProgress takes the position and total card count; its result is both
        // drawn and saved as partial progress.
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        saveProgress(progress,false)
    }

    private fun showQuestionView() {
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        cardXP.gone()
        // The top title shows the first question's qTitle, which for the leader set is the
        // how-leaders-listen string.
        txtTopTitle.text = cardStackCoQueAdapter?.data?.get(0)?.qTitle
    }

    private fun setQuestionListData() {
        // Both sorted piles are cleared and questionList is reloaded because setLeaderQuestionData
        // replaced the stack adapter data with its single question.
        cardYesArray?.clear()
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        dcQuestionYesAdapter?.notifyDataSetChanged()

        cardNoArray?.clear()
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        dcQuestionNoAdapter?.notifyDataSetChanged()



        cardStackCoQueAdapter!!.updateAll(questionList)
        cardStackCoQueAdapter?.notifyDataSetChanged()

        tvGreat.text = getString(R.string.fact_finding)
        tvNotGreat.text = getString(R.string.fault_finding)
    }

    private fun setLeaderQuestionData() {
        isLeaderQueVisible = true

        cardYesArray?.clear()
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        dcQuestionYesAdapter?.notifyDataSetChanged()

        cardNoArray?.clear()
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        dcQuestionNoAdapter?.notifyDataSetChanged()

        val list = arrayListOf<Question>()
        val qt = getString(R.string.how_do_you_think_leaders_listen)
        val qs = getString(R.string.leader).toUpperCase()
        // A one-item set whose answers map to the Y and N targets.
        list.add(Question(great = "Y", notGreat = "N", tQuestion = qs, qTitle = qt))
        cardStackCoQueAdapter!!.updateAll(list)
        cardStackCoQueAdapter?.notifyDataSetChanged()

        tvGreat.text = getString(R.string.to_learn_more)
        tvNotGreat.text = getString(R.string.to_blame)
        showQuestionView()
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        cardXP.visible()
        txtTopTitle.text = journeyData.name

        // Cleared first so that the onCardAppeared caused by the swipe below is handled.
        isQuestionVisible = false
        // After the card 15 set, the stack advances to card 16. After the leader set it stays on
        // card 3 and only refreshes progress, with the flag already cleared so saveProgress stores
        // 3 rather than 2.
        if (!isLeaderQueVisible) {
            cardSwiped(manager, cardStackCoIntro)
        } else {
            isLeaderQueVisible = false
            setBottomProgress()
        }


        isLeaderQueVisible = false
        // The card stack and progress bar return, and the question include is hidden, 500 ms
        // later.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                incQuestion.gone()
            }
        }, 500)
    }
}

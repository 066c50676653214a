/*
 * Runs a seven-card commit lesson in a swipeable card stack and stops at card 4 to show a
 * tile-sorting question view before the lesson continues. The journey record comes from the
 * launching intent and sets the starting card. Each card that appears updates the arrows, the
 * swipe lock and the bottom progress, and saves that progress to preferences. Pressing back or
 * finishing the last card calls the save-progress API. onSaveProgressResponse then calls the
 * complete-lesson API or finishes, and the complete response opens the completion screen.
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
import com.android.echelon.presentation.my_journey.adapters.LessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class CommitActivity : LessonBaseActivity(), View.OnClickListener {

    private val homeViewModel by viewModel<HomeViewModel>()

    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    /**
     * Set only on the last-card path with status LESSON; onSaveProgressResponse reads it to call
     * the complete-lesson API instead of finishing.
     */
    var isCompleteNeedToCall = false
    /**
     * Keeps the pending re-enable of imgRight so a later tap can cancel it through the shared
     * handler before posting its own.
     */
    var runnable: Runnable? = null
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        intent.let {
            if (it.extras != null) {
                // getParcelable returns null when the key is absent, so the !! throws if extras
                // exist without EXTRA_JOURNEY_DATA.
                journeyData =
                    it.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
            }
        }

        // Must be set before setCoLevelAdapter, which hands this list to the question adapter.
        questionList = LessonCardData.getCommitQuestionList(this)

        attachObserver()
        setOnClickListener()
        setScreenData()

        llQuesYes.setBackgroundResource(R.drawable.ic_question_rect)
        llQuesNo.setBackgroundResource(R.drawable.ic_question_rect)
        tvGreat.text = getString(R.string.great)
        tvNotGreat.text = getString(R.string.not_great)
        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }


    private fun setCoLevelAdapter() {
        lessonCardAdapter = object : LessonCardAdapter(this, 0) {
            override fun onItemClick(position: Int, clickType: Int) {
                // Cards are indexed 0 to 6. clickType 6 on card 6 completes the lesson, and on any
                // other card it opens the question view. Other click types move the stack forward
                // one card.
                if (clickType == 6) {
                    if (position == 6) {//Last Card
                        // With status LESSON the journey is saved locally as completed and then
                        // sent to the API. Its response reaches the complete-lesson call through
                        // isCompleteNeedToCall. Any other status only stores completion and
                        // closes.
                        if (journeyData.status == "LESSON") {
                            saveProgress(100, true)
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(true)
                        } else {
                            saveProgress(100, true)
                            finish()
                        }
                    } else {
                        showQuestionView()
                    }
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
            }
        }

        lessonCardAdapter.clear()
        lessonCardAdapter.updateAll(LessonCardData.getCommitData(this))

        cardStackCoQueAdapter = object : DcQuestionAdapter(getActivity()!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                // Each question item forwards its touches to this activity, whose base class
                // handles them.
                view.setOnTouchListener(this@CommitActivity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun showQuestionView() {
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        txtTopTitle.text = getString(R.string.sort_the_tiles)
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        isQuestionVisible = false
        // The stack moves past card 4 while the question view still covers it. isQuestionVisible
        // is already false, so onCardAppeared records the next card. After 500 ms the title and
        // the stack are restored.
        cardSwiped(manager, cardStackCoIntro)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                txtTopTitle.text = journeyData.name
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                incQuestion.gone()
            }
        }, 500)

    }


    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Resumes at the saved card. saveProgress resets pageIndex to 0 on completion, so a
        // completed lesson reopens at the first card.
        val scrollPosition = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(scrollPosition)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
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
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is re-enabled because cards 4 and 6 lock it, and the lock would
                // otherwise remain after the rewind.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // The right arrow is disabled for 200 ms to drop rapid taps. The earlier pending
                // re-enable is removed so only the latest one runs.
                imgRight.isEnabled = false
                // Card 4 cannot be swiped, so the right arrow opens the question view there.
                if (cardStackPosition == 4) {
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

    override fun onBackPressed() {
        // super is not called. The screen closes only after onSaveProgressResponse, which finishes
        // because isCompleteNeedToCall is false unless the last card was completed.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        startActivityCustom(intent)
        // Finishing removes the lesson from the back stack once the completion screen opens.
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else finish()
    }

    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        // The progress argument is ignored when isCompleted is true. A COMPLETED journey matches
        // neither branch, so the later card changes that saveProgress records leave its pageIndex
        // and progress as they are. For example, AVAILABLE on card 2 becomes LESSON with pageIndex
        // 2.
        when {
            isCompleted -> {
                with(journeyData) {
                    this.progress = 100f
                    pageIndex = 0
                    status = "COMPLETED"
                }
            }
            journeyData.status == "AVAILABLE" || journeyData.status == "LESSON" -> {
                with(journeyData) {
                    pageIndex = cardStackPosition
                    this.progress = progress.toFloat()
                    status = "LESSON"
                }
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    override fun onCardAppeared(view: View, position: Int) {
        // Card appearances are ignored while the question view is shown, so the saved position
        // stays on the card it covers.
        if (!isQuestionVisible) {
            cardStackPosition = position
            Log.e("cardStackPosition app>>", cardStackPosition.toString())
            Log.e("pos app>>", position.toString())

            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }

    private fun setCardCountAndSwipe() {
        // Swiping is locked on card 4, which needs the question view, and on card 6, which
        // finishes through its click.
        if (cardStackPosition == 4 || cardStackPosition >= 6) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {

        // The left arrow is hidden on card 5, so rewinding cannot return to the question card. The
        // right arrow is hidden on the last card.
        if (cardStackPosition == 0 || cardStackPosition == 5) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == 6) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }

        if (cardStackPosition == 4) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The delay uses a new Handler, and nothing ever cancels it.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                imgRight.toggleViewAlpha(isButtonShow, true)
            }
        }, 100)
    }

    private fun setBottomProgress() {
        // progress across the 7 lesson cards
        val progressValue = calculateBottomProgress(cardStackPosition, 7)
        // The same value drives the bar and the stored progress on every card change.
        progressBottom.progress = progressValue
        saveProgress(progressValue, false)
    }

    private fun attachObserver() {
    }
}

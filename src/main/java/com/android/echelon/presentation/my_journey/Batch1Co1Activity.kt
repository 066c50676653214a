/*
 * Runs one lesson as a swipeable card stack loaded from co1_lesson.json, with a tile-sorting
 * question view shown at card 25 and lesson completion at card 27. Each time a card appears,
 * onCardAppeared records cardStackPosition, then sets the arrows, the swipe mode and the bottom
 * progress, and stores that progress in preferences through saveProgress. Closing calls the
 * save-progress API with false, and its response finishes the screen. Completing in LESSON status
 * sets isCompleteNeedToCall, so the save response goes on to callCompleteLessonApi, whose response
 * opens the completion screen. journeyData, cardStackPosition, isQuestionVisible, manager and
 * listCards are state shared with LessonBaseNewActivity.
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
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.PrefKeys
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class Batch1Co1Activity : LessonBaseNewActivity(), View.OnClickListener,
    CardStackListener {

    /**
     * Set only when card 27 is clicked in LESSON status; it makes onSaveProgressResponse call the
     * complete-lesson API instead of finishing.
     */
    var isCompleteNeedToCall = false
    /**
     * Keeps the last pending re-enable task so the next right-arrow tap can cancel it before
     * posting a new one.
     */
    var runnable: Runnable? = null
    private val homeViewModel : HomeViewModel by viewModel()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        intent.extras?.let {
            // The !! throws if extras exist but lack this parcel; if there are no extras at all,
            // journeyData is not assigned here.
            journeyData = it.getParcelable("EXTRA_JOURNEY_DATA")!!
        }

        // Must be filled before setCoLevelAdapter, which passes it to the question adapter's
        // updateAll.
        questionList = LessonCardData.getCo1QuestionList(this)

        attachObserver()
        setOnClickListener()
        setScreenData(R.color.pink_1,R.color.pink_2)
        llQuesYes.setBackgroundResource(R.drawable.co_rect)
        llQuesNo.setBackgroundResource(R.drawable.co_rect)

        tvGreat.text = getString(R.string.control)
        tvNotGreat.text = getString(R.string.Not_my_fault)

        // The adapter must exist before setCardStackViewManager attaches lessonCardAdapter and
        // scrolls to journeyData.pageIndex.
        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }


    private fun setCoLevelAdapter(){
        // Card 25 opens the sorting questions, card 27 completes the lesson
        lessonCardAdapter = NewLessonCardAdapter(
            context = this,
            onItemClick = { position, _ ->
                if (position == 25){
                    showQuestionView()
                }else if (position == 27){
                    // In LESSON status the lesson is marked completed locally, then saved remotely
                    // with the flag set so the response chains into the completion call; in any
                    // other status it is only marked completed locally and the screen closes.
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    }else{
                        saveProgress(100, true)
                        finish()
                    }
                }else{
                    // A click on any other card advances the stack as if it had been swiped.
                    cardSwiped(manager, cardStackCoIntro)
                }
            },
            onNextClick = { position, _ -> },
            list = arrayListOf())

        listCards = getLessonDataFromJson(this, "co1_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)

        // The anonymous subclass passes each tile's touch events to this activity as its
        // OnTouchListener, so the activity handles dragging the tiles.
        cardStackCoQueAdapter = (object :
            DcQuestionAdapter(activity!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch1Co1Activity)
            }
        })

        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()

        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        val pageIndex: Int = journeyData.pageIndex
        // Resumes at the saved card; saveProgress stores cardStackPosition as pageIndex and resets
        // it to 0 on completion.
        cardStackCoIntro.scrollToPosition(pageIndex)
        val itemAnimator: RecyclerView.ItemAnimator? = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            // With change animations off, a changed item is rebound in place instead of
            // cross-faded.
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener(){
        // The yes and no cards act as drop targets for dragged tiles.
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){

            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is re-enabled before rewinding because cards 25 and 27 set it to None.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // The arrow stays disabled for 200 ms so rapid taps advance one card at a time;
                // any earlier pending re-enable is removed before a new one is posted.
                imgRight.isEnabled = false
                if (cardStackPosition == 25) {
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
        // super is not called; the screen closes in onSaveProgressResponse once the save API
        // responds.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA",
            ArrayList(eventList)
        )
        startActivityCustom(
            IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        )

            // Finishing here means going back from the completion screen does not return to this
            // lesson.
            finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall){
            callCompleteLessonApi()
        }else{
            finish()
        }
    }

    /**
     * When isCompleted is true, progress is ignored. Otherwise the values change only for
     * AVAILABLE or LESSON status, so a COMPLETED journey revisited at card 5 keeps its data,
     * though it is still written back.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100F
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
        // Swiping is locked on cards 25 and 27, so only the click handlers move past them.
        if (cardStackPosition == 25 || cardStackPosition == 27){
            manager.setSwipeableMethod(SwipeableMethod.None)
        }else{
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility(){
        // The back arrow is hidden on the first card and on card 26, the card shown after the
        // question view; the forward arrow is hidden on the last card.
        if (cardStackPosition == 0 || cardStackPosition ==  26) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == listCards.size - 1) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }

        // On card 25 the forward arrow fades out, because the card's click opens the questions.
        if (cardStackPosition == 25) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // A new Handler is created on each call; the toggle runs 100 ms later.
        Handler().postDelayed(Runnable { imgRight.toggleViewAlpha(isButtonShow, true) }, 100)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While the questions are showing, appearing cards leave the position, arrows and progress
        // as they were at card 25.
        if (!isQuestionVisible) {
            cardStackPosition = position
            Log.e("cardStackPosition app>>", cardStackPosition.toString() + "")
            Log.e("pos app>>", position.toString() + "")
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }

    private fun setBottomProgress(){
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        // Every card that appears both updates the bar and stores the same value as in-progress
        // journey data.
        saveProgress(progress,false)
    }

    private fun showQuestionView() {
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        txtTopTitle.text = getString(R.string.sort_the_tiles)
        cardXP.gone()
    }

    /**
     * The flag is cleared before cardSwiped, so the next card's onCardAppeared updates position
     * and progress. The views are swapped back 500 ms later.
     */
    override fun hideQuestionView() {
        super.hideQuestionView()
        isQuestionVisible = false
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

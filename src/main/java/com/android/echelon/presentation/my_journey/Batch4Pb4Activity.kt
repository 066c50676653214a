/*
 * Runs a swipeable lesson whose cards come from "pb4_lesson.json", with a tile-sorting question
 * opened at card 15 and the lesson finished at card 17. onCreate reads the journey record from the
 * intent, builds the card and question adapters, and then puts the stack at the saved pageIndex.
 * Each time a card appears while the question is hidden, the arrows, swipe mode and bottom
 * progress are updated, and saveProgress writes journeyData to preferences. Leaving or finishing
 * calls the save-progress API. onSaveProgressResponse then either finishes or, when
 * isCompleteNeedToCall is set, requests completion, and the completion response opens the
 * completion screen.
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
import androidx.cardview.widget.CardView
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
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeableMethod
import org.koin.android.viewmodel.ext.android.viewModel

class Batch4Pb4Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    /**
     * Set only when the last card is reached on a journey with status "LESSON".
     * onSaveProgressResponse reads it to choose between calling the complete-lesson API and simply
     * finishing.
     */
    var isCompleteNeedToCall: Boolean = false
    /**
     * Holds the pending re-enable of the right arrow, so that a later tap can cancel the earlier
     * one before posting its own.
     */
    var runnable: Runnable? = null
    val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            val extras = intent.extras
            // Whenever the intent carries any extras, they must include "EXTRA_JOURNEY_DATA". If
            // that key is missing, the !! throws a NullPointerException.
            journeyData = extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }
        // Must be filled before setCoLevelAdapter, which hands this list to the question adapter
        // through updateAll.
        questionList = LessonCardData.getPb4QuestionList(this)

        attachObserver()
        setOnClickListener()
        setScreenData(R.color.yellow_1, R.color.yellow_2)
        findViewById<LinearLayout>(R.id.llQuesYes).setBackgroundResource(R.drawable.pb_rect)
        findViewById<LinearLayout>(R.id.llQuesNo).setBackgroundResource(R.drawable.pb_rect)
        findViewById<AppCompatTextView>(R.id.tvGreat).text = getString(R.string.check_in)
        findViewById<AppCompatTextView>(R.id.tvNotGreat).text =
            getString(R.string.something_else)
        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // The first lambda handles taps on a card by its position. The second callback is left
        // empty.
        lessonCardAdapter =
            NewLessonCardAdapter(this, arrayListOf(), { position, item ->
                // Card 15 opens the sorting question, card 17 finishes the lesson
                when {
                    position == 15 -> {
                        showQuestionView()
                    }
                    position == 17 -> {
                        // For a journey still in "LESSON", the state is saved locally and then
                        // sent with the completed flag, and completion follows in
                        // onSaveProgressResponse. Any other status only saves locally and closes,
                        // with no API call.
                        if (journeyData.status.equals("LESSON")) {
                            saveProgress(100, true)
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(true)
                        } else {
                            saveProgress(100, true)
                            finish()
                        }
                    }
                    else -> {
                        cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                    }
                }
            }, { _, _ ->
            })

        // listCards also drives the arrow logic, where its last index hides the right arrow.
        listCards = getLessonDataFromJson(this, "pb4_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)
        cardStackCoQueAdapter =
            object : DcQuestionAdapter(activity!!) {
                override fun setTouchListernerItem(view: View) {
                    super.setTouchListernerItem(view)
                    view.setOnTouchListener(this@Batch4Pb4Activity)
                }
            }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        findViewById<CardStackView>(R.id.cardStackCoIntro).layoutManager = manager
        findViewById<CardStackView>(R.id.cardStackCoIntro).adapter = lessonCardAdapter
        // Resumes at the saved card. A completed lesson has pageIndex reset to 0, so a replay
        // starts from the first card.
        val pageIndex = journeyData.pageIndex
        findViewById<CardStackView>(R.id.cardStackCoIntro).scrollToPosition(pageIndex)
        val itemAnimator = findViewById<CardStackView>(R.id.cardStackCoIntro).itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            // Turning off change animations stops DefaultItemAnimator from cross-fading cards
            // whose content is updated.
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        findViewById<RecyclerView>(R.id.cardViewYes).setOnDragListener(this)
        findViewById<RecyclerView>(R.id.cardViewNo).setOnDragListener(this)
        findViewById<AppCompatImageView>(R.id.imgTopClose).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgLeft).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgRight).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.imgTopClose -> onBackPressed()
            com.echelon6.R.id.imgLeft -> {
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                findViewById<CardStackView>(R.id.cardStackCoIntro).rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // Debounces the right arrow: it is disabled at once and re-enabled 200 ms later.
                // removeCallbacks drops any earlier pending re-enable, so only the latest tap's
                // timer applies.
                findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = false

                // Mirrors the adapter's tap handling: at card 15 the arrow opens the question
                // instead of swiping.
                if (cardStackPosition == 15) {
                    showQuestionView()
                } else {
                    cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                }

                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = true
                }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    override fun onBackPressed() {
        // super is not called. The screen closes only through onSaveProgressResponse after the
        // progress call returns with the not-completed flag.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // putParcelableArrayList needs an ArrayList, so the event list is copied into one.
        var bundle = Bundle()
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA",
            ArrayList(eventList)
        )
        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        startActivityCustom(intent)
        finish()
    }


    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall)
            callCompleteLessonApi()
        else
            finish()
    }

    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        // Completion ignores the progress argument: it forces 100, resets pageIndex to 0 and marks
        // the journey "COMPLETED". Partial progress is recorded only for "AVAILABLE" or "LESSON"
        // journeys, so revisiting a completed journey does not lower its stored state. Preferences
        // are written in every case.
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else if (journeyData.status.equals("AVAILABLE") || journeyData.status.equals(
                "LESSON"
            )
        ) {
            journeyData.progress = progress.toFloat()
            journeyData.pageIndex = cardStackPosition
            journeyData.status = "LESSON"
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Manual and automatic swiping are both off at card 15 and card 17, so the user must go
        // through the question or the finish tap to move on.
        if (cardStackPosition == 15 || cardStackPosition == 17) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }

    }

    private fun setBottomArrowVisibility() {
        // The left arrow is hidden on the first card and on card 16, which follows the question.
        // For example, if listCards held 18 cards, position 17 would fall into the next branch and
        // hide the right arrow instead.
        if (cardStackPosition == 0 || cardStackPosition == 16) {
            findViewById<AppCompatImageView>(R.id.imgLeft).invisible()
            findViewById<AppCompatImageView>(R.id.imgRight).visible()
        } else if (cardStackPosition == listCards.size - 1) {
            findViewById<AppCompatImageView>(R.id.imgLeft).visible()
            findViewById<AppCompatImageView>(R.id.imgRight).invisible()
        } else {
            findViewById<AppCompatImageView>(R.id.imgLeft).visible()
            findViewById<AppCompatImageView>(R.id.imgRight).visible()
        }
        // Passes false to the right arrow's alpha toggle at card 15 and true on every other card.
        if (cardStackPosition == 15) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The 100 ms delay runs the toggle after the current layout pass. A new Handler is created
        // on each call.
        Handler().postDelayed({
            findViewById<AppCompatImageView>(R.id.imgRight).toggleViewAlpha(
                isButtonShow,
                true
            )
        }, 100)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Appearances are ignored while the question is showing, so cardStackPosition stays at 15
        // until hideQuestionView advances the stack.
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
        // The same value goes both to the bar and into saveProgress as partial progress, so every
        // card appearance rewrites the stored journey.
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        findViewById<ProgressBar>(R.id.progressBottom).progress = progress
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // The flag is set before the views are swapped, so any card appearance during the swap
        // leaves the position untouched.
        isQuestionVisible = true
        findViewById<CardStackView>(R.id.cardStackCoIntro).gone()
        findViewById<LinearLayout>(R.id.lnrBottomProgress).invisible()
        findViewById<View>(R.id.incQuestion).visible()
        findViewById<AppCompatTextView>(R.id.txtTopTitle).text = getString(R.string.sort_the_tiles)
        findViewById<CardView>(R.id.cardXP).gone()
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        isQuestionVisible = false
        // The stack advances past card 15 at once, while the view swap back from the question is
        // delayed 500 ms.
        cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
        Handler().postDelayed({
            findViewById<AppCompatTextView>(R.id.txtTopTitle).text = journeyData.name
            findViewById<CardView>(R.id.cardXP).visible()
            findViewById<CardStackView>(R.id.cardStackCoIntro).visible()
            findViewById<LinearLayout>(R.id.lnrBottomProgress).visible()
            findViewById<View>(R.id.incQuestion).gone()
        }, 500)
    }

    /**
     * Empty here, but initView still calls it before the listeners are set.
     */
    private fun attachObserver() {}
}

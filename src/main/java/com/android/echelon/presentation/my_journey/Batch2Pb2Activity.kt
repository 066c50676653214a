/*
 * Runs a swipeable lesson card deck that stops at card 10 for a tile-sorting question and
 * completes at card 19. Cards are loaded from a JSON asset into NewLessonCardAdapter. While the
 * question view is hidden, each card that appears updates the arrows, the swipe mode and the
 * bottom progress, and writes that progress to the stored journey data. Leaving or finishing the
 * lesson goes through the save-progress call. Its response either finishes the screen or, when a
 * lesson in LESSON status was completed, starts the complete-lesson call, whose response opens the
 * completion screen.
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
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod as CardSwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class Batch2Pb2Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {
    private val homeViewModel: HomeViewModel by viewModel()

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    /**
     * Set only when the lesson is completed from LESSON status; onSaveProgressResponse reads it to
     * choose between completing the lesson and simply finishing.
     */
    var isCompleteNeedToCall: Boolean = false
    private fun initView() {
        if (intent.extras != null) {
            // If extras exist but lack this parcelable, the non-null assertion throws.
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }
        questionList = LessonCardData.getPB2QuestionList(this)
        attachObserver()
        setOnClickListener()
        setScreenData(R.color.yellow_1, R.color.yellow_2)

        llQuesYes.setBackgroundResource(R.drawable.pb_rect)
        llQuesNo.setBackgroundResource(R.drawable.pb_rect)
        tvGreat.text = getString(R.string.who)

        tvNotGreat.text = getString(R.string.what)
        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // Card button callback: position 10 opens the question view, position 19 completes the
        // lesson, and any other position advances one card. For example, at 19 with status
        // "LESSON" the journey is marked COMPLETED, then the save call runs with the completion
        // flag set, so its response calls the complete-lesson API.
        lessonCardAdapter = NewLessonCardAdapter(this, ArrayList(),
            { position, _ ->
                if (position == 10) {
                    showQuestionView()
                } else if (position == 19) {
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, true)
                        finish()
                    }
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
            },
            { _, _ ->
            })
        listCards = getLessonDataFromJson("pb2_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)
        // Items of the question adapter send their touch events to this activity, which handles
        // the tile interaction.
        cardStackCoQueAdapter = object : DcQuestionAdapter(getActivity()!!) {
            override fun setTouchListernerItem(itemView: View) {
                super.setTouchListernerItem(itemView)
                itemView.setOnTouchListener(this@Batch2Pb2Activity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Resumes the deck at the saved page; saveProgress resets pageIndex to 0 on completion, so
        // a finished lesson reopens at the first card.
        val position = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(position)
        // Turning off change animations stops updated cards from cross-fading.
        if (cardStackCoIntro.itemAnimator is DefaultItemAnimator) {
            (cardStackCoIntro.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        // The yes and no cards act as drop targets for the dragged question tiles.
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }


    override fun onClick(itemView: View?) {
        when (itemView?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is re-enabled before rewinding, because setCardCountAndSwipe sets it to
                // None at cards 10 and 19.
                manager.setSwipeableMethod(CardSwipeableMethod.AutomaticAndManual);
                cardStackCoIntro.rewind();
            }

            com.echelon6.R.id.imgRight -> {
                // The arrow stays disabled for 200 ms so that quick taps cannot skip several
                // cards. Removing the pending runnable first leaves only the latest re-enable
                // scheduled.
                imgRight.isEnabled = false
                if (cardStackPosition == 10) {
                    showQuestionView()
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgRight.isEnabled = true
                }
                handler.postDelayed(runnable!!, 200)

            }
        }
    }


    var runnable: Runnable? = null
    val handler = Handler()

    override fun onBackPressed() {
        // super is not called; the screen closes in onSaveProgressResponse once the save returns.
        callSaveUserProgressApi(false)

    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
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
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }

    }

    /**
     * With isCompleted true, value is ignored. Otherwise only AVAILABLE or LESSON journeys are
     * updated, so reopening a COMPLETED lesson leaves its stored progress unchanged.
     */
    private fun saveProgress(value: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"

        } else {
            if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
                journeyData.progress = value.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, myJourneyData = journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Manual swiping is blocked on the question card and the final card, so the user moves
        // past them only through their own handlers.
        if (cardStackPosition == 10 || cardStackPosition == 19) {
            manager.setSwipeableMethod(CardSwipeableMethod.None);
        } else {
            manager.setSwipeableMethod(CardSwipeableMethod.AutomaticAndManual);

        }
    }

    private fun setBottomArrowVisibility() {
        // Card 11 follows the question, so, like card 0, it offers no back arrow.
        if (cardStackPosition == 0 || cardStackPosition == 11) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == listCards.size - 1) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }
        // At card 10 the right arrow fades out, so the question is reached only through the card's
        // own button.
        if (cardStackPosition == 10) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }


    fun isButtonShow(isShow: Boolean) {
        // The 100 ms delay lets the arrow's alpha change run after the card has settled. Each call
        // creates a new Handler.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isShow, true)
        }, 100)

    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While questions are shown, card appearances are ignored so that position and progress
        // stay frozen.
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
        // Progress is saved as non-final, which stores the current cardStackPosition as pageIndex.
        val bottomProgress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = bottomProgress
        saveProgress(bottomProgress, false)
    }

    private fun showQuestionView() {
        // This flag suppresses onCardAppeared until hideQuestionView clears it.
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
        // The deck advances past card 10 before the views return; the 500 ms delay restores the
        // title and the deck only after that swipe starts.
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

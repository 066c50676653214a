/*
 * Drives a swipeable lesson card stack loaded from a JSON asset, with a tile-sorting question
 * screen reached at one card position. onCreate builds the adapters and the stack's layout
 * manager. Each time a card appears, onCardAppeared updates the arrows, the allowed swipe methods
 * and the bottom progress bar, and writes progress to preferences. Finishing goes through the base
 * class's save-progress call, whose response either starts the completion call or closes the
 * screen. The completion response opens the completion screen with the returned events, while card
 * position, question visibility and journey data live in the base class and are shared by every
 * step.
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
import com.android.echelon.data.models.LessonCard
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

class Batch1Ac1Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    /**
     * Returned by getBaseViewModel so the base class works against this Koin-injected instance.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Used only to re-enable the right arrow; runnable keeps the pending task so each tap removes
     * the earlier one before posting a new one.
     */
    val handler = Handler()
    var runnable: Runnable? = null

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        // When extras exist they must hold the parcelable under EXTRA_JOURNEY_DATA, or the !!
        // throws.
        if (intent.extras != null) {
            setJourneyData(intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!)
        }
        // Must run before setCoLevelAdapter, which hands getQuestionList() to the question
        // adapter.
        setQuestionList(LessonCardData.getAc1QuestionList(this))
        attachObserver()
        setOnClickListener()
        setScreenData(R.color.orange_1, R.color.orange_2)

        findViewById<LinearLayout>(R.id.llQuesYes).setBackgroundResource(R.drawable.ac_rect)
        findViewById<LinearLayout>(R.id.llQuesNo).setBackgroundResource(R.drawable.ac_rect)

        findViewById<AppCompatTextView>(R.id.tvGreat).text = getString(R.string.specific)
        findViewById<AppCompatTextView>(R.id.tvNotGreat).text = getString(R.string.vague)

        // Order matters: setCardStackViewManager attaches getLessonCardAdapter(), so the adapter
        // must exist first, and it reads pageIndex from the journey data set above.
        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // Starts empty; the real cards arrive through setData once the JSON asset is parsed.
        val listCoLevels: MutableList<LessonCard> = mutableListOf()
        setLessonCardAdapter(
            NewLessonCardAdapter(
                this,
                listCoLevels,
                onItemClick = { position, clRoot ->
                    // Card 13 opens the tile question, card 17 finishes the lesson
                    if (position == 13) {
                        showQuestionView()
                    } else if (position == 17) {
                        // In LESSON status the data is marked done locally, then saved remotely;
                        // isCompleteNeedToCall makes onSaveProgressResponse chain into
                        // callCompleteLessonApi. Any other status only saves locally and closes.
                        if (getJourneyData().status == "LESSON") {
                            saveProgress(100, true)
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(true)
                        } else {
                            saveProgress(100, true)
                            finish()
                        }
                    } else {
                        // Tapping any other card advances the stack as if it were swiped.
                        cardSwiped(getManager(), findViewById(R.id.cardStackCoIntro))
                    }
                },
                onNextClick = { position, view ->
                }
            )
        )

        // Stored in the base class so checks such as getListCards().size - 1 use the same list the
        // adapter shows.
        setListCards(getLessonDataFromJson("ac1_lesson.json").lessonCards)
        getLessonCardAdapter().setData(getListCards())

        // Anonymous subclass routes each question item's touch events to this activity's listener,
        // next to the drag listeners set on the yes and no views.
        setCardStackCoQueAdapter(object : DcQuestionAdapter(getActivity()!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch1Ac1Activity)
            }
        })
        getCardStackCoQueAdapter()!!.updateAll(getQuestionList())
    }

    private fun setCardStackViewManager() {
        // The manager is configured before it is attached to the view.
        getManager().setLessonCardDefaultValues()

        findViewById<CardStackView>(R.id.cardStackCoIntro).layoutManager =
            getManager()

        findViewById<CardStackView>(R.id.cardStackCoIntro).adapter =
            getLessonCardAdapter()

        // Resumes at the saved pageIndex; saveProgress resets it to 0 on completion, so a
        // completed lesson reopens at the first card.
        val cardStackPosition: Int = getJourneyData().pageIndex
        findViewById<CardStackView>(R.id.cardStackCoIntro).scrollToPosition(cardStackPosition)

        val itemAnimator = findViewById<CardStackView>(R.id.cardStackCoIntro).itemAnimator
        // Turning off change animations stops the default cross-fade when a card is rebound.
        if (itemAnimator is DefaultItemAnimator) {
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
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is switched back on first because setCardCountAndSwipe sets None on the
                // question and final cards, and the rewind has to work from those positions too.
                getManager().setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                findViewById<CardStackView>(R.id.cardStackCoIntro).rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // The arrow stays disabled for 200 ms so quick repeated taps cannot skip several
                // cards; the posted runnable turns it back on.
                findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = false
                // At the question position the arrow opens the tile question instead of advancing.
                if (getCardStackPosition() == 13) {
                    showQuestionView()
                } else {
                    cardSwiped(getManager(), findViewById(R.id.cardStackCoIntro))
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = true
                }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    /**
     * super is not called; the save runs with false, and onSaveProgressResponse then finishes
     * unless completion was requested earlier.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList takes only that type.
     */
    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val extras = Bundle()
        extras.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))

        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(extras)
        startActivityCustom(intent)
        finish()
    }

    /**
     * Set only by tapping the final card in LESSON status, and read when the save response
     * arrives.
     */
    var isCompleteNeedToCall = false
    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    /**
     * progress is ignored when isCompleted is true. Otherwise only AVAILABLE or LESSON journeys
     * advance: progress 40 at card 6 gives 40f, pageIndex 6 and status LESSON. A COMPLETED journey
     * keeps its values but is still written to preferences.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            getJourneyData().progress = 100f
            getJourneyData().pageIndex = 0
            getJourneyData().status = "COMPLETED"
        } else if (getJourneyData().status == "AVAILABLE" || getJourneyData().status == "LESSON") {
            getJourneyData().progress = progress.toFloat()
            getJourneyData().pageIndex = getCardStackPosition()
            getJourneyData().status = "LESSON"
        }
        PrefKeys.updateJourneyData(this, getJourneyData())
    }

    private fun setCardCountAndSwipe() {
        // Both swipe methods are blocked on these cards, so they advance only through their tap
        // actions.
        if (getCardStackPosition() == 13 || getCardStackPosition() == 17) {
            getManager().setSwipeableMethod(SwipeableMethod.None)
        } else {
            getManager().setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // The left arrow is hidden on the first card and on card 14, the one after the question.
        // The right arrow is hidden on the last index; with 18 cards that is 17.
        if (getCardStackPosition() == 0 || getCardStackPosition() == 14) {
            findViewById<AppCompatImageView>(R.id.imgLeft).invisible()
            findViewById<AppCompatImageView>(R.id.imgRight).visible()
        } else if (getCardStackPosition() == getListCards().size - 1) {
            findViewById<AppCompatImageView>(R.id.imgLeft).visible()
            findViewById<AppCompatImageView>(R.id.imgRight).invisible()
        } else {
            findViewById<AppCompatImageView>(R.id.imgLeft).visible()
            findViewById<AppCompatImageView>(R.id.imgRight).visible()
        }

        // The right arrow fades out only on the question card.
        if (getCardStackPosition() == 13) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // Runs 100 ms later on a new Handler bound to the main thread, after the visibility
        // changes above.
        Handler().postDelayed({
            findViewById<AppCompatImageView>(R.id.imgRight).toggleViewAlpha(isButtonShow, true)
        }, 100)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // While the question screen is open, appearing cards are ignored, so position and progress
        // stay on the question card.
        if (!isQuestionVisible()) {
            setCardStackPosition(position)
            Log.e("cardStackPosition app>>", getCardStackPosition().toString())
            Log.e("pos app>>", position.toString())
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }

    private fun setBottomProgress() {
        val bottomProgress: Int = calculateBottomProgress(getCardStackPosition(), getListCards().size)
        findViewById<ProgressBar>(R.id.progressBottom).progress = bottomProgress
        // Every card appearance saves progress, so pageIndex follows the last card shown.
        saveProgress(bottomProgress, false)
    }

    private fun showQuestionView() {
        // The flag is set first so that onCardAppeared ignores cards while the stack is hidden.
        setQuestionVisible(true)
        findViewById<CardStackView>(R.id.cardStackCoIntro).gone()
        findViewById<LinearLayout>(R.id.lnrBottomProgress).invisible()
        findViewById<View>(R.id.incQuestion).visible()
        findViewById<CardView>(R.id.cardXP).gone()
        findViewById<AppCompatTextView>(R.id.txtTopTitle).text = getString(R.string.sort_the_tiles)
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        // The flag is cleared before cardSwiped so the card after the question updates the arrows,
        // swipe mode and progress. The views come back 500 ms later, after the swipe, while the
        // stack is still hidden.
        setQuestionVisible(false)

        cardSwiped(getManager(), findViewById(R.id.cardStackCoIntro))
        Handler().postDelayed({
            findViewById<AppCompatTextView>(R.id.txtTopTitle).text = getJourneyData().name
            findViewById<CardView>(R.id.cardXP).visible()
            findViewById<CardStackView>(R.id.cardStackCoIntro).visible()
            findViewById<LinearLayout>(R.id.lnrBottomProgress).visible()
            findViewById<View>(R.id.incQuestion).gone()
        }, 500)
    }
    private fun attachObserver(){

    }
}

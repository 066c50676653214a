/*
 * Runs a lesson as a swipeable stack of cards loaded from a JSON asset. At card 13 the stack gives
 * way to a two-answer quiz shown in a view pager, and card 16 ends the lesson. Each time a card
 * appears, the arrows, swipe lock, bottom progress bar and saved journey data are updated from its
 * position. Leaving through back or close calls the save-progress API. Its response either
 * finishes the screen or, when completion was flagged, calls the complete-lesson API, whose
 * response opens the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.my_journey.adapters.QuestionPagerAdapter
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

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*
import org.koin.android.viewmodel.ext.android.viewModel

class Batch3Ac3Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {
    private val homeViewModel: HomeViewModel by viewModel()

    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    /**
     * Index into questionList of the question shown in viewPagerAC3; it is set back to 0 whenever
     * the quiz opens or closes.
     */
    var quePos = 0

    var questionPagerAdapter: QuestionPagerAdapter? = null

    /**
     * Keeps the pending re-enable task for imgRight so that a later tap can cancel it before
     * posting a new one.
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
            // When extras exist but hold no EXTRA_JOURNEY_DATA, the non-null assertion throws
            // here.
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }

        //Load Question Data
        questionList = LessonCardData.getAc3QuestionList(this)

        attachObserver()
        setOnClickListener()
        setScreenData(R.color.orange_1, R.color.orange_2)

        // The card adapter has to exist before setCardStackViewManager attaches it to the stack.
        setCoLevelAdapter()
        setCardStackViewManager()
     }

    private fun setCoLevelAdapter() {
        lessonCardAdapter = NewLessonCardAdapter(this@Batch3Ac3Activity,
            arrayListOf(),
            { position, lessonCard ->
                // Card 13 opens the quiz, card 16 ends the lesson
                if (position == 13) {
                    showQuestionView()
                } else if(position == 16) {
                    // A lesson with status "LESSON" saves locally, sets isCompleteNeedToCall so
                    // that onSaveProgressResponse chains the complete-lesson call, then calls the
                    // API; any other status only saves locally and closes.
                    if (journeyData.status.equals("LESSON")) {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, true)
                        finish()
                    }
                } else {
                    cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                }
            }, { position, lessonCard ->

            })

        listCards = getLessonDataFromJson("ac3_lesson.json").lessonCards
        // The adapter is built with an empty list, so the cards only appear once this call
        // supplies them.
        lessonCardAdapter.setData(listCards)


        questionPagerAdapter = QuestionPagerAdapter(this, questionList)
        viewPagerAC3.adapter = questionPagerAdapter
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        val position = journeyData.pageIndex
        // Resumes at the saved page; a completed save resets pageIndex to 0, so a finished lesson
        // restarts from the first card.
        cardStackCoIntro.scrollToPosition(position)

        val itemAnimator = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            // With this off, DefaultItemAnimator does not run change animations when a card item
            // is updated in place.
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
        txtAC3Ans1.setOnClickListener(this)
        txtAC3Ans2.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {
                com.echelon6.R.id.imgTopClose -> onBackPressed()
                com.echelon6.R.id.imgRight -> {
                    // Throttles taps: the arrow stays disabled for 200 ms, and removeCallbacks
                    // drops an earlier tap's pending re-enable so only the latest timer runs.
                    imgRight.isEnabled = false
                    if (cardStackPosition == 13) {
                        showQuestionView()
                    } else {
                        cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                    }
                    handler.removeCallbacks(runnable);
                    runnable = Runnable {
                        imgRight.isEnabled = true
                    };
                    handler.postDelayed(runnable, 200);
                }
                com.echelon6.R.id.imgLeft -> {
                    // Cards 13 and 16 lock swiping, so swiping is re-enabled before rewinding off
                    // them.
                    manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                    cardStackCoIntro.rewind()
                }
                com.echelon6.R.id.txtAC3Ans1 -> {
                    checkAnswer(1,txtAC3Ans1)
                }
                com.echelon6.R.id.txtAC3Ans2 -> {
                    checkAnswer(2, txtAC3Ans2)
                }
                else -> {}
            }
        }
    }

    /**
     * Answer 1 is right when the question's great flag is "Y", and answer 2 when notGreat is "Y".
     * Both buttons stay disabled until the outcome is handled: a wrong pick turns red for 1000 ms
     * and then both are reset and re-enabled, while a right pick turns green and setNextQuestion
     * takes over.
     */
    private fun checkAnswer(ansIndex: Int, textView: AppCompatTextView) {
        txtAC3Ans1.isEnabled = false
        txtAC3Ans2.isEnabled = false

        if ((questionList[quePos].great.equals("Y") && ansIndex == 1)) {
            setAnsStatus(3, textView)
            setNextQuestion()
        } else if ((questionList[quePos].notGreat.equals("Y") && ansIndex == 2)) {
            setAnsStatus(3, textView)
            setNextQuestion()
        } else {
            setAnsStatus(2, textView)
            Handler().postDelayed(Runnable {
                setAnsStatus(0, textView)

                //Enable Buttons
                txtAC3Ans1.isEnabled = true
                txtAC3Ans2.isEnabled = true
            }, 1000)
        }
    }

    private fun setNextQuestion() {
        Handler().postDelayed(Runnable {
            // The 700 ms delay keeps the green state visible. With 3 questions at quePos 2, 3 < 3
            // is false, so the quiz closes and the buttons stay disabled until showQuestionView
            // re-enables them.
            if (quePos+1 < questionList.size) {
                quePos += 1
                viewPagerAC3.setCurrentItem(quePos, true)

                setAnsStatus(0, txtAC3Ans1)
                setAnsStatus(0, txtAC3Ans2)

                //Enable Buttons
                txtAC3Ans1.isEnabled = true
                txtAC3Ans2.isEnabled = true
            } else {
                hideQuestionView()
            }
        }, 700)
    }

    //statusCode: 0 -> reset, 2 -> wrong answer, 3 -> right answer
    private fun setAnsStatus(statusCode: Int, textView: AppCompatTextView) {
        // Any code other than 0, 2 or 3 leaves the view unchanged.
        when(statusCode) {
            0 -> { //Initial Stage
                textView.setAlpha(1.0f)
                textView.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
                textView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            2 -> { //Wrong Ans
                textView.setAlpha(1.0f)
                textView.setTextColor(ContextCompat.getColor(this, R.color.colorScarlet))
                textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLavenderBlush_2))
            }
            3 -> {
                textView.setAlpha(1.0f)
                textView.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
                textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorHoneyDev))
            }
        }
    }

    var isCompleteNeedToCall = false
    /**
     * Does not call super, so the screen closes only when onSaveProgressResponse finishes it.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        // The list is copied into an ArrayList because putParcelableArrayList only accepts
        // ArrayList.
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        this@Batch3Ac3Activity.startActivityCustom(
            IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        )
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()

        if (isCompleteNeedToCall)
            callCompleteLessonApi()
        else
            finish()
    }

    /**
     * The progress argument is ignored when isComplete is true. For any status other than
     * AVAILABLE or LESSON, journeyData is left unchanged but is still written to preferences.
     */
    private fun saveProgress(progress: Int, isComplete: Boolean) {
        //Save UserProgress
        if (isComplete) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else if (journeyData.status.equals("AVAILABLE") || journeyData.status.equals("LESSON")) {
            journeyData.progress = progress.toFloat()
            journeyData.pageIndex = cardStackPosition
            journeyData.status = "LESSON"
        }

        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // The quiz card (13) and the final card (16) cannot be swiped; they move on only through
        // the card action, the right arrow or the quiz.
        if (cardStackPosition == 13 || cardStackPosition == 16)
            manager.setSwipeableMethod(SwipeableMethod.None)
        else
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
    }

    private fun setBottomArrowVisibility() {
        // The left arrow is hidden on the first card and on card 14, which shows after the quiz.
        // With 17 cards, index 16 is last and hides the right arrow instead.
        if (cardStackPosition == 0 || cardStackPosition == 14) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == listCards.size-1) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }

        // On the quiz card the right arrow is faded out after 100 ms; on every other card it is
        // faded back in.
        if (cardStackPosition == 13) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        Handler().postDelayed(Runnable {
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Every arrow, swipe and progress rule reads this field, so each card appearance also
        // saves progress through setBottomProgress.
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())

        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress

        // The save records the current card as pageIndex, which is the position the stack resumes
        // from next time.
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // Swaps the card stack and bottom progress for the quiz and restarts it from the first
        // question with both answers reset and enabled.
        setQuestionVisible(true)
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        nestedAc3Question.visible()
        quePos = 0

        //Reset Question View
        setAnsStatus(0, txtAC3Ans1)
        setAnsStatus(0, txtAC3Ans2)

        //Enable Buttons
        txtAC3Ans1.isEnabled = true
        txtAC3Ans2.isEnabled = true
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        txtTopTitle.text = journeyData.name
        setQuestionVisible(false)

        // The stack advances past the quiz card at once, while the views are swapped back only
        // after 500 ms.
        cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
        Handler().postDelayed(Runnable {
            quePos = 0
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            nestedAc3Question.gone()
        }, 500)
    }

    private fun attachObserver() {
    }
}

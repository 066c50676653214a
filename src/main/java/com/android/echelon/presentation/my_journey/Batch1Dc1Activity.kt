/*
 * Runs a swipeable lesson deck loaded from dc1_lesson.json, with a multiple-choice quiz that
 * replaces the deck at card 7 and lesson completion at card 17. initView fills the card and
 * question adapters, and onCardAppeared then updates the arrows, swipe permission and bottom
 * progress for each card shown. That progress is saved into journeyData through PrefKeys. The quiz
 * tracks six answer views in listQuestionStatus and quePos, and returns to the deck after the last
 * question. Closing or finishing calls the save-progress API, whose response either finishes or
 * chains into the complete-lesson API and the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.DC1QuestionPagerAdapter
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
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

/**
 * Serves as the click listener for the close view, both arrows and all six answer views, and as
 * the card stack listener whose onCardAppeared drives the per-card state.
 */
class Batch1Dc1Activity : LessonBaseNewActivity(), View.OnClickListener,
    CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()

    var dc1QuestionAdapter: DC1QuestionPagerAdapter? = null
    /**
     * Set only when card 17 is tapped while the status is LESSON. onSaveProgressResponse reads it
     * to choose between calling the complete-lesson API and simply finishing.
     */
    var isCompleteNeedToCall = false

    /**
     * Holds the pending re-enable for the right arrow, so a new tap can cancel the previous timer
     * before scheduling its own.
     */
    var runnable: Runnable? = null
    val handler = Handler()
    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        // journeyData must be set before the later steps read its pageIndex, status and name.
        intent.extras?.let {
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA")!!
        }

        attachObserver()
        setOnClickListener()

        // The adapter has to exist before setCardStackViewManager attaches it to the card stack.
        setScreenData(R.color.blue_9, R.color.blue_1)
        setCoLevelAdapter()
        setCardStackViewManager()

    }

    private fun attachObserver() {
    }

    private fun setCoLevelAdapter() {
        // The first callback receives the tapped card's position. Position 7 opens the quiz and 17
        // completes the lesson; any other position swipes forward. Only the LESSON status goes
        // through the API chain, while other statuses save locally and close.
        lessonCardAdapter = NewLessonCardAdapter(this, arrayListOf(), { position, item ->

            when {
                position == 7 -> showQuestionView()
                position == 17 -> {
                    if (journeyData.status == "LESSON") {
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
        }, { position, item -> })

        val lessonData = this.getLessonDataFromJson("dc1_lesson.json")
        listCards = lessonData.lessonCards
        listQuestion = lessonData.lessonQuestions

        // Every core value's vIdentityName becomes a chip, but only content items of the first
        // card typed MY_CORE_VALUES_CHIPS receive them, so the JSON must contain at least one
        // card.
        val listChipData = ArrayList<String>()
        PrefKeys.coreValue.forEach {
            listChipData.add(it.vIdentityName.toString())
        }
        listCards[0].content.forEach {
            if (it.type.toString() == "MY_CORE_VALUES_CHIPS") {
                it.listChips = listChipData
            }
        }
        lessonCardAdapter.setData(listCards)

        dc1QuestionAdapter = DC1QuestionPagerAdapter(this, listQuestion)
        viewPagerDC1.adapter = dc1QuestionAdapter

    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Resumes at the saved pageIndex. saveProgress writes cardStackPosition there on each card
        // while the lesson is in progress, and resets it to 0 on completion.
        val start: Int = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(start)
        (cardStackCoIntro.itemAnimator as? androidx.recyclerview.widget.DefaultItemAnimator)?.run {
            setSupportsChangeAnimations(false)
        }
    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
        txtAns0.setOnClickListener(this)
        txtAns1.setOnClickListener(this)
        txtAns2.setOnClickListener(this)
        txtAns3.setOnClickListener(this)
        txtAns4.setOnClickListener(this)
        txtAns5.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        when (view?.id) {

            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
               
                // Turns swiping back on, since setCardCountAndSwipe switches it off on cards 7 and
                // 17, before stepping back one card.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // Disabled for 200 ms so rapid taps cannot advance more than one card.
                imgRight.setEnabled(false)
                when {
                    // On card 7 the arrow opens the quiz instead of advancing, just as tapping the
                    // card does.
                    cardStackPosition == 7 ->
                        showQuestionView()
                    else -> {
                        cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                    }
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable { imgRight.setEnabled(true) }
                handler.postDelayed(runnable, 200)

            }
            // Each answer view passes its own index, so listQuestionStatus[i] always belongs to
            // txtAns i.
            com.echelon6.R.id.txtAns0 -> {
                checkAnswer(0, findViewById(R.id.txtAns0))
            }
            com.echelon6.R.id.txtAns1 -> {
                checkAnswer(1, findViewById(R.id.txtAns1))
            }
            com.echelon6.R.id.txtAns2 -> {
                checkAnswer(2, findViewById(R.id.txtAns2))
            }
            com.echelon6.R.id.txtAns3 -> {
                checkAnswer(3, findViewById(R.id.txtAns3))
            }
            com.echelon6.R.id.txtAns4 -> {
                checkAnswer(4, findViewById(R.id.txtAns4))
            }
            com.echelon6.R.id.txtAns5 -> {
                checkAnswer(5, findViewById(R.id.txtAns5))
            }
        }
    }


    // Per-answer state: 0 default, 1 dimmed, 2 wrong, 3 correct
    private var listQuestionStatus = ArrayList<Int>()

    /**
     * Only answers neither dimmed (1) nor already correct (3) react to a tap. A correct pick is marked 3 and
     * moves on. A wrong pick is marked 2 and the same question stays. listQuestionStatus must
     * already hold six entries, which showQuestionView sets up, or indexing throws.
     */
    private fun checkAnswer(pos: Int, txtAns: AppCompatTextView) {

        if (listQuestionStatus[pos] != 1 && listQuestionStatus[pos] != 3) {
            // The answer is compared case-insensitively with the text shown on the tapped view.
            if (listQuestion[quePos]?.answer.equals(txtAns.text.toString(), true)) {
                listQuestionStatus[pos] = 3
                setNextQuestion()
            } else {
                listQuestionStatus[pos] = 2
            }

            // A correct pick is painted at once, while setNextQuestion waits 700 ms, so the
            // highlight is visible before the question changes.
            setAnsStatus(listQuestionStatus[pos], txtAns)
        }
    }

    /**
     * Index of the current question in listQuestion, reset to 0 by showQuestionView.
     */
    var quePos = 0

    /**
     * Carries status over to the next question. A previously correct answer becomes dimmed and
     * untappable, and wrong ones become tappable again. For example [2,3,0,0,2,0] becomes
     * [0,1,0,0,0,0]. Then all six views are repainted.
     */
    private fun setQuestionData() {
        listQuestionStatus.forEachIndexed { index, _ ->
            if (listQuestionStatus[index] == 3) {
                listQuestionStatus[index] = 1
            } else if (listQuestionStatus[index] == 2) {
                listQuestionStatus[index] = 0
            }
        }
        setAnsStatus(listQuestionStatus[0], findViewById(R.id.txtAns0))
        setAnsStatus(listQuestionStatus[1], findViewById(R.id.txtAns1))
        setAnsStatus(listQuestionStatus[2], findViewById(R.id.txtAns2))
        setAnsStatus(listQuestionStatus[3], findViewById(R.id.txtAns3))
        setAnsStatus(listQuestionStatus[4], findViewById(R.id.txtAns4))
        setAnsStatus(listQuestionStatus[5], findViewById(R.id.txtAns5))
    }

    /**
     * For example, with 3 questions and quePos 2, the check 3 < 3 fails, so the quiz closes
     * instead of paging.
     */
    private fun setNextQuestion() {
        Handler().postDelayed({
            if (quePos + 1 < listQuestion.size) {
                quePos++
                viewPagerDC1.setCurrentItem(quePos, true)

                setQuestionData()
            } else {
                hideQuestionView()

            }

        }, 700)

    }

    /**
     * Maps status to appearance: 0 is fully opaque, 1 is half transparent, and 2 and 3 use their
     * own text and background colours. Any other value leaves the view unchanged.
     */
    private fun setAnsStatus(status: Int, txtAns: AppCompatTextView) {
        when (status) {
            0 -> {
                txtAns.alpha = 1F
                txtAns.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
                txtAns.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            1 -> {
                txtAns.alpha = 0.5F
                txtAns.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
                txtAns.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            2 -> {
                txtAns.alpha = 1F
                txtAns.setTextColor(ContextCompat.getColor(this, R.color.colorScarlet))
                txtAns.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLavenderBlush_2))
            }
            3 -> {
                txtAns.alpha = 1F
                txtAns.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
                txtAns.setBackgroundColor(ContextCompat.getColor(this, R.color.colorHoneyDev))
            }
        }
    }


    /**
     * Back does not finish directly. It saves progress through the API, and because
     * isCompleteNeedToCall is false here, onSaveProgressResponse then finishes.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }


    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // Hands the returned events to the completion screen and closes this lesson.
        val intent: Intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(Bundle().apply {
            this.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        })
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
     * Completion takes priority and sets progress 100, page 0 and COMPLETED. Otherwise only
     * AVAILABLE or LESSON entries are updated and marked LESSON; for example, progress 40 on card
     * 6 gives 40f, page 6. Entries in any other status are still written unchanged.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        when {
            isCompleted -> {
                journeyData.progress = 100F
                journeyData.pageIndex = 0
                journeyData.status = "COMPLETED"
            }
            journeyData.status == "AVAILABLE" || journeyData.status == "LESSON" -> {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)


    }

    /**
     * Swiping is locked on cards 7 and 17, so those cards advance only through their click
     * handling.
     */
    private fun setCardCountAndSwipe() {
        if (cardStackPosition == 7 || cardStackPosition == 17) {
           
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        when {
            // Card 8 is where hideQuestionView lands after the quiz, so hiding the left arrow
            // there keeps the user from rewinding onto the quiz card.
            cardStackPosition == 0 || cardStackPosition == 8 -> {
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

        // On card 7 the right arrow fades out after 100 ms, and it fades back in on every other
        // card.
        if (cardStackPosition == 7) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isShow: Boolean) {
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isShow, true)

        }, 100)
    }

    /**
     * cardStackPosition must be updated first, because the three calls below all read it.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    /**
     * Every card that appears saves its progress, so the resume position follows the last card
     * shown.
     */
    private fun setBottomProgress() {
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        saveProgress(progress, false)
    }


    /**
     * Six zero entries match txtAns0 to txtAns5, and setQuestionData and checkAnswer index into
     * exactly these.
     */
    private fun showQuestionView() {
        setQuestionVisible(true)
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        nestedDc1Question.visible()

        quePos = 0
        listQuestionStatus.clear()
        listQuestionStatus.add(0)
        listQuestionStatus.add(0)
        listQuestionStatus.add(0)
        listQuestionStatus.add(0)
        listQuestionStatus.add(0)
        listQuestionStatus.add(0)

        setQuestionData()
        txtTopTitle.text = getString(R.string.choose_the_value)
    }

    /**
     * Restores the lesson title and swipes past card 7 onto card 8, then swaps the quiz back for
     * the deck after 500 ms.
     */
    override fun hideQuestionView() {
        super.hideQuestionView()
        txtTopTitle.text = journeyData.name
        setQuestionVisible(false)
        cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
        Handler().postDelayed({
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            nestedDc1Question.gone()
        }, 500)

    }


}

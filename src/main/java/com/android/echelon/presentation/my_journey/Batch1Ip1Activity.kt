/*
 * Runs a swipeable card lesson. The cards are loaded from a bundled JSON file and the strength
 * chips are filled from the lesson detail passed in the intent. Card positions 13 and 25 are fixed
 * checkpoints: 13 switches to a yes/no question view and 25 ends the lesson. The first forward
 * arrival at position 20 swaps in a single leader question. Each time a card appears, the arrows,
 * swipe mode and bottom progress are refreshed and the progress is written to preferences. Leaving
 * goes through the save-progress API, whose response either finishes or chains to the
 * complete-lesson API, which then opens the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.content.Intent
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
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

class Batch1Ip1Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()

    /**
     * True while the leader question from card 20 is showing. It makes saveProgress store page 19
     * and makes hideQuestionView stay on the current card instead of advancing.
     */
    private var isLeaderQueVisible = false
    /**
     * Page the lesson resumed at. When it is 20, reaching card 20 does not reopen the leader
     * question.
     */
    private var initPageIndex = 0
    /**
     * Set by the rewind callback and cleared by the swipe callback, so onCardAppeared can tell a
     * backward arrival at card 20 from a forward one.
     */
    private var isCardRewind = false

    /**
     * Set only when card 25 is finished during a lesson in progress. It decides whether
     * onSaveProgressResponse calls the complete-lesson API or just finishes.
     */
    var isCompleteNeedToCall = false

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
            lessonDetailData = intent.extras?.getParcelable<LessonDetailData>("EXTRA_LESSON_DETAIL")!!
        }

        // These questions fill the question view opened at card 13.
        questionList = LessonCardData.getIp1QuestionList(this)

        attachObserver()
        setOnClickListener()
        setScreenData(R.color.red_1, R.color.red_2)

        llQuesYes.setBackgroundResource(R.drawable.ip_rect)
        llQuesNo.setBackgroundResource(R.drawable.ip_rect)
        tvGreat.text = getString(R.string.strong)
        tvNotGreat.text = getString(R.string.weak)

        setCoLevelAdapter()
        setCardStackViewManager()
        setCardQuestionManager()
    }

    private fun setCoLevelAdapter() {
        // The first callback handles a click on a card by position: 13 opens the question view, 25
        // completes the lesson, and any other position advances the stack.
        lessonCardAdapter = NewLessonCardAdapter(
            this@Batch1Ip1Activity,
            mutableListOf(),
            { position, lessonCard ->
                when (position) {
                    13 -> {
                        showQuestionView()
                    }
                    25 -> {
                        when {
                            // For a lesson in progress, progress is marked complete locally and
                            // then sent with the flag set, so the save response leads to the
                            // complete-lesson call. Otherwise the lesson is only saved locally and
                            // closed.
                            journeyData.status == "LESSON" -> {
                                saveProgress(100, true)
                                isCompleteNeedToCall = true
                                callSaveUserProgressApi(true)
                            }
                            else -> {
                                saveProgress(100, true)
                                finish()
                            }
                        }
                    }
                    else -> {
                        cardSwiped(manager, cardStackCoIntro)
                    }
                }
            },
            { position, lessonCard ->

            }
        )

        listCards =
            getLessonDataFromJson(this, "ip1_lesson.json").lessonCards

        val yourStrengthsList = arrayListOf<String>()
        for (myStrength in lessonDetailData.myStrengthList) {
            yourStrengthsList.add(myStrength.vStrengthName.toString())
        }
        val othersStrengthsList = arrayListOf<String>()
        for (myStrength in lessonDetailData.strengthByOtherList) {
            othersStrengthsList.add(myStrength.vStrengthName.toString())
        }

        // Only the first card is edited. Content index 1 receives the user's own strengths and
        // index 3 receives strengths named by others; each is edited only when its type is the
        // chips type.
        listCards[0].content.forEachIndexed { index, content ->
            when (index) {
                1 -> {
                    if (content.type.toString() == "MY_CORE_VALUES_CHIPS") {
                        content.listChips = yourStrengthsList
                    }
                }
                3 -> {
                    if (content.type.toString() == "MY_CORE_VALUES_CHIPS") {
                        // With no strengths from others, the first text of content index 4 is
                        // replaced with a message that uses the user's full name.
                        if (othersStrengthsList.size == 0) {
                            listCards[0].content[4].content[0].contentText =
                                getString(
                                    R.string.user_you_have_previously_identified_your_strengths,
                                    PrefKeys.getFullName()
                                )
                        } else {
                            content.listChips = othersStrengthsList
                        }
                    }
                }
            }
        }

        // Index 3 is removed before index 2 so both removals hit the intended items. For example,
        // [a,b,c,d,e] becomes [a,b,c,e] and then [a,b,e], so the edited item at index 4 ends up at
        // index 2.
        if (othersStrengthsList.size == 0) {
            listCards[0].content.removeAt(3)
            listCards[0].content.removeAt(2)
        }
        lessonCardAdapter.setData(listCards)

        // The question adapter hands touches on its top item to this activity, which serves as the
        // touch listener.
        cardStackCoQueAdapter = object : DcQuestionAdapter(activity!!) {
            override fun setTouchListernerItem(topItem: View) {
                super.setTouchListernerItem(topItem)
                topItem.setOnTouchListener(this@Batch1Ip1Activity)
            }
        }
        cardStackCoQueAdapter!!.updateAll(questionList)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // The stack opens at the saved page index, so a resumed lesson starts where it was left.
        initPageIndex = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(initPageIndex)
        val itemAnimator = cardStackCoIntro.itemAnimator
        // Change animations are turned off so that item updates do not run the change animation.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        // The yes and no targets take drags, and this activity acts as their drag listener.
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // The right arrow is disabled for 200 ms so a double tap cannot advance twice. Any
                // pending re-enable is removed first, so only the latest tap's timer applies.
                imgRight.isEnabled = false
                if (cardStackPosition == 13) {
                    showQuestionView()
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable { imgRight.isEnabled = true }
                handler.postDelayed(runnable, 200)
            }
        }
    }

    /**
     * Shared with onClick to schedule and cancel re-enabling the right arrow.
     */
    val handler = Handler()
    var runnable: Runnable? = null

    /**
     * Back does not call super. It saves progress through the API with the complete flag still
     * false, so the response only finishes the screen.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    /**
     * The returned events are passed to the completion screen, and this lesson is closed.
     */
    override fun onCompleteLessonResponse(eventDataList: List<EventData>) {
        super.onCompleteLessonResponse(eventDataList)
        val bundle = Bundle()
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventDataList))
        val intent: Intent =
            IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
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
     * A completed save always resets the page to 0 and sets the status to COMPLETED. Otherwise
     * only AVAILABLE or LESSON lessons are updated; any other status leaves the fields as they are
     * but is still written to preferences.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        when {
            isCompleted -> {
                journeyData.progress = 100.0F
                journeyData.pageIndex = 0
                journeyData.status = "COMPLETED"
            }
            journeyData.status == "AVAILABLE" || journeyData.status == "LESSON" -> {
                journeyData.progress = progress.toFloat()
                if (isLeaderQueVisible)
                    // Storing 19 means a resume lands one card before 20, so the next forward
                    // swipe shows the leader question again.
                    journeyData.pageIndex = 19
                else
                    journeyData.pageIndex = cardStackPosition
                Log.e("page index>>", "${journeyData.pageIndex}")
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this@Batch1Ip1Activity, journeyData)
    }

    /**
     * Cards 13 and 25 cannot be swiped, so the user must move on through the question view or the
     * card's own click.
     */
    private fun setCardCountAndSwipe() {
        when (cardStackPosition) {
            13, 25 -> {
                manager.setSwipeableMethod(SwipeableMethod.None)
            }
            else -> {
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            }
        }
    }

    private fun setBottomArrowVisibility() {

        // The cases are checked in order, so positions 0, 14 and 20 hide the left arrow even if
        // one of them is also the last card.
        when (cardStackPosition) {
            0, 14, 20 -> {
                imgLeft.invisible()
                imgRight.visible()
            }
            listCards.size - 1 -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        when (cardStackPosition) {
            13 -> {
                // At card 13 the right arrow fades out after a 100 ms delay, while the question
                // view opens from the card or the arrow.
                isButtonShow(false)
            }
            else -> {
                isButtonShow(true)
            }
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100)
    }

    override fun onCardSwiped(direction: Direction?) {
        isCardRewind = false
    }

    override fun onCardRewound() {
        isCardRewind = true
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Card 20 opens the leader question unless it was reached by rewinding or the lesson resumed there
        if (!isQuestionVisible() || position == 20 && !isCardRewind && initPageIndex != 20) {
            if (position != 20 || isCardRewind || initPageIndex == 20) {
                cardStackPosition = position
                Log.e("cardStackPosition app>>", "$cardStackPosition")
                Log.e("pos app>>", "$position")
            } else {
                cardStackPosition = position
                Log.e("cardStackPosition app>>", "$cardStackPosition")
                Log.e("pos app>>", "$position")
                // Only a forward, non-resumed arrival at card 20 reaches this branch.
                setLeaderQuestionData()
            }
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }
    }

    private fun setBottomProgress() {
        // The progress value is derived from the position and the card count, then saved as not
        // completed. That stores the current position, or 19 while the leader question is showing.
        val calculateBottomProgress: Int =
            calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = calculateBottomProgress
        saveProgress(calculateBottomProgress, false)
    }

    /**
     * The card stack and bottom progress are hidden, and the title comes from the first question
     * in the question adapter.
     */
    private fun showQuestionView() {
        setQuestionVisible(true)
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
        cardXP.gone()
        txtTopTitle.text = cardStackCoQueAdapter?.data?.get(0)?.qTitle
    }

    /**
     * Both answer piles are emptied, the questions are replaced by the single leader question, and
     * the answer labels are renamed before the view is shown.
     */
    private fun setLeaderQuestionData() {
        isLeaderQueVisible = true
        cardYesArray?.clear()
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        dcQuestionYesAdapter?.notifyDataSetChanged()
        cardNoArray?.clear()
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        dcQuestionNoAdapter?.notifyDataSetChanged()
        val questionList = arrayListOf<Question>()
        questionList.add(
            Question(
                "", "", 0, 0, "N", "Y",
                getString(R.string.leader).toUpperCase(), getString(R.string.which_way_do_you_think_a_leader_chooses)
            )
        )
        cardStackCoQueAdapter!!.updateAll(questionList)
        cardStackCoQueAdapter?.notifyDataSetChanged()
        tvGreat.text = getString(R.string.wait_and_hope)
        tvNotGreat.text = getString(R.string.take_initiative)

        showQuestionView()
    }

    /**
     * Closing the regular question set advances past card 13. Closing the leader question stays on
     * card 20 and clears the flag first, so setBottomProgress saves the real position rather than
     * 19.
     */
    override fun hideQuestionView() {
        super.hideQuestionView()
        cardXP.visible()
        txtTopTitle.text = journeyData.name
        setQuestionVisible(false)
        if (!isLeaderQueVisible) {
            cardSwiped(manager, cardStackCoIntro)
        } else {
            isLeaderQueVisible = false
            setBottomProgress()
        }
        isLeaderQueVisible = false

        // The card stack comes back 500 ms after the question view closes.
        Handler().postDelayed({
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            incQuestion.gone()
        }, 500)
    }

    private fun attachObserver() {

    }

}

/*
 * Runs a lesson as a swipeable card stack loaded from "ac2_lesson.json", with fixed card positions
 * that trigger special behavior. Card 6 opens an option question, card 11 finishes the lesson, and
 * a note dialog sends the picked answers through the view model. Every card change updates
 * cardStackPosition, the arrows, swipe rules and bottom progress, and saves journeyData to
 * preferences. After a note is sent, cards 8 and 9 are skipped by jumping three positions between
 * 7 and 10. Back and completion go through the save-progress API, and its response either finishes
 * or chains into the complete-lesson API, whose events open the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.data.models.dcalllevelmodel.OptionData
import com.android.echelon.data.models.insertUserAnsAC2PRQ
import com.android.echelon.data.models.sendAck2NotePRQ
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.my_journey.adapters.QuestionOptionAdapter
import com.android.echelon.presentation.utility.showACLevel2NoteDialog
import com.android.echelon.presentation.utility.showSuccessDialog
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Implements CardStackListener so that onCardAppeared keeps cardStackPosition in step with the
 * card actually on screen.
 */
class Batch2Ac2Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    /**
     * Created in setOptionAdapter; its selected list drives the confirm button, the progress
     * counter and the answers sent in hideQuestionView.
     */
    private var questionOptionAdapter: QuestionOptionAdapter? = null
    /**
     * handler and runnable re-enable imgRight 200 ms after a tap, so quick repeated taps cannot
     * move several cards at once.
     */
    val handler: Handler = Handler()
    var runnable: Runnable? = null
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Becomes true only after a successful note response; from then on cards 8 and 9 are skipped
     * in both directions.
     */
    var isNoteSend = false
    /**
     * Read by onSaveProgressResponse to choose between calling the complete-lesson API and simply
     * finishing.
     */
    var isCompleteNeedToCall: Boolean = false

    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    /**
     * Order matters: the card adapter must exist before setCardStackViewManager attaches it, and
     * the option adapter before setQuestionData fills it.
     */
    private fun initView() {
        if (intent.extras != null) {
            // Only read when extras exist; the !! makes a missing key throw rather than leave the
            // fields unset.
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA")!!
            lessonDetailData =
                intent.extras?.getParcelable("EXTRA_LESSON_DETAIL")!!
            questionList = lessonDetailData.question
        }
        attachObserver()
        setOnClickListener()
        setScreenData(R.color.orange_1, R.color.orange_2)
        setCoLevelAdapter()
        setCardStackViewManager()
        setOptionAdapter()
        setQuestionData()
        txtTopNext.text = getString(R.string.confirm)
        relProgress.visible()
    }

    private fun setQuestionData() {
        // Only the first question is shown; the !! throws if the question list is null, and an
        // empty list leaves the view blank.
        if (lessonDetailData?.question?.size!! > 0) {
            queTitle.text = lessonDetailData?.question?.get(0)?.tQuestion
            questionOptionAdapter?.setData(
                false, 3,
                lessonDetailData?.question?.get(0)?.optionArray ?: mutableListOf()
            )
        }
    }

    private fun setCoLevelAdapter() {
        lessonCardAdapter = NewLessonCardAdapter(
            this, ArrayList(),
            onItemClick =
            { position, lessonCard ->
                when (position) {
                    // Card 6 does not swipe; it opens the option question instead.
                    6 -> {
                        showQuestionView()
                    }
                    11 -> {
                        // Status is read before saveProgress overwrites it with "COMPLETED". A
                        // journey still in "LESSON" saves to the server and then completes; any
                        // other status only saves locally and closes.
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
                        cardSwiped(manager, cardStackCoIntro)
                    }
                }
            }, onNextClick =
            { position, lessonCard ->

                val startFromHeading = "${
                    lessonDetailData!!.question!![0].pb1RightAns[0].userAns
                }"
                val innerConnoction = "${
                    lessonDetailData!!.question!![0].pb1RightAns[1].userAns
                }"
                val finalImpact = "${
                    lessonDetailData!!.question!![0].pb1RightAns[2].userAns
                }"

                val user = PrefKeys.user
                val fullName = "${user?.firstName} ${user?.lastName}"
                val vImage = "${user?.vImage}"

                showACLevel2NoteDialog(
                    true, startFromHeading, innerConnoction, finalImpact,
                    fullName, vImage,
                    {

                    }, {
                        // The result arrives through sendClusterNoteRSLiveData in attachObserver,
                        // which hides this progress.
                        showProgress()
                        homeViewModel.sendClusterNoteApi(
                            sendAck2NotePRQ(
                                vAuthKey = PrefKeys.authKey,
                                iLevelId = lessonDetailData?.iLevelId.toString(),
                                note_type = "note_ac_2"
                            )
                        )
                    }
                )
            },
        )

        // Every hard-coded position in this activity (6, 7, 8, 9, 10, 11) refers to the card order
        // of this asset.
        listCards = getLessonDataFromJson("ac2_lesson.json").lessonCards
        (lessonCardAdapter)?.setData(listCards)
    }

    private fun setOptionAdapter() {
        questionOptionAdapter = QuestionOptionAdapter(this, ArrayList()) { question, position, flag ->
            if (questionOptionAdapter?.selected?.size == position) {
                txtTopNext.toggleViewAlpha(true, true)
            } else {
                txtTopNext.toggleViewAlpha(false, true)
            }

            progress.progress = questionOptionAdapter?.selected?.size ?: 0
            txtProgress.text = "${questionOptionAdapter?.selected?.size ?: 0}"
        }
        rvQuestions.adapter = questionOptionAdapter
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()

        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Resumes at the saved card; saveProgress stores cardStackPosition as pageIndex, or 0 once
        // the lesson is completed.
        cardStackCoIntro.scrollToPosition(journeyData.pageIndex)

        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.run {
            // Turns off the cross-fade that DefaultItemAnimator plays when an item changes.
            supportsChangeAnimations = false
        }

    }

    private fun attachObserver() {
        homeViewModel.sendClusterNoteRSLiveData.observe(this, Observer {
            hideProgress()
            // The !! on status and message throws if the response lacks either. On success, the
            // dialog's dismiss swipes to the next card.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                isNoteSend = true
                showSendNoteDialog()
            } else {
                toastError(it.message.toString())
            }
        })

    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
        txtTopNext.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopClose -> {
                onBackPressed()
            }
            R.id.imgLeft -> {
                // With the note sent, going back from card 10 jumps to 7 so the note cards are not
                // shown again.
                if (cardStackPosition == 10 && isNoteSend) {
                    skipTwoCards(false)
                } else {
                    manager.setSwipeableMethod(
                        SwipeableMethod.AutomaticAndManual
                    )
                    cardStackCoIntro.rewind()
                }
            }
            R.id.imgRight -> {
                // Disabled first and re-enabled by the runnable below. Removing the previous
                // callback restarts the 200 ms window on every tap.
                imgRight.isEnabled = false
                // Card 6 cannot be swiped, so the arrow opens the question. At card 7 with the
                // note sent, it jumps to 10.
                if (cardStackPosition == 6) {
                    showQuestionView()
                } else if (cardStackPosition == 7 && isNoteSend) {
                    skipTwoCards(true)
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgRight.isEnabled = true

                }
                handler.postDelayed(runnable, 200)
            }
            R.id.txtTopNext -> {
                // Confirm submits the chosen options and moves past the question card.
                hideQuestionView()
            }
        }
    }


    /**
     * Moves three positions rather than swiping, e.g. 7 + 3 = 10 or 10 − 3 = 7. Arrows and
     * progress are refreshed here directly instead of waiting for onCardAppeared.
     */
    private fun skipTwoCards(isNext: Boolean) {
        if (isNext) {
            manager.setSwipeableMethod(
                SwipeableMethod.AutomaticAndManual
            )
            cardStackPosition += 3
            cardStackCoIntro.scrollToPosition(cardStackPosition)
            setBottomArrowVisibility()
            setBottomProgress()
        } else {
            manager.setSwipeableMethod(
                SwipeableMethod.AutomaticAndManual
            )
            cardStackPosition -= 3
            cardStackCoIntro.scrollToPosition(cardStackPosition)
            setBottomArrowVisibility()
            setBottomProgress()
        }
    }

    override fun onBackPressed() {
        // Does not call super. It saves progress to the server, and because isCompleteNeedToCall
        // is still false, the response finishes the activity.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // Passes the returned events to the completion screen and closes this lesson.
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA",
            ArrayList(eventList)
        )
        val intent: Intent =
            IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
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

    /**
     * Completion resets pageIndex to 0 and sets status "COMPLETED". Otherwise only "AVAILABLE" or
     * "LESSON" journeys are updated, e.g. card 5 with progress 40 gives status "LESSON", pageIndex
     * 5. A completed journey is stored again unchanged.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
            journeyData.progress = progress.toFloat()
            journeyData.pageIndex = cardStackPosition
            journeyData.status = "LESSON"
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }


    private fun setCardCountAndSwipe() {
        // Swiping is off on cards 6 and 11, so they advance only through their click handlers.
        if (cardStackPosition == 6 || cardStackPosition == 11)
            manager.setSwipeableMethod(SwipeableMethod.None)
        else
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
    }

    private fun setBottomArrowVisibility() {
        when (cardStackPosition) {
            // Card 7 hides the left arrow, so the user cannot rewind into the question card 6.
            0, 7 -> {
                imgLeft.invisible()
                imgRight.visible()
            }
            (listCards.size - 1) -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        // Card 6 fades the right arrow through the delayed toggle.
        if (cardStackPosition == 6) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The 100 ms delay lets the visibility changes above apply before the alpha toggle.
        Handler().postDelayed(
            {
                imgRight.toggleViewAlpha(
                    isButtonShow, true
                )
            },
            100
        )
    }

    override fun onCardAppeared(view: View, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        // Once the note has been sent, the note cards (8 and 9) are skipped
        if (isNoteSend && (cardStackPosition == 8 || cardStackPosition == 9)) {
            // Resetting to 7 makes skipTwoCards(true) land on card 10, whether card 8 or 9
            // appeared, e.g. 9 → 7 → 10.
            cardStackPosition = 7
            skipTwoCards(true)
        } else {
            setBottomArrowVisibility()
            setCardCountAndSwipe()
            setBottomProgress()
        }

    }


    private fun setBottomProgress() {
        // Each card change is also saved as in-progress through saveProgress.
        val progress: Int = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        saveProgress(progress, false)
    }

    /**
     * The confirm button starts faded until the option callback enables it.
     */
    private fun showQuestionView() {
        cardStackCoIntro.gone()
        lnrBottomProgress.gone()
        llQuestion.visible()
        cardXP.gone()
        txtTopNext.visible()
        txtTopTitle.text = getString(R.string.choose3)
        txtTopNext.toggleViewAlpha(false, true)
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        // Swipes from card 6 to 7 at once, while the card stack reappears only after 500 ms.
        cardSwiped(
            manager,
            cardStackCoIntro
        )
        Handler().postDelayed({
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            llQuestion.gone()
            cardXP.visible()
            txtTopNext.gone()
            txtTopTitle.text = journeyData.name
        }, 500)
        // Copies the selection before building one {iOptionid, user_ans} object per option.
        // questionId comes from the last option and stays empty if nothing was selected.
        val selected: MutableList<OptionData> = mutableListOf()
        selected.addAll(questionOptionAdapter?.selected ?: emptyList())
        val answerJson = JSONArray()
        var questionId = ""
        // The old list is emptied and then replaced, so the note dialog on a later card shows
        // exactly these answers.
        lessonDetailData!!.question!![0].pb1RightAns.clear()
        var optionAnswerList: ArrayList<OptionAnswer> = ArrayList()
        for (data in selected) {
            val json = JSONObject()
            json.put("iOptionid", data.iOptionid)
            json.put("user_ans", data.optionName)
            questionId = "${data.iQuestionId}"
            optionAnswerList.add(
                OptionAnswer(
                    0, data.iOptionid,
                    data.iQuestionId, 0, data.optionName
                )
            )
            answerJson.put(json)
        }
        lessonDetailData!!.question!![0].pb1RightAns = optionAnswerList

        homeViewModel.insertUserAnswerAc2Api(
            insertUserAnsAC2PRQ(
                PrefKeys.authKey,
                answerJson.toString(), questionId
            )
        )

        Log.e("selected>>", answerJson.toString())

    }


    /**
     * Dismissing the success dialog swipes to the next card.
     */
    private fun showSendNoteDialog() {
        val headerText = getString(R.string.way_to_be_proactive)
        val infoText = getString(R.string.note_sent_success)
        val buttonText = getString(R.string.continue_lesson)
        showSuccessDialog(
            headerText,
            infoText,
            buttonText, R.drawable.ic_blue_feedback,
            onDismiss = {
                cardSwiped(
                    manager,
                    cardStackCoIntro
                )
            }
        )
    }
}

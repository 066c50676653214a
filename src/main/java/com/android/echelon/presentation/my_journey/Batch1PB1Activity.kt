/*
 * Runs a swipeable lesson whose cards come from a bundled JSON file, with a question flow at card
 * 20, saving journey progress to preferences each time a card appears and sending the chosen
 * options to the server. initView reads the journey and lesson extras, then builds the card
 * adapter, the stack manager and the option adapter. As each card appears, onCardAppeared updates
 * the arrows, the swipe lock and the bottom progress. At card 20, txtTopNext steps through the
 * questions, and after the last one hideQuestionView submits the answers and swipes on. Card
 * action 23 and the back press both end in callSaveUserProgressApi, and onSaveProgressResponse
 * then either calls the complete-lesson API or finishes, depending on isCompleteNeedToCall.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.LessonDetailData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.OptionData
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.my_journey.adapters.QuestionOptionAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.StringUtils
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.viewmodel.ext.android.viewModel

class Batch1PB1Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {
    private val homeViewModel: HomeViewModel by viewModel()

    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    private var questionOptionAdapter: QuestionOptionAdapter? = null
    /**
     * Index into questionList of the question on screen; only the txtTopNext branch of onClick
     * advances it.
     */
    private var quePos = 0
    /**
     * Set only when the completion card is used while the status is LESSON; onSaveProgressResponse
     * reads it to choose between the complete-lesson API and finish.
     */
    var isCompleteNeedToCall = false
    /**
     * handler and runnable turn the right arrow back on 200 ms after a tap.
     */
    val handler = Handler()
    var runnable: Runnable? = null

    /**
     * Gathers the selections of every answered question across Next taps, so callSetUserOptions
     * can send them in one batch.
     */
    var listSelectedOptions = mutableListOf<OptionData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // Missing extras throw NullPointerException; if the intent has no extras at all, these
            // fields are not assigned here.
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")
                ?: throw NullPointerException()
            lessonDetailData =
                intent.extras?.getParcelable<LessonDetailData>("EXTRA_LESSON_DETAIL")
                    ?: throw NullPointerException()
            questionList = lessonDetailData.question
        }
        attachObserver()
        setOnClickListener()
        setScreenData(R.color.yellow_1, R.color.yellow_2)
        setCoLevelAdapter()
        setCardStackViewManager()
        setOptionAdapter()
    }

    private fun setCoLevelAdapter() {
        // Card action codes: 20 opens the questions, 23 completes the lesson, and any other value
        // swipes to the next card; the second callback does nothing.
        lessonCardAdapter = NewLessonCardAdapter(this, mutableListOf(), { value, lessonCard ->
            if (value == 20) {
                showQuestionView()
            } else if (value == 23) {
                // In LESSON status the server save is sent with true, so its response leads on to
                // the complete-lesson call; otherwise completion is only stored locally before
                // closing.
                if (journeyData.status == "LESSON") {
                    saveProgress(100, true)
                    isCompleteNeedToCall = true
                    callSaveUserProgressApi(true)
                }else{
                    saveProgress(100, true)
                    finish()
                }


            } else {
                cardSwiped(manager, cardStackCoIntro)
            }
        }, { value, lessonCard -> })
        listCards =
            getLessonDataFromJson(this, "pb1_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Resumes at the saved pageIndex; saveProgress resets it to 0 on completion, so a finished
        // lesson reopens at the first card.
        cardStackCoIntro.scrollToPosition(journeyData.pageIndex)

        val itemAnimator = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            // Turning off change animations stops item updates from cross-fading inside the card
            // stack.
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
        txtTopNext.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            imgTopClose.id -> {
                onBackPressed()
            }
            imgLeft.id -> {
                // Swiping is turned back on before rewinding because setCardCountAndSwipe locks it
                // at cards 20 and 23.
                manager.swipeableMethod = SwipeableMethod.AutomaticAndManual
                cardStackCoIntro.rewind()
            }
            imgRight.id -> {
                // Disabling the arrow until the runnable fires blocks rapid double taps from
                // skipping cards; removing the old callback keeps only the latest one pending.
                imgRight.isEnabled = false
                // On the question card the arrow opens the questions instead of swiping past them.
                if (cardStackPosition == 20) {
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
            txtTopNext.id -> {
                // The current selection is stored before moving on; with no adapter nothing is
                // added.
                listSelectedOptions.addAll(questionOptionAdapter?.selected ?: emptyList())
                // With three questions, quePos goes 0, 1, 2; at 2 the check 3 < 3 fails and the
                // question view closes.
                if (quePos + 1 < (questionList ?: listOf()).size) {
                    quePos++
                    setQuestionData()
                } else {
                    hideQuestionView()
                }
            }


        }
    }

    override fun onBackPressed() {
        // Super is not called: progress is saved with false, and onSaveProgressResponse then
        // finishes because isCompleteNeedToCall is still false.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val bundle = Bundle()
        // The events from the completion response are passed on to the completion screen.
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(this@Batch1PB1Activity).putExtras(bundle))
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
     * The first argument is stored as the progress percent. A completion sets 100, page 0 and
     * COMPLETED. Otherwise progress changes only while the status is AVAILABLE or LESSON, so
     * revisiting a completed journey leaves it unchanged.
     */
    private fun saveProgress(pagerIndexOrProgress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status == "AVAILABLE" ||
                journeyData.status == "LESSON"
            ) {
                journeyData.progress = pagerIndexOrProgress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        // Runs on every call, including each time a card appears.
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Swiping is locked on the question card and the completion card, so the user must move on
        // through the card's own action.
        if (cardStackPosition == 20 || cardStackPosition == 23) {
            manager.swipeableMethod = SwipeableMethod.None
        } else {
            manager.swipeableMethod = SwipeableMethod.AutomaticAndManual
        }
    }

    private fun setBottomArrowVisibility() {
        when (cardStackPosition) {
            // Cards 0 and 21 show no back arrow. If the last index were also 0 or 21, the first
            // branch would win because branches are checked in order.
            0, 21 -> {
                invisible(imgLeft)
                visible(imgRight)
            }
            listCards.size - 1 -> {
                visible(imgLeft)
                invisible(imgRight)
            }
            else -> {
                visible(imgLeft)
                visible(imgRight)
            }
        }

        // The right arrow fades out on the question card, where the card itself opens the
        // questions.
        if (cardStackPosition == 20) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The fade starts after a 100 ms delay on a new Handler.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100)

    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Stored first because the three helpers below all read cardStackPosition.
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }



    private fun setBottomProgress() {
        // The computed value both fills the bar and is saved as journey progress.
        val calculateBottomProgress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = calculateBottomProgress
        saveProgress(calculateBottomProgress, false)
    }

    private fun showQuestionView() {
        gone(cardStackCoIntro)
        gone(lnrBottomProgress)
        visible(llQuestion)
        gone(cardXP)
        visible(txtTopNext)
        txtTopTitle.text = getString(R.string.about_me)
        setQuestionData()
    }

    override fun hideQuestionView() {
        // Order matters: the answers are sent, the card stack swipes past the question card, and
        // only after 500 ms are the card views restored.
        super.hideQuestionView()
        callSetUserOptions()
        cardSwiped(manager, cardStackCoIntro)
        Handler().postDelayed({
            visible(cardStackCoIntro)
            visible(lnrBottomProgress)
            gone(llQuestion)
            visible(cardXP)
            gone(txtTopNext)
            txtTopTitle.text = journeyData.name
        }, 500)
    }

    private fun setOptionAdapter() {
        questionOptionAdapter =
            QuestionOptionAdapter(this, mutableListOf(), { optionData, iQuestionId, isClicked ->
                val totalSelection = questionOptionAdapter?.selected?.size ?: 0
                if ((totalSelection in 1..iQuestionId) || isClicked) {
                    txtTopNext.toggleViewAlpha(true,true)
                } else {
                    txtTopNext.toggleViewAlpha(false,true)
                }

                // An isClicked event also shows the behaviour-selection dialog.
                if (isClicked) {
                    showBehaviourSelectionDialog()
                }
            })
        rvQuestions.adapter = questionOptionAdapter
    }

    private fun setQuestionData() {
        val question = questionList[quePos]
        queTitle.text = question?.tQuestion
        txtTopNext.toggleViewAlpha(false,true)
        // The first two questions get type 2 and all later ones type 1.
        val questionType = if (quePos == 0 || quePos == 1) 2 else 1

        // When earlier answers exist, they are rebuilt as OptionData from the journey ids, and
        // Next is enabled at once.
        if ((question?.pb1RightAns
                ?: listOf()).isNotEmpty()
        ) {   //user had already attem survey
            txtTopNext.toggleViewAlpha(true,true)
            val listOption = mutableListOf<OptionData>()
            question?.pb1RightAns?.forEach {
                listOption.add(
                    OptionData(
                        journeyData.iKlbId,
                        journeyData.lessonId,
                        it.iOptionid,
                        it.iQuestionId,
                        it.userAns
                    )
                )
            }
            // The true flag tells the adapter that the list holds earlier answers rather than
            // fresh options.
            questionOptionAdapter?.setData(true, questionType, listOption)
        } else {
            questionOptionAdapter?.setData(false, questionType, question?.optionArray ?: mutableListOf())
        }
    }

    private fun attachObserver() {
    }

    //set user options
    private fun callSetUserOptions() {
        // No request is made when nothing was selected.
        if (listSelectedOptions.size > 0) {
            val jsonArray = JSONArray()
            listSelectedOptions.forEach {
                val jsonObject = JSONObject()
                jsonObject.put("iQuestionId", it.iQuestionId)
                jsonObject.put("iOptionid", it.iOptionid)
                // The option name is sent as user_ans.
                jsonObject.put("user_ans", it.optionName)
                jsonArray.put(jsonObject)
            }
            Log.e("pb1 ans>>", jsonArray.toString())
            if (StringUtils.isValid(jsonArray.toString())) {
                homeViewModel.addUserOptions(
                    PrefKeys.authKey,
                    jsonArray.toString(),
                    journeyData.lessonId.toString()
                )
            }
        }
    }


    //show dialog
    private fun showBehaviourSelectionDialog() {
        // Reuses the login dialog layout with replaced header, description and button text; the
        // Close button only dismisses it.
        showCustomDialog(
            R.layout.dialog_goto_login
        ) { view: View, alerdialog: AlertDialog ->
            view.findViewById<AppCompatTextView>(R.id.tvHeaderName).text =
                getString(R.string.oops)
            view.findViewById<AppCompatTextView>(R.id.txtDescription).text =
                getString(R.string.pb_behaviour_selection_desc, PrefKeys.fullName)
            view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn).text =
                getString(R.string.close)
            view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        alerdialog.dismiss()
                    }
                })
        }
    }
}

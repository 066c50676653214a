/*
 * Runs one lesson as a swipeable stack of cards loaded from a JSON asset, and at card 15 switches
 * to a sorting quiz where spoken questions are dragged onto a yes or a no target. initView reads
 * the journey from the intent, then wires observers, listeners and both card stacks. Each card
 * that appears updates cardStackPosition, which drives the arrows, the swipe lock and a progress
 * value stored through PrefKeys. Closing or finishing saves progress through HomeViewModel; that
 * response either closes the screen or, when isCompleteNeedToCall is set, chains into the
 * complete-lesson call. The flags isTouchAllowed, touchIsInProgress and isDropped pass drag state
 * between onTouch and onDrag.
 */
package com.android.echelon.presentation.my_journey

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.LessonCard
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.data.models.dcalllevelmodel.OptionData
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.views.ScrollingTextView
import com.android.echelon.presentation.core.visualizers.AudioPlayerUtil
import com.android.echelon.presentation.demonstrating_commitment.callback.SpotDiffCallback
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.listening.adapters.QuestionNoAdapter
import com.android.echelon.presentation.listening.adapters.QuestionYesAdapter
import com.android.echelon.presentation.listening.adapters.TopQuestionAdapter
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RecyclerViewDisabler
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * The activity is its own listener for clicks, card-stack events, touches on question cards and
 * drags over the two answer targets.
 */
class Batch1Li1Activity : BaseActivity(), View.OnClickListener, CardStackListener, View.OnTouchListener,
    View.OnDragListener {

    /**
     * BaseActivity gets its view model through this override, which returns the one Koin provides.
     */
    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    private val homeViewModel by viewModel<HomeViewModel>()

    /**
     * Drives the lesson stack; because this activity is the listener, onCardAppeared receives each
     * new top position.
     */
    val manager: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this) }
    /**
     * Drives the quiz stack; its topPosition chooses which question a touch removes and drags.
     */
    private val cardQuestionManager: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this) }
    lateinit var lessonCardAdapter: NewLessonCardAdapter
    private lateinit var audioPlayer: AudioPlayerUtil
    lateinit var journeyData: MyJourneyData
    private var cardStackCoQueAdapter: TopQuestionAdapter? = null
    /**
     * Index of the lesson card on top, set in onCardAppeared and also saved as pageIndex while the
     * lesson is in progress.
     */
    var cardStackPosition = 0
    /**
     * The handler and runnable re-enable the right arrow after a tap; runnable is kept so a
     * pending one can be removed.
     */
    val handler = Handler()
    var runnable: Runnable? = null
    /**
     * Becomes true only when a question's audio finishes; onTouch starts no drag while it is
     * false, and it goes back to false after a correct drop or on pause.
     */
    private var isTouchAllowed = false
    private var isAudioPlaying = false
    /**
     * Set only when the last card finishes a journey whose status is LESSON, so that
     * onSaveProgressResponse calls the complete-lesson API instead of closing.
     */
    var isCompleteNeedToCall = false
    /**
     * True while the quiz is shown in place of the lesson stack; onPause reads it.
     */
    var isQuestionVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }


    /**
     * The order matters: journeyData must be set before setScreenData and setCardStackViewManager
     * read it, and the question adapter built in setCoLevelAdapter must exist before
     * setupCardQuestionManager attaches it.
     */
    private fun initView() {
        // If the extras hold no journey under this key, the !! throws; if there are no extras at
        // all, journeyData stays uninitialized and the first read of it throws.
        if (intent.extras != null) journeyData =
            intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!

        attachObserver()
        setOnClickListener()

        setScreenData(R.color.green_1, R.color.green_2)

        llQuesYes.setBackgroundResource(R.drawable.li_rect)
        llQuesNo.setBackgroundResource(R.drawable.li_rect)
        tvGreat.text = getString(R.string.open)
        tvNotGreat.text = getString(R.string.closed)
        audioPlayer = AudioPlayerUtil()

        setCoLevelAdapter()
        setCardStackViewManager()
        setupCardQuestionManager()
    }


    /**
     * Paints clMain with a top-to-bottom gradient of the two colours, then shows the journey name
     * and XP.
     */
    fun setScreenData(firstColor: Int, secondColor: Int) {
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, firstColor),
            ContextCompat.getColor(this, secondColor),
            0f,
            clMain
        )
        txtTopTitle.text = journeyData.name
        // Statuses AVAILABLE and LESSON show the journey's xpPoint; any other status shows 0 XP.
        when (journeyData.status) {
            "AVAILABLE" -> {
                txtXP.text = getString(R.string.number_xp, journeyData.xpPoint.toString())
            }
            "LESSON" -> {
                txtXP.text = getString(R.string.number_xp, journeyData.xpPoint.toString())

            }
            else -> {
                txtXP.text = getString(R.string.number_xp, "0")
            }
        }
    }

    /**
     * Builds the lesson card adapter, whose callback gets the card position, and the quiz adapter
     * with its five questions.
     */
    private fun setCoLevelAdapter() {
        lessonCardAdapter =
            NewLessonCardAdapter(this, arrayListOf(), { pos, item ->
                if (pos == 15) {
                    showQuestionView()
                } else if (pos == 18) {
                    // saveProgress(100, true) sets the status to COMPLETED, so the save call must
                    // be forced to pass its status check. Its response then reaches
                    // onSaveProgressResponse with isCompleteNeedToCall already set and goes on to
                    // the complete-lesson call.
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        // Any other status is saved locally and the screen closes without a server
                        // call.
                        saveProgress(100, true)
                        finish()
                    }
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }
            }, { pos, item -> })

        val baseActivity = getActivity() as BaseActivity
        // listCards also sets the progress scale and the last-card arrow check, so its size must
        // match the asset.
        listCards = getLessonDataFromJson(this, "li1_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)

        // Tapping a question plays its audio. When playback completes, the scrolling question text
        // is hidden, the answer layout is shown and dragging is enabled.
        cardStackCoQueAdapter = object : TopQuestionAdapter(baseActivity, { item, view ->
            isAudioPlaying = true
            audioPlayer.play(this, item.iQuestionId,
                completedCallback = {
                    isAudioPlaying = false
                    stopPlayingAudio()
                    view.findViewById<ScrollingTextView>(R.id.tvDcQuestion).invisible()
                    view.findViewById<LinearLayout>(R.id.lnrQuestion).visible()
                    isTouchAllowed = true
                    cardStackCoQueAdapter?.setIsTouchAllowed(true)
                }, countDownDuration = {

                })
        }) {
            // Sends touches on every question item view to this activity's onTouch, which starts
            // the drag.
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch1Li1Activity)
            }
        }
        // Each question carries its own raw audio resource and prompt string; the quiz ends once
        // all five have been dropped correctly.
        questionList.add(
            Question(
                "",
                "",
                20,
                R.raw.li2_que1,
                "Y",
                "N",
                getString(R.string.li2_que1),
                "",
                "",
                ArrayList<OptionData>(),
                ArrayList<OptionAnswer>()
            )
        )
        questionList.add(
            Question(
                "",
                "",
                47,
                R.raw.li2_que2,
                "N",
                "Y",
                getString(R.string.li2_que2),
                "",
                "",
                ArrayList<OptionData>(),
                ArrayList<OptionAnswer>()
            )
        )
        questionList.add(
            Question(
                "",
                "",
                17,
                R.raw.li2_que3,
                "N",
                "Y",
                getString(R.string.li2_que3),
                "",
                "",
                ArrayList<OptionData>(),
                ArrayList<OptionAnswer>()
            )
        )
        questionList.add(
            Question(
                "",
                "",
                46,
                R.raw.li2_que4,
                "N",
                "Y",
                getString(R.string.li2_que4),
                "",
                "",
                ArrayList<OptionData>(),
                ArrayList<OptionAnswer>()
            )
        )
        questionList.add(
            Question(
                "",
                "",
                24,
                R.raw.li2_que5,
                "Y",
                "N",
                getString(R.string.li2_que5),
                "",
                "",
                ArrayList<OptionData>(),
                ArrayList<OptionAnswer>()
            )
        )
        // The stack starts with touch disabled; touch is only enabled after a question's audio has
        // played.
        cardStackCoQueAdapter!!.updateAll(questionList)
        cardStackCoQueAdapter?.setIsTouchAllowed(false)

    }

    private fun setCardStackViewManager() {
        // Sets the stack's default behaviour before the stack is attached to the RecyclerView.
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Resumes at the saved page. saveProgress keeps the current card there while the lesson is
        // in progress and resets it to 0 on completion.
        val pageIndex = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(pageIndex)

        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.apply {
            // Turning off change animations makes DefaultItemAnimator redraw changed items in
            // place instead of cross-fading them.
            supportsChangeAnimations = false
        }
    }

    /**
     * Both answer targets start empty. cardYesArray and cardNoArray only grow when onDrag accepts
     * a drop, and the quiz stack shares cardStackCoQueAdapter with setCoLevelAdapter.
     */
    private fun setupCardQuestionManager() {

            val recyclerViewDisabler = RecyclerViewDisabler()
            val baseActivity = getActivity() as BaseActivity
            dcQuestionYesAdapter = QuestionYesAdapter(baseActivity)
            dcQuestionYesAdapter!!.updateAll(cardYesArray)
            cardViewYes.addOnItemTouchListener(recyclerViewDisabler)
            cardViewYes.adapter = dcQuestionYesAdapter
            dcQuestionNoAdapter = QuestionNoAdapter(getActivity() as BaseActivity)
            dcQuestionNoAdapter!!.updateAll(cardNoArray)
            cardViewNo.addOnItemTouchListener(recyclerViewDisabler)
            cardViewNo.adapter = dcQuestionNoAdapter
            cardQuestionManager.setQuestionCardDefaultValues()
            cardQuestion.layoutManager = cardQuestionManager
            cardQuestion.adapter = cardStackCoQueAdapter
            (cardQuestion.itemAnimator as? DefaultItemAnimator)?.apply {
                supportsChangeAnimations = true
            }


    }

    /**
     * A save-progress response goes on to onSaveProgressResponse. A complete-lesson response opens
     * the completion screen with its event list, and the !! throws if that list is absent.
     */
    private fun attachObserver() {
        homeViewModel.userProgressRsLiveData.observe(this, Observer { rs ->
            hideProgress()
            onSaveProgressResponse()
        })
        homeViewModel.completeLessonRsLiveData.observe(this, Observer {
            hideProgress()
            onCompleteLessonResponse(it?.completeLessonData?.eventList!!)
        })

    }

    private fun setOnClickListener() {
        // The answer targets take drags; the arrows and close button take clicks.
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
                // Swiping is switched back on first, because setCardCountAndSwipe sets it to None
                // on cards 15 and 18 and rewind runs under the same manager.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // Turning the arrow off and back on after 200 ms means quick taps advance at most
                // one card per 200 ms. Any pending re-enable is removed so that only the latest
                // one runs.
                imgRight.isEnabled = false
                if (cardStackPosition == 15) {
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
                handler.postDelayed(runnable, 200L)
            }
        }
    }


    /**
     * Going back saves progress instead of closing at once; the screen closes from
     * onSaveProgressResponse.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    fun callSaveUserProgressApi(isForceCall: Boolean) {
        // The server is called when forced or while the journey is AVAILABLE or LESSON, sending
        // the progress and pageIndex that saveProgress last wrote. Otherwise the save step is
        // skipped and the same response path runs.
        if (isForceCall || journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
            showProgress()
            homeViewModel.setUserProgress(
                journeyData.lessonId.toString(),
                journeyData.progress.toString(),
                journeyData.pageIndex
            )
        } else {
            onSaveProgressResponse()
        }
    }

    fun onCompleteLessonResponse(list: List<EventData>) {
        val bundle = Bundle()
        // The events are passed to the completion screen, and this activity closes so that going
        // back does not return to the lesson.
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(list))
        startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle))
        finish()
    }

    fun onSaveProgressResponse() {
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    fun callCompleteLessonApi() {
        showProgress()
        homeViewModel.callCompleteLessonApi(
            completeLessonPRQ(
                PrefKeys.authKey,
                journeyData.lessonCode
            )
        )
    }

    /**
     * Completion sets progress 100, page 0 and status COMPLETED. In-progress saves only touch
     * AVAILABLE or LESSON journeys and move them to LESSON, so a COMPLETED journey keeps its
     * values. The result is written to preferences in every case.
     */
    private fun saveProgress(position: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
                journeyData.progress = position.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Swiping is locked on cards 15 and 18, so the user can only move on through the card
        // callback or the right arrow.
        if (cardStackPosition == 15 || cardStackPosition == 18) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // Card 16, the first card after the quiz, hides the left arrow like card 0, and the last
        // card hides the right arrow.
        if (cardStackPosition == 0 || cardStackPosition == 16) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == listCards.size - 1) {
            imgLeft.visible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }
        // On the quiz card the right arrow is faded out, and it fades back in everywhere else.
        if (cardStackPosition == 15) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }


    fun isButtonShow(isButtonShow: Boolean) {
        // The fade runs 100 ms later on a new Handler, and the safe call skips it if the view is
        // gone.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                imgRight?.toggleViewAlpha(isButtonShow, true)
            }
        }, 100L)
    }

    /**
     * The main per-card hook: it records the position, then updates the arrows, the swipe mode and
     * the saved progress.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // For example, position 4 of 20 cards gives 25, which is stored both in the bar and as the
        // journey's progress.
        val localProgress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = localProgress
        saveProgress(localProgress, false)
    }

    private fun showQuestionView() {
        // The lesson stack and the bottom bar are hidden while the quiz is shown.
        txtTopTitle.text = getString(R.string.sort_the_tiles)
        isQuestionVisible = true
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion.visible()
    }

    /**
     * Moves the lesson stack past the quiz card, which fires onCardAppeared for card 16, then
     * swaps the views back 500 ms later.
     */
    fun hideQuestionView() {
        isQuestionVisible = false
        txtTopTitle.text = journeyData.name
        cardSwiped(manager, cardStackCoIntro)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                incQuestion.gone()
            }
        }, 500L)
    }


    /**
     * The value is computed as a float and then truncated, so position 0 of 3 cards gives 33 and
     * the last position gives 100.
     */
    fun calculateBottomProgress(start: Int, total: Int): Int {
        val localProgress = (100f / total * (start + 1)).toInt()
        Log.e("local progress>>", localProgress.toString())
        return localProgress
    }


    fun stopPlayingAudio() {
        audioPlayer.stop()
    }

    /**
     * Audio is stopped after the base class finishes destroying the activity, so it does not play
     * on after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPlayingAudio()
    }


    /**
     * True from the moment a drag starts until a drop is handled or the drag ends, so a second
     * touch cannot start another drag.
     */
    var touchIsInProgress: Boolean = false
    /**
     * Any touch event starts the drag while touch is allowed. The top question is removed from the
     * stack first and kept in questionData so it can be restored. Returning false lets the view
     * still handle the event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!touchIsInProgress && isTouchAllowed) {
            val shadowBuilder: View.DragShadowBuilder = View.DragShadowBuilder(v)
            val item = ClipData.Item(v?.tag.toString())
            val dragData = ClipData(
                v?.tag.toString(),
                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                item
            )
            questionData = cardStackCoQueAdapter?.data?.get(cardQuestionManager.topPosition)
            cardStackCoQueAdapter?.remove(cardQuestionManager.topPosition)
            // startDragAndDrop exists from API 24; older devices use startDrag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v?.startDragAndDrop(
                    dragData,
                    shadowBuilder,
                    v,
                    View.DRAG_FLAG_OPAQUE
                )
            } else {
                v?.startDrag(dragData, shadowBuilder, v, 0)
            }
            touchIsInProgress = true
        }
        return false
    }

    /**
     * Shared by cardViewYes and cardViewNo; the target is told apart by comparing v with each
     * view.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val label = event?.clipDescription?.label.toString()
        val shadowBuilder: View.DragShadowBuilder = View.DragShadowBuilder(v)

        when (event?.action) {

            DragEvent.ACTION_DRAG_EXITED -> {
                v!!.invalidate()
                return false
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                return true
            }

            DragEvent.ACTION_DROP -> {
                // Marks the drop so that ACTION_DRAG_ENDED does not restore the question a second
                // time.
                isDropped = true
                cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                if (v == cardViewYes) {
                    // removeFirst takes the current top question out of the stack, and it becomes
                    // the head of the yes list.
                    cardYesArray.add(0, removeFirst(1))
                    dcQuestionYesAdapter?.updateAll(cardYesArray)
                    dcQuestionYesAdapter!!.notifyDataSetChanged()
                    // The answer counts as right unless the question's great field is "N". An
                    // emptied stack then ends the quiz, and touch stays off until the next
                    // question's audio finishes.
                    if (!cardYesArray[0].great.equals("N", true)) {
                        val data = cardStackCoQueAdapter!!.data
                        if (data != null && data.size == 0) {
                            hideQuestionView()
                        }
                        touchIsInProgress = false
                        cardStackCoQueAdapter?.setIsTouchAllowed(false)
                        isTouchAllowed = false
                        return true
                    }
                    // A wrong answer is moved back to the question stack after a short delay
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                            cardYesArray.removeAt(0)
                            dcQuestionYesAdapter!!.updateAll(cardYesArray)
                            dcQuestionYesAdapter?.notifyDataSetChanged()
                            touchIsInProgress = false
                        }
                    }, 500L)
                    // A wrong drop also gives a 200 ms vibration; VibrationEffect exists from API
                    // 26.
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(200L)
                    }
                } else if (v == cardViewNo) {
                    // Mirrors the yes branch, but checks the question's notGreat field against "N"
                    // instead.
                    cardNoArray.add(0, removeFirst(1))
                    dcQuestionNoAdapter!!.updateAll(cardNoArray)
                    dcQuestionNoAdapter!!.notifyDataSetChanged()
                    if (!cardNoArray[0].notGreat.equals("N", true)) {
                        val data = cardStackCoQueAdapter!!.data
                        if (data != null && data.size == 0) {
                            hideQuestionView()
                        }
                        touchIsInProgress = false
                        cardStackCoQueAdapter?.setIsTouchAllowed(false)
                        isTouchAllowed = false
                        return true
                    }
                    // A wrong answer is moved back to the question stack after a short delay
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                            cardNoArray.removeAt(0)
                            dcQuestionNoAdapter!!.updateAll(cardNoArray)
                            dcQuestionNoAdapter?.notifyDataSetChanged()
                            touchIsInProgress = false
                        }
                    }, 500L)
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(200L)
                    }
                }
                // A wrong drop on either target reaches here and reports the drop as not handled.
                v!!.invalidate()
                return false
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                // A drag that ended with no accepted drop puts the removed question back on the
                // stack and clears the drag state.
                if(touchIsInProgress && !isDropped) {
                    cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                    Logger.e("On Action Ended ")
                    isDropped = true
                    touchIsInProgress = false
                }
                return true
            }

            DragEvent.ACTION_DRAG_LOCATION -> {
                return true
            }
            DragEvent.ACTION_DRAG_STARTED -> {
                // Each new drag starts as not dropped, so the end event can tell whether a drop
                // happened.
                isDropped = false
                v!!.invalidate()
                return true
            }
            else -> return false
        }
    }

    /**
     * Starts true so an end event before any drag start does nothing.
     */
    var isDropped = true


    /**
     * Copies the stack, removes size items at topPosition and returns the first one removed. The
     * diff gives the adapter its removal animation. For example, [A, B, C] with topPosition 0
     * becomes [B, C] and returns A; an empty stack throws.
     */
    private fun removeFirst(size: Int = 1): Question {
        val first = cardStackCoQueAdapter!!.data!![cardQuestionManager.topPosition]
        val old = cardStackCoQueAdapter!!.data
        val new = ArrayList<Question>().apply { addAll(old!!) }
        repeat(size) {
            new.removeAt(cardQuestionManager.topPosition)
        }
        val result = DiffUtil.calculateDiff(SpotDiffCallback(old!!, new))
        cardStackCoQueAdapter!!.updateAll(new)
        result.dispatchUpdatesTo(cardStackCoQueAdapter!!)
        return first
    }

    private var cardYesArray: ArrayList<Question> = ArrayList()
    private var cardNoArray: ArrayList<Question> = ArrayList()
    private var dcQuestionYesAdapter: QuestionYesAdapter? = null
    private var dcQuestionNoAdapter: QuestionNoAdapter? = null
    var listCards: MutableList<LessonCard> = ArrayList()
    var questionList: ArrayList<Question> = ArrayList()
    /**
     * Holds the question lifted by the current drag, so drop and end handlers can hand it back to
     * the adapter.
     */
    var questionData: Question? = Question()

    /**
     * CardStackListener requires these callbacks; only onCardAppeared has behaviour here.
     */
    override fun onCardSwiped(direction: Direction?) {

    }

    override fun onCardCanceled() {
    }

    override fun onCardRewound() {
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {
    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Only a question whose audio is still playing is reset: audio stops and all touch and
        // drag flags clear, so the question has to be played again before it can be dragged.
        if (isQuestionVisible) {
            if (isAudioPlaying) {
                isTouchAllowed = false
                isDropped = true
                touchIsInProgress = false
                isAudioPlaying = false
                stopPlayingAudio()
                cardStackCoQueAdapter?.setIsTouchAllowed(false)
                cardStackCoQueAdapter?.notifyDataSetChanged()
            }
        }
    }

}

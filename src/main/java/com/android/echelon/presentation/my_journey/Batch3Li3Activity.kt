/*
 * Runs one lesson as a swipeable stack of cards loaded from "li3_lesson.json", with a listening
 * quiz at card 15, and saves progress as the user moves. Each card appearance sets the arrows, the
 * swipe lock and the bottom progress, and the progress step writes journeyData to preferences. At
 * card 15 the stack is hidden and five audio clips are quizzed in turn: a clip must finish playing
 * before the five answer buttons unlock, and a right answer moves on after 700 ms. Card 18
 * completes the lesson; for status "LESSON" the save-progress response then triggers the
 * complete-lesson call, whose response opens the completion screen.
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
import com.android.echelon.data.models.AudioData
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.core.visualizers.AudioPlayerUtil
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod
import kotlinx.android.synthetic.main.activity_my_journey_lesson.*
import org.koin.android.viewmodel.ext.android.viewModelByClass
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

// com.android.echelon.presentation.my_journey.Batch3Li3Activity
class Batch3Li3Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener, EasyPermissions.PermissionCallbacks {

    /**
     * The same instance is handed to the base class as baseViewModel, so API calls made there and
     * callbacks here share one view model.
     */
    private val homeViewModel: HomeViewModel by viewModelByClass(HomeViewModel::class)
    override val baseViewModel: HomeViewModel
        get() = homeViewModel
    /**
     * Used only to re-enable the right arrow after a tap.
     */
    val handler = Handler()
    /**
     * Set only when the last card is finished with status "LESSON"; onSaveProgressResponse reads
     * it to choose between calling the complete-lesson API and simply finishing.
     */
    var isCompleteNeedToCall = false
    private lateinit var audioPlayer: AudioPlayerUtil
    /**
     * Index into listAudio of the clip being quizzed; showQuestionView resets it to 0.
     */
    private var quePos = 0
    /**
     * Each clip's id holds the index of its correct answer button, which checkAnswer compares with
     * the tapped button's index.
     */
    private var listAudio = arrayListOf<AudioData>()
    /**
     * Per-button status by button index 0 to 4: 0 dim and disabled, 1 enabled, 2 wrong, 3 right.
     */
    private var listQuestionStatus = arrayListOf<Int>()
    var runnable: Runnable? = null

    private fun attachObserver() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {

        if (intent.extras != null) {
            // The !! throws if extras exist but lack "EXTRA_JOURNEY_DATA"; with no extras at all,
            // journeyData is not assigned here.
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }

        attachObserver()
        setOnClickListener()
        setScreenData(R.color.green_1, R.color.green_2)
        // The adapter must exist before setCardStackViewManager attaches it and scrolls to the
        // saved page.
        setCoLevelAdapter()
        setCardStackViewManager()
        setAudioList()
    }

    private fun setAudioList() {
        audioPlayer = AudioPlayerUtil()

        // The order of these entries is the quiz order; for example the first clip has id "1", so
        // txtLi3Ans1 is its right answer. The time string drives the description scroll in
        // startPlayingAudio.
        listAudio.add(
            AudioData(
                "1",
                getString(R.string.li3_audio0_desc),
                "00:09",
                R.raw.li3_que1, 10
            )
        )
        listAudio.add(
            AudioData(
                "0",
                getString(R.string.li3_audio1_desc),
                "00:30",
                R.raw.li3_que2, 32
            )
        )
        listAudio.add(
            AudioData(
                "2",
                getString(R.string.li3_audio2_desc),
                "00:10",
                R.raw.li3_que3, 11
            )
        )
        listAudio.add(
            AudioData(
                "3",
                getString(R.string.li3_audio3_desc),
                "00:24",
                R.raw.li3_que4, 26
            )
        )
        listAudio.add(
            AudioData(
                "4",
                getString(R.string.li3_audio4_desc),
                "00:28",
                R.raw.li3_que5, 30
            )
        )
    }

    private fun setCoLevelAdapter() {

        // The first callback handles a card's own action: card 15 opens the quiz, card 18 finishes
        // the lesson, and any other card just swipes forward. The second callback does nothing.
        lessonCardAdapter = NewLessonCardAdapter(this@Batch3Li3Activity, ArrayList(),
            { position, data ->

                if (position == 15) {
                    showQuestionView()
                } else if (position == 18) {
                    // A lesson in progress reports through the API; a lesson in any other status
                    // is saved locally and the screen closes at once.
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
            { position, data -> })

        // Positions 15, 16 and 18 used throughout this class assume the card order in this file.
        listCards = getLessonDataFromJson(this, "li3_lesson.json").lessonCards

        lessonCardAdapter.setData(listCards)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Scroll to resume position
        cardStackCoIntro.scrollToPosition(journeyData.pageIndex)

        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)

        // Question
        txtLi3Ans0.setOnClickListener(this)
        txtLi3Ans1.setOnClickListener(this)
        txtLi3Ans2.setOnClickListener(this)
        txtLi3Ans3.setOnClickListener(this)
        txtLi3Ans4.setOnClickListener(this)
        imgPlayLi3.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }

            com.echelon6.R.id.imgLeft -> {
                // Swiping is re-enabled first because setCardCountAndSwipe may have set it to None
                // on card 15 or 18, which would block the rewind.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {

                // The arrow stays disabled for 200 ms so a double tap cannot skip two cards; any
                // pending re-enable is cancelled before a new one is posted.
                imgRight.isEnabled = false
                if (cardStackPosition == 15) {
                    showQuestionView()
                } else {
                    cardSwiped(manager, cardStackCoIntro)
                }

                handler.removeCallbacks(runnable)
                runnable = Runnable { imgRight.isEnabled = true }
                handler.postDelayed(runnable!!, 200)
            }

            // Question
            com.echelon6.R.id.txtLi3Ans0 -> {
                // Each answer view passes its own button index, matched against the current clip's
                // id.
                checkAnswer(0, txtLi3Ans0)
            }
            com.echelon6.R.id.txtLi3Ans1 -> {
                checkAnswer(1, txtLi3Ans1)
            }
            com.echelon6.R.id.txtLi3Ans2 -> {
                checkAnswer(2, txtLi3Ans2)
            }
            com.echelon6.R.id.txtLi3Ans3 -> {
                checkAnswer(3, txtLi3Ans3)
            }
            com.echelon6.R.id.txtLi3Ans4 -> {
                checkAnswer(4, txtLi3Ans4)
            }
            com.echelon6.R.id.imgPlayLi3 -> {
                onPlayClick()

            }
        }
    }

    //region-----------------------------Intent Navigation-----------------------------

    //--------------My Journey--------------
    override fun onBackPressed() {
        // Back does not call super; with isCompleteNeedToCall still false, the save response
        // finishes the screen.
        callSaveUserProgressApi(false)
    }
    //endregion

    //region-----------------------API Calling-----------------------

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // The event list is passed on to the completion screen, and this screen closes so back
        // does not return to it.
        val bundle = Bundle().apply {
            putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        }
        val intent = IntentHelper.getMyJourneyCompleteIntent(this@Batch3Li3Activity).putExtras(bundle)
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

    //endregion

    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        // On completion the progress argument is ignored and the values are fixed at 100 and page
        // 0. Otherwise only "AVAILABLE" or "LESSON" journeys are updated, so revisiting a
        // completed lesson keeps it "COMPLETED"; preferences are written in every case.
        if (isCompleted) {
            journeyData.apply {
                this.progress = 100.0f
                pageIndex = 0   // Reset page index
                status = "COMPLETED"
            }
        } else if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
            journeyData.apply {
                this.progress = progress.toFloat()
                pageIndex = cardStackPosition
                status = "LESSON"   // Update status
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Manual swipes are blocked on the quiz card and the final card, so the user can leave
        // them only through their buttons or the card action.
        if (cardStackPosition == 15 || cardStackPosition == 18) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // The left arrow is hidden on the first card and on card 16, the card after the quiz, so
        // rewind cannot step back into the quiz; the right arrow is hidden on the last card.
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

        // On the quiz card the right arrow is faded out, and it is shown again everywhere else.
        if (cardStackPosition == 15) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }

    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The 100 ms delay applies the fade after the card change.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100)
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // This is where the current position is updated; the three calls below depend on it, and
        // the last one also saves progress.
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
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // The card stack, bottom progress and XP card are hidden while the quiz panel is shown.
        cardStackCoIntro.gone()
        lnrBottomProgress.gone()
        nestedLi3Question.visible()
        cardXP.gone()
        txtTopTitle.text = getString(R.string.choose_the_commitment)
        quePos = 0
        listQuestionStatus.apply {
            // Five entries are added, one per answer button, which setQuestionData then reads by
            // index 0 to 4.
            add(0)
            add(0)
            add(0)
            add(0)
            add(0)
        }
        setQuestionData()
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        // cardSwiped moves the stack past the quiz card at once, and the views are restored 500 ms
        // later.
        cardSwiped(manager, cardStackCoIntro)
        Handler().postDelayed({
            cardXP.visible()
            txtTopTitle.text = journeyData.name
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            nestedLi3Question.gone()
        }, 500)
    }

    private fun setQuestionData() {
        // Every status is reset to 0, so all buttons stay dim and disabled until the clip has been
        // played.
        listQuestionStatus.forEachIndexed { index, data ->
            listQuestionStatus[index] = 0
        }

        var status = listQuestionStatus[0]
        setAnsStatus(status, txtLi3Ans0)

        status = listQuestionStatus[1]
        setAnsStatus(status, txtLi3Ans1)

        status = listQuestionStatus[2]
        setAnsStatus(status, txtLi3Ans2)

        status = listQuestionStatus[3]
        setAnsStatus(status, txtLi3Ans3)

        status = listQuestionStatus[4]
        setAnsStatus(status, txtLi3Ans4)

        txtAudioDescLi3.text = ""
        cvLi3Text.gone()
        lnrLi3Play.visible()

        // The question number is shown 1-based; for example quePos 2 displays "3".
        txtLi3QueNo.text = "${quePos + 1}"
    }

    private fun setNextQuestion() {
        // The 700 ms delay keeps the right-answer colour visible. With five clips, quePos 4 gives
        // queNum 5, which is not below 5, so the quiz ends.
        Handler().postDelayed({
            val queNum = quePos + 1
            if (queNum < listAudio.size) {
                // Set next question
                quePos++
                setQuestionData()
            } else {
                // Finish Question Page
                hideQuestionView()
            }
        }, 700)

    }

    private fun checkAnswer(queNum: Int, textView: AppCompatTextView) {
        // Example: at quePos 0 (id "1"), tapping button 1 sets status 3 and schedules the next
        // question, while tapping button 0 sets 2, which disables it in red. Only the tapped view
        // is restyled.
        if (listAudio[quePos].id == queNum.toString()) {
            // Right Answer
            listQuestionStatus[queNum] = 3
            setNextQuestion()
        } else {
            listQuestionStatus[queNum] = 2
        }
        val status = listQuestionStatus[queNum]
        setAnsStatus(status, textView)
    }

    private fun setAnsStatus(status: Int?, textView: AppCompatTextView) {
        // Status values other than 0 to 3, including null, leave the view unchanged.
        when (status) {
            0 -> {
                textView.apply {
                    alpha = 0.5f
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.colorSheplaBlue))
                    setBackgroundColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.white))
                }
            }
            1 -> {
                textView.apply {
                    alpha = 1f
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.colorSheplaBlue))
                    setBackgroundColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.white))
                }
            }
            2 -> {
                textView.apply {
                    alpha = 1f
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.colorScarlet))
                    setBackgroundColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.colorLavenderBlush_2))
                }
            }
            3 -> {
                // Right Answer
                textView.apply {
                    alpha = 1f
                    isEnabled = false
                    setTextColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.colorSheplaBlue))
                    setBackgroundColor(ContextCompat.getColor(this@Batch3Li3Activity, R.color.colorHoneyDev))
                }
            }
        }
    }

    /**
     * EasyPermissions calls this method again once request 1002 is granted, so the code must match
     * the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(1002)
    fun onPlayClick() {
        // When permission is missing, no views change, so the play button stays available for
        // another try.
        if (EasyPermissions.hasPermissions(this, *RequestCode.getRecordPermissionPerms())) {
            cvLi3Text.visible()
            lnrLi3Play.gone()
            Handler().postDelayed({
                startPlayingAudio(listAudio[quePos].audioFile)
            }, 100)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_audio), 1002,
                *RequestCode.getRecordPermissionPerms()
            )
        }
    }

    private fun startPlayingAudio(resId: Int) {
        // The description scrolls over the clip's listed duration while the clip plays.
        txtAudioDescLi3.setTextDurationAndStartScroll(
            listAudio[quePos].description,
            true,
            listAudio[quePos].time
        )
        audioPlayer.play(
            this,
            resId,
            { // onStopListener
                // When playback stops, both the text card and the play button are hidden, and all
                // five answers are set to 1 (enabled) so the user can now answer.
                stopPlayingAudio()
                txtAudioDescLi3.stopScroll()
                cvLi3Text.gone()
                lnrLi3Play.gone()

                // Set all status Not Tried
                listQuestionStatus.forEachIndexed { index, data ->
                    listQuestionStatus[index] = 1
                }

                var status = listQuestionStatus[0]
                setAnsStatus(status, txtLi3Ans0)

                status = listQuestionStatus[1]
                setAnsStatus(status, txtLi3Ans1)

                status = listQuestionStatus[2]
                setAnsStatus(status, txtLi3Ans2)

                status = listQuestionStatus[3]
                setAnsStatus(status, txtLi3Ans3)

                status = listQuestionStatus[4]
                setAnsStatus(status, txtLi3Ans4)

            },
            { currentPos -> // onUpdate

            })
    }

    private fun stopPlayingAudio() {
        audioPlayer.stop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping here keeps the clip from playing after the screen is gone.
        stopPlayingAudio()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding the result lets EasyPermissions call the callbacks below and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(
            requestCode, permissions, grantResults, this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog is shown only after a permanent denial; for an ordinary denial
        // nothing happens here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

}

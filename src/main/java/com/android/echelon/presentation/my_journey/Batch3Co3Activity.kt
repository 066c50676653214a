/*
 * Runs one lesson as a stack of swipeable cards loaded from co3_lesson.json, with two interactive
 * exercises inside it, and keeps the user's progress saved as they go. Card 9 opens a sorting
 * exercise: each question card is dragged from its own stack onto one of two lists, and it counts
 * only when dropped on the list its answer flags allow. Card 19 opens a two-answer quiz that steps
 * through a second question list, and card 22 ends the lesson. Each time a card appears, the code
 * updates the arrows, whether swiping is allowed, the progress bar and the stored journey data.
 * Closing or finishing calls the save-progress API, and isCompleteNeedToCall decides whether its
 * response goes on to the complete-lesson call or simply finishes the screen.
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
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.creating_ownership.adapter.CO3QuestionAdapter
import com.android.echelon.presentation.creating_ownership.adapter.CO3QuestionNoAdapter
import com.android.echelon.presentation.creating_ownership.adapter.CO3QuestionYesAdapter
import com.android.echelon.presentation.demonstrating_commitment.callback.SpotDiffCallback
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RecyclerViewDisabler
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_my_journey_lesson.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Serves as its own click listener, card-stack listener, touch listener for the question cards and
 * drag listener for the two answer lists, so all user input lands in the methods below.
 */
@Suppress("DEPRECATION")
class Batch3Co3Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    override fun getBaseViewModel() = homeViewModel
    private val homeViewModel by viewModel<HomeViewModel>()

    /**
     * Set only when card 22 is reached on a journey with status "LESSON"; onSaveProgressResponse
     * reads it to pick the complete-lesson call over finish().
     */
    var isCompleteNeedToCall = false
    /**
     * Holds the pending re-enable of imgRight so that a new right-arrow click can cancel it before
     * posting a fresh one.
     */
    var runnable: Runnable? = null
    val handler = Handler()
    /**
     * Index into listSecondQue for the quiz opened at card 19; it is reset to 0 both when the quiz
     * opens and when it closes.
     */
    private var listQuePos: Int = 0
    private var listSecondQue = arrayListOf<Question>()

    // value 2
    private var cardStackCoQueAdapter1: CO3QuestionAdapter? = null
    /**
     * Lazy, so it is created on first use in setCardManager, with this activity as its
     * CardStackListener.
     */
    private val cardQuestionManager1: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this) }
    private var dcQuestionYesAdapter1: CO3QuestionYesAdapter? = null
    /**
     * Both answer lists start empty; a dropped question is inserted at index 0 and removed again
     * 200 ms later, so these lists hold a card only briefly.
     */
    private var cardYesArray1: ArrayList<Question>? = ArrayList()
    private var dcQuestionNoAdapter1: CO3QuestionNoAdapter? = null
    private var cardNoArray1: ArrayList<Question>? = ArrayList()
    /**
     * Starts true and is set false by ACTION_DRAG_STARTED; ACTION_DROP sets it back to true, so
     * ACTION_DRAG_ENDED can tell a drop that landed on an answer list from one that did not.
     */
    var isDropped1: Boolean = true
    /**
     * Guards onTouch so that only one drag starts at a time; it is cleared when the drag ends
     * without a drop or when a drop is handled.
     */
    var touchIsInProgress1: Boolean = false
    /**
     * Copy of the question card taken off the stack when a drag starts, kept so it can be put back
     * with resetLastQuestionInListAgain.
     */
    var questionData1: Question? = Question()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {

        if (intent.extras != null)
            // The `!!` throws if extras exist but hold no EXTRA_JOURNEY_DATA; without any extras,
            // journeyData keeps whatever the base class gives it.
            journeyData = intent?.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!

        // Both question lists must be loaded before setCoLevelAdapter, which passes questionList
        // to the sorting stack's adapter.
        listSecondQue = LessonCardData.getCo3QuestionList2(this)
        questionList = LessonCardData.getCo3QuestionList1(this)
        attachObserver()

        setOnClickListener()
        setScreenData(R.color.pink_1, R.color.pink_2)

        // to change question title.
        incQuestion1.findViewById<AppCompatTextView>(R.id.tvGreat).text = getString(R.string.holding_accountable)
        incQuestion1.findViewById<AppCompatTextView>(R.id.tvNotGreat).text = getString(R.string.letting_of_the_hook)

        // Order matters: setCoLevelAdapter creates cardStackCoQueAdapter1, which setCardManager
        // later attaches to the question stack.
        setCoLevelAdapter()
        setCardStackViewManager()

        // set card manager 2
        setCardManager()
    }

    private fun setCoLevelAdapter() {
        // The click callback acts on card position: 9 and 19 open the two exercises, 22 finishes
        // the lesson, and any other card just swipes forward.
        lessonCardAdapter = NewLessonCardAdapter(
                this,
                arrayListOf(),
                { position, item ->
                    when (position) {
                        9 -> {
                            showQuestionView()
                        }

                        19 -> {
                            showQuestionView2()
                        }

                        22 -> {
                            // By the time card 22 is tapped it has appeared, and the
                            // saveProgress(false) call in onCardAppeared has already turned
                            // "AVAILABLE" into "LESSON", so the else branch mainly covers journeys
                            // that were completed before.
                            if (journeyData.status == "LESSON") {
                                saveProgress(100, true)
                                isCompleteNeedToCall = true
                                // The completion flag is set before the API call, so
                                // onSaveProgressResponse chains into callCompleteLessonApi and not
                                // finish().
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
                }, { _, _ -> })
        listCards = getLessonDataFromJson("co3_lesson.json").lessonCards

        lessonCardAdapter.setData(listCards)


        // value 2
        cardStackCoQueAdapter1 = object : CO3QuestionAdapter(activity!!) {
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@Batch3Co3Activity)
            }
        }

        cardStackCoQueAdapter1!!.updateAll(questionList)
    }


    private fun setCardManager() {

        // One disabler is shared by both answer lists; it blocks touch scrolling there, so they
        // act only as drop targets through the drag listeners set in setOnClickListener.
        val disabler = RecyclerViewDisabler()
        dcQuestionYesAdapter1 = CO3QuestionYesAdapter(activity!!)
        dcQuestionYesAdapter1!!.updateAll(cardYesArray1!!)

        incQuestion1.findViewById<RecyclerView>(R.id.cardViewYes).addOnItemTouchListener(disabler)
        incQuestion1.findViewById<RecyclerView>(R.id.cardViewYes).adapter = this.dcQuestionYesAdapter1

        dcQuestionNoAdapter1 = CO3QuestionNoAdapter(activity!!)
        dcQuestionNoAdapter1!!.updateAll(cardNoArray1!!)

        incQuestion1.findViewById<RecyclerView>(R.id.cardViewNo).addOnItemTouchListener(disabler)
        incQuestion1.findViewById<RecyclerView>(R.id.cardViewNo).adapter = this.dcQuestionNoAdapter1

        // Card manager
        cardQuestionManager1.setStackFrom(StackFrom.BottomAndRight)
        cardQuestionManager1.setVisibleCount(5)
        cardQuestionManager1.setTranslationInterval(8.0f)
        cardQuestionManager1.setScaleInterval(1f)
        cardQuestionManager1.setSwipeThreshold(0.3f)
        cardQuestionManager1.setMaxDegree(0.0f)
        cardQuestionManager1.setDirections(Direction.VERTICAL)
        cardQuestionManager1.setCanScrollHorizontal(false)
        cardQuestionManager1.setCanScrollVertical(false)
        cardQuestionManager1.setSwipeableMethod(SwipeableMethod.None)


        cardQuestionManager1.setOverlayInterpolator(LinearInterpolator())

        incQuestion1.findViewById<CardStackView>(R.id.cardQuestion).layoutManager = this.cardQuestionManager1
        incQuestion1.findViewById<CardStackView>(R.id.cardQuestion).adapter = cardStackCoQueAdapter1

        val itemAnimator = incQuestion1.findViewById<CardStackView>(R.id.cardQuestion).itemAnimator
        // Change animations are on here but off on the intro stack in setCardStackViewManager.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(true)
        }
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter

        // Resumes at the saved card; saveProgress resets pageIndex to 0 on completion, so a
        // finished lesson starts again from its first card.
        val currentIndex = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(currentIndex)

        val itemAnimator = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
    }

    /**
     * Besides the click targets, the two answer lists are registered for drag events here, not in
     * setCardManager.
     */
    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)

        txtCO3ans1.setOnClickListener(this)
        txtCO3ans2.setOnClickListener(this)
        incQuestion1.findViewById<RecyclerView>(R.id.cardViewYes).setOnDragListener(this)
        incQuestion1.findViewById<RecyclerView>(R.id.cardViewNo).setOnDragListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopClose -> {
                onBackPressed()
            }
            com.echelon6.R.id.imgLeft -> {
                // Swiping is turned back on before rewinding, because setCardCountAndSwipe turns
                // it off on cards 9, 19 and 22.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // Debounces the right arrow: the button is disabled at once and re-enabled 200 ms
                // later. Any earlier pending re-enable is removed first, so only the latest
                // click's timer runs.
                imgRight.isEnabled = false
                when {
                    // Mirrors the card-click callback, so the right arrow on card 9 or 19 opens
                    // the exercise instead of swiping past it.
                    cardStackPosition == 9 -> {
                        showQuestionView()
                    }
                    cardStackPosition == 19 -> {
                        showQuestionView2()
                    }
                    else -> {
                        cardSwiped(manager, cardStackCoIntro)
                    }
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable { imgRight.isEnabled = true }
                handler.postDelayed(runnable, 200)
            }

            com.echelon6.R.id.txtCO3ans1 -> {
                // The first answer counts as right when the current question's great flag is
                // exactly "Y"; anything else marks it wrong.
                if (listSecondQue[listQuePos].great.equals("Y"))
                    setAnsStatus(txtCO3ans1, true)
                else
                    setAnsStatus(txtCO3ans1, false)
            }
            com.echelon6.R.id.txtCO3ans2 -> {
                if (listSecondQue[listQuePos].notGreat.equals("Y"))
                    setAnsStatus(txtCO3ans2, true)
                else
                    setAnsStatus(txtCO3ans2, false)
            }
        }
    }

    override fun onBackPressed() {
        // Does not call super; the save-progress API response then finishes the screen, because
        // isCompleteNeedToCall is still false unless card 22 was reached.
        callSaveUserProgressApi(false)
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // call complete journey improvements screen and pass eventlist with intent parcalable
        val bundle = Bundle()
        // The event list is copied into an ArrayList because putParcelableArrayList needs that
        // type.
        bundle.putParcelableArrayList("EXTRA_EVENT_LIST_DATA", ArrayList(eventList))
        val intent = IntentHelper.getMyJourneyCompleteIntent(this).putExtras(bundle)
        startActivityCustom(intent)
        finish()
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()

        // Reached after every save-progress call, both from the back button and from the last
        // card, and branches on the flag set at card 22.
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        // A completed save ignores the progress argument and forces 100, page 0 and "COMPLETED".
        // Otherwise only "AVAILABLE" or "LESSON" journeys are updated, with the current card as
        // pageIndex. Any other status is stored unchanged.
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
        // Manual swiping is off on the two exercise cards and the final card, so the user has to
        // use the card's action or the right arrow there.
        if (cardStackPosition != 9 && cardStackPosition != 19 && cardStackPosition != 22) {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.None)
        }
    }

    private fun setBottomArrowVisibility() {

        // Cards 0, 10 and 20 each start a segment, right after the start and after the exercises
        // at 9 and 19, so there is no back arrow on them. The last card in listCards has no
        // forward arrow.
        if (cardStackPosition == 0 || cardStackPosition == 10 || cardStackPosition == 20)
        {

            imgLeft.invisible()
            imgRight.visible()
        }
        else if (cardStackPosition == (listCards.size - 1))
        {
            imgLeft.visible()
            imgRight.invisible()
        }
        else
        {

            imgLeft.visible()
            imgRight.visible()
        }

        // On the exercise cards the right arrow is faded out through isButtonShow(false); on all
        // other cards it is faded back in.
        if (cardStackPosition != 9 && cardStackPosition != 19)
        {
             isButtonShow(true)
        }
        else
        {
             isButtonShow(false)
        }
    }


    fun isButtonShow(isButtonShow: Boolean)
    {
            // The fade is posted 100 ms later and always targets imgRight, whatever the arrow
            // visibility just set above.
            Handler().postDelayed(
                {
                    imgRight.toggleViewAlpha(isButtonShow, true)
                },
                100
            )
    }

    override fun onCardAppeared(view: View?, position: Int) {
        // Every appearance records the position first, because the arrow, swipe and progress
        // updates that follow all read cardStackPosition.
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // Each shown card is saved as in-progress with its index, so reopening the lesson resumes
        // at this card.
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = progress
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // Hides the intro stack, progress bar and XP card and shows the sorting panel;
        // hideQuestionView restores them once the stack of questions is empty.
        setQuestionVisible(true)
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        incQuestion1.visible()
        cardXP.gone()
        txtTopTitle.text = getString(R.string.swipe_up_or_down)
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        txtTopTitle.text = journeyData.name
        setQuestionVisible(false)

        // move to the next card once the questions are done
        cardSwiped(manager, cardStackCoIntro)

        // The intro stack, XP card and progress bar come back only 500 ms after the swipe is
        // started, and the sorting panel stays visible until then.
        Handler().postDelayed(
            {
                cardXP.visible()
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                incQuestion1.gone()
            },
            500
        )
    }

    fun showQuestionView2() {
        setQuestionVisible(true)
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        nestedCO3question.visible()
        cardXP.gone()
        txtTopTitle.text = getString(R.string.which_is_being_responsible)

        // Each time the quiz opens it restarts at its first question.
        listQuePos = 0
        setQuestionData()
    }

    fun hideQuestionView2() {
        // Calls the base hideQuestionView directly, not this class's override, so the card swipes
        // forward only once, from the cardSwiped call below.
        super.hideQuestionView()
        txtTopTitle.text = journeyData.name
        setQuestionVisible(false)


        listQuePos = 0

        // move to the next card once the questions are done
        cardSwiped(manager, cardStackCoIntro)

        Handler().postDelayed(
            {
                cardXP.visible()
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                nestedCO3question.gone()
            },
            500
        )
    }


    /**
     * Fills the prompt and both answers from the current question and resets both answers to the
     * neutral colors left over from any earlier right or wrong mark.
     */
    private fun setQuestionData() {
        co3queTitle.text = listSecondQue[listQuePos].tQuestion

        txtCO3ans1.text = listSecondQue[listQuePos].qTitle
        txtCO3ans2.text = listSecondQue[listQuePos].rightAns

        txtCO3ans1.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtCO3ans1.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        txtCO3ans2.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtCO3ans2.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

    }


    /**
     * A right answer locks both buttons, highlights the choice and moves on after one second. A
     * wrong answer only turns the choice red and leaves both buttons active for another try.
     */
    private fun setAnsStatus(textView: AppCompatTextView, isTrue: Boolean) {
        if (isTrue) {
            txtCO3ans1.isEnabled = false
            txtCO3ans2.isEnabled = false
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorHoneyDev))

            Handler().postDelayed(
                {
                    txtCO3ans1.isEnabled = true
                    txtCO3ans2.isEnabled = true
                    checkAndGoNextQue()
                },
                1000
            )
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorScarlet))
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLavenderBlush_2))
        }
    }

    private fun checkAndGoNextQue() {
        // With three questions, positions 0 and 1 move on to the next question; at position 2 the
        // check 3 < 3 fails and the quiz closes.
        if (listQuePos + 1 < listSecondQue.size) {
            listQuePos++
            setQuestionData()
        } else {
            hideQuestionView2()
        }

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        Log.e("onTouch>>>", event?.action.toString())

        // The top card is removed from the stack before the drag starts, and questionData1 keeps a
        // copy so the card can be put back if the drop fails.
        if (!touchIsInProgress1) {
            val shadowBuilder = View.DragShadowBuilder(v)
            val item = ClipData.Item(v?.tag.toString())
            val dragData = ClipData(v?.tag.toString(), arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)
            questionData1 = cardStackCoQueAdapter1?.getData()?.get(cardQuestionManager1.topPosition)
            cardStackCoQueAdapter1?.remove(cardQuestionManager1.topPosition)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v?.startDragAndDrop(dragData, shadowBuilder, v, View.DRAG_FLAG_OPAQUE)
            } else {
                v?.startDrag(dragData, shadowBuilder, v, 0)
            }
            touchIsInProgress1 = true
        }
        // Returning false leaves the touch unconsumed.
        return false
    }

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val action = event?.action
        val dragLabel = event?.clipDescription?.label.toString()
        val shadowBuilder = View.DragShadowBuilder(v)
        when (action) {
            // Returning true here is what keeps the list receiving the later events of this drag,
            // including ACTION_DROP.
            DragEvent.ACTION_DRAG_STARTED -> {
                isDropped1 = false
                Log.e("point y drag start>>", event?.y.toString())
                v!!.invalidate()
                return true
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                return true
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                return true
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                v!!.invalidate()
                return false
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                // Both answer lists get this event; the first one restores the card and clears
                // touchIsInProgress1, so the second skips the restore.
                if (touchIsInProgress1 && !isDropped1) {
                    cardStackCoQueAdapter1?.resetLastQuestionInListAgain(questionData1!!)
                    Logger.e("On Action Ended ")
                    isDropped1 = true
                    touchIsInProgress1 = false
                } else
                    if (isDropped1) {

                    }
                return true
            }
            DragEvent.ACTION_DROP -> {
                isDropped1 = true
                var question: Question?
                cardStackCoQueAdapter1?.resetLastQuestionInListAgain(questionData1!!)

                // removeFirst(1) takes the current top card of the stack and adds it at index 0,
                // so cardYesArray1[0] is the question just dropped.
                if (v == incQuestion1.findViewById<RecyclerView>(R.id.cardViewYes)) {
                    cardYesArray1?.add(0, removeFirst(1))
                    dcQuestionYesAdapter1?.updateAll(cardYesArray1!!)
                    dcQuestionYesAdapter1!!.notifyDataSetChanged()

                    question = cardYesArray1!![0]
                    // A great flag of "N", in any case, means the card does not belong in this
                    // list: after 200 ms the card goes back on the stack and out of the list, and
                    // the phone vibrates.
                    if (question.great.equals("N", true)) {
                        // wrong list: put the question back on the stack
                        Handler().postDelayed(
                            {
                                cardStackCoQueAdapter1?.resetLastQuestionInListAgain(questionData1!!)
                                cardYesArray1?.removeAt(0)
                                dcQuestionYesAdapter1!!.updateAll(cardYesArray1!!)
                                dcQuestionYesAdapter1?.notifyDataSetChanged()
                                touchIsInProgress1 = false
                            },
                            200
                        )

                        // Vibrate for 200 milliseconds
                        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            //deprecated in API 26
                            v.vibrate(200);
                        }

                    } else {


                        // A correct drop shows the card in the list for 200 ms and then removes
                        // it. The sorting panel closes once the stack's data is empty.
                        Handler().postDelayed(
                            {
                                cardYesArray1?.removeAt(0)
                                dcQuestionYesAdapter1!!.updateAll(cardYesArray1!!)
                                dcQuestionYesAdapter1?.notifyDataSetChanged()
                            },
                            200
                        )

                        val size = cardStackCoQueAdapter1!!.data
                        if (size != null && size.size == 0)
                            hideQuestionView()

                        touchIsInProgress1 = false
                        // Only correct drops return true here; wrong drops fall through to the
                        // invalidate and false below.
                        return true
                    }
                } else {

                    // Same flow as the other list, but checked against the notGreat flag.
                    if (v == incQuestion1.findViewById<RecyclerView>(R.id.cardViewNo)) {

                        cardNoArray1!!.add(0, removeFirst(1))
                        dcQuestionNoAdapter1!!.updateAll(cardNoArray1!!)
                        dcQuestionNoAdapter1!!.notifyDataSetChanged()

                        question = cardNoArray1!![0]
                        if (question.notGreat.equals("N", true)) {
                            // wrong list: put the question back on the stack
                            Handler().postDelayed(
                                {
                                    cardStackCoQueAdapter1?.resetLastQuestionInListAgain(questionData1!!)
                                    cardNoArray1?.removeAt(0)
                                    dcQuestionNoAdapter1!!.updateAll(cardNoArray1!!)
                                    dcQuestionNoAdapter1?.notifyDataSetChanged()
                                    touchIsInProgress1 = false
                                },
                                200
                            )

                            // Vibrate for 200 milliseconds
                            val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                            } else {
                                //deprecated in API 26
                                v.vibrate(200);
                            }
                        } else {

                            Handler().postDelayed(
                                {
                                    cardNoArray1?.removeAt(0)
                                    dcQuestionNoAdapter1!!.updateAll(cardNoArray1!!)
                                    dcQuestionNoAdapter1?.notifyDataSetChanged()
                                },
                                200
                            )


                            if (cardStackCoQueAdapter1!!.data?.size == 0) {
                                hideQuestionView()

                            }

                            touchIsInProgress1 = false
                            return true
                        }
                    }
                }
                // Reached for wrong drops on either list and for drops on any other view.
                v!!.invalidate()
                return false
            }
            else -> {
                // An unknown action
                return false
            }
        }
    }

    /**
     * Copies the stack's data and removes size entries at the top position, then applies the diff
     * so the stack animates the removal. For example, data [A, B, C] with top 0 and size 1 becomes
     * [B, C] and A is returned.
     */
    private fun removeFirst(size: Int): Question {
        val old = cardStackCoQueAdapter1?.data!!
        val oldTop = old[cardQuestionManager1.topPosition]
        val old2 = cardStackCoQueAdapter1?.data!!
        val new2 = arrayListOf<Question>()
        new2.addAll(old2)

        for (i in 0 until size) {
            new2.removeAt(cardQuestionManager1.topPosition)
        }

        val callback = SpotDiffCallback(old2, new2)
        val result = DiffUtil.calculateDiff(callback)
        cardStackCoQueAdapter1!!.updateAll(new2)
        result.dispatchUpdatesTo(cardStackCoQueAdapter1!!)

        return oldTop
    }

    private fun attachObserver() {
    }
}

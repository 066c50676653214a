/*
 * Base activity for lesson screens that paints the header from journeyData, sends progress and
 * completion requests through HomeViewModel, and passes each response to open hooks that
 * subclasses override. It also runs a card-sorting game. Touching the top card of a CardStackView
 * takes it out of the question adapter and starts a platform drag. Dropping on the yes or no
 * RecyclerView moves the card to the front of that list. A card whose flag reads "N" is taken back
 * out after 500 ms and the phone vibrates. The flags touchIsInProgress and isDropped, plus
 * questionData, link onTouch, onDrag and that delayed task, and journeyData must be set before any
 * screen or API call.
 */
package com.android.echelon.presentation.my_journey

import android.content.ClipData
import android.content.ClipDescription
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

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionNoAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionYesAdapter
import com.android.echelon.presentation.demonstrating_commitment.callback.SpotDiffCallback
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.LessonCardAdapter
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RecyclerViewDisabler
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Views are looked up by id on each call, so the subclass layout must contain clMain, txtTopTitle
 * and txtXP. For the card game it also needs cardQuestion, cardViewYes and cardViewNo.
 */
abstract class LessonBaseActivity : BaseActivity(), CardStackListener, View.OnTouchListener,
    View.OnDragListener {

    /**
     * Resolved lazily by Koin and also exposed as baseViewModel, so the base class works with the
     * same instance that the observers here listen to.
     */
    private val homeViewModel by viewModel<HomeViewModel>()

    var isQuestionVisible: Boolean = false
    lateinit var lessonCardAdapter: LessonCardAdapter
    lateinit var journeyData: MyJourneyData
    var cardStackPosition: Int = 0
    /**
     * Set when onTouch starts a drag and cleared when a drop finishes, either at once or after the
     * 500 ms delay, or when a drag ends with no drop. While it is set, touches start no new drag.
     */
    var touchIsInProgress = false

    //Set Data for Demonstrating Commitment Cards
    var questionList = ArrayList<Question>()
    /**
     * The activity serves as both context and CardStackListener; the manager's topPosition picks
     * the card that is captured, removed and dropped.
     */
    val cardQuestionManager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(
            this,
            this
        )
    }
    var cardStackCoQueAdapter: DcQuestionAdapter? = null
    /**
     * Both lists are kept newest first: each drop inserts at index 0, and the "N" check and the
     * delayed removal both act on index 0.
     */
    var cardYesArray: ArrayList<Question>? = arrayListOf()
    var cardNoArray: ArrayList<Question>? = arrayListOf()
    var dcQuestionYesAdapter: DcQuestionYesAdapter? = null
    var dcQuestionNoAdapter: DcQuestionNoAdapter? = null
    val manager: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this) }
    /**
     * False from ACTION_DRAG_STARTED until ACTION_DROP; ACTION_DRAG_ENDED reads it to detect a
     * drag released outside any target.
     */
    var isDropped = true
    /**
     * Snapshot of the top card taken at touch time, handed back to resetLastQuestionInListAgain on
     * a drop or an abandoned drag.
     */
    var questionData: Question? = Question()

    /**
     * Only status AVAILABLE or LESSON shows the lesson's xpPoint; any other status shows "0".
     */
    fun setScreenData() {
        getCustomTopToBottomGradient(
            ContextCompat.getColor(
                this,
                R.color.blue_8
            ),
            ContextCompat.getColor(
                this,
                R.color.colorSheplaBlue
            ),
            0f,
            findViewById<LinearLayout>(R.id.clMain)
        )

        findViewById<AppCompatTextView>(R.id.txtTopTitle).text = journeyData.name
        when (journeyData.status) {
            "AVAILABLE", "LESSON" -> findViewById<AppCompatTextView>(R.id.txtXP).text =
                getString(R.string.number_xp, journeyData.xpPoint.toString())
            else -> {
                findViewById<AppCompatTextView>(R.id.txtXP).text = getString(R.string.number_xp, "0")
            }
        }
    }

    override val baseViewModel: ViewModel? get() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachObserver()
    }

    private fun attachObserver() {
        // Any progress response, whatever its content, hides the spinner and goes to
        // onSaveProgressResponse.
        homeViewModel.userProgressRsLiveData.observe(this, Observer<BaseResponse> {
            hideProgress()
            onSaveProgressResponse()
        })

        homeViewModel.completeLessonRsLiveData.observe(this, Observer<CompleteLessonRS> {
            hideProgress()
            // The hook receives the event list from completeLessonData.
            onCompleteLessonResponse(it.completeLessonData?.eventList!!)
        })
    }

    fun callSaveUserProgressApi(isForceCall: Boolean = false) {
        // Unless forced, only lessons with status AVAILABLE or LESSON reach the network. Any other
        // status skips the spinner and calls the hook directly, so subclasses continue the same
        // way in both cases.
        if (isForceCall.not() && journeyData.status != "AVAILABLE" && journeyData.status != "LESSON") {
            onSaveProgressResponse()
        } else {
            showProgress()
            homeViewModel.setUserProgress(
                journeyData.lessonId.toString(),
                journeyData.progress.toString(),
                journeyData.pageIndex
            )
        }
    }

    fun callCompleteLessonApi() {
        showProgress()
        // The result comes back through the completeLessonRsLiveData observer attached in
        // onCreate.
        homeViewModel.callCompleteLessonApi(
            completeLessonPRQ(
                PrefKeys.authKey,
                journeyData.lessonCode
            )
        )
    }

    /**
     * Empty by default; called after a saved or skipped progress update.
     */
    open fun onSaveProgressResponse() {

    }

    open fun onCompleteLessonResponse(eventList: List<EventData>) {

    }

    fun setCardQuestionManager() {
        val recyclerViewDisabler = RecyclerViewDisabler()

        // Both lists share one RecyclerViewDisabler. cardStackCoQueAdapter must be assigned before
        // this runs, because it is attached to the stack as is.
        dcQuestionYesAdapter = DcQuestionYesAdapter(getActivity()!!)
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        findViewById<RecyclerView>(R.id.cardViewYes).addOnItemTouchListener(recyclerViewDisabler)
        findViewById<RecyclerView>(R.id.cardViewYes).adapter = dcQuestionYesAdapter

        dcQuestionNoAdapter = DcQuestionNoAdapter(getActivity()!!)
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        findViewById<RecyclerView>(R.id.cardViewNo).addOnItemTouchListener(recyclerViewDisabler)
        findViewById<RecyclerView>(R.id.cardViewNo).adapter = dcQuestionNoAdapter

        cardQuestionManager.setQuestionCardDefaultValues()
        findViewById<CardStackView>(R.id.cardQuestion).layoutManager = cardQuestionManager
        findViewById<CardStackView>(R.id.cardQuestion).adapter = cardStackCoQueAdapter
        (findViewById<CardStackView>(R.id.cardQuestion).itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations =
            true
    }


    /**
     * The CardStackListener callbacks do nothing here; subclasses may override them.
     */
    override fun onCardDragging(direction: Direction?, ratio: Float) {

    }

    override fun onCardSwiped(direction: Direction?) {

    }


    override fun onCardRewound() {

    }


    override fun onCardCanceled() {

    }

    override fun onCardDisappeared(view: View?, position: Int) {

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns false, so the touch is not consumed by this listener.
        if (!touchIsInProgress) { // to prevent processing of ACTION_MOVE if previous UP event not arrived yet
            val dragShadowBuilder = View.DragShadowBuilder(v)
            val item = ClipData.Item(v?.tag.toString())
            val dragData =
                ClipData(v?.tag.toString(), arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)
            // The card is captured before it is removed so the drop handler can pass it back
            // later.
            questionData = cardStackCoQueAdapter?.data?.get(cardQuestionManager.topPosition)
            // If removal throws, the error is printed and the drag still starts.
            try {
                cardStackCoQueAdapter?.remove(cardQuestionManager.topPosition)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // API 24 and above use startDragAndDrop with an opaque shadow; older versions use
            // startDrag. Both pass the touched view as local state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v?.startDragAndDrop(dragData, dragShadowBuilder, v, View.DRAG_FLAG_OPAQUE)
            } else {
                v?.startDrag(dragData, dragShadowBuilder, v, 0)
            }
            touchIsInProgress = true
        }
        return false
    }

    /**
     * The target list is chosen by comparing v with cardViewYes and cardViewNo. Returning true for
     * ACTION_DRAG_STARTED keeps this view receiving the rest of the drag.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val action = event?.action
        val label = event?.clipDescription?.label.toString()

        val dragShadowBuilder = View.DragShadowBuilder(v)

        when (action) {
            (DragEvent.ACTION_DRAG_STARTED) -> {
                isDropped = false
                v!!.invalidate()
                return true
            }
            (DragEvent.ACTION_DRAG_ENTERED) -> {
                return true
            }
            (DragEvent.ACTION_DRAG_LOCATION) -> {
                return true
            }
            (DragEvent.ACTION_DRAG_EXITED) -> {
                v!!.invalidate()
                return false
            }
            (DragEvent.ACTION_DROP) -> {
                isDropped = true
                // Called once for every drop, before the target is checked.
                cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                if (v == findViewById<RecyclerView>(R.id.cardViewYes)) {
                    // removeFirst(1) takes the card at topPosition out of the stack's data and
                    // puts it at the front of the yes list.
                    cardYesArray?.add(0, removeFirst(1))
                    dcQuestionYesAdapter?.updateAll(cardYesArray!!)

                    dcQuestionYesAdapter!!.notifyDataSetChanged()
                    // A card is kept unless great equals "N", ignoring case, so "n" also leads to
                    // removal. If a kept card empties the stack, hideQuestionView runs, and the
                    // touch is released at once.
                    if (cardYesArray!![0].great.equals("N", true).not()) {
                        if (cardStackCoQueAdapter!!.data?.size == 0) {
                            hideQuestionView()

                        }
                        touchIsInProgress = false
                        return true
                    }

                    // For an "N" card, touchIsInProgress stays set for 500 ms so no new drag can
                    // start. The card is then taken off the front of the yes list and
                    // resetLastQuestionInListAgain is called again.
                    Handler().postDelayed({
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardYesArray?.removeAt(0)
                        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
                        dcQuestionYesAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500L)

                    val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

                    //deprecated in API 26
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Vibrates for 200 ms; -1 is VibrationEffect.DEFAULT_AMPLITUDE.
                        vibrator.vibrate(VibrationEffect.createOneShot(200, -1))
                    } else {
                        vibrator.vibrate(200)
                    }

                } else if ((v == findViewById<RecyclerView>(R.id.cardViewNo))) {
                    // Same flow as the yes branch, but the card is checked by its notGreat flag.
                    cardNoArray!!.add(0, removeFirst(1))
                    dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                    dcQuestionNoAdapter!!.notifyDataSetChanged()
                    if (cardNoArray!![0].notGreat.equals("N", true).not()) {
                        if (cardStackCoQueAdapter!!.data?.size == 0) {
                            hideQuestionView()

                        }
                        touchIsInProgress = false
                        return true
                    }

                    Handler().postDelayed({
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardNoArray?.removeAt(0)
                        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                        dcQuestionNoAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500L)
                    val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    //deprecated in API 26
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, -1))
                    } else {
                        vibrator.vibrate(200)
                    }
                }
                v!!.invalidate()
                return false
            }
            (DragEvent.ACTION_DRAG_ENDED) -> {
                // A drag released off-target while a touch is active resets the captured card.
                // Setting both flags here makes any further ACTION_DRAG_ENDED for the same drag do
                // nothing.
                if (touchIsInProgress && !isDropped) {
                    cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                    Logger.e("On Action Ended ")
                    isDropped = true
                    touchIsInProgress = false
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Copies the adapter data and removes size items at topPosition, each removal shifting the
     * next item into that index. It diffs old against new with SpotDiffCallback, swaps the list
     * in, then dispatches the diff so changes animate. It returns the card that was on top; for
     * example, [A,B,C] with topPosition 1 becomes [A,C] and returns B.
     */
    private fun removeFirst(size: Int): Question {
        val firstItem = cardStackCoQueAdapter!!.data!![cardQuestionManager.topPosition]
        val old = cardStackCoQueAdapter!!.data!!
        val new = ArrayList<Question>()
        new.addAll(old)
        for (i in 0 until size) {
            new.removeAt(cardQuestionManager.topPosition)
        }
        val result = DiffUtil.calculateDiff(SpotDiffCallback(old, new))
        cardStackCoQueAdapter!!.updateAll(new)
        result.dispatchUpdatesTo(cardStackCoQueAdapter!!)


        return firstItem
    }

    /**
     * Each page is worth 100/totalPage, multiplied by pageIndex+1 and truncated; for example,
     * pageIndex 2 of 8 gives 12.5×3 = 37.5, returned as 37. A totalPage of 0 gives Infinity, and
     * toInt turns that into Int.MAX_VALUE.
     */
    fun calculateBottomProgress(pageIndex: Int, totalPage: Int): Int {
        val itemProgress = 100F / totalPage
        val progress = ((itemProgress) * (pageIndex + 1)).toInt()
        Log.e("local progress>>", progress.toString())
        return progress
    }

    /**
     * Called when a kept drop leaves the question stack empty.
     */
    open fun hideQuestionView() {

    }
}

/*
 * Runs a lesson screen's shared behaviour: it saves progress and completes lessons through
 * HomeViewModel, and it sorts question cards by drag and drop from a card stack onto a Yes list or
 * a No list. The API methods show a progress indicator, and the LiveData observers registered in
 * onCreate hide it and then call the open hooks onSaveProgressResponse and
 * onCompleteLessonResponse. For sorting, onTouch takes the top question from cardStackCoQueAdapter
 * and starts a drag. onDrag then either moves the card into a list, or puts it back after a short
 * delay with a vibration. touchIsInProgress and isDropped link the two listeners, so only one drag
 * runs at a time and a drag abandoned outside a list is undone.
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
import com.android.echelon.data.models.LessonCard
import com.android.echelon.data.models.LessonDetailData
import com.android.echelon.data.models.LessonQuestion
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionNoAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionYesAdapter
import com.android.echelon.presentation.demonstrating_commitment.callback.SpotDiffCallback
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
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
 * Subclasses supply the layout, which must contain clMain, txtTopTitle, txtXP, cardViewYes,
 * cardViewNo and cardQuestion, because the methods here look these views up by id.
 */
abstract class LessonBaseNewActivity : BaseActivity(), CardStackListener, View.OnTouchListener,
    View.OnDragListener {

    lateinit var lessonDetailData: LessonDetailData
    /**
     * Lazily built card stack manager with this activity as its CardStackListener. Its topPosition
     * picks which card is dragged and removed.
     */
    val cardQuestionManager by lazy { CardStackLayoutManager(this, this) }

    private val homeViewModel: HomeViewModel by viewModel()
    var listQuestion: List<LessonQuestion> = ArrayList()
    var questionList = arrayListOf<Question>()
    lateinit var journeyData: MyJourneyData
    var isQuestionVisible = false
    var cardStackCoQueAdapter: DcQuestionAdapter? = null
    var cardStackPosition = 0
    var dcQuestionNoAdapter: DcQuestionNoAdapter? = null
    var dcQuestionYesAdapter: DcQuestionYesAdapter? = null

    lateinit var lessonCardAdapter: NewLessonCardAdapter
    /**
     * The Yes and No lists hold the newest drop at index 0. A rejected drop is inserted there and
     * then removed from index 0 after 500 ms.
     */
    var cardYesArray: ArrayList<Question>? = arrayListOf()
    var cardNoArray: ArrayList<Question>? = arrayListOf()
    var listCards = mutableListOf<LessonCard>()

    /**
     * A second CardStackLayoutManager, separate from cardQuestionManager and exposed through
     * getManager. setCardQuestionManager attaches only cardQuestionManager.
     */
    val manager by lazy { CardStackLayoutManager(this, this) }

    // Java-style accessors, as the lesson screens call them.
    @JvmName("getJourneyDataValue") fun getJourneyData() = journeyData
    @JvmName("setJourneyDataValue") fun setJourneyData(data: MyJourneyData) { journeyData = data }
    @JvmName("getCardStackPositionValue") fun getCardStackPosition() = cardStackPosition
    @JvmName("setCardStackPositionValue") fun setCardStackPosition(position: Int) { cardStackPosition = position }
    @JvmName("getListCardsValue") fun getListCards() = listCards
    @JvmName("setListCardsValue") fun setListCards(list: MutableList<LessonCard>) { listCards = list }
    @JvmName("getLessonCardAdapterValue") fun getLessonCardAdapter() = lessonCardAdapter
    @JvmName("setLessonCardAdapterValue") fun setLessonCardAdapter(adapter: NewLessonCardAdapter) { lessonCardAdapter = adapter }
    @JvmName("getCardStackCoQueAdapterValue") fun getCardStackCoQueAdapter() = cardStackCoQueAdapter
    @JvmName("setCardStackCoQueAdapterValue") fun setCardStackCoQueAdapter(adapter: DcQuestionAdapter?) { cardStackCoQueAdapter = adapter }
    @JvmName("getQuestionListValue") fun getQuestionList() = questionList
    @JvmName("setQuestionListValue") fun setQuestionList(list: ArrayList<Question>) { questionList = list }
    @JvmName("getManagerValue") fun getManager() = manager
    @JvmName("isQuestionVisibleValue") fun isQuestionVisible() = isQuestionVisible
    @JvmName("setQuestionVisibleValue") fun setQuestionVisible(visible: Boolean) { isQuestionVisible = visible }

    /* On Drag fun variable */
    var touchIsInProgress = false
    /**
     * isDropped is true while idle. ACTION_DRAG_STARTED sets it to false and ACTION_DROP sets it
     * back to true, so at ACTION_DRAG_ENDED a false value means the drag ended outside any list.
     */
    var isDropped = true
    /**
     * The question that was on top when the touch began. It is handed to
     * resetLastQuestionInListAgain on a drop and when a drag is abandoned.
     */
    var questionData: Question? = Question()

    /**
     * Gives BaseActivity the same Koin-injected HomeViewModel that the API calls below use.
     */
    override val baseViewModel: ViewModel? get() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers are registered once, tied to this activity's lifecycle, so responses to
        // calls made later reach the hooks.
        attachObserver()
    }

    /**
     * journeyData must be set before this runs. The real xpPoint is shown only when status is
     * AVAILABLE or LESSON; any other status shows "0" XP.
     */
    fun setScreenData(startColor: Int, endColor: Int) {
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, startColor),
            ContextCompat.getColor(this, endColor),
            0.0f,
            findViewById<LinearLayout>(R.id.clMain)
        )
        findViewById<AppCompatTextView>(R.id.txtTopTitle).text = journeyData.name

        if (journeyData.status.equals("AVAILABLE") || journeyData.status.equals("LESSON"))
            findViewById<AppCompatTextView>(R.id.txtXP).text =
                this.getString(R.string.number_xp, journeyData.xpPoint.toString())
        else
            findViewById<AppCompatTextView>(R.id.txtXP).text = this.getString(R.string.number_xp, "0")
    }

    private fun attachObserver() {
        homeViewModel.userProgressRsLiveData.observe(this, object : Observer<BaseResponse> {
            override fun onChanged(response: BaseResponse) {
                hideProgress()
                onSaveProgressResponse()
            }
        })

        homeViewModel.completeLessonRsLiveData.observe(this,
            object : Observer<CompleteLessonRS> {
                override fun onChanged(completeLessonRS: CompleteLessonRS) {
                    hideProgress()
                    // The event list of the completed lesson goes straight to the subclass hook.
                    onCompleteLessonResponse(completeLessonRS.completeLessonData?.eventList!!)
                }
            })
    }

    /**
     * Without isForceCall, progress is sent only for AVAILABLE or LESSON lessons. Any other status
     * skips the network call and calls onSaveProgressResponse at once, so subclasses continue the
     * same way in both cases.
     */
    fun callSaveUserProgressApi(isForceCall: Boolean) {
        if (isForceCall || journeyData.status.equals("AVAILABLE") || journeyData.status.equals("LESSON")) {
            showProgress()
            homeViewModel.setUserProgress(
                journeyData.lessonId.toString(),
                journeyData.progress.toString(), journeyData.pageIndex
            )
        } else {
            onSaveProgressResponse()
        }

    }

    fun callCompleteLessonApi() {
        // The progress indicator is hidden by the completeLessonRsLiveData observer when the
        // response arrives.
        showProgress()
        homeViewModel.callCompleteLessonApi(
            completeLessonPRQ(
                PrefKeys.authKey,
                journeyData.lessonCode
            )
        )
    }

    /**
     * Empty by default. It runs after a progress save finishes, or at once when the save was
     * skipped.
     */
    open fun onSaveProgressResponse() {

    }

    open fun onCompleteLessonResponse(eventList: List<EventData>) {

    }

    /**
     * cardStackCoQueAdapter must be assigned before this call, because it is attached to
     * cardQuestion as is. The Yes and No adapters are rebuilt from the current cardYesArray and
     * cardNoArray, and both lists share one RecyclerViewDisabler item-touch listener.
     */
    fun setCardQuestionManager() {
        val disabler = RecyclerViewDisabler()
        dcQuestionYesAdapter = DcQuestionYesAdapter(getActivity()!!)
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        findViewById<RecyclerView>(R.id.cardViewYes).addOnItemTouchListener(disabler)
        findViewById<RecyclerView>(R.id.cardViewYes).adapter = dcQuestionYesAdapter
        dcQuestionNoAdapter = DcQuestionNoAdapter(getActivity()!!)
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        findViewById<RecyclerView>(R.id.cardViewNo).addOnItemTouchListener(disabler)
        findViewById<RecyclerView>(R.id.cardViewNo).adapter = dcQuestionNoAdapter
        cardQuestionManager.setQuestionCardDefaultValues()
        findViewById<CardStackView>(R.id.cardQuestion).layoutManager = cardQuestionManager
        findViewById<CardStackView>(R.id.cardQuestion).adapter = cardStackCoQueAdapter
        val itemAnimator: RecyclerView.ItemAnimator? = findViewById<CardStackView>(R.id.cardQuestion).itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
    }

    /**
     * The CardStackListener callbacks do nothing here. As overrides they stay open, so subclasses
     * can react to swipes.
     */
    override fun onCardDisappeared(view: View?, position: Int) {
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {
    }

    override fun onCardSwiped(direction: Direction?) {
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {

    }

    /**
     * Called when an accepted drop leaves the question stack empty.
     */
    open fun hideQuestionView() {

    }

    /**
     * touchIsInProgress blocks a second drag until the current one is accepted, rejected or
     * abandoned. Returning false leaves the touch event unconsumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!touchIsInProgress) {
            val shadowBuilder = View.DragShadowBuilder(v)
            val item = ClipData.Item(v?.tag.toString())
            // no real data, but it is required
            val dragData =
                ClipData(v?.tag.toString(), arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)
            // The top question is captured before its removal, so it can be handed back later. A
            // failed removal is only printed, and the drag still starts.
            questionData = cardStackCoQueAdapter?.data?.get(cardQuestionManager.topPosition)
            try {
                cardStackCoQueAdapter?.remove(cardQuestionManager.topPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // startDragAndDrop exists from API 24. Older devices use startDrag with the same data,
            // and the touched view serves as the local state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v?.startDragAndDrop(
                    dragData,  // the data to be dragged
                    shadowBuilder,  // the drag shadow builder
                    v,  // local state
                    View.DRAG_FLAG_OPAQUE // flags
                )
            } else {
                v?.startDrag(
                    dragData,  // the data to be dragged
                    shadowBuilder,  // the drag shadow builder
                    v,  // local state
                    0 // flags
                )
            }
            touchIsInProgress = true
        }
        return false
    }

    /**
     * One listener serves both target lists. The target is found by comparing v with the
     * cardViewYes and cardViewNo views.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val shape = event?.clipDescription?.label.toString()
        val shadowBuilder = View.DragShadowBuilder(v)
        when (event?.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                isDropped = false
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

                // Returning false from DRAG_EXITED leaves the drop decision to later events.
                return false
            }
            DragEvent.ACTION_DROP -> {
                isDropped = true
                // The held question is handed back before removeFirst takes the card at
                // topPosition for the target list.
                cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                if (v == findViewById<RecyclerView>(R.id.cardViewYes)) {
                    cardYesArray?.add(0, removeFirst(1))
                    dcQuestionYesAdapter?.updateAll(cardYesArray!!)
                    dcQuestionYesAdapter!!.notifyDataSetChanged()
                    // A Yes drop is rejected when the card's great field equals "N", ignoring
                    // case. After 500 ms the question is handed back again, the card is taken off
                    // the Yes list and touchIsInProgress is cleared, and the phone vibrates for
                    // 200 ms.
                    if (cardYesArray!![0].great.equals("N", true)) {
                        Handler().postDelayed({
                            cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                            cardYesArray?.removeAt(0)
                            dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
                            dcQuestionYesAdapter?.notifyDataSetChanged()
                            touchIsInProgress = false
                        }, 500L)
                        // VibrationEffect needs API 26; older devices use the deprecated
                        // vibrate(long).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                                VibrationEffect.createOneShot(
                                    200,
                                    VibrationEffect.DEFAULT_AMPLITUDE
                                )
                            )
                        } else {
                            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
                        }
                    } else {
                        // On an accepted drop, an empty stack triggers hideQuestionView. Otherwise
                        // the title shows the first remaining question's qTitle, unless that is
                        // null or empty.
                        if (cardStackCoQueAdapter!!.data?.size == 0) {
                            hideQuestionView()
                        } else {
                            val titleQuestion = cardStackCoQueAdapter?.data?.get(0)?.qTitle
                            if (!titleQuestion.isNullOrEmpty()) {
                                findViewById<AppCompatTextView>(R.id.txtTopTitle).text = titleQuestion
                            }
                        }
                        touchIsInProgress = false
                        return true
                    }
                } else if (v == findViewById<RecyclerView>(R.id.cardViewNo)) {
                    // Same as the Yes branch, but a No drop is rejected when notGreat equals "N",
                    // ignoring case.
                    cardNoArray!!.add(0, removeFirst(1))
                    dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                    dcQuestionNoAdapter!!.notifyDataSetChanged()
                    if (cardNoArray!![0].notGreat.equals("N", true)) {
                        Handler().postDelayed({
                            cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                            cardNoArray?.removeAt(0)
                            dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                            dcQuestionNoAdapter?.notifyDataSetChanged()
                            touchIsInProgress = false
                        }, 500L)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                                VibrationEffect.createOneShot(
                                    200,
                                    VibrationEffect.DEFAULT_AMPLITUDE
                                )
                            )
                        } else {
                            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
                        }
                    } else {
                        if (cardStackCoQueAdapter!!.data?.size == 0) {
                            hideQuestionView()
                        } else {
                            val titleQuestion = cardStackCoQueAdapter?.data?.get(0)?.qTitle
                            if (!titleQuestion.isNullOrEmpty()) {
                                findViewById<AppCompatTextView>(R.id.txtTopTitle).text = titleQuestion
                            }
                        }
                        touchIsInProgress = false
                        return true
                    }
                }
                // Reached after a rejected drop, or after a drop on a view that is neither list.
                // The method then returns false.
                v!!.invalidate()
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                // Undoes an abandoned drag only. After a drop isDropped is already true, so
                // nothing is handed back twice.
                if (touchIsInProgress && !isDropped) {
                    // drag ended without a drop: put the question back
                    cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                    Logger.e("On Action Ended ")
                    isDropped = true
                    touchIsInProgress = false
                }
                return true
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Copies the adapter data into a new list and removes size items at topPosition; each removal
     * shifts later items down into the same slot. For example, with [A, B, C], topPosition 1 and
     * size 1, it returns B and the adapter gets [A, C]. The diff is computed between the unchanged
     * old list and the copy, and dispatched after updateAll, so the adapter receives item-level
     * changes. Only the first removed item is returned, and a size larger than the remaining items
     * throws IndexOutOfBoundsException.
     */
    private fun removeFirst(size: Int): Question {
        var existingData = cardStackCoQueAdapter!!.data!!
        val returnedData = existingData[cardQuestionManager.topPosition]
        val old = cardStackCoQueAdapter!!.data
        val new = ArrayList<Question>()
        new.addAll(old!!)
        for (index in 0 until size)
            new.removeAt(cardQuestionManager.topPosition)
        val diffCallback = SpotDiffCallback(old, new)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        cardStackCoQueAdapter!!.updateAll(new)
        diffResult.dispatchUpdatesTo(cardStackCoQueAdapter!!)
        return returnedData
    }

    /** ----------- Progress Calculation ------------*/

    fun calculateBottomProgress(pageIndex: Int, totalPage: Int): Int {
        // The page is 1-based and the percentage is truncated: page index 0 of 3 gives 33.33,
        // which becomes 33, and index 4 of 5 gives 100. A totalPage of 0 makes the float Infinity,
        // which toInt turns into Int.MAX_VALUE.
        val progressData = (100.0f / totalPage) * (pageIndex + 1)
        val finalProgress = progressData.toInt()
        Log.e("local progress>>", finalProgress.toString())
        return finalProgress
    }


}

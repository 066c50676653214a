/*
 * Runs one lesson as a horizontal stack of intro cards that pauses for a tile-sorting step, where
 * question cards are dragged into a yes list or a no list. The level arrives either as a
 * parcelable extra or from DcAllLevelViewModel, and initView then builds the adapters, the intro
 * stack and the question stack and lists, in that order. Each onCardAppeared call records
 * cardStackPosition, adjusts the arrows and swipe rules, writes progress into the stored user's
 * level entry and redraws the progress bar. Leaving goes through setProgressData, which uploads
 * progress or flags it for later before setPageWiseProgress picks the exit. Committing activates
 * the KLB online through the view model or locally when offline.
 */
package com.android.echelon.presentation.creating_ownership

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
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.creating_ownership.adapter.CoLevelAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionNoAdapter
import com.android.echelon.presentation.demonstrating_commitment.adapter.DcQuestionYesAdapter
import com.android.echelon.presentation.demonstrating_commitment.callback.SpotDiffCallback
import com.android.echelon.presentation.demonstrating_commitment.fragment.BottomSheetShareFragment
import com.android.echelon.presentation.demonstrating_commitment.viewmodel.DcAllLevelViewModel
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RecyclerViewDisabler
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.getBGgredientFromId
import com.android.echelon.presentation.utility.getIntroIconFromId
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isNetworkAvailable
import com.android.echelon.presentation.utility.setHowDoIDoDialogData
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_co_level.*
import kotlinx.android.synthetic.main.dialog_goto_login.view.*
import kotlinx.android.synthetic.main.item_dc_level_info_complete_dialog.view.*

import org.koin.android.viewmodel.ext.android.viewModel

class CoLevel5Activity : BaseActivity(), CardStackListener,
    View.OnTouchListener, View.OnDragListener, View.OnClickListener {

    /**
     * Drives the intro stack cardStackCoIntro; like cardQuestionManager it passes this activity as
     * its CardStackListener, so both stacks report to the same onCard callbacks.
     */
    private val manager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(this, this)
    }

    /**
     * Supplies level detail, progress upload and KLB activation results, which observer() handles;
     * getBaseViewModel hands it to the base class.
     */
    private val dcAllLevelViewModel: DcAllLevelViewModel by viewModel()
    /**
     * Drives the question stack; setCardManager turns its swiping and scrolling off, so question
     * cards leave it only through the drag handling in onTouch and onDrag.
     */
    private val cardQuestionManager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(this, this)
    }
    private var cardStackCoQueAdapter: DcQuestionAdapter? = null
    /**
     * Index of the intro card last reported by onCardAppeared; card 9 leads to the tile step, and
     * completion pins the saved index to 17.
     */
    private var cardStackPosition = 0
    private lateinit var coLevelAdapter: CoLevelAdapter
    private var dcQuestionNoAdapter: DcQuestionNoAdapter? = null
    private var dcQuestionYesAdapter: DcQuestionYesAdapter? = null
    /**
     * When true, leaving finishes this activity instead of opening the home screen.
     */
    private var isBackPress = false
    /**
     * Set when the KLB becomes active in this session, so setPageWiseProgress shows the commit
     * dialog instead of leaving.
     */
    private var isKlbActivatedNow = false
    /**
     * Set by restarting the lesson; it stops saveProgressData from overwriting stored progress
     * before card 17 and makes setProgressData skip the progress upload.
     */
    private var isLessonRestarted = false
    /**
     * True while the tile-sorting layout replaces the intro stack.
     */
    private var isQueVisible = false
    private var kLBSLevelData: KlbsAllLevelData? = null
    /**
     * Number of questions dropped into the correct list in this session; setBottomProgress adds it
     * to the card position.
     */
    private var progressCounter = 0
    /**
     * Re-enables the right arrow 200 ms after a tap; kept so the pending one can be removed before
     * a new one is posted.
     */
    var runnable: java.lang.Runnable? = null
    /**
     * Locks dragging: onTouch starts a drag only while this is false. It is cleared when a drop is
     * handled or a drag ends undropped; after a wrong drop it stays set for the 500 ms delay, so
     * no new drag can begin meanwhile.
     */
    var touchIsInProgress = false
    /**
     * Questions dropped into each list, newest at index 0.
     */
    private var cardYesArray: ArrayList<Question> = ArrayList()
    private  var cardNoArray: ArrayList<Question> = ArrayList()
    val handler = Handler()
    private  var isCardRewind: Boolean? = false
    private  var isCardSwiped: Boolean? = false

    /**
     * False from the start of a drag until a drop or the first ACTION_DRAG_ENDED handles it; both
     * list views receive ACTION_DRAG_ENDED, and this flag keeps the question from being put back
     * twice.
     */
    var isDropped = true
    /**
     * The question taken off the stack by onTouch, put back by the drop or drag-end handling.
     */
    var questionData: Question? = Question()


    override fun getBaseViewModel(): BaseViewModel {
        return dcAllLevelViewModel
    }

    /**
     * Screen texts are set before the extras are read; initView later replaces the "Level 5"
     * header with the level name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_co_level)
        setScreenData()
        if (intent.extras != null) {
            isBackPress = intent.extras?.getBoolean("EXTRAS_NEED_BACK_PRESS", false) ?: false
            kLBSLevelData =
                intent.extras?.getParcelable<KlbsAllLevelData>("EXTRA_LEVELDATA")
        }
        // Without a parcelable level, the level is fetched by its ids and the
        // levelDetailRSLiveData observer calls initView(true), so a fetched level starts at card
        // 0; a passed level keeps its page_index.
        if (kLBSLevelData == null) {
            showProgress()
            dcAllLevelViewModel.getLevelDetail(
                intent.extras?.getInt("EXTRA_LEVEL_IDS", 0).toString()
                , intent.extras?.getInt("EXTRAS_KLB_ID", 0).toString()
            )
        } else {
            initView(false)
        }

    }

    /**
     * The value 4 selects the icon and gradient for this level's group; both lists get the same
     * background.
     */
    private fun setScreenData() {
        imgLevelProgress.setBackgroundResource(getIntroIconFromId(4))
        clMain.setBackgroundResource(getBGgredientFromId(4))
        llQuesYes.setBackgroundResource(R.drawable.co_rect)
        llQuesNo.setBackgroundResource(R.drawable.co_rect)
        tvGreat.text = getString(R.string.helping_hand)
        tvNotGreat.text = getString(R.string.making_wrong)
        tvCoHeaderName.text = "Level 5"
    }

    /**
     * Inside with(this) each setOnClickListener(this) passes the activity, so all four buttons
     * land in onClick.
     */
    private fun setOnClickListener() = with(this) {
        imgIntroLeft.setOnClickListener(this)
        imgIntroRight.setOnClickListener(this)
        imgCoClose.setOnClickListener(this)
        imgCoShare.setOnClickListener(this)
    }

    /**
     * setCoLevelAdapter must run first because it creates coLevelAdapter and
     * cardStackCoQueAdapter, which the two manager setups attach; kLBSLevelData must be non-null
     * here since setCardStackViewManager dereferences it with !!.
     */
    private fun initView(isRestarted: Boolean) {
        setOnClickListener()
        tvCoHeaderName.text = kLBSLevelData?.vLevelname
        if (isRestarted && kLBSLevelData != null) {
            kLBSLevelData?.page_index = 0
        }
        setCoLevelAdapter()
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        setCardStackViewManager()
        setCardManager()
    }

    private fun setCardManager() {
        // One RecyclerViewDisabler instance is shared by both lists, which only display sorted
        // results.
        val disabler: RecyclerView.OnItemTouchListener = RecyclerViewDisabler()
        dcQuestionYesAdapter = DcQuestionYesAdapter(getActivity()!!)
        dcQuestionYesAdapter!!.updateAll(cardYesArray)
        cardViewYes.addOnItemTouchListener(disabler)
        cardViewYes.adapter = dcQuestionYesAdapter

        dcQuestionNoAdapter = DcQuestionNoAdapter(getActivity()!!)
        dcQuestionNoAdapter!!.updateAll(cardNoArray)
        cardViewNo.addOnItemTouchListener(disabler)
        cardViewNo.adapter = dcQuestionNoAdapter


        // Shows up to 5 question cards; directions are horizontal but swiping and scrolling are
        // off, so the stack changes only through adapter updates.
        cardQuestionManager.setStackFrom(StackFrom.BottomAndRight)
        cardQuestionManager.setVisibleCount(5)
        cardQuestionManager.setTranslationInterval(8.0f)
        cardQuestionManager.setScaleInterval(1.0f)
        cardQuestionManager.setSwipeThreshold(0.3f)
        cardQuestionManager.setMaxDegree(50.0f)
        cardQuestionManager.setDirections(Direction.HORIZONTAL)
        cardQuestionManager.setCanScrollHorizontal(false)
        cardQuestionManager.setCanScrollVertical(false)
        cardQuestionManager.setSwipeableMethod(SwipeableMethod.None)
        cardQuestionManager.setOverlayInterpolator(LinearInterpolator())

        cardQuestion.layoutManager = cardQuestionManager
        cardQuestion.adapter = cardStackCoQueAdapter
        val itemAnimator = cardQuestion.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
    }

    private fun setCardStackViewManager() {
        manager.setStackFrom(StackFrom.BottomAndRight)
        // Intro stack shows 3 cards and can be swiped by the user or by code.
        manager.setVisibleCount(3)
        manager.setTranslationInterval(8.0f)
        manager.setScaleInterval(1.0f)
        manager.setSwipeThreshold(0.3f)
        manager.setMaxDegree(50.0f)
        manager.setDirections(Direction.HORIZONTAL)
        manager.setCanScrollHorizontal(true)
        manager.setCanScrollVertical(false)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager.setOverlayInterpolator(LinearInterpolator())
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = coLevelAdapter
        // A saved page_index of 17 or more resumes on card 17 with a single card showing; a stored
        // 20 opens card 17, while a stored 5 opens card 5.
        if (kLBSLevelData!!.page_index >= 17) {
            manager.setVisibleCount(1)
            cardStackCoIntro.scrollToPosition(17)
        } else {
            cardStackCoIntro.scrollToPosition(kLBSLevelData!!.page_index)
        }
        val itemAnimator = cardStackCoIntro.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun setCoLevelAdapter() {
        // The anonymous subclass routes adapter clicks back into this activity.
        coLevelAdapter = object :
            CoLevelAdapter(
                this,
                kLBSLevelData,
                if (kLBSLevelData != null) kLBSLevelData!!.page_index else 0
        ){
            // Click types: 0 opens the tiles, 2 and 3 open the plans, 4 restarts, 5 commits, 6 shows help
            override fun onItemClick(position: Int, clickType: Int) {
                if (clickType == 0) {
                    makeQueLayoutVisible()
                } else if (clickType != 2 &&
                    clickType != 3
                ) {
                    if (clickType == 4) {
                        onLessonClick()
                    } else if (clickType == 5) {
                        onCommitClick()
                    } else if (clickType == 6) {
                        onHowToDoClick()
                    } else {
                        // Any click type not listed above, such as 1, advances the intro stack by
                        // one card.
                        cardSwiped()
                    }
                } else if (!AppConstant.TEMP_IS_PREMIUM_USER) {
                    // Types 2 and 3 open the plan purchase screen whatever TEMP_IS_PREMIUM_USER
                    // holds.
                    startActivityCustom(IntentHelper.getPlanPurchaseIntent(this@CoLevel5Activity, false))
                } else {
                    startActivityCustom(IntentHelper.getPlanPurchaseIntent(this@CoLevel5Activity, false))
                }
            }
        }
        // Intro card content comes from AllLevelsData, not from kLBSLevelData; the adapter is
        // cleared before it is filled.
        coLevelAdapter.clear()
        coLevelAdapter.updateAll(AllLevelsData.coLevel5Data(this))
        // Each question card view gets this activity as its touch listener, so touching a card
        // starts the drag in onTouch.
        cardStackCoQueAdapter = object : DcQuestionAdapter(getActivity()!!){
            override fun setTouchListernerItem(view: View) {
                super.setTouchListernerItem(view)
                view.setOnTouchListener(this@CoLevel5Activity)
            }
        }
        // The level's question list must be non-null, since it is dereferenced with !!.
        cardStackCoQueAdapter!!.updateAll(kLBSLevelData?.question!!)
    }

    /**
     * Fills the help dialog from the KLB id and level name, using 0 when the level is missing;
     * each of the three buttons only dismisses it.
     */
    private fun onHowToDoClick() {
        showCustomDialog(R.layout.dialog_how_do_i_do_this) { view: View, alertDialog: AlertDialog ->
            setHowDoIDoDialogData(
                kLBSLevelData?.iKlbId ?: 0,
                kLBSLevelData?.vLevelname.toString(), view
            )

            view.findViewById<AppCompatImageView>(R.id.imgClose)
                .setOnClickListener { alertDialog.dismiss() }

            view.findViewById<AppCompatTextView>(R.id.txtClose)
                .setOnClickListener { alertDialog.dismiss() }

            view.findViewById<AppCompatTextView>(R.id.txtPreviewFeedback)
                .setOnClickListener { alertDialog.dismiss() }
        }
    }

    /**
     * Restart resets both counters, the intro position and the two lists, and reloads every
     * question into the stack; restoring the visible count and swipe mode undoes the limits
     * setCardCountAndSwipe applies from card 16 on.
     */
    private fun onLessonClick() {
        manager.setVisibleCount(3)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        incBottomProgress.visible()
        cardStackPosition = 0
        progressCounter = 0
        cardStackCoIntro.scrollToPosition(0)
        coLevelAdapter.notifyDataSetChanged()
        cardYesArray.clear()
        dcQuestionYesAdapter!!.updateAll(cardYesArray)
        dcQuestionYesAdapter?.notifyDataSetChanged()
        cardNoArray.clear()
        dcQuestionNoAdapter!!.updateAll(cardNoArray)
        dcQuestionNoAdapter?.notifyDataSetChanged()
        cardStackCoQueAdapter!!.updateAll(kLBSLevelData?.question!!)
        cardStackCoQueAdapter?.notifyDataSetChanged()
        // Never cleared here, so every later progress save follows the restart rules in
        // saveProgressData and setProgressData.
        isLessonRestarted = true
    }

    /**
     * An already active KLB ("Y", compared case-sensitively) gets the already-active dialog;
     * online, the server result arrives in the userWiseLevelRsLiveData observer; offline, the
     * level is completed locally and flagged for later upload.
     */
    private fun onCommitClick() {
        if (kLBSLevelData?.isActiveKlb.equals("Y",false)) {
            showKlbsActivatedDialog()
        } else if (isNetworkAvailable()) {
            showProgress()
            dcAllLevelViewModel.userWiseLevel(
                kLBSLevelData!!.iKlbId.toString(),
                (if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null).toString(),
                "Completed",
                "K",
                "0"
            )
        } else {
            // saveProgressData(true) runs before setProgressData so the completed state is stored
            // before the screen navigates away.
            PrefKeys.setIsNeedToUpload(true)
            isKlbActivatedNow = true
            saveProgressData(true)
            setProgressData()
            PrefKeys.setUploadedUserwiseLevelFlag(
                (if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null).toString(), false
            )
        }
    }

    /**
     * Not cancelable, so the only way out is its button, which opens the home screen intent with
     * true.
     */
    private fun showCoCommitDialog() {
        showCustomDialog(
            R.layout.item_dc_level_info_complete_dialog
        ) { view: View, alertDialog: AlertDialog ->
            alertDialog.setCancelable(false)
            view.tvDcIdentityComplete.text = getString(R.string.This_KLB_is_now_Active)
            view.tvDcLevelClose.text = getString(R.string.go_to_home)
            view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose)
                .setOnClickListener {
                    alertDialog.dismiss()
                    startActivityCustom(
                        IntentHelper.getHomeScreenIntent(
                            getActivity()!!,
                            true
                        )
                    )
                }
        }
    }

    /**
     * view is dereferenced with !!, so a non-null clicked view is expected.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.imgCoClose -> onBackPressed()
            R.id.imgCoShare -> {
                val fragment = BottomSheetShareFragment()
                fragment.show(supportFragmentManager, fragment.tag)
            }
            R.id.imgIntroLeft -> {
                // Swipe mode is reset first because setCardCountAndSwipe turns it to None on card
                // 9 and from card 16 on.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            R.id.imgIntroRight -> {
                // Disabling the arrow for 200 ms keeps rapid taps from moving several cards at
                // once.
                imgIntroRight.isEnabled = false
                // On card 9 the right arrow opens the tile step instead of moving on, matching
                // setCardCountAndSwipe disabling swipes there.
                if (cardStackPosition == 9) {
                    makeQueLayoutVisible()
                } else {
                    cardSwiped()
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable { imgIntroRight.isEnabled = true }
                handler.postDelayed(runnable!!, 200)
            }
            else -> {
            }
        }
    }

    /**
     * Updates the stored user's entry for this level, mirrors its page and progress into
     * kLBSLevelData, then writes the user back. Example with isCompleted false and no active
     * count: on card 4 page_index becomes 4 and progress (4 + 1) * 5 = 25.
     */
    private fun saveProgressData( isCompleted: Boolean) {
        var status = 0
        var page_progress: KlbsAllLevelData? = null
        val userDetails = PrefKeys.getUser()
        if (userDetails != null) {
            if (userDetails.level != null) {
                val iterator = userDetails.level!!.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        break
                    }
                    val next = iterator.next()
                    // Linear search; the first entry whose iLevelId matches wins, and with no
                    // match nothing changes but the user is still saved.
                    if (next!!.iLevelId == if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null) {
                        page_progress = next
                        break
                    }
                }
                if (page_progress != null) {
                    if (isCompleted) {
                        // Completion pins the saved card to 17 and increments activeKlbCOunt. A
                        // null count is treated as 0.
                        page_progress.page_index = 17
                        page_progress.progress = 100.0f
                        page_progress.activeKlbCOunt = (page_progress.activeKlbCOunt ?: 0) + 1
                        page_progress.isActiveKlb = "Y"

                        if (kLBSLevelData != null) {
                            kLBSLevelData!!.isActiveKlb = page_progress.isActiveKlb
                        }
                    } else if (!isLessonRestarted || cardStackPosition >= 17) {
                        // When not completing, progress is written only if the lesson was not
                        // restarted or card 17 was reached, and only while the level's active
                        // count is 0 or missing; an activated KLB keeps its stored page and
                        // progress.
                        if (kLBSLevelData != null && kLBSLevelData!!.activeKlbCOunt != null) status =
                            kLBSLevelData!!.activeKlbCOunt!!
                        if (status <= 0) {
                            page_progress.page_index = cardStackPosition
                            page_progress.progress = ((page_progress.page_index + 1) * 5).toFloat()
                        }
                    }
                    // These copies run even when nothing above changed, so kLBSLevelData is
                    // refreshed from storage; after a restart this keeps the stored page and
                    // progress.
                    if (kLBSLevelData != null) {
                        kLBSLevelData!!.page_index = page_progress.page_index
                    }
                    if (kLBSLevelData != null) {
                        kLBSLevelData!!.progress = page_progress.progress
                    }
                    Log.e("level progress>>", page_progress.progress.toString())
                }
            }
            // Written back whenever a user exists, even if no level entry matched.
            PrefKeys.setUser(userDetails)
        }
    }

    /**
     * Uploads only for a level never activated (a null count counts as 0) and not restarted; the
     * upload needs a login and a network, otherwise the level is flagged as pending. Every path
     * ends in setPageWiseProgress, directly or through the userProgressRsLiveData observer.
     */
    fun setProgressData() {
        if ((kLBSLevelData?.activeKlbCOunt ?: 0) <= 0 && !isLessonRestarted) {
            if (PrefKeys.isLoggedIn() && isNetworkAvailable()) {
                showProgress()
                dcAllLevelViewModel.setUserProgress(
                    (if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null).toString(),
                    (if (kLBSLevelData != null) kLBSLevelData!!.progress else null).toString(),
                    if (kLBSLevelData != null) kLBSLevelData!!.page_index else 0
                )
            } else {
                PrefKeys.setIsNeedToUpload(true)
                PrefKeys.setUploadedLevelProgressFlag(
                    (if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null).toString(),
                    false
                )
                setPageWiseProgress()
            }
        } else {
            setPageWiseProgress()
        }
    }

    /**
     * Exit in priority order: commit dialog after activation, finish when opened with
     * EXTRAS_NEED_BACK_PRESS, otherwise the home screen.
     */
    private fun setPageWiseProgress() {
        if (isKlbActivatedNow) {
            showCoCommitDialog()
        } else if (isBackPress) {
            finish()
        } else {
            startActivityCustom(IntentHelper.getHomeScreenIntent(getActivity()!!, true))
        }
    }

    /**
     * super.onBackPressed is not called; leaving always goes through setProgressData and then
     * setPageWiseProgress.
     */
    override fun onBackPressed() {
        setProgressData()
    }

    override fun observer() {
        super.observer()
        dcAllLevelViewModel.levelDetailRSLiveData.observe(this, Observer {
            hideProgress()
            // status and message are dereferenced with !!; only a response UiHelper.checkStatus
            // accepts replaces the level and rebuilds the views, starting from card 0.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                kLBSLevelData = it?.levelData
                initView(true)
            }
        })
        // The level is marked uploaded and navigation continues without inspecting the response.
        dcAllLevelViewModel.userProgressRsLiveData.observe(this, Observer {
            hideProgress()
            PrefKeys.setUploadedLevelProgressFlag(
                (if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null).toString(),
                true
            )
            setPageWiseProgress()
        })
        dcAllLevelViewModel.userWiseLevelRsLiveData.observe(this, Observer {
            hideProgress()
            // Status 0 shows the already-active dialog; any other status, null included, completes
            // and activates the level locally. Both paths mark the activation as uploaded.
            if (it!!.status != null && it!!.status == 0) {
                showKlbsActivatedDialog()
            } else {
                isKlbActivatedNow = true
                saveProgressData(true)
                setProgressData()
            }
            PrefKeys.setUploadedUserwiseLevelFlag(
                (if (kLBSLevelData != null) kLBSLevelData!!.iLevelId else null).toString(),
                true
            )
        })
    }

    /**
     * Programmatic right swipe at normal speed; swiping is re-enabled first because the manager
     * may be set to None on card 9 or from card 16 on.
     */
    private fun cardSwiped() {
        val setting =
            SwipeAnimationSetting.Builder().setDirection(Direction.Right).setDuration(
                Duration.Normal.duration
            ).setInterpolator(AccelerateInterpolator()).build()
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager.setSwipeAnimationSetting(setting)
        cardStackCoIntro.swipe()
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {}
    override fun onCardSwiped(direction: Direction?) {
        isCardSwiped = true
    }
    override fun onCardRewound() {
        isCardRewind = true
    }
    override fun onCardCanceled() {}
    /**
     * Both stacks report here. While the tile step shows, a report of position 0 is ignored so
     * cardStackPosition keeps the intro position; then arrows, swipe rules, stored progress and
     * the progress bar are refreshed in that order.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        if (!isQueVisible || position != 0) {
            cardStackPosition = position
        }
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        saveProgressData(false)
        setBottomProgress()
    }

    override fun onCardDisappeared(view: View?, position: Int) {}

    /**
     * The back arrow is hidden on card 0 and on card 10, the card after the tile step; both arrows
     * hide during the tile step.
     */
    private fun setBottomArrowVisibility() {
        if (isQueVisible) {
            imgIntroLeft.gone()
            imgIntroRight.gone()
        } else if (cardStackPosition == 0) {
            imgIntroLeft.gone()
            imgIntroRight.visible()
        } else if (cardStackPosition == 10) {
            imgIntroLeft.gone()
            imgIntroRight.visible()
        } else {
            imgIntroLeft.visible()
            imgIntroRight.visible()
        }
    }

    /**
     * From card 16 only one card shows; swiping is off on card 9, where the tile step starts, and
     * from card 16 on; the bottom progress include hides from card 17.
     */
    private fun setCardCountAndSwipe() {
        if (cardStackPosition >= 16) {
            manager.setVisibleCount(1)
        } else {
            manager.setVisibleCount(3)
        }
        if (cardStackPosition < 16 && cardStackPosition != 9) {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.None)
        }
        if (cardStackPosition >= 17) {
            incBottomProgress.invisible()
        } else {
            incBottomProgress.visible()
        }
    }

    /**
     * Every intro card and every question counts as one step out of 17 plus the question count.
     * With 6 questions the step is 100 / 23 ≈ 4.35; on card 9 with 3 correct drops count is 9 + 3
     * + 1 = 13, giving 56.
     */
    private fun setBottomProgress() {
        val progressVal =
            100.0f / (17 + if (kLBSLevelData != null && kLBSLevelData!!.question != null) kLBSLevelData!!.question!!.size else 0)
        var count: Int = cardStackPosition + progressCounter + 1
        // Past card 9 with no drops in this session, such as after resuming, all questions count
        // as done; with 6 questions card 12 gives 13 + 6 = 19, so 82.
        if (cardStackPosition > 9 && progressCounter == 0) {
            count += if (kLBSLevelData != null && kLBSLevelData!!.question != null) kLBSLevelData!!.question!!.size else 0
        }
        // toInt truncates, so 56.52 becomes 56.
        val progress = (progressVal * count).toInt()
        dcMainProgress.progress = progress
        Log.e("local progress>>", progress.toString())
    }

    /**
     * Starts at most one drag and returns false in both branches. The top question is removed from
     * the stack and held in questionData; the ClipData label and item carry the view's tag as
     * plain text, and the view travels as local state.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val dragShadowBuilder: View.DragShadowBuilder
        if (!touchIsInProgress) {
            dragShadowBuilder = View.DragShadowBuilder(v)
            // Used to pass in the data being dragged
            val item = ClipData.Item(v?.tag.toString())
            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            // Takes the top question off the stack while it is dragged
            questionData = cardStackCoQueAdapter?.getData()?.get(cardQuestionManager.topPosition)
            cardStackCoQueAdapter?.remove(cardQuestionManager.topPosition)
            val data = ClipData(v?.tag.toString(), mimeTypes, item)
            // Starts the drag
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24 and up use startDragAndDrop with an opaque shadow; older versions fall
                // back to startDrag.
                v?.startDragAndDrop(data, dragShadowBuilder, v, View.DRAG_FLAG_OPAQUE)
            } else {
                v?.startDrag(data, dragShadowBuilder, v, 0)
            }
            // Set after the drag starts, so further touches are ignored until a drop or drag end
            // clears it.
            touchIsInProgress = true
            return false
        } else {
            return false
        }
    }

    /**
     * Registered only on cardViewYes and cardViewNo. ACTION_DRAG_STARTED reaches the end of the
     * method and returns true, so each list keeps receiving events; leaving a list returns false.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val clipDescription = event?.clipDescription
        val tag = clipDescription?.label.toString()
        val dragShadowBuilder = View.DragShadowBuilder(v)
        val action = event?.action
        // Handles each of the expected events
        when (action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                isDropped = false
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                v!!.invalidate()
                return false
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                return true
            }
            DragEvent.ACTION_DRAG_LOCATION ->
                return true
            // Both lists get this event. If no drop happened, the first to handle it puts the
            // question back and clears the flags; the second then sees isDropped true and does
            // nothing.
            DragEvent.ACTION_DRAG_ENDED -> {
                if (touchIsInProgress) {
                    // The drag ended outside both lists, so the question goes back on the stack
                    if (!isDropped) {
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        Logger.e("On Action Ended ")
                        isDropped = true
                        touchIsInProgress = false
                    }
                }
                return true
            }
            // The held question goes back on the stack first; removeFirst then moves the card at
            // the stack's top position into the chosen list at index 0.
            DragEvent.ACTION_DROP -> {
                isDropped = true
                cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                if (v == cardViewYes) {
                    cardYesArray.add(0, removeFirst(1))
                    dcQuestionYesAdapter?.updateAll(cardYesArray)
                    dcQuestionYesAdapter!!.notifyDataSetChanged()

                    // A drop in the yes list is correct unless the question's great value is "N"
                    // in any case; the no list checks notGreat the same way.
                    if (!cardYesArray[0].great.equals("N", true)) {
                        progressCounter += 1
                        // An empty stack after a correct drop means every question is sorted, so
                        // setCoQuestionAns moves the intro stack on.
                        if (cardStackCoQueAdapter!!.getData() != null && cardStackCoQueAdapter!!.getData()!!.size == 0) {
                            setCoQuestionAns()
                        }
                        touchIsInProgress = false
                        return true
                    }
                    // Wrong list: the question returns to the stack after a short delay
                    Handler().postDelayed({
                        // Undoes the drop: the question returns to the stack and index 0 of the
                        // list is removed; touch stays locked until this runs.
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardYesArray.removeAt(0)
                        dcQuestionYesAdapter!!.updateAll(cardYesArray)
                        dcQuestionYesAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500)

                    // A wrong drop also vibrates once for 200 ms, using VibrationEffect from API
                    // 26 on.
                    val vibrator =
                        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Vibrate for 200 milliseconds
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        //deprecated in API 26
                        vibrator.vibrate(200)
                    }
                } else if (v == cardViewNo) {
                    cardNoArray.add(0, removeFirst(1))
                    dcQuestionNoAdapter!!.updateAll(cardNoArray)
                    dcQuestionNoAdapter!!.notifyDataSetChanged()

                    if (!cardNoArray[0].notGreat.equals("N", true)) {
                        progressCounter += 1
                        if (cardStackCoQueAdapter!!.getData() != null && cardStackCoQueAdapter!!.getData()!!.size == 0) {
                            setCoQuestionAns()
                        }
                        touchIsInProgress = false
                        return true
                    }
                    // Wrong list: the question returns to the stack after a short delay
                    Handler().postDelayed({
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardNoArray.removeAt(0)
                        dcQuestionNoAdapter!!.updateAll(cardNoArray)
                        dcQuestionNoAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500)

                    val vibrator =
                        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Vibrate for 200 milliseconds
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        //deprecated in API 26
                        vibrator.vibrate(200)
                    }
                }
                // ACTION_DROP returns false after redrawing the target list.
                v!!.invalidate()
                return false
            }
            else -> {
                // An unknown action type is received.
                return false
            }
        }

        // Returns true to indicate that the View can accept the dragged data.
        v!!.invalidate()
        return true
    }

    /**
     * Removes size cards starting at the stack's top position and returns the one that was on top.
     * Example: data [A, B, C], top position 0, size 1 returns A and leaves [B, C]. The new list is
     * set before the DiffUtil result is dispatched, so the adapter's data matches the
     * notifications.
     */
    private fun removeFirst(size: Int): Question {
        val topQualities = cardStackCoQueAdapter?.getData()!!.get(cardQuestionManager.topPosition)
        val old = cardStackCoQueAdapter!!.getData()
        val new = ArrayList<Question>()
        new.addAll(old!!)
        (0 until size).forEach { _ ->
            new.removeAt(cardQuestionManager.topPosition)
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        cardStackCoQueAdapter?.updateAll(new)
        result.dispatchUpdatesTo(cardStackCoQueAdapter!!)

        return topQualities
    }

    /**
     * Hides the intro stack and shows the tile layout; isQueVisible makes onCardAppeared and
     * setBottomArrowVisibility treat the screen as the tile step.
     */
    private fun makeQueLayoutVisible() {
        isQueVisible = true
        cardStackCoIntro.gone()
        tvCoHeaderName.text = getString(R.string.sort_the_tiles)
        incQuestion.visible()
    }

    /**
     * Swipes the hidden intro stack one card forward, then after 500 ms shows it again, hides the
     * tiles and restores the level name in the header.
     */
    private fun setCoQuestionAns() {
        isQueVisible = false
        cardSwiped()
        Handler().postDelayed({
            cardStackCoIntro.visible()
            incQuestion.gone()
            tvCoHeaderName.text = kLBSLevelData?.vLevelname
        }, 500)
    }

    /**
     * Shown when the KLB is already active; its button continues to setProgressData, which ends by
     * leaving the screen.
     */
    private fun showKlbsActivatedDialog() {
        showCustomDialog(R.layout.dialog_goto_login) { view: View, alerdialog: AlertDialog ->
            view.tvHeaderName.text = getString(R.string.oh_oh)
            view.txtDescription.text = getString(R.string.this_klb_is_already)
            view.txtGoToSignIn.text = getString(R.string.go_to_home)
            view.txtGoToSignIn.setOnClickListener {
                alerdialog.dismiss()
                setProgressData()
            }
        }
    }

}

/*
 * Runs Listening Level 2. The screen first pages through a stack of intro cards, then has the user
 * drag five audio tiles onto an "open" or "closed" pile, then returns to the intro stack for the
 * closing cards. Level data comes either from the launching intent or from DcAllLevelViewModel;
 * once it is present, initView wires both card stacks and the two piles. cardStackPosition,
 * progressCounter and isLessonRestarted are shared by the card callbacks, the progress bar and the
 * saved progress. Leaving the screen always goes through setProgressData, which may upload
 * progress before navigating away.
 */
package com.android.echelon.presentation.listening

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

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.core.visualizers.AudioPlayerUtil
import com.android.echelon.presentation.creating_ownership.adapter.CoLevelAdapter
import com.android.echelon.presentation.demonstrating_commitment.callback.SpotDiffCallback
import com.android.echelon.presentation.demonstrating_commitment.fragment.BottomSheetShareFragment
import com.android.echelon.presentation.demonstrating_commitment.viewmodel.DcAllLevelViewModel
import com.android.echelon.presentation.listening.adapters.QuestionNoAdapter
import com.android.echelon.presentation.listening.adapters.QuestionYesAdapter
import com.android.echelon.presentation.listening.adapters.TopQuestionAdapter
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RecyclerViewDisabler
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBGgredientFromId
import com.android.echelon.presentation.utility.getHowDODescriptionFromLevel
import com.android.echelon.presentation.utility.getIntroIconFromId
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isNetworkAvailable
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_co_level.*
import kotlinx.android.synthetic.main.dialog_goto_login.view.*
import kotlinx.android.synthetic.main.dialog_how_do_i_do_this.view.*
import kotlinx.android.synthetic.main.item_dc_level_info_complete_dialog.view.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Acts as the listener for both card stacks, the tile touch that starts a drag, the two drop
 * targets and the header buttons.
 */
class LILevel2Activity : BaseActivity(), CardStackListener, View.OnTouchListener,
    View.OnDragListener, View.OnClickListener {

    /**
     * Current intro-card index. It is 0-based, and the app treats 16 as the question-deck card and
     * 19 as the last intro card.
     */
    private var cardStackPosition: Int = 0
    /**
     * Layout manager for the intro stack (cardStackCoIntro); its swipe method and visible count
     * change per card in setCardCountAndSwipe.
     */
    private val manager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(this, this)
    }
    /**
     * Every network call on this screen goes through this one view model, and observer() reacts to
     * its three result streams.
     */
    private val dcAllLevelViewModel by viewModel<DcAllLevelViewModel>()
    /**
     * Null until it arrives from the intent or from the level-detail response; most methods below
     * read it with ?. or !!.
     */
    private var kLBSLevelData: KlbsAllLevelData? = null
    private lateinit var coLevelAdapter: CoLevelAdapter
    /**
     * Layout manager for the tile deck (cardQuestion). It is built with the same listener as the
     * intro stack, so its card events also reach onCardAppeared and the other callbacks.
     */
    private val cardQuestionManager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(
            this,
            this
        )
    }
    private var dcQuestionYesAdapter: QuestionYesAdapter? = null
    private var dcQuestionNoAdapter: QuestionNoAdapter? = null
    /**
     * True only while a tile may be dragged; each correct drop clears it, and onPause clears it
     * too.
     */
    internal var isTouchAllowed: Boolean = false
    /**
     * Tiles dropped on the "open" pile, newest at index 0.
     */
    private var cardYesArray: ArrayList<Question>? = arrayListOf()
    /**
     * Tiles dropped on the "closed" pile, newest at index 0.
     */
    private var cardNoArray: ArrayList<Question>? = arrayListOf()
    internal var cardStackCoQueAdapter: TopQuestionAdapter? = null
    /**
     * True from the start of a drag until the drop is resolved; onTouch refuses a new drag while
     * it is set.
     */
    var touchIsInProgress: Boolean = false
    val handler = Handler()
    /**
     * Set when an intro card is rewound and cleared by the next swipe; it decides whether reaching
     * card 16 opens the tile deck.
     */
    private var isCardRewind: Boolean? = false
    /**
     * From the intent extra; when true, leaving the screen finishes it instead of opening the home
     * screen.
     */
    private var isBackPress = false
    /**
     * Set once the level has just been committed, so setPageWiseProgress shows the "now active"
     * dialog instead of navigating.
     */
    private var isKlbActivatedNow: Boolean = false
    private var isCardSwiped:Boolean?=false
    /**
     * False between ACTION_DRAG_STARTED and a drop; it tells ACTION_DRAG_ENDED whether the dragged
     * tile was never placed.
     */
    var isDropped: Boolean = true
    /**
     * True while the tile deck (incQuestion) is showing instead of the intro stack.
     */
    private var isQueVisible: Boolean = false
    internal lateinit var audioPlayer: AudioPlayerUtil
    /**
     * Pending re-enable of the right arrow; it is kept so that a second tap can cancel the first
     * one before posting again.
     */
    var runnable: Runnable? = null
    override fun getBaseViewModel(): BaseViewModel {
        return dcAllLevelViewModel
    }

    /**
     * If the intent carries a parcelled level, the screen is built at once with its saved page.
     * Otherwise the level is fetched by id, and the levelDetailRSLiveData observer builds it with
     * isRestarted = true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_co_level)
        setScreenData()
        if (intent.extras != null) {
            isBackPress = intent.extras?.getBoolean("EXTRAS_NEED_BACK_PRESS", false) ?: false
            kLBSLevelData = intent.extras?.getParcelable("EXTRA_LEVELDATA")
        }
        if (kLBSLevelData == null) {
            showProgress()
            val iklbsId = intent.extras?.getInt("EXTRA_LEVEL_IDS", 0)
            val levelIds = intent.extras?.getInt("EXTRAS_KLB_ID", 0)
            dcAllLevelViewModel.getLevelDetail(iklbsId.toString(), levelIds.toString())
        } else {
            initView(false)
        }
    }

    /**
     * Fixed look for this level: the intro icon and gradient for id 3, the list background on both
     * piles, and "open"/"closed" as the pile titles.
     */
    private fun setScreenData() {

        imgLevelProgress.setBackgroundResource(getIntroIconFromId(3))
        clMain.setBackgroundResource(getBGgredientFromId(3))

        llQuesYes.setBackgroundResource(R.drawable.li_rect)
        llQuesNo.setBackgroundResource(R.drawable.li_rect)
        tvGreat.text = getString(R.string.open)
        tvNotGreat.text = getString(R.string.closed)
        tvCoHeaderName.text = "Level 2"
    }

    private fun setOnClickListener() {

        imgIntroLeft.setOnClickListener(this)
        imgIntroRight.setOnClickListener(this)
        imgCoClose.setOnClickListener(this)
        imgCoShare.setOnClickListener(this)
    }

    /**
     * Order matters here. setCoLevelAdapter creates coLevelAdapter and cardStackCoQueAdapter, and
     * the two stack setups that follow attach them; setCardStackViewManager also dereferences
     * kLBSLevelData with !!. With isRestarted, a fetched level starts from page 0 with no level
     * progress.
     */
    private fun initView(isRestarted: Boolean) {
        audioPlayer = AudioPlayerUtil()
        setOnClickListener()
        if (isRestarted) {
            kLBSLevelData?.page_index = 0
            kLBSLevelData?.levelProgress = 0
        }
        tvCoHeaderName.text = kLBSLevelData?.vLevelname
        setCoLevelAdapter()
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        setCardStackViewManager()
        setCardManager()
    }

    /**
     * Builds the two piles and the tile deck. The same RecyclerViewDisabler is added to both
     * piles, and the deck is set to SwipeableMethod.None, so tiles leave the deck only through
     * drag and drop.
     */
    private fun setCardManager() {

        val disablar =
            RecyclerViewDisabler()

        dcQuestionYesAdapter = QuestionYesAdapter(getActivity()!!)
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        cardViewYes.addOnItemTouchListener(
            disablar
        )
        cardViewYes.adapter = dcQuestionYesAdapter

        dcQuestionNoAdapter = QuestionNoAdapter(getActivity()!!)
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        cardViewNo.addOnItemTouchListener(disablar)
        cardViewNo.adapter = dcQuestionNoAdapter

        cardQuestionManager.apply {
            setStackFrom(StackFrom.BottomAndRight)
            // Up to five tiles are drawn stacked at once.
            setVisibleCount(5)
            setTranslationInterval(8.0f)
            setScaleInterval(1.0f)
            setSwipeThreshold(0.3f)
            setMaxDegree(50.0f)
            setDirections(Direction.HORIZONTAL)
            setCanScrollHorizontal(false)
            setCanScrollVertical(false)
            setSwipeableMethod(SwipeableMethod.None)
            setOverlayInterpolator(LinearInterpolator())
        }
        cardQuestion.layoutManager = cardQuestionManager
        cardQuestion.adapter = cardStackCoQueAdapter
        (cardQuestion.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = true
    }

    /**
     * Resumes the intro stack at the saved page. Any page of 19 or more opens on card 19 with only
     * that card visible, while lower pages scroll straight to page_index.
     */
    private fun setCardStackViewManager() {
        manager.apply {
            setStackFrom(StackFrom.BottomAndRight)
            setVisibleCount(3)
            setTranslationInterval(8.0f)
            setScaleInterval(1.0f)
            setSwipeThreshold(0.3f)
            setMaxDegree(50.0f)
            setDirections(Direction.HORIZONTAL)
            setCanScrollHorizontal(true)
            setCanScrollVertical(false)
            setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            setOverlayInterpolator(LinearInterpolator())
        }
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = coLevelAdapter
        if (kLBSLevelData!!.page_index >= 19) {
            manager.setVisibleCount(1)
            cardStackCoIntro.scrollToPosition(19)
        } else {
            cardStackCoIntro.scrollToPosition(kLBSLevelData!!.page_index)
        }
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * Creates the intro adapter, whose click types drive the lesson, and the tile adapter. It then
     * appends the five tiles of this level to kLBSLevelData.question and loads that whole list
     * into the deck, so the deck also holds any questions the level data already had.
     */
    private fun setCoLevelAdapter() {
        coLevelAdapter = object : CoLevelAdapter(
            this,
            kLBSLevelData,
            kLBSLevelData?.page_index ?: 0
        ) {
            override fun onItemClick(position: Int, clickType: Int) {
                // Click types: 0 opens the tile deck and moves on, 1 and unknown types move to the
                // next card, 2 and 3 open the plan purchase screen, 4 restarts the lesson, 5
                // commits the level, and 6 shows the how-to dialog.
                when (clickType) {
                    0 -> {
                        cardStackCoIntro.gone()
                        tvCoHeaderName.text = getString((R.string.sort_the_tiles))
                        incQuestion.visible()
                        isQueVisible = true
                        cardSwiped()
                    }

                    1 -> {
                        cardSwiped()
                    }

                    2, 3 -> {
                        if (!AppConstant.TEMP_IS_PREMIUM_USER) {
                            startActivityCustom(
                                IntentHelper.getPlanPurchaseIntent(
                                    this@LILevel2Activity, false
                                )
                            )

                        } else {
                            startActivityCustom(
                                IntentHelper.getPlanPurchaseIntent(
                                    this@LILevel2Activity, false
                                )
                            )
                        }
                    }

                    4 -> {
                        onLessonClick()
                    }

                    5 -> {
                        onCommitClick()
                    }
                    6 -> {
                        onHowToDoClick()
                    }
                    else -> {
                        cardSwiped()
                    }
                }
            }
        }
        coLevelAdapter.clear()
        coLevelAdapter.updateAll(AllLevelsData.liLevels2Data(this))

        cardStackCoQueAdapter =
            object : TopQuestionAdapter(getActivity()!!, CoQuestionPlayAction(this)) {
                // Makes the activity the touch listener of every tile view, so a touch on a tile
                // reaches onTouch and can start a drag.
                override fun setTouchListernerItem(view: View) {
                    super.setTouchListernerItem(view)
                    view.setOnTouchListener(this@LILevel2Activity)
                }
            }


        // Each tile has one "Y" and one "N" among its two answer flags. onDrag accepts a tile on a
        // pile only when that pile's flag on the tile is not "N".
        kLBSLevelData?.question?.add(
            Question(
                "",
                "",
                20,
                R.raw.li2_que1,
                "Y",
                "N",
                getString(R.string.li2_que1), "", "",arrayListOf(),arrayListOf()
            )
        )
        kLBSLevelData?.question?.add(
            Question(
                "",
                "",
                47,
                R.raw.li2_que2,
                "N",
                "Y",
                getString(R.string.li2_que2), "", "",arrayListOf(),arrayListOf()
            )
        )
        kLBSLevelData?.question?.add(
            Question(
                "",
                "",
                17,
                R.raw.li2_que3,
                "N",
                "Y",
                getString(R.string.li2_que3), "", "",arrayListOf(),arrayListOf()
            )
        )
        kLBSLevelData?.question?.add(
            Question(
                "",
                "",
                46,
                R.raw.li2_que4,
                "N",
                "Y",
                getString(R.string.li2_que4), "", "",arrayListOf(),arrayListOf()
            )
        )
        kLBSLevelData?.question?.add(
            Question(
                "",
                "",
                24,
                R.raw.li2_que5,
                "Y",
                "N",
                getString(R.string.li2_que5), "", "",arrayListOf(),arrayListOf()
            )
        )
        cardStackCoQueAdapter!!.updateAll(kLBSLevelData?.question!!)

        // Dragging stays off until something enables it; in the tile comments that is the end of a
        // tile's clip (CoQuestionPlayAction).
        cardStackCoQueAdapter?.setIsTouchAllowed(false)
    }

    /**
     * audioPlayer is created only in initView, so this check lets onDestroy and onPause run before
     * the level data has loaded.
     */
    internal fun stopPlayingAudio() {
        if (::audioPlayer.isInitialized) {
            audioPlayer.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPlayingAudio()
    }

    /**
     * The description text is picked from the KLB id and the level name; all three controls only
     * close the dialog.
     */
    private fun onHowToDoClick() {
        showCustomDialog(R.layout.dialog_how_do_i_do_this) { view, alertDialog ->
            view.apply {
                txtHowDoDesc.text =
                    getHowDODescriptionFromLevel(kLBSLevelData?.iKlbId ?: 0, kLBSLevelData?.vLevelname.toString())
                imgClose.setOnClickListener {
                    alertDialog.dismiss()
                }
                txtClose.setOnClickListener {
                    alertDialog.dismiss()
                }
                txtPreviewFeedback.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
        }
    }

    /**
     * Restarts the lesson from intro card 0. It empties both piles, reloads the deck from
     * kLBSLevelData.question, and zeroes progressCounter and levelProgress. isLessonRestarted then
     * stops saveProgressData from storing pages below 19 and stops setProgressData from uploading.
     */
    private fun onLessonClick() {
        manager.setVisibleCount(3)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        incBottomProgress.visible()
        cardStackPosition = 0
        progressCounter = 0
        kLBSLevelData?.levelProgress = 0
        cardStackCoIntro.scrollToPosition(0)
        coLevelAdapter.notifyDataSetChanged()


        cardYesArray?.clear()
        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
        dcQuestionYesAdapter?.notifyDataSetChanged()

        cardNoArray?.clear()
        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
        dcQuestionNoAdapter?.notifyDataSetChanged()

        cardStackCoQueAdapter!!.updateAll(kLBSLevelData?.question!!)
        cardStackCoQueAdapter?.notifyDataSetChanged()

        isLessonRestarted = true
    }

    /**
     * An already active level only shows the "already active" dialog. When online, the completion
     * is sent and userWiseLevelRsLiveData finishes the work. When offline, the completion is saved
     * locally, flagged for later upload, and the screen is left through setProgressData.
     */
    private fun onCommitClick() {
        if (kLBSLevelData?.isActiveKlb.equals("Y")) {
            showKlbsActivatedDialog()
        } else {
            if (isNetworkAvailable()) {
                showProgress()
                dcAllLevelViewModel.userWiseLevel(
                    kLBSLevelData!!.iKlbId.toString(),
                    kLBSLevelData?.iLevelId.toString(),
                    "Completed",
                    "K",
                    "0"
                )
            } else {
                PrefKeys.setIsNeedToUpload(true)
                isKlbActivatedNow = true
                saveProgressData(true)
                setProgressData()
                PrefKeys.setUploadedUserwiseLevelFlag(kLBSLevelData?.iLevelId.toString(), false)
            }
        }
    }

    /**
     * It cannot be cancelled, so the only way out is its button, which opens the home screen.
     */
    private fun showCoCommitDialog() {
        showCustomDialog(R.layout.item_dc_level_info_complete_dialog) { view, alertDialog ->
            alertDialog.setCancelable(false)
            view.tvDcIdentityComplete.text = getString(R.string.This_KLB_is_now_Active)
            view.tvDcLevelClose.text = getString(R.string.go_to_home)
            view.tvDcLevelClose.setOnClickListener {
                alertDialog.dismiss()
                startActivityCustom(
                    IntentHelper.getHomeScreenIntent
                        (
                        this@LILevel2Activity, true
                    )
                )
            }
        }
    }

    override fun onClick(v: View?) {
        // v is dereferenced with !!, so a null view throws.
        when (v!!.id) {
            R.id.imgIntroLeft -> {
                // SwipeableMethod.None is set on some cards, so the manual method is restored
                // before rewinding.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }

            R.id.imgIntroRight -> {
                // The right arrow is disabled for 200 ms so that quick taps cannot start a second
                // swipe while one is running. The removeCallbacks call cancels any re-enable still
                // pending from an earlier tap.
                imgIntroRight.isEnabled=false
                cardSwiped()
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgIntroRight.isEnabled=true
                }
                handler.postDelayed(runnable, 200)
            }

            R.id.imgCoClose -> {
                onBackPressed()
            }

            R.id.imgCoShare -> {
                val shareFragment = BottomSheetShareFragment()
                shareFragment.show(supportFragmentManager, shareFragment.tag)
            }
        }
    }

    /**
     * Writes the level's progress into the stored user and mirrors it into kLBSLevelData. If the
     * user has no level with this iLevelId, nothing changes, but the user is still written back.
     */
    private fun saveProgressData(isCompleted: Boolean) {

        val user = PrefKeys.user

        if (user != null) {
            user.level?.find { it.iLevelId == kLBSLevelData?.iLevelId }?.let {
                // Completion: page 19, 100 % progress, level progress 0, one more activation and
                // isActiveKlb "Y". activeKlbCOunt is dereferenced with !!.
                if (isCompleted) {
                    it.page_index = 19
                    it.progress = 100f
                    it.levelProgress = 0
                    it.activeKlbCOunt = it.activeKlbCOunt!! + 1
                    it.isActiveKlb = "Y"
                    kLBSLevelData?.isActiveKlb = it.isActiveKlb
                } else {
                    // The page is stored only when the lesson was not restarted, or once card 19
                    // is reached, and only while this level has never been activated.
                    if (!isLessonRestarted || cardStackPosition >= 19) {
                        if ((kLBSLevelData?.activeKlbCOunt ?: 0) <= 0) {
                            // Card 16 is the one that hides the intro stack for the tiles, so it
                            // is stored as 15 and a resumed lesson reopens just before the deck.
                            if (cardStackPosition == 16) {
                                it.page_index = 15
                            } else {
                                it.page_index = cardStackPosition
                            }
                            // Progress is 4.55 % per page counting from 1. For example, page 15
                            // gives 4.55 × 16 = 72.8, and page 19 gives 4.55 × 20 = 91.0.
                            it.progress= 4.55 .times(it.page_index+1).toFloat()
                        }
                    }
                }
                kLBSLevelData?.page_index = it.page_index
                kLBSLevelData?.progress = it.progress
                kLBSLevelData?.levelProgress = it.levelProgress
                Log.e("level progress>>",it.progress.toString())
            }
            PrefKeys.user = user
        }
    }

    /**
     * Number of tiles correctly sorted in the current pass; onLessonClick resets it to 0.
     */
    private var progressCounter = 0
    private var isLessonRestarted: Boolean = false
    internal var isAudioPlaying: Boolean = false
    /**
     * Exit path for the close button, back press and commit. An unactivated level that was not
     * restarted uploads its progress when logged in and online; userProgressRsLiveData then
     * navigates. In every other case the level is flagged for later upload where that applies, and
     * the screen navigates at once.
     */
    internal fun setProgressData() {

        if ((kLBSLevelData?.activeKlbCOunt ?: 0) <= 0 && !isLessonRestarted) {
            // isLoggedIn is dereferenced with !!.
            if (PrefKeys?.isLoggedIn!! && isNetworkAvailable()) {
                showProgress()
                dcAllLevelViewModel.setUserProgress(
                    kLBSLevelData?.iLevelId.toString(),
                    (kLBSLevelData?.progress).toString(),
                    kLBSLevelData?.page_index ?: 0
                )
            } else {
                PrefKeys.setIsNeedToUpload(true)
                PrefKeys.setUploadedLevelProgressFlag(kLBSLevelData?.iLevelId.toString(), false)
                setPageWiseProgress()
            }
        } else {
            setPageWiseProgress()
        }
    }

    /**
     * Picks where to go after progress is handled: the "now active" dialog after a commit,
     * otherwise finish when launched with the back-press flag, otherwise the home screen.
     */
    private fun setPageWiseProgress() {
        if (isKlbActivatedNow) {
            showCoCommitDialog()
        } else {
            if (isBackPress) {
                finish()
            } else {
                startActivityCustom(
                    IntentHelper.getHomeScreenIntent
                        (
                        getActivity()!!, true
                    )
                )
            }
        }
    }

    /**
     * super is not called, so back never closes the screen directly; it leaves only through
     * setProgressData and then setPageWiseProgress.
     */
    override fun onBackPressed() {
        setProgressData()
    }
    /**
     * Besides what BaseActivity observes, it handles the level fetch, the commit result and the
     * progress upload, and each handler hides the progress shown before its call.
     */
    override fun observer() {
        super.observer()
        dcAllLevelViewModel.levelDetailRSLiveData.observe(this, Observer { rs ->
            hideProgress()
            // status and message are dereferenced with !!; only a response that passes checkStatus
            // builds the screen.
            if (UiHelper.checkStatus(rs.status!!, rs.message!!)) {
                kLBSLevelData = rs.levelData
                initView(true)
            }
        })
        dcAllLevelViewModel.userWiseLevelRsLiveData.observe(this, Observer { rs ->
            hideProgress()
            // Status 0 is taken as "this level is already active". Any other status saves the
            // completion and leaves through setProgressData. Either way the commit is marked as
            // uploaded.
            if (rs.status == 0) {
                showKlbsActivatedDialog()
            } else {
                isKlbActivatedNow = true
                saveProgressData(true)
                setProgressData()
            }
            PrefKeys.setUploadedUserwiseLevelFlag(kLBSLevelData?.iLevelId.toString(), true)
        })
        dcAllLevelViewModel.userProgressRsLiveData.observe(this, Observer { rs ->
            hideProgress()
            PrefKeys.setUploadedLevelProgressFlag(kLBSLevelData?.iLevelId.toString(), true)
            setPageWiseProgress()
        })
    }


    /**
     * Moves the intro stack one card to the right. swipe() respects the swipeable method, and
     * setCardCountAndSwipe sets it to None on some cards, so it is switched back to
     * AutomaticAndManual first.
     */
    private fun cardSwiped() {
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Right)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager.setSwipeAnimationSetting(setting)
        cardStackCoIntro.swipe()
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {
    }

    override fun onCardSwiped(direction: Direction?) {
        isCardSwiped=true
        isCardRewind = false
    }

    override fun onCardRewound() {
        isCardRewind = true
    }

    override fun onCardCanceled() {
    }

    /**
     * Keeps the shared position state in step with the visible card. Both stacks share this
     * listener, so a position of 0 reported while past card 15 is pinned to 16 instead of
     * resetting. Arriving at 16 by a forward swipe hides the intro stack and shows the tile deck;
     * arriving by a rewind does not. Each appearance also saves the page and refreshes the bar.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = if (cardStackPosition > 15 && position == 0) {
            16
        } else {
            position
        }
        Log.e("cardStackPosition app>>",cardStackPosition.toString())
        Log.e("pos app>>",position.toString())
        setBottomArrowVisibility()
        if (!isCardRewind!! && position == 16) {
            cardStackCoIntro.gone()
            tvCoHeaderName.text = getString(R.string.sort_the_tiles)
            incQuestion.visible()
            isQueVisible = true
        }
        setCardCountAndSwipe()
        saveProgressData(false)
        setBottomProgress()
    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }

    /**
     * Card 0 has no back arrow. Card 16 shows only the forward arrow after a rewind and no arrows
     * when going forward, because the tile deck is then showing.
     */
    private fun setBottomArrowVisibility() {

        when (cardStackPosition) {
            0 -> {
                imgIntroLeft.gone()
                imgIntroRight.visible()
            }

            16 -> {
                if (isCardRewind!!) {
                    imgIntroLeft.gone()
                    imgIntroRight.visible()
                } else {
                    imgIntroLeft.gone()
                    imgIntroRight.gone()
                }
            }

            else -> {
                imgIntroLeft.visible()
                imgIntroRight.visible()
            }
        }
    }

    /**
     * Card 15 and cards from 18 on cannot be swiped by hand, so they advance only through
     * cardSwiped. From card 18 only one card is drawn, and from card 19 the bottom bar is hidden.
     */
    private fun setCardCountAndSwipe() {
        if (cardStackPosition == 15 || cardStackPosition >= 18) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
        if (cardStackPosition >= 18) {
            manager.setVisibleCount(1)
        } else {
            manager.setVisibleCount(3)
        }
        if (cardStackPosition >= 19) {
            incBottomProgress.invisible()
        } else {
            incBottomProgress.visible()
        }
    }

    /**
     * The bar counts 19 intro steps plus one step per tile. With five tiles that is 24 steps of
     * 100 / 24 ≈ 4.17 % each. The step is position + tiles sorted + 1. Past card 16 with no tiles
     * sorted in this pass (such as a resumed lesson), all tiles are counted as done: card 17 gives
     * 17 + 0 + 1 + 5 = 23 steps, about 95 %.
     */
    private fun setBottomProgress() {
        val stackCount = kLBSLevelData?.question?.size ?: 0
        val mainCounter = 19 + stackCount
        val percentInProgress: Float = (100f) / mainCounter
        val progress = cardStackPosition + progressCounter + 1
        var mainProgress = progress
        if (cardStackPosition > 16 && progressCounter == 0) {
            mainProgress = progress + (kLBSLevelData?.question?.size ?: 0)
        }
        val percentageProgress = percentInProgress * mainProgress
        dcMainProgress.progress = percentageProgress.toInt()
        Log.e("local progress>>",percentageProgress.toInt().toString())
    }

    /**
     * Tile taken off the deck by the current drag, kept so it can be handed back when the drop is
     * undone.
     */
    var questionData: Question? = Question()
    /**
     * Starts a drag only when no drag is running and dragging is allowed. It records the deck's
     * top tile in questionData, removes it from the deck, and drags the touched view with its tag
     * as the clip label and text. startDragAndDrop is used from API 24 and startDrag below that.
     * It always returns false.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {



        if (!touchIsInProgress&&isTouchAllowed) {
            if (Build.VERSION.SDK_INT >= 24) {
                val dragShadow = View.DragShadowBuilder(v)
                val item = ClipData.Item(v?.tag.toString())
                val ss = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
                val dragData = ClipData(v?.tag.toString(), ss, item)
                questionData = cardStackCoQueAdapter?.data?.get(cardQuestionManager.getTopPosition())
                cardStackCoQueAdapter?.remove(cardQuestionManager.getTopPosition())
                v?.startDragAndDrop(dragData, dragShadow, v, View.DRAG_FLAG_OPAQUE)
            } else {

                val dragShadow = View.DragShadowBuilder(v)
                val item = ClipData.Item(v?.tag.toString())
                val ss = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
                val dragData = ClipData(v?.tag.toString(), ss, item)
                questionData = cardStackCoQueAdapter?.data?.get(cardQuestionManager.getTopPosition())
                cardStackCoQueAdapter?.remove(cardQuestionManager.getTopPosition())
                v?.startDrag(dragData, dragShadow, v, 0)
            }

            touchIsInProgress = true
            return false
        }

        return false
    }

    /**
     * Both piles share this handler. A pile accepts a tile only if that pile's answer flag on the
     * tile is not "N". A correct drop moves the tile to the pile for good, and a wrong one puts it
     * back on the deck after a short delay.
     */
    override fun onDrag(view: View?, event: DragEvent?): Boolean {
        val description = event?.clipDescription
        val editedTag = if (event == null || description == null) {
            null
        } else {
            description.label
        }
        var testtt = editedTag.toString()
        val dragShadow = View.DragShadowBuilder(view)
        val action = event?.action
        when (action) {
            // Returning true here is what makes the pile receive the later events of this drag.
            DragEvent.ACTION_DRAG_STARTED -> {
                isDropped = false
                view!!.invalidate()
                return true
            }

            DragEvent.ACTION_DRAG_ENTERED -> {
                return true
            }

            DragEvent.ACTION_DRAG_LOCATION -> {
                return true
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                view!!.invalidate()
                return false
            }

            DragEvent.ACTION_DROP -> {
                // resetLastQuestionInListAgain is called with the dragged tile before removeFirst
                // moves the deck's top tile to the head of the pile. questionData is dereferenced
                // with !!.
                isDropped = true
                cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                if (view == cardViewYes) {
                    cardYesArray?.add(0, removeFirst(1))
                    dcQuestionYesAdapter?.updateAll(cardYesArray!!)
                    dcQuestionYesAdapter!!.notifyDataSetChanged()
                    // A tile whose "great" answer is "N" does not belong here and is sent back
                    if (!cardYesArray!![0].great.equals("N", true)) {
                        progressCounter++
                        if (cardStackCoQueAdapter!!.data?.size == 0) {
                            setCoQuestionAns()
                        }
                        // After a correct drop, dragging stays off until the next tile's clip
                        // has played (CoQuestionPlayAction, set in setCoLevelAdapter).
                        touchIsInProgress = false
                        cardStackCoQueAdapter?.setIsTouchAllowed(false)
                        isTouchAllowed = false
                        return true
                    }
                    // A wrong drop is undone after 500 ms, and the device vibrates for 200 ms
                    // right away. touchIsInProgress stays true until the delayed undo runs, so no
                    // new drag can start in the meantime.
                    Handler().postDelayed({
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardYesArray?.removeAt(0)
                        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
                        dcQuestionYesAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500)
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(200)
                    }
                } else if (view == cardViewNo) {
                    // Same flow as the "open" pile, checked against the tile's notGreat flag.
                    cardNoArray!!.add(0, removeFirst(1))
                    dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                    dcQuestionNoAdapter!!.notifyDataSetChanged()
                    // A tile whose "not great" answer is "N" does not belong here and is sent back
                    if (!cardNoArray!![0].notGreat.equals("N", true)) {
                        progressCounter++
                        if (cardStackCoQueAdapter!!.data?.size == 0) {
                            setCoQuestionAns()
                        }
                        touchIsInProgress = false
                        cardStackCoQueAdapter?.setIsTouchAllowed(false)
                        isTouchAllowed = false
                        return true
                    }
                    Handler().postDelayed({
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardNoArray?.removeAt(0)
                        dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                        dcQuestionNoAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500)
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        vibrator.vibrate(200)
                    }
                }
                view!!.invalidate()
                return false
            }

            DragEvent.ACTION_DRAG_ENDED -> {

                // ACTION_DRAG_ENDED reaches every pile that accepted the drag. Resetting isDropped
                // and touchIsInProgress here means an undropped tile is handed back to the deck
                // once, not once per pile.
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
     * Leaving the screen while a tile clip plays stops the audio and locks dragging;
     * notifyDataSetChanged redraws the tiles with the lock applied.
     */
    override fun onPause() {
        super.onPause()
        if (isQueVisible) {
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

    /**
     * Returns the deck's top tile and removes `size` tiles at the top position from a copy of the
     * list. The adapter gets the new list before the DiffUtil result is dispatched, so the
     * dispatched changes refer to the list it now holds. With size 1 this removes just the
     * returned tile.
     */
    private fun removeFirst(size: Int): Question {
        val question = cardStackCoQueAdapter!!.data!![cardQuestionManager.getTopPosition()]
        val oldList: ArrayList<Question> = cardStackCoQueAdapter!!.data!!
        val newList: ArrayList<Question> = ArrayList()
        newList.addAll(oldList)
        for (i in 0 until size) {
            newList.removeAt(cardQuestionManager.getTopPosition())
        }
        val spotDiffCallback = SpotDiffCallback(oldList, newList)
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(spotDiffCallback)
        cardStackCoQueAdapter!!.updateAll(newList)
        diffResult.dispatchUpdatesTo(cardStackCoQueAdapter!!)
        return question
    }

    /**
     * Ends the tile phase: the intro stack returns with the level name as the header, showing only
     * the forward arrow.
     */
    private fun setCoQuestionAns() {
        cardStackCoIntro.visible()
        incQuestion.gone()
        isQueVisible = false
        tvCoHeaderName.text = kLBSLevelData?.vLevelname
        imgIntroLeft.gone()
        imgIntroRight.visible()

    }


    /**
     * Tells the user that this level is already active; its button closes the dialog and finishes
     * the screen.
     */
    private fun showKlbsActivatedDialog() {
        showCustomDialog(R.layout.dialog_goto_login) { view, alerdialog ->
            view.apply {
                tvHeaderName.text = getString(R.string.oh_oh)
                txtDescription.text = getString(R.string.this_klb_is_already)
                txtGoToSignIn.text = getString(R.string.go_to_home)
                txtGoToSignIn.setOnClickListener {
                    alerdialog.dismiss()
                    finish()
                }
            }
        }

    }
}

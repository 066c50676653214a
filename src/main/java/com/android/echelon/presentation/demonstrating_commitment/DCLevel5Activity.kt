/*
 * Runs one level of a card-based lesson: a swipeable stack of intro cards, plus two exercises
 * reached from fixed card positions. One exercise has the user drag question tiles into a yes list
 * and a no list; the other is a five-question multiple choice. Level data arrives as an intent
 * extra or is fetched through the view model, and initView then wires the adapters and both card
 * managers. Each card appearance updates the arrows, swipe rules, saved local progress and the
 * progress bar. Leaving or committing goes through setProgressData, which uploads progress or
 * flags it for later upload before finishing or opening home.
 */
package com.android.echelon.presentation.demonstrating_commitment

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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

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
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RecyclerViewDisabler
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isNetworkAvailable
import com.android.echelon.presentation.utility.setHowDoIDoDialogData
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.getIntroIconFromId
import com.android.echelon.presentation.utility.getBGgredientFromId
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlinx.android.synthetic.main.activity_co_level.*
import kotlinx.android.synthetic.main.dialog_how_do_i_do_this.view.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Acts as the listener for both card stacks, for touches on question tiles, for drags over the yes
 * and no lists and for its own buttons, so all interaction state lives in the fields below.
 */
class DCLevel5Activity : BaseActivity(),
    CardStackListener, View.OnTouchListener, View.OnDragListener, View.OnClickListener {

    /**
     * Hands the level view model to BaseActivity, whose observer hook this class extends.
     */
    override val baseViewModel: DcAllLevelViewModel
        get() = dcAllLevelViewModel

    /**
     * Drives the intro card stack. It is lazy so it is built after the activity exists, and it
     * passes this activity as CardStackListener so swipe and appear callbacks arrive here.
     */
    private val manager: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this) }
    private val dcAllLevelViewModel by viewModel<DcAllLevelViewModel>()
    /**
     * Drives the deck of draggable question tiles. It reports to the same listener as the intro
     * manager, so onCardAppeared cannot tell which stack fired.
     */
    private val cardQuestionManager: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this) }
    private var cardStackCoQueAdapter: DcQuestionAdapter? = null
    /**
     * Index of the intro card that last appeared. It decides arrow visibility, swipe locking,
     * which exercise opens, saved page and progress bar.
     */
    private var cardStackPosition = 0
    private lateinit var coLevelAdapter: CoLevelAdapter
    private var dcQuestionNoAdapter: DcQuestionNoAdapter? = null
    private var dcQuestionYesAdapter: DcQuestionYesAdapter? = null
    /**
     * Read from the intent. It makes setPageWiseProgress finish this screen instead of starting
     * the home screen.
     */
    private var isBackPress = false
    /**
     * Set once commit succeeds, online or offline, so setPageWiseProgress shows the activation
     * dialog rather than leaving.
     */
    private var isKlbActivatedNow = false
    /**
     * Set by onLessonClick. Afterwards saveProgressData keeps the stored page unless position 28
     * or later is reached, and setProgressData skips the upload.
     */
    private var isLessonRestarted = false
    /**
     * True while the tile-sorting layout is shown. It hides both arrows and stops question-deck
     * appearances at position 0 from overwriting cardStackPosition.
     */
    private var isQueVisible = false
    private var kLBSLevelData: KlbsAllLevelData? = null
    /**
     * Index into listSecondQue for the multiple-choice question on screen. It is reset to 0
     * whenever the list opens or closes.
     */
    private var listQuePos = 0
    /**
     * Extra steps added to the bar on top of the card position. It grows by one per correctly
     * placed tile or answer, and setBottomProgress may seed it.
     */
    private var progressCounter = 0
    /**
     * The pending task that re-enables the right arrow. It is kept so a newer click can cancel the
     * older task before posting its own.
     */
    var runnable: Runnable? = null
    /**
     * Blocks a second drag from starting until the current one is dropped or ended.
     */
    var touchIsInProgress = false
    /**
     * Tiles dropped on the yes list, newest first at index 0, so index 0 is always the tile just
     * checked.
     */
    private var cardYesArray: ArrayList<Question>? = arrayListOf()
    private var cardNoArray: ArrayList<Question>? = arrayListOf()
    val handler = Handler()
    /**
     * The five multiple-choice questions, built in setScreenData.
     */
    private var listSecondQue: ArrayList<Question> = ArrayList()

    private var isCardRewind: Boolean? = false
    private var isCardSwiped: Boolean? = false

    /**
     * Cleared at drag start and set on drop, so ACTION_DRAG_ENDED can tell a tile that was
     * released outside both lists.
     */
    var isDropped = true
    /**
     * The tile picked up in onTouch, held so drop and end handling can hand it back to the deck
     * adapter.
     */
    var questionData: Question? = Question()

    /**
     * setScreenData runs before the data check so the fixed texts and the question list exist
     * whichever path follows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_co_level)
        setScreenData()

        if (intent.extras != null) {
            // Both lookups default to false or null when the keys are missing.
            this.isBackPress = intent?.extras?.getBoolean("EXTRAS_NEED_BACK_PRESS", false) ?: false
            this.kLBSLevelData = intent?.extras?.getParcelable("EXTRA_LEVELDATA")
        }

        // Without a passed level, the UI is built later by the levelDetailRSLiveData observer
        // through initView(true), which also resets page_index to 0.
        if (kLBSLevelData == null) {
            showProgress()
            // A missing id key becomes "0". If extras are absent entirely, the safe call yields
            // null and each id is sent as the text null.
            dcAllLevelViewModel.getLevelDetail(intent.extras?.getInt("EXTRA_LEVEL_IDS", 0).toString(),intent.extras?.getInt("EXTRAS_KLB_ID", 0).toString())
        } else {
            initView(false)
        }

    }

    /**
     * Fixes the look to icon and gradient id 1. The header text set here is replaced by the level
     * name in initView.
     */
    private fun setScreenData() {
        imgLevelProgress.setBackgroundResource(getIntroIconFromId(1))
        clMain.setBackgroundResource(getBGgredientFromId(1))

        llQuesYes.setBackgroundResource(R.drawable.dc_rect)
        llQuesNo.setBackgroundResource(R.drawable.dc_rect)

        // Left Text Data
        tvGreat.text = getString(R.string.powerful_apology)

        // Right Text Data
        tvNotGreat.text = getString(R.string.not_so_much)

        // Top Bar Text
        tvCoHeaderName.text = "Level 5"
        // The fourth argument runs 0 to 4 in list order. onClick marks answer button n correct
        // when the current question's iQuestionId equals n minus 1.
        listSecondQue.add(Question("", "", 0, 0, "", "", getString(R.string.dc5_que1), "", "", arrayListOf(), arrayListOf()))
        listSecondQue.add(Question("", "", 0, 1, "", "", getString(R.string.dc5_que2), "", "", arrayListOf(), arrayListOf()))
        listSecondQue.add(Question("", "", 0, 2, "", "", getString(R.string.dc5_que3), "", "", arrayListOf(), arrayListOf()))
        listSecondQue.add(Question("", "", 0, 3, "", "", getString(R.string.dc5_que4), "", "", arrayListOf(), arrayListOf()))
        listSecondQue.add(Question("", "", 0, 4, "", "", getString(R.string.dc5_que5), "", "", arrayListOf(), arrayListOf()))

    }

    /**
     * Every view listed here reports to the single onClick below.
     */
    private fun setOnClickListener() {
        imgIntroLeft.setOnClickListener(this)
        imgIntroRight.setOnClickListener(this)
        imgCoClose.setOnClickListener(this)
        imgCoShare.setOnClickListener(this)
        txtDC5ans1.setOnClickListener(this)
        txtDC5ans2.setOnClickListener(this)
        txtDC5ans3.setOnClickListener(this)
        txtDC5ans4.setOnClickListener(this)
        txtDC5ans5.setOnClickListener(this)
    }

    /**
     * The order matters: setCoLevelAdapter must run first because setCardStackViewManager reads
     * the lateinit coLevelAdapter and setCardManager attaches cardStackCoQueAdapter. Reversing
     * them would throw or leave a list without an adapter.
     */
    private fun initView(isRestarted: Boolean) {
        setOnClickListener()
        tvCoHeaderName.text = kLBSLevelData?.vLevelname
        if (isRestarted) {
            // A freshly fetched level starts from the first card.
            kLBSLevelData?.page_index = 0
        }
        setCoLevelAdapter()
        cardViewYes.setOnDragListener(this)
        cardViewNo.setOnDragListener(this)
        setCardStackViewManager()
        setCardManager()
    }

    private fun setCardManager() {

        // One disabler instance is added as an item-touch listener to both the yes list and the no
        // list.
        val disabler = RecyclerViewDisabler()

        dcQuestionYesAdapter = DcQuestionYesAdapter(activity!!)
        // Both result lists start from their arrays, which are empty on first entry.
        dcQuestionYesAdapter!!.updateAll(this.cardYesArray!!)
        cardViewYes.addOnItemTouchListener(disabler)
        cardViewYes.adapter = dcQuestionYesAdapter

        dcQuestionNoAdapter = DcQuestionNoAdapter(activity!!)
        dcQuestionNoAdapter!!.updateAll(this.cardNoArray!!)
        cardViewNo.addOnItemTouchListener(disabler)
        cardViewNo.adapter = dcQuestionNoAdapter

        // The question deck shows five tiles and cannot be scrolled or swiped. Tiles leave it only
        // through removeFirst when dropped on a list.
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
        cardQuestion?.layoutManager = cardQuestionManager
        cardQuestion?.adapter = cardStackCoQueAdapter
        cardQuestion?.itemAnimator.apply {
            if (this is DefaultItemAnimator) {
                supportsChangeAnimations = true
            }
        }

    }

    /**
     * The intro stack shows three cards and can be swiped by hand or by code. It resumes at the
     * saved page.
     */
    private fun setCardStackViewManager() {
        manager.setStackFrom(StackFrom.BottomAndRight)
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
        cardStackCoIntro?.layoutManager = manager
        cardStackCoIntro?.adapter = coLevelAdapter
        // A page of 28 or more resumes on card 28 with a single visible card. Otherwise, for
        // example, page_index 12 scrolls to card 12.
        if (kLBSLevelData!!.page_index >= 28) {
            manager.setVisibleCount(1)
            cardStackCoIntro?.scrollToPosition(28)
        } else {
            cardStackCoIntro?.scrollToPosition(kLBSLevelData!!.page_index)
        }
        // Change animations are off here but on for the question deck above.
        cardStackCoIntro?.itemAnimator.apply {
            if (this is DefaultItemAnimator) {
                supportsChangeAnimations = false
            }
        }
    }

    /**
     * Builds the intro adapter, whose card clicks are routed by clickType: 0 opens the tile
     * exercise at position 20 and the quiz elsewhere; 2 or 3 opens plan purchase; 4 restarts; 5
     * commits; 6 shows help; any other value swipes to the next card.
     */
    private fun setCoLevelAdapter() {
        coLevelAdapter = object : CoLevelAdapter(this@DCLevel5Activity, kLBSLevelData, kLBSLevelData?.page_index
                ?: 0) {
            override fun onItemClick(position: Int, clickType: Int) {

                if (clickType == 0) {
                    if (position == 20) {
                        makeQueLayoutVisible()
                        return
                    } else {
                        makeQueListVisible()
                        return
                    }
                } else if (clickType == 2 || clickType == 3) {
                    if (!AppConstant.TEMP_IS_PREMIUM_USER) {
                        startActivityCustom(IntentHelper.getPlanPurchaseIntent(this@DCLevel5Activity, false))
                        return
                    }
                    startActivityCustom(IntentHelper.getPlanPurchaseIntent(this@DCLevel5Activity, false))
                    return
                } else if (clickType == 4) {
                    onLessonClick()
                    return
                } else if (clickType == 5) {
                    onCommitClick()
                    return
                } else if (clickType == 6) {
                    onHowToDoClick()
                    return
                } else {
                    cardSwiped()
                    return
                }
            }
        }
        // Cards come from AllLevelsData.dcLevels5Data, replacing anything already held.
        coLevelAdapter.clear()
        coLevelAdapter.updateAll(AllLevelsData.dcLevels5Data(this@DCLevel5Activity))

        //CardStackView Adapter
        cardStackCoQueAdapter = object : DcQuestionAdapter(activity!!) {

            override fun setTouchListernerItem(v: View) {
                super.setTouchListernerItem(v)
                v.setOnTouchListener(this@DCLevel5Activity)
            }
        }
        // The level's question list must be non-null here or this line throws.
        cardStackCoQueAdapter!!.updateAll(kLBSLevelData?.question!!)
    }

    private fun onHowToDoClick() {
        // All three controls just dismiss the help dialog.
        showCustomDialog(R.layout.dialog_how_do_i_do_this) { v: View, i: AlertDialog ->
            setHowDoIDoDialogData(kLBSLevelData?.iKlbId ?: 0, kLBSLevelData?.vLevelname.toString(), v)

            v.imgClose.setOnClickListener { i.dismiss() }
            v.txtClose.setOnClickListener { i.dismiss() }
            v.txtPreviewFeedback.setOnClickListener { i.dismiss() }
        }
    }

    /**
     * Rewinds to card 0, zeroes the position and counter, empties both result lists and reloads
     * every tile into the deck. It sets isLessonRestarted so this replay neither overwrites saved
     * progress nor uploads it.
     */
    private fun onLessonClick() {
        manager.setVisibleCount(3)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        incBottomProgress.visible()
        cardStackPosition = 0
        progressCounter = 0
        cardStackCoIntro?.scrollToPosition(0)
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
     * An already active level, marked exactly "Y" and case-sensitive, only gets the dialog.
     * Online, the server answer is handled in the userWiseLevelRsLiveData observer. Offline, the
     * level is marked complete locally, uploads are flagged as pending, and the same path as a
     * server success runs.
     */
    private fun onCommitClick() {
        if (kLBSLevelData?.isActiveKlb.equals("Y", false)) {
            showKlbsActivatedDialog()
        } else {
            if (isNetworkAvailable()) {
                showProgress()
                // Sends the level as completed. The result drives showKlbsActivatedDialog or
                // completion in observer().
                dcAllLevelViewModel.userWiseLevel(kLBSLevelData!!.iKlbId.toString(), kLBSLevelData?.iLevelId.toString(), "Completed", "K",
                        "0")
            } else {
                // Pending-upload flags let the completion be sent once a connection exists.
                PrefKeys.setIsNeedToUpload(true)
                isKlbActivatedNow = true
                saveProgressData(true)
                setProgressData()
                PrefKeys.setUploadedUserwiseLevelFlag(kLBSLevelData?.iLevelId.toString(), false)
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its button, which opens home, is the only way out.
     */
    private fun showCoCommitDialog() {
        showCustomDialog(R.layout.item_dc_level_info_complete_dialog) { v: View, i: AlertDialog ->
            i.setCancelable(false)
            v.findViewById<AppCompatTextView>(R.id.tvDcIdentityComplete).text = getString(R.string.This_KLB_is_now_Active)
            v.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).text = getString(R.string.go_to_home)
            v.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).setOnClickListener {
                i.dismiss()
                startActivityCustom(IntentHelper.getHomeScreenIntent(this@DCLevel5Activity, true))
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imgCoClose -> onBackPressed()
            R.id.imgCoShare -> {
                val fragment = BottomSheetShareFragment()
                fragment.show(supportFragmentManager, fragment.tag)
            }
            R.id.imgIntroLeft -> {
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                // Swiping is re-enabled first because the current card may have locked it in
                // setCardCountAndSwipe.
                cardStackCoIntro?.rewind()
            }
            R.id.imgIntroRight -> {
                // The arrow is disabled for 200 ms to swallow repeated taps. At card 20 it opens
                // the tile exercise and at 22 the quiz instead of swiping.
                imgIntroRight.isEnabled = false
                if (cardStackPosition == 20) {
                    makeQueLayoutVisible()
                } else if (cardStackPosition == 22) {
                    makeQueListVisible()
                } else {
                    cardSwiped()
                }
                // Enabling to Click on Image again
                handler.removeCallbacks(runnable)
                runnable = Runnable { imgIntroRight.isEnabled = true }
                handler.postDelayed(runnable, 200)
            }
            // Each answer button n counts as correct only when the current question's iQuestionId
            // equals n minus 1.
            R.id.txtDC5ans1 -> {
                if (listSecondQue[listQuePos].iQuestionId == 0) {
                    setAnsStatus(txtDC5ans1, true)
                } else {
                    setAnsStatus(txtDC5ans1, false)
                }
            }
            R.id.txtDC5ans2 -> {
                if (listSecondQue[listQuePos].iQuestionId == 1) {
                    setAnsStatus(txtDC5ans2, true)
                } else {
                    setAnsStatus(txtDC5ans2, false)
                }
            }
            R.id.txtDC5ans3 -> {
                if (listSecondQue[listQuePos].iQuestionId == 2) {
                    setAnsStatus(txtDC5ans3, true)
                } else {
                    setAnsStatus(txtDC5ans3, false)
                }
            }
            R.id.txtDC5ans4 -> {
                if (listSecondQue[listQuePos].iQuestionId == 3) {
                    setAnsStatus(txtDC5ans4, true)
                } else {
                    setAnsStatus(txtDC5ans4, false)
                }
            }
            R.id.txtDC5ans5 -> {
                if (listSecondQue[listQuePos].iQuestionId == 4) {
                    setAnsStatus(txtDC5ans5, true)
                } else {
                    setAnsStatus(txtDC5ans5, false)
                }
            }
        }
    }

    /**
     * Finds the stored level whose iLevelId matches this one by walking user.level. If none
     * matches, the loop ends with next null and nothing changes, but the user is still written
     * back.
     */
    private fun saveProgressData(isCompleted: Boolean) {
        val user = PrefKeys.getUser()
        if (user != null) {
            if (user.level != null) {
                val iterator = user.level!!.iterator()
                var next: KlbsAllLevelData?
                do {
                    if (!iterator.hasNext()) {
                        next = null
                        break
                    }
                    next = iterator.next()
                } while (next!!.iLevelId != this.kLBSLevelData?.iLevelId)

                if (next != null) {
                    // Completion forces page 28 and progress 100, adds one to activeKlbCOunt
                    // (throws if that count is null) and mirrors isActiveKlb "Y" into
                    // kLBSLevelData.
                    if (isCompleted) {
                        next?.page_index = 28
                        next?.progress = 100.toFloat()
                        next?.activeKlbCOunt = next?.activeKlbCOunt!! + 1
                        next?.isActiveKlb = "Y"
                        kLBSLevelData?.isActiveKlb = next?.isActiveKlb
                    } else if (!isLessonRestarted || cardStackPosition >= 28) {
                        if (kLBSLevelData?.activeKlbCOunt ?: 0 > 0) {
                        } else {
                            next?.page_index = cardStackPosition
                            // Progress is (page + 1) × 3.226, so page 9 stores 32.26.
                            next?.progress = ((next!!.page_index + 1).toDouble() * 3.226).toFloat()
                        }
                    }
                    // The in-memory level copies the stored values so later uploads send the same
                    // numbers.
                    kLBSLevelData?.page_index = next!!.page_index
                    kLBSLevelData?.progress = next!!.progress
                    Log.e("level progress>>", next!!.progress.toString())
                }
            }
            PrefKeys.setUser(user)
        }
    }

    /**
     * Only a level with no activations on a run that was not restarted uploads progress. Logged in
     * and online, it waits for userProgressRsLiveData before leaving. Otherwise it flags the
     * upload and leaves at once.
     */
    internal fun setProgressData() {
        if (kLBSLevelData?.activeKlbCOunt ?: 0 <= 0 && !isLessonRestarted) {
            if (PrefKeys.isLoggedIn() && isNetworkAvailable()) {
                showProgress()
                dcAllLevelViewModel.setUserProgress(kLBSLevelData?.iLevelId.toString(), kLBSLevelData?.progress.toString(), kLBSLevelData?.page_index
                        ?: 0)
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
     * The last step of every exit path: the activation dialog after a commit, else finish when
     * opened with the back-press extra, else the home screen.
     */
    private fun setPageWiseProgress() {
        if (isKlbActivatedNow) {
            showCoCommitDialog()
        } else {
            if (isBackPress) {
                finish()
            } else {
                startActivityCustom(IntentHelper.getHomeScreenIntent(activity!!, true))
            }
        }
    }


    /**
     * super is not called, so the screen closes only through setPageWiseProgress after progress
     * has been uploaded or flagged.
     */
    override fun onBackPressed() {
        setProgressData()
    }

    override fun onCardDisappeared(view: View?, position: Int) {

    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {
    }


    override fun onCardSwiped(direction: Direction?) {
        isCardSwiped = true
    }

    override fun onCardRewound() {
        isCardRewind = true
    }

    override fun onCardCanceled() {

    }

    /**
     * Adds this screen's three responses to BaseActivity's observers. Each one hides the progress
     * spinner first.
     */
    override fun observer() {
        super.observer()

        dcAllLevelViewModel.levelDetailRSLiveData.observe(this, Observer { rs ->
            hideProgress()
            // A null status or message in the response throws here.
            val status: Int = rs.status!!
            val message: String = rs.message!!
            if (UiHelper.checkStatus(status, message)) {
                this.kLBSLevelData = rs.levelData
                // Passing true resets page_index to 0 for the fetched level.
                initView(true)
            }
        })

        dcAllLevelViewModel.userProgressRsLiveData.observe(this, Observer {
            hideProgress()
            // The flag is set on any response, without checking its status.
            PrefKeys.setUploadedLevelProgressFlag(kLBSLevelData?.iLevelId.toString(), true)
            setPageWiseProgress()
        })

        dcAllLevelViewModel.userWiseLevelRsLiveData.observe(this, Observer {
            hideProgress()
            // Status 0 means the server reports the level as already active. Any other status
            // completes it exactly like the offline path in onCommitClick.
            if (it.status == 0) {
                showKlbsActivatedDialog()
            } else {
                isKlbActivatedNow = true
                saveProgressData(true)
                setProgressData()
            }
            PrefKeys.setUploadedUserwiseLevelFlag(kLBSLevelData?.iLevelId.toString(), true)
        })
    }

    /**
     * Swipes the intro stack right by code. Swiping is enabled first because positions 20, 22 and
     * 27 and later lock manual and automatic swiping.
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

    /**
     * Runs for both stacks. While the tile layout is up, a question-deck appearance at position 0
     * is ignored so the intro position survives.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        if (!isQueVisible || position != 0)
            cardStackPosition = position

        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        saveProgressData(false)
        setBottomProgress()
    }

    /**
     * Both arrows hide during the tile exercise. The left arrow also hides on cards 0, 21 and 23.
     */
    private fun setBottomArrowVisibility() {
        if (isQueVisible) {
            // Hide Both Left Right Arrows
            imgIntroLeft?.gone()
            imgIntroRight?.gone()
        } else {
            when (cardStackPosition) {
                0 -> {
                    imgIntroLeft?.gone()
                    imgIntroRight?.visible()
                }
                21, 23 -> {
                    imgIntroLeft?.gone()
                    imgIntroRight?.visible()
                }
                else -> {
                    imgIntroLeft?.visible()
                    imgIntroRight?.visible()
                }
            }
        }
    }

    /**
     * From card 27 only one card shows. Cards 20, 22 and 27 onward cannot be swiped, so the user
     * must use the exercise or the card's buttons. From 28 the bottom progress is hidden.
     */
    private fun setCardCountAndSwipe() {
        if (cardStackPosition >= 27) {
            manager.setVisibleCount(1)
        } else {
            manager.setVisibleCount(3)
        }
        if (cardStackPosition == 20 || cardStackPosition == 22 || cardStackPosition >= 27) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
        if (cardStackPosition >= 28) {
            incBottomProgress.invisible()
        } else {
            incBottomProgress.visible()
        }
    }

    /**
     * With 7 tiles the step is 100 / 40 = 2.5. At card 10 with counter 0 the bar is (10 + 0 + 1) ×
     * 2.5 = 27.
     */
    private fun setBottomProgress() {
        val progressRatio = 100F / ((kLBSLevelData?.question?.size ?: 0) + 33)

        // Past an exercise with no answers counted, as after a resume, the counter is seeded. At
        // card 25 with 7 tiles it becomes 12, giving (25 + 12 + 1) × 2.5 = 95.
        if (cardStackPosition > 22 && progressCounter == 0) {
            progressCounter = (kLBSLevelData?.question?.size ?: 0) + 5
        } else if (cardStackPosition > 20 && cardStackPosition <= 22 && progressCounter == 0) {
            progressCounter = kLBSLevelData?.question?.size ?: 0
        }
        val progressPos = cardStackPosition + progressCounter + 1

        dcMainProgress.progress = (progressPos * progressRatio).toInt()

        Log.e("local progress>>", (progressPos * progressRatio).toInt().toString())
    }

    /**
     * The first touch on a tile removes the deck's top tile, remembers it in questionData and
     * starts a platform drag with the view as local state. touchIsInProgress stops more drags
     * until drop or end. The method returns false in every case.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!touchIsInProgress) {
            val shadow = View.DragShadowBuilder(v)
            val item = ClipData.Item(v?.tag.toString())
            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            val data = ClipData(v?.tag.toString(), mimeTypes, item)
            this.questionData = this.cardStackCoQueAdapter?.data?.get(cardQuestionManager.topPosition)
            this.cardStackCoQueAdapter?.remove(cardQuestionManager.topPosition)

            // startDragAndDrop exists from API 24. Older devices use the deprecated startDrag with
            // the same arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v?.startDragAndDrop(data, shadow, v, View.DRAG_FLAG_OPAQUE)
            } else {
                v?.startDrag(data, shadow, v, 0)
            }
            touchIsInProgress = true
            return false
        }
        return false
    }

    /**
     * Registered on both the yes and the no list, so every drag event reaches this method once per
     * list.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val dsc = event?.clipDescription?.label.toString()
        val shadow = View.DragShadowBuilder(v)

        //handle the drag event
        when (event?.action) {

            // Returning true here is what makes the framework keep sending this drag's later
            // events to the view.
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
                return false
            }
            DragEvent.ACTION_DROP -> {

                // questionData is handed back to the deck adapter before removeFirst takes the
                // deck's top tile and puts it at index 0 of the target list.
                isDropped = true
                this.cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)

                if (v === cardViewYes) {
                    cardYesArray?.add(0, removeFirst(1))
                    dcQuestionYesAdapter?.updateAll(cardYesArray!!)
                    dcQuestionYesAdapter!!.notifyDataSetChanged()
                    // A tile whose great field is not "N" stays in the yes list, counts one
                    // progress step, and moves on to the next card once the deck is empty.
                    if (!cardYesArray!![0].great.equals("N", ignoreCase = true)) {
                        progressCounter++
                        if (cardStackCoQueAdapter!!.data != null) {
                            if (cardStackCoQueAdapter!!.data!!.size == 0) {
                                setCoQuestionAns()
                            }
                        }
                        touchIsInProgress = false
                        return true
                    }
                    // A tile marked "N" is shown in the list briefly: after 500 ms it goes back to
                    // the deck and the next drag is allowed, while the phone vibrates for 200 ms
                    // straight away.
                    Handler().postDelayed({
                        cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                        cardYesArray?.removeAt(0)
                        dcQuestionYesAdapter!!.updateAll(cardYesArray!!)
                        dcQuestionYesAdapter?.notifyDataSetChanged()
                        touchIsInProgress = false
                    }, 500)

                    val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // createOneShot needs API 26. Older devices use the deprecated vibrate(long).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(200);
                    }
                } else if (v === cardViewNo) {
                    cardNoArray!!.add(0, removeFirst(1))
                    dcQuestionNoAdapter!!.updateAll(cardNoArray!!)
                    dcQuestionNoAdapter!!.notifyDataSetChanged()
                    // Same rule as the yes list, but it reads the tile's notGreat field.
                    if (!cardNoArray!![0].notGreat.equals("N", ignoreCase = true)) {
                        progressCounter++
                        if (cardStackCoQueAdapter!!.data != null) {
                            if (cardStackCoQueAdapter!!.data!!.size == 0) {
                                setCoQuestionAns()
                            }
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
                    }, 500)

                    val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(200);
                    }
                }
                v!!.invalidate()
                return false
            }
            // Every registered list gets this event. The first one to see an unfinished drag with
            // no drop restores the tile and clears both flags, so the second one does nothing.
            DragEvent.ACTION_DRAG_ENDED -> {
                if(touchIsInProgress && !isDropped) {
                    this.cardStackCoQueAdapter?.resetLastQuestionInListAgain(questionData!!)
                    Logger.e("On Action Ended ")
                    isDropped = true
                    touchIsInProgress = false
                }
                return true
            }
        }
        return false
    }

    /**
     * Copies the deck, removes size items at the top position, animates the change through a
     * DiffUtil result and returns the former top tile. With four tiles and size 1, three remain.
     * Asking for more than remain throws.
     */
    private fun removeFirst(size: Int): Question {
        val item: Question = cardStackCoQueAdapter!!.data!![cardQuestionManager.topPosition]

        val oldSpots: ArrayList<Question> = cardStackCoQueAdapter!!.data!!
        val newSpots: ArrayList<Question> = ArrayList()

        newSpots.addAll(oldSpots)
        for (i in 0 until size) {
            newSpots.removeAt(cardQuestionManager.topPosition)
        }
        val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(
                SpotDiffCallback(
                        oldSpots,
                        newSpots
                )
        )
        // The new list is set before dispatching so the adapter's positions match the diff's final
        // state.
        cardStackCoQueAdapter!!.updateAll(newSpots)
        result.dispatchUpdatesTo(cardStackCoQueAdapter!!)

        return item
    }

    /**
     * Opens the tile exercise in place of the intro stack, with the header changed to the sorting
     * title.
     */
    private fun makeQueLayoutVisible() {
        isQueVisible = true
        cardStackCoIntro?.gone()
        tvCoHeaderName.text = getString(R.string.sort_the_tiles)
        incQuestion.visible()
    }

    /**
     * Runs when the last tile is placed. The flag is cleared before swiping so the next card's
     * appearance updates cardStackPosition. After 500 ms the intro stack returns with the level
     * name.
     */
    private fun setCoQuestionAns() {
        isQueVisible = false
        cardSwiped()

        Handler().postDelayed({
            cardStackCoIntro?.visible()
            incQuestion.gone()
            tvCoHeaderName.text = kLBSLevelData?.vLevelname
        }, 500)
    }

    /**
     * Shows the current question and resets all five buttons to their default colors, clearing any
     * error color left by a wrong answer.
     */
    private fun setQuestionData() {
        txtQuestionDC5.text = listSecondQue[listQuePos].tQuestion
        txtDC5ans1.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtDC5ans1.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        txtDC5ans2.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtDC5ans2.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        txtDC5ans3.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtDC5ans3.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        txtDC5ans4.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtDC5ans4.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        txtDC5ans5.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
        txtDC5ans5.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Opens the quiz in place of the intro stack at the first question, with both arrows hidden.
     */
    private fun makeQueListVisible() {
        cardStackCoIntro?.gone()
        llDC5question?.visible()
        listQuePos = 0
        setQuestionData()
        imgIntroLeft?.gone()
        imgIntroRight?.gone()
    }

    /**
     * After the fifth answer, it restores the intro stack and swipes past the quiz card.
     */
    private fun hideQuestionList() {
        listQuePos = 0
        cardStackCoIntro?.visible()
        llDC5question?.gone()
        cardSwiped()
    }

    /**
     * A correct answer highlights its button and disables all five for one second, then adds a
     * progress step and loads the next question, or closes the quiz after the last one. A wrong
     * answer only recolors that button, which stays enabled for another try.
     */
    private fun setAnsStatus(textView: AppCompatTextView, isTrue: Boolean) {
        if (isTrue) {
            txtDC5ans1?.isEnabled = false
            txtDC5ans2?.isEnabled = false
            txtDC5ans3?.isEnabled = false
            txtDC5ans4?.isEnabled = false
            txtDC5ans5?.isEnabled = false

            textView.setTextColor(ContextCompat.getColor(this, R.color.colorSheplaBlue))
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorHoneyDev))
            Handler().postDelayed({
                txtDC5ans1?.isEnabled = true
                txtDC5ans2?.isEnabled = true
                txtDC5ans3?.isEnabled = true
                txtDC5ans4?.isEnabled = true
                txtDC5ans5?.isEnabled = true

                progressCounter++
                setBottomProgress()

                listQuePos++
                if (listQuePos < listSecondQue.size) {
                    //Set Ques Again
                    setQuestionData()
                } else {
                    hideQuestionList()
                }
            }, 1000)
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorScarlet))
            textView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLavenderBlush_2))
        }
    }

    /**
     * Reuses the sign-in dialog layout with replaced texts. Its button dismisses the dialog and
     * opens home.
     */
    private fun showKlbsActivatedDialog() {
        showCustomDialog(R.layout.dialog_goto_login) { view, alerdialog ->
            view.findViewById<AppCompatTextView>(R.id.tvHeaderName).text = getString(R.string.oh_oh)
            view.findViewById<AppCompatTextView>(R.id.txtDescription).text = getString(R.string.this_klb_is_already)
            view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn).text = getString(R.string.go_to_home)
            view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn).setOnClickListener {
                alerdialog.dismiss()
                startActivityCustom(IntentHelper.getHomeScreenIntent(this@DCLevel5Activity, true))
            }
        }
    }

}

/*
 * Runs a swipeable card lesson for one level, with a listening exercise on card 12 where the user
 * plays three bundled audio clips and rates each one on a seek bar. Level data comes either as a
 * parcelable extra or from DcAllLevelViewModel; initView then builds the adapter and
 * CardStackLayoutManager and resumes at the stored page_index. Each card that appears updates the
 * arrows, the swipe rules and the bottom progress bar, and writes the position into the matching
 * level of PrefKeys.user. Back, close, or commit on the last card all go through setProgressData,
 * which either uploads progress or flags it for later upload, then shows the activation dialog,
 * finishes, or opens home.
 */
package com.android.echelon.presentation.listening

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.echelon.R
import com.android.echelon.data.event.UserLoginStatusChange
import com.android.echelon.data.models.AudioData
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.core.visualizers.AudioPlayerUtil
import com.android.echelon.presentation.creating_ownership.adapter.CoLevelAdapter
import com.android.echelon.presentation.demonstrating_commitment.fragment.BottomSheetShareFragment
import com.android.echelon.presentation.demonstrating_commitment.viewmodel.DcAllLevelViewModel
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.convertSecondsToTime
import com.android.echelon.presentation.utility.getBGgredientFromId
import com.android.echelon.presentation.utility.getHowDODescriptionFromLevel
import com.android.echelon.presentation.utility.getIntroIconFromId
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isNetworkAvailable
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.goToLoginDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.ArrayList
import kotlin.text.equals
import kotlinx.android.synthetic.main.activity_pblevel1.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class LILevel1Activity : BaseActivity(), CardStackListener, View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * When true, leaving the lesson finishes this activity instead of opening the home screen.
     */
    private var isBackPress: Boolean = false
    /**
     * Index of the card currently on top, set in onCardAppeared. It drives the arrows, the swipe
     * rules, the progress bar and the stored page_index.
     */
    private var cardStackPosition: Int = 0
    private var kLBSLevelData: KlbsAllLevelData? = null
    /**
     * Lazy, so it is built on first use, when the activity can serve as both its context and its
     * listener.
     */
    private val manager by lazy { CardStackLayoutManager(this, this) }
    private lateinit var coLevelAdapter: CoLevelAdapter
    private val dcAllLevelViewModel: DcAllLevelViewModel by viewModel()
    override fun getBaseViewModel(): BaseViewModel = dcAllLevelViewModel
    private var isCardRewind: Boolean? = false
    private var isCardSwiped: Boolean? = false
    val handler = Handler()
    var runnable: Runnable? = null
    private var isQueVisible = false
    /**
     * Counts the question screens shown in the listening exercise. setBottomProgress adds it to
     * the card index so the bar keeps moving while the card stack is hidden.
     */
    private var progressCounter = 0
    /**
     * True while the rating card for the current clip is shown in place of the play card.
     */
    private var isRatingVisible = false
    /**
     * Filled once in setScreenData. quePos indexes it from 0 to 2.
     */
    private val listAudio = ArrayList<AudioData>()
    private var quePos: Int = 0
    private lateinit var audioPlayer: AudioPlayerUtil
    /**
     * Set by onLessonClick. It stops saveProgressData from overwriting a stored position below 16,
     * and it makes setProgressData skip the progress upload.
     */
    private var isLessonRestarted: Boolean = false
    /**
     * Set when a commit succeeds, online or offline, so setPageWiseProgress shows the activation
     * dialog instead of leaving.
     */
    private var isKlbActivatedNow: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so login events reach
        // onUserLoginStatusChange for the whole life of the activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_pblevel1)
        setScreenData()
        intent.extras?.let {
            isBackPress = intent.extras?.getBoolean("EXTRAS_NEED_BACK_PRESS", false) ?: false
            kLBSLevelData =
                intent.extras?.getParcelable("EXTRA_LEVELDATA")
        }
        // With no parcelled level, the level and KLB ids from the extras are sent as strings. The
        // screen is then built by the levelDetailRSLiveData observer, which calls initView(true).
        if (kLBSLevelData == null) {
            showProgress()
            dcAllLevelViewModel.getLevelDetail(
                intent.extras?.getInt("EXTRA_LEVEL_IDS", 0).toString()
                ,intent.extras?.getInt("EXTRAS_KLB_ID", 0).toString())
        } else
            initView(false)
    }

    /**
     * The three clips are kept in quePos order. The header text set here is replaced by vLevelname
     * once initView runs.
     */
    private fun setScreenData() {
        imgLevelProgress.setBackgroundResource(getIntroIconFromId(3))
        clMain.setBackgroundResource(getBGgredientFromId(3))
        tvCoHeaderName.text="Level 1"
        listAudio.add(
            AudioData(
                "1", getString(R.string.li1_audio1_desc),
                "00:17", R.raw.li_lesson1
            , 17))

        listAudio.add(
            AudioData(
                "2", getString(R.string.li1_audio2_desc),
                "00:24", R.raw.li_lesson2,26))
        listAudio.add(
            AudioData(
                "3", getString(R.string.li1_audio3_desc),
                "00:30", R.raw.li_lesson3,30))
    }

    /**
     * audioPlayer is first created here, so code that can run before the level data exists must
     * check it is initialized, as onDestroy does. isRestarted is true only for data fetched from
     * the server, and then the lesson starts from the first card whatever page_index was.
     */
    private fun initView(isRestarted: Boolean) {
        audioPlayer = AudioPlayerUtil()
        setOnClickListener()
        tvCoHeaderName.text = kLBSLevelData?.vLevelname
        if (isRestarted) {
            kLBSLevelData?.page_index = 0
        }
        setCoLevelAdapter()
        setCardStackViewManager()

        seekBarAudio?.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int,
                                           fromUser: Boolean) {
                // Any rating above 0 enables Next. Dragging back to 0 shows a dash and disables
                // Next, so a clip cannot be passed without a rating.
                if (progress > 0) {
                    txtAudioRating.text = progress.toString()
                    setTopNextAlpha(true)
                } else {
                    txtAudioRating.text = "-"
                    setTopNextAlpha(false)
                }
            }
            override fun onStartTrackingTouch(seek: SeekBar) {
            }
            override fun onStopTrackingTouch(seek: SeekBar) {
            }
        })
    }

    private fun setCardStackViewManager() {
        with(manager) {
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
        cardStackCoIntro.setLayoutManager(manager)
        cardStackCoIntro.adapter = coLevelAdapter
        // A page_index of 16 or more marks a finished level, so the stack resumes on card 16 with
        // only that card drawn. For example, the 16 stored after a commit lands there directly.
        if (kLBSLevelData!!.page_index >= 16) {
            manager.setVisibleCount(1)
            cardStackCoIntro.scrollToPosition(16)
        } else
            cardStackCoIntro.scrollToPosition(kLBSLevelData!!.page_index)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun setCoLevelAdapter() {
        coLevelAdapter =
            object : CoLevelAdapter(this, kLBSLevelData, kLBSLevelData?.page_index ?: 0) {
                override fun onItemClick(position: Int, clickType: Int) {
                    when (clickType) {
                        0 -> {
                            showQuestionView()
                        }
                        1 -> {
                            cardSwiped()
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
        coLevelAdapter.apply {
            // Cleared before updateAll, so a second initView call does not append the cards twice.
            clear()
            updateAll(AllLevelsData.liLevels1Data(this@LILevel1Activity))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 104 with RESULT_OK advances the stack, by one card.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == 104) {
                cardSwiped()
        }
    }

    private fun onHowToDoClick() {
        // The help text is looked up from the level's KLB id and name. All three buttons only
        // dismiss the dialog.
        showCustomDialog(
            R.layout.dialog_how_do_i_do_this
        ) { view: View, alertDialog: AlertDialog ->
            view.findViewById<AppCompatTextView>(R.id.txtHowDoDesc).text =
                getHowDODescriptionFromLevel(kLBSLevelData?.iKlbId ?: 0,
                                             kLBSLevelData?.vLevelname.toString())
            view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener(
                    object : View.OnClickListener {
                    override fun onClick(v: View) {
                        alertDialog.dismiss()
                    }
                })
            view.findViewById<AppCompatTextView>(R.id.txtClose).setOnClickListener(
                    object : View.OnClickListener {
                    override fun onClick(v: View) {
                        alertDialog.dismiss()
                    }
                })
            view.findViewById<AppCompatTextView>(R.id.txtPreviewFeedback).setOnClickListener(
                    object : View.OnClickListener {
                    override fun onClick(v: View) {
                        alertDialog.dismiss()
                    }
                })
        }
    }

    private fun onLessonClick() {
        // Restores the swipe settings that setCardCountAndSwipe narrows near the end. It then
        // jumps back to card 0 and clears all question state so the exercise can be repeated.
        manager.setVisibleCount(3)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        incBottomProgress.visible()
        cardStackPosition = 0
        progressCounter = 0
        cardStackCoIntro.scrollToPosition(0)
        coLevelAdapter.notifyDataSetChanged()
        isLessonRestarted = true
        quePos = 0
        isRatingVisible=false
    }

    private fun onCommitClick() {
        if (PrefKeys.isLoggedIn) {
            // An already active KLB is not completed again; the user is only told so.
            if (kLBSLevelData?.isActiveKlb.equals("Y")) {
                showKlbsActivatedDialog()
            } else {
                // An activeKlbCOunt of 0 means this is the first completion, which is recorded in
                // AppConstant.firstKLBCompleted.
                if (kLBSLevelData?.activeKlbCOunt == 0)
                    AppConstant.firstKLBCompleted = true
                if (isNetworkAvailable(this@LILevel1Activity)) {
                    showProgress()
                    // The response arrives in userWiseLevelRsLiveData, whose observer finishes the
                    // commit.
                    dcAllLevelViewModel.userWiseLevel(
                        kLBSLevelData!!.iKlbId.toString(),
                        kLBSLevelData?.iLevelId.toString(),
                        "Completed",
                        "K",
                        "0")
                } else {
                    // When offline, completion is saved locally and both upload flags mark the
                    // level for a later upload. The normal exit flow then runs and shows the
                    // activation dialog.
                    PrefKeys.setIsNeedToUpload(true)
                    isKlbActivatedNow = true
                    saveProgressData(true)
                    setProgressData()
                    PrefKeys.setUploadedUserwiseLevelFlag(
                        kLBSLevelData?.iLevelId.toString(),
                        false
                    )
                }
            }
        } else {
            // When not logged in, the login dialog opens with EXTRA_IS_LOGIN_FINISH. After login,
            // onUserLoginStatusChange saves the current card.
            val bundle = Bundle()
            bundle.putBoolean("EXTRA_IS_LOGIN_FINISH", true)
            goToLoginDialog(
                true, getString(R.string.you_are_almost_there),
                getString(R.string.sign_in_desc_klb), getString(R.string.sign_in),
                true, getString(R.string.i_m_not_ready), bundle = bundle)
        }
    }

    private fun showCoCommitDialog() {
        showCustomDialog(
            R.layout.item_dc_level_info_complete_dialog
        ) { view: View, alertDialog: AlertDialog ->
            alertDialog.setCancelable(false)
            view.findViewById<AppCompatTextView>(R.id.tvDcIdentityComplete).text =
                getString(R.string.This_KLB_is_now_Active)
            view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).text =
                getString(R.string.go_to_home)
            view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    alertDialog.dismiss()
                    startActivityCustom(
                        IntentHelper.getHomeScreenIntent(getActivity()!!, true))
                }
            })
        }
    }


    override fun onCardDragging(direction: Direction?, ratio: Float) {

    }

    override fun onCardSwiped(direction: Direction?) {
        isCardSwiped = true
    }

    override fun onCardRewound() {

        isCardRewind = true
    }

    /**
     * Card 0 and card 13 hide the back arrow. Card 13 is the one hideQuestionView swipes to from
     * the question card 12. From card 16 on, both arrows are hidden.
     */
    private fun setBottomArrowVisibility() {
        when (cardStackPosition) {
            0, 13 -> {
                imgIntroLeft.gone()
                imgIntroRight.visible()
            }
            in 16..Int.MAX_VALUE -> {
                imgIntroLeft.gone()
                imgIntroRight.gone()
            }
            else -> {
                imgIntroLeft.visible()
                imgIntroRight.visible()
            }
        }
    }

    private fun setCardCountAndSwipe() {
        // Hand swiping is off on the question card 12 and from card 15 on. Only one card is drawn
        // from 15, and the progress bar is hidden from 16. Card 14, for example, still swipes and
        // shows three cards. cardSwiped re-enables swiping before its own swipe, so programmatic
        // advances still work.
        if (cardStackPosition == 12 || cardStackPosition >= 15)
            manager.setSwipeableMethod(SwipeableMethod.None)
        else
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)

        if (cardStackPosition >= 15)
            manager.setVisibleCount(1)
        else
            manager.setVisibleCount(3)

        if (cardStackPosition >= 16)
            incBottomProgress.invisible()
             else
            incBottomProgress.visible()


    }
    /**
     * Every card that reaches the top passes through here, so each move saves the position and
     * refreshes arrows, swipe rules and progress.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>",cardStackPosition.toString())
        Log.e("pos app>>",position.toString())
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        saveProgressData(false)
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // The bar moves in steps of 5.263158, about 100/19. On card 13 after all three questions,
        // progressCounter is 3, so i = 17 and the bar shows 89. Resuming on card 13 with a counter
        // of 0 adds 3 to reach the same 17. On card 12 with the first question, i = 14 and the bar
        // shows 73.
        var i = cardStackPosition + progressCounter+1

        if (cardStackPosition> 12 && progressCounter==0)
            i+=3

        dcMainProgress.progress = (5.263158f*i).toInt()
        Log.e("local progress>>",(5.263158f*i).toInt().toString())
    }

    override fun onCardDisappeared(view: View?, position: Int) {

    }

    override fun onCardCanceled() {

    }

    override fun onClick(view: View?) {
        // Handles the views registered in setOnClickListener.
        when (view!!.id) {
            R.id.imgCoClose -> {
                onBackPressed()
            }
            R.id.imgCoShare -> {
                val fragment = BottomSheetShareFragment()
                fragment.show(supportFragmentManager, fragment.tag)
            }
            R.id.imgIntroLeft -> {
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                // Swiping is re-enabled before rewinding to the previous card, since
                // setCardCountAndSwipe may have turned it off on this card.
                cardStackCoIntro.rewind()
            }
            R.id.imgIntroRight -> {
                // The right arrow is disabled for 200 ms after each press, so repeated taps cannot
                // skip several cards. Any pending re-enable is cancelled first.
                imgIntroRight.isEnabled = false
                if (cardStackPosition == 12)
                    showQuestionView()
                else
                    cardSwiped()

                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    imgIntroRight.isEnabled = true
                }
                handler.postDelayed(runnable, 200)
            }
            R.id.tvTopNext->{
                stopPlayingAudio()
                // Next moves through three states per clip. From the play card it shows the rating
                // card with the seek bar reset to 0. From a rating it moves quePos on to the next
                // clip. From the rating of the third clip, quePos 2, it leaves the questions.
                // Playback is stopped first in every case.
                if (quePos==2 && isRatingVisible)
                    hideQuestionView()
                else if (isRatingVisible){
                    isRatingVisible=false
                    quePos++
                    setQuestionData()
                }else{
                    setTopNextAlpha(false)
                    isRatingVisible=true
                    cvLi1.gone()
                    cvLi2.gone()
                    cvLi3.visible()
                    seekBarAudio.progress=0
                    txtAudioCount.text=getString(R.string.question)
                }
            }
            R.id.imgPlay->{
                onPlayClick()
            }
        }
    }


    /**
     * Annotated with request code 1002, so EasyPermissions calls this again once the permissions
     * asked for below are granted.
     */
    @AfterPermissionGranted(1002)
    fun onPlayClick() {
        if (EasyPermissions.hasPermissions(this, *RequestCode.recordPermissionPerms)) {
            imgPlay.isEnabled=false
            mixedVisulizer.visible()
            txtDuration.visible()
            txtAudioTitle.gone()
            // Play stays disabled until the completion callback re-enables it, so a clip cannot be
            // started twice at once.
            startPlayingAudio(listAudio[quePos].audioFile)
        } else
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_audio),
                1002, *RequestCode.recordPermissionPerms)
    }

    private fun startPlayingAudio(resId: Int) {
        txtAudioDesc.setTextDurationAndStartScroll(listAudio[quePos].description,true,
            listAudio[quePos].time)
        // The first callback runs when playback ends; it restores the play card and enables Next.
        // The second receives elapsed seconds and posts the duration update to the UI thread.
        audioPlayer.play(this, resId, {
            stopPlayingAudio()
            setTopNextAlpha(true)
            mixedVisulizer.gone()
            txtDuration.gone()
            txtAudioTitle.visible()
            imgPlay.isEnabled=true
            txtAudioDesc.stopScroll()
        }, { it: Int ->

            runOnUiThread {
                txtDuration.text = convertSecondsToTime(it.toLong(),2)
                Log.e("time>>",it.toString())
            }
        })
        // The visualizer is attached to the player's session only when an id is available.
        audioPlayer.getAudioSessionId()?.let {
            mixedVisulizer.setAudioSessionId(it)
        }
    }

    private fun stopPlayingAudio() {
        audioPlayer.stop()
        mixedVisulizer.release()
    }

    private fun hideQuestionView() {
        isQueVisible = false
        cardSwiped()
        // The stack and header come back 200 ms after the swipe starts.
        Handler().postDelayed(Runnable {
            cardStackCoIntro.visible()
            llLiLevel1Que.gone()
            imgIntroLeft.gone()
            imgIntroRight.visible()
            tvTopNext.gone()
            imgCoShare.visible()
            tvCoHeaderName.text = "Level 1"
        }, 200)
    }

    private fun setQuestionData() {
        txtAudioDesc.text=""
        cvLi1.visible()
        cvLi2.visible()
        cvLi3.gone()
        setTopNextAlpha(false)
        // The third clip labels the button Done. Each call adds one progress step.
        if (quePos==2)
            tvTopNext.text= getString(R.string.done)
          else
            tvTopNext.text= getString(R.string.next)
        txtAudioCount.text=getString(R.string.audio_clip_1_of_3,(quePos+1).toString())

        val dataModel = listAudio[quePos]
        txtDuration.text=dataModel.duration
        txtAudioTitle.visible()
        mixedVisulizer.gone()
        txtDuration.gone()
        imgPlay.isEnabled=true
        progressCounter++
        setBottomProgress()

    }

    private fun showQuestionView() {
        isQueVisible = true
        cardStackCoIntro.gone()
        llLiLevel1Que.visible()
        tvCoHeaderName.text = getString(R.string.notice_your_listening)
        setQuestionData()
        imgIntroLeft.gone()
        imgIntroRight.gone()
        tvTopNext.visible()
        imgCoShare.invisible()
    }
    /**
     * Works on the level in PrefKeys.user with the same iLevelId, and nothing changes without a
     * stored user or a matching level. Since && binds before ||, the stored position is kept when
     * the lesson was restarted below card 16, or when the level is already active.
     */
    private fun saveProgressData(isCompleted: Boolean) {
        val user = PrefKeys.user
        user?.let {
            val findLocal: KlbsAllLevelData? =
                user.level?.firstOrNull { it.iLevelId == kLBSLevelData?.iLevelId }
            findLocal?.let { local ->
                if (isCompleted) {
                    local.page_index = 16
                    local.progress = 100f
                    local.levelProgress = 0
                    local.activeKlbCOunt = local.activeKlbCOunt!! + 1
                    local.isActiveKlb = "Y"
                    kLBSLevelData?.isActiveKlb = local.isActiveKlb
                } else if (isLessonRestarted && cardStackPosition < 16 ||
                    (kLBSLevelData?.activeKlbCOunt ?: 0) > 0
                ) {
                } else {
                    // Stores the current card with progress (page + 1) * 5.27; card 5, for
                    // example, gives 31.62.
                    local.page_index = cardStackPosition
                    local.progress = ((local.page_index + 1)*5.27).toFloat()
                }
                // In every branch the stored index and progress are copied back into
                // kLBSLevelData, so a later upload sends the stored values.
                kLBSLevelData?.page_index = local.page_index
                kLBSLevelData?.progress = local.progress
                Log.e("level progress>>",local.progress.toString())
            }
            // The user is written back even when no level matched.
            PrefKeys.user = user
        }
    }

    /**
     * Levels that are already active, or lessons that were restarted, are never uploaded and go
     * straight to navigation. When logged in and online, progress is sent and the
     * userProgressRsLiveData observer navigates after the response. Otherwise the level is flagged
     * for a later upload and navigation happens at once.
     */
    fun setProgressData() {
        if ((kLBSLevelData?.activeKlbCOunt
                ?: 0) > 0 || isLessonRestarted
        ) {
            setPageWiseProgress()
        } else if (PrefKeys.isLoggedIn && isNetworkAvailable(this@LILevel1Activity)) {
            showProgress()
            dcAllLevelViewModel.setUserProgress(
                kLBSLevelData?.iLevelId.toString(),
                kLBSLevelData?.progress.toString(),
                kLBSLevelData?.page_index ?: 0)
        } else {
            PrefKeys.setIsNeedToUpload(true)
            PrefKeys.setUploadedLevelProgressFlag(kLBSLevelData?.iLevelId.toString(), false)
            setPageWiseProgress()
        }
    }
    /**
     * A fresh activation shows its dialog first. Otherwise the back-press flag decides between
     * finishing and opening home.
     */
    private fun setPageWiseProgress() {
        if (isKlbActivatedNow)
            showCoCommitDialog()
        else if (isBackPress)
            finish()
         else
            startActivityCustom(
            IntentHelper.getHomeScreenIntent(getActivity()!!, true))
    }

    private fun setOnClickListener() {
        imgIntroLeft.setOnClickListener(this)
        imgIntroRight.setOnClickListener(this)
        imgCoClose.setOnClickListener(this)
        imgCoShare.setOnClickListener(this)
        tvTopNext.setOnClickListener(this)
        imgPlay.setOnClickListener(this)

    }

    /**
     * super is not called, so back never closes the screen directly; setProgressData decides where
     * to go.
     */
    override fun onBackPressed() {
        setProgressData()
    }

    override fun observer() {
        super.observer()
        dcAllLevelViewModel.levelDetailRSLiveData.observe(this, Observer {
            hideProgress()
            // initView(true) resets page_index to 0 before the stack is positioned.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                kLBSLevelData = it.levelData
                initView(true)

            }
        })

        dcAllLevelViewModel.userProgressRsLiveData.observe(this, Observer {
            hideProgress()
            // Marks the progress as uploaded, then continues the exit.
            PrefKeys.setUploadedLevelProgressFlag(kLBSLevelData?.iLevelId.toString(), true)
            setPageWiseProgress()
        })

        dcAllLevelViewModel.userWiseLevelRsLiveData.observe(this, Observer {
            hideProgress()
            // A status of 0 is treated as the KLB already being active, and any other status
            // completes the commit. The upload flag is set in both cases, since the server has
            // answered.
            if (it.status != 0) {
                isKlbActivatedNow = true
                saveProgressData(true)
                setProgressData()
            } else
                showKlbsActivatedDialog()
            PrefKeys.setUploadedUserwiseLevelFlag(kLBSLevelData?.iLevelId.toString(),
                true)
        })
    }

    override fun onPause() {
        super.onPause()
        // Going to the background during the questions stops playback and shows the current clip's
        // play card again. The decrement cancels the increment inside setQuestionData, so the
        // progress bar does not move.
        if (isQueVisible) {
            progressCounter--
            stopPlayingAudio()
            isRatingVisible = false
            setQuestionData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // audioPlayer exists only after initView, which never runs if the level fetch fails.
        if (::audioPlayer.isInitialized)
            stopPlayingAudio()
        EventBus.getDefault().unregister(this)
    }

    private fun cardSwiped() {
        // Each call swipes the top card to the right. Swiping is enabled first because
        // setCardCountAndSwipe sets SwipeableMethod.None on card 12 and from card 15 on.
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
     * Dims Next to 0.4 alpha while it is disabled, so its state is visible.
     */
    private fun setTopNextAlpha(isEnable: Boolean) {
        if (isEnable) {
            tvTopNext.run {
                alpha = 1f
                isEnabled = true
            }
        } else {
            tvTopNext.run {
                alpha = 0.4f
                isEnabled = false
            }
        }
    }


    /**
     * Its only button runs setProgressData, so the user leaves through the normal exit flow.
     */
    private fun showKlbsActivatedDialog() {
        showCustomDialog(
            R.layout.dialog_goto_login
        ) { view: View, alerdialog: AlertDialog ->
                view.findViewById<AppCompatTextView>(R.id.tvHeaderName).text =
                    getString(R.string.oh_oh)
                view.findViewById<AppCompatTextView>(R.id.txtDescription).text =
                    getString(R.string.this_klb_is_already)
                view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn).text =
                    getString(R.string.go_to_home)
                view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn).setOnClickListener {
                    alerdialog.dismiss()
                    setProgressData()
                }
            }
    }

    /**
     * Delivered on the main thread. After login, the current card is saved into the newly stored
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginStatusChange(event: UserLoginStatusChange) {
        if (event.isLogin)
            saveProgressData(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to EasyPermissions, which then calls onPermissionsGranted,
        // onPermissionsDenied and the annotated onPlayClick.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The system settings dialog opens only when a permission was permanently denied; a plain
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }
}

/*
 * Runs a lesson as a stack of swipeable cards in which the user picks identities on selection
 * cards, submits them, and has their place saved as they go. Startup asks HomeViewModel for
 * identities. The identity response then fills the adapter and jumps to the saved page index. Each
 * card appearance sets cardStackPosition, and that position drives arrow visibility, swipe
 * locking, the bottom progress bar and the progress written through PrefKeys. Leaving always goes
 * through callSaveUserProgressApi. Its response either finishes the screen or, when the lesson was
 * just completed, calls the completion API, whose response opens the completion screen.
 */
package com.android.echelon.presentation.my_journey

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator

import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.LessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.StringUtils
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.showDcLevelDoneDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeableMethod

import org.koin.android.viewmodel.ext.android.viewModelByClass

class MyValueLessonActivity : LessonBaseActivity(), View.OnClickListener {

    /**
     * Set only when the final card is confirmed on a journey whose status is "LESSON";
     * onSaveProgressResponse reads it to choose between callCompleteLessonApi and a plain finish.
     */
    var isCompleteNeedToCall: Boolean = false
    /**
     * Holds the pending re-enable of the right arrow so a new tap can cancel it before posting
     * another.
     */
    var runnable: Runnable? = null
    private val homeViewModel: HomeViewModel by viewModelByClass(HomeViewModel::class)
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    val handler = Handler()

    /**
     * Hands the same HomeViewModel instance to the base activity.
     */
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    /**
     * The identity fetch starts first, and journeyData is read before the observers, which need
     * journeyData.pageIndex in setAdapterData. The adapter must exist before
     * setCardStackViewManager attaches it to the view.
     */
    private fun initView() {
        getIdentity()
        if (intent.extras != null) {
            // If extras exist but carry no journey parcelable, the !! throws.
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }
        attachObserver()
        setOnClickListener()
        setScreenData()
        setCoLevelAdapter()
        setCardStackViewManager()
    }

    private fun getIdentity() {
        showProgress()
        homeViewModel.getIdentity()
    }

    private fun setCoLevelAdapter() {
        // clickType 0 submits the chosen identities, 2 finishes the lesson, 3 steps back five
        // cards, and any other value advances one card.
        lessonCardAdapter = object : LessonCardAdapter(this, 0) {
            override fun onItemClick(position: Int, clickType: Int) {
                if (clickType == 0) {
                    setIdentity()
                } else if (clickType == 2) {
                    // For a "LESSON" journey the chain is: save locally as completed, set the
                    // flag, then the save-progress API; onSaveProgressResponse then calls the
                    // completion API. Any other status saves locally and closes right away.
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, true)
                        finish()
                    }

                } else if (clickType == 3) {
                    // Swiping is turned back on, and the stack moves back five cards, e.g. from 22
                    // to 17; the card after the new position (18 in that case) is then re-bound.
                    manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                    cardStackPosition -= 5
                    findViewById<CardStackView>(R.id.cardStackCoIntro)
                        .scrollToPosition(cardStackPosition)
                    lessonCardAdapter?.notifyItemChanged(cardStackPosition + 1)
                    setBottomArrowVisibility()
                    setBottomProgress()
                } else {
                    cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                }

            }
        }
    }

    private fun setIdentity() {
        // The ordered identities are stored as a JSON array; an empty stored string leaves the
        // list empty.
        val identityListString = Prefs.getString("ORDERED_IDENTITY_DATA", "")

        var identitydataQueue = ArrayList<IdentityData>()

        if (identityListString.isNotEmpty()) {
            val sType = object : TypeToken<ArrayList<IdentityData>>() {}.type
            identitydataQueue = Gson().fromJson<ArrayList<IdentityData>>(identityListString, sType)
        }
        var identityId = ""

        // Ids are joined with commas, e.g. identities 4 and 9 give "4,9".
        identitydataQueue.forEach { it ->
            if (identityId.isEmpty()) {
                identityId = it.iIdentityId.toString()
            } else {
                identityId += "," + it.iIdentityId.toString()
            }

        }

        // When StringUtils.isValid rejects the joined ids, the user gets an error toast and no
        // request is sent.
        if (!StringUtils.isValid(identityId)) {
            getString(R.string.no_select_any_identities).toastError()
            return
        }
        // The ids are saved before the request; the reply arrives through
        // setUserCoreValueRSLiveData.
        Prefs.putString("IdentityData", identityId)
        showProgress()
        homeViewModel.setUserCorevalueApi(identityId)
    }

    /**
     * Replaces every card with cards built from the fetched identities, then scrolls to the saved
     * pageIndex so the lesson resumes where it was left.
     */
    private fun setAdapterData(identityList: ArrayList<IdentityData>) {
        lessonCardAdapter.clear()
        lessonCardAdapter.updateAll(
            LessonCardData.getValueLessonData(
                this,
                identityList
            )
        )
        val pageIndex = journeyData.pageIndex
        findViewById<CardStackView>(R.id.cardStackCoIntro).scrollToPosition(pageIndex)
    }

    /**
     * Turning off change animations lets notifyItemChanged on the selection cards re-bind them
     * without the DefaultItemAnimator cross-fade.
     */
    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        findViewById<CardStackView>(R.id.cardStackCoIntro).layoutManager = manager
        findViewById<CardStackView>(R.id.cardStackCoIntro).adapter = lessonCardAdapter
        val itemAnimator = findViewById<CardStackView>(R.id.cardStackCoIntro).itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    private fun attachObserver() {
        // Only a non-empty identity list rebuilds the cards and passes each identity to
        // insertLevelIdentityData; the progress indicator is hidden either way.
        homeViewModel.getIdentityRSLiveData.observe(this, Observer {
            it.identitydata?.apply {
                if (this != null && this.isNotEmpty()) {
                    setAdapterData(this)
                    it.identitydata?.forEach { identitydata ->
                        homeViewModel.insertLevelIdentityData(identitydata)
                    }
                }
            }
            hideProgress()
        })

        homeViewModel.setUserCoreValueRSLiveData.observe(this, Observer {
            hideProgress()
            // status and message are force-unwrapped. On a success status a dialog naming the user
            // is shown, and its callback advances one card.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                showDcLevelDoneDialog(
                    getString(
                        R.string.user_profile_corevalue_update,
                        PrefKeys.getFullName()
                    )
                ) {
                    cardSwiped(manager, findViewById(R.id.cardStackCoIntro))
                }
            }
        })
    }

    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopClose).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgLeft).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgRight).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtTopNext).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopClose -> {
                onBackPressed()
            }
            R.id.imgLeft -> {
                // Swiping is re-enabled first, because positions 17–22 and 24 onward lock it.
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                findViewById<CardStackView>(R.id.cardStackCoIntro).rewind()
            }
            R.id.imgRight ->{
                // The arrow stays disabled during the swipe. Together with the 200 ms repost
                // below, rapid taps advance at most one card per delay window.
                findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = false
                cardSwiped(manager, findViewById(R.id.cardStackCoIntro))

                // Debounce: re-enable the next arrow shortly after a swipe
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = true
                }
                handler.postDelayed(runnable,200)
            }
            // Delegating to the right arrow makes the top Next button share the same debounce.
            R.id.txtTopNext -> findViewById<AppCompatImageView>(R.id.imgRight).performClick()
        }
    }

    /**
     * super is not called, so the screen closes only when onSaveProgressResponse finishes it after
     * the save call; isCompleteNeedToCall is false on this path.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    private fun setCardCountAndSwipe() {
        // Swiping is blocked on 17–22 and from 24 on, so those cards move only through arrows,
        // buttons or adapter clicks; 23 and everything below 17 stay swipeable.
        if (cardStackPosition == 17 || cardStackPosition == 18 || cardStackPosition == 19 || cardStackPosition == 20 || cardStackPosition == 21 || cardStackPosition == 22 || cardStackPosition >= 24) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // Card 22 hides both arrows, 24 keeps only the back arrow, and 0, 18–21 and 23 keep only
        // the forward arrow.
        when (cardStackPosition) {
            0, 18, 19, 20, 21, 23 -> {
                findViewById<AppCompatImageView>(R.id.imgLeft).invisible()
                findViewById<AppCompatImageView>(R.id.imgRight).visible()
            }
            22 -> {
                findViewById<AppCompatImageView>(R.id.imgLeft)
                    .invisible()
                findViewById<AppCompatImageView>(R.id.imgRight).invisible()
            }
            24 -> {
                findViewById<AppCompatImageView>(R.id.imgLeft).visible()
                findViewById<AppCompatImageView>(R.id.imgRight).invisible()
            }
            else -> {
                findViewById<AppCompatImageView>(R.id.imgLeft).visible()
                findViewById<AppCompatImageView>(R.id.imgRight).visible()
            }
        }
        // The next-button state set here can be overridden below: 18–21 call isButtonShow(false)
        // again, while 22 keeps the true set here.
        when (cardStackPosition) {
            17 -> {
                isButtonShow(false)
            }
            else -> {
                isButtonShow(true)
            }
        }
        // Cards 18–20 label the top button "next" and 21 labels it "done". Those four hide the XP
        // card, 22 switches the title to confirmation, and every other card shows the journey
        // name.
        when (cardStackPosition) {
            18, 19, 20 -> {
                findViewById<CardView>(R.id.cardXP).gone()
                findViewById<AppCompatTextView>(R.id.txtTopNext).visible()
                findViewById<AppCompatTextView>(R.id.txtTopNext).text = getString(R.string.next)
                findViewById<AppCompatTextView>(R.id.txtTopTitle).text =
                    getString(R.string.select_your_values)
                isButtonShow(false)
            }
            21 -> {
                findViewById<CardView>(R.id.cardXP).gone()
                findViewById<AppCompatTextView>(R.id.txtTopNext).visible()
                findViewById<AppCompatTextView>(R.id.txtTopNext).text = getString(R.string.done)
                findViewById<AppCompatTextView>(R.id.txtTopTitle).text =
                    getString(R.string.select_your_values)
                isButtonShow(false)
            }
            22 -> {
                findViewById<AppCompatTextView>(R.id.txtTopTitle).text =
                    getString(R.string.confirm_your_values)

                findViewById<CardView>(R.id.cardXP).visible()
                findViewById<AppCompatTextView>(R.id.txtTopNext).gone()
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.txtTopTitle).text = journeyData.name
                findViewById<CardView>(R.id.cardXP).visible()
                findViewById<AppCompatTextView>(R.id.txtTopNext).gone()
            }
        }
    }

    /**
     * The events are handed to the completion screen as a parcelable ArrayList, and this screen
     * then closes.
     */
    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        startActivityCustom(
            IntentHelper.getMyJourneyCompleteIntent(this@MyValueLessonActivity)
                .putExtras(Bundle().apply {
                    putParcelableArrayList(
                        "EXTRA_EVENT_LIST_DATA",
                        ArrayList(eventList)
                    )
                })
        )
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

    /**
     * Completion resets pageIndex to 0 with progress 100. Otherwise only "AVAILABLE" or "LESSON"
     * journeys get a new page, progress and a "LESSON" status, but the journey is written back in
     * every case.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
            // Value selection cards resume from the first selection card
            if (cardStackPosition > 17 && cardStackPosition <= 22) {
                journeyData.pageIndex = 17
            } else {
                journeyData.pageIndex = cardStackPosition
            }

            // Progress is derived from the saved page, not the visible card, so it can lag behind
            // the bar while the user is on cards 18–22.
            journeyData.progress = calculateBottomProgress(journeyData.pageIndex, 25).toFloat()
            journeyData.status = "LESSON"
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    /**
     * Runs on every card shown. Cards 18–22 are re-bound on arrival, and then arrows, swipe lock
     * and progress are refreshed in that order.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position

        Log.e("cardStackPosition app>>", "" + cardStackPosition)
        Log.e("pos app>>", "" + position)

        if (position == 18 || position == 19 || position == 20 || position == 21 || position == 22) {
            lessonCardAdapter.notifyItemChanged(position)
        }

        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // The bar is computed against a total of 25 cards. Because saveProgress follows, every
        // card appearance also rewrites the stored journey data.
        val progress = calculateBottomProgress(cardStackPosition, 25)
        findViewById<ProgressBar>(R.id.progressBottom).progress = progress
        saveProgress(progress, false)
    }

    fun isButtonShow(isShow: Boolean) {
        // The right arrow's fade is posted 100 ms later on a fresh Handler, while the top Next
        // text fades at once.
        Handler().postDelayed({
            findViewById<AppCompatImageView>(R.id.imgRight).toggleViewAlpha(
                isShow,
                true
            )
        }, 100)

        findViewById<AppCompatTextView>(R.id.txtTopNext).toggleViewAlpha(isShow, true)
    }

}

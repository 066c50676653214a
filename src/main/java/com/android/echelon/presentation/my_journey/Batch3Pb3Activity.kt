/*
 * Runs one swipeable lesson whose cards come from pb3_lesson.json, with a colleague exercise on
 * card 7 built from the user's cluster members. On create it reads the journey data, starts
 * observing the cluster response, builds the adapter and the card stack at the saved page, and
 * only then requests the cluster. The response keeps members that have strengths and trims card
 * 7's content to match how many there are. Each card appearance updates the arrows, the swipe mode
 * and the bottom progress, and stores progress through PrefKeys; with no members, cards 6 to 8 are
 * skipped. Card 7 opens a three-person matching quiz (three or more members) or a yes/no
 * confirmation (one or two), and both end by swiping on to card 8, while card 16 and back presses
 * go through the inherited save and complete calls whose responses finish the screen.
 */
package com.android.echelon.presentation.my_journey

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.echelon.R
import com.android.echelon.data.models.Content
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.LessonCard
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.NewLessonCardAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getLessonDataFromJson
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.makeramen.roundedimageview.RoundedImageView
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeableMethod
import java.util.Random
import org.koin.android.viewmodel.ext.android.viewModel

class Batch3Pb3Activity : LessonBaseNewActivity(), View.OnClickListener,
    CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Holds the pending re-enable of the forward arrow, so that a new tap can cancel the previous
     * one before posting its own.
     */
    var runnable: Runnable? = null
    val handler = Handler()
    /**
     * Cluster members with at least one strength, refilled on each cluster response. The strength
     * filter is what allows strengths[0] to be read without a check in set2ColleagueData and
     * setPairData.
     */
    var listCluster = ArrayList<MyConnection>()
    /**
     * The three distinct members used by the matching quiz, filled by showQuestionView from
     * getRandomList indices. Positions 0, 1 and 2 are the users called A, B and C in the comments
     * of setQuestionData.
     */
    var listRandomCluster = ArrayList<MyConnection>()

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        // When extras are present, EXTRA_JOURNEY_DATA must be there, because the !! throws
        // otherwise. Every later step reads journeyData.
        if (intent.extras != null) {
            journeyData = intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        }
        // The observer is attached before getClusterMembers sends the request, so the response is
        // never missed. setCoLevelAdapter runs before setCardStackViewManager because the latter
        // hands lessonCardAdapter to the stack.
        attachObserver()
        setOnClickListener()
        setScreenData(R.color.yellow_1, R.color.yellow_2)
        setCoLevelAdapter()
        setCardStackViewManager()
        getClusterMembers()
    }

    private fun setCoLevelAdapter() {
        val listLessonCards = ArrayList<LessonCard>()
        // The first callback handles a button on a card. Card 7 opens the colleague exercise. Card
        // 16 ends the lesson. Any other card swipes the stack forward, just like the right arrow.
        lessonCardAdapter = NewLessonCardAdapter(
            this@Batch3Pb3Activity,
            listLessonCards,
            { pos: Int, lessonCard: LessonCard ->
                when (pos) {
                    7 -> {
                        showQuestionView()
                    }

                    16 -> {
                        // Only a lesson in progress is sent to the server: the save response then
                        // sees isCompleteNeedToCall and calls callCompleteLessonApi. Any other
                        // status is marked complete locally and the screen closes at once.
                        if (journeyData.status.equals("LESSON")) {
                            saveProgress(100, true)
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(true)
                        } else {
                            saveProgress(100, true)
                            finish()
                        }
                    }

                    else -> {
                        this.cardSwiped(this.manager, findViewById(R.id.cardStackCoIntro))
                    }
                }
            },
            { pos: Int, lessonCard: LessonCard ->
            }
        )
        // listCards has to be set here, because the cluster observer and the arrow and progress
        // logic all index into it.
        listCards = getLessonDataFromJson(this, "pb3_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)
    }

    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        findViewById<CardStackView>(R.id.cardStackCoIntro).layoutManager = manager
        findViewById<CardStackView>(R.id.cardStackCoIntro).adapter = lessonCardAdapter
        // Resumes at the card index stored by saveProgress. A completed lesson stored 0, so it
        // starts again from the first card.
        val pageIndex = journeyData.pageIndex
        findViewById<CardStackView>(R.id.cardStackCoIntro).scrollToPosition(pageIndex)
        findViewById<CardStackView>(R.id.cardStackCoIntro).itemAnimator.apply {
            // Without change animations, notifyItemChanged(7) from the cluster observer redraws
            // card 7 in place instead of cross-fading it.
            if (this is DefaultItemAnimator) {
                supportsChangeAnimations = false
            }
        }
    }

    private fun getClusterMembers() {
        // The result is delivered through myAllClusterRsLiveData, which attachObserver handles.
        homeViewModel.getMyAllCluster(getAllClusterPRQ(PrefKeys.authKey, ""))
    }

    private fun attachObserver() {
        homeViewModel.myAllClusterRsLiveData.observe(this@Batch3Pb3Activity, Observer {
            hideProgress()
            // The !! on status and message means a response missing either one throws before
            // checkStatus runs.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                listCluster.clear()
                // The member source depends on the app mode: connections in app-open mode, team
                // members otherwise. Either way, members with an empty strengths list are dropped.
                if (PrefKeys.isAppOpenMode()) {
                    for (mc in it.data?.myConnection ?: emptyList()) {
                        if (mc.strengths.size > 0) {
                            listCluster.add(mc)
                        }
                    }
                } else {
                    for (mc in it.data?.myTeamMembers ?: emptyList()) {
                        if (mc.strengths.size > 0) {
                            listCluster.add(mc)
                        }
                    }
                    Log.e("cluster size>>>", listCluster.size.toString())
                }
                // pick the question card content depending on how many colleagues are available
                val content = listCards[7].content[0].content
                // Both variants come from the full content list: list1 keeps every item except
                // index 1, and list2 keeps only items 0 and 1. For example, [A, B, C, D] gives
                // list1 = [A, C, D] and list2 = [A, B].
                val list1 = ArrayList<Content>()
                val list2 = ArrayList<Content>()
                content.forEachIndexed { i, c ->
                    if (i == 0 || i == 1) {
                        list2.add(c)
                    }
                    if (i != 1) {
                        list1.add(c)
                    }
                }

                // One or two members get list1, matching the confirmation flow. Zero members, or
                // three or more, get list2. With zero members the card is skipped anyway by
                // onCardAppeared.
                if (listCluster.size in 1..2) {
                    listCards[7].content[0].content = list1
                } else {
                    listCards[7].content[0].content = list2
                }
                lessonCardAdapter.notifyItemChanged(7)
            }
        })
    }

    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopClose).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgLeft).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgRight).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopClose -> {
                onBackPressed()
            }

            R.id.imgLeft -> {
                // With no members, onCardAppeared jumps forward from 6 to 9. Going back from 9
                // therefore lands on 5, so cards 6 to 8 are skipped both ways. A scroll does not
                // trigger those updates here, so arrows, swipe mode and progress are refreshed
                // directly.
                if (cardStackPosition == 9 && listCluster.size == 0) {
                    cardStackPosition -= 4
                    findViewById<CardStackView>(R.id.cardStackCoIntro)
                        .scrollToPosition(cardStackPosition)
                    setBottomArrowVisibility()
                    setCardCountAndSwipe()
                    setBottomProgress()
                } else {
                    // Swiping is switched back on before rewinding, because setCardCountAndSwipe
                    // turns it off on cards 7 and 16.
                    manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                    findViewById<CardStackView>(R.id.cardStackCoIntro).rewind()
                }
            }

            R.id.imgRight -> {
                // The arrow stays disabled for 200 ms after a tap to stop double taps from
                // skipping two cards. On card 7 it opens the exercise instead of swiping.
                findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = false
                if (cardStackPosition == 7) {
                    showQuestionView()
                } else {
                    this.cardSwiped(this.manager, findViewById(R.id.cardStackCoIntro))
                }
                handler.removeCallbacks(runnable)
                runnable = Runnable {
                    findViewById<AppCompatImageView>(R.id.imgRight).isEnabled = true
                }
                handler.postDelayed(runnable!!, 200)
            }
        }
    }

    override fun onBackPressed() {
        // super is not called. The save response then finishes the screen, because
        // isCompleteNeedToCall is still false unless card 16 set it.
        callSaveUserProgressApi(false)
    }

    /**
     * Set only by the card-16 button when the status is LESSON. onSaveProgressResponse reads it to
     * decide between calling the complete-lesson API and simply finishing.
     */
    var isCompleteNeedToCall = false
    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        // The events returned by the complete call go to the completion screen as
        // EXTRA_EVENT_LIST_DATA. This screen closes so that back does not return to it.
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "EXTRA_EVENT_LIST_DATA",
            ArrayList(eventList)
        )
        val intent = IntentHelper.getMyJourneyCompleteIntent(this)
        intent.putExtras(bundle)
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

    private fun saveProgress(
        progress: Int,
        isCompleted: Boolean
    ) {
        // A completed save always forces progress to 100, page 0 and status COMPLETED, and ignores
        // the progress argument. An ordinary save only touches AVAILABLE or LESSON journeys, so
        // revisiting a COMPLETED lesson does not downgrade it. The data is written back through
        // PrefKeys in both cases.
        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status.equals("AVAILABLE") ||
                journeyData.status.equals("LESSON")
            ) {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    private fun setCardCountAndSwipe() {
        // Cards 7 (exercise) and 16 (final) cannot be swiped. They move on only through their own
        // buttons.
        if (cardStackPosition != 7 && cardStackPosition != 16) {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.None)
        }
    }

    private fun setBottomArrowVisibility() {
        // There is no back arrow on the first card, or on card 8, which follows the exercise, so
        // the user cannot rewind into the question card. The last card has no forward arrow.
        if (cardStackPosition == 0 || cardStackPosition == 8) {
            invisible(findViewById<AppCompatImageView>(R.id.imgLeft))
            visible(findViewById<AppCompatImageView>(R.id.imgRight))
        } else if (cardStackPosition == listCards.size - 1) {
            visible(findViewById<AppCompatImageView>(R.id.imgLeft))
            invisible(findViewById<AppCompatImageView>(R.id.imgRight))
        } else {
            visible(findViewById<AppCompatImageView>(R.id.imgLeft))
            visible(findViewById<AppCompatImageView>(R.id.imgRight))
        }

        // On card 7 the forward arrow fades out, because moving on from it goes through the
        // exercise.
        if (cardStackPosition == 7) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The fade starts 100 ms later, after the current card change has settled.
        Handler().postDelayed({
            toggleViewAlpha(findViewById(R.id.imgRight), isButtonShow, true)
        }, 100)
    }

    override fun onCardAppeared(view: View, position: Int) {
        // cardStackPosition is the shared index read by the arrows, swipe mode, progress,
        // saveProgress and the click handlers. It must be set before they run.
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        // without colleagues the cluster cards are skipped
        if (cardStackPosition == 6 && listCluster.size == 0) {
            // For example, with an empty listCluster, reaching card 6 scrolls to 9. The updates
            // below then use 9, so the bottom progress and the saved pageIndex skip ahead too.
            cardStackPosition += 3
            findViewById<CardStackView>(R.id.cardStackCoIntro)
                .scrollToPosition(cardStackPosition)
        }
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // The same value drives the progress bar and a non-completed save, so every card change is
        // stored as the resume point.
        val progress = calculateBottomProgress(cardStackPosition, listCards.size)
        findViewById<ProgressBar>(R.id.progressBottom).progress = progress
        saveProgress(progress, false)
    }

    private fun showQuestionView() {
        // The card stack, bottom progress and XP card are hidden while the exercise is shown.
        // hideQuestionView restores them. quePos starts at 0 for both flows.
        isQuestionVisible = true
        gone(findViewById<CardStackView>(R.id.cardStackCoIntro))
        invisible(findViewById<LinearLayout>(R.id.lnrBottomProgress))
        quePos = 0
        gone(findViewById<CardView>(R.id.cardXP))
        if (listCluster.size >= 3) {
            findViewById<AppCompatTextView>(R.id.txtTopTitle).text =
                getString(R.string.match_the_core_values)
            visible(findViewById<NestedScrollView>(R.id.llIP2question))
            // getRandomList only ends once it has three distinct indices. This branch runs only
            // with at least three members, so it can always collect them.
            for (no in getRandomList(arrayListOf())) {
                listRandomCluster.add(listCluster[no])
            }
            setQuestionData()
        } else {
            findViewById<AppCompatTextView>(R.id.txtTopTitle).text = getString(R.string.confirm)
            visible(findViewById<NestedScrollView>(R.id.nestedIP2))
            set2ColleagueData()
        }
    }

    /**
     * Shared by both flows. In the confirmation flow it is the index of the colleague on screen,
     * and in the quiz it counts rounds. hideQuestionView resets it.
     */
    var quePos = 0
    fun set2ColleagueData() {
        // Shows each colleague in turn until quePos passes the last one. For example, with two
        // members: Yes on the first sets quePos to 1 and shows the second, and Yes again sets it
        // to 2, which ends the exercise. quePos is at most 1 here, so listCluster[1] is reached
        // only when a second member exists.
        if (quePos >= listCluster.size) {
            hideQuestionView()
        } else {
            var data = listCluster[0]
            if (quePos == 1) {
                data = listCluster[1]
            }
            findViewById<AppCompatTextView>(R.id.txtNameIp2).text =
                "${data.first_name} ${data.last_name}"
            UiHelper.loadImage(
                findViewById<RoundedImageView>(R.id.imgProfileIp2),
                data.vImage ?: ""
            )
            var userGender: String
            // Picks the pronoun for the question title from the colleague's prefix.
            userGender = if (isMale(data.user_prefix.toString())) {
                getString(R.string.him)
            } else {
                getString(R.string.her)
            }

            findViewById<AppCompatTextView>(R.id.txtIp2Title).text = getString(
                R.string.pb3_question_title, data.first_name, userGender
            )
            findViewById<AppCompatTextView>(R.id.txtStrength1).text = data.strengths[0].strengthName
            findViewById<AppCompatTextView>(R.id.txtStrength2).text = data.strengths.getOrNull(1)?.strengthName
            findViewById<AppCompatTextView>(R.id.txtStrength3).text = data.strengths.getOrNull(2)?.strengthName
        }

        // Listeners are set again on every call, replacing the earlier ones. Only Yes advances
        // quePos, after a 700 ms overlay during which both buttons are disabled.
        findViewById<CardView>(R.id.cvYes).setOnClickListener {
            visible(findViewById<AppCompatImageView>(R.id.imgYesOverlay))
            findViewById<CardView>(R.id.cvNo).isEnabled = false
            findViewById<CardView>(R.id.cvYes).isEnabled = false
            Handler().postDelayed({
                findViewById<CardView>(R.id.cvNo).isEnabled = true
                findViewById<CardView>(R.id.cvYes).isEnabled = true
                gone(findViewById<AppCompatImageView>(R.id.imgYesOverlay))
                quePos++
                set2ColleagueData()
            }, 700)
        }
        findViewById<CardView>(R.id.cvNo).setOnClickListener {
            // No rejects the answer with a shake: the rotation keyframes run 10 ms each time and
            // are repeated 8 more times. After 700 ms the buttons work again, and the same
            // colleague stays on screen.
            ObjectAnimator.ofFloat(
                findViewById<CardView>(R.id.cvNo),
                "rotation",
                2f,
                5f,
                2f,
                -5f,
                0f
            ).apply {
                repeatCount = 8
                duration = 10
                start()
            }

            visible(findViewById<AppCompatImageView>(R.id.imgNoOverlay))
            findViewById<CardView>(R.id.cvNo).isEnabled = false
            findViewById<CardView>(R.id.cvYes).isEnabled = false
            Handler().postDelayed({
                findViewById<CardView>(R.id.cvNo).isEnabled = true
                findViewById<CardView>(R.id.cvYes).isEnabled = true
                gone(findViewById<AppCompatImageView>(R.id.imgNoOverlay))
            }, 700)
        }
    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        isQuestionVisible = false
        // Swipes straight to the next card (8) while the exercise is still covering the stack.
        // After 500 ms it restores the stack, progress and XP views, hides both question layouts,
        // and puts the journey name back as the title.
        this.cardSwiped(this.manager, findViewById(R.id.cardStackCoIntro))
        Handler().postDelayed({
            quePos = 0
            visible(findViewById<CardStackView>(R.id.cardStackCoIntro))
            visible(findViewById<LinearLayout>(R.id.lnrBottomProgress))
            gone(findViewById<NestedScrollView>(R.id.llIP2question))
            gone(findViewById<NestedScrollView>(R.id.nestedIP2))
            visible(findViewById<CardView>(R.id.cardXP))
            findViewById<AppCompatTextView>(R.id.txtTopTitle).text = journeyData.name
        }, 500)
    }

    private fun getRandomList(listNo: ArrayList<Int>): ArrayList<Int> {
        val random = Random()
        // Each call draws one index and recurses until the list holds three distinct values.
        // Duplicate draws are just thrown away. For example, draws 4, 4, 1, 0 give [4, 1, 0]. The
        // recursion could not end with fewer than three members, which is why it is called only
        // from the three-or-more branch.
        val x: Int = random.nextInt(listCluster.size) // 0 until listCluster.size
        when {
            listNo.size < 3 -> {
                if (!listNo.contains(x)) {
                    listNo.add(x)
                }
                getRandomList(listNo)
            }
        }
        return listNo
    }

    /**
     * One flag for each of A, B and C: it is set once the user has correctly matched that person's
     * strengths. These flags decide which pair setQuestionData shows next.
     */
    private var isACorrected = false
    private var isBCorrected = false
    private var isCCorrected = false

    fun setQuestionData() {
        // Each call is one round. Round 1 pairs A and B. Round 2 pairs the unmatched one of A with
        // C, or B with C if A was already matched. From round 3 on, it keeps choosing a pair that
        // includes an unmatched user until all three flags are set.
        quePos++
        Log.e("que pos>>>", quePos.toString())
        when (quePos) {
            1 -> {
                val user1 = listRandomCluster[0]
                val user2 = listRandomCluster[1]
                setPairData(user1, user2, 0) { correctIndex ->
                    if (correctIndex == 1) {
                        isACorrected = true
                    } else {
                        isBCorrected = true
                    }
                }
                return
            }

            2 -> {
                if (isACorrected) {
                    val user1 = listRandomCluster[1]
                    val user2 = listRandomCluster[2]
                    setPairData(user1, user2, 0) { correctIndex ->
                        if (correctIndex == 1) {
                            isBCorrected = true
                        } else {
                            isCCorrected = true
                        }
                    }
                } else {
                    val user1 = listRandomCluster[0]
                    val user2 = listRandomCluster[2]
                    setPairData(user1, user2, 0) { correctIndex ->
                        if (correctIndex == 1) {
                            isACorrected = true
                        } else {
                            isCCorrected = true
                        }
                    }
                }
                return
            }

            else -> {
                when {
                    // A wrong pick sets no flag, so rounds can repeat without limit until every
                    // user is matched. For example, in round 1 B's strengths are shown and the
                    // user taps A. Round 2 then pairs A with C, and later rounds still need both A
                    // and B.
                    isACorrected && isBCorrected && isCCorrected -> {
                        hideQuestionView()
                    }

                    !isACorrected -> {
                        if (!isCCorrected) {
                            val user1 = listRandomCluster[0]
                            val user2 = listRandomCluster[2]
                            setPairData(user1, user2, 0) { correctIndex ->
                                if (correctIndex == 1) {
                                    isACorrected = true
                                } else {
                                    isCCorrected = true
                                }
                            }
                        } else {
                            val user1 = listRandomCluster[0]
                            val user2 = listRandomCluster[1]
                            // C is already matched, so index 1 is forced to show A's strengths.
                            // Otherwise a random pick could show C's strengths again.
                            setPairData(user1, user2, 1) { correctIndex ->
                                if (correctIndex == 1) {
                                    isACorrected = true
                                } else {
                                    isBCorrected = true
                                }
                            }
                        }
                    }

                    !isBCorrected -> {
                        if (!isCCorrected) {
                            val user1 = listRandomCluster[1]
                            val user2 = listRandomCluster[2]
                            setPairData(user1, user2, 0) { correctIndex ->
                                if (correctIndex == 1) {
                                    isBCorrected = true
                                } else {
                                    isCCorrected = true
                                }
                            }
                        } else {
                            val user1 = listRandomCluster[1]
                            val user2 = listRandomCluster[0]
                            // Here B is user1, and index 1 forces B's strengths, since C is
                            // already matched.
                            setPairData(user1, user2, 1) { correctIndex ->
                                if (correctIndex == 1) {
                                    isBCorrected = true
                                } else {
                                    isACorrected = true
                                }
                            }
                        }
                    }

                    else -> {
                        val user1 = listRandomCluster[0]
                        val user2 = listRandomCluster[2]
                        // Only C is left, so index 2 always shows C's strengths next to A.
                        setPairData(user1, user2, 2) { correctIndex ->
                            if (correctIndex == 1) {
                                isACorrected = true
                            } else {
                                isCCorrected = true
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * @param index which user owns the shown strengths (1 or 2), 0 to pick one randomly
     * @param onCorrectAns called with the correct user index when it is chosen.
     */
    private fun setPairData(
        user1: MyConnection,
        user2: MyConnection,
        index: Int,
        onCorrectAns: ((Int) -> Unit),
    ) {

        // With index 0, correctIndex becomes 1 or 2 at random. A non-zero index is used as given.
        val random = Random()
        var correctIndex = index
        //for generate randomly strengths set
        correctIndex =
            if (correctIndex == 0) random.nextInt(2) + 1/*1 or 2*/ else correctIndex
        //set user data
        findViewById<AppCompatTextView>(R.id.txtName1).text =
            user1.first_name + "\n" + user1.last_name
        findViewById<AppCompatTextView>(R.id.txtName2).text =
            user2.first_name + "\n" + user2.last_name

        UiHelper.loadImage(
            findViewById<RoundedImageView>(R.id.imgProfile1),
            user1.vImage ?: ""
        )
        UiHelper.loadImage(
            findViewById<RoundedImageView>(R.id.imgProfile2),
            user2.vImage ?: ""
        )
        //show the strengths of the correct user
        if (correctIndex == 1) {
            // Missing strengths leave their lines blank.
            findViewById<AppCompatTextView>(R.id.txtStr1).text = user1.strengths[0].strengthName
            findViewById<AppCompatTextView>(R.id.txtStr2).text = user1.strengths.getOrNull(1)?.strengthName
            findViewById<AppCompatTextView>(R.id.txtStr3).text = user1.strengths.getOrNull(2)?.strengthName
        } else {
            findViewById<AppCompatTextView>(R.id.txtStr1).text = user2.strengths[0].strengthName
            findViewById<AppCompatTextView>(R.id.txtStr2).text = user2.strengths.getOrNull(1)?.strengthName
            findViewById<AppCompatTextView>(R.id.txtStr3).text = user2.strengths.getOrNull(2)?.strengthName
        }

        // Clears the result overlays from the previous round and re-enables both cards.
        gone(findViewById<AppCompatImageView>(R.id.imgOverlay1))
        gone(findViewById<AppCompatImageView>(R.id.imgOverlay2))

        findViewById<CardView>(R.id.cvUser1).isEnabled = true
        findViewById<CardView>(R.id.cvUser2).isEnabled = true

        findViewById<CardView>(R.id.cvUser1).setOnClickListener {

            // Both cards are disabled on the first tap, so a round takes only one answer. After 1
            // s the next round runs, whether the answer was right or wrong.
            findViewById<CardView>(R.id.cvUser1).isEnabled = false
            findViewById<CardView>(R.id.cvUser2).isEnabled = false

            if (correctIndex == 1) {
                onCorrectAns.invoke(correctIndex)
                setStrengthOverlay(findViewById(R.id.imgOverlay1), true)
            } else {
                setStrengthOverlay(findViewById(R.id.imgOverlay1), false)
            }
            Handler().postDelayed({
                setQuestionData()
            }, 1000)
        }
        findViewById<CardView>(R.id.cvUser2).setOnClickListener {
            findViewById<CardView>(R.id.cvUser1).isEnabled = false
            findViewById<CardView>(R.id.cvUser2).isEnabled = false
            if (correctIndex == 2) {
                onCorrectAns.invoke(correctIndex)
                setStrengthOverlay(findViewById(R.id.imgOverlay2), true)
            } else {
                setStrengthOverlay(findViewById(R.id.imgOverlay2), false)
            }
            Handler().postDelayed({
                setQuestionData()
            }, 1000)
        }
    }

    fun setStrengthOverlay(view: AppCompatImageView, isTrue: Boolean) {
        // Shows the overlay over the tapped card, green for correct and red for wrong. setPairData
        // hides both overlays again at the start of the next round.
        visible(view)
        when (isTrue) {
            true -> view.setBackgroundColor(
                ContextCompat.getColor(
                    this@Batch3Pb3Activity,
                    R.color.overlay_green
                )
            )

            else -> view.setBackgroundColor(
                ContextCompat.getColor(
                    this@Batch3Pb3Activity,
                    R.color.overlay_red
                )
            )
        }
    }

}

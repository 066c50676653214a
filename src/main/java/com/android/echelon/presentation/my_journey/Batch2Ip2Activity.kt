/*
 * Runs the IP2 lesson as a swipeable card stack built from ip2_lesson.json. It resumes at the
 * saved page and stores progress each time a card appears. Card 10 opens a colleague quiz instead
 * of swiping. With three or more colleagues that have strengths, the quiz is a matching game over
 * three random picks; with one or two it asks yes or no about each; with none the stack jumps past
 * it. Colleagues arrive asynchronously through the HomeViewModel observer, which also trims card
 * 10's content to that count. Finishing card 13 or leaving saves progress through the base
 * activity, whose response then finishes or calls the complete-lesson API.
 */
package com.android.echelon.presentation.my_journey

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.echelon.R
import com.android.echelon.data.models.Content
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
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
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.SwipeableMethod
import kotlinx.android.synthetic.main.activity_my_journey_lesson.*
import org.koin.android.viewmodel.ext.android.viewModel
import java.util.Random

class Batch2Ip2Activity : LessonBaseNewActivity(), View.OnClickListener, CardStackListener {

    private val homeViewModel: HomeViewModel by viewModel()

    /**
     * Each flag marks the colleague at index 0, 1 or 2 of listRandomCluster as matched in the
     * matching game. Only a correct tap sets a flag.
     */
    private var isACorrected = false
    private var isBCorrected = false
    private var isCCorrected = false
    /**
     * Set only when a lesson in LESSON status reaches card 13, so that onSaveProgressResponse goes
     * on to the complete-lesson API instead of finishing.
     */
    var isCompleteNeedToCall = false
    /**
     * In the matching game this counts rounds, starting from 1 after the first setQuestionData. In
     * the yes/no quiz it is the index of the colleague being asked about.
     */
    var quePos = 0
    var runnable: Runnable? = null
    /**
     * Shared with runnable so that each tap on imgRight can cancel the pending re-enable before
     * posting a new one.
     */
    val handler = Handler()

    /**
     * Holds only members with at least one strength, because both quizzes read strengths[0]
     * without a check.
     */
    var listCluster: ArrayList<MyConnection> = arrayListOf()
    var listRandomCluster: ArrayList<MyConnection> = arrayListOf()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null)
            // The !! throws if extras exist without this parcelable. journeyData must be set
            // before setCardStackViewManager reads its pageIndex.
            journeyData =
                intent.extras?.getParcelable<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        // The observer is attached before getClusterMembers starts the request, so the response
        // cannot arrive unobserved. The adapter is built before the manager, which assigns it.
        attachObserver()
        setOnClickListener()
        setScreenData(R.color.red_1, R.color.red_2)

        setCoLevelAdapter()

        setCardStackViewManager()

        getClusterMembers()


    }

    private fun setCoLevelAdapter() {
        lessonCardAdapter = NewLessonCardAdapter(
            this, arrayListOf(),
            { mainPos, _ ->
                if (mainPos == 10) {
                    showQuestionView()
                } else if (mainPos == 13) {
                    // Status is read before saveProgress overwrites it with COMPLETED. A lesson in
                    // progress saves to the server and then completes; any other status only saves
                    // locally and closes.
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, true)
                        finish()
                    }
                } else
                    cardSwiped(manager, cardStackCoIntro)

            },
            { _, _ ->

            })

        listCards = getLessonDataFromJson("ip2_lesson.json").lessonCards
        lessonCardAdapter.setData(listCards)
    }


    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()

        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        // Resumes where saveProgress last stored cardStackPosition; a completed lesson stored 0.
        val pos = journeyData.pageIndex
        cardStackCoIntro.scrollToPosition(pos)
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun getClusterMembers() {
        homeViewModel.getMyAllCluster(
            getAllClusterPRQ(
                PrefKeys.authKey,
                ""
            )
        )
    }

    private fun attachObserver() {
        homeViewModel.myAllClusterRsLiveData.observe(this, { prq: ClusterRespPRQ ->
            hideProgress()
            // status and message must be non-null here, or the !! throws.
            if (UiHelper.checkStatus(prq.status!!, prq.message!!)) {
                listCluster.clear()
                // App-open mode reads myConnection; otherwise myTeamMembers is read. In both cases
                // members with empty strengths are dropped.
                if (PrefKeys.isAppOpenMode) {
                    for (myConnection: MyConnection in prq.data?.myConnection ?: listOf())
                        if (myConnection.strengths.size > 0)
                            listCluster.add(myConnection)
                } else {
                    for (myConnection: MyConnection in prq.data?.myTeamMembers ?: listOf())
                        if (myConnection.strengths.size > 0)
                            listCluster.add(myConnection)

                    Log.e("cluster size>>>", listCluster.size.toString())
                }

                // Card 10 shows a different content set depending on how many colleagues are available
                val contentList =
                    listCards[10].content!![0].content
                val contentList3 = arrayListOf<Content>()
                val contentList4 = arrayListOf<Content>()
                // With content [a, b, c, d], contentList4 becomes [a, b] and contentList3 becomes
                // [a, c, d].
                contentList?.forEachIndexed { index, content ->
                    if (index == 0 || index == 1)
                        contentList4.add(content)
                    if (index != 1)
                        contentList3.add(content)
                }

                // One or two colleagues get contentList3. Zero, or three and more, get
                // contentList4.
                if (listCluster.size > 0 && listCluster.size < 3) {
                    listCards[10].content!![0].content = contentList3
                } else
                    listCards[10].content!![0].content = contentList4

                lessonCardAdapter.notifyItemChanged(10)

            }
        })
    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {

        when (p0?.id) {
            com.echelon6.R.id.imgTopClose -> onBackPressed()

            com.echelon6.R.id.imgLeft -> {
                // With no colleagues, onCardAppeared jumped from 10 to 12. Going back therefore
                // lands on 9, so the quiz cards 10 and 11 are skipped in reverse too. Rewind is
                // not used here because it would return to a card that was skipped.
                if (cardStackPosition == 12 && listCluster.size == 0) {
                    cardStackPosition -= 3
                    cardStackCoIntro.scrollToPosition(cardStackPosition)
                    setBottomArrowVisibility()
                    setCardCountAndSwipe()
                    setBottomProgress()
                } else {
                    // Swiping is re-enabled first, since setCardCountAndSwipe may have disabled it
                    // on cards 10 and 13.
                    manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                    cardStackCoIntro.rewind()
                }
            }
            com.echelon6.R.id.imgRight -> {
                // Disabled for 200 ms so that rapid taps cannot swipe several cards or open the
                // quiz twice.
                imgRight.isEnabled = false

                // Card 10 cannot be swiped, so the right arrow opens the quiz just as the card's
                // own action does.
                if (cardStackPosition == 10)
                    showQuestionView()
                else
                    cardSwiped(manager, cardStackCoIntro)


                handler.removeCallbacks(runnable)
                runnable = object : Runnable {
                    override fun run() {
                        imgRight.isEnabled = true
                    }
                }
                handler.postDelayed(runnable, 200)


            }
        }
    }

    /**
     * super is not called. The activity closes from onSaveProgressResponse once the progress save
     * returns, and isCompleteNeedToCall is still false unless card 13 set it.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        if (isCompleteNeedToCall)
            callCompleteLessonApi()
        else
            finish()
    }

    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        val intent = IntentHelper.getMyJourneyCompleteIntent(this)
            .putExtras(
                Bundle().apply {
                    // The list is copied into an ArrayList because putParcelableArrayList takes
                    // only that type.
                    putParcelableArrayList(
                        "EXTRA_EVENT_LIST_DATA",
                        arrayListOf<EventData>().apply { addAll(eventList) })
                })
        startActivityCustom(intent)
        finish()
    }

    /**
     * progress is ignored when isCompleted is true. Otherwise only AVAILABLE or LESSON lessons are
     * updated, so revisiting a COMPLETED lesson keeps it completed.
     */
    private fun saveProgress(progress: Int, isCompleted: Boolean) {

        if (isCompleted) {
            journeyData.progress = 100f
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else {
            if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
                journeyData.progress = progress.toFloat()
                journeyData.pageIndex = cardStackPosition
                journeyData.status = "LESSON"
            }
        }
        PrefKeys.updateJourneyData(this, journeyData)

    }

    private fun setCardCountAndSwipe() {
        // 10 is the quiz card and 13 the finishing card; users must act on them instead of swiping
        // past.
        if (cardStackPosition == 10 || cardStackPosition == 13) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }

    }

    private fun setBottomArrowVisibility() {
        when (cardStackPosition) {
            // The left arrow is hidden on the first card and on 11, the card reached after the
            // quiz. If the last index were 0 or 11, this first branch would win.
            0, 11 -> {
                imgLeft.invisible()
                imgRight.visible()
            }
            listCards.size - 1 -> {
                imgLeft.visible()
                imgRight.invisible()
            }
            else -> {
                imgLeft.visible()
                imgRight.visible()
            }
        }
        // On the quiz card the right arrow fades out, and it fades back in elsewhere.
        if (cardStackPosition == 10)
            isButtonShow(false)
        else
            isButtonShow(true)
    }

    fun isButtonShow(isButtonShow: Boolean) {
        // The alpha toggle is posted 100 ms later on a new Handler rather than applied at once.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isButtonShow, true)
        }, 100L)

    }

    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        // Without colleagues the question cards are skipped
        if (cardStackPosition == 10 && listCluster.size == 0) {
            // With no colleagues the stack moves from 10 straight to 12. The arrow, swipe and
            // progress updates below then use 12.
            cardStackPosition += 2
            cardStackCoIntro.scrollToPosition(cardStackPosition)
        }
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()
    }

    private fun setBottomProgress() {
        // The computed value is both shown and saved as in-progress percentage together with the
        // current page.
        val bottomPos = calculateBottomProgress(cardStackPosition, listCards.size)
        progressBottom.progress = bottomPos
        saveProgress(bottomPos, false)
    }

    private fun showQuestionView() {
        setQuestionVisible(true)
        cardStackCoIntro.gone()
        lnrBottomProgress.invisible()
        quePos = 0
        cardXP.gone()

        // The matching game needs three distinct colleagues. Fewer fall back to yes/no questions
        // about each colleague.
        if (listCluster.size >= 3) {
            txtTopTitle.text = getString(R.string.match_the_strengths)
            llIP2question.visible()
            // Maps the three random indexes to members, so listRandomCluster[0..2] matches the A,
            // B and C flags.
            getRandomList(arrayListOf()).forEach {
                listRandomCluster.add(listCluster[it.toInt()])
            }
            setQuestionData()
        } else {
            txtTopTitle.text = getString(R.string.yes_or_no)
            nestedIP2.visible()
            set2ColleagueData()
        }
    }

    fun set2ColleagueData() {
        // With two colleagues, quePos 0 asks about listCluster[0], quePos 1 asks about
        // listCluster[1], and quePos 2 ends the quiz. Only indexes 0 and 1 are ever shown.
        if (quePos >= listCluster.size) {
            hideQuestionView()
        } else {
            var user1: MyConnection = listCluster[0]
            if (quePos == 1) {
                user1 = listCluster[1]
            }

            txtNameIp2.text = user1.first_name + " " + user1.last_name
            UiHelper.loadImage(imgProfileIp2, user1.vImage ?: "")

            val gender =
                if (user1.user_prefix.toString().isMale()) getString(R.string.himself) else getString(R.string.herself)

            txtIp2Title.text = getString(R.string.ip2_question_title, user1.first_name, gender)
            txtStrength1.text = user1.strengths[0].strengthName
            txtStrength2.text = user1.strengths.getOrNull(1)?.strengthName
            txtStrength3.text = user1.strengths.getOrNull(2)?.strengthName
        }



        // Listeners are replaced on every call, so only the current colleague's handlers stay
        // active. Yes shows an overlay for 700 ms and then moves to the next colleague.
        cvYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                imgYesOverlay.visible()
                cvNo.isEnabled = false
                cvYes.isEnabled = false
                Handler().postDelayed({
                    cvNo.isEnabled = true
                    cvYes.isEnabled = true
                    imgYesOverlay.gone()
                    quePos++
                    set2ColleagueData()
                }, 700)
            }
        })

        cvNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Rotates through 2, 5, 2, -5 and 0 degrees in 10 ms, repeated 8 more times,
                // giving a quick shake. No leaves quePos unchanged, so the same colleague is asked
                // again.
                val oa1 = ObjectAnimator.ofFloat(
                    cvNo, "rotation", 2f, 5f, 2f, -5f, 0f
                )
                oa1.repeatCount = 8
                oa1.duration = 10
                oa1.start()
                imgNoOverlay.visible()
                cvNo.isEnabled = false
                cvYes.isEnabled = false
                Handler().postDelayed({
                    cvNo.isEnabled = true
                    cvYes.isEnabled = true
                    imgNoOverlay.gone()
                }, 700)
            }
        })

    }

    override fun hideQuestionView() {
        super.hideQuestionView()
        setQuestionVisible(false)
        // Swipes off the quiz card at 10 so the stack shows 11. The views are restored 500 ms
        // later.
        cardSwiped(manager, cardStackCoIntro)
        Handler().postDelayed({
            quePos = 0
            cardStackCoIntro.visible()
            lnrBottomProgress.visible()
            llIP2question.gone()
            nestedIP2.gone()
            cardXP.visible()
            txtTopTitle.text = journeyData.name
        }, 500)

    }

    // Collects three distinct random indexes of listCluster
    private fun getRandomList(list: ArrayList<Int>): ArrayList<Int> {
        // Draws until three distinct indexes are collected, recursing after each draw. This needs
        // at least three members, which showQuestionView ensures before calling.
        val random1 = Random().nextInt(listCluster.size)
        if (list.size < 3) {
            if (!list.contains(random1))
                list.add(random1)
            getRandomList(list)
        }
        return list
    }

    fun setQuestionData() {
        quePos++
        Log.e("que pos>>>", quePos.toString())

        // Round 1 always pairs A and B. Round 2 pairs B and C if A was matched, otherwise A and C.
        // Later rounds pair unmatched colleagues until all three flags are set. A wrong tap leaves
        // the flags unchanged, so rounds repeat.
        when (quePos) {
            1 -> {
                val user1 = listRandomCluster[0]
                val user2 = listRandomCluster[1]
                setPairData(user1, user2, 0) {
                    if (it == 1)
                        isACorrected = true
                    else
                        isBCorrected = true
                }
            }
            2 -> {
                if (isACorrected) {
                    val user1 = listRandomCluster[1]
                    val user2 = listRandomCluster[2]
                    setPairData(user1, user2, 0) {
                        if (it == 1)
                            isBCorrected = true
                        else
                            isCCorrected = true
                    }
                } else {
                    val user1 = listRandomCluster[0]
                    val user2 = listRandomCluster[2]
                    setPairData(user1, user2, 0) {
                        if (it == 1)
                            isACorrected = true
                        else
                            isCCorrected = true
                    }
                }
            }
            else -> {
                // The game ends only when all three colleagues have been matched, however many
                // rounds that takes.
                if (isACorrected && isBCorrected && isCCorrected) {
                    hideQuestionView()
                    return
                }

                if (!isACorrected) {
                    if (!isCCorrected) {
                        val user1 = listRandomCluster[0]
                        val user2 = listRandomCluster[2]
                        setPairData(user1, user2, 0) {
                            if (it == 1)
                                isACorrected = true
                            else
                                isCCorrected = true
                        }
                    } else {
                        val user1 = listRandomCluster[0]
                        val user2 = listRandomCluster[1]
                        // Index 1 shows A's strengths on card 1, because C is already matched and
                        // B may still be unmatched.
                        setPairData(user1, user2, 1) {
                            if (it == 1)
                                isACorrected = true
                            else
                                isBCorrected = true
                        }
                    }
                } else {
                    if (!isBCorrected) {
                        if (!isCCorrected) {
                            val user1 = listRandomCluster[1]
                            val user2 = listRandomCluster[2]
                            setPairData(user1, user2, 0) {
                                if (it == 1)
                                    isBCorrected = true
                                else
                                    isCCorrected = true
                            }
                        } else {
                            val user1 = listRandomCluster[1]
                            val user2 = listRandomCluster[0]
                            // user1 is B here, so index 1 shows B's strengths. A correct tap sets
                            // isBCorrected, and the else branch cannot run.
                            setPairData(user1, user2, 1) {
                                if (it == 1)
                                    isBCorrected = true
                                else
                                    isACorrected = true
                            }
                        }
                    } else {
                        val user1 = listRandomCluster[0]
                        val user2 = listRandomCluster[2]
                        // A and B are matched, so index 2 forces C's strengths on card 2. Only a
                        // correct tap, which sets isCCorrected, ends the game next round.
                        setPairData(user1, user2, 2) {
                            if (it == 1)
                                isACorrected = true
                            else
                                isCCorrected = true
                        }
                    }
                }
            }
        }
    }


    private fun setPairData(
        user1: MyConnection,
        user2: MyConnection,
        index: Int,
        onCorrectAns: ((correctIndex: Int) -> Unit)
        ) {
        val random = Random()
        // 1 or 2: whose strengths are shown; 0 picks one at random
        var i = index
        // For example, index 0 becomes 1 or 2 at random. That value is then passed to onCorrectAns
        // on a correct tap.
        if (i == 0) {
            i = random.nextInt(2) + 1
        }

        txtName1.text = user1.first_name + "\n" + user1.last_name
        txtName2.text = user2.first_name + "\n" + user2.last_name
        UiHelper.loadImage(imgProfile1, user1.vImage ?: "")
        UiHelper.loadImage(imgProfile2, user2.vImage ?: "")

        // i decides which card is the right answer. Missing strengths leave their lines blank.
        if (i == 1) {
            txtStr1.text = user1.strengths[0].strengthName
            txtStr2.text = user1.strengths.getOrNull(1)?.strengthName
            txtStr3.text = user1.strengths.getOrNull(2)?.strengthName
        } else {
            txtStr1.text = user2.strengths[0].strengthName
            txtStr2.text = user2.strengths.getOrNull(1)?.strengthName
            txtStr3.text = user2.strengths.getOrNull(2)?.strengthName
        }

        imgOverlay1.gone()
        imgOverlay2.gone()
        // Both cards are re-enabled for the new pair after the previous tap disabled them.
        cvUser1.isEnabled = true
        cvUser2.isEnabled = true

        cvUser1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // Both cards are disabled on the first tap so that one round gets one answer.
                // setQuestionData runs after 1 s whether or not the answer was right.
                cvUser1.isEnabled = false
                cvUser2.isEnabled = false

                if (i == 1) {
                    onCorrectAns.invoke(i)
                    setStrengthOverlay(imgOverlay1, true)
                } else
                    setStrengthOverlay(imgOverlay1, false)

                Handler().postDelayed({
                    setQuestionData()
                }, 1000)
            }
        })

        cvUser2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                cvUser1.isEnabled = false
                cvUser2.isEnabled = false

                if (i == 2) {
                    onCorrectAns.invoke(i)
                    setStrengthOverlay(imgOverlay2, true)
                } else
                    setStrengthOverlay(imgOverlay2, false)
                Handler().postDelayed({
                    setQuestionData()
                }, 1000)
            }
        })
    }

    /**
     * Green marks a correct pick and red a wrong one. setPairData hides the overlay again for the
     * next pair.
     */
    fun setStrengthOverlay(imageView: AppCompatImageView, isCorrect: Boolean) {
        imageView.visible()
        if (isCorrect)
            imageView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.overlay_green
                )
            )
        else
            imageView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.overlay_red
                )
            )
    }
}

package com.android.echelon.presentation.my_journey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.LessonDetailData
import com.android.echelon.data.models.LessonDetailRS
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.LessonActivityAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getLFIconFromId
import com.android.echelon.presentation.utility.getLeadershipNameFromId
import com.android.echelon.presentation.utility.getPositionOnScreen
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.setBackgroundGradient
import com.android.echelon.presentation.utility.setanimation
import com.android.echelon.presentation.utility.showWhyAmIDoingThisData
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastSuccess
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_start_lesson.*
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * This activity displays activity list and provides help screen option for start lesson
 */
class StartLessonActivity : BaseActivity(), View.OnClickListener {


    private val homeViewModel: HomeViewModel by viewModel()

    // View model used by the base activity
    override val baseViewModel: HomeViewModel
        get() = homeViewModel


    /**
     * Set from SystemClock.elapsedRealtime, which is monotonic, so wall-clock changes do not
     * affect the rapid-click check.
     */
    private var mLastClickTime: Long = 0


    // Lesson data pojo
    private lateinit var journeyData: MyJourneyData


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_lesson)
        initView()
    }

    // Update local views based on journey data attributes
    private fun setLessonCompleteStatus() {
        // Get logged in user name
        val userName = PrefKeys.fullName

        // Initial message
        txtInfoMsg.text = getInfoMessage(userName)
        // Both views get the same text. The status branch below decides which of the two is shown.
        txtInfoMsg2.text = getInfoMessage(userName)

        // Show part of message or whole data according to lesson status
        if (journeyData.status == "AVAILABLE") {

            // Show xp earned
            txtTopXP.text = getString(R.string.number_xp, journeyData.xpPoint.toString())
            txtBottomXP.visible()

            // Show first lesson step
            txtIntroDesc.text = journeyData.lessonStep1
            txtInfoMsg.visible()
            txtInfoMsg2.gone()

            // Animate text view on lesson start
            setanimation(txtInfoMsg)

        } else if (journeyData.status == "LESSON") {

            // Show xp earned
            txtTopXP.text = getString(R.string.number_xp, journeyData.xpPoint.toString())
            txtBottomXP.visible()

            // Show first lesson step
            txtIntroDesc.text = journeyData.lessonStep1
            txtInfoMsg.visible()
            txtInfoMsg2.gone()

            // Animate text view on lesson start
            setanimation(txtInfoMsg)

        } else {

            // Set completed icon for lesson
            imgLessonStatus.setImageResource(R.drawable.ic_yellow_polygon_tick)

            // Set xp earned
            txtTopXP.text = getString(R.string.number_xp, "0")
            // invisible keeps the view's layout space, unlike gone, so the surrounding layout does
            // not shift for finished lessons.
            txtBottomXP.invisible()

            // Show second lesson step
            txtIntroDesc.text = journeyData.lessonStep2
            txtInfoMsg.gone()
            txtInfoMsg2.visible()

            // Animate text view on lesson start
            setanimation(txtInfoMsg2)
        }

        // Info messages are shown only for the do connection lesson
        if (journeyData.lessonCode != "B1.DC") {
            // Must follow the status branch, because it hides both messages regardless of what
            // that branch made visible.
            txtInfoMsg.gone()
            txtInfoMsg2.gone()
        }
    }

    /**
     * Go to activity or feedback request screen
     */
    private fun goToFeedbackRequestScreen(activityData: ActivityData, selectedTabPos: Int) {
        // Open feedback request only if lesson status is practice or completed
        if ((journeyData.status == "PRACTICE") || (journeyData.status == "COMPLETED")) {
            // Only the tab matching the next activity level opens the request, or any tab once all
            // levels are done (level 5 or higher).
            if ((journeyData.nextActivityLevel == selectedTabPos) || (journeyData.nextActivityLevel >= 5)) {

                // Check if feedback list is received or not for active activity
                if (activityData.activeFeedBackList.size == 0) {
                    // Check if lesson code isnt PB and AC
                    if ((journeyData.lessonCode != "B3.PB") &&
                        (journeyData.lessonCode != "B3.AC")
                    ) {
                        // Go to feedback request step 1
                        val bundle = Bundle()
                        bundle.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
                        bundle.putParcelable("EXTRA_ACTIVITY_DATA", activityData)
                        if (journeyData.lessonCode == "B2.AC") {
                            bundle.putParcelableArrayList(
                                "EXTRA_LESSON_QUESTION",
                                ArrayList(lessonData.question[0].pb1RightAns)
                            )
                        }
                        bundle.putStringArrayList(
                            "EXTRA_POSITIVE_USER_LIST",
                            lessonData.positiveFeedbackUserList as ArrayList<String>
                        )
                        val intent =
                            IntentHelper.getFeedbackRequest1Intent(this).putExtras(bundle)
                        startActivityCustom(intent)
                    } else {
                        toastSuccess("coming soon")
                    }
                }
            }
        }
    }

    /**
     * Called to initialise adapter for activity types
     */
    private fun setActivityAdapter() {
        lessonActivityAdapter = LessonActivityAdapter(this, arrayListOf(),
            { selectedPos: Int, activityData: ActivityData ->
                if (!isButtonRapidClick(mLastClickTime)) {
                    // Shares mLastClickTime with onClick, so a row tap and a card tap inside the
                    // same rapid-click window block each other.
                    mLastClickTime = SystemClock.elapsedRealtime()
                    goToFeedbackRequestScreen(activityData, selectedPos)
                }
            })
        rvActivity.adapter = lessonActivityAdapter
    }

    // Called when user enters on the screen first time or select another activity
    private fun setLessonData(lessonDetailData: LessonDetailData) {
        lessonData = lessonDetailData
        // A null iKlbId falls back to 0 for both the icon and the leadership name.
        imgKlbIcon.setImageResource((lessonDetailData.iKlbId ?: 0).getLFIconFromId())
        txtBatchName.text =
            getString(
                R.string.for_lesson_batch_code,
                (lessonDetailData.iKlbId ?: 0).getLeadershipNameFromId(),
                lessonDetailData.batch.toString()
            ) + " "

        // Colors for activity status
        val colorGrey = ContextCompat.getColor(this, R.color.colorgainsboro)
        val colorBlue = ContextCompat.getColor(this, R.color.colorSheplaBlue)
        // Stays -1 unless the status is PRACTICE or COMPLETED, so no tab is marked as selected for
        // other statuses.
        var selectedTabPosition = -1


        // Calculate activity list and its status
        val activityList: List<ActivityData>
        // If activity size is greater than 0
        if (lessonDetailData.activityList.size > 0) {

            // Set activity list
            if (journeyData.nextActivityLevel >= 5) {
                // Show only the last activity
                activityList = lessonDetailData.activityList.subList(
                    lessonDetailData.activityList.size - 1,
                    lessonDetailData.activityList.size
                )
                txtStarCount.visible()
                txtActivityStatus.gone()
            } else {
                // Show all activities except the last one
                activityList = lessonDetailData.activityList.subList(
                    0,
                    lessonDetailData.activityList.size - 1
                )
                txtStarCount.gone()
                txtActivityStatus.visible()
            }
        } else {
            // An empty list is kept as is, and the adapter is not updated for it.
            activityList = lessonDetailData.activityList
        }


        if ((journeyData.status == "PRACTICE") || (journeyData.status == "COMPLETED")) {

            // Set xp earned
            txtTopXP.text = getString(R.string.number_xp, journeyData.nextActivityXP.toString())

            // Set green flag for activity
            imgActivityStatus.setImageResource(R.drawable.ic_green_flag_white_bg)

            txtActivityTitles.setTextColor(colorBlue)
            txtActivityStatus.setTextColor(colorBlue)

            // Show next activity level out of activity count
            selectedTabPosition = journeyData.nextActivityLevel
            // Shows the level counted from 1. For example, next level 2 with 5 listed activities
            // gives "3/5".
            txtActivityStatus.text =
                ((selectedTabPosition + 1).toString() + "/" + activityList.size)
        } else {
            // Set gray flag for activity
            imgActivityStatus.setImageResource(R.drawable.ic_gray_flag_white_bg)

            txtActivityTitles.setTextColor(colorGrey)
            txtActivityStatus.setTextColor(colorGrey)

            // Show zero progress
            txtActivityStatus.text = "0/" + activityList.size
        }

        // Activity size is greater than 0
        if (lessonDetailData.activityList.size > 0) {
            // Show activity list
            lessonActivityAdapter?.setData(activityList, selectedTabPosition)
        }
        // Limit activity recycler height to 3 items if there are more than 3 items
        if ((lessonActivityAdapter?.itemCount ?: 0) > 3) {
            // Get height of first item in list
            rvActivity.post {
                // Runs after layout so the first child exists and has a measured height. It
                // assumes rows of equal height. For example, an 80 px row caps the list at 240 px,
                // showing three rows and scrolling the rest.
                val firstChild = rvActivity.getChildAt(0)
                val layoutParams = rvActivity.layoutParams
                layoutParams.height = (firstChild.height * 3)
                rvActivity.layoutParams = layoutParams
            }
        }


        // Only for do connection lesson
        if (journeyData.lessonCode == "B1.DC") {
            // The loop does not stop early, so the receiver comes from the last listed activity
            // that has feedback.
            var receiverName = ""
            var receiverPrefix = ""
            // Current lesson do connection activity feedback list
            for (items in activityList) {
                if (items.activeFeedBackList.size > 0) {
                    receiverName = items.activeFeedBackList[0].receiver_fname
                    receiverPrefix = items.activeFeedBackList[0].user_prefix
                }
            }
            if (receiverName.isNotEmpty()) {
                // Check prefix male or female
                var name: String
                var pronoun: String
                // Any prefix that is not male falls through to she and her.
                if (receiverPrefix.isMale()) {
                    // Male
                    name = getString(R.string.he)
                    pronoun = getString(R.string.his)
                } else {
                    // Female
                    name = getString(R.string.she)
                    pronoun = getString(R.string.her)
                }

                // This is last activity
                if (selectedTabPosition >= 5) {
                    txtInfoMsg2.text =
                        getString(
                            R.string.batch1_1_desc1_type5,
                            receiverName,
                            name, pronoun
                        )
                } else {
                    // This is activity with received feedback
                    txtInfoMsg2.text =
                        getString(
                            R.string.batch1_1_desc1_type4,
                            (selectedTabPosition + 1).toString(), receiverName,
                            name, pronoun
                        )
                }
            } else if (activityList.size == 1) {
                // Only a single activity is shown
                txtInfoMsg2.text =
                    getString(R.string.batch1_1_desc1_type6, PrefKeys.fullName)
            } else if (selectedTabPosition == 0) {
                // This is activity without received feedback
                if (journeyData.status == "PRACTICE") {
                    // For other statuses, txtInfoMsg2 keeps the text set in
                    // setLessonCompleteStatus.
                    txtInfoMsg2.text =
                        getString(R.string.batch1_1_desc1_type2, PrefKeys.fullName)
                }
            }
        } else {
            if (activityList.size == 1) {
                // Outside B1.DC, setLessonCompleteStatus hid this view, so it is shown again only
                // when a single activity is listed.
                txtInfoMsg2.visible()
                txtInfoMsg2.text =
                    getString(R.string.batch1_1_desc1_type6, PrefKeys.fullName)
            }
        }
    }


    // Initialize screen components
    private var lessonActivityAdapter: LessonActivityAdapter? = null
    private fun initView() {
        // Handle intent data
        if (intent.extras != null) {
            // The starting intent must carry EXTRA_JOURNEY_DATA. Every later step reads
            // journeyData, so without extras the first read of the lateinit property throws.
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA")!!
        }
        // Call activity list api
        callGetLessonProgressApi()

        // Set activity adapter
        setActivityAdapter()

        // Set view based on lesson status
        setLessonCompleteStatus()

        // Attach live data observer
        attachObserver()

        // Set click listener to local components
        setOnClickListener()

        // Set background gradient
        setBackgroundGradient(journeyData.iKlbId ?: 0, relBg)

        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.white_30),
            ContextCompat.getColor(this, R.color.white_transparent),
            0f,
            viewDivider1
        )

        // Display lesson top image
        imgTopLevel.setImageResource(journeyData.topImage)

        // Set lesson detail
        txtName.text = journeyData.name
        txtDescription.text = journeyData.description

        // Set earn XP
        txtBottomXP.text = getString(R.string._xp, journeyData.xpPoint.toString())

        // Show help screen only for connection category and when lesson status is locked and current screen is not seen
        showHelpScreen()
    }

    // Show help screen only for do connection category and when journey status is locked and current screen is not seen
    private fun showHelpScreen() {
        if (journeyData.lessonCode == "B1.DC") {
            if ((journeyData.status == "LOCKED") && !PrefKeys.isHelpScreenSeen(
                    "HELP_LESSON"
                )
            ) {
                // Posted so lnrLesson is laid out before its screen position is measured for the
                // showcase.
                lnrLesson.post {
                    val bundle = Bundle()
                    bundle.putParcelable("EXTRA_POSITIONS", lnrLesson.getPositionOnScreen())
                    bundle.putString("EXTRA_HELP_SCREEN_TYPE", "HELP_LESSON")
                    val intent = IntentHelper.getShowcaseIntent(this, false).putExtras(bundle)
                    // Request code 107 links the showcase result to onActivityResult.
                    startActivityCustom(intent, 107)
                }
            }
        }
    }

    // Handle activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Open the lesson after the help screen
        if (resultCode == Activity.RESULT_OK && (requestCode == 107)) {
            // The click goes through onClick, so the rapid-click guard also applies to it.
            cardLesson.performClick()
        }
    }

    // Call lesson progress api to get latest lesson activities list
    private fun callGetLessonProgressApi() {
        // Show progress
        showProgress()

        val completeLessonPRQ = completeLessonPRQ(
            PrefKeys.authKey,
            journeyData.lessonId.toString()
        )
        homeViewModel.callLessonProgressApi(completeLessonPRQ)
    }

    // Attach live data listener
    private fun attachObserver() {
        // The observer is bound to this activity's lifecycle. hideProgress runs on every response,
        // whether or not the status check passes.
        homeViewModel.lessonProgressRsLiveData.observe(this, Observer<LessonDetailRS> { rs ->
            // Get status from api response
            val status = rs.status!!
            val msg = rs.message!!

            // If status is success call listener function
            if (UiHelper.checkStatus(status, msg)) {
                // A successful status requires lessonDetailData to be present.
                setLessonData(rs.lessonDetailData!!)
            }

            // hide progress
            hideProgress()
        })
    }


    // Set click listener to local components
    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        cardWhyIm.setOnClickListener(this)
        cardLesson.setOnClickListener(this)
    }

    // Handle item click listeners
    override fun onClick(v: View?) {
        // Prevent multiple clicks
        if (isButtonRapidClick(mLastClickTime)) return
        mLastClickTime = SystemClock.elapsedRealtime()

        when (v?.id) {
            com.echelon6.R.id.imgTopBack -> finish()
            com.echelon6.R.id.cardWhyIm -> {
                showWhyAmIDoingThisData(journeyData)
            }
            com.echelon6.R.id.cardLesson -> {
                // Lesson details arrive with the progress response; nothing to open before that.
                if (!::lessonData.isInitialized) return
                IntentHelper.startMyJourneyIntent(this, journeyData, lessonData)
                // Finishing means back navigation from the journey screen does not return here.
                finish()
            }
        }
    }

    // Get info message based on lesson status
    private fun getInfoMessage(userName: String): String {
        return if ((journeyData.status == "AVAILABLE") ||
            (journeyData.status == "LESSON")
        ) {
            journeyData.descriptionNotStarted.toString()
        } else {
            journeyData.descriptionCompleted.toString()
        }
    }

    // Global variables
    private lateinit var lessonData: LessonDetailData
}

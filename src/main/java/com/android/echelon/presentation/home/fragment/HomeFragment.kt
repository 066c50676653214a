/*
 * Drives the home screen by turning each home data response into visible cards: onResume asks the
 * shared HomeViewModel for home data, and the homeDataRSLiveData observer caches parts of the
 * response, fills the list adapters and redraws the survey, note, weekly mission and start cards.
 * The adapters are created empty in setupAdapter, so the observer's setData calls are what fill
 * them. The weekly mission picker keeps its state in the three cvWeek cards: isSelected marks the
 * chosen card and the tag holds either the variant's task count or -1 for the disabled layout.
 * Clicks and EventBus events either open other screens through IntentHelper or redraw a single
 * element such as the profile icon or the notification indicator.
 */
package com.android.echelon.presentation.home.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.LoginUserDataChange
import com.android.echelon.data.event.NotificationSettingChange
import com.android.echelon.data.event.StrengthEndorseReceived
import com.android.echelon.data.event.UpdateKlbList
import com.android.echelon.data.event.UserLoginStatusChange
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.data.models.homemodels.NoteData
import com.android.echelon.data.models.homemodels.WeeklyMissionData
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.data.models.weeklyMissionPRQ
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.home.adapter.FeedBackRequestAdapter
import com.android.echelon.presentation.home.adapter.HomeDashboardAdapter
import com.android.echelon.presentation.home.adapter.KLBsWaitingFeedbackAdapter
import com.android.echelon.presentation.home.adapter.NoteCardAdapter
import com.android.echelon.presentation.home.adapter.WeeklyMissionAdapter
import com.android.echelon.presentation.my_journey.adapters.SurveyRequestAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.convertDateStringToTimestampSeconds
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getNextMissionTime
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.goToLoginDialog
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.mergeJourneyArray
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastSuccess
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.showIncentiveClaimSuccessDialog
import com.android.echelon.presentation.utility.showStrengthSurveyRequestReceivedDialog

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.viewmodel.ext.android.sharedViewModel

/**
 * Home screen. It shares HomeViewModel with its activity and reloads home data on every resume and
 * on UpdateKlbList events. It is registered on the default EventBus from onActivityCreated until
 * onDestroyView.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Koin's sharedViewModel resolves this from the hosting activity's scope, so the activity and
     * this fragment read the same LiveData objects.
     */
    internal val homeViewModel: HomeViewModel by sharedViewModel()
    /**
     * Holds the clusterCount from the last successful home data response.
     */
    var countCluster: Int = 0
    private var weeklyMissionAdapter: WeeklyMissionAdapter? = null
    private var surveyRequestAdapter: SurveyRequestAdapter? = null
    private var klBsWaitingFeedbackAdapter: KLBsWaitingFeedbackAdapter? = null
    private var feedBackRequestAdapter: FeedBackRequestAdapter? = null
    private var clusterRequestAdapter: ClusterRequestAdapter? = null
    private var homeDashboardAdapter: HomeDashboardAdapter? = null
    /**
     * Last scrollY of nestedHome seen by the scroll listener; comparing it with the current
     * scrollY tells the scroll direction.
     */
    var viewScrolled: Float = 0F
    /**
     * Kept so onDestroyView can remove this exact listener instance from the view tree observer.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var noteCardAdapter: NoteCardAdapter? = null

    /**
     * Refreshed from PrefKeys in setHomeFTUData; setStartCard reads its userPrefix to pick the
     * start card artwork.
     */
    var userData: SignUpData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Registration is paired with the unregister in onDestroyView, so events only arrive while
        // the view exists.
        EventBus.getDefault().register(this)
        super.onActivityCreated(savedInstanceState)
        // Runs after registration, once the layout exists, so that the synthetic view references
        // used by initView resolve.
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Picks the filled icon for a logged-in user and the outline icon otherwise; called from
     * initView and on a login event.
     */
    private fun setProfileIcon() {
        if (PrefKeys.isLoggedIn()) {
            imgProfile.setImageResource(R.drawable.profile_ic)
        } else {
            imgProfile.setImageResource(R.drawable.ic_profile_outline)
        }
    }

    /**
     * With isDisplay true the dot is forced on without reading the list; otherwise the
     * unacknowledgedCount values are summed, so counts 0 and 2 give 2 and show the dot, while an
     * empty list gives 0 and hides it.
     */
    private fun showProfileNotificationIcon(
        isDisplay: Boolean,
        listCount: List<StrengthData>
    ) {
        if (isDisplay) {
            viewProfileNotification.visible()
        } else {
            var listData = 0
            for (item in listCount) {
                listData += item.unacknowledgedCount
            }

            if (listData > 0) {
                viewProfileNotification.visible()
            } else {
                viewProfileNotification.gone()
            }
        }
    }

    /**
     * The cancel mark over the notification icon appears only while notifications are turned off
     * in PrefKeys.
     */
    private fun setNotificationIndicator() {
        if (!PrefKeys.isAllowNotification()) {
            viewNotiCancel.visible()
        } else {
            viewNotiCancel.gone()
        }
    }

    private fun initView() {
        // A null or empty company name hides the label; otherwise it reads as the for_text string
        // followed by the name.
        if (PrefKeys.getUser()?.companyNameValue.isNullOrEmpty()) {
            txtCompanyName.gone()
        } else {
            txtCompanyName.text = "${getString(R.string.for_text)} ${PrefKeys.getUser()?.companyNameValue}"
            txtCompanyName.visible()
        }

        // Header state is drawn first, then the adapters, the click listeners and finally the
        // scroll listener, which needs nestedHome to exist.
        setNotificationIndicator()
        setProfileIcon()
        setupAdapter()
        setOnClickListener()
        setToolbarElevation()
    }

    /**
     * Scrolling down raises the toolbar elevation to 40, but scrolling up lowers it to 0 only at
     * the very top: scrollY going 0 to 120 gives 40, 120 to 30 keeps 40, and 30 to 0 gives 0.
     */
    private fun setToolbarElevation() {
        val listener = object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val homeActivity = activity as HomeActivity

                // Equal values fall through both branches, so a scroll event without movement
                // leaves the elevation unchanged.
                if (viewScrolled < nestedHome.scrollY) {
                    viewScrolled = nestedHome.scrollY.toFloat()
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        scrollToUpdateToolbarShadow(40f)
                    }
                } else if (viewScrolled > nestedHome.scrollY) {
                    viewScrolled = nestedHome.scrollY.toFloat()
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewScrolled == 0F) {
                        scrollToUpdateToolbarShadow(0f)
                    }
                }
            }
        }
        scrollChangedListener = listener
        nestedHome.viewTreeObserver.addOnScrollChangedListener(listener)
    }

    /**
     * Every view registered here is dispatched by id in onClick.
     */
    private fun setOnClickListener() {
        cvStartCard.setOnClickListener(this)
        imgProfile.setOnClickListener(this)
        imgSettings.setOnClickListener(this)
        imgSubScription.setOnClickListener(this)
        cvWeek3.setOnClickListener(this)
        cvWeek5.setOnClickListener(this)
        cvWeek7.setOnClickListener(this)
        relAcceptMission.setOnClickListener(this)
    }

    /**
     * View.setElevation only exists from API 21 (Lollipop), which is why the version check is
     * needed.
     */
    fun scrollToUpdateToolbarShadow(elevation: Float) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainToolbar.setElevation(elevation)
        }
    }

    override fun onClick(view: View?) {
        // The non-null assertion assumes Android always passes the clicked view.
        when (view!!.id) {

            R.id.imgSubScription -> {
                startActivityCustom(IntentHelper.getIncentiveListIntent(activity!!, false))
            }

            R.id.imgSettings -> {
                startActivityCustom(IntentHelper.getSettingUpGradeIntent(activity!!, false))
            }

            // A logged-in user opens their own profile, with their own user id passed as
            // EXTRA_CLUSTERUSERID; everyone else gets the login dialog.
            R.id.imgProfile -> {
                if (PrefKeys.isLoggedIn()) {
                    val bundle = Bundle()
                    bundle.putString(
                        "EXTRA_CLUSTERUSERID",
                        PrefKeys.getUserId()
                    )
                    startActivityCustom(IntentHelper.getUserProfileIntent(activity!!, false).putExtras(bundle))
                } else {
                    activity?.goToLoginDialog(
                        false,
                        "",
                        getString(R.string.sign_in_desc_profile),
                        getString(R.string.sign_in),
                        true,
                        getString(R.string.later),
                        R.drawable.ic_profile_login
                    )
                }
            }

            // A tag of -1 marks the cards of the disabled layout, so their clicks are ignored;
            // enabled cards hold their task count as a String, which never equals the Int -1.
            R.id.cvWeek3 -> {
                if (cvWeek3.tag != -1) {
                    setWeeklyMissionSelected(cvWeek3, false)
                }
            }

            R.id.cvWeek5 -> {
                if (cvWeek5.tag != -1) {
                    setWeeklyMissionSelected(cvWeek5, false)
                }
            }

            R.id.cvWeek7 -> {
                if (cvWeek7.tag != -1) {
                    setWeeklyMissionSelected(cvWeek7, false)
                }
            }

            R.id.cvStartCard -> {
                (activity as HomeActivity).onJourneyClick()
            }

            // The chosen variant is the tag of the first selected card, checked in the order 3, 5,
            // 7, with cvWeek7's tag as the fallback; for a second variant whose tasksCount is 5
            // this sends "5".
            R.id.relAcceptMission -> {
                val selectedWeek = if (cvWeek3.isSelected) {
                    cvWeek3.tag.toString()
                } else if (cvWeek5.isSelected) {
                    cvWeek5.tag.toString()
                } else {
                    cvWeek7.tag.toString()
                }

                // The card switches to the progress layout before the accept call is made.
                lnrMissionOption.gone()
                relAcceptMission.gone()
                lnrMissionProgress.visible()
                txtWeeklyDesc.visible()
                lnrMissionCompleted.gone()
                homeViewModel.callAcceptWeeklyMissionApi(
                    weeklyMissionPRQ(
                        PrefKeys.getAuthKey(), selectedWeek
                    )
                )
            }
        }
    }

    /**
     * Each resume scrolls back to the top, sets the App home flag and requests fresh home data.
     * The start card is then drawn from stored preferences straight away, before the network reply
     * arrives.
     */
    override fun onResume() {
        super.onResume()
        nestedHome.scrollTo(0, 0)
        App.setHomeFragment(true)
        setActiveKLBs()
        setHomeFTUData()
    }

    /**
     * Every adapter starts with an empty list, and the home data observer fills them later through
     * setData.
     */
    private fun setupAdapter() {
        surveyRequestAdapter = SurveyRequestAdapter(context!!, 2, ArrayList(), HomeSurveyRequestHandler)
        rvStrengthSurveyRequest.adapter = surveyRequestAdapter

        noteCardAdapter = NoteCardAdapter(context!!, ArrayList(), HomeNoteClickHandler(this))
        rvAC2Note.adapter = noteCardAdapter

        // Only a task that has a lesson code, is available and is not yet completed reacts to a
        // tap. The four listed lesson codes open the journey start screen, and every other code
        // opens the lesson start screen; both carry the stored journey data for that code.
        weeklyMissionAdapter =
            WeeklyMissionAdapter(context!!, ArrayList(), onItemClick = { it, item ->
                if (!item.lessonCode.isNullOrEmpty() && item.isAvailable == true && item.isCompleted == false) {
                    val lessonCode = item.lessonCode.toString()
                    val currentJourneyData =
                        PrefKeys.getJourneyDataFromLessonCode(activity!!, item.lessonCode.toString())
                    when (lessonCode) {
                        "B0.GS", "B0.MV", "B0.MS", "B0.CO" -> {
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "EXTRA_JOURNEY_DATA",
                                currentJourneyData
                            )
                            activity?.startActivityCustom(IntentHelper.getMyJourneyStartIntent(activity!!).putExtras(bundle))
                        }
                        else -> {
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "EXTRA_JOURNEY_DATA",
                                currentJourneyData
                            )
                            activity?.startActivityCustom(IntentHelper.getStartLessonIntent(activity!!).putExtras(bundle))
                        }
                    }
                }
            })
        rvWeeklyMission.adapter = weeklyMissionAdapter

        //Dashboard list
        val width = DisplayMetrics()
        // The screen width in pixels goes to the dashboard adapter along with a one-element list;
        // any dashboard click opens the leadership level screen.
        activity!!.windowManager.defaultDisplay.getMetrics(width)

        val list = ArrayList<String>()
        list.add("dashboard")

        homeDashboardAdapter = HomeDashboardAdapter(contexts!!, width.widthPixels, list, onItemClick = { i ->
            activity!!.startActivityCustom(IntentHelper.getLeadershipLevelIntent(activity!!))
        })
        rvDashboard.adapter = homeDashboardAdapter

        // Tapping an awaiting-feedback entry only shows an information dialog, with the he or she
        // string chosen by isMale on the entry's user_prefix; its close action does nothing.
        klBsWaitingFeedbackAdapter = KLBsWaitingFeedbackAdapter(contexts!!, ArrayList(), onKlbClick = { mData, int ->
            val theyStr = if (isMale(mData.user_prefix)) {
                getString(R.string.he)
            } else {
                getString(R.string.she)
            }
            activity?.showIncentiveClaimSuccessDialog(
                getString(R.string.awaiting_feedback),
                getString(R.string.awaiting_feedback_desc, theyStr),
                getString(R.string.close), {}
            )
        })
        rcvAwaitingKlb.adapter = klBsWaitingFeedbackAdapter

        // The tapped feedback request is passed as a parcelable to the reply screen.
        feedBackRequestAdapter = FeedBackRequestAdapter(contexts!!, ArrayList(), onFeedbackClick = { mData, onClick ->
            val bundle = Bundle()
            bundle.putParcelable(
                "EXTRA_FEEDBACK_HISTORY_DATA",
                mData
            )
            activity!!.startActivityCustom(IntentHelper.getFeedbackReplyIntent(activity!!).putExtras(bundle))
        })
        rcvFeedBackRequest.adapter = feedBackRequestAdapter

        // A cluster request tap hands the sender id, the current user id, the name, image, request
        // id and both roles to HomeActivity's dialog, with empty strings in place of a null name,
        // image or request id; the second handler is a no-op.
        clusterRequestAdapter = ClusterRequestAdapter(
            contexts!!,
            true,
            1,
            ArrayList(),
            { _, mData ->
                (activity as HomeActivity).showClusterRequestDialog(
                    mData.iUserId.toString(),
                    PrefKeys.getUserId(),
                    mData.first_name ?: "",
                    mData.vImage ?: "",
                    mData.iRequestId ?: "",
                    mData.sender_role.toString(),
                    mData.receiver_role.toString()
                )

            },
            { _, _ -> }
        )
        rcvClusterRequest.adapter = clusterRequestAdapter
    }

    override fun onDestroyView() {
        // Detaching the listener keeps the view tree observer from holding on to a callback that
        // reads nestedHome once the view is gone.
        scrollChangedListener?.let { nestedHome.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        // Unregisters with the view, matching registration in onActivityCreated.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onObserver() {
        super.onObserver()

        homeViewModel.acceptWeeklyMissionRsLiveData.observe(
            this@HomeFragment,
            Observer { }
        )

        homeViewModel.viewNoteRsLiveData.observe(
            this@HomeFragment,
            Observer { }
        )

        // The progress indicator is hidden whatever the status. On success, XP data, the invite
        // flag, the app mode and the supervisor are cached before any card is redrawn.
        homeViewModel.homeDataRSLiveData.observe(this@HomeFragment, Observer {
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                App.setUserXPData(it.data.userTotalXPData)
                PrefKeys.setCanInvite(it.data.can_invite ?: false)
                PrefKeys.setAppMode(it.data.userTotalXPData?.appMode.toString())

                if (PrefKeys.isAppOpenMode()) {
                    imgSubScription.gone()
                } else {
                    imgSubScription.gone()
                }

                App.setSupervisorData(it.data.supervisor)
                // The journey lessons are merged before setHomeFTUData runs, because that method
                // reads the journey list back through PrefKeys.getJourneyData to decide on the
                // start card.
                mergeJourneyArray(activity!!, it.data!!.journey!!.lessons!!)
                countCluster = it.data.clusterCount

                // Passing false makes the profile dot depend on the summed unacknowledged
                // endorsement counts in strengthByOther, with null treated as empty.
                showProfileNotificationIcon(
                    false,
                    it.data.strengthByOther ?: emptyList()
                )
                setHomeFTUData()

                // When unacknowledged events exist, the completion screen opens and survey
                // requests are skipped for this response; they are handled on a later load whose
                // event list is empty.
                when {
                    it.data.listUnAcknowledgeEvents.size > 0 -> {
                        val bundle = Bundle()
                        bundle.putParcelableArrayList(
                            "EXTRA_EVENT_LIST_DATA",
                            ArrayList(it.data.listUnAcknowledgeEvents)
                        )

                        startActivityCustom(IntentHelper.getMyJourneyCompleteIntent(activity!!).putExtras(bundle))
                    }

                    else -> {
                        setStrengthSurveyRequestData(it.data.listStrengthSurvey)
                    }
                }

                // The note list is replaced instead of appended to, so notes from earlier
                // responses do not pile up.
                noteNewList = ArrayList()
                noteNewList.addAll(it.data.noteList)
                setNoteListNew()
                // These lists must be present in a successful response, because the non-null
                // assertions throw on null.
                klBsWaitingFeedbackAdapter?.setData(it.data.klbAwaitingList!!)
                feedBackRequestAdapter?.setData(it.data.feedbackRequest!!)
                clusterRequestAdapter?.setData(it.data.clusterRequest!!)
                weeklyMissionData = it.data.weeklyMission
                setWeeklyMissionData()
            }
            // Section visibility is recomputed even after a failed status, so it always matches
            // whatever the adapters already hold.
            setKLBListDataVisibility()

        })

        // A successful feedback request response shows its message as a toast and re-evaluates
        // which lists are visible.
        homeViewModel.giveFeedbackReqListRSLiveData.observe(this@HomeFragment, Observer {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                toastSuccess(it.message!!)
                setKLBListDataVisibility()
            }
        })
    }

    /**
     * Each section is hidden only when its adapter exists and holds no items; a null adapter
     * leaves the section visible.
     */
    private fun setKLBListDataVisibility() {

        when {
            klBsWaitingFeedbackAdapter != null && klBsWaitingFeedbackAdapter!!.getItemCount() == 0 -> {
                rcvAwaitingKlb.gone()
                lnrAwaitingFeedbackTitle.gone()
            }
            else -> {
                rcvAwaitingKlb.visible()
                lnrAwaitingFeedbackTitle.visible()
            }
        }

        when {
            feedBackRequestAdapter != null && feedBackRequestAdapter!!.getItemCount() == 0 -> {
                rcvFeedBackRequest.gone()
                lnrFeedbackRequestTitle.gone()
            }
            else -> {
                rcvFeedBackRequest.visible()
                lnrFeedbackRequestTitle.visible()
            }
        }

        when {
            clusterRequestAdapter != null && clusterRequestAdapter!!.getItemCount() == 0 -> {
                rcvClusterRequest.gone()
                txtClusterRequest.gone()
            }
            else -> {
                rcvClusterRequest.visible()
                txtClusterRequest.visible()
            }

        }
    }

    /**
     * Null means the user has no weekly mission data, and setWeeklyMissionData then draws the
     * disabled layout.
     */
    private var weeklyMissionData: WeeklyMissionData? = null

    /**
     * Shows one of four layouts: completed, the task list while status is PENDING, the variant
     * picker for any other status, and the disabled picker when the data is null.
     */
    private fun setWeeklyMissionData() {
        if (weeklyMissionData != null) {
            cvWeeklyMission.visible()
            var isComplete = false
            // A mission counts as complete only when its task list is non-empty and every task has
            // isCompleted true: 3 of 3 done is complete, 2 of 3 is not, and an empty list never
            // is.
            if (weeklyMissionData?.progress != null && (weeklyMissionData?.progress?.tasks
                    ?: emptyList()).isNotEmpty()
            ) {
                var completeTask = 0
                weeklyMissionData?.progress?.tasks?.forEach { task ->
                    if (task.isCompleted == true) {
                        completeTask++
                    }
                }
                if (completeTask == (weeklyMissionData?.progress?.tasks ?: emptyList()).size) {
                    isComplete = true
                }
            }
            if (isComplete) {
                txtWeeklyDesc.gone()
                lnrMissionCompleted.visible()
                txtMissionXP.text = getString(
                    R.string.number_xp,
                    "${weeklyMissionData?.progress?.xpPoints}"
                )

                val cal: Calendar = Calendar.getInstance()
                // The due date, parsed from a yyyy-MM-dd string, is in seconds, so it is
                // multiplied by 1000. Moving it one day ahead at 00:00:00 local time gives the
                // start of the day after the due date as the next mission time.
                val timeInMillis =
                    convertDateStringToTimestampSeconds(
                        weeklyMissionData?.dueDate.toString(),
                        "yyyy-MM-dd"
                    ).times(1000)
                cal.timeInMillis = timeInMillis
                cal.add(Calendar.DATE, 1)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                Log.e("time>>>", cal.time.toString())

                txtNextMissionTime.text = "test"
                txtNextMissionTime.text = getNextMissionTime(cal.timeInMillis)
                lnrMissionOption.gone()
                relAcceptMission.gone()
                lnrMissionProgress.gone()
                rvWeeklyMission.gone()
                relBottomBg.gone()

            } else {
                // Only the exact status string PENDING shows the task list; any other status,
                // including null turned into the string "null", shows the variant picker.
                if (weeklyMissionData?.status.toString() == "PENDING") {
                    txtWeeklyDesc.visible()
                    lnrMissionCompleted.gone()
                    lnrMissionOption.gone()
                    relAcceptMission.gone()
                    lnrMissionProgress.gone()
                    rvWeeklyMission.visible()
                    relBottomBg.visible()

                    txtWeeklyDesc.text =
                        getString(R.string.weekly_mission_top_desc1, PrefKeys.getFullName())
                    txtXPPoint.text = getString(
                        R.string.number_xp,
                        "${weeklyMissionData?.progress?.xpPoints}"
                    )
                    // In this branch the tasks list must not be null, because the assertion throws
                    // otherwise.
                    weeklyMissionAdapter?.setData(weeklyMissionData?.progress?.tasks!!)

                } else {
                    // The picker description has the XP points and weekly missions strings drawn
                    // in bold.
                    txtWeeklyDesc.text = getBoldSpannableList(
                        activity!!,
                        getString(R.string.weekly_mission_top_desc, PrefKeys.getFullName()),
                        arrayListOf(
                            getString(R.string.xp_points), getString(R.string.weekly_missions_1)
                        ),
                        false
                    )

                    lnrWeek3.setBackgroundResource(R.drawable.ic_weekly_lesson3)
                    txtTaskXP3.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.colorhollywoodceries
                        )
                    )
                    txtTaskXP3.setBackgroundColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.white
                        )
                    )

                    lnrWeek5.setBackgroundResource(R.drawable.ic_weekly_lesson5)
                    txtTaskXP5.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.colorhollywoodceries
                        )
                    )
                    txtTaskXP5.setBackgroundColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.white
                        )
                    )

                    lnrWeek7.setBackgroundResource(R.drawable.ic_weekly_lesson7)
                    txtTaskXP7.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.colorhollywoodceries
                        )
                    )
                    txtTaskXP7.setBackgroundColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.white
                        )
                    )

                    // Card i is shown only when variants has more than i entries, and its tag is
                    // set to that variant's tasksCount string for the accept call; with two
                    // variants cvWeek3 and cvWeek5 appear and cvWeek7 is hidden.
                    if ((weeklyMissionData?.variants
                            ?: emptyList()).isNotEmpty() && weeklyMissionData?.variants?.size!! > 0
                    ) {
                        txtTaskCount3.text = weeklyMissionData?.variants!![0]?.tasksCount.toString()
                        txtTaskXP3.text =
                            getString(R.string.number_xp, "${weeklyMissionData?.variants!![0]?.xpPoints}")
                        cvWeek3.visible()
                        cvWeek3.tag = weeklyMissionData?.variants!![0]?.tasksCount.toString()
                    } else {
                        cvWeek3.gone()
                    }

                    if ((weeklyMissionData?.variants
                            ?: emptyList()).isNotEmpty() && weeklyMissionData?.variants?.size!! > 1
                    ) {
                        txtTaskCount5.text = weeklyMissionData?.variants!![1]?.tasksCount.toString()
                        txtTaskXP5.text =
                            getString(R.string.number_xp, "${weeklyMissionData?.variants!![1]?.xpPoints}")
                        cvWeek5.visible()
                        cvWeek5.tag = weeklyMissionData?.variants!![1]?.tasksCount.toString()
                    } else {
                        cvWeek5.gone()
                    }

                    if ((weeklyMissionData?.variants
                            ?: emptyList()).isNotEmpty() && weeklyMissionData?.variants?.size!! > 2
                    ) {
                        txtTaskCount7.text = weeklyMissionData?.variants!![2]?.tasksCount.toString()
                        txtTaskXP7.text =
                            getString(R.string.number_xp, "${weeklyMissionData?.variants!![2]?.xpPoints}")
                        cvWeek7.visible()
                        cvWeek7.tag = weeklyMissionData?.variants!![2]?.tasksCount.toString()
                    } else {
                        cvWeek7.gone()
                    }

                    // Clearing all three flags and then calling in reset mode only repaints, so
                    // every card gets the default colour and the accept button gets its disabled
                    // background.
                    cvWeek3.isSelected = false
                    cvWeek5.isSelected = false
                    cvWeek7.isSelected = false
                    setWeeklyMissionSelected(cvWeek7, true)

                    txtWeeklyDesc.visible()
                    lnrMissionCompleted.gone()
                    lnrMissionOption.visible()
                    relAcceptMission.visible()
                    rvWeeklyMission.gone()
                    lnrMissionProgress.gone()
                    relBottomBg.gone()
                }
            }
        } else {
            // Without mission data the picker shows fixed task counts and XP values in greyed
            // colours. Tags of -1 make onClick ignore all three cards.
            cvWeeklyMission.visible()
            txtWeeklyDesc.text = getBoldSpannableList(
                activity!!,
                getString(
                    R.string.weekly_mission_disable_desc,
                    PrefKeys.getFullName()
                ),
                arrayListOf(getString(R.string.batch0_lessons), getString(R.string.weekly_missions_)),
                false
            )

            txtTaskCount3.text = "3"
            txtTaskXP3.text = getString(R.string.number_xp, "500")
            lnrWeek3.setBackgroundResource(R.drawable.ic_weekly_lesson3_disable)
            txtTaskXP3.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorgainsboro
                )
            )
            txtTaskXP3.setBackgroundColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.gray11
                )
            )

            txtTaskCount5.text = "5"
            txtTaskXP5.text = getString(R.string.number_xp, "1000")
            lnrWeek5.setBackgroundResource(R.drawable.ic_weekly_lesson5_disable)
            txtTaskXP5.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorgainsboro
                )
            )
            txtTaskXP5.setBackgroundColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.gray11
                )
            )

            txtTaskCount7.text = "7"
            txtTaskXP7.text = getString(R.string.number_xp, "2500")
            lnrWeek7.setBackgroundResource(R.drawable.ic_weekly_lesson7_disable)
            txtTaskXP7.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.colorgainsboro
                )
            )
            txtTaskXP7.setBackgroundColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.gray11
                )
            )

            cvWeek3.tag = -1
            cvWeek5.tag = -1
            cvWeek7.tag = -1

            cvWeek3.isSelected = false
            cvWeek5.isSelected = false
            cvWeek7.isSelected = false
            setWeeklyMissionSelected(cvWeek7, true)

            txtWeeklyDesc.visible()
            lnrMissionCompleted.gone()
            lnrMissionOption.visible()
            relAcceptMission.visible()
            rvWeeklyMission.gone()
            lnrMissionProgress.gone()
            relBottomBg.gone()
        }
    }

    /**
     * With isReset false, tapping the selected card deselects it, and tapping any other card makes
     * it the only selected one; with isReset true the flags are left alone. Either way all three
     * cards are then repainted and the accept button background follows whether any card is
     * selected.
     */
    private fun setWeeklyMissionSelected(cvMission: View, isReset: Boolean) {
        val defaultColor = ContextCompat.getColor(activity!!, R.color.white)
        val selectedColor =
            ContextCompat.getColor(activity!!, R.color.colorhollywoodceries)

        // With cvWeek5 selected, tapping cvWeek3 leaves only cvWeek3 selected, and tapping cvWeek3
        // again leaves none selected, which disables the accept background.
        if (!isReset) {
            if (cvMission.isSelected) {
                cvMission.isSelected = false
            } else {
                cvWeek3.isSelected = false
                cvWeek5.isSelected = false
                cvWeek7.isSelected = false
                cvMission.isSelected = true
            }
        }

        if (cvWeek3.isSelected) {
            cvWeek3.setCardBackgroundColor(selectedColor)
        } else {
            cvWeek3.setCardBackgroundColor(defaultColor)
        }

        if (cvWeek5.isSelected) {
            cvWeek5.setCardBackgroundColor(selectedColor)
        } else {
            cvWeek5.setCardBackgroundColor(defaultColor)
        }

        if (cvWeek7.isSelected) {
            cvWeek7.setCardBackgroundColor(selectedColor)
        } else {
            cvWeek7.setCardBackgroundColor(defaultColor)
        }

        if (!cvWeek3.isSelected && !cvWeek5.isSelected && !cvWeek7.isSelected) {
            relAcceptMission.toggleButtonEnabledBackground(false)
        } else {
            relAcceptMission.toggleButtonEnabledBackground(true)
        }
    }


    /**
     * Splits the survey requests into the ones the user saved for later, which go into the list
     * card, and the new ones, which are shown in the received dialog.
     */
    private fun setStrengthSurveyRequestData(listStrengthSurvey: List<StrengthSurveyData>) {

        val listRequests: ArrayList<StrengthSurveyData> = ArrayList()
        val listRequestsDisplay: ArrayList<StrengthSurveyData> = ArrayList()

        // Every dialog tracked in App.listVisibleDialog is dismissed and the list cleared, so a
        // response never stacks a new dialog on older ones; a failing dismiss is only logged.
        App.listVisibleDialog.forEach { item ->
            if (item != null) {
                try {
                    if (item.isShowing) {
                        item.dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        App.listVisibleDialog.clear()

        listStrengthSurvey.forEach { item ->
            if (PrefKeys.checkIsStrengthLaterSaved(
                    item.iStrengthSurveyId.toString()
                )
            ) {
                listRequests.add(item)
            } else {
                listRequestsDisplay.add(item)
            }
        }

        surveyRequestAdapter?.setData(listRequests)
        if (listRequestsDisplay.size > 0) {
            // When the dialog calls back, the same original list is split again, so any survey now
            // saved for later in PrefKeys moves into the card.
            showStrengthSurveyRequestReceivedDialog(listRequestsDisplay) {
                setStrengthSurveyRequestData(listStrengthSurvey)
            }
        }


        // The plural title follows the number of saved requests, and the description line is shown
        // only when exactly one request is saved.
        txtSurveyRequestTitle.text = resources.getQuantityString(
            R.plurals.strength_survey_request_title,
            listRequests.size
        )

        if (listRequests.size > 0) {
            cvStrengthSurveyRequests.visible()
            if (listRequests.size == 1) {
                txtSurveyDesc.visible()
            } else {
                txtSurveyDesc.gone()
            }
        } else {
            cvStrengthSurveyRequests.gone()
        }
    }

    /**
     * Raw notes from the last home data response, before setNoteListNew filters them.
     */
    var noteNewList: MutableList<NoteData> = mutableListOf()

    /**
     * Keeps only notes of type note_ac_2 for the card and hides the card when none are left.
     */
    fun setNoteListNew() {
        val finalNoteList: MutableList<NoteData> = mutableListOf()
        for (i in noteNewList.indices) {
            when (noteNewList[i].noteType) {
                "note_ac_2" -> {
                    finalNoteList.add(noteNewList[i])
                }
            }

        }
        noteCardAdapter?.setData(finalNoteList)
        if (finalNoteList.size > 0) {
            cvAC2Note.visible()
        } else {
            cvAC2Note.gone()
        }
    }


    /**
     * Called from onResume and from UpdateKlbList events; all it does is reload the home data.
     */
    private fun setActiveKLBs() {
        getHomeData()
    }

    private fun getHomeData() {
        // The auth key stored in PrefKeys is sent along with the request.
        homeViewModel.getHomeData(PrefKeys.getAuthKey())
    }

    /**
     * The start card appears only when the stored journey list is non-empty and its first entry
     * has status AVAILABLE; an empty list hides it.
     */
    private fun setHomeFTUData() {
        userData = PrefKeys.getUser()
        // The dashboard adapter is told to redraw so it picks up the user data just reread from
        // preferences.
        homeDashboardAdapter?.notifyDataSetChanged()
        val journeyListData = PrefKeys.getJourneyData(activity!!)
        when {
            (journeyListData.size > 0 && journeyListData[0].status == "AVAILABLE") -> {
                setStartCard()
            }
            else -> {
                cvStartCard.gone()
            }
        }

    }



    /**
     * A prefix that isMale does not accept, including a null prefix turned into the string "null",
     * gets the female artwork.
     */
    private fun setStartCard() {
        cvStartCard.visible()
        txtStartDesc.text = getString(R.string.home_start_card_desc,PrefKeys.getFullName())
        when {
            isMale(userData?.userPrefix.toString()) -> {
                relStart.setBackgroundResource(R.drawable.ic_start_male)
            }
            else -> {
                relStart.setBackgroundResource(R.drawable.ic_start_female)
            }
        }
    }

    //region Event Bus Subscribe

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewNotification(updateKlbList: UpdateKlbList) {
        // A posted UpdateKlbList reloads all home data on the main thread, the same request that
        // onResume makes.
        setActiveKLBs()
    }

    /**
     * Only a login event changes the icon here; a logout event leaves the current icon as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginStatusChange(userLoginStatusChange: UserLoginStatusChange) {
        if (userLoginStatusChange.isLogin) {
            setProfileIcon()
        }
    }

    /**
     * The dashboard adapter refreshes its own copy of the user data whenever the logged-in user's
     * data changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginUserDataChanged(loginUserDataChange: LoginUserDataChange) {
        homeDashboardAdapter?.updateUserData()
    }

    /**
     * Redraws the notification cancel mark whenever the notification setting changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationSettingChange(unread: NotificationSettingChange) {
        setNotificationIndicator()
    }

    /**
     * A received endorsement forces the profile dot on, so the empty list passed here is never
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStrengthEndorsementReceived(event: StrengthEndorseReceived) {
        showProfileNotificationIcon(true, ArrayList())
    }

//endregion
}

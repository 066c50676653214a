/*
 * Runs the home screen: a ViewPager of four pages switched by a bottom menu, plus dialogs for
 * cluster requests, the first-run notification choice and endorsement results. onCreate registers
 * with EventBus, fetches strength data if none is stored, then wires the pager, the LiveData
 * observers and the menu, and consumes any pending deep link or stored sender id. User taps and
 * EventBus events call HomeViewModel methods. The observers react to the responses by hiding
 * progress, opening follow-up dialogs or posting events through EventManager. Dialog callbacks
 * pass state to those observers through the fields isRejected, senderNameDisplay, senderImgDisplay
 * and endorsementAcceptRejectData.
 */
package com.android.echelon.presentation.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.EndorsementAcceptReject
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.NotificationData
import com.android.echelon.data.event.NotificationSettingChange
import com.android.echelon.data.event.UpdateKlbList
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetStrengthRS
import com.android.echelon.data.models.acceptRejectClusterRequestPRQ
import com.android.echelon.data.models.clustermodel.ClusterRequestRS
import com.android.echelon.data.models.helpStatusUpdateIP2PRQ
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.presentation.cluster.ProfileDetailActivity
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.adapter.HomeFragmentAdapter
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.DataBaseQueryHelper
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.StringUtils
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.showClusterAcceptRejectDialog
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.showRejectRequestConfirmDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.fragment_endorsement_accept_reject_bottom_sheet.view.*
import kotlinx.android.synthetic.main.item_accept_reject_cluster_dialog.view.*
import kotlinx.android.synthetic.main.item_cluster_request_accept_dialog.view.*
import kotlinx.android.synthetic.main.item_notification_dialog.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Acts as the click listener for the four bottom menu tabs.
 */
class HomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Provided by Koin. baseViewModel hands the same instance to BaseActivity.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    override val baseViewModel: HomeViewModel
        get() = homeViewModel

    /**
     * Null until initView creates it with the activity's fragment manager.
     */
    private var homeAdapter: HomeFragmentAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events on the main thread only while the activity exists.
        EventBus.getDefault().register(this)
        initView()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Calls the strength API only when the local list is empty. The strength observer stores each
     * returned item, so a later launch that finds stored rows skips the call.
     */
    private fun getStrengthData() {
        val listStrength = DataBaseQueryHelper.getStrengthDataList()
        Log.e("listStrength>>>>>>", listStrength.size.toString())
        if (listStrength.size == 0) {
            homeViewModel.callGetStrengthApi()
        }
    }

    /**
     * attachObserver runs after checkValidation. A LiveData observer only receives values once the
     * activity is started, and it then gets the latest value, so responses to requests fired from
     * checkValidation still reach it.
     */
    private fun initView() {
        getStrengthData()
        homeAdapter = HomeFragmentAdapter(supportFragmentManager)
        viewpagerHome.setPagingEnabled(false)
        // A limit of 4 keeps up to four pages on each side of the current one attached, so pages 0
        // to 3 are kept rather than rebuilt when switching.
        viewpagerHome.offscreenPageLimit = 4
        viewpagerHome.adapter = homeAdapter
        checkValidation()
        attachObserver()
        // Page 0 is selected without a page change callback, so the first highlight is set by
        // hand.
        setBottomMenuIcons(0)

        relMenuDashboard.setOnClickListener(this)
        relMenuJourney.setOnClickListener(this)
        relMenuStats.setOnClickListener(this)
        relMenuCluster.setOnClickListener(this)

        // a new colleague notification opens the cluster page
        if (intent.extras != null) {
            // Only a type equal to "new_colleague" passes this check. For example,
            // "send_cluster_help_ip_2" fails it and the screen stays on page 0. The page listener
            // is added only further down, so setCurrentItem here fires no callback, and the icons
            // are updated explicitly on the next lines.
            if (null != intent.extras && intent.extras!!.containsKey("EXTRA_NOTIFICATION_DATA")
            ) {
                val data = intent.extras?.getParcelable<NotificationData>("EXTRA_NOTIFICATION_DATA")
                if (null != data && !data.type.equals("send_cluster_help_ip_2") && !data.type.equals(
                        "send_cluster_complete_ip_2"
                    ) && !data.type.equals("send_cluster_help_pb_3") && !data.type.equals(
                        "send_cluster_complete_pb_3"
                    ) && !data.type.equals("send_cluster_complete_pb1") && data.type.equals("new_colleague")
                ) {
                    viewpagerHome.setCurrentItem(3, true)
                    setBottomMenuIcons(3)
                }
            }
        }


        // From here on, every page change updates the menu highlight, whether it comes from
        // onClick, onBackPressed, setClusterFragment or onActivityResult.
        viewpagerHome.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                viewpagerHome.currentItem = position
                setBottomMenuIcons(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    /**
     * The new-user dialog is shown once, because the flag is cleared right after the dialog opens.
     * Deep link handling runs on every call.
     */
    private fun checkValidation() {
        if (PrefKeys.getIsNewUser()) {
            showNotificationDialog()
            Prefs.putBoolean("ISNEWUSER", false)
        }
        checkIntentAndDeepLink()
    }

    /**
     * Public entry for other screens. It goes through performClick so that it takes the same path
     * as a user tap.
     */
    fun onJourneyClick() {
        relMenuJourney.performClick()
    }

    /**
     * Only changes the page. The icon state follows through onPageSelected.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.relMenuDashboard -> {
                viewpagerHome.setCurrentItem(0, true)
            }
            R.id.relMenuJourney -> {
                viewpagerHome.setCurrentItem(1, true)
            }
            R.id.relMenuStats -> {
                viewpagerHome.setCurrentItem(2, true)
            }
            R.id.relMenuCluster -> {
                viewpagerHome.setCurrentItem(3, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun attachObserver() {

        // Each strength item is inserted on its own. If the status check fails nothing is stored,
        // so the next launch asks again.
        homeViewModel.getStrengthRSLiveData.observe(this as LifecycleOwner, Observer<GetStrengthRS> {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                it.listStrength?.let {
                    for (response in it) {
                        homeViewModel.insertLevelStrengthData(response)
                    }
                }
            }
        })

        // A successful PB3 status update posts UpdateKlbList so that screens listening for it can
        // refresh their lists.
        homeViewModel.pB3EndorsementStatusUpdateRSLiveData.observe(this, Observer<BaseResponse> {
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                EventManager.onUpdateKlbList(UpdateKlbList(true))
            }
        })

        // The outcome depends on endorsementAcceptRejectData. If the stored event reports 0 from
        // isAcceptedRejected and isYesNo is true, the request was the immediate "Y" call, and the
        // accepted dialog follows. Otherwise, for example after a confirmed "N", an
        // EndorsementAcceptReject with arguments 1 and false is posted with the same notification
        // data.
        homeViewModel.giveFeedbackReqListEndorsementRSLiveData.observe(
            this,
            Observer<BaseResponse> {
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    if (null != endorsementAcceptRejectData) {
                        if (endorsementAcceptRejectData!!.isAcceptedRejected() == 0 && endorsementAcceptRejectData!!.isYesNo()) {
                            showEndorsementAcceptRejectDialog(endorsementAcceptRejectData!!)
                        } else {
                            val data = endorsementAcceptRejectData!!.notificationData
                            EventManager.onEndorsementAcceptReject(
                                EndorsementAcceptReject(
                                    1,
                                    false,
                                    data
                                )
                            )
                        }
                    }
                }
            })

        homeViewModel.allowNotification.observe(
            this,
            Observer<SignUpRespPRQ> {
                hideProgress()
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    UiHelper.toastSuccess(it.message!!)
                }
            }
        )

        // The "iSenderid" value saved by showSignInORLater is cleared whatever the result, so a
        // failed request is not repeated from it. The role arguments are passed empty.
        homeViewModel.clusterSocialReqRsLiveData.observe(
            this,
            Observer<ClusterRequestRS> {
                hideProgress()
                Prefs.putString("iSenderid", "")
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                     showClusterRequestDialog(
                         it.clusterRequestData.iSenderid.toString(),
                         it.clusterRequestData.iReceiverId.toString(),
                         it.clusterRequestData.senderName.toString(),
                         it.clusterRequestData.senderImage.toString(),
                         it.clusterRequestData.iRequestId.toString(),
                         "",
                         "")
                }
            }
        )

        // There is no status check here. isRejected, set by whichever dialog callback sent the
        // request, decides whether the completion dialog appears, and the list refresh event is
        // posted in both cases.
        homeViewModel.acceptRejectClusterRequestRSLiveData.observe(
            this,
            Observer<BaseResponse> {
                hideProgress()
                if (!isRejected) {
                    showClusterReqCompleteDialog()
                }
                EventManager.onUpdateKlbList(UpdateKlbList(true))
            })
    }

    /**
     * An OK result for request code 105 sends the pager back to page 0 first. The result is then
     * forwarded to the fragment whose tag is "android:switcher:<pager id>:<current position>", the
     * form FragmentPagerAdapter uses for its pages. If no fragment has that tag, the result is not
     * forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 105) {
            if (viewpagerHome.currentItem != 0) {
                viewpagerHome.setCurrentItem(0, true)
            }
        }
        val allFragment = supportFragmentManager
        val homeFragmnet = allFragment.findFragmentByTag("android:switcher:" + R.id.viewpagerHome + ":" + viewpagerHome.currentItem)
        homeFragmnet?.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Both buttons follow the same steps: show progress, send "Y" or "N", store ISALLOWNOTI, post
     * NotificationSettingChange and dismiss. The allowNotification observer later hides the
     * progress.
     */
    private fun showNotificationDialog() {
        showCustomDialog(R.layout.item_notification_dialog) { view: View, alerdialog: AlertDialog ->
            view.tvTunOnNotiDesc.text = getString(R.string.done_in_settings, PrefKeys.getFullName())

            view.tvTurnOnNoti.setOnClickListener {
                showProgress()
                homeViewModel.allowNotification("Y")
                Prefs.putBoolean("ISALLOWNOTI", true)
                EventManager.onNotificationSettingChange(NotificationSettingChange())
                alerdialog.dismiss()
            }

            view.tvCancelNoti.setOnClickListener {
                showProgress()
                homeViewModel.allowNotification("N")
                Prefs.putBoolean("ISALLOWNOTI", false)
                EventManager.onNotificationSettingChange(NotificationSettingChange())
                alerdialog.dismiss()
            }
        }
    }


    /**
     * Back on any page other than 0 returns to page 0. Only back on page 0 leaves the activity.
     */
    override fun onBackPressed() {
        if (viewpagerHome.currentItem == 0) {
            super.onBackPressed()
        } else {
            viewpagerHome.setCurrentItem(0, true)
        }

    }


    /**
     * Public entry that opens the cluster page in invite mode.
     */
    fun setClusterFragment() {
        AppConstant.isInviteColleaguePress = true
        // The shared flag is set before the switch, so it is already true when page 3 is selected.
        viewpagerHome.setCurrentItem(3, true)
    }


    /**
     * All four icons and markers are reset before one is selected. A position outside 0 to 3
     * leaves every tab unselected.
     */
    private fun setBottomMenuIcons(position: Int) {
        imgMenuDashboard.isSelected = false
        imgMenuJourney.isSelected = false
        imgMenuStats.isSelected = false
        imgMenuCluster.isSelected = false
        imgSelDashboard.invisible()
        imgSelJourney.invisible()
        imgSelStats.invisible()
        imgSelCluster.invisible()
        when (position) {
            0 -> {
                imgMenuDashboard.isSelected = true
                imgSelDashboard.visible()
            }
            1 -> {
                imgMenuJourney.isSelected = true
                imgSelJourney.visible()
            }
            2 -> {
                imgMenuStats.isSelected = true
                imgSelStats.visible()
            }
            3 -> {
                imgMenuCluster.isSelected = true
                imgSelCluster.visible()
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The stored deep link is read and cleared at once, so it is handled at most once. A deep link
     * takes priority over a stored sender id. If both are empty, nothing happens.
     */
    private fun checkIntentAndDeepLink() {
        val deepLinkData = Prefs.getString("CLUSTER_DEEP_LINK", "")
        Prefs.putString("CLUSTER_DEEP_LINK", "")
        if (deepLinkData.trim().isNotEmpty()) {
            getDeepLinkData(Uri.parse(deepLinkData))
        } else if (StringUtils.isValid(PrefKeys.getIsenderId())) {
            callSocialRequest(PrefKeys.getIsenderId())
        }
    }

    /**
     * Only links whose "type" equals "Cluster", ignoring case, are acted on. For example, a link
     * with type=cluster and iSenderid=12 calls callSocialRequest("12") for a logged-in user. For a
     * signed-out user it opens the sign-in dialog built from first_name, vImage and user_prefix.
     */
    private fun getDeepLinkData(data: Uri?) {
        if (data != null) {
            Logger.d("Url_found : $data")
            val type = data.getQueryParameter("type")
            val iSenderid = data.getQueryParameter("iSenderid")
            val firstName = data.getQueryParameter("first_name")
            val vImage = data.getQueryParameter("vImage")
            val prefix = data.getQueryParameter("user_prefix")

            if (type.equals("Cluster", true)) {
                if (PrefKeys.isLoggedIn()) {
                    callSocialRequest(iSenderid!!)
                } else {
                    showSignInORLater(iSenderid!!, firstName!!, vImage!!, prefix!!)
                }
            }
        }
    }

    /**
     * Sends the logged-in user's iUserId together with the given sender id. The
     * clusterSocialReqRsLiveData observer receives the response and opens the request dialog.
     */
    private fun callSocialRequest(iSenderid: String) {
        homeViewModel.clusterSocialReq(
            PrefKeys.getUser()!!.iUserId.toString(),
            iSenderid
        )
    }


    /**
     * The name and image are saved first, because the completion dialog shown later by the
     * accept/reject observer reads them from these fields. On accept, the string the dialog passes
     * back becomes the last field of the "A" request. On reject, a confirmation dialog opens
     * instead.
     */
    fun showClusterRequestDialog(
        iSenderId: String,
        iReceiverId: String,
        userName: String,
        userImage: String,
        iRequestId: String,
        senderRole: String,
        receiverRole: String
    ) {
        senderNameDisplay = userName
        senderImgDisplay = userImage
        showClusterAcceptRejectDialog(
            userName,
            userImage,
            senderRole,
            receiverRole,
            { it: String ->
                showProgress()
                // Cleared before the request, so the response observer shows the completion dialog
                // for an accept.
                isRejected = false
                homeViewModel.acceptRejectRequest(
                    acceptRejectClusterRequestPRQ(
                        PrefKeys.getAuthKey(),
                        "A",
                        iRequestId,
                        it
                    )
                )
            },
            {
                showRejectClusterDialog(iSenderId, iReceiverId, userName, userImage, iRequestId)
            }
        )
    }


    /**
     * Shown to users who are not logged in. The pronoun in the text follows isMale on the link's
     * prefix. Sign in stores the sender id under "iSenderid" before opening login, and reject only
     * closes the dialog.
     */
    private fun showSignInORLater(
        iSenderid: String,
        senderName: String,
        senderImage: String,
        prefix: String
    ) {
        showCustomDialog(R.layout.item_accept_reject_cluster_dialog) { view: View, alerdialog: AlertDialog ->
            UiHelper.loadImage(view.imgClusterReq, senderImage)
            view.tvClusterReqName.text = "$senderName,"
            if (isMale(prefix.toString())) {
                view.tvClusterReqInfo.text = getString(
                    R.string.cluster_request_not_login,
                    PrefKeys.getUser()!!.vFullName,
                    senderName,
                    getString(R.string.his),
                    senderName
                )
            } else {
                view.tvClusterReqInfo.text = getString(
                    R.string.cluster_request_not_login,
                    PrefKeys.getUser()!!.vFullName,
                    senderName,
                    getString(R.string.her),
                    senderName
                )
            }

            view.tvAcceptClusterReq.text = getString(R.string.sign_in)
            view.tvRejectClusterReq.text = getString(R.string.reject)

            view.tvAcceptClusterReq.setOnClickListener {
                Prefs.putString("iSenderid", iSenderid)
                startActivityCustom(
                    IntentHelper.getLoginIntent(this@HomeActivity)
                )
                alerdialog.dismiss()
            }

            view.tvRejectClusterReq.setOnClickListener {
                alerdialog.dismiss()
            }
        }

    }


    /**
     * Nothing is sent until the user confirms. The confirmation sends an "R" request with an empty
     * last field.
     */
    private fun showRejectClusterDialog(
        iSenderid: String,
        iReceiverId: String,
        senderName: String,
        senderImage: String,
        iRequestId: String
    ) {

        showRejectRequestConfirmDialog(
            senderName,
            senderImage
        ) {
            showProgress()
            // Set before the request, so the response observer skips the completion dialog.
            isRejected = true
            homeViewModel.acceptRejectRequest(
                acceptRejectClusterRequestPRQ(
                    PrefKeys.getAuthKey(),
                    "R",
                    iRequestId,
                    ""
                )
            )
        }

    }


    /**
     * withName is non-null only on the "response_cluster" notification path, which switches the
     * title and text to the accepted-request wording. The null default, used by the accept/reject
     * observer, shows the invite text. Both paths read senderNameDisplay and senderImgDisplay, so
     * those fields must be set before this runs.
     */
    private fun showClusterReqCompleteDialog(withName: String? = null) {
        showCustomDialog(R.layout.item_cluster_request_accept_dialog) { view: View, alerdialog: AlertDialog ->
            UiHelper.loadImage(view.imgClusterReqSender, senderImgDisplay)
            UiHelper.loadImage(view.imgClusterReqReciver, PrefKeys.getUser()?.vImage.toString())
            view.tvClusterReqDoneName.text = getString(R.string.your_cluster_is_growing)
            if (withName != null) {
                view.txtClusterRequestTitle.text = getString(R.string.cluster_request_accepted)
                view.tvClusterReqDoneInfo.text =
                    getString(R.string.user_accepted_your_request, senderNameDisplay)
            } else {
                view.tvClusterReqDoneInfo.text =
                    getString(R.string.invite_cluster_done, senderNameDisplay)
            }
            view.tvCancelClusterReqDone.setOnClickListener {
                alerdialog.dismiss()
            }
        }
    }

    /**
     * Holds the last choice made in a cluster dialog, which the accept/reject observer reads.
     */
    private var isRejected: Boolean = false
    /**
     * Set by showClusterRequestDialog and by "response_cluster" events. Read by
     * showClusterReqCompleteDialog.
     */
    var senderNameDisplay = ""
    var senderImgDisplay = ""

    /**
     * A "send_cluster" event opens the request dialog, with the sender and receiver roles from the
     * event. A "response_cluster" event stores the sender's name and image and shows the accepted
     * dialog. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationReceived(event: NotificationData) {
        if (event.type.equals("send_cluster")) {
            showClusterRequestDialog(
                event.iSenderid,
                event.iReceiverId,
                event.senderName,
                event.senderImage,
                event.iRequestId,
                event.sender_role,
                event.receiver_role
            )
        } else if (event.type.equals("response_cluster")) {
            senderNameDisplay = event.senderName
            senderImgDisplay = event.senderImage
            showClusterReqCompleteDialog(event.type)
        }
    }

    /**
     * The last endorsement event received. callEndorseAcceptReject and the feedback observer both
     * read it, so onEndorsementAcceptReject must have stored an event before either runs.
     */
    private var endorsementAcceptRejectData: EndorsementAcceptReject? = null
    /**
     * The two calls differ only in the "Y" or "N" argument, which is chosen by isYesNo. The
     * feedback observer handles the response.
     */
    fun callEndorseAcceptReject() {
        if (endorsementAcceptRejectData!!.isYesNo()) {
            homeViewModel.giveFeedbackReqApi(
                PrefKeys.getAuthKey(),
                endorsementAcceptRejectData!!.notificationData.iSenderid.toString(),
                "",
                endorsementAcceptRejectData!!.notificationData.iFeedbacklevelId.toString(),
                "0",
                "Y",
                true
            )
        } else {
            homeViewModel.giveFeedbackReqApi(
                PrefKeys.getAuthKey(),
                endorsementAcceptRejectData!!.notificationData.iSenderid.toString(),
                "",
                endorsementAcceptRejectData!!.notificationData.iFeedbacklevelId.toString(),
                "0",
                "N",
                true
            )
        }
    }

    /**
     * A value of 2 sends the PB3 status update with "Y" and "N". A value of 0 with isYesNo true
     * calls the API at once and shows the dialog after the response. A value of 0 with isYesNo
     * false shows the dialog first and calls the API on confirm. Any other value is only stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEndorsementAcceptReject(event: EndorsementAcceptReject) {
        endorsementAcceptRejectData = event
        if (event.isAcceptedRejected() == 2) {
            homeViewModel.pb3EndorsementStatusUpdateApi(
                helpStatusUpdateIP2PRQ(
                    PrefKeys.getAuthKey(),
                    event.notificationData.iRequestId,
                    "Y",
                    "N"
                )
            )
        } else if (event.isAcceptedRejected() == 0) {
            if (event.isYesNo()) {
                callEndorseAcceptReject()
            } else {
                showEndorsementAcceptRejectDialog(event)
            }
        }
    }


    /**
     * The sheet is inflated and built with App.activityContext rather than this activity. The
     * accepted variant's confirm button opens the user's own profile and then posts an
     * EndorsementAcceptReject with arguments 1 and false. The rejected variant's confirm button
     * sends the "N" feedback call.
     */
    private fun showEndorsementAcceptRejectDialog(endorsementAcceptReject: EndorsementAcceptReject) {
        val view = LayoutInflater.from(App.activityContext)
            .inflate(R.layout.fragment_endorsement_accept_reject_bottom_sheet, null)

        val dialog =
            BottomSheetDialog(App.activityContext!!, R.style.CustomBottomSheetDialogTheme)

        val name = PrefKeys.getFullName()
        view.txtThanksName.text = getString(R.string.feedback_req_thank_you_, name)
        if (endorsementAcceptReject.isYesNo()) {
            view.txtTitle.text = getString(R.string.endorsement_accepted)
            view.txtDescription.text =
                getString(R.string.this_endorsement_will_be_added_to_your_profile)
            view.txtConfirm.text = getString(R.string.take_me_there)
            view.imgSuccessBg.setImageResource(R.drawable.ic_success_tick)
        } else {
            view.txtTitle.text = getString(R.string.endorsement_rejected)
            view.txtDescription.text =
                getString(R.string.this_endorsement_will_not_be_added_to_your_profile)
            view.txtConfirm.text = getString(R.string.confirm)
            view.imgSuccessBg.setImageResource(R.drawable.ic_sad_trans_bg)
        }
        view.txtConfirm.setOnClickListener {
            if (endorsementAcceptReject.isYesNo()) { //if from profile not redirect to profile
                // With the profile screen already in front, the event is still posted but no new
                // profile screen is opened.
                if (App.activityContext !is ProfileDetailActivity) {
                    val bundle = Bundle()
                    bundle.putString("EXTRA_CLUSTERUSERID", PrefKeys.getUserId())
                    startActivityCustom(
                        IntentHelper.getUserProfileIntent(this, false).putExtras(bundle)
                    )
                }
                EventManager.onEndorsementAcceptReject(
                    EndorsementAcceptReject(
                        1,
                        false,
                        endorsementAcceptReject.notificationData
                    )
                )
                dialog.dismiss()
            } else {
                callEndorseAcceptReject()
                dialog.dismiss()
            }
        }

        view.imgCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The window background is cleared to transparent before the content is set and the sheet
        // is shown.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.show()
    }
}

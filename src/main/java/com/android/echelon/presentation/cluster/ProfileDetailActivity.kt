/*
 * Shows a user's profile (XP, rank, leadership badge, core values, strengths the user chose,
 * strengths endorsed by others, feedback history and connection status) and lets the viewer act on
 * it. Which actions are offered depends on isLoginUser, which initView sets when the
 * EXTRA_CLUSTERUSERID extra equals PrefKeys.userId. The owner can change the photo, acknowledge
 * endorsements and send strength surveys; another user can send a connection request and endorse
 * strengths. Each action goes through ClusterViewModel, and results come back through the LiveData
 * observers registered in observer(), several of which reload the profile so setClusterUserData
 * redraws every section. The survey flow shares state across a dialog, text watchers, a contact
 * picker and a chain of invite calls: listEmailValid, listSelectedIds, inviteCount and
 * sendSurveyView.
 */
package com.android.echelon.presentation.cluster

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.EndorsementAcceptReject
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.identitymodel.EndorsementData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.presentation.cluster.adapter.ClusterProfileCoreValueAdapter
import com.android.echelon.presentation.cluster.adapter.EndorsementAdapter
import com.android.echelon.presentation.cluster.adapter.ImpactHistoryAdapter
import com.android.echelon.presentation.cluster.adapter.StrengthEndorsementAdapter
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.home.viewmodel.ClusterViewModel
import com.android.echelon.presentation.my_journey.adapters.ChooseStrengthAdapter
import com.android.echelon.presentation.my_journey.adapters.MyStrengthAdapter
import com.android.echelon.presentation.utility.DataBaseQueryHelper
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.compressImage
import com.android.echelon.presentation.utility.getCommaSeparatedFromStringList
import com.android.echelon.presentation.utility.getMyBadgeData
import com.android.echelon.presentation.utility.getOrdinalSuffix
import com.android.echelon.presentation.utility.getPath
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.isValidEmail
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.showClusterInvitationDialog
import com.android.echelon.presentation.utility.showClusterRequestSendDialog
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.showImagePickerDialogCommon
import com.android.echelon.presentation.utility.showInvitationSentAnimDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_profile_detail.*
import kotlinx.android.synthetic.main.dialog_send_strength_survey.view.*

import org.koin.android.viewmodel.ext.android.viewModel

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ProfileDetailActivity : BaseActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {
    private val clusterViewModel: ClusterViewModel by viewModel()
    /**
     * Last profile returned by getClusterUserProfile; null until the first response arrives, and
     * replaced on every reload.
     */
    private var clusterProfileData: SignUpData? = null
    /**
     * Editable copy of strengths used by the add-strength card; its selected items become the ids
     * sent by txtSave.
     */
    private lateinit var chooseStrengthAdapter: MyStrengthAdapter
    /**
     * Strengths endorsed by others, ordered by setStrengthByOtherData so that strengths with
     * unacknowledged endorsements come first.
     */
    private lateinit var strengthByOtherAdapter: MyStrengthAdapter
    private lateinit var strengthByMeAdapter: MyStrengthAdapter
    /**
     * Full strength catalogue shown below the search box; picks made here are pushed into
     * chooseStrengthAdapter.
     */
    private lateinit var allStrengthAdapter: ChooseStrengthAdapter
    /**
     * User whose profile is shown, taken from the intent extras; it stays an empty string when the
     * extra is absent, so the non-null assertions on it do not throw in that case.
     */
    private var clusterUserID: String? = ""
    private lateinit var coreValueAdapter: ClusterProfileCoreValueAdapter
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    /**
     * Team list inside the survey dialog; it is created once in setAdapters and re-attached to
     * each new dialog view, so its data and selection outlive a dismissed dialog.
     */
    private var openTeamAdapter: ClusterRequestAdapter? = null

    /**
     * Number of invite-by-email calls that have succeeded in the current survey send;
     * callInviteAPI uses it as the index of the next email to invite.
     */
    var inviteCount = 0
    /**
     * Accept-or-reject context read by the feedback observer and by callEndorseAcceptReject, both
     * of which assert it is non-null.
     */
    var endorsementAcceptRejectData: EndorsementAcceptReject? = null
    private var impactHistoryAdapter: ImpactHistoryAdapter? = null
    /**
     * True when the profile belongs to the signed-in user; it must be set before setAdapters,
     * because adapter constructors and setUserType read it once.
     */
    private var isLoginUser = false
    private var imgPath = ""
    /**
     * Cached strength catalogue from the local database; refreshed from the API only when the
     * database returns an empty list.
     */
    private var listAllStrength: List<StrengthData> = mutableListOf()
    /**
     * Rebuilt on every isValidSurveyRequest call from the five email fields; callInviteAPI walks
     * it in order.
     */
    private var listEmailValid = arrayListOf<String>()
    private var listEmailInValid = arrayListOf<String>()
    /**
     * Ids of the survey recipients: invite responses append each new user's id, and callSurveyAPI
     * sends the comma-joined list.
     */
    private var listSelectedIds = ArrayList<String>()
    /**
     * How many extra email fields (1 to 4) the add-more button has revealed in the current dialog.
     */
    var emailVisiblePos = 0
    private var isOpenMode = false
    var isApiCalled = false
    /**
     * Index of the email field that should receive the address from the next contact pick (0 to 3,
     * and any other value goes to field 4).
     */
    private var contactClickPos = 0
    /**
     * Root view of the open survey dialog; the validation and contact-result code read it, so they
     * require showSendStrengthSurveyDialog to have run first.
     */
    private lateinit var sendSurveyView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_detail)
        initView()
    }

    override fun getBaseViewModel(): BaseViewModel {
        return clusterViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows the progress indicator and asks for the strength catalogue; the strength observer
     * stores the result locally and reruns the search filter.
     */
    private fun callGetAllStrengthApi() {
        showProgress()
        clusterViewModel.callGetStrengthApi()
    }

    /**
     * Requests the viewer's team and connection lists; the observer fills openTeamAdapter
     * according to isOpenMode.
     */
    private fun callClusterOrganizationApi() {
        clusterViewModel.getMyAllCluster(getAllClusterPRQ(PrefKeys.authKey, ""))
    }

    /**
     * Loads the profile for clusterUserID; pass false to refresh without the progress indicator,
     * which the profile observer hides again when the response arrives.
     */
    internal fun getUserProfileDetail(isShowProgress: Boolean = true) {
        if (isShowProgress)
            showProgress()
        clusterViewModel.getClusterUserProfile(clusterUserID!!)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // isOpenMode is read here, before callClusterOrganizationApi, because the team observer
        // uses it to choose which lists to merge.
        isOpenMode = PrefKeys.isAppOpenMode
        listAllStrength = DataBaseQueryHelper.getStrengthDataList()
        if (listAllStrength.isEmpty()) {
            callGetAllStrengthApi()
        }
        // Without extras clusterUserID stays empty and no section visibility is set here, but the
        // profile is still requested.
        if (intent.extras != null) {
            clusterUserID = intent.extras?.getString("EXTRA_CLUSTERUSERID", "")
            if (clusterUserID == PrefKeys.userId) {
                isLoginUser = true
                txtStat.gone()
                cvImpactHistory.gone()

                txtAddEndorse.visible()
                txtAddEndorse.text = getString(R.string.send_survey)
            } else {
                txtStat.visible()
                cvImpactHistory.visible()
                txtAddEndorse.visible()
            }
        }
        // Listeners and adapters are set before the first API call so that observers never run
        // against uninitialised lateinit adapters.
        setEditTextListener()
        setAdapters()
        setOnClickListener()
        getUserProfileDetail()

        callClusterOrganizationApi()
    }

    /**
     * Case-insensitive substring filter over vStrengthName; an empty query restores the whole
     * catalogue. For example "lead" matches a strength named "Leadership" because both sides are
     * lowercased.
     */
    private fun searchStrength() {
        val searchText = edtSearchStrength.text.toString().trim().toLowerCase()
        if (searchText.isEmpty()) {
            allStrengthAdapter.setData(listAllStrength as ArrayList<StrengthData>)
        } else {
            val filteredList: MutableList<StrengthData> = ArrayList()
            for (item in listAllStrength) {
                val strengthName: String = item.vStrengthName.toString().toLowerCase()
                if (strengthName.contains(searchText)) {
                    filteredList.add(item)
                }
            }
            allStrengthAdapter.setData(filteredList)
        }
    }

    private fun setEditTextListener() {
        // The search key runs the filter and closes the keyboard; the watcher below also filters
        // on every edit, so the search key mainly serves to hide the keyboard.
        edtSearchStrength?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchStrength()
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                return@setOnEditorActionListener true
            }
            false
        }
        edtSearchStrength.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                searchStrength()
            }
        })
    }

    private fun setAdapters() {
        // viewType 7 and the profile flag configure the shared request adapter for the survey
        // dialog; tapping a member revalidates the send button because selected members count
        // toward the invite limit.
        openTeamAdapter = ClusterRequestAdapter(this,
            isShowArrow = false,
            viewType = 7,
            list = mutableListOf(),
            onItemClick = { _, _ ->
                isValidSurveyRequest()
            },
            onConnectClick = { _, _ ->
            })
        openTeamAdapter?.setFromProfile(true)

        val mList = mutableListOf<FeedbackHistoryData>()
        impactHistoryAdapter = ImpactHistoryAdapter(this, mList)
        rvImpactHistory.adapter = impactHistoryAdapter

        val mListStrength = mutableListOf<StrengthData>()
        // Read-only chips for strengths the profile owner picked; clicks are ignored.
        strengthByMeAdapter = MyStrengthAdapter(this, 3, mListStrength,
            onItemClick = { _, _ ->
            },
            onAddMoreClick = {
            }
        )

        val stMeChipsLayoutManager = ChipsLayoutManager.newBuilder(this).build()
        rvStrengthMe.layoutManager = stMeChipsLayoutManager
        rvStrengthMe.adapter = strengthByMeAdapter

        val mListStrengthOther = mutableListOf<StrengthData>()
        // For the owner, tapping an endorsed strength shows who endorsed it and acknowledges its
        // pending endorsements in one call.
        strengthByOtherAdapter = MyStrengthAdapter(this, 4,
            mListStrengthOther,
            onItemClick = { _, item ->
                if (isLoginUser) {
                    showStrengthEndorsementListDialog(item)
                    // Joins the ids of endorsements with no acknowledged_at, e.g. pending ids 4
                    // and 9 give "4,9"; if all are already acknowledged the string stays empty and
                    // no request is sent.
                    var listIds = ""
                    for (itemEndorse in item.listEndorsement) {
                        if (itemEndorse.acknowledged_at.isNullOrEmpty()) {
                            if (listIds.isEmpty())
                                listIds = "${itemEndorse.iEndorsementId}"
                            else
                                listIds += ",${itemEndorse.iEndorsementId}"
                        }
                    }
                    if (listIds.isNotEmpty()) {
                        isApiCalled = true
                        clusterViewModel.callAckStrengthEndorsement(inviteEmailPRQ(listIds))
                    }
                }
            },
            onAddMoreClick = {
            }
        )

        // Called after construction so the adapter knows whether the viewer owns the profile.
        strengthByOtherAdapter.setUserType(isLoginUser)

        val stOtherChipsLayoutManager = ChipsLayoutManager.newBuilder(this).build()
        rvStrengthOther.layoutManager = stOtherChipsLayoutManager
        rvStrengthOther.adapter = strengthByOtherAdapter


        val mListStrengthChoose = mutableListOf<StrengthData>()
        // Selection in the add-strength card: after each toggle the Save button is enabled only
        // when at least one strength is selected.
        chooseStrengthAdapter = MyStrengthAdapter(this,
            2,
            mListStrengthChoose,
            onItemClick = { _, _ ->
                val selectedCount = chooseStrengthAdapter.getStrengthList()?.count { it.isSelected == true }
                if (selectedCount!! > 0) {
                    setSaveButtonSelection(true)
                } else
                    setSaveButtonSelection(false)

            },
            onAddMoreClick = {
                chooseStrengthAdapter.displayAddMore(false)
                edtSearchStrength.visible()
                rvStrengthAll.visible()
            }
        )

        val choseStChipsLayoutManager = ChipsLayoutManager.newBuilder(this).build()
        rvStrengthSelection.layoutManager = choseStChipsLayoutManager
        rvStrengthSelection.adapter = chooseStrengthAdapter


        val mListStrengthAll = mutableListOf<StrengthData>()
        // Choosing from the full catalogue adds or toggles the strength in the selection adapter,
        // then recounts selections to update Save.
        allStrengthAdapter = ChooseStrengthAdapter(this, 0,
            mListStrengthAll) { _, _, item ->
            chooseStrengthAdapter.updateData(item)
            val selectedCount = chooseStrengthAdapter.getStrengthList()?.count { it.isSelected == true }
            if (selectedCount!! > 0) {
                setSaveButtonSelection(true)
            } else
                setSaveButtonSelection(false)

        }

        val chipsAllLayoutManager = ChipsLayoutManager.newBuilder(this).build()
        rvStrengthAll.layoutManager = chipsAllLayoutManager
        rvStrengthAll.adapter = allStrengthAdapter

        // Fills the catalogue list on start, using the empty query.
        searchStrength()

        // The click callback only opens the explanatory dialog about core values.
        coreValueAdapter = ClusterProfileCoreValueAdapter(this, isLoginUser) { _, _ ->
            showWhatsCoreValueDialog()
        }

        val coreChipsLayoutManager =
            ChipsLayoutManager.newBuilder(this).build()
        rvCoreValues.layoutManager = coreChipsLayoutManager
        rvCoreValues.adapter = coreValueAdapter
    }

    /**
     * For the owner, scrolls to the strength card once layout is done when endorsements exist,
     * none is acknowledged and the HELP_STRENGTH screen has not been seen.
     */
    private fun showStrengthHelpScreen() {
        val listStrengthOther = strengthByOtherAdapter.getStrengthList()
        var isEndorseData = false
        var isAckData = false
        // isAckData becomes true if any endorsement of any strength has acknowledged_at set;
        // isEndorseData if any strength has endorsements at all.
        for (item in listStrengthOther!!) {
            if (item.listEndorsement.isNotEmpty()) {
                for (itemEndorse in item.listEndorsement) {
                    if (!itemEndorse.acknowledged_at.isNullOrEmpty()) {
                        isAckData = true
                    }
                }
                isEndorseData = true
            }
        }
        // Help is only shown while none of the received endorsements has been acknowledged
        if (isEndorseData && !isAckData && !PrefKeys.isHelpScreenSeen("HELP_STRENGTH"))
            // post defers the scroll until the view has a laid-out top position.
            nestedScrollView.post {
                nestedScrollView.smoothScrollTo(0, cvStrength.top)
            }
    }

    private fun setOnClickListener() {
        imgClusterBack.setOnClickListener(this)
        txtStat.setOnClickListener(this)
        imgProfile.setOnClickListener(this)
        lnrConnect.setOnClickListener(this)
        txtAddEndorse.setOnClickListener(this)
        txtCancel.setOnClickListener(this)
        txtSave.setOnClickListener(this)
    }

    /**
     * Enables Save with the rose gradient, or disables it with the gray background.
     */
    private fun setSaveButtonSelection(mIsSelected: Boolean) {
        if (mIsSelected) {
            txtSave.isEnabled = true
            txtSave.setBackgroundResource(R.drawable.drawable_rounded_gradient_rose)
        } else {
            txtSave.isEnabled = false
            txtSave.setBackgroundResource(R.drawable.drawable_rounded_gray3)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgClusterBack -> {
                onBackPressed()
            }
            com.echelon6.R.id.txtStat -> {
                // Opens the stats screen for this profile, passing the user id and full name as
                // extras.
                val bundle = Bundle()
                bundle.putString("EXTRA_USER_ID", clusterUserID)
                bundle.putString(
                    "EXTRA_USER_NAME",
                    "${clusterProfileData?.firstName} ${clusterProfileData?.lastName}"
                )
                val intent = IntentHelper.startStatIntent(this, false).putExtras(bundle)
                startActivityCustom(intent)
            }

            // Only the owner may change the photo; for others the tap does nothing.
            com.echelon6.R.id.imgProfile -> {
                if (isLoginUser) {
                    checkAndOpenImagePicker()
                }
            }

            com.echelon6.R.id.lnrConnect -> {
                showAddClusterDialog()
            }
            // The owner sends a strength survey; another user opens the add-strength card
            // prefilled with the strengths others have already endorsed.
            com.echelon6.R.id.txtAddEndorse -> {
                if (isLoginUser) {
                    showSendStrengthSurveyDialog()
                } else {
                    // The card starts collapsed with an empty search and a disabled Save, so
                    // nothing is sent until a selection changes.
                    edtSearchStrength.gone()
                    rvStrengthAll.gone()
                    setSaveButtonSelection(false)
                    edtSearchStrength.setText("")
                    allStrengthAdapter.setSelectedList(strengthByOtherAdapter.getStrengthList())
                    chooseStrengthAdapter.setData(strengthByOtherAdapter.getStrengthList(), true)
                    chooseStrengthAdapter.displayAddMore(true)
                    cvStrengthAdd.visible()
                    cvStrength.gone()
                }
            }
            // Cancel discards the card without a request; the next open rebuilds it from the
            // adapter data.
            com.echelon6.R.id.txtCancel -> {
                cvStrengthAdd.gone()
                cvStrength.visible()
            }

            com.echelon6.R.id.txtSave -> {
                // Builds a comma-separated list of selected strength ids, e.g. selected ids 2 and
                // 7 give "2,7"; an empty selection cannot reach this point while Save stays
                // disabled.
                var mListStrengthIDs = ""
                for (item in chooseStrengthAdapter.getStrengthList()!!) {
                    // isSelected is asserted non-null here, so every item in the selection list
                    // must carry a selection flag.
                    if (item.isSelected!!) {
                        Log.e("selected strength>>", item.vStrengthName)
                        mListStrengthIDs = if (mListStrengthIDs.isEmpty())
                            "${item.iStrengthId}"
                        else
                            "$mListStrengthIDs,${item.iStrengthId}"
                    }
                }
                Log.e("selected Ids>>", mListStrengthIDs)
                // Sends the endorsement for the profile user; the endorse observer reloads the
                // profile when it succeeds.
                clusterViewModel.callEndorseStrengthApi(
                    sendStrengthSurveyRequestPRQ(
                        PrefKeys.authKey,
                        clusterUserID!!,
                        "",
                        mListStrengthIDs,
                        ""
                    )
                )
                // The card closes 200 ms later regardless of the request result.
                Handler().postDelayed({
                    cvStrengthAdd.gone()
                    cvStrength.visible()
                }, 200)
            }
        }
    }

    /**
     * EasyPermissions calls this method again by itself once request 1001 is granted, so the
     * picker opens without a second tap.
     */
    @AfterPermissionGranted(1001)
    fun checkAndOpenImagePicker() {
        if (EasyPermissions.hasPermissions(
                this@ProfileDetailActivity,
                *RequestCode.storagePermissionPerms
            )
        ) {
            showImagePickerDialog()
        } else {
            EasyPermissions.requestPermissions(
                this@ProfileDetailActivity,
                getString(R.string.rationale_camera),
                1001,
                *RequestCode.storagePermissionPerms
            )
        }
    }

    /**
     * The picker callback keeps the file and Uri; onActivityResult reads imageUri for the camera
     * result (request 102).
     */
    private fun showImagePickerDialog() {
        showImagePickerDialogCommon { file, uri ->
            imageFile = file
            imageUri = uri
        }
    }

    override fun observer() {
        super.observer()
        // Each strength from the API is written to the local database, and the list is then read
        // back from the database, so the screen shows the stored order and contents.
        clusterViewModel.getStrengthRSLiveData.observe(this, { base ->
            val status = base.status!!
            val msg = base.message!!
            if (UiHelper.checkStatus(status, msg)) {
                base.listStrength?.let {
                    for (item in it) {
                        clusterViewModel.insertLevelStrengthData(item)
                    }
                }
                listAllStrength = DataBaseQueryHelper.getStrengthDataList()
                searchStrength()
            }
        })

        // The upload response needs no UI change here; handling is left to the base class observer
        // chain.
        clusterViewModel.uploadProfileRSLiveData.observe(this, { })

        clusterViewModel.clusteruserProfileRsLiveData.observe(this, { base ->
            hideProgress()
            val status = base.status!!
            val msg = base.message!!
            if (UiHelper.checkStatus(status, msg)) {
                // Every section is redrawn from the new data, including adapter contents and
                // visibility.
                clusterProfileData = base.data

                setClusterUserData()
            }
        })

        // A successful endorsement reloads the profile so the strength lists reflect it.
        clusterViewModel.endorseStrengthRsLiveData.observe(this, { base ->
            hideProgress()
            val status = base.status!!
            val msg = base.message!!
            if (UiHelper.checkStatus(status, msg)) {
                getUserProfileDetail()
            }
        })

        // Only status feedback is shown; the endorsed-strength list is not reloaded after
        // acknowledging.
        clusterViewModel.ackEndorseStrengthRsLiveData.observe(this, { base ->
            hideProgress()
            val status = base.status!!
            val msg = base.message!!
            UiHelper.checkStatus(status, msg)
        })

        //send cluster request observer
        clusterViewModel.sendClusterRequestRSLiveData.observe(this, { base ->
            hideProgress()
            val status = base.status!!
            val msg = base.message!!
            if (UiHelper.checkStatus(status, msg)) {
                // Marks the request pending locally so the button shows the pending state without
                // reloading the profile.
                clusterProfileData?.isFriend = "P"

                setConnectionsIcons()

                showClusterRequestSendDialog(clusterProfileData!!.firstName) {}
            }
        })

        // When the stored context is still undecided (0) and was a yes, the accepted bottom sheet
        // is shown; every other case reloads the profile.
        clusterViewModel.giveFeedbackReqListEndorsementRSLiveData.observe(this, { base ->
            val status = base.status!!
            val msg = base.message!!
            if (UiHelper.checkStatus(status, msg)) {
                if (endorsementAcceptRejectData!!.isAcceptedRejected == 0 && endorsementAcceptRejectData!!.isYesNo) {
                    showEndorsementAcceptRejectDialog(endorsementAcceptRejectData!!)
                } else {
                    getUserProfileDetail()
                }
            }
        })

        clusterViewModel.myAllClusterRsLiveData.observe(this, { base ->
            hideProgress()
            val status = base.status!!
            val msg = base.message!!
            if (UiHelper.checkStatus(status, msg)) {
                // In open mode connections and colleagues are merged into one list; otherwise only
                // team members are shown, and a missing list becomes empty.
                if (isOpenMode)
                    setOpenTeamData(
                        base.data!!.myConnection ?: emptyList(),
                        base.data!!.myColleague ?: emptyList()
                    )
                else
                    setTeamData(base.data!!.myTeamMembers ?: emptyList())
            }
        })

        // Success records the invited user's id, advances inviteCount and starts the next step of
        // the chain; a failure hides progress and ends the chain, so no survey is sent.
        clusterViewModel.inviteByEmailRsLiveData.observe(this) {
            val status = it.status!!
            val msg = it.message!!
            if (UiHelper.checkStatus(status, msg)) {
                listSelectedIds.add("${it.inviteByEmailData?.userData?.iUserId}")
                inviteCount += 1
                callInviteAPI()
            } else hideProgress()
        }

        clusterViewModel.sendStrengthSurveyRequestRSLiveData.observe(this) {
            hideProgress()
            val status = it.status!!
            val msg = it.message!!
            // The description string depends on the recipient count: exactly one recipient uses
            // mini_survey_sent_desc, any other count uses mini_survey_sent_desc1.
            if (UiHelper.checkStatus(status, msg)) {
                var description =  getString(R.string.mini_survey_sent_desc)
                if (listSelectedIds.size != 1 ){
                    description =  getString(R.string.mini_survey_sent_desc1)
                }
                showInvitationSentAnimDialog(
                    description,
                    getString(R.string.mini_survey_sent),
                    getString(R.string.close),
                    false
                ) {}
            }
        }
    }

    /**
     * Maps isFriend to the connect button: "A" shows a disabled connected state, "P" a disabled
     * pending state, and anything else, null included, an enabled connect button. The owner never
     * sees the button.
     */
    private fun setConnectionsIcons() {
        val isFriend = clusterProfileData?.isFriend.toString()

        if (isLoginUser) {
            lnrConnect.gone()
        } else if (isFriend == "A") {
            //Friend status Accepted
            lnrConnect.isEnabled = false
            lnrConnect.visible()
            txtConnect.visible()
            txtPending.gone()
            txtConnect.text = getString(R.string.connected)
            lnrConnect.setBackgroundResource(R.drawable.drawable_dogerblue_oval)
        } else if (isFriend == "P") {
            //Friend status Pending
            lnrConnect.isEnabled = false
            lnrConnect.visible()
            txtConnect.gone()
            txtPending.visible()
            lnrConnect.setBackgroundResource(R.drawable.drawable_dogerblue_border_oval)
        } else {
            //Friend status Request
            lnrConnect.isEnabled = true
            lnrConnect.visible()
            txtConnect.visible()
            txtPending.gone()
            txtConnect.text = getString(R.string.connect)
            lnrConnect.setBackgroundResource(R.drawable.drawable_dogerblue_oval)
        }
    }

    /**
     * Splits strengths into those with at least one unacknowledged endorsement and the rest, then
     * shows the first group followed by the second. For example, a strength whose endorsements all
     * have acknowledged_at goes after one with a pending endorsement.
     */
    private fun setStrengthByOtherData(listStrength: ArrayList<StrengthData>) {
        val ackData = mutableListOf<StrengthData>()
        val endorseData = mutableListOf<StrengthData>()
        for (item in listStrength) {
            var isEndorseData = false
            for (itemEndorse in item.listEndorsement) {
                if (itemEndorse.acknowledged_at.isNullOrEmpty()) {
                    isEndorseData = true
                }
            }
            if (isEndorseData)
                ackData.add(item)
            else
                endorseData.add(item)
        }
        ackData.addAll(endorseData)
        strengthByOtherAdapter.setData(ackData)
        // The empty-state view replaces the list when no strength has been endorsed by others.
        if (strengthByOtherAdapter.itemCount > 0) {
            viewNoStrengthOthers.gone()
            rvStrengthOther.visible()
        } else {
            viewNoStrengthOthers.visible()
            rvStrengthOther.gone()
        }

        // Collects every endorser's user id, plus the ids of strengths the signed-in user
        // endorsed; duplicates are kept.
        val listInActiveUserIds = arrayListOf<String>()
        val listInActiveStrengthIds = arrayListOf<String>()
        val myId = PrefKeys.userId
        for (item in ackData) {
            for (itemEndorse in item.listEndorsement) {
                listInActiveUserIds.add("${itemEndorse.iUserId}")
                if ("${itemEndorse.iUserId}" == myId)
                    listInActiveStrengthIds.add("${itemEndorse.iStrengthId}")
            }
        }
        // Only a visiting user gets their own earlier endorsements passed to the selection
        // adapter.
        if (!isLoginUser)
            chooseStrengthAdapter.setListStrengthIds(listInActiveStrengthIds)
        // The endorser ids go to the survey team list, which is then redrawn in full.
        openTeamAdapter?.setInActiveUserData(listInActiveUserIds)
        openTeamAdapter?.notifyDataSetChanged()

    }

    @SuppressLint("SetTextI18n")
    private fun setClusterUserData() {
        // The scroll view appears only once data exists, so the empty layout is never shown.
        nestedScrollView.visible()
        setConnectionsIcons()

        txtXP.text = "${clusterProfileData?.xp_points} XP"
        imgLeaderShipLevel.setImageResource(
            getMyBadgeData(
                clusterProfileData?.leadership_level.toString()
            ).image
        )
        // Rank followed by the text from getOrdinalSuffix; a null rank passes 0 to the suffix
        // helper.
        txtRank.text =
            "${clusterProfileData?.user_rank}${getOrdinalSuffix(clusterProfileData?.user_rank ?: 0)}"
        imgPath = clusterProfileData?.vImage.toString()
        UiHelper.loadImage(imgProfile, clusterProfileData?.vImage.toString())

        txtUserName.text = "${clusterProfileData?.firstName} ${clusterProfileData?.lastName}"
        txtDeptName.text = clusterProfileData?.departmentName

        // These assertions require the profile response to carry coreValue, strengthValue and
        // strengthByOther; a null list throws.
        coreValueAdapter.updateAll(clusterProfileData?.coreValue!!)
        strengthByMeAdapter.setData(clusterProfileData?.strengthValue!!)
        // The selection card is reset to the owner's own strengths on every reload, with the
        // add-more chip shown again.
        chooseStrengthAdapter.setData(clusterProfileData?.strengthValue!!)
        chooseStrengthAdapter.displayAddMore(true)
        allStrengthAdapter.setSelectedList(clusterProfileData?.strengthValue!!)
        setStrengthByOtherData(clusterProfileData?.strengthByOther!!)

        val listFeedback = clusterProfileData!!.listFeedback
        impactHistoryAdapter?.setData(
            listFeedback,
            clusterProfileData?.firstName.toString()
        )
        val itemCount = impactHistoryAdapter?.itemCount ?: 0
        // History is hidden for the owner and when empty; otherwise the count is shown in
        // txtCount.
        if (isLoginUser || itemCount <= 0) {
            cvImpactHistory.gone()
        } else {
            cvImpactHistory.visible()
            txtCount.text = "$itemCount"
            // With more than three entries the list is cut to three rows by measuring the first
            // row after layout; e.g. a 120 px row gives a 360 px list, which assumes all rows
            // share the first row's height.
            if (itemCount > 3) {
                // Limit the visible history to three rows
                rvImpactHistory.post {
                    val viewH = rvImpactHistory.getChildAt(0).height
                    val layoutParams = rvImpactHistory.layoutParams
                    layoutParams.height = viewH * 3
                    rvImpactHistory.layoutParams = layoutParams
                }
            }
        }

        if (coreValueAdapter.itemCount > 0) {
            viewNoCoreValue.gone()
            rvCoreValues.visible()
        } else {
            viewNoCoreValue.visible()
            rvCoreValues.gone()
        }

        if (strengthByMeAdapter.itemCount > 0) {
            viewNoStrengthMe.gone()
            rvStrengthMe.visible()
        } else {
            viewNoStrengthMe.visible()
            rvStrengthMe.gone()
        }

        // The commitment card appears only when isCommitted is "Y"; a vRole of "S" selects the
        // student wording, and every other role the worker wording.
        if (clusterProfileData?.isCommitted == "Y") {
            cvMyCommitment.visible()
            if (clusterProfileData?.vRole == "S") {
                txtMyCommitment.text = getString(R.string.my_commitment_student)
            } else {
                txtMyCommitment.text = getString(R.string.my_commitment_worker)
            }
        } else {
            cvMyCommitment.gone()
        }

        // The help scroll is considered only for the owner, after the strength lists have been
        // filled.
        if (isLoginUser)
            showStrengthHelpScreen()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // and rerun the matching @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@ProfileDetailActivity
        )
    }

    /**
     * Nothing is needed here, since the annotated methods are rerun automatically after a grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    /**
     * When a permission was denied with "don't ask again", only the system settings screen can
     * grant it, so the settings dialog is offered.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 is treated as an image picked from storage: its Uri comes in data, is
        // previewed, resolved to a file path with getPath, and uploaded.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    // Get the Uri of data
                    imageUri = data.data
                    imgProfile.loadImage(imageUri!!)

                    imageFile = File(getPath(this, imageUri!!).toString())
                    uploadProfilePicture()
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            if (imageUri != null) {
                imgProfile.loadImage(imageUri!!)
                uploadProfilePicture()
            }
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            var cursor: Cursor? = null
            try {
                val id = data?.data!!.lastPathSegment.toString()
                cursor = contentResolver?.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                    arrayOf(id),
                    null
                )

                if (cursor != null) {
                    val idName =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)
                    val idEmail = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)
                    // Only the first email row is used when the contact has several; a contact
                    // with none shows a toast.
                    if (cursor.moveToFirst()) {
                        val emailId = cursor.getString(idEmail)
                        // The address goes into the field whose contact icon was tapped, and
                        // setText triggers that field's watcher, which revalidates the form.
                        when (contactClickPos) {
                            0 -> sendSurveyView.findViewById<AppCompatEditText>(R.id.edtInviteEmail0).setText(emailId)
                            1 -> sendSurveyView.findViewById<AppCompatEditText>(R.id.edtInviteEmail1).setText(emailId)
                            2 -> sendSurveyView.findViewById<AppCompatEditText>(R.id.edtInviteEmail2).setText(emailId)
                            3 -> sendSurveyView.findViewById<AppCompatEditText>(R.id.edtInviteEmail3).setText(emailId)
                            else -> sendSurveyView.findViewById<AppCompatEditText>(R.id.edtInviteEmail4).setText(emailId)
                        }
                    } else toastError(getString(R.string.no_email_found))
                } else toastError(getString(R.string.no_email_found))
            } catch (e: Exception) {
                // A failed contact lookup leaves the form unchanged
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * Sends the auth key as a multipart text part and the image as part vImage; upload results go
     * to uploadProfileRSLiveData.
     */
    private fun uploadProfilePicture() {

        val requestBody: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), PrefKeys.authKey)

        val filePartName = "vImage"

        // The compressed copy replaces imageFile when compressImage returns a path; if compression
        // throws or returns null, the uncompressed file is sent.
        try {
            val compressedImage = compressImage(this, imageFile!!.absolutePath)
            if (compressedImage != null) {
                imageFile = File(compressedImage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val imageBodyPart = MultipartBody.Part.createFormData(
            filePartName, imageFile?.name, RequestBody.create(MediaType.parse("image/*"), imageFile)
        )
        clusterViewModel.updateProfilePicture(requestBody, imageBodyPart)
    }

    /**
     * The request is sent only after the invitation dialog confirms; the sendClusterRequest
     * observer then shows the pending state.
     */
    private fun showAddClusterDialog() {
        val message = getString(R.string.invite_cluster_desc, clusterProfileData!!.firstName)
        showClusterInvitationDialog(message) {
            showProgress()
            clusterViewModel.sendClusterRequest(
                sendClusterRequestPRQ(
                    PrefKeys.authKey, clusterUserID!!, "", "", ""
                )
            )
        }
    }

    private fun setTeamData(mList: List<MyConnection>) {

        openTeamAdapter?.setData(mList)
    }

    /**
     * Connections come first and colleagues after; null or empty lists contribute nothing, so both
     * empty gives an empty list.
     */
    private fun setOpenTeamData(
        mList: List<MyConnection>?,
        listColleague: List<MyConnection>?
    ) {
        val listOpenMember = mutableListOf<MyConnection>()
        if (mList != null && mList.size > 0) {
            listOpenMember.addAll(mList as MutableList<MyConnection>)
        }
        if (listColleague != null && listColleague.size > 0) {
            listOpenMember.addAll(listColleague as MutableList<MyConnection>)
        }

        openTeamAdapter?.setData(listOpenMember)
    }

    /**
     * Revalidates the survey form on every edit of the field; the Done key only closes the
     * keyboard.
     */
    private fun setTextWatcher(etText: AppCompatEditText) {
        etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                clusterText: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                clusterText: CharSequence?, start: Int, before: Int, count: Int
            ) {
                isValidSurveyRequest()
            }

            override fun afterTextChanged(s: Editable?) {
                isValidSurveyRequest()
            }
        })
        etText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                true
            } else false
        }

    }

    /**
     * Resets all survey state before the dialog opens, so a new send starts at invite 0 with no
     * recipients from an earlier attempt.
     */
    private fun showSendStrengthSurveyDialog() {
        emailVisiblePos = 0
        contactClickPos = 0
        listEmailValid.clear()
        listEmailInValid.clear()
        inviteCount = 0
        listSelectedIds.clear()
        openTeamAdapter?.setSelected(listSelectedIds)

        // The dialog view is kept in sendSurveyView so validation and contact results can reach
        // its fields after this callback returns.
        showCustomDialog(R.layout.dialog_send_strength_survey) { view, dialog ->
            sendSurveyView = view
            view.rcvOpenTeam.adapter = openTeamAdapter
            // Email rows and add-more appear only when PrefKeys.isCanInvite is true; without them
            // a survey can go only to selected team members.
            if (PrefKeys.isCanInvite) {
                view.lnrEmail0.visible()
                view.lnrAddMore.visible()
            } else {
                view.lnrEmail0.gone()
                view.lnrAddMore.gone()
            }

            setTextWatcher(view.edtInviteEmail0)
            setTextWatcher(view.edtInviteEmail1)
            setTextWatcher(view.edtInviteEmail2)
            setTextWatcher(view.edtInviteEmail3)
            setTextWatcher(view.edtInviteEmail4)
            view.imgClose.setOnClickListener { dialog.dismiss() }
            // Each tap reveals the next hidden field, up to field 4; further taps only raise
            // emailVisiblePos.
            view.lnrAddMore.setOnClickListener {
                emailVisiblePos += 1
                when (emailVisiblePos) {
                    1 -> view.edtInviteEmail1.visible()
                    2 -> view.edtInviteEmail2.visible()
                    3 -> view.edtInviteEmail3.visible()
                    4 -> view.edtInviteEmail4.visible()
                }
            }
            // Each contact icon records which field to fill before opening the picker; icons for
            // fields 0 to 3 are wired.
            view.imgContacts0.setOnClickListener {
                contactClickPos = 0
                checkOpenContactIntent()
            }
            view.imgContacts1.setOnClickListener {
                contactClickPos = 1
                checkOpenContactIntent()
            }
            view.imgContacts2.setOnClickListener {
                contactClickPos = 2
                checkOpenContactIntent()
            }
            view.imgContacts3.setOnClickListener {
                contactClickPos = 3
                checkOpenContactIntent()
            }
            // Starts the invite chain; the dialog is dismissed first, and progress stays visible
            // until the survey result or an invite failure.
            view.txtSendSurvey.setOnClickListener {
                dialog.dismiss()
                showProgress()
                callInviteAPI()
            }
        }
    }

    /**
     * Sends one survey request to every id in listSelectedIds, joined with commas, with the
     * signed-in user as sender.
     */
    internal fun callSurveyAPI() {
        clusterViewModel.sendStrengthSurveyRequestApi(
            sendStrengthSurveyRequestPRQ(
                PrefKeys.authKey,
                getCommaSeparatedFromStringList(listSelectedIds),
                PrefKeys.userId
            )
        )
    }

    /**
     * Invites emails one at a time: each success calls this again with inviteCount raised. With
     * two valid emails the calls are invite 0, invite 1, then the survey; with none the survey is
     * sent at once.
     */
    internal fun callInviteAPI() {
        if (inviteCount == listEmailValid.size) {
            callSurveyAPI()
        } else {
            Log.e("invite Email>>", listEmailValid[inviteCount])
            clusterViewModel.callInviteByEmail(inviteEmailPRQ(listEmailValid[inviteCount]))
        }
    }

    /**
     * Runs again automatically once contact permission (request 1003) is granted, then opens the
     * system contact picker with result code 106.
     */
    @AfterPermissionGranted(1003)
    fun checkOpenContactIntent() {
        if (EasyPermissions.hasPermissions(
                getActivity()!!, *RequestCode.contactPermissionPerms
            )
        ) {
            val myIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(myIntent, 106)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_contacts),
                1003,
                *RequestCode.contactPermissionPerms
            )
        }
    }

    /**
     * Enables Send only when no email repeats an earlier field, none is malformed, and selected
     * team members plus valid emails total 1 to 5. Example: 3 selected and 2 valid emails give 5
     * (enabled); 3 and 3 give 6 (disabled). It returns true in every case, and callers use it for
     * the button state and the rebuilt email lists.
     */
    private fun isValidSurveyRequest(): Boolean {
        val existingEmailCount = openTeamAdapter?.selected?.size?: 0

        listEmailInValid.clear()
        listEmailValid.clear()
        var duplicateCount = 0
        val listAllEmail = arrayListOf<String>()
        // Each field is checked against the fields before it and then added, so a repeat is
        // counted once per later field that repeats; empty fields are added but never counted as
        // duplicates.
        listAllEmail.add(sendSurveyView.edtInviteEmail0.text.toString().trim())
        duplicateCount += isDuplicate(sendSurveyView.edtInviteEmail1, listAllEmail)
        listAllEmail.add(sendSurveyView.edtInviteEmail1.text.toString().trim())
        duplicateCount += isDuplicate(sendSurveyView.edtInviteEmail2, listAllEmail)
        listAllEmail.add(sendSurveyView.edtInviteEmail2.text.toString().trim())
        duplicateCount += isDuplicate(sendSurveyView.edtInviteEmail3, listAllEmail)
        listAllEmail.add(sendSurveyView.edtInviteEmail3.text.toString().trim())
        duplicateCount += isDuplicate(sendSurveyView.edtInviteEmail4, listAllEmail)
        listAllEmail.add(sendSurveyView.edtInviteEmail4.text.toString().trim())

        for (mail in listAllEmail) {
            if (mail.isNotEmpty()) {
                if (mail.isValidEmail())
                    listEmailValid.add(mail)
                else
                    listEmailInValid.add(mail)
            }
        }

        // This local count shadows the inviteCount field; it is used only for the 1 to 5 check.
        val inviteCount = existingEmailCount + listEmailValid.size
        if (duplicateCount == 0 && inviteCount in 1..5 && listEmailInValid.size == 0) {
            setSurveyButton(true)
        } else {
            setSurveyButton(false)
        }

        return true
    }

    /**
     * Returns 1 when the trimmed, non-empty text is already in the list, otherwise 0; the
     * comparison is exact and case-sensitive.
     */
    private fun isDuplicate(editText: AppCompatEditText, listAllEmail: ArrayList<String>): Int {
        val email = editText.text.toString().trim()
        if (email.isNotEmpty()) {
            if (listAllEmail.contains(email))
                return 1
        }
        return 0
    }

    /**
     * Pink and enabled, or gray and disabled, for the dialog's send button.
     */
    private fun setSurveyButton(isEnable: Boolean) {
        if (isEnable) {
            sendSurveyView.txtSendSurvey.setBackgroundResource(R.drawable.ic_button_pink_bg)
            sendSurveyView.txtSendSurvey.isEnabled = true
        } else {
            sendSurveyView.txtSendSurvey.setBackgroundResource(R.drawable.ic_button_gray_bg)
            sendSurveyView.txtSendSurvey.isEnabled = false
        }
    }

    internal fun showWhatsCoreValueDialog() {
        showCustomDialog(R.layout.dialog_what_core_values) { view, dialog ->
            view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener { dialog.dismiss() }
            view.findViewById<AppCompatTextView>(R.id.txtClose).setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Shows a list of endorsements in a dialog; the core value argument is not read here.
     */
    internal fun showEndorsementListDialog(
        listEndorsement: List<EndorsementData>, coreValue: IdentityData
    ) {
        val endorsementAdapter = EndorsementAdapter(this, listEndorsement as MutableList<EndorsementData>)
        showCustomDialog(
            R.layout.dialog_endorsement_received
        ) { view, dialog ->
            view.findViewById<RecyclerView>(R.id.rvEndorsement).adapter = endorsementAdapter
            view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Lists who endorsed the given strength.
     */
    private fun showStrengthEndorsementListDialog(strengthData: StrengthData) {
        val endorsementAdapter = StrengthEndorsementAdapter(this, strengthData.listEndorsement)
        showCustomDialog(
            R.layout.dialog_endorsement_received,
            false
        ) { view, dialog ->
            view.findViewById<RecyclerView>(R.id.rvEndorsement).adapter = endorsementAdapter
            view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Confirmation sheet for an endorsement decision, inflated with the context from
     * App.getActivityContext, which must be non-null.
     */
    internal fun showEndorsementAcceptRejectDialog(endorsementAcceptReject: EndorsementAcceptReject) {
        val bottomSheetView: View = LayoutInflater.from(App.getActivityContext()).inflate(
            R.layout.fragment_endorsement_accept_reject_bottom_sheet, null
        )
        val bottomSheetDialog =
            BottomSheetDialog(App.getActivityContext()!!, R.style.CustomBottomSheetDialogTheme)

        val txtTitle = bottomSheetView.findViewById<AppCompatTextView>(R.id.txtTitle)
        val txtDescription = bottomSheetView.findViewById<AppCompatTextView>(R.id.txtDescription)
        val txtConfirm = bottomSheetView.findViewById<AppCompatTextView>(R.id.txtConfirm)
        val imgSuccessBg = bottomSheetView.findViewById<AppCompatImageView>(R.id.imgSuccessBg)

        bottomSheetView.findViewById<AppCompatTextView>(R.id.txtThanksName).text =
            getString(R.string.feedback_req_thank_you_, PrefKeys.fullName)
        // isYesNo picks the accepted texts and tick image, or the rejected texts and sad image.
        if (endorsementAcceptReject.isYesNo) {
            txtTitle.text = getString(R.string.endorsement_accepted)
            txtDescription.text = getString(R.string.this_endorsement_will_be_added_to_your_profile)
            txtConfirm.text = getString(R.string.take_me_there)
            imgSuccessBg.setImageResource(R.drawable.ic_success_tick)
        } else {
            txtTitle.text = getString(R.string.endorsement_rejected)
            txtDescription.text =
                getString(R.string.this_endorsement_will_not_be_added_to_your_profile)
            txtConfirm.text = getString(R.string.confirm)
            imgSuccessBg.setImageResource(R.drawable.ic_sad_trans_bg)
        }
        // Confirming an acceptance only reloads the profile; confirming a rejection sends the
        // decision through callEndorseAcceptReject.
        txtConfirm.setOnClickListener {
            if (endorsementAcceptReject.isYesNo) {
                getUserProfileDetail()
                bottomSheetDialog.dismiss()
            } else {
                callEndorseAcceptReject()
                bottomSheetDialog.dismiss()
            }
        }
        bottomSheetView.findViewById<AppCompatImageView>(R.id.imgCancel)
            .setOnClickListener { bottomSheetDialog.dismiss() }

        // The transparent window background lets the sheet layout draw its own shape.
        bottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
    }

    /**
     * Sends the decision for the stored notification's sender and feedback level: "Y" when isYesNo
     * is true, otherwise "N". Its response is handled by the giveFeedbackReqListEndorsement
     * observer.
     */
    fun callEndorseAcceptReject() {
        val authKey = PrefKeys.authKey
        val senderId = endorsementAcceptRejectData!!.notificationData.iSenderid.toString()
        val feedBackLevelId =
            endorsementAcceptRejectData!!.notificationData.iFeedbacklevelId.toString()
        if (endorsementAcceptRejectData!!.isYesNo) {
            clusterViewModel.giveFeedbackReqApi(
                authKey, senderId, "", feedBackLevelId, "0", "Y", true
            )
        } else {
            clusterViewModel.giveFeedbackReqApi(
                authKey, senderId, "", feedBackLevelId, "0", "N", true
            )
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // When this is the only activity in the stack, back opens the home screen instead of
        // closing the app.
        if (App.activityStackCount == 1) {
            startActivity(IntentHelper.getHomeScreenIntent(this, true))
        } else
            super.onBackPressed()
    }

}

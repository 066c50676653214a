/*
 * Lets the user pick colleagues for a feedback request from three lists that
 * HomeViewModel.getMyAllCluster loads, with headings and data sources depending on
 * PrefKeys.isAppOpenMode. initView reads the journey, activity and positive-user extras, builds
 * the adapters, starts the load and registers the observer. Each response then passes through
 * setListData, which refills the adapters, drops selections no longer listed and updates the empty
 * states. For most lessons one user is chosen, and each adapter click copies that id to the other
 * two adapters so a single row stays selected across the lists. For lesson code "B3.AC" the screen
 * runs in two pages tracked by ac3Page: page 1 picks one user, and page 2 switches the adapters to
 * multi-select and enables confirm only at exactly three colleagues.
 */
package com.android.echelon.presentation.my_journey.feedback_request

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannedString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.ClusterData
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.getCommaSeparatedFromStringList
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.visible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.activity_select_colleague.*
import kotlinx.android.synthetic.main.dialog_send_feedback_not_allowed.view.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Handles its own back, clear-search and confirm clicks through onClick, registered in
 * setOnClickListener.
 */
class SelectColleagueActivity : BaseActivity(), View.OnClickListener {

    /**
     * Koin supplies the view model, and getBaseViewModel hands the same instance to BaseActivity.
     */
    private val homeViewModel by viewModel<HomeViewModel>()

    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    private lateinit var journeyData: MyJourneyData
    private lateinit var activityData: ActivityData
    private var clusterPeopleKnowAdapter: ClusterRequestAdapter? = null
    private var clusterPendingInvitesAdapter: ClusterRequestAdapter? = null
    private var clusterRequestAdapter: ClusterRequestAdapter? = null
    /**
     * Last trimmed search term sent to the API; callSearchClusterApi compares against it to skip
     * repeated requests, and it starts empty.
     */
    private var searchText = ""
    /**
     * Id of the single selected user in page-1 mode, or empty when nothing is picked; it drives
     * the confirm state outside page 2.
     */
    private var selectedUserID = ""
    /**
     * Page-1 pick kept for the "B3.AC" flow, set in setAc3Page2Data.
     */
    private var ac3UserData: MyConnection? = null
    /**
     * Ids passed to setInActiveUserData; filled from the extras, and the page-1 pick is appended
     * to it when page 2 opens.
     */
    private var listPositiveUser = ArrayList<String>()
    /**
     * Ids chosen in page-2 multi-select mode, merged across all three adapters.
     */
    private var listSelectedUser = ArrayList<String>()
    /**
     * Either 1 or 2; only the "B3.AC" flow ever sets it to 2.
     */
    private var ac3Page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_colleague)
        // All setup happens after setContentView, because initView reaches the synthetic views of
        // this layout.
        initView()
    }

    private fun initView() {
        // journeyData and activityData are lateinit, so setAdapter and setData need these extras
        // to have been read first.
        if (intent.extras != null) {
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA")!!
            activityData = intent.extras?.getParcelable("EXTRA_ACTIVITY_DATA")!!
            listPositiveUser = intent.extras!!.getStringArrayList("EXTRA_POSITIVE_USER_LIST")!!
        }
        setConfirmButton()
        // Adapters are created before the first request and before the observer, so the response
        // always has adapters to fill.
        setAdapter()
        setEditTextListener()
        callClusterOrganizationApi()
        attachObserver()
        setOnClickListener()
        setData()
    }

    private fun setConfirmButton() {
        // Page 2 enables confirm only at exactly three picks; with two picks it stays disabled and
        // the progress bar and counter show 2.
        if (ac3Page == 2) {
            if (listSelectedUser.size == 3) {
                toggleButtonEnabledBackground(relConfirm, true)
            } else {
                toggleButtonEnabledBackground(relConfirm, false)
            }
            progress.progress = listSelectedUser.size
            txtProgress.text = listSelectedUser.size.toString()
        } else {
            // Outside page 2, confirm follows whether a single user is selected.
            if (selectedUserID.isEmpty()) {
                toggleButtonEnabledBackground(relConfirm, false)
            } else {
                toggleButtonEnabledBackground(relConfirm, true)
            }
        }
    }

    private fun setData() {
        imgLogo.setImageResource(journeyData.selectedImage)
        txtLevelName.text = journeyData.name

        // The description changes only for these two lesson codes; any other code keeps the
        // layout's text.
        if (journeyData.lessonCode == "B3.PB") {
            txtSelectDesc.text = getString(R.string.please_select_with_whom_you_carried_out_this_endorse_)
        } else if (journeyData.lessonCode == "B3.AC") {
            txtSelectDesc.text =
                getBoldStyleText(this, getText(R.string.please_select_with_whom_you_carried_out_this_klb_ac3) as SpannedString)
        }
    }

    /** when search time text change **/
    private fun setEditTextListener() {
        // The keyboard search action runs the search, hides the soft keyboard and returns true to
        // consume the event; other actions return false and pass on.
        edtClusterSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    callSearchClusterApi()
                    val inputMethodManager =
                        v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                    return true
                }
                return false
            }
        })
        edtClusterSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(clusterText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Emptying the field reloads the unfiltered list. Further edits on an empty field
                // stay no-ops, because callSearchClusterApi finds the term unchanged.
                if (edtClusterSearch.text.toString().isEmpty()) {
                    callSearchClusterApi()
                }
            }
        })
    }

    /** Hit cluster API **/
    private fun callClusterOrganizationApi() {
        // The spinner is hidden again in the myAllClusterRsLiveData observer when the response
        // arrives.
        showProgress()
        val authKey = PrefKeys.authKey
        // This local searchText shadows the field, so reading it does not update the last searched
        // term; callSearchClusterApi does that.
        val searchText = edtClusterSearch.text.toString().trim()
        homeViewModel.getMyAllCluster(getAllClusterPRQ(authKey, searchText))
    }

    /** Hit cluster API for if user change search text**/
    private fun callSearchClusterApi() {
        val mSearch = edtClusterSearch.text.toString().trim()
        // Compares trimmed text: after "ann" was searched, typing "ann " trims to "ann" and sends
        // no request.
        if (searchText != mSearch) {
            searchText = mSearch
            callClusterOrganizationApi()
        }
    }

    private fun setAdapter() {

        // Each adapter's action callback branches on ac3Page. On page 2 it merges multi-selection
        // across lists. Otherwise it reads the clicked adapter's selectedId and pushes it to the
        // other two, so only one row stays selected.
        clusterPeopleKnowAdapter = ClusterRequestAdapter(this,
            isShowChkBox = false, viewHolderType = 8,
            listData = arrayListOf(),
            action = { position, userId ->
                if (ac3Page == 2) {
                    // The clicked adapter goes first, so its selection is the base that the other
                    // two adapters' picks are merged into.
                    setSelectedData(
                        clusterPeopleKnowAdapter!!,
                        clusterPendingInvitesAdapter!!,
                        clusterRequestAdapter!!
                    )
                } else {
                    selectedUserID = clusterPeopleKnowAdapter?.selectedId.toString()
                    clusterPendingInvitesAdapter?.setSelectedId(selectedUserID)
                    clusterRequestAdapter?.setSelectedId(selectedUserID)
                }
                setConfirmButton()
            },
            erroAction = { _, _ ->
                showNoFeedbackAllowedDialog()
            })

        // The other two adapters follow the same pattern with their own list and view holder type,
        // each naming itself first in setSelectedData.
        rcvPeopleKnow.adapter = clusterPeopleKnowAdapter

        clusterPendingInvitesAdapter = ClusterRequestAdapter(this,
            isShowChkBox = false, viewHolderType = 9,
            listData = arrayListOf(),
            action = { position, userId ->
                if (ac3Page == 2) {
                    setSelectedData(
                        clusterPendingInvitesAdapter!!,
                        clusterPeopleKnowAdapter!!,
                        clusterRequestAdapter!!
                    )
                } else {
                    selectedUserID = clusterPendingInvitesAdapter?.selectedId.toString()
                    clusterPeopleKnowAdapter?.setSelectedId(selectedUserID)
                    clusterRequestAdapter?.setSelectedId(selectedUserID)
                }
                setConfirmButton()
            },
            erroAction = { _, _ ->
                showNoFeedbackAllowedDialog()
            })
        rcvMyPendingInvites.adapter = clusterPendingInvitesAdapter

        clusterRequestAdapter = ClusterRequestAdapter(this,
            isShowChkBox = false, viewHolderType = 10,
            listData = arrayListOf(),
            action = { position, userId ->
                if (ac3Page == 2) {
                    setSelectedData(
                        clusterRequestAdapter!!,
                        clusterPeopleKnowAdapter!!,
                        clusterPendingInvitesAdapter!!
                    )
                } else {
                    selectedUserID = clusterRequestAdapter?.selectedId.toString()
                    clusterPeopleKnowAdapter?.setSelectedId(selectedUserID)
                    clusterPendingInvitesAdapter?.setSelectedId(selectedUserID)
                }
                setConfirmButton()
            },
            erroAction = { _, _ ->
                showNoFeedbackAllowedDialog()
            })
        rvClusterConnection.adapter = clusterRequestAdapter

        //if selecting supervisor
        if (activityData.withSupervisor == 1) {
            // In supervisor mode all three adapters get the supervisor setup and are made
            // supervisor-selectable, and the other activity flags are not applied.
            clusterPeopleKnowAdapter?.setForSupervisor()
            clusterPendingInvitesAdapter?.setForSupervisor()
            clusterRequestAdapter?.setForSupervisor()
            clusterPeopleKnowAdapter?.setSupervisorSelectable()
            clusterPendingInvitesAdapter?.setSupervisorSelectable()
            clusterRequestAdapter?.setSupervisorSelectable()
        } else {

            // The different-team setting is applied to the first adapter only.
            if (activityData.differentTeam == 1) {
                clusterPeopleKnowAdapter?.setDifferentTeam()
            }
            // For "B3.AC" the positive-user list is applied later, in setAc3Page2Data, once the
            // page-1 pick has been added to it.
            if (activityData.uniqueUser == 1 && journeyData.lessonCode != "B3.AC") {
                clusterPeopleKnowAdapter?.setInActiveUserData(listPositiveUser)
                clusterPendingInvitesAdapter?.setInActiveUserData(listPositiveUser)
                clusterRequestAdapter?.setInActiveUserData(listPositiveUser)
            }
            // Only when both the different-team and unique-user flags are 0 do the adapters become
            // supervisor-selectable outside supervisor mode.
            if (activityData.differentTeam == 0 && activityData.uniqueUser == 0) {
                clusterPeopleKnowAdapter?.setSupervisorSelectable()
                clusterPendingInvitesAdapter?.setSupervisorSelectable()
                clusterRequestAdapter?.setSupervisorSelectable()
            }
        }

        // The lesson code picks an extra check on all adapters; codes other than these two apply
        // neither.
        if (journeyData.lessonCode == "B2.IP") {
            clusterPeopleKnowAdapter?.setStrengthCheck(true)
            clusterPendingInvitesAdapter?.setStrengthCheck(true)
            clusterRequestAdapter?.setStrengthCheck(true)
        } else if (journeyData.lessonCode == "B3.PB") {
            clusterPeopleKnowAdapter?.setCoreValueCheck(false)
            clusterPendingInvitesAdapter?.setCoreValueCheck(false)
            clusterRequestAdapter?.setCoreValueCheck(false)
        }
    }

    private fun setSelectedData(
        adapter1: ClusterRequestAdapter,
        adapter2: ClusterRequestAdapter,
        adapter3: ClusterRequestAdapter
    ) {
        // Merges in order without duplicates: adapter1 [a, b], adapter2 [b, c] and adapter3 []
        // give [a, b, c]. The union is then pushed to the two other adapters, while adapter1 keeps
        // its own state.
        listSelectedUser = adapter1.selected
        for (t in adapter2.selected) {
            if (!listSelectedUser.contains(t))
                listSelectedUser.add(t)
        }
        for (t in adapter3.selected) {
            if (!listSelectedUser.contains(t))
                listSelectedUser.add(t)
        }
        adapter2.setSelected(listSelectedUser)
        adapter3.setSelected(listSelectedUser)
    }

    private fun attachObserver() {

        homeViewModel.myAllClusterRsLiveData.observe(this, Observer<ClusterRespPRQ> {
            hideProgress()
            // Only a response that passes UiHelper.checkStatus reaches setListData; status,
            // message and data are force-unwrapped.
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                setListData(it.data!!)
            }
        })
    }

    private fun setNoData() {
        var showData = false
        // The elvis binds before the comparison, so a null adapter counts as 0 items and shows its
        // empty card.
        if (clusterPeopleKnowAdapter?.itemCount ?: 0 > 0) {
            showData = true
            rcvPeopleKnow.visible()
            cardNoPeopleKnow.gone()
        } else {
            rcvPeopleKnow.gone()
            cardNoPeopleKnow.visible()
        }
        if (clusterPendingInvitesAdapter?.itemCount ?: 0 > 0) {
            showData = true
            rcvMyPendingInvites.visible()
            cardNoInvites.gone()
        } else {
            rcvMyPendingInvites.gone()
            cardNoInvites.visible()
        }
        if (clusterRequestAdapter?.itemCount ?: 0 > 0) {
            showData = true
            rvClusterConnection.visible()
            cardNoConnection.gone()
        } else {
            rvClusterConnection.gone()
            cardNoConnection.visible()
        }

        // Only when all three lists are empty are the scroll area and confirm button hidden in
        // favor of the empty-state block.
        if (showData) {
            nestedScrollView.visible()
            lnrEmpty.gone()
            relConfirm.visible()
        } else {
            relConfirm.gone()
            nestedScrollView.gone()
            lnrEmpty.visible()
            txtNoData.text =
                getBoldStyleText(this, getText(R.string.no_colleagues_desc) as SpannedString)
        }
    }

    private fun getExistingUser(listAll: List<MyConnection>): List<MyConnection> {
        val listExisting: MutableList<MyConnection> = ArrayList()
        for (myConnection in listAll) {
            // Drops connections whose eStatus is exactly "Invited"; it is used only for the
            // colleague list.
            if (myConnection.eStatus != "Invited") {
                listExisting.add(myConnection)
            }
        }
        return listExisting
    }

    /** Set API data on view **/
    private fun setListData(clusterData: ClusterData) {

        // Both branches fill the third list from myColleague without invited users; the first two
        // lists and all headings switch source by mode.
        if (PrefKeys.isAppOpenMode) {
            txtPeopleKnow.text = getString(R.string.my_network)
            txtNoPeopleKnow.text = getString(R.string.no_network)
            txtPendingInvites.text = getString(R.string.people_you_may_know)
            txtNoPendingInvites.text = getString(R.string.no_people_you_may_know)
            txtMyConnection.text = getString(R.string.my_colleagues)
            txtNoAnyConnection.text = getString(R.string.no_any_colleagues)

            clusterPeopleKnowAdapter?.setData(clusterData.myConnection ?: emptyList())
            clusterPendingInvitesAdapter?.setData(clusterData.peopleMayKnow ?: emptyList())
            clusterRequestAdapter?.setData(getExistingUser(clusterData.myColleague ?: emptyList()))
        } else {
            txtPeopleKnow.text = getString(R.string.my_team)
            txtNoPeopleKnow.text = getString(R.string.no_any_team)
            txtPendingInvites.text = getString(R.string.my_extended_network)
            txtNoPendingInvites.text = getString(R.string.no_network)
            txtMyConnection.text = getString(R.string.my_colleagues)
            txtNoAnyConnection.text = getString(R.string.no_any_colleagues)

            clusterPeopleKnowAdapter?.setData(clusterData.myTeamMembers ?: emptyList())
            clusterPendingInvitesAdapter?.setData(clusterData.myInteractions ?: emptyList())
            clusterRequestAdapter?.setData(getExistingUser(clusterData.myColleague ?: emptyList()))
        }

        var isDataExit = false
        var selectedData: MyConnection? = null
        // After a new search, a page-1 selection is kept only if its id still appears in one of
        // the three lists. Otherwise it is cleared in all adapters and confirm is disabled.
        if (selectedUserID.isNotEmpty() && ac3Page == 1) {
            selectedData = clusterPeopleKnowAdapter?.connectionList?.firstOrNull() { it.iUserId.toString() == selectedUserID}
            if (selectedData !=  null) {
                isDataExit = true
            }

            selectedData = clusterPendingInvitesAdapter?.connectionList?.firstOrNull() { it.iUserId.toString() == selectedUserID}
            if (selectedData !=  null) {
                isDataExit = true
            }

            // return@forEach only ends the current lambda call, so the loop keeps scanning;
            // isDataExit is never reset once set, so one match in any list keeps the selection.
            clusterRequestAdapter?.connectionList?.forEach {
                if (it.iUserId.toString() == selectedUserID) {
                    selectedData = it
                    return@forEach
                }
            }
            if (selectedData !=  null) {
                isDataExit = true
            }

            if (!isDataExit) {
                selectedUserID = ""
                clusterPeopleKnowAdapter?.setSelectedId(selectedUserID)
                clusterPendingInvitesAdapter?.setSelectedId(selectedUserID)
                clusterRequestAdapter?.setSelectedId(selectedUserID)
                setConfirmButton()
            }
        } else if (listSelectedUser.size > 0 && ac3Page == 2) {
            val tempList = ArrayList<String>()
            val tempData = ArrayList<MyConnection>()
            tempData.addAll(clusterPeopleKnowAdapter?.connectionList ?: emptyList())
            tempData.addAll(clusterPendingInvitesAdapter?.connectionList ?: emptyList())
            tempData.addAll(clusterRequestAdapter?.connectionList ?: emptyList())

            for (selectedId in listSelectedUser) {
                tempData.firstOrNull() { it.iUserId.toString() == selectedId}?.let {
                    tempList.add(selectedId)
                }
            }
            listSelectedUser.clear()
            listSelectedUser.addAll(tempList)

            clusterPeopleKnowAdapter?.setSelected(listSelectedUser)
            clusterPendingInvitesAdapter?.setSelected(listSelectedUser)
            clusterRequestAdapter?.setSelected(listSelectedUser)
            setConfirmButton()
        }
        // Runs after every response, so the empty cards match the adapters' new item counts.
        setNoData()
    }

    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        imgClearSearch.setOnClickListener(this)
        relConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            com.echelon6.R.id.imgTopBack -> finish()
            com.echelon6.R.id.imgClearSearch -> {
                // Clearing the text also fires the TextWatcher, which issues the unfiltered search
                // first. The explicit call below then finds the term unchanged and sends nothing.
                edtClusterSearch.text!!.clear()
                if (PrefKeys.isLoggedIn) {
                    callSearchClusterApi()
                }
                hideKeyboard(this)
            }

            com.echelon6.R.id.relConfirm -> {
                if (journeyData.lessonCode == "B3.AC") {
                    // On page 1, confirm advances to page 2 instead of leaving the screen.
                    if (ac3Page == 1) {
                        setAc3Page2Data()
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
                        bundle.putParcelable("EXTRA_ACTIVITY_DATA", activityData)
                        // ac3UserData holds the page-1 pick, resolved when page 2 opened.
                        bundle.putParcelable("EXTRA_USER_DATA", ac3UserData ?: getUserData())
                        // Page-2 picks go out as one comma-separated string of ids.
                        bundle.putString(
                            "EXTRA_USER_ID",
                            listSelectedUser.getCommaSeparatedFromStringList()
                        )
                        // Lesson questions are forwarded only when the caller supplied them and
                        // the lesson code matches "B2.AC".
                        if (intent.extras!!.containsKey("EXTRA_LESSON_QUESTION") && journeyData.lessonCode == "B2.AC") {
                            bundle.putParcelableArrayList(
                                "EXTRA_LESSON_QUESTION",
                                ArrayList<Parcelable>().apply {
                                    addAll(
                                        intent.extras?.getParcelableArrayList<Parcelable>("EXTRA_LESSON_QUESTION")!!
                                    )
                                }
                            )
                        }
                        val intent = IntentHelper.getFeedbackRequest2Intent(this).putExtras(bundle)
                        startActivityCustom(intent)
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
                    bundle.putParcelable("EXTRA_ACTIVITY_DATA", activityData)
                    // getUserData force-unwraps, so this path needs selectedUserID to match a row
                    // in one of the adapters.
                    bundle.putParcelable("EXTRA_USER_DATA", getUserData())
                    if (intent.extras!!.containsKey("EXTRA_LESSON_QUESTION") && journeyData.lessonCode == "B2.AC") {
                        bundle.putParcelableArrayList("EXTRA_LESSON_QUESTION",
                            ArrayList<Parcelable>().apply {
                                addAll(
                                    intent.extras?.getParcelableArrayList<Parcelable>("EXTRA_LESSON_QUESTION")!!
                                )
                            }
                        )
                    }
                    val intent = IntentHelper.getFeedbackRequest2Intent(this).putExtras(bundle)
                    startActivityCustom(intent)
                }
            }
        }
    }

    private fun setAc3Page2Data() {
        // The page-1 user is resolved before the adapters switch modes and their selected ids are
        // reset below.
        val userData = getUserData()
        ac3UserData = userData
        val name = userData.first_name.toString()
        relProgress.visible()
        txtSelectDesc.text = getBoldSpannableList(
            this,
            getString(R.string.please_select_with_whom_you_carried_out_this_klb_ac3_1, name),
            arrayListOf(getString(R.string.colleagues_3)),
            false
        )

        // Set before the adapters change, so later clicks route to setSelectedData and
        // setConfirmButton uses its counting branch.
        ac3Page = 2
        // The page-1 pick joins the positive-user list that all three adapters receive through
        // setInActiveUserData.
        listPositiveUser.add(selectedUserID)
        clusterPeopleKnowAdapter?.setInActiveUserData(listPositiveUser)
        clusterPendingInvitesAdapter?.setInActiveUserData(listPositiveUser)
        clusterRequestAdapter?.setInActiveUserData(listPositiveUser)
        clusterPeopleKnowAdapter?.setMultiSelectColleague()
        clusterPendingInvitesAdapter?.setMultiSelectColleague()
        clusterRequestAdapter?.setMultiSelectColleague()
        clusterPeopleKnowAdapter?.setSelectedId("")
        clusterPendingInvitesAdapter?.setSelectedId("")
        clusterRequestAdapter?.setSelectedId("")
        // listSelectedUser is still empty here, so confirm starts disabled and the progress reads
        // 0.
        setConfirmButton()
    }

    private fun getUserData(): MyConnection {
        // Searches the adapters in list order and returns the first match; the final !! throws if
        // no adapter knows the id.
        return (clusterPeopleKnowAdapter?.getConnectDataFromId(selectedUserID)
            ?: clusterPendingInvitesAdapter?.getConnectDataFromId(selectedUserID)
            ?: clusterRequestAdapter?.getConnectDataFromId(selectedUserID))!!
    }

    /** show Warning dialog **/
    private fun showNoFeedbackAllowedDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_send_feedback_not_allowed, null)
        val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
        val behavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        // The sheet opens fully expanded instead of at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Only these two lesson codes replace the description; others keep the layout's default
        // text.
        if (journeyData.lessonCode == "B2.IP") {
            view.txtNoFeedbackDesc.text = getString(R.string.feedback_sent_not_allowed_desc1)
        } else if (journeyData.lessonCode == "B3.PB") {
            view.txtNoFeedbackDesc.text = getString(R.string.feedback_sent_not_allowed_desc2)
        }
        view.lnrGotIt.setOnClickListener { dialog.dismiss() }
        // The window background is made transparent, so only the inflated layout's own background
        // shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.show()
    }
}

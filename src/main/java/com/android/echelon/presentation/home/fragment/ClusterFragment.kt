/*
 * Shows the signed-in user's three cluster lists: two sections whose content depends on the
 * app-open mode, plus colleagues. It also searches those lists and handles email invites, contact
 * picking and cluster requests. Every change goes through the shared HomeViewModel: a method calls
 * a view-model action, and the LiveData observers in onObserver hide progress, refresh through
 * callGetAllClusterApi and update the adapters, empty states or dialogs. searchText holds the last
 * query sent, so every refresh keeps the current filter. isHelpScreenShown lets the onPause that
 * opens the showcase activity and the onResume on return skip their usual app-bar reset and
 * reload.
 */
package com.android.echelon.presentation.home.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.SpannedString
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.acceptRejectClusterRequestPRQ
import com.android.echelon.data.models.clustermodel.ClusterData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.getPositionOnScreen
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.showInviteColleagueDialog
import com.android.echelon.presentation.utility.showInvitationSentAnimDialog
import com.android.echelon.presentation.utility.showClusterRequestSendDialog
import com.android.echelon.presentation.utility.showChooseRequestRelationDialog
import com.android.echelon.presentation.utility.showClusterAcceptRejectDialog
import com.android.echelon.presentation.utility.showRejectRequestConfirmDialog
import com.google.android.material.appbar.AppBarLayout
import com.mikhaellopez.circularimageview.CircularImageView
import kotlinx.android.synthetic.main.fragment_clustor.view.*
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ClusterFragment : BaseFragment(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Fed from myConnection in app-open mode and from myTeamMembers otherwise; tapping a row opens
     * that user's profile.
     */
    private var clusterPeopleKnowAdapter: ClusterRequestAdapter? = null
    /**
     * Fed from peopleMayKnow in app-open mode and from myInteractions otherwise; tapping a row
     * opens the profile.
     */
    private var clusterPendingInvitesAdapter: ClusterRequestAdapter? = null
    /**
     * Always fed from myColleague; its second callback starts the send-cluster-request flow.
     */
    private var clusterRequestAdapter: ClusterRequestAdapter? = null
    private val clusterViewModel: HomeViewModel by sharedViewModel()
    /**
     * Root view of the open invite dialog, kept so onActivityResult can write the picked email
     * into it.
     */
    private var inviteView: View? = null
    /**
     * Set just before the showcase activity starts and consumed by the next onResume.
     */
    private var isHelpScreenShown: Boolean = false
    /**
     * Set by the colleague adapter's request callback; read when the send-request response
     * arrives, so it must be assigned before that.
     */
    private lateinit var myColleagueData: MyConnection
    /**
     * Read by the accept, reject and completion dialogs, so it must be assigned before any of them
     * is shown.
     */
    private lateinit var myPendingInvitesData: MyConnection
    /**
     * True only between an accept action and its response, so a reject response never shows the
     * completion dialog.
     */
    private var isAcceptedClusterReq: Boolean? = false

    /**
     * Last trimmed query sent to the server; starts empty, which loads the unfiltered lists.
     */
    private var searchText = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clustor, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners and adapters are wired once here; the data itself is loaded in onResume.
        setData()
    }

    private fun setData() {
        setOnClickListener()
        setAdapter()
        setEditTextListener()
        // The toolbar shows only when the app bar is fully collapsed. With totalScrollRange 300,
        // an offset of -300 shows it, while -150 or 0 hides it.
        requireView().findViewById<AppBarLayout>(R.id.appBarRequest).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                requireView().findViewById<Toolbar>(R.id.toolbar).visible()

            } else if (verticalOffset == 0) {
               requireView().findViewById<Toolbar>(R.id.toolbar).gone()
            } else {
               requireView().findViewById<Toolbar>(R.id.toolbar).gone()
            }
        })
    }

    private fun initData() {
        // The add icon is visible only to users who are allowed to invite.
        if (PrefKeys.isCanInvite) {
            requireView().imgAddCluster.visible()
        } else {
            requireView().imgAddCluster.gone()
        }
        // The mode decides the section titles and the empty-state texts, matching the data fields
        // that setListData picks for each adapter.
        if (PrefKeys.isAppOpenMode) {
            requireView().txtLeftTitle.text = getString(R.string.my_connections).toUpperCase()
            requireView().txtPeopleKnow.text = getString(R.string.my_network)
            requireView().txtNoPeopleKnow.text =
                contexts?.getBoldStyleText(getText(R.string.no_network_desc) as SpannedString)
            requireView().txtPendingInvites.text = getString(R.string.people_you_may_know)
            requireView().txtNoPendingInvites.text =
                contexts?.getBoldStyleText(getText(R.string.no_people_know_desc) as SpannedString)
            requireView().txtMyConnection.text = getString(R.string.my_colleagues)
            requireView().txtNoAnyConnection.text =
                getString(R.string.no_colleague_desc, PrefKeys.user?.companyNameValue.toString())

            requireView().txtTbPeopleKnow.text = getString(R.string.my_network)
            requireView().txtTbPendingInvites.text = getString(R.string.people_you_may_know)
        } else {
            requireView().txtLeftTitle.text = getString(R.string.my_organisation).toUpperCase()
            requireView().txtPeopleKnow.text = getString(R.string.my_team)
            requireView().txtNoPeopleKnow.text =
                contexts?.getBoldStyleText(getText(R.string.no_team_desc) as SpannedString)
            requireView().txtPendingInvites.text = getString(R.string.my_extended_network)
            requireView().txtNoPendingInvites.text =
                contexts?.getBoldStyleText(getText(R.string.no_extended_desc) as SpannedString)
            requireView().txtMyConnection.text = getString(R.string.my_colleagues)
            requireView().txtNoAnyConnection.text =
                getString(R.string.no_colleague_desc, PrefKeys.user?.companyNameValue.toString())
            requireView().txtTbPeopleKnow.text = getString(R.string.my_team)
            requireView().txtTbPendingInvites.text = getString(R.string.my_extended_network)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears a global flag so other code can tell the home fragment is not the one showing.
        App.homeFragment = false
        // Returning from the showcase activity only resets the flag; this skips reloading so the
        // help animation's scroll position stays in place.
        if (isHelpScreenShown) {
            isHelpScreenShown = false
        } else {
            initView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the text fires onTextChanged with empty text. For a logged-in user, that
        // re-queries with an empty filter if a search was active.
        requireView().edtClusterSearch.text!!.clear()
        if (!isHelpScreenShown) {
            // The app bar stays collapsed while the showcase covers the screen, so the help target
            // keeps the position that was measured.
            requireView().appBarRequest.setExpanded(true)
        }

    }

    private fun setEditTextListener() {
        requireView().edtClusterSearch?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (PrefKeys.isLoggedIn) {
                    callSearchClusterApi()
                } else {
                    getString(R.string.login_required).toastError()
                }
                val inputManager = v.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                true
            } else
                false
        }
        requireView().edtClusterSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Re-queries only when the field becomes empty, so deleting the query restores the
                // full lists without waiting for the search key.
                if (requireView().edtClusterSearch.text.toString().isEmpty()) {
                    if (PrefKeys.isLoggedIn) {
                        callSearchClusterApi()
                    }
                }
            }
        })
    }

    private fun callGetAllClusterApi() {
        // Always sends the stored searchText, so reloads after an invite or request keep the
        // current filter.
        clusterViewModel.getMyAllCluster(getAllClusterPRQ(PrefKeys.authKey, searchText))
    }

    private fun callSearchClusterApi() {
        // Trimmed before comparing, so " ann " after "ann" sends no request; only a changed query
        // reaches the server.
        val searchInput = requireView().edtClusterSearch.text.toString().trim()
        if (searchText != searchInput.trim()) {
            searchText = searchInput.trim()
            callGetAllClusterApi()
        }
    }

    /**
     * Load the cluster record
     */
    private fun initView() {
        // Labels are set before loading so the empty-state texts match the mode when the results
        // arrive.
        initData()
        callGetAllClusterApi()
    }

    private fun setOnClickListener() {
        requireView().imgClusterNameRemove.setOnClickListener(this)
        requireView().imgAddCluster.setOnClickListener(this)
    }

    private fun setAdapter() {
        clusterPeopleKnowAdapter =
            ClusterRequestAdapter(context!!, false, 2, mutableListOf(), { _, data ->
                val bundle = Bundle()
                // The profile screen receives the user id as a string extra.
                bundle.putString("EXTRA_CLUSTERUSERID", data.iUserId.toString())
                startActivityCustom(IntentHelper.getUserProfileIntent(contexts!!, false).putExtras(bundle))
            }, { _, _ -> })
        requireView().rcvPeopleKnow.adapter = clusterPeopleKnowAdapter

        clusterPendingInvitesAdapter =
            ClusterRequestAdapter(contexts!!, false, 2, mutableListOf(), { _, data ->
                val bundle = Bundle()
                bundle.putString("EXTRA_CLUSTERUSERID", data.iUserId.toString())
                startActivityCustom(IntentHelper.getUserProfileIntent(contexts!!, false).putExtras(bundle))
            }, { _, _ -> })
        requireView().rcvMyPendingInvites.adapter = clusterPendingInvitesAdapter

        clusterRequestAdapter =
            ClusterRequestAdapter(contexts!!, false, 3, mutableListOf(), { _, data ->
                if (!data.eStatus.equals("Invited")) {
                    val bundle = Bundle()
                    bundle.putString("EXTRA_CLUSTERUSERID", data.iUserId.toString())
                    startActivityCustom(
                        IntentHelper.getUserProfileIntent(contexts!!, false).putExtras(bundle)
                    )
                }
            }, { _, data ->
                myColleagueData = data
                // The stored row is reused by the send-request observer for the confirmation
                // dialog's name.
                showChooseRelationDialog(data)
            })

        requireView().rvClusterConnection.adapter = clusterRequestAdapter
    }

    private fun setNoData() {
        // The first section assigns show in both branches, and later sections can only set it
        // true. As a result, show ends true when any of the three lists has items.
        var show = false
        if ((clusterPeopleKnowAdapter?.itemCount ?: 0) > 0) {
            requireView().rcvPeopleKnow.visible()
            requireView().txtNoPeopleKnow.gone()
            show = true
        } else {
            requireView().rcvPeopleKnow.gone()
            requireView().txtNoPeopleKnow.visible()
            show = false
        }

        if ((clusterPendingInvitesAdapter?.itemCount ?: 0) > 0) {
            show = true
            requireView().rcvMyPendingInvites.visible()
            requireView().txtNoPendingInvites.gone()
        } else {
            requireView().rcvMyPendingInvites.gone()
            requireView().txtNoPendingInvites.visible()
        }

        if ((clusterRequestAdapter?.itemCount ?: 0) > 0) {
            show = true
            requireView().rvClusterConnection.visible()
            requireView().lnrNoColleague.gone()
        } else {
            requireView().rvClusterConnection.gone()
            requireView().lnrNoColleague.visible()
        }

        // All lists are empty with no search text, so the whole-screen empty state replaces the
        // list container.
        if (!show && requireView().edtClusterSearch.text.toString().isEmpty()) {
            requireView().llClusterEmpty?.visible()
            requireView().llClusterList?.gone()
            return
        }
        // An empty search result keeps the full empty state only if it was already showing.
        // Otherwise the list container stays with each section's own empty text.
        if (!show && requireView().llClusterEmpty.visibility == View.VISIBLE) {
            requireView().llClusterEmpty?.visible()
            requireView().llClusterList?.gone()
            return
        }
        requireView().llClusterEmpty?.gone()
        requireView().llClusterList?.visible()
    }

    private fun setListData(data: ClusterData) {
        if (PrefKeys.isAppOpenMode) {
            // Only the first two sections swap data sources by mode; the colleague section is the
            // same in both modes.
            clusterPeopleKnowAdapter?.setData(data.myConnection ?: emptyList())
            clusterPendingInvitesAdapter?.setData(data.peopleMayKnow ?: emptyList())
            clusterRequestAdapter?.setData(data.myColleague ?: emptyList())
        } else {
            clusterPeopleKnowAdapter?.setData(data.myTeamMembers ?: emptyList())
            clusterPendingInvitesAdapter?.setData(data.myInteractions ?: emptyList())
            clusterRequestAdapter?.setData(data.myColleague ?: emptyList())

        }

        // Visibility is recomputed after the adapters get new data, because it reads their item
        // counts.
        setNoData()
        // show the colleague help screen only if it has not been seen yet
        if (!PrefKeys.isHelpScreenSeen("HELP_COLLEAGUE")) {
            if ((clusterRequestAdapter?.itemCount ?: 0) > 0) {
                // Posted so the RecyclerView has laid out its first row before its height is read.
                // The help flow runs only when there is at least one colleague.
                requireView().rvClusterConnection?.post {
                    // A row height of 100 gives -300, and 0.6 times that gives -180, the app-bar
                    // offset the animation ends at.
                    val edtHeight =
                        requireView().rvClusterConnection.getChildAt(0).height * -3
                    setClusterHelpScreen((edtHeight * 0.6).toInt())
                }
            }
        }
    }

    private fun setClusterHelpScreen(Height: Int) {
        // The app bar's CoordinatorLayout behavior is cast to AppBarLayout.Behavior so its offset
        // can be set directly.
        val params = (requireView().appBarRequest.getLayoutParams() as CoordinatorLayout.LayoutParams)
        val behavior = params.behavior as AppBarLayout.Behavior

        if (null != behavior) {
            // Animates the offset from 0 to Height over 400 ms. Each frame sets the offset and
            // requests layout, scrolling the header out of the way.
            val animator = ValueAnimator.ofInt()
            animator.interpolator = DecelerateInterpolator()

            animator.addUpdateListener { animation ->
                Log.e("on animation update>>", animation?.animatedValue.toString())
                behavior.setTopAndBottomOffset(animation?.animatedValue as Int)
                requireView().appBarRequest.requestLayout()
            }

            animator.setIntValues(0, Height)
            animator.duration = 400
            animator.start()
            // Waits a second so the scroll animation ends before txtMyConnection's position is
            // measured for the showcase.
            Handler().postDelayed({
                // The fragment may have lost its view during the delay; then no showcase starts.
                if (view == null) return@postDelayed
                // Set before the new activity starts, so the onPause that follows skips
                // re-expanding the app bar.
                isHelpScreenShown = true
                val bundle = Bundle()
                bundle.putParcelable(
                    "EXTRA_POSITIONS", requireView().txtMyConnection.getPositionOnScreen()
                )
                bundle.putString("EXTRA_HELP_SCREEN_TYPE", "HELP_COLLEAGUE")

                val myConnection = clusterRequestAdapter?.getConnectionList() ?: emptyList()
                // At most three connections go to the showcase: five become the first three, and
                // two are sent as both.
                if (myConnection.size > 3)
                    bundle.putParcelableArrayList(
                        "EXTRA_MY_CONNECTION", ArrayList(myConnection.subList(0, 3))
                    )
                else
                    bundle.putParcelableArrayList(
                        "EXTRA_MY_CONNECTION", ArrayList(myConnection)
                    )

                // A failure to start the showcase is only logged, leaving the flag set until the
                // next onResume.
                try {
                    activity?.let {
                        it.startActivityCustom(
                            IntentHelper.getShowcaseIntent(it, false).putExtras(bundle)
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }, 1000)

        }

    }

    /**
     * Handles clicks on the clear-search and add-colleague icons
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgClusterNameRemove -> {
                // Clearing fires the text watcher's query. The explicit call after it sends
                // nothing more, because searchText is already empty by then.
                requireView().edtClusterSearch.text!!.clear()
                if (PrefKeys.isLoggedIn) {
                    callSearchClusterApi()
                }
                hideKeyboardFrom()
            }
            R.id.imgAddCluster -> {
                openInviteColleagueDialog()
            }
        }
    }

    private fun openInviteColleagueDialog() {
        // The first callback receives the entered email and sends the invite; the second receives
        // the dialog view for the contact picker.
        activity?.showInviteColleagueDialog({
            showProgress()
            clusterViewModel.callInviteByEmail(inviteEmailPRQ(it))
        }, { view ->
            inviteView = view
            checkOpenContactIntent()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 106 is the code that checkOpenContactIntent passes to the contact picker.
        if (requestCode == 106) {
            var cursor: Cursor? = null
            try {
                // A cancelled pick leaves data null; the !! then throws, and the empty catch ends
                // the handler silently.
                val contactData: Uri = data?.data!!
                // The last segment of a picked contact URI is the contact id, used below to find
                // that contact's email rows.
                val id: String = contactData.lastPathSegment.toString()

                cursor = activity?.getContentResolver()?.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                    arrayOf<String>(id),
                    null
                )


                if (null != cursor) {
                    val nameIdx: Int =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)
                    val emailIdx: Int =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)

                    // Only the first email row is used; the send button is enabled because the
                    // field now holds an address.
                    if (cursor.moveToFirst()) {
                        val email = cursor.getString(emailIdx)
                        inviteView?.findViewById<AppCompatEditText>(R.id.edtInviteEmail)?.setText(email)
                        inviteView?.findViewById<RelativeLayout>(R.id.relSend)!!.toggleButtonEnabledBackground(true)
                    } else {
                        getString(R.string.no_email_found).toastError()
                    }
                } else {
                    getString(R.string.no_email_found).toastError()
                }
            } catch (e: Exception) {

            } finally {
                // The cursor closes on every path, including after a caught exception.
                cursor?.close()
            }
        }
    }

    override fun onObserver() {
        super.onObserver()

        // Each observer hides progress first and acts only when checkStatus returns true for the
        // response's status and message.
        with(clusterViewModel) {
            inviteByEmailRsLiveData.observe(this@ClusterFragment, Observer {
                hideProgress()
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    // An invite to an existing user and an invite to a new address show different
                    // description texts.
                    if (it.inviteByEmailData?.status.equals("EXISTING_USER")) {
                        activity?.showInvitationSentAnimDialog(
                            getString(R.string.invitation_sent_desc1),
                            getString(R.string.invitation_send),
                            getString(R.string.close)
                        ) {}
                    } else {
                        activity?.showInvitationSentAnimDialog(
                            getString(R.string.invitation_sent_desc),
                            getString(R.string.invitation_send),
                            getString(R.string.close)
                        ) {}
                    }
                    // The lists are refreshed so any new invitee appears.
                    callGetAllClusterApi()
                }
            })

            sendClusterRequestRSLiveData.observe(this@ClusterFragment, Observer {
                hideProgress()
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    callGetAllClusterApi()
                    // Uses the colleague stored by the adapter callback that began this request.
                    activity!!.showClusterRequestSendDialog(myColleagueData.first_name.toString()) {}
                }
            })

            myAllClusterRsLiveData.observe(this@ClusterFragment, Observer {
                hideProgress()
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    // A successful list response refills the adapters and may start the help
                    // screen.
                    setListData(it.data!!)
                }
            })

            acceptRejectRequestClusterRSLiveData.observe(this@ClusterFragment, Observer {
                hideProgress()
                if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                    callGetAllClusterApi()
                    // The flag is reset before the dialog, so later accept/reject responses do not
                    // repeat it unless another accept sets it.
                    if (isAcceptedClusterReq!!) {
                        isAcceptedClusterReq = false
                        showClusterReqCompleteDialog()
                    }
                }
            })
        }
    }

    private fun showClusterReqCompleteDialog() {
        // Shows the pending request's sender beside the current user, with a close action that
        // dismisses the dialog.
        contexts!!.showCustomDialog(
            R.layout.item_cluster_request_accept_dialog
        ) { view, alerdialog ->
            UiHelper.loadImage(view.findViewById<CircularImageView>(R.id.imgClusterReqSender), myPendingInvitesData.vImage ?: "")
            UiHelper.loadImage(view.findViewById<CircularImageView>(R.id.imgClusterReqReciver), PrefKeys.user?.vImage.toString())
            view.findViewById<AppCompatTextView>(R.id.tvClusterReqDoneName).text =
                getString(R.string.your_cluster_is_growing)
            view.findViewById<AppCompatTextView>(R.id.tvClusterReqDoneInfo).text =
                getString(R.string.invite_cluster_done, myPendingInvitesData.first_name)
            view.findViewById<AppCompatTextView>(R.id.tvCancelClusterReqDone).setOnClickListener {
                alerdialog.dismiss()
            }
        }
    }

    private fun showChooseRelationDialog(data: MyConnection) {
        // The dialog returns the two roles the user picked, and both are sent with the request.
        contexts!!.showChooseRequestRelationDialog(
            data.first_name.toString(
            ), data.last_name.toString()
        ) { senderRole, receiverRole ->
            showProgress()
            clusterViewModel.sendClusterRequest(
                sendClusterRequestPRQ(
                    PrefKeys.authKey, data.iUserId.toString(), "organizationId", senderRole,
                    receiverRole
                )
            )
        }
    }

    private fun showClusterRequestDialog() {
        // The accept callback marks the flag and sends action "A" with the request id and the
        // dialog's value. The reject callback asks for confirmation first.
        contexts!!.showClusterAcceptRejectDialog(myPendingInvitesData.first_name.toString(),
            myPendingInvitesData.vImage
                ?: "",
            myPendingInvitesData.sender_role.toString(),
            myPendingInvitesData.receiver_role.toString(),
            { data ->
                isAcceptedClusterReq = true
                showProgress()
                clusterViewModel.acceptRejectRequestCluster(
                    acceptRejectClusterRequestPRQ(
                        PrefKeys.authKey, "A", myPendingInvitesData.iRequestId
                            ?: "", data
                    )
                )
            },
            {
                showRejectClusterDialog()
            })
    }

    private fun showRejectClusterDialog() {
        // After confirmation, sends action "R" for the same request id, with an empty final
        // argument.
        contexts!!.showRejectRequestConfirmDialog(
            myPendingInvitesData.first_name.toString(),
            myPendingInvitesData.vImage.toString()
        ) {
            showProgress()
            clusterViewModel.acceptRejectRequestCluster(
                acceptRejectClusterRequestPRQ(
                    PrefKeys.authKey, "R", myPendingInvitesData.iRequestId ?: "", ""
                )
            )
        }
    }

    /**
     * EasyPermissions calls this method again after a grant with code 1003, so the picker opens
     * without another tap.
     */
    @AfterPermissionGranted(1003)
    fun checkOpenContactIntent() {
        // With the contact permissions it opens the picker; without them it requests them with a
        // rationale.
        if (EasyPermissions.hasPermissions(activity!!, *RequestCode.contactPermissionPerms)) {
            startActivityForResult(
                Intent(
                    Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI
                ), 106
            )
        } else {
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_contacts),
                1003, *RequestCode.contactPermissionPerms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding lets EasyPermissions dispatch to the callbacks below and to the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // If Permission denied permanently
        if (EasyPermissions.somePermissionPermanentlyDenied(activity!!, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }
}

/*
 * Runs the strengths lesson as a swipeable stack of cards, then lets the user choose team members
 * or e-mail recipients for a strength survey. initView wires the adapters, LiveData observers and
 * click listeners. It then loads strengths from the local database, or from homeViewModel when the
 * database is empty; server replies arrive in the observers set up in attachObserver. Card clicks
 * in the anonymous LessonCardAdapter and button clicks in onClick move cardStackPosition, and each
 * card that appears updates the arrows, the swipe mode, the bottom bar and the saved journey
 * progress. Sending a survey is a chain in which each step starts from the previous response:
 * optional invites for each e-mail, then the survey request, a progress save and the
 * lesson-completion call.
 */
package com.android.echelon.presentation.my_journey

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.echelon.R
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.home.adapter.ClusterRequestAdapter
import com.android.echelon.presentation.my_journey.adapters.LessonCardAdapter
import com.android.echelon.presentation.utility.DataBaseQueryHelper
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.LessonCardData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isValidEmail
import com.android.echelon.presentation.utility.getCommaSeparatedFromStringList
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.toggleViewAlpha
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.showDcLevelDoneDialogNew
import com.android.echelon.presentation.utility.showInvitationSentAnimDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs
import com.yuyakaido.android.cardstackview.SwipeableMethod
import kotlinx.android.synthetic.main.activity_my_journey_lesson.*
import org.koin.android.viewmodel.ext.android.viewModelByClass
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the click listener for every view registered in setOnClickListener and receives the
 * EasyPermissions callbacks for the contacts permission request.
 */
class MyStrengthActivity : LessonBaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private val homeViewModel: HomeViewModel by viewModelByClass(HomeViewModel::class)
    /**
     * Returns the same instance this activity observes, so calls made through getBaseViewModel and
     * the observers below share one view model.
     */
    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    /**
     * Holds the closed-mode team list; its selection decides whether Confirm is enabled.
     */
    private var clusterRequestAdapter: ClusterRequestAdapter? = null
    /**
     * Holds the open-mode list of connections and colleagues; each selection change revalidates
     * the survey form.
     */
    private var openTeamAdapter: ClusterRequestAdapter? = null
    /**
     * Records which invite field (0 to 4) the contact picker result fills. It is set before the
     * picker opens and read in onActivityResult.
     */
    private var contactClickPos = 0
    /**
     * Counts the extra e-mail rows revealed by Add more, from 0 up to 4.
     */
    private var emailVisiblePos = 0
    /**
     * Indexes into listEmailValid for the next address to invite. It is reset to 0 on each send
     * and raised after each successful invite.
     */
    private var inviteCount = 0
    private var isOpenMode = false
    /**
     * Set just before a final progress save, so that onSaveProgressResponse goes on to the
     * completion call instead of finishing.
     */
    var isCompleteNeedToCall = false
    /**
     * Holds the pending re-enable of imgRight, kept so that a new tap can cancel the earlier one.
     */
    var runnable: Runnable? = null
    val handler = Handler()
    /**
     * Filled by isValidSurveyRequest from the five e-mail fields. The send path reads it, so it
     * reflects the fields as they stood at the last validation.
     */
    private var listEmailValid = arrayListOf<String>()
    private var listEmailInValid = arrayListOf<String>()
    /**
     * Lists the user ids that receive the survey: the selected open-team ids plus the id returned
     * for each invited e-mail.
     */
    private var listSelectedIds = arrayListOf<String>()
    /**
     * Set when the user chooses to change strengths that were already saved; it changes what
     * happens after the saved dialog closes.
     */
    internal var isStrengthUpdated = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_journey_lesson)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            // journeyData is set before the other steps, because later steps such as
            // setAdapterData read its pageIndex and status.
            journeyData = intent.extras?.getParcelable("EXTRA_JOURNEY_DATA")!!
        }
        // Read once; decides whether the survey step uses the open e-mail form or the team list.
        isOpenMode = PrefKeys.isAppOpenMode
        setAdapter()
        attachObserver()
        setOnClickListener()
        setScreenData()

        // Order matters here: lessonCardAdapter must exist before setCardStackViewManager attaches
        // it and before getStrengthApi fills it.
        setCoLevelAdapter()
        setCardStackViewManager()
        getStrengthApi()
        callClusterOrganizationApi()
    }

    private fun setAdapter() {
        // The first callback recomputes the selection size and enables Confirm only when at least
        // three members are selected. For example, two selected keep it gray and three turn it
        // pink.
        clusterRequestAdapter = ClusterRequestAdapter(
            this, false, 7,
            arrayListOf(),
            { type, data ->
                setConfirmButton((clusterRequestAdapter?.selected ?: listOf<String>()).size >= 3)
            },
            { _, _ -> })
        rcvTeam.adapter = clusterRequestAdapter

        // Its callback revalidates the whole open-mode form, so picking a person can enable or
        // disable Send survey.
        openTeamAdapter = ClusterRequestAdapter(
            this, false, 7,
            arrayListOf(),
            { type, data -> isValidSurveyRequest() },
            { _, _ -> })
        rcvOpenTeam.adapter = openTeamAdapter
    }

    /**
     * The enabled state and the background are switched together, so a gray button is also a
     * disabled one.
     */
    private fun setConfirmButton(isEnable: Boolean) {
        if (isEnable) {
            txtConfirm.isEnabled = true
            txtConfirm.setBackgroundResource(R.drawable.ic_button_pink_bg)
        } else {
            txtConfirm.setBackgroundResource(R.drawable.ic_button_gray_bg)
            txtConfirm.isEnabled = false
        }
    }

    /**
     * Follows the same pattern as setConfirmButton, applied to the Send survey button.
     */
    private fun setSurveyButton(isEnable: Boolean) {
        if (isEnable) {
            txtSendSurvey.isEnabled = true
            txtSendSurvey.setBackgroundResource(R.drawable.ic_button_pink_bg)
        } else {
            txtSendSurvey.setBackgroundResource(R.drawable.ic_button_gray_bg)
            txtSendSurvey.isEnabled = false
        }
    }

    private fun getStrengthApi() {
        // Uses cached strengths when the database has any. Otherwise it shows progress and fetches
        // them, and the getStrengthRSLiveData observer stores and displays the result.
        val strengthList = DataBaseQueryHelper.getStrengthDataList()
        if (strengthList.size == 0) {
            showProgress()
            homeViewModel.callGetStrengthApi()
        } else {
            setAdapterData(strengthList as ArrayList<StrengthData>)
        }
    }

    private fun callClusterOrganizationApi() {
        homeViewModel.getMyAllCluster(getAllClusterPRQ(PrefKeys.authKey, ""))
    }

    private fun setCoLevelAdapter() {
        // Dispatches card clicks by clickType; any type other than 4 to 8 simply advances to the
        // next card.
        lessonCardAdapter = object : LessonCardAdapter(this, 0) {

            override fun onItemClick(position: Int, clickType: Int) {
                when (clickType) {

                    // Steps back two cards, for example from 8 to 6, and redraws the card after
                    // the new position (7 in that example). Manual swiping is restored first.
                    4 -> {
                        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                        cardStackPosition -= 2
                        cardStackCoIntro.scrollToPosition(cardStackPosition)
                        lessonCardAdapter?.notifyItemChanged(cardStackPosition + 1)
                        setBottomArrowVisibility()
                        setBottomProgress()

                    }

                    // Both types 5 and 7 save the strengths chosen on the cards; saveStrengthsData
                    // does nothing if no selection has been stored.
                    5 -> {
                        saveStrengthsData()
                    }

                    6 -> {
                        // On card 11 this opens the survey step; on any other card it checks
                        // whether strengths were saved before.
                        if (position == 11) {
                            if (isOpenMode) {
                                setSurveyViewOpenMode()
                            } else {
                                cardStackCoIntro.gone()
                                lnrBottomProgress.gone()
                                lnrStrength.visible()
                                txtTopTitle.text = getString(R.string.select_team)
                            }
                        } else {
                            // Saved strengths come from STRENGTH_DATA, which is written only after
                            // a successful save. When that key is empty, the user's profile list
                            // is used instead.
                            val selectedStrengths = Prefs.getString(
                                "STRENGTH_DATA", ""
                            )
                            var yourOrigin = arrayListOf<StrengthData>()
                            if (selectedStrengths.isNotEmpty()) {
                                val selectedStrengthType =
                                    object : TypeToken<java.util.ArrayList<StrengthData?>?>() {}.type

                                yourOrigin = Gson().fromJson(
                                    selectedStrengths,
                                    selectedStrengthType
                                )
                            } else {
                                yourOrigin = PrefKeys.user!!.strengthList!!
                            }
                            // With no saved strengths the user goes on to choose them; otherwise a
                            // dialog offers to keep or change the first three.
                            if (yourOrigin.isEmpty()) {
                                cardSwiped(
                                    manager,
                                    cardStackCoIntro
                                )
                            } else {
                                showAlreadyStrengthSelectedDialog(
                                    yourOrigin[0].vStrengthName.toString(),
                                    yourOrigin[1].vStrengthName.toString(),
                                    yourOrigin[2].vStrengthName.toString()
                                )
                            }

                        }
                    }

                    7 -> {
                        saveStrengthsData()
                    }

                    8 -> {
                        // From the last step, a lesson in progress is marked complete and saved,
                        // and the save response later starts the completion call. Any other status
                        // stores progress locally and closes the screen.
                        if (journeyData.status == "LESSON") {
                            saveProgress(100, true)
                            isCompleteNeedToCall = true
                            callSaveUserProgressApi(true)
                        } else {
                            saveProgress(100, true)
                            finish()
                        }
                    }
                    else -> {
                        cardSwiped(
                            manager,
                            cardStackCoIntro
                        )
                    }
                }
            }

        }
    }

    /**
     * Replaces the card stack with the open-mode form; the first e-mail row and Add more appear
     * only when PrefKeys.isCanInvite is true. Each of the five fields gets a watcher, so every
     * edit revalidates the form.
     */
    private fun setSurveyViewOpenMode() {
        cardStackCoIntro.gone()
        lnrBottomProgress.gone()
        lnrStrengthOpen.visible()
        if (PrefKeys.isCanInvite) {
            lnrEmail0.visible()
            lnrAddMore.visible()
        } else {
            lnrEmail0.gone()
            lnrAddMore.gone()
        }

        edtInviteEmail0.setTextWatcher()
        edtInviteEmail1.setTextWatcher()
        edtInviteEmail2.setTextWatcher()
        edtInviteEmail3.setTextWatcher()
        edtInviteEmail4.setTextWatcher()
    }

    /**
     * Returns 1 when this field's trimmed text is non-empty and already in the list, else 0, so
     * the results can be summed into a duplicate count. Empty fields never count.
     */
    private fun AppCompatEditText.isDuplicate(listAllEmail: ArrayList<String>): Int {
        val str = text.toString().trim()
        return if (str.isNotEmpty() && listAllEmail.contains(str)) {
            1
        } else 0
    }

    /**
     * Rebuilds both e-mail lists from scratch and sets the Send survey button's state. It returns
     * true in every case, so callers rely only on its side effects.
     */
    private fun isValidSurveyRequest(): Boolean {
        val selectedTeamSize = (openTeamAdapter?.selected ?: listOf<String>()).size
        listEmailInValid.clear()
        listEmailValid.clear()
        var duplicate = 0
        val listAllEmail = arrayListOf<String>()
        listAllEmail.add(edtInviteEmail0.text.toString().trim())
        duplicate += edtInviteEmail1.isDuplicate(listAllEmail)
        listAllEmail.add(edtInviteEmail1.text.toString().trim())
        duplicate += edtInviteEmail2.isDuplicate(listAllEmail)
        listAllEmail.add(edtInviteEmail2.text.toString().trim())
        duplicate += edtInviteEmail3.isDuplicate(listAllEmail)
        listAllEmail.add(edtInviteEmail3.text.toString().trim())
        duplicate += edtInviteEmail4.isDuplicate(listAllEmail)
        listAllEmail.add(edtInviteEmail4.text.toString().trim())

        // Skips empty fields and splits the rest into valid and invalid lists by isValidEmail.
        for (email in listAllEmail) {
            if (email.isNotEmpty()) {
                if (email.isValidEmail()) {
                    listEmailValid.add(email)
                } else {
                    listEmailInValid.add(email)
                }
            }
        }

        // between one and five recipients, no duplicates and no invalid addresses
        val totalPerson = selectedTeamSize + listEmailValid.size
        // For example, two selected people and three valid addresses make 5 and enable the button;
        // a sixth recipient or one malformed address disables it.
        if (duplicate == 0 && totalPerson >= 1 && totalPerson <= 5 && listEmailInValid.size == 0) {
            setSurveyButton(true)
        } else {
            setSurveyButton(false)
        }
        return true
    }

    private fun AppCompatEditText.setTextWatcher() {
        // Both afterTextChanged and onTextChanged revalidate, so one edit validates twice. The
        // outcome is the same both times because validation recomputes everything.
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                isValidSurveyRequest()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                clusterText: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                isValidSurveyRequest()
            }
        })
        // Returning false leaves the keyboard action to its default handling.
        this.setOnEditorActionListener { _, _, _ -> false }

    }

    /**
     * Keep current shows the kept-strengths message. Change strength sets isStrengthUpdated and
     * moves on to the selection cards.
     */
    private fun showAlreadyStrengthSelectedDialog(s1: String, s2: String, s3: String) {
        showCustomDialog(R.layout.dialog_strength_selected) { view, dialog ->
            view.findViewById<TextView>(R.id.txtStrength1).text = s1
            view.findViewById<TextView>(R.id.txtStrength2).text = s2
            view.findViewById<TextView>(R.id.txtStrength3).text = s3
            view.findViewById<View>(R.id.txtKeepCurrent).setOnClickListener {
                dialog.dismiss()
                showStrengthSavedDialog(true)
            }
            view.findViewById<View>(R.id.txtChangeStrength).setOnClickListener {
                dialog.dismiss()
                isStrengthUpdated = true
                cardSwiped(manager, cardStackCoIntro)
            }
        }
    }

    /**
     * Joins the iStrengthId of each stored selection into a comma list (ids 4, 9 and 12 become
     * "4,9,12") and sends it. The saveUserStrengthRSLiveData observer handles the reply.
     */
    private fun saveStrengthsData() {

        var strengthIds = ""
        val selectedStrengths = Prefs.getString(
            "STRENGTH_DATA_SELECTED", ""
        )
        Log.e("strengthdata>>>", selectedStrengths)
        if (selectedStrengths.isNotEmpty()) {
            val selectedStrengthType =
                object : TypeToken<List<StrengthData?>?>() {}.type

            val yourOrigin: List<StrengthData> = Gson().fromJson(
                selectedStrengths,
                selectedStrengthType
            )

            for (strengthData in yourOrigin) {
                if (strengthIds.isEmpty()) {
                    strengthIds = strengthData.iStrengthId.toString()
                } else {
                    strengthIds += ",${strengthData.iStrengthId}"
                }
            }
            showProgress()
            homeViewModel.callSaveUserStrengthApi(strengthIds)
        }

    }

    /**
     * Picks the kept or the updated message, then decides where the lesson goes next once the
     * dialog closes.
     */
    fun showStrengthSavedDialog(isKeep: Boolean) {
        var msg = ""
        if (isKeep) {
            msg = getString(R.string.user_profile_strength_kept, PrefKeys.fullName)
        } else {
            msg = getString(R.string.user_profile_strength_update, PrefKeys.fullName)
        }

        showDcLevelDoneDialogNew(this, msg, journeyData.selectedImage) {
            // On the keep or change path, a completed lesson just closes. Keep jumps forward three
            // cards, for example from 6 to 9 past the selection cards, while change advances one
            // card.
            if (isKeep || isStrengthUpdated) {
                if (journeyData.status == "COMPLETED") {
                    finish()
                } else if (isKeep) {
                    manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                    cardStackPosition += 3
                    cardStackCoIntro.scrollToPosition(cardStackPosition)
                    setBottomArrowVisibility()
                    setBottomProgress()
                } else {
                    cardSwiped(
                        manager,
                        cardStackCoIntro
                    )
                }
            } else {
                // After a fresh save, having team members to ask or being in open mode leads to
                // the next card; otherwise the lesson ends here.
                if ((clusterRequestAdapter?.itemCount
                        ?: 0) > 0 || isOpenMode
                ) {
                    cardSwiped(
                        manager,
                        cardStackCoIntro
                    )
                } else {
                    if (journeyData.status == "LESSON") {
                        saveProgress(100, true)
                        isCompleteNeedToCall = true
                        callSaveUserProgressApi(true)
                    } else {
                        saveProgress(100, true)
                        finish()
                    }
                }

            }
        }
    }

    private fun setAdapterData(strengthList: ArrayList<StrengthData>) {
        // Resets the card list, passes the strengths to the adapter and loads the fixed card
        // content. It then scrolls to the saved pageIndex, so a lesson resumes where it was left.
        lessonCardAdapter.clear()
        lessonCardAdapter.setStrengthData(strengthList)
        lessonCardAdapter.updateAll(LessonCardData.getStrengthData(this))
        val journeyData = journeyData
        cardStackCoIntro.scrollToPosition(journeyData.pageIndex)
    }

    /**
     * Turning off the change animation stops notifyItemChanged on a card from cross-fading it.
     */
    private fun setCardStackViewManager() {
        manager.setLessonCardDefaultValues()
        cardStackCoIntro.layoutManager = manager
        cardStackCoIntro.adapter = lessonCardAdapter
        (cardStackCoIntro.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * Every server reply arrives here. Each observer checks the status through
     * UiHelper.checkStatus, and most of them hide the progress shown before the call.
     */
    private fun attachObserver() {
        // Each successful invite records the new user's id and then invites the next address. A
        // failure stops the chain, and no survey is sent.
        homeViewModel.inviteByEmailRsLiveData.observe(this, {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                listSelectedIds.add(it.inviteByEmailData?.userData?.iUserId.toString())
                ++inviteCount
                callInviteAPI()
            } else {
                hideProgress()
            }
        })
        // A sent survey ends the lesson. In LESSON status the progress save is followed by the
        // completion call; otherwise the screen closes.
        homeViewModel.sendStrengthSurveyRequestRSLiveData.observe(this, {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                if (journeyData.status == "LESSON") {
                    saveProgress(100, true)
                    isCompleteNeedToCall = true
                    callSaveUserProgressApi(true)
                } else {
                    saveProgress(100, true)
                    finish()
                }
            } else {
                hideProgress()
            }
        })
        // The selection becomes the saved STRENGTH_DATA, which card type 6 reads, only after the
        // server accepts it.
        homeViewModel.saveUserStrengthRSLiveData.observe(this, {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                Prefs.putString(
                    "STRENGTH_DATA",
                    Prefs.getString("STRENGTH_DATA_SELECTED", "")
                )
                showStrengthSavedDialog(false)
            }
            hideProgress()
        })
        // Each fetched strength is stored locally, so the next getStrengthApi call finds the
        // cache.
        homeViewModel.getStrengthRSLiveData.observe(this, {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                it.listStrength?.forEach { data ->
                    homeViewModel.insertLevelStrengthData(data)
                }
                setAdapterData(it.listStrength!!)
            }
            hideProgress()
        })
        // Open mode lists connections and colleagues for the form; otherwise only team members
        // fill the team list.
        homeViewModel.myAllClusterRsLiveData.observe(this, {
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                if (isOpenMode) {
                    setOpenTeamData(
                        it.data!!.myConnection ?: listOf(),
                        it.data!!.myColleague ?: listOf()
                    )
                } else {
                    setTeamData(
                        it.data!!.myTeamMembers ?: listOf()
                    )
                }

            }
        })


    }

    /**
     * With three or fewer members, all are preselected and Confirm is enabled; for example, two
     * members give two selected ids. With more, the user picks, and the adapter callback enables
     * Confirm at three.
     */
    private fun setTeamData(mList: List<MyConnection>) {
        if (mList.size <= 3) {
            val teamMemberIds = arrayListOf<String>()
            mList.forEach {
                teamMemberIds.add(it?.iUserId.toString())
            }
            setConfirmButton(true)
            clusterRequestAdapter?.selected = teamMemberIds
        }
        clusterRequestAdapter?.setData(mList)
    }

    /**
     * Places connections first and colleagues after them; a null or empty list adds nothing.
     */
    private fun setOpenTeamData(
        mList: List<MyConnection>?,
        listColleague: List<MyConnection>?
    ) {
        val list = arrayListOf<MyConnection>()
        if (mList != null && mList.isNotEmpty()) {
            list.addAll(mList)
        }
        if (listColleague != null && listColleague.isNotEmpty()) {
            list.addAll(listColleague)
        }
        openTeamAdapter?.setData(list)
    }

    private fun setOnClickListener() {
        imgTopClose.setOnClickListener(this)
        imgLeft.setOnClickListener(this)
        imgRight.setOnClickListener(this)
        txtTopNext.setOnClickListener(this)
        txtConfirm.setOnClickListener(this)
        txtSendSurvey.setOnClickListener(this)
        imgLeftOpenStrength.setOnClickListener(this)
        lnrAddMore.setOnClickListener(this)
        imgContacts1.setOnClickListener(this)
        imgContacts2.setOnClickListener(this)
        imgContacts3.setOnClickListener(this)
        imgContacts4.setOnClickListener(this)
        imgContacts0.setOnClickListener(this)
    }

    /**
     * Sends the survey to listSelectedIds as one comma-separated string, along with the current
     * user id.
     */
    private fun callSurveyAPI() {

        homeViewModel.sendStrengthSurveyRequestApi(
            sendStrengthSurveyRequestPRQ(
                PrefKeys.authKey,
                listSelectedIds.getCommaSeparatedFromStringList(),
                PrefKeys.userId
            )
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopClose -> onBackPressed()
            // The back arrow on the open form returns to the card stack.
            com.echelon6.R.id.imgLeftOpenStrength -> {
                cardStackCoIntro.visible()
                lnrBottomProgress.visible()
                lnrStrengthOpen.gone()
            }
            com.echelon6.R.id.imgLeft -> {
                manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                cardStackCoIntro.rewind()
            }
            com.echelon6.R.id.imgRight -> {
                // block repeated taps until the swipe has settled
                imgRight.isEnabled = false
                cardSwiped(
                    manager,
                    cardStackCoIntro
                )
                // Cancels a re-enable still pending from an earlier tap, so the 200 ms wait
                // restarts from this tap.
                handler.removeCallbacks(runnable)
                runnable =
                    Runnable { imgRight.isEnabled = true }
                handler.postDelayed(runnable, 200)
            }

            com.echelon6.R.id.txtTopNext -> {
                // Next in the title bar acts exactly like the right arrow, including its tap lock.
                imgRight.performClick()
            }
            com.echelon6.R.id.txtConfirm -> {

                // Turns the selected member ids into a comma list and sends the survey directly;
                // this path sends no e-mail invites.
                var ids = ""
                clusterRequestAdapter?.selected?.let {
                    for (id in it) {
                        if (ids.isEmpty()) {
                            ids = id
                        } else {
                            ids += ",${id}"
                        }
                    }
                }
                Log.e("selected>>", ids)
                showProgress()
                homeViewModel.sendStrengthSurveyRequestApi(
                    sendStrengthSurveyRequestPRQ(
                        PrefKeys.authKey,
                        ids,
                        PrefKeys.userId
                    )
                )
            }
            com.echelon6.R.id.txtSendSurvey -> {
                // The recipients restart from the selected people. When there are valid e-mails,
                // each one is invited first, and the survey follows from the invite observer.
                listSelectedIds.clear()
                inviteCount = 0
                listSelectedIds.addAll(openTeamAdapter?.selected ?: listOf<String>())
                if (listEmailValid.size == 0) {
                    showProgress()
                    callSurveyAPI()
                } else {
                    showProgress()
                    callInviteAPI()
                }
            }
            com.echelon6.R.id.lnrAddMore -> {
                // Reveals rows 1 to 4, one per tap. After the fourth, Add more is hidden, so
                // emailVisiblePos never goes past 4.
                when (emailVisiblePos) {
                    0 -> {
                        emailVisiblePos = 1
                        lnrEmail1.visible()
                    }
                    1 -> {
                        emailVisiblePos = 2
                        lnrEmail2.visible()
                    }
                    2 -> {
                        emailVisiblePos = 3
                        lnrEmail3.visible()
                    }
                    3 -> {
                        emailVisiblePos = 4
                        lnrEmail4.visible()
                        lnrAddMore.gone()
                    }
                }
            }
            // Each contacts icon records its field before opening the picker.
            com.echelon6.R.id.imgContacts0 -> {
                contactClickPos = 0
                checkOpenContactIntent()
            }
            com.echelon6.R.id.imgContacts1 -> {
                contactClickPos = 1
                checkOpenContactIntent()
            }
            com.echelon6.R.id.imgContacts2 -> {
                contactClickPos = 2
                checkOpenContactIntent()
            }
            com.echelon6.R.id.imgContacts3 -> {
                contactClickPos = 3
                checkOpenContactIntent()
            }
            com.echelon6.R.id.imgContacts4 -> {
                contactClickPos = 4
                checkOpenContactIntent()
            }

        }
    }

    // invites the valid e-mails one by one, then sends the survey
    private fun callInviteAPI() {
        // For example, with two addresses the code invites index 0, then index 1. inviteCount then
        // equals the list size of 2, so the survey is sent.
        if (inviteCount == listEmailValid.size) {
            callSurveyAPI()
        } else {

            Log.e("invite Email>>", listEmailValid[inviteCount])
            homeViewModel.callInviteByEmail(inviteEmailPRQ(listEmailValid[inviteCount]))
        }
    }

    /**
     * Saves progress instead of closing directly. With isCompleteNeedToCall false,
     * onSaveProgressResponse then finishes the screen.
     */
    override fun onBackPressed() {
        callSaveUserProgressApi(false)
    }

    private fun setCardCountAndSwipe() {
        // Cards 6, 7, 8 and 11 need a choice or a button press, so manual swiping is turned off on
        // them.
        if (cardStackPosition == 6 || cardStackPosition == 7 || cardStackPosition == 8 || cardStackPosition == 11) {
            manager.setSwipeableMethod(SwipeableMethod.None)
        } else {
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        }
    }

    private fun setBottomArrowVisibility() {
        // Positions 0, 7 and 9 hide the back arrow, 11 hides the forward arrow, and 8 hides both.
        // Positions 6 and 7 fade out the forward controls, and 7 and 8 hide cardXP and show the
        // strengths title.
        if (cardStackPosition == 0 || cardStackPosition == 7 || cardStackPosition == 9) {
            imgLeft.invisible()
            imgRight.visible()
        } else if (cardStackPosition == 11) {
            imgLeft.visible()
            imgRight.invisible()
        } else if (cardStackPosition == 8) {
            imgLeft.invisible()
            imgRight.invisible()
        } else {
            imgLeft.visible()
            imgRight.visible()
        }
        if (cardStackPosition == 6 || cardStackPosition == 7) {
            isButtonShow(false)
        } else {
            isButtonShow(true)
        }
        if (cardStackPosition == 7) {
            cardXP.gone()
            txtTopNext.visible()
            txtTopNext.text = getString(R.string.next)
            txtTopTitle.text = getString(R.string.choose_your_strengths)
        } else if (cardStackPosition == 8) {
            cardXP.gone()
            txtTopNext.gone()
            txtTopTitle.text = getString(R.string.choose_your_strengths)
        } else {
            cardXP.visible()
            txtTopNext.gone()
            txtTopTitle.text = journeyData.name
        }

    }


    /**
     * Open mode first shows a sent dialog whose text depends on whether one or several recipients
     * got the survey. Both branches then open the journey-complete screen with the event list and
     * close this one.
     */
    override fun onCompleteLessonResponse(eventList: List<EventData>) {
        super.onCompleteLessonResponse(eventList)
        if (isOpenMode) {
            val msg =
                if (listSelectedIds.size == 1) getString(R.string.mini_survey_sent_desc) else getString(
                    R.string.mini_survey_sent_desc1
                )
            val title = getString(R.string.mini_survey_sent)
            val btnText = getString(R.string.finish_lesson)
            showInvitationSentAnimDialog(
                this,
                msg,
                title,
                btnText,
                false
            ) {
                val bundle = Bundle()
                bundle.putParcelableArrayList(
                    "EXTRA_EVENT_LIST_DATA",
                    ArrayList(eventList)
                )
                val mIntent = IntentHelper.getMyJourneyCompleteIntent(this@MyStrengthActivity).putExtras(bundle)
                startActivityCustom(mIntent)
                finish()
            }
        } else {
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "EXTRA_EVENT_LIST_DATA",
                ArrayList(eventList)
            )
            val mIntent = IntentHelper.getMyJourneyCompleteIntent(this@MyStrengthActivity).putExtras(bundle)
            startActivityCustom(mIntent)
            finish()
        }
    }

    override fun onSaveProgressResponse() {
        super.onSaveProgressResponse()
        // Follows a progress save: it continues to the completion call when one was flagged, and
        // otherwise closes.
        if (isCompleteNeedToCall) {
            callCompleteLessonApi()
        } else {
            finish()
        }
    }

    private fun saveProgress(progress: Int, isFullLesson: Boolean) {

        // A full lesson resets the page to 0 and is marked COMPLETED. A partial save is recorded
        // only while the status is AVAILABLE or LESSON, so a completed lesson keeps its state when
        // revisited.
        if (isFullLesson) {
            journeyData.progress = 100F
            journeyData.pageIndex = 0
            journeyData.status = "COMPLETED"
        } else if (journeyData.status == "AVAILABLE" || journeyData.status == "LESSON") {
            // the strength selection cards resume from card 6
            if (cardStackPosition == 7 || cardStackPosition == 8) {
                journeyData.pageIndex = 6
            } else {
                journeyData.pageIndex = cardStackPosition
            }
            // Progress is derived from the stored page out of 12 cards, so leaving on card 7 or 8
            // records the value for card 6.
            journeyData.progress = calculateBottomProgress(journeyData.pageIndex, 12).toFloat()
            journeyData.status = "LESSON"
        }
        PrefKeys.updateJourneyData(this, journeyData)
    }

    /**
     * Runs for each card shown, so the arrows, swipe mode, bottom bar and saved progress follow
     * every move.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        cardStackPosition = position
        Log.e("cardStackPosition app>>", cardStackPosition.toString())
        Log.e("pos app>>", position.toString())
        // Card 8 is redrawn each time it appears.
        if (position == 8) {
            lessonCardAdapter.notifyItemChanged(position)
        }
        setBottomArrowVisibility()
        setCardCountAndSwipe()
        setBottomProgress()

    }

    private fun setBottomProgress() {
        val progress = calculateBottomProgress(cardStackPosition, 12)
        progressBottom.progress = progress

        // Every card change also persists partial progress.
        saveProgress(progress, false)
    }

    fun isButtonShow(isShow: Boolean) {
        // The forward arrow fades after a 100 ms delay, while the top Next fades at once.
        Handler().postDelayed({
            imgRight.toggleViewAlpha(isShow, true)
        }, 100)
        txtTopNext.toggleViewAlpha(isShow, true)
    }

    /**
     * With the permission granted, the contact picker opens under request 106. Without it,
     * EasyPermissions asks under code 1003, and the annotation reruns this method once that code
     * is granted.
     */
    @AfterPermissionGranted(1003)
    fun checkOpenContactIntent() {
        when {
            EasyPermissions.hasPermissions(activity!!, *RequestCode.getContactPermissionPerms()) -> {
                val intentPickContact =
                    Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                startActivityForResult(intentPickContact, 106)
            }
            else -> {
                EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_contacts), 1003,
                    *RequestCode.getContactPermissionPerms()
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial can be undone only in the system settings, so the settings dialog is
        // offered.
        if (EasyPermissions.somePermissionPermanentlyDenied(activity!!, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The last segment of the picked contact's URI serves as the contact id for looking up its
        // e-mail rows. The first row's address fills the field chosen by contactClickPos, and
        // setText fires the watcher, so the form revalidates.
        if (requestCode == 106) {
            var cursor: Cursor? = null
            try {
                // A cancelled pick returns no data, so this line throws and the catch below skips
                // the result.
                val uriContact = data?.data!!
                val em = uriContact.lastPathSegment.toString()
                cursor = contentResolver?.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
                    arrayOf(em),
                    null
                )

                if (cursor != null) {
                    val nameIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME)
                    val emailIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)

                    if (cursor.moveToFirst()) {
                        val emailId = cursor.getString(emailIndex)
                        when (contactClickPos) {
                            0 -> edtInviteEmail0.setText(emailId)
                            1 -> edtInviteEmail1.setText(emailId)
                            2 -> edtInviteEmail2.setText(emailId)
                            3 -> edtInviteEmail3.setText(emailId)
                            else -> edtInviteEmail4.setText(emailId)
                        }
                    } else {
                        // A contact with no e-mail gives an empty cursor and a toast.
                        getString(R.string.no_email_found).toastError()
                    }
                } else {
                    getString(R.string.no_email_found).toastError()
                }
            } catch (e: Exception) {

            } finally {
                // The cursor is closed in every case, including when an exception was caught.
                cursor?.close()
            }
        }
    }
}

/*
 * Runs a multi-page sign-up wizard in one layout: title and name, email, company, an optional work
 * relationship, an optional photo, and a password, then sends all of it as one multipart request.
 * The integer page chooses which section setPageVisibility shows. onClick sends each Next tap to
 * that page's validator, and the validator moves page forward by one or more steps depending on
 * whether there is an invitation or a stored temporary user. The email step waits for the view
 * model's email-check LiveData before it advances. The final step posts a create-user or
 * set-up-profile call, and the LiveData result of that call logs the user in and opens the home
 * screen. Back navigation uses page and isRelationVisible to undo the forward skips.
 */
package com.android.echelon.presentation.new_onboarding

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.data.models.OnBoardingUserSelection
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.compressImage
import com.android.echelon.presentation.utility.getPath
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.android.echelon.presentation.utility.getImageRequestBody
import com.android.echelon.presentation.utility.getTextRequestBody
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isContainLetter
import com.android.echelon.presentation.utility.isStudentUser
import com.android.echelon.presentation.utility.isValidEmail
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.showImagePickerDialogCommon
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.visible
import com.pixplicity.easyprefs.library.Prefs

import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_set_up_account.*

import org.koin.android.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements View.OnClickListener so one onClick handles every view registered in
 * setOnClickListener, and EasyPermissions.PermissionCallbacks so the photo picker's permission
 * results come back here.
 */
class NewSetUpProfileActivity : BaseActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {
    /**
     * Uri of the picked profile photo. It is set by the picker callback or by onActivityResult,
     * and the 102 branch of onActivityResult reads it to show the preview.
     */
    private var imageUri: Uri? = null
    /**
     * Photo uploaded as the vImage part, where null means no image. callSetUserApi may replace it
     * with a compressed copy just before sending.
     */
    private var imageFile: File? = null
    private var selectedGender: String = ""
    private val loginSignViewModel by viewModel<LoginSignViewModel>()
    override fun getBaseViewModel(): LoginSignViewModel = loginSignViewModel
    /**
     * Current wizard step, from 1 to 6: 1 names, 2 email, 3 company, 4 relationship, 5 photo, 6
     * password. The value 0 is reached only by going back from step 1, and it closes the screen.
     */
    private var page = 1
    /**
     * Temporary user loaded in setHrInvitedUserData. When it is non-null, the email-existence
     * check is skipped, step 2 jumps straight to 5, and the final call is setUpProfileApi instead
     * of createUserApi.
     */
    private var hrUser: SignUpData? = null
    /**
     * Invitation passed in the intent. It pre-fills email and company, names the inviter on step
     * 4, takes part in the step-4 condition, and supplies invitationId for the request.
     */
    private var invitationData: InvitationData? = null
    /**
     * Choices from earlier onboarding screens. Its role code switches the wording between study
     * and work, and its role id, help choice and ratings are sent with the profile.
     */
    private var onBoardingUserSelection: OnBoardingUserSelection? = null
    /**
     * True while the "email already registered" card is shown. In that state the next Next tap
     * only resets the email page and does not validate. hideAllLayouts clears it.
     */
    private var isEmailExistVisible = false
    /**
     * Set true when step 4 is drawn and false on steps 1 to 3, but left unchanged on steps 5 and
     * 6. It therefore records whether the relationship page was on the path, which decides the
     * back jump from step 5 and whether callSetUserApi sends a work relationship.
     */
    private var isRelationVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView, because initView reads the synthetic view
        // references.
        setContentView(R.layout.activity_set_up_account)
        initView()
    }

    /**
     * Copies names, company and email from the stored temporary user. It then disables the company
     * and email fields at half opacity so they cannot be edited.
     */
    private fun setHrInvitedUserData() {
        hrUser = PrefKeys.getTempUser()
        edtCompanyName.setText(hrUser?.companyName.toString())
        edtFirstName.setText(hrUser?.firstName.toString())
        edtLastName.setText(hrUser?.lastName.toString())
        edtEmailAddress.setText(hrUser?.vEmail)
        edtCompanyName.isEnabled = false
        edtEmailAddress.isEnabled = false
        edtCompanyName.alpha = 0.5f
        edtEmailAddress.alpha = 0.5f
    }

    /**
     * Invitation values are written first, and a temporary user, when present, then overwrites the
     * same fields, so its values win. Observers, the spinner and click listeners are attached
     * before setPageVisibility draws step 1.
     */
    private fun initView() {
        if (intent.extras != null && intent.extras!!.containsKey("EXTRA_ONBOARDING_SELECTION")) {
            onBoardingUserSelection =
                intent.extras!!.getParcelable("EXTRA_ONBOARDING_SELECTION")
        }
        if (intent.extras != null && intent.extras!!.containsKey("EXTRA_INVITE_DATA")) {
            invitationData = intent.extras!!.getParcelable("EXTRA_INVITE_DATA")
            edtEmailAddress.setText(invitationData?.invitedEmail.toString())
            if (!invitationData?.organizationName.isNullOrEmpty()) {
                edtCompanyName.setText(invitationData?.organizationName.toString())
            }
        }
        // hrUser stays null when nothing is stored, and every later branch on hrUser follows from
        // this check.
        if (PrefKeys.getTempUser() != null) {
            setHrInvitedUserData()
        }
        // Paints lnrMain with a top-to-bottom gradient between the screen colour and gray12.
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.colorScreen),
            ContextCompat.getColor(this, R.color.gray12),
            0f,
            lnrMain
        )
        // Chooses study or work wording for the company page title and hint.
        // validateCompanyNameDetail repeats the same isStudentUser check to build its error toast.
        if (onBoardingUserSelection?.userRole?.roleCode.toString().isStudentUser()) {
            txtCompanyNameTitle.text =
                getString(R.string.where_do_you_work, getString(R.string.study))
            edtCompanyName.hint =
                getString(R.string.enter_company_name_here, getString(R.string.university))
        } else {
            txtCompanyNameTitle.text =
                getString(R.string.where_do_you_work, getString(R.string.work))
            edtCompanyName.hint = getString(
                R.string.enter_company_name_here, getString(R.string.company_name_)
            )
        }
        attachObserver()
        setGenderAdapter()
        setOnClickListener()
        selectedGender = getString(R.string.gender_male)
        setPageVisibility()
        setSpannableString()
    }

    /**
     * Index 0 is the placeholder entry Title, and validateBasicDetail rejects that position. The
     * text of the selected entry is logged and sent as the title field.
     */
    private fun setGenderAdapter() {
        val listOftitle = arrayOf("Title", "Mr.", "Mrs.", "Ms.", "Miss")
        val adapter = ArrayAdapter(this, R.layout.item_spinner, listOftitle)
        spnGender.adapter = adapter

        spnGender?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // Position 0 clears txtGender and shows the placeholder as a hint, so the card
                // looks empty until a real title is picked.
                if (parent?.selectedItemPosition == 0) {
                    txtGender.text = ""
                    txtGender.hint = parent.selectedItem.toString()
                } else {
                    txtGender.text = parent?.selectedItem.toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Marks parts of the terms string by fixed character offsets. Offsets 32 to 50 call
     * showTermAndCondDialog with true, and 55 to the end call it with false and are underlined.
     * The string must be at least 55 characters long in every locale, or setSpan throws.
     */
    private fun setSpannableString() {
        var spanString = getString(R.string.term_cond)
        val ss = SpannableString(spanString)
        val termsClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UiHelper.showTermAndCondDialog(true, this@NewSetUpProfileActivity)
            }

            // updateDrawState runs each time the span is drawn, so the link colour is applied on
            // every redraw.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(
                    this@NewSetUpProfileActivity, R.color.colorDoggerBlue
                )
            }
        }
        ss.setSpan(termsClickSpan, 32, 50, 0)
        ss.setSpan(UnderlineSpan(), 55, spanString.length, 0)
        val privacyClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UiHelper.showTermAndCondDialog(false, this@NewSetUpProfileActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(
                    this@NewSetUpProfileActivity, R.color.colorDoggerBlue
                )
            }
        }
        ss.setSpan(privacyClickSpan, 55, spanString.length, 0)
        txtTermsAndCondition.text = ss
        // LinkMovementMethod is required for taps on a ClickableSpan to reach its onClick.
        txtTermsAndCondition.movementMethod = LinkMovementMethod.getInstance()
        ss.setSpan(ForegroundColorSpan(Color.RED), 32, 50, 0)
    }

    /**
     * Resets the shared controls before each page is drawn. It hides every section, the terms
     * text, Later and the login shortcut, restores the Next label and its enabled background, and
     * clears isEmailExistVisible.
     */
    private fun hideAllLayouts() {
        isEmailExistVisible = false
        lnrPage1.gone()
        lnrPage2.gone()
        lnrPage3.gone()
        lnrPage3_1.gone()
        lnrPage4.gone()
        lnrPage5.gone()
        txtTermsAndCondition.invisible()
        txtLater.gone()
        cvAlreadyAccount.gone()
        txtNext.text = getString(R.string.next)
        relNext.toggleButtonEnabledBackground(true)
    }

    /**
     * Maps page to a section and a progress animation. Steps 3 and 4 both animate from 200 to 300,
     * so the bar moves the same whether or not the relationship page appears. Any page value above
     * 5 falls into the password branch.
     */
    private fun setPageVisibility() {
        hideAllLayouts()
        if (page == 1) {
            // Basic Detail page1
            isRelationVisible = false
            lnrPage1.visible()
            progressTopbar.animateProgressBar(0F, 100F)
        } else if (page == 2) {
            // Email page2
            isRelationVisible = false
            lnrPage2.visible()
            progressTopbar.animateProgressBar(100F, 200F)
        } else if (page == 3) {
            // Company page3
            isRelationVisible = false
            lnrPage3.visible()
            progressTopbar.animateProgressBar(200F, 300F)
        } else if (page == 4) {
            // Relation_page 3_1
            isRelationVisible = true
            lnrPage3_1.visible()
            progressTopbar.animateProgressBar(200F, 300F)
            // The inviter name comes from the invitation when there is one, otherwise from the
            // temporary user's first name. An empty result becomes User in all four labels.
            var hrName = ""
            if (invitationData != null) {
                hrName = invitationData?.invitedByUserName.toString()
            } else {
                hrName = hrUser?.firstName.toString()
            }
            if (hrName.isEmpty()) hrName = "User"
            txtRelationTitle.text =
                getString(R.string.my_work_relationship_with_user, hrName)
            txtSupervisor.text = getString(R.string.user_is_direct_supervisor, hrName)
            txtSubordinate.text = getString(R.string.user_is_direct_subordinate, hrName)
            txtSameTeam.text = getString(R.string.user_and_i_are_in_same_team, hrName)
            // Re-applies card colours and Next enablement from the current selection, which
            // persists when the user leaves the page and comes back.
            setRelationSelection()
        } else if (page == 5) {
            progressTopbar.animateProgressBar(300F, 400F)
            lnrPage4.visible()
            txtLater.visible()
        } else {
            //password
            progressTopbar.animateProgressBar(400F, 500F)
            lnrPage5.visible()
            txtNext.text = getString(R.string.complete_)
            txtTermsAndCondition.visible()
        }
    }

    /**
     * Every view here routes to the single onClick below, which switches on the view id.
     */
    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        relNext.setOnClickListener(this)
        txtLater.setOnClickListener(this)
        cvGender.setOnClickListener(this)
        imgProfile.setOnClickListener(this)
        cvUploadImage.setOnClickListener(this)
        cvAlreadyAccount.setOnClickListener(this)
        cvSupervisor.setOnClickListener(this)
        cvSubordinate.setOnClickListener(this)
        cvSameTeam.setOnClickListener(this)
        cvOther.setOnClickListener(this)
    }

    private fun attachObserver() {
        // Handles the createUserApi result. On success it sends sign_up analytics with email and
        // first name, sets ISLOGGEDIN, stores the returned user and opens home. On failure it logs
        // sign_up_error with the typed email.
        loginSignViewModel.createUserRSLiveData.observe(this, { prq ->
            hideProgress()
            hideProgress()
            if (UiHelper.checkStatus(prq.status!!, prq.message!!)) {
                val data = HashMap<String, String>()
                data["email"] = prq.signupdata!!.vEmail
                data["first_name"] = prq.signupdata!!.firstName
                AnalyticTracker.sendTrackEvent("sign_up", "", "", data)
                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.setUser(prq.signupdata)
                startActivityCustom(IntentHelper.getHomeScreenIntent(this, true))
            } else {
                val data = HashMap<String, String>()
                data["email"] = edtEmailAddress.text.toString().trim()
                // The error key is added only when the server sent a non-empty message.
                if (prq.message.toString().isNotEmpty()) {
                    data["error"] = prq.message.toString()
                }
                AnalyticTracker.sendTrackEvent("sign_up_error", "", "", data)
            }
        })
        // Handles the setUpProfileApi result the same way as createUserRSLiveData, using the
        // profile_setup and profile_setup_error event names.
        loginSignViewModel.setupProfileRSLiveData.observe(this, { prq ->
            hideProgress()
            hideProgress()
            if (UiHelper.checkStatus(prq.status!!, prq.message!!)) {
                val data = HashMap<String, String>()
                data["email"] = prq.signupdata!!.vEmail
                data["first_name"] = prq.signupdata!!.firstName
                AnalyticTracker.sendTrackEvent("profile_setup", "", "", data)
                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.setUser(prq.signupdata)
                startActivityCustom(IntentHelper.getHomeScreenIntent(this, true))
            } else {
                val data = HashMap<String, String>()
                data["email"] = edtEmailAddress.text.toString().trim()
                if (prq.message.toString().isNotEmpty()) {
                    data["error"] = prq.message.toString()
                }
                AnalyticTracker.sendTrackEvent("profile_setup_error", "", "", data)
            }
        })
        // Answers the email check started in validateEmailDetail. An existing email logs _invalid
        // and shows the exists card while staying on step 2. A free email logs _completed, moves
        // to step 3 and focuses the company field.
        loginSignViewModel.checkUserEmailRSLiveData.observe(this, { prq ->
            hideProgress()
            // A successful status means the email is already registered
            if (UiHelper.checkStatus(prq.status!!)) {
                val data =
                    HashMap<String, String>()
                data["email"] = edtEmailAddress.text.toString().trim()
                if (prq.message.toString().isNotEmpty()) {
                    data["error"] = prq.message.toString()
                }
                AnalyticTracker.sendTrackEvent(
                    "onboarding_" + AnalyticTracker.getPageEventCode(17) + "_invalid",
                    "",
                    "",
                    data
                )
                setEmailExistUi()
            } else {
                val data =
                    HashMap<String, String>()
                data["email"] = edtEmailAddress.text.toString().trim()
                AnalyticTracker.sendTrackEvent(
                    "onboarding_" + AnalyticTracker.getPageEventCode(17) + "_completed",
                    "",
                    "",
                    data
                )
                page += 1
                setPageVisibility()
                edtCompanyName.requestFocus()
            }
        })
    }


    /**
     * Back undoes the forward skips. From step 5 it goes to 3 unless the relationship page was
     * visited: a path 3→5 returns 5→3, while 3→4→5 returns 5→4. A temporary user who jumped 2→5
     * also lands on 3. Reaching 0 finishes the activity.
     */
    override fun onBackPressed() {
        if (page == 5 && !isRelationVisible) {
            page -= 2
        } else
            page -= 1
        // Hides the exists card so it does not carry over to another page.
        cvEmailExist.gone()
        if (page == 0) {
            finish()
        } else
            setPageVisibility()
    }

    /**
     * Keeps page at 2 and turns Next into a reset action, while the login card offers a route to
     * the existing account.
     */
    private fun setEmailExistUi() {
        isEmailExistVisible = true
        cvEmailExist.visible()
        cvAlreadyAccount.visible()
        txtNext.text = getString(R.string.enter_a_different_email)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgTopBack -> onBackPressed()
            R.id.relNext -> {
                // While the exists card is showing, Next only redraws the current page. That hides
                // the card, restores the Next label and clears the flag, so the user can type
                // another email before validating again.
                if (isEmailExistVisible) {
                    cvEmailExist.gone()
                    setPageVisibility()
                    return
                }
                when (page) {
                    1 -> {
                        // Basic Detail page1
                        validateBasicDetail()
                    }
                    2 -> {
                        // Email page2
                        validateEmailDetail()
                    }
                    3 -> {
                        // Company page3
                        validateCompanyNameDetail()
                    }
                    4 -> {
                        // Relation_page 3_1 (supervisor, subordinate, same team)
                        val relation = if (cvSupervisor.isSelected) {
                            "SUPERVISOR"
                        } else if (cvSubordinate.isSelected) {
                            "SUBORDINATE"
                        } else if (cvSameTeam.isSelected) {
                            "TEAM"
                        } else {
                            "OTHER"
                        }
                        // The chosen relationship goes into the event's second argument. The card
                        // handlers leave at most one card selected, and when none is selected the
                        // chain above falls through to OTHER.
                        AnalyticTracker.sendTrackEvent(
                            "onboarding_" + AnalyticTracker.getPageEventCode(19) + "_completed",
                            relation,
                            ""
                        )
                        page += 1
                        setPageVisibility()
                    }
                    5 -> {
                        // The photo is optional. Next, or Later through performClick, moves to
                        // step 6 whether or not a picture was chosen.
                        AnalyticTracker.sendTrackEvent(
                            "onboarding_" + AnalyticTracker.getPageEventCode(20) + "_completed",
                            "",
                            ""
                        )
                        page += 1
                        setPageVisibility()
                    }
                    6 -> {
                        // Password page5
                        validatePasswordDetail()
                    }
                    else -> {
                        // Any page value outside 1 to 6 just advances one step.
                        page += 1
                        setPageVisibility()
                    }
                }
            }
            R.id.txtLater -> {
                // on click later works as on-click next button
                relNext.performClick()
            }
            R.id.imgProfile, R.id.cvUploadImage -> checkAndOpenImagePicker()
            R.id.cvGender -> spnGender.performClick()
            R.id.cvAlreadyAccount -> startActivityCustom(IntentHelper.getLoginIntent(this))
            // Each relationship card turns itself off if it is already selected. Otherwise it
            // selects itself and clears the other three, so at most one card is selected at a
            // time.
            R.id.cvSupervisor -> {
                if (cvSupervisor.isSelected) {
                    cvSupervisor.isSelected = false
                } else {
                    cvSupervisor.isSelected = true
                    cvSubordinate.isSelected = false
                    cvSameTeam.isSelected = false
                    cvOther.isSelected = false
                }
                setRelationSelection()
            }
            R.id.cvSubordinate -> {
                if (cvSubordinate.isSelected) {
                    cvSubordinate.isSelected = false
                } else {
                    cvSupervisor.isSelected = false
                    cvSubordinate.isSelected = true
                    cvSameTeam.isSelected = false
                    cvOther.isSelected = false
                }
                setRelationSelection()
            }
            R.id.cvSameTeam -> {
                if (cvSameTeam.isSelected) {
                    cvSameTeam.isSelected = false
                } else {
                    cvSupervisor.isSelected = false
                    cvSubordinate.isSelected = false
                    cvSameTeam.isSelected = true
                    cvOther.isSelected = false
                }
                setRelationSelection()
            }
            R.id.cvOther -> {
                if (cvOther.isSelected) {
                    cvOther.isSelected = false
                } else {
                    cvSupervisor.isSelected = false
                    cvSubordinate.isSelected = false
                    cvSameTeam.isSelected = false
                    cvOther.isSelected = true
                }
                setRelationSelection()
            }
        }
    }

    /**
     * Colours the inner layout of the selected card and sets the others to white. It turns the
     * Next background on only when one card is chosen.
     */
    private fun setRelationSelection() {
        if (cvSupervisor.isSelected) {
            lnrSupervisor.setBackgroundColor(ContextCompat.getColor(this, R.color.green_1))
        } else {
            lnrSupervisor.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
        if (cvSubordinate.isSelected) {
            lnrSubordinate.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_1))
        } else {
            lnrSubordinate.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
        if (cvSameTeam.isSelected) {
            lnrSameTeam.setBackgroundColor(ContextCompat.getColor(this, R.color.purple_5))
        } else {
            lnrSameTeam.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
        if (cvOther.isSelected) {
            lnrOther.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_3))
        } else {
            lnrOther.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
        if (cvSupervisor.isSelected || cvSubordinate.isSelected || cvSameTeam.isSelected || cvOther.isSelected) {
            relNext.toggleButtonEnabledBackground(true)
        } else {
            relNext.toggleButtonEnabledBackground(false)
        }
    }


    /**
     * Checks the title, then the first name, then the last name, and stops at the first failure
     * with a toast and an _invalid event. Each name must be non-blank after trimming and pass
     * isContainLetter. On success it logs title, first and last name joined by commas, such as
     * Mr.,A,B, and moves to step 2.
     */
    private fun validateBasicDetail() {
        if (spnGender.selectedItemPosition == 0) {
            toastError(getString(R.string.please_select_title))
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid",
                "",
                "Missing gender"
            )
        } else if (edtFirstName.text.toString().trim().isEmpty()) {
            toastError(getString(R.string.please_enter_first_name))
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid",
                "",
                "Missing first name"
            )
        } else if (!edtFirstName.text.toString().trim().isContainLetter()) {
            toastError(getString(R.string.please_enter_valid_first_name))
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid",
                "",
                "Invalid first name"
            )
        } else if (edtLastName.text.toString().trim().isEmpty()) {
            toastError(getString(R.string.please_enter_last_name))
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid",
                "",
                "Missing last name"
            )
        } else if (!edtLastName.text.toString().trim().isContainLetter()) {
            toastError(getString(R.string.please_enter_valid_last_name))
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid",
                "",
                "Invalid last name"
            )
        } else {
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(16) + "_completed",
                spnGender.selectedItem.toString() + "," + edtFirstName.text.toString()
                    .trim() + "," + edtLastName.text.toString().trim(),
                ""
            )
            // Both branches move to step 2. Only the temporary-user branch hides the keyboard,
            // because there the email field was disabled by setHrInvitedUserData. Otherwise the
            // email field takes focus.
            if (hrUser != null) {
                hideKeyboard(this)
                page += 1
                setPageVisibility()
            } else {
                page += 1
                setPageVisibility()
                edtEmailAddress.requestFocus()
            }
        }
    }

    /**
     * A blank or malformed email stops with a toast and an _invalid event.
     */
    private fun validateEmailDetail() {
        if (edtEmailAddress.text.toString().trim().isEmpty()) {
            toastError(getString(R.string.please_enter_your_email))
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(17) + "_invalid",
                "",
                "Missing email"
            )
        } else if (!edtEmailAddress.text.toString().trim().isValidEmail()) {
            toastError(getString(R.string.please_enter_valid_email))
            val data = HashMap<String, String>()
            data["email"] = edtEmailAddress.text.toString().trim()
            data["error"] = "Invalid email"
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(17) + "_invalid",
                "",
                "",
                data
            )
        } else {
            // A temporary user jumps from 2 to 5, skipping company and relationship. Everyone else
            // waits for checkUserEmailRSLiveData to decide.
            if (hrUser != null) {
                page += 3
                setPageVisibility()
            } else {
                // The progress indicator stays up until the email-check observer calls
                // hideProgress.
                showProgress()
                loginSignViewModel.checkEmailAddress(edtEmailAddress.text.toString().trim())
            }
        }
    }

    /**
     * A blank company name stops with a toast worded for a student or a worker. A filled name logs
     * _completed with the trimmed name and then chooses between step 4 and step 5.
     */
    private fun validateCompanyNameDetail() {
        if (edtCompanyName.text.toString().trim().isEmpty()) {
            if (onBoardingUserSelection?.userRole?.roleCode.toString().isStudentUser()) {
                toastError(getString(R.string.please_enter_company_name, getString(R.string.university)))
            } else {
                toastError(
                    getString(
                        R.string.please_enter_company_name,
                        getString(R.string.company_name)
                    )
                )
            }
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(18) + "_invalid",
                "",
                "Missing company name"
            )
        } else {
            AnalyticTracker.sendTrackEvent(
                "onboarding_" + AnalyticTracker.getPageEventCode(18) + "_completed",
                edtCompanyName.text.toString().trim(),
                ""
            )
            hideKeyboard(this)
            // Step 4 is shown only when all of these hold: an invitation exists, the onboarding
            // role code is not student, the invitation role code is not S, and the trimmed field
            // equals the invitation's organization name exactly. For example, a non-student
            // invited to organization X who types X goes 3→4, and any other case goes 3→5. A null
            // role code compares unequal, so it passes the not-student checks.
            if (invitationData != null && onBoardingUserSelection?.userRole?.roleCode.equals(
                    "student"
                ).not() && invitationData?.roleCode.equals("S").not() && invitationData?.organizationName.toString() == edtCompanyName.text.toString().trim()
            ) {
                page += 1
                setPageVisibility()
            } else {
                page += 2
                setPageVisibility()
            }
        }
    }

    /**
     * Trims before both checks, and the trimmed password is what gets sent. For example, " abc12 "
     * trims to five characters and is rejected.
     */
    private fun validatePasswordDetail() {
        if (edtPassword.text.toString().trim().isEmpty()) {
            toastError(getString(R.string.please_enter_password))
        } else if (edtPassword.text.toString().trim().length < 6) {
            toastError(getString(R.string.password_length_validation))
        } else {
            callSetUserApi()
        }
    }

    /**
     * Builds one multipart request from every page plus the onboarding selections and device data.
     * It sends the request to createUserApi when there is no temporary user and to setUpProfileApi
     * otherwise. Both payloads are identical field for field.
     */
    private fun callSetUserApi() {
        showProgress()
        if (imageFile != null) {
            // If compressImage returns null, the original file is kept and uploaded.
            val compressedPath = compressImage(this, imageFile!!.absolutePath)
            if (compressedPath != null) {
                imageFile = File(compressedPath)
            }
        }
        val companyName = edtCompanyName.text.toString().trim()
        // Empty string when there is no invitation.
        val invitationId = if (invitationData != null) {
            invitationData?.invitationId.toString()
        } else {
            ""
        }
        var workRelationship = ""
        // A work relationship is sent only if step 4 is on the current path; otherwise the field
        // is sent empty.
        if (isRelationVisible) {
            workRelationship = if (cvSupervisor.isSelected) {
                "SUPERVISOR"
            } else if (cvSubordinate.isSelected) {
                "SUBORDINATE"
            } else if (cvSameTeam.isSelected) {
                "TEAM"
            } else {
                "OTHER"
            }
        }
        if (hrUser == null) {
            loginSignViewModel.createUserApi(
                setupProfilePRQ(
                    getTextRequestBody(""),
                    getTextRequestBody(edtEmailAddress.text.toString().trim()),
                    getTextRequestBody(edtPassword.text.toString().trim()),
                    getTextRequestBody(companyName),
                    getTextRequestBody(edtFirstName.text.toString().trim()),
                    getTextRequestBody(edtLastName.text.toString().trim()),
                    getTextRequestBody(spnGender.selectedItem.toString()),
                    getTextRequestBody("1"),
                    getTextRequestBody("A"),
                    getTextRequestBody(PrefKeys.getDeviceToken()),
                    getTextRequestBody(AppConstant.DEVICE_NAME),
                    getTextRequestBody(getDeviceUniqueID()),
                    getTextRequestBody(PrefKeys.getUserRoles()),
                    getTextRequestBody(onBoardingUserSelection?.userRole?.iRoleId.toString()),
                    getTextRequestBody(onBoardingUserSelection?.how_can_echelon_help.toString()),
                    getTextRequestBody(onBoardingUserSelection?.rateUtilisedWork.toString()),
                    getTextRequestBody(onBoardingUserSelection?.rateManagementCare.toString()),
                    getTextRequestBody(workRelationship),
                    getTextRequestBody(invitationId),
                    getImageRequestBody(imageFile, "vImage")
                )
            )
        } else {
            loginSignViewModel.setUpProfileApi(
                setupProfilePRQ(
                    getTextRequestBody(""),
                    getTextRequestBody(edtEmailAddress.text.toString().trim()),
                    getTextRequestBody(edtPassword.text.toString().trim()),
                    getTextRequestBody(companyName),
                    getTextRequestBody(edtFirstName.text.toString().trim()),
                    getTextRequestBody(edtLastName.text.toString().trim()),
                    getTextRequestBody(spnGender.selectedItem.toString()),
                    getTextRequestBody("1"),
                    getTextRequestBody("A"),
                    getTextRequestBody(PrefKeys.getDeviceToken()),
                    getTextRequestBody(AppConstant.DEVICE_NAME),
                    getTextRequestBody(getDeviceUniqueID()),
                    getTextRequestBody(PrefKeys.getUserRoles()),
                    getTextRequestBody(onBoardingUserSelection?.userRole?.iRoleId.toString()),
                    getTextRequestBody(onBoardingUserSelection?.how_can_echelon_help.toString()),
                    getTextRequestBody(onBoardingUserSelection?.rateUtilisedWork.toString()),
                    getTextRequestBody(onBoardingUserSelection?.rateManagementCare.toString()),
                    getTextRequestBody(workRelationship),
                    getTextRequestBody(invitationId),
                    getImageRequestBody(imageFile, "vImage")
                )
            )
        }
    }

    /**
     * EasyPermissions calls this method again once request code 1001 is fully granted, which is
     * why onPermissionsGranted has no body.
     */
    @AfterPermissionGranted(1001)
    fun checkAndOpenImagePicker() {
        // If the permissions are already held, the picker opens at once. Otherwise the rationale
        // string is shown and the request uses the same code as the annotation.
        if (EasyPermissions.hasPermissions(this, *RequestCode.storagePermissionPerms)) {
            showImagePickerDialog()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_camera),
                1001,
                *RequestCode.storagePermissionPerms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers the annotated retry and the granted and
        // denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            AppSettingsDialog.Builder(this).build().show()
    }

    /**
     * Stores only the picked file and uri. The preview and label changes happen in
     * onActivityResult.
     */
    private fun showImagePickerDialog() {
        this.showImagePickerDialogCommon { pickedFile, pickedUri ->
            imageFile = pickedFile
            imageUri = pickedUri
        }
    }

    /**
     * Code 101 takes the uri from the result intent and derives imageFile from its path. Code 102
     * reads nothing from the intent and shows the imageUri already stored, so it needs that uri
     * set beforehand. Both codes swap the upload card for the preview, hide Later and relabel
     * Next.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                imageUri = data.data
                imgProfile.loadImage(imageUri!!)
                imageFile = File(getPath(this, imageUri!!).toString())
                cvUploadImage.gone()
                cvSelectedImage.visible()
                txtLater.gone()
                txtNext.text = getString(R.string.looking_good)
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102 && imageUri != null) {
            imgProfile.loadImage(imageUri!!)
            cvUploadImage.gone()
            cvSelectedImage.visible()
            txtLater.gone()
            txtNext.text = getString(R.string.looking_good)
        }
    }

}

/*
 * Runs a five-step sign-up wizard inside one activity, where the integer page picks which layout
 * is shown: role choice, title and names, company or university, an optional profile photo, and
 * password with terms links. Next-button clicks go through onClick, which either validates the
 * current step or simply advances. Every step change goes through setPageVisibility, which first
 * resets all layouts through hideAllLayouts. The password step calls callSetUserApi, which sends
 * the collected fields to createUserApi, or to setUpProfileApi when PrefKeys.tempUser held a user
 * at start; the matching LiveData observer then stores the returned user and opens the home
 * screen. State shared across steps lives in fields such as page, selectedRole, email, imageFile
 * and imageUri, and initView must set hrUser before setGenderAdapter reads it.
 */
package com.android.echelon.presentation.user_setup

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
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.data.models.SetUpUserData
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
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.android.echelon.presentation.utility.getImageRequestBody
import com.android.echelon.presentation.utility.getPath
import com.android.echelon.presentation.utility.getTextRequestBody
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isContainLetter
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.showImagePickerDialogCommon
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.visible
import com.pixplicity.easyprefs.library.Prefs

import java.io.File

import kotlinx.android.synthetic.main.activity_set_up_account.*

import org.koin.android.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements View.OnClickListener so one onClick handles every button, and
 * EasyPermissions.PermissionCallbacks so permission results come back through onPermissionsGranted
 * and onPermissionsDenied.
 */
class SetupAccountActivity : BaseActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    //region di
    private val loginSignViewModel: LoginSignViewModel by viewModel()
    //endregion

    //region variables
    private var imageFile: File? = null
    /**
     * Set by the image picker callback or by onActivityResult; when non-null, reaching the photo
     * step shows the looking-good label instead of the skip link.
     */
    private var imageUri: Uri? = null
    /**
     * Role code: empty until a role card is tapped, "S" for student, "W" for worker, or the temp
     * user's vRole; setUserTypeSelection and the company step wording read it, and it is sent
     * as-is on submit.
     */
    private var selectedRole = ""
    /**
     * Present only when the activity was started with EXTRA_INVITE_DATA; supplies the email, a
     * prefilled organization name, and the invitationId sent on submit.
     */
    private var invitationData: InvitationData? = null
    /**
     * Current wizard step from 0 to 4; setPageVisibility treats any value above 3 as the password
     * step, and onBackPressed finishes the activity once it reaches -1.
     */
    private var page = 0
    /**
     * Non-null only when PrefKeys.tempUser held a user at start; that switches the wizard to the
     * profile-setup path, which skips the role and company steps and submits through
     * setUpProfileApi.
     */
    private var hrUser: SignUpData? = null
    /**
     * Read from EXTRA_SETUP_USER; only its email is used.
     */
    private var userSetup: SetUpUserData? = null

    /**
     * Email sent on submit and in error analytics; initView fills it from the setup user, then the
     * invitation, then the temp user, so the last source present wins.
     */
    private var email = ""
    //endregion

    override fun getBaseViewModel() = loginSignViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up_account)
        // initView reaches views of this layout through synthetic accessors, so it must run after
        // setContentView.
        initView()
    }

    /**
     * Prefills names and company from the temp user, locks the company field, and adopts the
     * user's role, so the later steps only ask for title, photo and password.
     */
    private fun setHrInvitedUserData() {

        hrUser = PrefKeys.tempUser

        // The null-or-empty check keeps a missing company name from appearing as the text "null",
        // which toString() gives for null.
        if (hrUser?.companyNameValue.isNullOrEmpty()) {
            edtCompanyName.setText("")
        } else {
            edtCompanyName.setText(hrUser?.companyNameValue.toString())
        }
        edtFirstName.setText(hrUser?.firstName.toString())
        edtLastName.setText(hrUser?.lastName.toString())
        // Overrides any email taken from the intent extras earlier in initView.
        email = hrUser?.vEmail.toString()


        // Disabled and dimmed because the company comes from the temp user; the company step is
        // also skipped on this path.
        edtCompanyName.isEnabled = false
        edtCompanyName.alpha = 0.5F

        // Preselects the role; setUserTypeSelection then highlights the student card for "S" and
        // the worker card for any other value.
        selectedRole = hrUser?.vRole.toString()
    }

    //region initview
    private fun initView() {

        // Each extra is optional; when both are present the invitation is read second, so its
        // email replaces the setup user's email.
        if (intent.extras != null) {
            if (intent?.extras!!.containsKey("EXTRA_SETUP_USER")) {
                userSetup = intent?.extras!!.getParcelable("EXTRA_SETUP_USER")
                email = userSetup?.email.toString()
            }
        }

        if (intent.extras != null) {
            if (intent?.extras!!.containsKey("EXTRA_INVITE_DATA")) {
                invitationData = intent?.extras!!.getParcelable("EXTRA_INVITE_DATA")
                email = invitationData?.invitedEmail.toString()
                // Only a non-empty organization name is copied, so an empty one leaves the company
                // field blank for the user to fill.
                if (!invitationData?.organizationName.isNullOrEmpty()) {
                    edtCompanyName.setText(invitationData?.organizationName.toString())
                }

            }
        }

        // A temp user starts the wizard at the names step and skips role choice; this must run
        // before setGenderAdapter, which reads hrUser to preselect the title.
        if (PrefKeys.tempUser != null) {
            page = 1
            setHrInvitedUserData()
        }

        // Paints lnrMain with a vertical gradient from colorScreen to gray12.
        getCustomTopToBottomGradient(
            ContextCompat.getColor(this, R.color.colorScreen),
            ContextCompat.getColor(this, R.color.gray12),
            0.0f, lnrMain
        )

        // Observers are attached once here, before any submit can trigger a response.
        attachObserver()

        setGenderAdapter()
        setOnClickListener()
        // Shows the layout for the starting page; setUserTypeSelection then reflects the current
        // role on the role cards and the next button.
        setPageVisibility()
        setUserTypeSelection()
        setSpannableString()

    }


    //endregion

    //region gender adapter
    private fun setGenderAdapter() {
        // Position 0 is a placeholder, not a real title; validateBasicDetail rejects it, and the
        // selected item text, dot included, is what gets sent on submit.
        val items = arrayOf("Title", "Mr.", "Mrs.", "Ms.", "Miss")
        val adapter =
            ArrayAdapter(
                this,
                R.layout.item_spinner,
                items
            )

        spnGender.adapter = adapter
        spnGender?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The placeholder appears as a hint in txtGender with empty text, so the field
                // looks unfilled; any real choice is copied in as text.
                if (parent != null && parent.selectedItemPosition == 0) {
                    txtGender.text = ""
                    txtGender.hint = parent.selectedItem.toString()
                } else {
                    txtGender.text = parent?.selectedItem.toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        if (hrUser != null) {

            val prefixes = arrayOf("Title", "Mr", "Mrs", "Ms", "Miss")

            // Positions match across both arrays, so "Mrs" and "Mrs." both give index 2; when both
            // loops match, the second one writes the same value again.
            var index = -1

            // the stored prefix may be written with or without a trailing dot
            for (ii in prefixes.indices) {
                if (prefixes[ii] == hrUser?.userPrefix) {
                    index = ii
                }
            }
            for (ii in items.indices) {
                if (items[ii] == hrUser?.userPrefix) {
                    index = ii
                }
            }

            // -1 means the stored prefix matched neither list, so the spinner stays on the
            // placeholder and the user must choose.
            if (index != -1) {
                spnGender.setSelection(index)
            }

        }

    }
    //endregion

    //region setSpannableString
    private fun setSpannableString() {
        // The span offsets below are fixed character positions in this string, so it must be at
        // least 55 characters long with its link words at 32–50 and from 55 to the end; setSpan
        // throws for offsets past the end.
        val text = getString(R.string.term_cond)
        val ss = SpannableString(text)

        // The first link, characters 32 to 50, opens the terms dialog with true; the second, from
        // 55 to the end, opens it with false.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UiHelper.showTermAndCondDialog(true, this@SetupAccountActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                // super.updateDrawState applies ClickableSpan's default link styling, including
                // the underline, before the color is overridden.
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SetupAccountActivity, R.color.colorDoggerBlue)
            }
        }

        ss.setSpan(clickableSpan, 32, 50, 0)
        ss.setSpan(UnderlineSpan(), 55, text.length, 0)

        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UiHelper.showTermAndCondDialog(false, this@SetupAccountActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SetupAccountActivity, R.color.colorDoggerBlue)
            }
        }

        ss.setSpan(clickableSpan2, 55, text.length, 0)

        txtTermsAndCondition.text = ss
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        txtTermsAndCondition.movementMethod = LinkMovementMethod.getInstance()
        ss.setSpan(
            ForegroundColorSpan(Color.RED), 32, 50, 0
        )

    }
    //endregion

    //region visibility
    private fun hideAllLayouts() {
        // Resets everything a step may change (step layouts, terms text, skip link, next label and
        // button background), so each page shows only what setPageVisibility turns back on.
        lnrPage0.gone()
        lnrPage1.gone()
        lnrPage3.gone()
        lnrPage4.gone()
        lnrPage5.gone()
        txtTermsAndCondition.invisible()
        txtLater.gone()
        txtNext.text = getString(R.string.next)
        relNext.toggleButtonEnabledBackground(true)
    }

    /**
     * Page numbers and layout ids are offset: page 2 shows lnrPage3, page 3 shows lnrPage4 and
     * page 4 shows lnrPage5; there is no lnrPage2.
     */
    private fun setPageVisibility() {
        hideAllLayouts()
        when (page) {
            0 -> {
                lnrPage0.visible()
                // Each step moves the top bar forward by 100, from the previous step's value to
                // its own; for example, page 2 animates from 200 to 300.
                progressTopbar.animateProgressBar(0f, 100f)
            }
            1 -> {
                lnrPage1.visible()
                progressTopbar.animateProgressBar(100f, 200f)
            }
            2 -> {

                // The company step's title and hint name a university for students and a company
                // otherwise.
                if (selectedRole == "S") {
                    txtCompanyNameTitle.text =
                        getString(
                            R.string.where_do_you_work,
                            getString(R.string.study)
                        )
                    edtCompanyName.hint =
                        getString(
                            R.string.enter_company_name_here,
                            getString(R.string.university)
                        )
                } else {
                    txtCompanyNameTitle.text =
                        getString(
                            R.string.where_do_you_work,
                            getString(R.string.work)
                        )
                    edtCompanyName.hint =
                        getString(
                            R.string.enter_company_name_here,
                            getString(R.string.company_name_)
                        )
                }

                lnrPage3.visible()
                edtCompanyName.requestFocus()

                progressTopbar.animateProgressBar(200f, 300f)
            }
            3 -> {
                progressTopbar.animateProgressBar(300f, 400f)
                lnrPage4.visible()
                // A photo picked earlier, for example before going back a step, hides the skip
                // link and relabels the next button.
                if (imageUri != null) {
                    txtLater.gone()
                    txtNext.text = getString(R.string.looking_good)
                } else {
                    txtLater.visible()
                }

            }
            else -> {
                progressTopbar.animateProgressBar(400f, 500f)
                lnrPage5.visible()
                txtNext.text = getString(R.string.complete_)
                // Focus goes to the password field, and the terms links become visible only on
                // this final step.
                edtPassword.requestFocus()
                txtTermsAndCondition.visible()
            }
        }
    }
    //endregion

    //region onclick
    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        relNext.setOnClickListener(this)
        txtLater.setOnClickListener(this)
        cvGender.setOnClickListener(this)
        imgProfile.setOnClickListener(this)
        cvUploadImage.setOnClickListener(this)
        cardStudent.setOnClickListener(this)
        cardWorker.setOnClickListener(this)
    }
    //endregion

    //region observer
    //region attachObserver
    private fun attachObserver() {

        // Handles createUserApi responses from the new-user path. On success it logs sign_up, sets
        // the logged-in flag, stores the user and opens home. On failure it sends an error event
        // with this activity's email and any server message.
        loginSignViewModel.createUserRSLiveData.observe(this, Observer {
            hideProgress()
            hideProgress()
            if (UiHelper.checkStatus(it?.status!!, it?.message!!)) {

                val map = hashMapOf<String, String>()
                map["email"] = it.signupdata.vEmail
                map["first_name"] = it.signupdata.firstName

                AnalyticTracker.sendTrackEvent("sign_up", "", "", map)

                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.user = it.signupdata
                startActivityCustom(
                    this,
                    IntentHelper.getHomeScreenIntent(this, true)
                )
            } else {
                val map = hashMapOf<String, String>()
                map["email"] = email
                if (it.message.toString().isNotEmpty()) {
                    map["error"] = it.message.toString()
                }
                AnalyticTracker.sendTrackEvent("sign_up_error", "", "", map)
            }
        })

        // Same handling for setUpProfileApi on the temp-user path, with profile_setup event names.
        loginSignViewModel.setupProfileRSLiveData.observe(this, Observer {
            hideProgress()
            hideProgress()
            if (UiHelper.checkStatus(it?.status!!, it?.message!!)) {

                val map = hashMapOf<String, String>()
                map["email"] = it.signupdata.vEmail
                map["first_name"] = it.signupdata.firstName

                AnalyticTracker.sendTrackEvent("profile_setup", "", "", map)
                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.user = it.signupdata

                startActivityCustom(
                    this,
                    IntentHelper.getHomeScreenIntent(this, true)
                )
            } else {
                val map = hashMapOf<String, String>()
                map["email"] = email
                if (it.message.toString().isNotEmpty()) {
                    map["error"] = it.message.toString()
                }
                AnalyticTracker.sendTrackEvent("profile_setup_error", "", "", map)
            }

        })

    }
    //endregion
    //endregion

    //region onBackPressed
    override fun onBackPressed() {

        // The temp user never sees pages 0 and 2, so pressing back from 1 or 3 takes two steps: 3
        // goes to 1, 1 goes to -1 and closes the activity, while 4 goes to 3.
        if (hrUser != null) {

            if (page == 1 || page == 3) {
                page--
            }

            page--
        } else {
            page--
        }

        // Pages 0 and 3 hold no text fields, so the keyboard left open from a text step is hidden.
        if (page == 0 || page == 3) {
            hideKeyboard(this)
        }

        // -1 means back was pressed on the first step shown, so the activity closes.
        if (page == -1) {
            finish()
        } else {
            setPageVisibility()
        }
    }
    //endregion

    //region onClick
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.imgTopBack -> onBackPressed()
            R.id.relNext -> {
                // Steps 1, 2 and 4 advance only through their validators; steps 0 and 3 need no
                // input and advance right after logging analytics.
                when (page) {
                    1 -> {
                        validateBasicDetail()
                    }
                    2 -> {
                        validateCompanyNameDetail()
                    }
                    4 -> {
                        validatePasswordDetail()
                    }
                    else -> {

                        if (page == 0) {
                            // Records the chosen role before leaving the role step.
                            AnalyticTracker.sendTrackEvent("user_role", selectedRole, "")
                        } else if (page == 3) {
                            AnalyticTracker.sendTrackEvent(
                                "onboarding_" + AnalyticTracker.getPageEventCode(20) + "_completed", "", ""
                            )
                        }

                        page++
                        setPageVisibility()
                    }
                }
            }
            // Skipping the photo acts like pressing next on step 3, which advances without an
            // image.
            R.id.txtLater -> {
                relNext.performClick()
            }
            R.id.imgProfile, R.id.cvUploadImage -> {
                checkAndOpenImagePicker()
            }
            R.id.cvGender -> {
                // Opens the spinner's dropdown from the surrounding card.
                spnGender.performClick()
            }
            //onboarding case
            R.id.cardStudent -> {
                // Changing role only updates the highlight and the button style; the step advances
                // when next is pressed.
                selectedRole = "S"
                setUserTypeSelection()
            }
            R.id.cardWorker -> {
                selectedRole = "W"
                setUserTypeSelection()
            }
        }
    }
    //endregion


    private fun validateBasicDetail() {
        // Checks run in order and stop at the first failure, which shows a toast and logs an
        // invalid event with the reason; names that fail isContainLetter are rejected after the
        // emptiness check.
        when {
            spnGender.selectedItemPosition == 0 -> {
                toastError(getString(R.string.please_select_title))

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid", "", "Missing gender")
            }
            edtFirstName.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_first_name))

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid", "", "Missing first name")
            }
            !isContainLetter(edtFirstName.text.toString().trim()) -> {
                toastError(getString(R.string.please_enter_valid_first_name))

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid", "", "Invalid first name")
            }
            edtLastName.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_last_name))

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid", "", "Missing last name")
            }
            !isContainLetter(edtLastName.text.toString().trim()) -> {
                toastError(getString(R.string.please_enter_valid_last_name))

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(16) + "_invalid", "", "Invalid last name")
            }
            else -> {

                // Joins title and names for analytics, for example "Ms.,Jane,Doe".
                val gender = spnGender.selectedItem.toString() + "," + edtFirstName.text.toString().trim() + "," + edtLastName.text.toString().trim()
                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(16) + "_completed", gender, "")

                // The temp user jumps from 1 to 3 and skips the locked company step; others go to
                // 2.
                if (hrUser != null) {
                    page += 2
                } else {
                    page += 1
                }

                setPageVisibility()
            }
        }
    }

    private fun validateCompanyNameDetail() {
        when {
            // Only an empty trimmed name is rejected; the error names a university or a company
            // depending on the role.
            edtCompanyName.text.toString().trim().isEmpty() -> {
                if (selectedRole == "S") {
                    toastError(
                        getString(
                            R.string.please_enter_company_name,
                            getString(R.string.university)
                        )
                    )
                } else {
                    toastError(
                        getString(
                            R.string.please_enter_company_name,
                            getString(R.string.company_name)
                        )
                    )
                }

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(18) + "_invalid", "", "Missing company name")
            }
            else -> {

                AnalyticTracker.sendTrackEvent("onboarding_" + AnalyticTracker.getPageEventCode(18) + "_completed", edtCompanyName.text.toString().trim(), "")

                // The next step is the photo step, which has no text field.
                hideKeyboard(this)
                page++
                setPageVisibility()
            }
        }
    }

    private fun validatePasswordDetail() {
        when {
            // The length check uses the trimmed text, so "  abc12 " counts as 5 and is rejected;
            // the trimmed value is also what gets sent.
            edtPassword.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_password))
            }
            edtPassword.text.toString().trim().length < 6 -> {
                toastError(getString(R.string.password_length_validation))
            }
            else -> {
                callSetUserApi()
            }
        }
    }

    //region api calls
    //region setusser
    private fun callSetUserApi() {
        // Progress is shown here and hidden by whichever observer receives the response.
        showProgress()
        // The picked file is replaced by its compressed copy; if compressImage returns null, the
        // original file is uploaded.
        if (imageFile != null) {
            val finalImage = compressImage(this, imageFile!!.absolutePath)
            if (finalImage != null) {
                imageFile = File(finalImage)
            }
        }
        //call api
        if (hrUser == null) {

            // Both branches build the same request in the same field order and differ only in the
            // ViewModel call. The fixed values "1", "A", "0" and the empty strings are sent as
            // they stand, and invitationId is sent only when an invitation was passed in.
            loginSignViewModel.createUserApi(
                setupProfilePRQ(
                    getTextRequestBody(""),
                    getTextRequestBody(email),
                    getTextRequestBody(
                        edtPassword.text.toString()
                            .trim()
                    ),
                    getTextRequestBody(
                        edtCompanyName.text.toString()
                            .trim()
                    ),
                    getTextRequestBody(
                        edtFirstName.text.toString()
                            .trim()
                    ),
                    getTextRequestBody(
                        edtLastName.text.toString().trim()
                    ),
                    getTextRequestBody(spnGender.selectedItem.toString()),
                    getTextRequestBody("1"),
                    getTextRequestBody("A"),
                    getTextRequestBody(PrefKeys.deviceToken),
                    getTextRequestBody(AppConstant.DEVICE_NAME),
                    getTextRequestBody(getDeviceUniqueID()),
                    getTextRequestBody(selectedRole),
                    getTextRequestBody(
                        "0"
                    ),
                    getTextRequestBody(""),
                    getTextRequestBody(""),
                    getTextRequestBody(""),
                    getTextRequestBody(""),
                    getTextRequestBody(
                        if (invitationData != null) invitationData?.invitationId.toString() else ""
                    ),
                    getImageRequestBody(imageFile, "vImage")
                )
            )
        } else {
            //call api
            loginSignViewModel.setUpProfileApi(
                setupProfilePRQ(
                    getTextRequestBody(""),
                    getTextRequestBody(email),
                    getTextRequestBody(
                        edtPassword.text.toString()
                            .trim()
                    ),
                    getTextRequestBody(
                        edtCompanyName.text.toString()
                            .trim()
                    ),
                    getTextRequestBody(
                        edtFirstName.text.toString()
                            .trim()
                    ),
                    getTextRequestBody(
                        edtLastName.text.toString().trim()
                    ),
                    getTextRequestBody(spnGender.selectedItem.toString()),
                    getTextRequestBody("1"),
                    getTextRequestBody("A"),
                    getTextRequestBody(PrefKeys.deviceToken),
                    getTextRequestBody(AppConstant.DEVICE_NAME),
                    getTextRequestBody(getDeviceUniqueID()),
                    getTextRequestBody(selectedRole),
                    getTextRequestBody(
                        "0"
                    ),
                    getTextRequestBody(""),
                    getTextRequestBody(""),
                    getTextRequestBody(""),
                    getTextRequestBody(""),
                    getTextRequestBody(
                        if (invitationData != null) invitationData?.invitationId.toString() else ""
                    ),
                    getImageRequestBody(imageFile, "vImage")
                )
            )
        }

        // Logs the chosen path and the submitted fields at error level.
        if (hrUser == null) {
            Log.e("hrUser>>>", "null")

        } else {
            Log.e("hrUser>>>", "not null")
        }

        Log.e("email>>", email)
        Log.e(
            "companyName>>",
            "blank" + edtCompanyName.text.toString().trim()
        )

        Log.e("edtFirstName>>", edtFirstName.text.toString().trim())
        Log.e("edtLastName>>", edtLastName.text.toString().trim())
        Log.e("spnGender>>", spnGender.selectedItem.toString())
        Log.e("getUserRoles()>>", selectedRole)
        Log.e(
            "invitationId>>",
            (if (invitationData != null) invitationData?.invitationId.toString() else "") + "____"
        )
    }
    //endregion
    //endregion

    //region runtime permission
    @AfterPermissionGranted(1001)
    fun checkAndOpenImagePicker() {
        // Request code 1001 matches the @AfterPermissionGranted annotation, so once every
        // permission is granted EasyPermissions calls this method again and the picker opens.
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
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted, onPermissionsDenied
        // and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Left empty because the annotated checkAndOpenImagePicker handles the granted case.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Do nothing.
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Once a permission is permanently denied the system no longer prompts, so the app
            // settings screen is offered instead.
            AppSettingsDialog.Builder(this).build().show()
        }
    }
    //endregion

    //region showImagePickerDialog
    private fun showImagePickerDialog() {
        // The callback only stores the file and Uri; the preview is updated in onActivityResult.
        showImagePickerDialogCommon(this) { file, uri ->
            this.imageFile = file
            this.imageUri = uri
        }
    }
    //endregion

    //region onActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request 101 the Uri comes from the returned intent and the file path is resolved
        // from it; for 102 the Uri stored by the picker callback is used and the intent is
        // ignored.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                imageUri = data.data
                imgProfile.loadImage(imageUri!!)
                imageFile = File(getPath(this, imageUri!!).toString())

                // Swaps the upload card for the preview and relabels next, matching what
                // setPageVisibility does for step 3 when imageUri is set.
                cvUploadImage.gone()
                cvSelectedImage.visible()
                txtLater.gone()
                txtNext.text = getString(R.string.looking_good)

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (imageUri != null) {

                imgProfile.loadImage(imageUri!!)

                cvUploadImage.gone()
                cvSelectedImage.visible()
                txtLater.gone()
                txtNext.text = getString(R.string.looking_good)

            }
        }
    }
    //endregion

    //region ROLE SELECTION
    fun setUserTypeSelection() {
        // An empty role shows neither card selected and the next button in its disabled style; "S"
        // marks the student card, and any other value, including "W", marks the worker card.
        when (selectedRole) {
            "" -> {
                lnrWorker.setBackgroundResource(R.drawable.drawable_rounded_white_border_white_rect)
                lnrStudent.setBackgroundResource(R.drawable.drawable_rounded_white_border_white_rect)

                imgStudent.invisible()
                imgWorker.invisible()
                relNext.toggleButtonEnabledBackground(false)
            }
            "S" -> {

                lnrStudent.setBackgroundResource(R.drawable.drawable_rounded_green_border_white_rect)
                lnrWorker.setBackgroundResource(R.drawable.drawable_rounded_white_border_white_rect)

                imgStudent.visible()
                imgWorker.invisible()
                relNext.toggleButtonEnabledBackground(true)
            }
            else -> {
                lnrWorker.setBackgroundResource(R.drawable.drawable_rounded_green_border_white_rect)
                lnrStudent.setBackgroundResource(R.drawable.drawable_rounded_white_border_white_rect)

                imgStudent.invisible()
                imgWorker.visible()
                relNext.toggleButtonEnabledBackground(true)
            }
        }
    }
//endregion

}

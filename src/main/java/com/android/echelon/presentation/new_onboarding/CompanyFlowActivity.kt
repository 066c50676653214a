/*
 * Runs a five-page company sign-up form inside one activity, showing one of five layouts according
 * to a page counter. The next button checks the current page's fields: page 1 asks the view model
 * to check the email and waits for its LiveData reply, pages 2 to 4 move on locally, and page 5
 * builds a multipart request and asks the view model to create the organization. Both replies
 * reach observers attached at start-up, which move the page on, open the welcome screen, or store
 * the login and go home. A profile image comes from a picker dialog behind a storage-permission
 * check and is held in imageFile and imageUri until page 5 compresses and uploads it. Back steps
 * the counter down and closes the screen at zero.
 */
package com.android.echelon.presentation.new_onboarding

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ArrayAdapter

import androidx.lifecycle.Observer

import com.android.echelon.R
import com.android.echelon.data.models.CompanyPRQ
import com.android.echelon.data.models.OnBoardingUserSelection
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signupmodel.CheckCompanyRS
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.compressImage
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.isContainLetter
import com.android.echelon.presentation.utility.isValidEmail
import com.android.echelon.presentation.utility.getTextRequestBody
import com.android.echelon.presentation.utility.getImageRequestBody
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.android.echelon.presentation.utility.getPath
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.showImagePickerDialogCommon
import com.pixplicity.easyprefs.library.Prefs

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_company_flow.*

import org.koin.android.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements OnClickListener so one onClick handles all five tapped views, and PermissionCallbacks
 * so EasyPermissions can report the storage-permission result back here.
 */
class CompanyFlowActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private val loginViewModel by viewModel<LoginSignViewModel>()
    /**
     * Choices made on earlier onboarding screens, read from the intent in initView. When the extra
     * is missing this stays null, and page 5 then sends the text "null" for the role and the three
     * selection parts, because toString on a null value in Kotlin yields that text.
     */
    private var onBoardingUserSelection: OnBoardingUserSelection? = null

    /**
     * Picked profile image, set by the picker callback or by onActivityResult; page 5 may replace
     * it with a compressed copy before upload.
     */
    private var imageFile: File? = null
    private var imageUri: Uri? = null

    /**
     * Current page, 1 to 5. setPageVisibility treats any value other than 1 to 4 as page 5, and
     * onBackPressed closes the screen once it falls to 0.
     */
    private var page: Int = 1
    /**
     * Tracks which gender card was last tapped; initView sets it to the male string.
     */
    private var selectedGender: String = ""


    override fun getBaseViewModel(): LoginSignViewModel {
        return loginViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_flow)
        setWindowBackground()
        initView()
    }

    private fun initView() {
        // Reads the earlier onboarding choices only when the extras bundle exists and holds the
        // key.
        if (intent.extras != null && intent.extras!!.containsKey("EXTRA_ONBOARDING_SELECTION"))
            onBoardingUserSelection = intent.extras!!.getParcelable("EXTRA_ONBOARDING_SELECTION")
        // Observers are attached before any request can be sent, so the replies to page 1 and page
        // 5 always find a listener.
        attachObserver()
        setGenderAdapter()
        setPageVisibility()
        setOnClickListener()
        selectedGender = getString(R.string.gender_male)
        setGenderSelection(lnrGender, true)
        setSpannableString()
    }

    private fun setGenderAdapter() {
        // Position 0 is a "Title" placeholder that checkPage3Data rejects, so page 3 passes only
        // with a real title at positions 1 to 4.
        val adapter: ArrayAdapter<String> = ArrayAdapter(this, R.layout.item_spinner, arrayOf("Title", "Mr.", "Mrs.", "Ms.", "Miss"))
        spnGender.adapter = adapter
    }

    private fun setSpannableString() {
        val text = getString(R.string.term_cond)
        val spanTxt = SpannableString(text)
        spanTxt.apply {
            // Span offsets include the start and exclude the end, so characters 32 through 49 of
            // the term_cond string turn blue and open the dialog with true. The string must be at
            // least 55 characters long, or setSpan throws.
            setSpan(ForegroundColorSpan(Color.BLUE), 32, 50, 0)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    UiHelper.showTermAndCondDialog(true, this@CompanyFlowActivity)
                }
            }, 32, 50, 0)
            // From offset 55 to the end, the text is underlined and opens the dialog with false.
            // For example, a 70-character string makes characters 55 to 69 clickable.
            setSpan(UnderlineSpan(), 55, spanTxt.length, 0)
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        UiHelper.showTermAndCondDialog(false, this@CompanyFlowActivity)
                    }
                }, 55, spanTxt.length, 0
            )
        }
        txtTermsAndCondition.text = spanTxt
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        txtTermsAndCondition.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Resets every page to gone and brings back the title and progress bar, so each page branch
     * only turns on what it shows. The terms text stays hidden except on page 5.
     */
    private fun hideLayouts() {
        lnrPage1.gone()
        lnrPage2.gone()
        lnrPage3.gone()
        lnrPage4.gone()
        lnrPage5.gone()
        txtTermsAndCondition.invisible()
        txtTitle.visible()
        progressTopbar.visible()

    }

    /**
     * Each page from 2 on animates the top bar from the previous step's value to its own, in steps
     * of 100: page 3 runs 100 to 200 and page 5 runs 300 to 400. Going back replays the animation
     * of the page reached, so moving back from 5 to 4 runs 200 to 300.
     */
    private fun setPageVisibility() {
        hideLayouts()
        when (page) {
            1 -> {
                lnrPage1.visible()
                txtTitle.invisible()
                txtNext.text = getString(R.string.next)
                progressTopbar.invisible()
            }
            2 -> {
                lnrPage2.visible()
                txtTitle.text = getString(R.string.provide_your_company_details)
                txtNext.text = getString(R.string.next)
                animateProgressBar(progressTopbar, 0f, 100f)
            }
            3 -> {
                lnrPage3.visible()
                txtNext.text = getString(R.string.next)
                txtTitle.text = getString(R.string.welcome_to_echelon_plus)
                animateProgressBar(progressTopbar, 100f, 200f)
            }
            4 -> {
                lnrPage4.visible()
                txtTitle.text = getString(R.string.welcome_to_echelon_plus)
                // Page 4 asks for no input, so onClick simply moves past it without validation.
                txtNext.text = getString(R.string.later)
                animateProgressBar(progressTopbar, 200f, 300f)
            }
            else -> {
                lnrPage5.visible()
                txtTitle.text = getString(R.string.welcome_to_echelon_plus)
                txtNext.text = getString(R.string.create_company)
                txtTermsAndCondition.visible()
                animateProgressBar(progressTopbar, 300f, 400f)
            }
        }
    }

    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        txtNext.setOnClickListener(this)
        cardMale.setOnClickListener(this)
        cardFemale.setOnClickListener(this)
        lnrProfile.setOnClickListener(this)
    }

    private fun attachObserver() {
        // Handles the reply to the email check sent from page 1. Status 0 moves on to page 2. Any
        // other status opens the welcome screen with the status, the returned company name and the
        // typed email instead of continuing.
        loginViewModel.checkCompanyRSLiveData.observe(this, Observer<CheckCompanyRS> { rs ->
            hideProgress()
            if (rs!!.status == 0) {
                page++
                setPageVisibility()
            } else {
                val bundle = Bundle()
                // A null status also lands in this branch, since null is not 0, and is passed on
                // as 0.
                bundle.putInt("EXTRA_STATUS", rs.status ?: 0)
                bundle.putString("EXTRA_COMPANYNAME", rs.companyName)
                bundle.putString("EXTRA_EMAILID", edtEmailAddress.text.toString().trim())
                startActivityCustom(IntentHelper.getWelcomeToEchelonIntent(this, true).putExtras(bundle))
            }
        })

        // Handles the reply to the create call from page 5. Only when checkStatus accepts the
        // status and message are the login flag stored, the returned user kept in PrefKeys and the
        // home screen opened. Both fields are force-unwrapped, so a reply missing either one
        // throws.
        loginViewModel.createOrganizationRSLiveData.observe(this, Observer<SignUpRespPRQ> {
            hideProgress()
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.user = it.signupdata
                startActivityCustom(IntentHelper.getHomeScreenIntent(this, true))
            }
        })
    }

    /**
     * Steps one page back, both for the system back key and for the top back arrow. From page 1
     * the counter drops to 0 and the activity closes.
     */
    override fun onBackPressed() {
        page--
        if (page == 0) {
            finish()
        } else {
            setPageVisibility()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopBack -> {
                onBackPressed()
            }
            com.echelon6.R.id.txtNext -> {
                // Pages 1, 2, 3 and 5 move on only through their validators. Page 1 moves on
                // later, in the checkCompany observer, once the server answers with status 0.
                when (page) {
                    1 -> checkPage1Data()
                    2 -> checkPage2Data()
                    3 -> checkPage3Data()
                    4 -> {
                        page++
                        setPageVisibility()
                    }
                    else -> checkPage5Data()
                }
            }
            com.echelon6.R.id.cardMale -> {
                selectedGender = getString(R.string.gender_male)
                setGenderSelection(lnrGender, true)
            }
            com.echelon6.R.id.cardFemale -> {
                selectedGender = getString(R.string.gender_female)
                setGenderSelection(lnrGender, false)
            }
            com.echelon6.R.id.lnrProfile -> {
                checkAndOpenImagePicker()
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. For example, a chosen
     * title with first name "123" fails the letter check, and the page stays at 3.
     */
    private fun checkPage3Data() {
        when {
            spnGender.selectedItemPosition == 0 -> {
                toastError(getString(R.string.please_select_title))
            }
            edtFirstName.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_first_name))
            }
            !edtFirstName.text.toString().trim().isContainLetter() -> {
                toastError(getString(R.string.please_enter_valid_first_name))
            }
            edtLastName.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_last_name))
            }
            !edtLastName.text.toString().trim().isContainLetter() -> {
                toastError(getString(R.string.please_enter_valid_last_name))
            }
            else -> {
                page++
                setPageVisibility()
            }
        }
    }

    private fun checkPage5Data() {
        when {
            // Length is counted after trimming: "  abc12 " becomes "abc12", which has 5 characters
            // and is rejected.
            edtPassword.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_password))
            }
            edtPassword.text.toString().trim().length < 6 -> {
                toastError(getString(R.string.password_length_validation))
            }
            else -> {
                showProgress()
                // If compressImage returns null, the original file is kept and uploaded as picked.
                imageFile?.let {
                    val fileCompressedPath = compressImage(this, it.absolutePath)
                    fileCompressedPath?.let {
                        imageFile = File(fileCompressedPath)
                    }
                }
                // Each form value is wrapped as a text part of a multipart request. Constant
                // parts, such as login method "1" and source "A", are sent unchanged with every
                // request.
                val vCompanyOwnerContactId = getTextRequestBody("")
                val vEmailId = getTextRequestBody(edtEmailAddress.text.toString().trim())
                val vPassword = getTextRequestBody(edtPassword.text.toString().trim())
                val vCompanyName = getTextRequestBody(edtCompanyName.text.toString().trim())
                val vFirstName = getTextRequestBody(edtFirstName.text.toString().trim())
                val vLastName = getTextRequestBody(edtLastName.text.toString().trim())
                // The gender part carries the spinner's title text, for example "Mrs." at position
                // 2.
                val eGender = getTextRequestBody(spnGender.selectedItem.toString())
                val vLoginWith = getTextRequestBody("1")
                val eLoginFrom = getTextRequestBody("A")
                val vDeviceId = getTextRequestBody(PrefKeys.deviceToken)
                val vDeviceName = getTextRequestBody(AppConstant.DEVICE_NAME)
                val vSIMNo = getTextRequestBody(getDeviceUniqueID())
                val lRoleIds = getTextRequestBody(PrefKeys.userRoles)
                val lInvitedRoleIds = getTextRequestBody(onBoardingUserSelection?.userRole?.iRoleId.toString())
                val eWorkRate = getTextRequestBody(onBoardingUserSelection?.how_can_echelon_help.toString())
                val ePlan = getTextRequestBody(onBoardingUserSelection?.rateUtilisedWork.toString())
                val eCurrency = getTextRequestBody(onBoardingUserSelection?.rateManagementCare.toString())
                val iTimezoneId = getTextRequestBody("")
                val vBio = getTextRequestBody("")
                // The image goes as a file part named vImage. imageFile is still null here when no
                // picture was chosen on page 4.
                val vImage = getImageRequestBody(imageFile, "vImage")
                loginViewModel.createOrganizationApi(
                    setupProfilePRQ(
                        vCompanyOwnerContactId, vEmailId, vPassword, vCompanyName, vFirstName, vLastName, eGender,
                        vLoginWith, eLoginFrom, vDeviceId, vDeviceName, vSIMNo, lRoleIds, lInvitedRoleIds, eWorkRate,
                        ePlan, eCurrency, iTimezoneId, vBio, vImage
                    )
                )
            }
        }
    }

    private fun checkPage2Data() {
        when {
            edtCompanyName.text.toString().trim().isEmpty() -> {
                // The format string receives the company-name label as its argument, so the toast
                // names the missing field.
                toastError(getString(R.string.please_enter_company_name, getString(R.string.company_name)))
            }
            else -> {
                page++
                setPageVisibility()
            }
        }
    }

    private fun checkPage1Data() {
        when {
            edtEmailAddress.text.toString().trim().isEmpty() -> {
                toastError(getString(R.string.please_enter_company_email))
            }
            !edtEmailAddress.text.toString().trim().isValidEmail() -> {
                toastError(getString(R.string.please_enter_valid_email))
            }
            else -> {
                // The page does not change here. The progress indicator stays until the
                // checkCompany observer hides it when the reply arrives.
                showProgress()
                loginViewModel.checkCompanyApi(CompanyPRQ(edtEmailAddress.text.toString().trim()))
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission for request 1001 is granted,
     * so the picker opens right after the user accepts. For that reason it must stay public and
     * take no arguments.
     */
    @AfterPermissionGranted(1001)
    fun checkAndOpenImagePicker() {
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call the callbacks below and the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If a permission was denied with "don't ask again", the system prompt will not appear
        // again, so the user is sent to the app settings instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    private fun showImagePickerDialog() {
        // Stores the file and URI the picker reports, for the upload on page 5 and for the preview
        // on a code-102 result.
        showImagePickerDialogCommon(this, { file, uri ->
            imageFile = file
            imageUri = uri
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 101 returns the picked image's URI; its file path is the one used.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // getPath turns the returned content URI into a file path, and the one-element
                // list is walked once. A null data URI skips the update entirely.
                val videos = data.data?.let { arrayListOf(getPath(this, it).toString()) }
                if (videos != null) {
                    videos.forEach {
                        try {
                            imageUri = Uri.fromFile(File(it))
                            imgProfile.loadImage(imageUri!!)
                            imageFile = File(imageUri!!.path)
                            // The next button's text changes to show that a picture is set, until
                            // setPageVisibility resets it on the next page change.
                            txtNext.text = getString(R.string.looking_good)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102 && imageUri != null) {
            // For request 102, the URI was already stored by the picker callback, so only the
            // preview is loaded here.
            imgProfile.loadImage(imageUri!!)
        }
    }
}

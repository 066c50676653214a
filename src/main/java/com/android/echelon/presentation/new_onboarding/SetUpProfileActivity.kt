/*
 * Runs a three-step profile setup. The first step takes a title and names, the second advances
 * without input, and the third takes a password and submits the form. One `page` counter decides
 * which layout shows, what the next button reads and how the top progress bar animates. onClick
 * moves forward through the validators and onBackPressed moves back. A picked photo waits in
 * imageFile/imageUri until submission, when it is compressed and sent as a multipart part
 * alongside text fields taken from the form, the stored temp user and the onboarding parcel. The
 * view model's LiveData brings the reply, and on success the user is marked logged in and sent to
 * the home screen.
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
import com.android.echelon.data.models.OnBoardingUserSelection
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.RequestCode
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.compressImage
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.android.echelon.presentation.utility.getTextRequestBody
import com.android.echelon.presentation.utility.getImageRequestBody
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isContainLetter
import com.android.echelon.presentation.utility.getPath
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.showImagePickerDialogCommon
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.pixplicity.easyprefs.library.Prefs

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_set_up_profile.*

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.viewmodel.ext.android.viewModel

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is its own click listener and EasyPermissions callback target. Its state lives only
 * in the fields below, and onCreate never reads savedInstanceState, so a recreated activity starts
 * again at page 1.
 */
class SetUpProfileActivity : BaseActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * BaseActivity reaches the view model through this getter, which reads the Koin `by
     * viewModel()` delegate, so the first call resolves the instance.
     */
    override fun getBaseViewModel(): LoginSignViewModel = loginSignViewModel

    /**
     * imageFile and imageUri are written by the picker callback or by onActivityResult. While
     * imageFile is null, no compression runs and getImageRequestBody receives null.
     */
    private var imageFile: File? = null
    private var imageUri: Uri? = null
    /**
     * Stays null when the intent has no "EXTRA_ONBOARDING_SELECTION". The extra fields built from
     * it with `?.` and toString() then carry the text "null".
     */
    private var onBoardingUserSelection: OnBoardingUserSelection? = null
    /**
     * Supplies the prefilled names and the email sent on submission.
     */
    private var userData: SignUpData? = null
    private val loginSignViewModel: LoginSignViewModel by viewModel()
    /**
     * Runs 1 to 3. onBackPressed finishes the activity at 0, and setPageVisibility treats every
     * value other than 1 and 2 as the last page.
     */
    private var page = 1
    private var selectedGender = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up_profile)
        setWindowBackground()
        initView()
    }

    private fun initView() {
        // Both checks come before getParcelable, so an intent without the extra leaves the
        // selection null instead of failing.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("EXTRA_ONBOARDING_SELECTION")) {
                onBoardingUserSelection =
                    intent.extras!!.getParcelable("EXTRA_ONBOARDING_SELECTION")
            }
        }
        userData = PrefKeys.getTempUser()
        // When no temp user is stored, `?:` makes the fields start empty.
        edtFirstName.setText(userData?.firstName ?: "")
        edtLastName.setText(userData?.lastName ?: "")
        // The observer is registered once per onCreate, so each reply to setUpProfileApi reaches
        // one handler.
        attachObserver()
        setGenderAdapter()
        setOnClickListener()

        // The male card starts selected, so selectedGender always holds a value.
        selectedGender = getString(R.string.gender_male)
        setGenderSelection(lnrGender, true)

        setPageVisibility()
        setSpannableString()

    }

    private fun setGenderAdapter() {
        // Position 0, "Title", is a placeholder that checkPage3Data rejects. The chosen label
        // itself, for example "Mrs.", is sent as vTitle.
        val category = arrayOf("Title", "Mr.", "Mrs.", "Ms.", "Miss")
        val adapter = ArrayAdapter(this, R.layout.item_spinner, category)
        spnGender.adapter = adapter
    }

    private fun setSpannableString() {
        val txt = getString(R.string.term_cond)
        val spannableString = SpannableString(txt)

        val blackForegroundColorSpan = ForegroundColorSpan(Color.BLUE)
        // Characters 32 to 49 (end is exclusive) become blue and clickable. The term_cond string
        // must be at least 50 characters long or setSpan throws.
        spannableString.setSpan(blackForegroundColorSpan, 32, 50, 0)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                UiHelper.showTermAndCondDialog(true, this@SetUpProfileActivity)
            }
        }
        spannableString.setSpan(clickableSpan, 32, 50, 0)

        // Everything from index 55 to the end is underlined and opens the dialog with false, while
        // the first span passes true.
        spannableString.setSpan(UnderlineSpan(), 55, txt.length, 0)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                UiHelper.showTermAndCondDialog(false, this@SetUpProfileActivity)
            }
        }
        spannableString.setSpan(clickableSpan1, 55, txt.length, 0)

        txtTermsAndCondition.text = spannableString
        // ClickableSpan clicks only fire when the TextView has LinkMovementMethod set.
        txtTermsAndCondition.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Clears every page so that exactly one is made visible afterwards. The terms text is made
     * invisible, not gone, so it keeps its layout space.
     */
    private fun hideAllLayouts() {
        gone(lnrPage1)
        gone(lnrPage2)
        gone(lnrPage3)
        invisible(txtTermsAndCondition)
    }

    private fun setPageVisibility() {
        hideAllLayouts()
        // For page 2, for example, lnrPage2 shows, the button reads "later" and the bar animates
        // from 100 to 200.
        when (page) {
            1 -> {
                visible(lnrPage1)
                txtNext.text = getString(R.string.next)
                animateProgressBar(progressTopbar, 0f, 100f)
            }
            2 -> {
                visible(lnrPage2)
                txtNext.text = getString(R.string.later)
                animateProgressBar(progressTopbar, 100f, 200f)
            }
            else -> {
                visible(lnrPage3)
                txtNext.text = getString(R.string.complete)
                visible(txtTermsAndCondition)
                animateProgressBar(progressTopbar, 200f, 300f)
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
        // Handles the reply to checkPage5Data's submission and hides the progress shown there.
        loginSignViewModel.setupProfileRSLiveData.observe(this, Observer<SignUpRespPRQ> { prq ->
            hideProgress()
            hideProgress()
            // status and message are unwrapped with !!, so a reply missing either one throws. The
            // login flag and user are saved before the home intent starts.
            if (UiHelper.checkStatus(prq.status!!, prq.message!!)) {
                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.setUser(prq.signupdata)
                startActivityCustom(
                    this,
                    IntentHelper.getHomeScreenIntent(this, true)
                )
            }
        })
    }

    override fun onBackPressed() {
        // The counter drops before it is checked. From page 1 it reaches 0 and finishes, and from
        // page 3 it shows page 2 again.
        page--
        if (page == 0) {
            finish()
        } else {
            setPageVisibility()
        }
    }

    override fun onClick(it: View?) {
        when (it?.id) {
            // The top back arrow runs the same decrement path as the system back button.
            com.echelon6.R.id.imgTopBack -> {
                onBackPressed()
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

            com.echelon6.R.id.txtNext -> {
                // Page 1 advances only after validation, page 2 advances unconditionally, and any
                // later page validates the password and submits.
                when (page) {
                    1 -> {
                        checkPage3Data()
                    }
                    2 -> {
                        page++
                        setPageVisibility()
                    }
                    else -> {
                        checkPage5Data()
                    }
                }
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. Only when every check
     * passes does the page advance. For example, a first name of "  " trims to empty and gets the
     * first-name message, even if the last name is also blank.
     */
    private fun checkPage3Data() {
        when {
            spnGender.selectedItemPosition == 0 -> {
                getString(R.string.please_select_title).toastError()
            }
            edtFirstName.text.toString().trim().isEmpty() -> {
                getString(R.string.please_enter_first_name).toastError()
            }
            !edtFirstName.text.toString().trim().isContainLetter() -> {
                getString(R.string.please_enter_valid_first_name).toastError()
            }
            edtLastName.text.toString().trim().isEmpty() -> {
                getString(R.string.please_enter_last_name).toastError()
            }
            !edtLastName.text.toString().trim().isContainLetter() -> {
                getString(R.string.please_enter_valid_last_name).toastError()
            }
            else -> {
                page++
                setPageVisibility()
            }
        }
    }

    private fun checkPage5Data() {
        when {
            edtPassword.text.toString().trim().isEmpty() -> {
                getString(R.string.please_enter_password).toastError()
            }
            // Length is counted after trimming. " abc12 " becomes "abc12", which has 5 characters
            // and is rejected.
            edtPassword.text.toString().trim().length < 6 -> {
                getString(R.string.password_length_validation).toastError()
            }
            else -> {
                // The progress indicator is shown before compression, which runs synchronously
                // inside this click handler.
                showProgress()

                // compress the picked image before upload
                if (imageFile != null) {
                    val compressedImagePath =
                        compressImage(this, imageFile!!.absolutePath)
                    // When compressImage returns null, the uncompressed file is kept and uploaded
                    // instead.
                    if (compressedImagePath != null)
                        imageFile = File(compressedImagePath)
                }

                // Several parts are fixed values: empty user type id, phone, speciality and role,
                // vUserType "1" and device type "A".
                val iUserTypeId: RequestBody = "".getTextRequestBody()
                val vEmail: RequestBody = userData?.vEmail.toString().getTextRequestBody()
                val vPassword: RequestBody =
                    edtPassword.text.toString().trim().getTextRequestBody()
                val vPhoneNo: RequestBody = "".getTextRequestBody()
                val vFirstName: RequestBody =
                    edtFirstName.text.toString().trim().getTextRequestBody()
                val vLastName: RequestBody = edtLastName.text.toString().trim().getTextRequestBody()
                val vTitle: RequestBody = spnGender.selectedItem.toString().getTextRequestBody()
                val vUserType: RequestBody = "1".getTextRequestBody()
                val dDeviceType: RequestBody = "A".getTextRequestBody()
                val dDeviceToken: RequestBody = PrefKeys.getDeviceToken().getTextRequestBody()
                val dDeviceName: RequestBody = AppConstant.DEVICE_NAME.getTextRequestBody()
                val dDeviceId: RequestBody = getDeviceUniqueID().getTextRequestBody()

                //EXTRA FIELDS
                val user_roles: RequestBody = PrefKeys.getUserRoles().getTextRequestBody()
                val User_role_id: RequestBody =
                    onBoardingUserSelection?.userRole?.iRoleId.toString().getTextRequestBody()
                val How_can_echelon_help: RequestBody =
                    onBoardingUserSelection?.how_can_echelon_help.toString().getTextRequestBody()

                val n1: RequestBody =
                    onBoardingUserSelection?.rateUtilisedWork.toString().getTextRequestBody()
                val n2: RequestBody =
                    onBoardingUserSelection?.rateManagementCare.toString().getTextRequestBody()
                val Speciality: RequestBody = "".getTextRequestBody()
                val Role: RequestBody = "".getTextRequestBody()

                // The image goes in the multipart part named "vImage". imageFile is passed as it
                // stands, even when null.
                val vImage: MultipartBody.Part? = getImageRequestBody(imageFile, "vImage")

                // The reply arrives through setupProfileRSLiveData, which attachObserver
                // registered.
                loginSignViewModel.setUpProfileApi(
                    setupProfilePRQ(
                        iUserTypeId,
                        vEmail,
                        vPassword,
                        vPhoneNo,
                        vFirstName,
                        vLastName,
                        vTitle,
                        vUserType,
                        dDeviceType,
                        dDeviceToken,
                        dDeviceName,
                        dDeviceId,
                        user_roles,
                        User_role_id,
                        How_can_echelon_help,
                        n1,
                        n2,
                        Speciality,
                        Role,
                        vImage
                    )
                )
            }
        }
    }

    /**
     * The annotation's 1001 matches the request code below. That is how EasyPermissions calls this
     * method again once the permission is granted.
     */
    @AfterPermissionGranted(1001)
    fun checkAndOpenImagePicker() {
        if (EasyPermissions.hasPermissions(this, *RequestCode.getStoragePermissionPerms())) {
            showImagePickerDialog()
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_camera),
                1001,
                *RequestCode.getStoragePermissionPerms()
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // EasyPermissions only sees the result, and only calls the callbacks and annotated method,
        // because the result is forwarded here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Action for user tap on "Deny" or "Deny & don't ask again"
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                perms
            )
        ) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }


    private fun showImagePickerDialog() {
        // The callback only stores the file and URI. The image is shown later, when
        // onActivityResult handles request 102 with imageUri set.
        showImagePickerDialogCommon(this) { file, uri ->
            imageFile = file
            imageUri = uri
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 reads the URI from the result intent and resolves it to a file path with
        // getPath. The list holds at most that one path.
        if (requestCode == 101) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns the picked image's URI; its file path becomes the profile image.
                val mPaths = data.data?.let { arrayListOf(getPath(this, it).toString()) }
                if (mPaths != null) {
                    for (path in mPaths) {
                        try {
                            // The URI is built from the path and imageFile from the URI's path, so
                            // both refer to the same file.
                            imageUri = Uri.fromFile(File(path))
                            imgProfile.loadImage(imageUri!!)
                            imageFile = File(imageUri!!.path!!)
                            // The button text changes right away, but any later setPageVisibility
                            // call replaces it with the page's own label.
                            txtNext.text = getString(R.string.looking_good)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // Request 102 reads nothing from the intent and relies on the imageUri that the picker
            // callback stored earlier.
            if (imageUri != null) {
                imgProfile.loadImage(imageUri!!)
            }
        }
    }
}

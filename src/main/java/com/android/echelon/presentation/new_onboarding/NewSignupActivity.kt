/*
 * Drives a three-step sign-up form inside one activity, showing one of three page layouts at a
 * time according to the page counter. The Next button runs the validator for the current step. The
 * first step checks title and names locally, the second asks the view model whether the email is
 * already taken, and the third checks the password and sends the sign-up request. Both network
 * calls return through LiveData observers registered in attachObserver. These hide the progress
 * indicator and either advance the page or, after a successful sign-up, store the user and show a
 * completion dialog.
 */
package com.android.echelon.presentation.new_onboarding

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.UserLoginStatusChange
import com.android.echelon.data.models.OnBoardingUserSelection
import com.android.echelon.data.models.signUpPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.isContainLetter
import com.android.echelon.presentation.utility.isValidEmail
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_new_sign_up.*
import org.koin.android.viewmodel.ext.android.viewModel

class NewSignupActivity : BaseActivity(), View.OnClickListener {
    private val loginSignUpViewModel by viewModel<LoginSignViewModel>()
    /**
     * Current step, from 1 to 3. Going back from step 1 makes it 0, which closes the activity;
     * setPageVisibility and onClick treat any value above 2 as the last step.
     */
    private var page = 1
    /**
     * Holds the email passed in by the caller. It is only used to prefill the email field;
     * validation and sign-up read the field itself.
     */
    private var emailID: String? = ""
    /**
     * Answers from earlier onboarding screens, read from the launching intent. When it is null,
     * the role id and the three rating fields of the sign-up request are sent as empty strings.
     */
    private var onBoardingUserSelection: OnBoardingUserSelection? = null
    private var selectedGender: String = ""

    override fun getBaseViewModel(): LoginSignViewModel {
        return loginSignUpViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_sign_up)
        setWindowBackground()
        initView()
    }

    private fun initView() {
        // Extras are checked for null first because the activity can be started without any.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("EXTRA_ONBOARDING_SELECTION"))
                onBoardingUserSelection =
                    intent.extras!!.getParcelable("EXTRA_ONBOARDING_SELECTION")
        }
        attachObserver()
        setOnClickListener()
        setGenderAdapter()
        selectedGender = getString(R.string.gender_male)
        // The male card starts selected to match the default value given to selectedGender just
        // above.
        setGenderSelection(lnrGender, true)
        setPageVisibility()
        setSpannableString()
        txtCompEmailTitle.text = getString(R.string.whats_your_email)
        if (intent.extras != null) {
            // Falls back to an empty string when the key is missing, so the field is cleared
            // rather than left null.
            emailID = intent.extras?.getString("EXTRA_EMAILID", "")
            edtEmailAddress.setText(emailID)
        }

    }

    private fun setGenderAdapter() {
        // Entry 0 is a placeholder that checkPage3Data rejects. The text of the chosen entry is
        // what signUpUser sends.
        val languages = arrayOf("Title", "Mr.", "Mrs.", "Ms.","Miss")
        val adaper = ArrayAdapter(this, R.layout.item_spinner, languages)
        spnGender.adapter = adaper
    }

    private fun setSpannableString() {
        val tAndc = getString(R.string.term_cond)
        val ss = SpannableString(tAndc)
        val blue = ForegroundColorSpan(Color.BLUE)
        // Offsets are fixed character positions in the term_cond string, so the resource text must
        // have at least 55 characters or setSpan throws. The range 32 to 50 is coloured and opens
        // the dialog with true; 55 to the end is underlined and opens it with false.
        ss.setSpan(blue, 32, 50, 0) // set color


        val termsAndCondition1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                UiHelper.showTermAndCondDialog(true, this@NewSignupActivity)
            }
        }
        ss.setSpan(termsAndCondition1, 32, 50, 0) // set clickable

        ss.setSpan(UnderlineSpan(), 55, tAndc.length, 0) // make underline

        val privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                UiHelper.showTermAndCondDialog(false, this@NewSignupActivity)
            }
        }
        ss.setSpan(privacyPolicyClick, 55, tAndc.length, 0) // set clickable

        txtTermsAndCondition.text = ss
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        txtTermsAndCondition.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Hiding everything first means each call leaves exactly one page visible. The terms text is
     * shown again only on the last step.
     */
    private fun hideAllLayouts() {
        gone(lnrPage1)
        gone(lnrPage2)
        gone(lnrPage3)
        invisible(txtTermsAndCondition)
    }

    private fun setPageVisibility() {
        hideAllLayouts()
        if (page == 1) {
            visible(lnrPage1)
            txtNext.text = getString(R.string.next)
            // Each step animates the top bar forward by 100 units, ending at 100 times the step
            // number. For example, step 2 runs from 100 to 200.
            animateProgressBar(progressTopbar, 0f, 100f)
        } else if (page == 2) {
            visible(lnrPage2)
            txtNext.text = getString(R.string.next)
            animateProgressBar(progressTopbar, 100f, 200f)
        } else {
            visible(lnrPage3)
            txtNext.text = getString(R.string.create_profile)
            visible(txtTermsAndCondition)
            animateProgressBar(progressTopbar, 200f, 300f)
        }
    }

    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        txtNext.setOnClickListener(this)
        cardMale.setOnClickListener(this)
        cardFemale.setOnClickListener(this)
    }

    private fun attachObserver() {
        //For signup the user....
        loginSignUpViewModel.signupRsLiveData.observe(this, { t ->
            hideProgress()
            // Only a status accepted by checkStatus counts as success. The logged-in flag and user
            // are stored before the dialog, which reads the full name from PrefKeys.
            if (UiHelper.checkStatus(t!!.status!!, t.message!!)) {
                Prefs.putBoolean("ISLOGGEDIN", true)
                PrefKeys.setUser(t.signupdata)
                showSignUpCompleteDialog()
            }
        })

        //For check user email address called here....
        loginSignUpViewModel.checkUserEmailRSLiveData.observe(this, { t ->
            hideProgress()

            // Here a passing status means the email is already registered. The page only advances
            // when the check does not pass.
            if (UiHelper.checkStatus(t!!.status!!)) {
                toastError(getString(R.string.this_email_is_already_registered))
            } else {
                page++
                setPageVisibility()
            }
        })

    }

    override fun onBackPressed() {
        // Decrements first, so on step 1 this yields 0 and closes the activity; otherwise the
        // previous step is shown.
        page--
        if (page == 0) {
            finish()
        } else setPageVisibility()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopBack -> {
                onBackPressed()
            }
            com.echelon6.R.id.txtNext -> {
                // The validator names do not match the step numbers: step 1 runs checkPage3Data,
                // step 2 runs checkPage4Data, and any later step runs checkPage5Data.
                when (page) {
                    1 -> {
                        checkPage3Data()
                    }
                    2 -> {
                        checkPage4Data()
                    }
                    else -> {
                        checkPage5Data()
                    }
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
        }
    }

    private fun checkPage3Data() {
        // Checks run in order and stop at the first failure, showing a single error toast. A
        // non-empty name must still pass isContainLetter.
        if (spnGender!!.selectedItemPosition == 0)
            toastError(getString(R.string.please_select_title))
        else if (edtFirstName!!.text.toString().trim().isEmpty())
            toastError(getString(R.string.please_enter_first_name))
        else if (!edtFirstName!!.text.toString().trim().isContainLetter())
            toastError(getString(R.string.please_enter_valid_first_name))
        else if (edtLastName!!.text.toString().trim().isEmpty())
            toastError(getString(R.string.please_enter_last_name))
        else if (!edtLastName!!.text.toString().trim().isContainLetter())
            toastError(getString(R.string.please_enter_valid_last_name))
        else {
            page++
            setPageVisibility()
        }
    }

    private fun checkPage4Data() {
        if (edtEmailAddress!!.text.toString().trim().isEmpty())
            toastError(getString(R.string.please_enter_your_email))
        else if (!edtEmailAddress!!.text.toString().trim().isValidEmail())
            toastError(getString(R.string.please_enter_valid_email))
        else {
            // The page does not change here; the email observer advances it once the server
            // answers.
            showProgress()
            loginSignUpViewModel.checkEmailAddress(edtEmailAddress!!.text.toString().trim())
        }
    }


    private fun checkPage5Data() {
        if (edtPassword!!.text.toString().trim().isEmpty())
            toastError(getString(R.string.please_enter_password))
        else if (edtPassword.text.toString().trim().length < 6)
            toastError(getString(R.string.password_length_validation))
        else {
            signUpUser()
        }
    }

    private fun signUpUser() {
        showProgress()
        // Arguments are positional, so their order must match signUpPRQ. The title comes from the
        // spinner's selected text, and missing onboarding answers become empty strings.
        loginSignUpViewModel.callSignUpApi(
            signUpPRQ(
                "",
                edtEmailAddress!!.text.toString().trim(),
                edtPassword.text.toString().trim(),
                "",
                edtFirstName!!.text.toString().trim(),
                edtLastName.text.toString().trim(),
                spnGender.selectedItem.toString(),
                PrefKeys.userRoles,
                onBoardingUserSelection?.userRole?.iRoleId?.toString() ?: "",
                "1", "A",
                PrefKeys.deviceToken, AppConstant.DEVICE_NAME, getDeviceUniqueID(),
                onBoardingUserSelection?.how_can_echelon_help?.toString() ?: "",
                onBoardingUserSelection?.rateUtilisedWork?.toString() ?: "",
                onBoardingUserSelection?.rateManagementCare?.toString() ?: ""
            )
        )
    }

    private fun showSignUpCompleteDialog() {
        hideProgress()
        // The dialog cannot be cancelled, so its button is the only way to leave it.
        showCustomDialog(R.layout.item_login_success_dialog) { view, alerdialog ->
            alerdialog.setCancelable(false)

            view.findViewById<AppCompatTextView>(R.id.tvLoginCompUserName).text =
                getString(R.string.thank_you, PrefKeys.getFullName());

            view.findViewById<AppCompatTextView>(R.id.tvLoginComplete).setOnClickListener {
                // If the launcher passed EXTRA_IS_LOGIN_FINISH, a login-change event is posted and
                // this screen finishes back to the caller. Otherwise, the home screen is started.
                if (intent.extras != null && intent.extras!!.containsKey("EXTRA_IS_LOGIN_FINISH")) {
                    EventManager.onUserLoginStatusChange(
                        UserLoginStatusChange(true)
                    )
                    finish()
                } else {
                    startActivityCustom(
                        IntentHelper.getHomeScreenIntent(this, true)
                    )
                }
                alerdialog.dismiss()
            }
        }
    }
}

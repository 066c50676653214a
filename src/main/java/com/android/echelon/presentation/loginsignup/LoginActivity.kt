/*
 * Runs a two-step sign-in screen: the user first submits an email, which the view model checks,
 * and on success the email panel is swapped for a password panel that greets the user by name. The
 * password step calls userLogin, and both results arrive through the two LiveData streams wired in
 * observer(). A completed profile is saved to preferences before the success dialog shows, while
 * an incomplete one is sent to account setup. isNextButtonClicked records which panel is visible,
 * so onBackPressed can step back from password to email.
 */
package com.android.echelon.presentation.loginsignup

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.UserLoginStatusChange
import com.android.echelon.data.models.SetUpUserData
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.StringUtils
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.showLoginCompleteSuccessDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.validation.isValidate
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_login.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Action of existing user Sign in page
 */
class LoginActivity : BaseActivity() {
    /**
     * True only while the password panel is shown; setUserData sets it and onBackPressed clears
     * it.
     */
    private var isNextButtonClicked = false
    /**
     * Read once from the intent; when true, a saved email from preferences is put in the email
     * field.
     */
    private var isFromUserSelection = false
    private val loginSignUpViewModel: LoginSignViewModel by viewModel()
    override fun getBaseViewModel(): BaseViewModel = loginSignUpViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setWindowBackground()

        initView()
    }

    /**
     * initialize the view contents
     */
    private fun initView() {
        edtLoginEmailAdd.requestFocus()
        if (intent.extras != null && intent.hasExtra("EXTRA_IS_USER_SELECTION")) {
            isFromUserSelection = intent.extras!!.getBoolean("EXTRA_IS_USER_SELECTION", false)
        }

        if (intent.extras != null) {
            when {
                // A passed SetUpUserData skips the email check: the email is filled in and
                // setUserData jumps straight to the password step using the parcel's first name.
                intent.extras!!.containsKey("EXTRA_SETUP_USER") -> {
                    val setUpUserData: SetUpUserData? = intent.extras!!.getParcelable("EXTRA_SETUP_USER")
                    edtLoginEmailAdd.setText(setUpUserData?.email.toString())
                    setUserData(null, setUpUserData?.firstName.toString())
                }
            }
        }

        // Runs after the extras branch, so a non-empty saved email replaces any email taken from
        // EXTRA_SETUP_USER.
        if (isFromUserSelection) {
            val email = Prefs.getString("EXISTING_EMAIL", "")
            if (email.isNotEmpty()) {
                edtLoginEmailAdd.setText(email)

            }
        }

        // Any visible email error is hidden as soon as the soft keyboard opens.
        KeyboardVisibilityEvent.setEventListener(activity!!, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    tvLoginError.gone()
                }
            }
        })

        tvLoginNext.setOnClickListener {
            // The email is trimmed both for validation and for the request, so trailing spaces
            // never reach the server.
            if (StringUtils.isValidEmail(edtLoginEmailAdd.text.toString().trim())) {
                showProgress()
                loginSignUpViewModel.checkEmailAddress(edtLoginEmailAdd.text.toString().trim())
                tvLoginError.invisible()
            } else {
                tvLoginError.visible()
                tvLoginError.text = getString(R.string.valid_email)
            }
        }

        tvLoginSignIn.setOnClickListener {
            loginUser()
        }
        imgLoginBack.setOnClickListener { onBackPressed() }
        tvLoginForgotPass.setOnClickListener {
            startActivityCustom(IntentHelper.getForgetPassIntent(this, false))
        }
    }


    override fun observer() {
        super.observer()
        // On a good status the name is taken from the returned signupdata, since an empty first
        // name is passed. On failure the attempt is logged with the email and any message, and the
        // screen leaves through onBackPressed.
        loginSignUpViewModel.checkUserEmailRSLiveData.observe(this, Observer { t ->
            hideProgress()
            if (UiHelper.checkStatus(t.status!!)) {
                setUserData(t.signupdata, "")
            } else {
                val mapData = hashMapOf<String, String>()
                mapData["email"] = edtLoginEmailAdd.text.toString().trim()
                if (t.message.toString().isNotEmpty()) {
                    mapData["error"] = t.message.toString()
                }
                AnalyticTracker.sendTrackEvent("sign_in_failed", "", "", mapData)
                getString(R.string.you_are_not_registered_start_app_as_new).toastError()
                onBackPressed()
            }
        })

        loginSignUpViewModel.loginUserRSLiveData.observe(this, Observer { t ->
            if (UiHelper.checkStatus(t.status!!, t.message!!)) {
                if (t.signupdata.isProfileCompleted == 1) {
                    // The sender id and cluster deep link are read before clearAllData wipes
                    // preferences, then written back only if valid, so they outlive the wipe.
                    val iSenderid = PrefKeys.isenderId
                    val clusterDeepLink = Prefs.getString("CLUSTER_DEEP_LINK", "")
                    PrefKeys.clearAllData()
                    if (StringUtils.isValid(iSenderid)) {
                        Prefs.putString("iSenderid", iSenderid)
                    }
                    if (StringUtils.isValid(clusterDeepLink)) {
                        Prefs.putString("CLUSTER_DEEP_LINK", clusterDeepLink)
                    }
                    // The logged-in flag and user are stored after the wipe, or clearAllData would
                    // erase them.
                    Prefs.putBoolean("ISLOGGEDIN", true)
                    PrefKeys.user = t.signupdata
                    showLoginCompleteDialog()
                    hideProgress()
                } else {
                    // An incomplete profile is kept as the temporary user, and its email and first
                    // name go to the setup screen. The progress indicator is not hidden on this
                    // path.
                    PrefKeys.tempUser = t.signupdata
                    val bundle = Bundle()
                    bundle.putParcelable("EXTRA_SETUP_USER", SetUpUserData(t.signupdata.vEmail, t.signupdata.firstName))
                    startActivityCustom(IntentHelper.getSetUpAccountIntent(this, true).putExtras(bundle))
                }

                // Sent for both complete and incomplete profiles.
                AnalyticTracker.sendTrackEvent("sign_in", "", "")
            } else {
                hideProgress()
                val mapData = hashMapOf<String, String>()
                mapData["email"] = edtLoginEmailAdd.text.toString().trim()
                if (t?.message.toString().isNotEmpty()) {
                    mapData["error"] = t?.message.toString()
                }
                AnalyticTracker.sendTrackEvent("sign_in_failed", "", "", mapData)
            }
        })
    }


    /**
     * Filling user details
     */
    private fun setUserData(userData: SignUpData?, firstName: String) {
        // Name choice, for example: userData with firstName "Ann" gives "Ann". An empty firstName
        // falls back to vFullName, and a null userData keeps the passed firstName.
        var name = firstName
        if (userData != null) {
            name = when {
                userData.firstName.isNotEmpty() -> userData.firstName
                else -> userData.vFullName
            }
        }

        tvLoginWelcome.text = getString(R.string.welcome_back, name)
        consLogin.gone()
        consLoginPass.visible()
        isNextButtonClicked = true
        edtPassword.requestFocus()
        // The keyboard is shown 100 ms after focus is requested, not at once.
        Handler().postDelayed({ showKeyboard(edtPassword) }, 100)
    }

    /**
     * After login show success dialog
     */
    private fun showLoginCompleteDialog() {
        showLoginCompleteSuccessDialog {
            when {
                // Only the presence of EXTRA_IS_LOGIN_FINISH is checked, not its value. With it,
                // other listeners are told of the login and this screen closes back to its caller;
                // without it, the home screen opens.
                intent.extras != null && intent.extras!!.containsKey("EXTRA_IS_LOGIN_FINISH") -> {
                    EventManager.onUserLoginStatusChange(UserLoginStatusChange(true))
                    finish()
                }
                else -> {
                    startActivityCustom(IntentHelper.getHomeScreenIntent(this, true))
                }
            }
        }
    }

    /**
     * After all input will validate then login call
     */
    private fun loginUser() {
        // Validation is delegated to isValidate; any failure shows the short-password message.
        if (isValidate(this)) {
            tvLoginPassError.invisible()
            showProgress()
            // Email is trimmed, but the password is sent exactly as typed; the third argument is
            // always an empty string.
            loginSignUpViewModel
                .userLogin(edtLoginEmailAdd.text.toString().trim(), edtPassword.text.toString(), "")
        } else {
            tvLoginPassError.visible()
            tvLoginPassError.text = getString(R.string.password_short)
        }
    }


    override fun onBackPressed() {
        when {
            // On the password step, back returns to the email panel instead of leaving the screen.
            isNextButtonClicked -> {
                isNextButtonClicked = false
                consLogin.visible()
                consLoginPass.gone()
            }
            // When this is the only activity in the stack, back opens the start-user screen
            // instead of closing the app.
            App.activityStackCount == 1 -> startActivityCustom(IntentHelper.getStartUserIntent(this, true))
            else -> super.onBackPressed()
        }
    }
}

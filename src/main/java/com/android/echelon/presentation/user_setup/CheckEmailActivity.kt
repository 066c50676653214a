/*
 * Looks up whether a typed email already has an account and routes the user to login, OTP
 * verification or the welcome screen. The email field can be prefilled and locked from an
 * invitation extra or from a stored invited email. Pressing Next validates the input, shows
 * progress and asks the view model to check the address. The observer attached in initView then
 * hides progress and picks the next screen from the response. It forwards an EXTRA_SETUP_USER
 * bundle, and the invitation data only to the welcome screen.
 */
package com.android.echelon.presentation.user_setup

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.data.models.SetUpUserData
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.isValidEmail
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_check_email.*
import org.koin.android.viewmodel.ext.android.viewModel

class CheckEmailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Koin supplies this lazily, and getBaseViewModel hands the same instance to BaseActivity.
     */
    private val loginSignViewModel: LoginSignViewModel by viewModel()
    /**
     * Set only when the launching intent carries EXTRA_INVITE_DATA; otherwise it stays null and
     * the new-email branch forwards no invitation.
     */
    private var invitationData: InvitationData? = null
    override fun getBaseViewModel(): LoginSignViewModel {
        return loginSignViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_email)
        initView()
    }

    private fun initView() {
        // The invitation path returns early, so the stored invited email below is never consulted
        // when an invitation extra is present; both paths still attach the observer and listeners
        // exactly once.
        if (intent.extras != null && intent.extras?.containsKey("EXTRA_INVITE_DATA") == true) {
            invitationData = intent.extras?.getParcelable<InvitationData>("EXTRA_INVITE_DATA")
            edtEmailAddress.setText(invitationData?.invitedEmail)
            edtEmailAddress.isEnabled = false
            edtEmailAddress.alpha = 0.5f

            attachObserver()
            setOnClickListener()
            return

        }
        if (PrefKeys.hrInvitedEmail.isNotEmpty()) {
            edtEmailAddress.setText(PrefKeys.hrInvitedEmail)
            edtEmailAddress.isEnabled = false
            edtEmailAddress.alpha = 0.5f
        }
        //Attach Observer
        attachObserver()

        //Setting click listener
        setOnClickListener()

    }

    /**
     * Method to attach the observer
     */
    private fun attachObserver() {
        //Observer Sign Up response
        loginSignViewModel.checkUserEmailRSLiveData.observe(this, Observer<SignUpRespPRQ> {
            // Pairs with showProgress in validateEmailDetail; progress is cleared only when this
            // LiveData emits.
            hideProgress()
            // status must be non-null here; when checkStatus returns true the response's
            // signupdata is read, otherwise the email is handled as new.
            if (UiHelper.checkStatus(it.status!!)) {
                val bundle = Bundle()
                // Built from the server's email and first name rather than the typed text, and
                // shared by both account branches.
                bundle.putParcelable("EXTRA_SETUP_USER", SetUpUserData(it.signupdata.vEmail, it.signupdata.firstName))

                //Account Active, user need to go back to login screen
                if (it.signupdata.activationStatus.equals("ACTIVE", false)) {
                    val event = HashMap<String, String>()
                    event["email"] = edtEmailAddress.text.toString().trim()
                    AnalyticTracker.sendTrackEvent("event_03_email_active", "", "", event)
                    startActivityCustom(IntentHelper.getLoginIntent(
                            this@CheckEmailActivity
                    ).putExtras(bundle))
                } else {
                    //Account Not active user need to go Verify OTP Screen
                    val event = HashMap<String, String>()
                    event["email"] = edtEmailAddress.text.toString().trim()
                    AnalyticTracker.sendTrackEvent("event_03_email_inactive", "", "", event)
                    Prefs.putString("HR_INVITE_EMAIL", "")//To clear HR Email from Pref
                    // Only the inactive path stores the returned user before opening the OTP
                    // screen.
                    PrefKeys.tempUser = it.signupdata
                    startActivityCustom(IntentHelper.getVerifyOtpIntent(
                            this@CheckEmailActivity
                    ).putExtras(bundle))
                }
            } else {
                val event = HashMap<String, String>()
                event["email"] = edtEmailAddress.text.toString().trim()
                AnalyticTracker.sendTrackEvent("event_03_email_new", "", "", event)
                val bundle = Bundle()
                // Invitation data is forwarded only on this branch, so a later screen sees it just
                // for new accounts.
                if (invitationData != null) {
                    bundle.putParcelable("EXTRA_INVITE_DATA", invitationData)
                }
                // No first name exists yet, so an empty one is sent with the trimmed typed email.
                bundle.putParcelable("EXTRA_SETUP_USER", SetUpUserData(edtEmailAddress.text.toString().trim(), ""))
                startActivityCustom(IntentHelper.getEchelonWelcomeIntent(
                        this@CheckEmailActivity
                ).putExtras(bundle))
            }
        })
    }

    /**
     * Method to attach the listener
     */
    private fun setOnClickListener() {
        // Set On Click Listener
        imgTopBack.setOnClickListener(this@CheckEmailActivity)
        relNext.setOnClickListener(this@CheckEmailActivity)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopBack -> {
                finish()
            }
            R.id.relNext -> {
                AnalyticTracker.sendTrackEvent("event_03_email_next", "", "")
                validateEmailDetail()
            }
        }
    }

    /**
     * Method to validate Form
     */
    private fun validateEmailDetail() {
        // Checks run in order, so blank input such as "   " reports the empty-email message and
        // never reaches the format check.
        when {
            edtEmailAddress.text.toString().trim().isEmpty() -> {
                val errorMsg = getString(R.string.please_enter_your_email)
                toastError(errorMsg)
                AnalyticTracker.sendTrackEvent("event_03_email_empty", "", "Missing email")
            }
            !edtEmailAddress.text.toString().trim().isValidEmail() -> {
                val errorMsg = getString(R.string.please_enter_valid_email)
                toastError(errorMsg)
                val event = HashMap<String, String>()
                event["email"] = edtEmailAddress.text.toString().trim()
                event["error"] = "Invalid email"
                AnalyticTracker.sendTrackEvent("event_03_email_invalid", "", "", event)
            }
            else -> {
                val event = HashMap<String, String>()
                event["email"] = edtEmailAddress.text.toString().trim()
                AnalyticTracker.sendTrackEvent("event_02_check_email", "", "", event)
                // Progress stays visible until the observer receives the check result.
                showProgress()
                loginSignViewModel.checkEmailAddress(edtEmailAddress.text.toString().trim())
            }
        }
    }

}

/*
 * Reads a status, company name and email from the launching intent and shows one of two layouts: a
 * note with only a close button, or a password form for signing in with that email. The password
 * form sends a login request through the shared view model. A LiveData observer handles the reply:
 * it hides the progress indicator, then opens the home screen or the profile-setup screen. The
 * observer is attached before the click listeners, so a reply is always handled.
 */
package com.android.echelon.presentation.new_onboarding

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.showLoginCompleteSuccessDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_welcome_to_echelon.*
import org.koin.android.viewmodel.ext.android.viewModel

class WelcomeToEchelonActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays -1 when the intent has no EXTRA_STATUS extra, which selects the note-only layout in
     * setScreenData.
     */
    private var status = -1
    private var companyName: String = ""
    private var email: String = ""
    private val loginSignViewModel: LoginSignViewModel by viewModel<LoginSignViewModel>()

    override val baseViewModel: LoginSignViewModel
        get() = loginSignViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_to_echelon)

        initView()
    }

    private fun initView() {
        // All three extras are read only when EXTRA_STATUS is present, so without it companyName
        // and email keep their empty defaults.
        if (intent.extras != null && intent.extras!!.containsKey("EXTRA_STATUS")) {
            status = intent.extras!!.getInt("EXTRA_STATUS")
            companyName = intent.extras!!.getString("EXTRA_COMPANYNAME").toString()
            email = intent.extras!!.getString("EXTRA_EMAILID").toString()
            txtCompanyName.text = companyName
        }
        // Attaching the observer before the buttons are wired means the login response cannot
        // arrive unobserved.
        attachObserver()
        setScreenData()
        setOnClickListener()
    }

    private fun setScreenData() {
        // Only -1 gives the contact-HR layout. Any other value, such as 0 or 1, shows the password
        // field, activate and forgot-password links, and hides the close card.
        when (status) {
            -1-> {
                txtNote.text = getString(R.string.contact_hr)
                txtEnterPassword.gone()
                edtPassword.gone()
                txtSixCharacter.gone()
                txtActivateAccount.gone()
                txtForgotPwd.gone()
                cardClose.visible()
            }
            else-> {
                txtNote.text = getString(R.string.email_already_taken)
                txtEnterPassword.visible()
                edtPassword.visible()
                txtSixCharacter.visible()
                txtActivateAccount.visible()
                txtForgotPwd.visible()
                cardClose.gone()
            }
        }
    }

    private fun setOnClickListener() {
        txtActivateAccount.setOnClickListener(this)
        txtForgotPwd.setOnClickListener(this)
        cardClose.setOnClickListener(this)
    }

    private fun attachObserver() {
        // Observing with the activity as lifecycle owner stops delivery once the activity is
        // destroyed.
        loginSignViewModel.loginUserRSLiveData.observe(this, object : Observer<SignUpRespPRQ> {
            override fun onChanged(t: SignUpRespPRQ?) {
                hideProgress()
                t!!.run {
                    // Inside run the receiver is the response, so status and message here are the
                    // response's own fields, not the activity's status field.
                    if (UiHelper.checkStatus(status!!, message!!)) {
                        // A value of 1 means the profile is complete. The user is stored as logged
                        // in, and home opens once the success dialog calls back. Any other value
                        // stores a temporary user and opens profile setup instead.
                        if (signupdata.isProfileCompleted == 1) {
                            Prefs.putBoolean("ISLOGGEDIN", true)
                            PrefKeys.setUser(signupdata)
                            showLoginCompleteSuccessDialog(this@WelcomeToEchelonActivity) {
                                this@WelcomeToEchelonActivity.startActivityCustom(IntentHelper.getHomeScreenIntent(this@WelcomeToEchelonActivity, true))
                            }
                        } else {
                            Prefs.putString("EXISTING_EMAIL", "")
                            PrefKeys.setTempUser(signupdata)
                            this@WelcomeToEchelonActivity.startActivityCustom(IntentHelper.getSetUpProfileIntent(this@WelcomeToEchelonActivity, true))
                        }
                    }
                }
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.echelon6.R.id.txtActivateAccount-> {
                // The trimmed password is checked here, so a password of only spaces gets the
                // toast and sends no request.
                if (edtPassword.text.toString().trim().isEmpty()) {
                    toastError(getString(R.string.please_enter_password))
                } else {
                 showProgress()
                 // Progress shown here is hidden only by the observer, using the email taken from
                 // the intent and an empty third argument.
                 loginSignViewModel.userLogin(email,edtPassword.text.toString().trim(),"")
                }
            }
            com.echelon6.R.id.txtForgotPwd->{
                startActivityCustom(IntentHelper.getForgetPassIntent(this, false))
            }
            com.echelon6.R.id.cardClose->{
                startActivityCustom(IntentHelper.getSelectLoginUserTypeIntent(this, true))
            }
        }
    }
}

/*
 * Collects a six-character one-time code for the email held in the setup-user parcelable, sends it
 * through the view model and reacts to the LiveData result. initView registers the observer and
 * click listeners, reads the parcelable into the title and description, then focuses the code
 * field after 100 ms. Confirm runs validate, shows progress and calls callValidateOtpApi. The
 * observer hides progress; on a success status it stores the returned token on the temporary user
 * in PrefKeys and opens the success screen with the same parcelable, otherwise it logs an event
 * and shows the inline error.
 */
package com.android.echelon.presentation.user_setup

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.SetUpUserData
import com.android.echelon.data.models.validateOtpPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_verify_otp.*
import org.koin.android.viewmodel.ext.android.viewModel

class VerifyOtpActivity : BaseActivity(), View.OnClickListener {

    private var userSetup: SetUpUserData? = null
    private val loginSignViewModel: LoginSignViewModel by viewModel()

    override val baseViewModel: LoginSignViewModel
        get() = loginSignViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_otp)
        initView()
    }

    private fun initView() {
        // The observer is attached first; requests only start from a click, so no result can
        // arrive before it exists.
        attachObserver()
        setOnClickListener()

        if (intent.extras != null) {
            if (intent.extras!!.containsKey("EXTRA_SETUP_USER")) {
                userSetup = intent.extras!!.getParcelable("EXTRA_SETUP_USER")
                txtTitle.text = getString(R.string.hi_user_welcome_to_echelon, "" + userSetup?.firstName)
                // A missing email appears as "null" here, through the same concatenation used for
                // the title.
                txtDescription.text = getString(R.string.enter_otp_desc, "" + userSetup?.email)

            }
        }

        // The focus request runs 100 ms after onCreate has returned instead of during it.
        Handler().postDelayed({
            otpView.requestFocus()
        }, 100)
    }

    private fun attachObserver() {
        loginSignViewModel.validateOtpRsLiveData.observe(this, Observer {
            // Hidden for both outcomes, pairing with the showProgress call in onClick.
            hideProgress()
            // status is force-unwrapped, so a response without a status throws a
            // NullPointerException here.
            if (UiHelper.checkStatus(it.status!!)) {

                AnalyticTracker.sendTrackEvent(
                    "event_05_otp_validated",
                    "",
                    ""
                );

                // When no temporary user is stored, the safe call skips the token assignment and
                // null is saved back.
                var tempUser = PrefKeys.getTempUser()
                // A missing token becomes the string "null" through toString.
                tempUser?.jwtToken = it.otpValidateData?.jwtToken.toString()
                PrefKeys.setTempUser(tempUser)

                val extraData = Bundle().apply {
                    putParcelable("EXTRA_SETUP_USER", userSetup)
                }
                startActivityCustom(
                    IntentHelper.getOtpSuccessIntent(this).putExtras(extraData)
                )

            } else {

                AnalyticTracker.sendTrackEvent(
                    "event_04_otp_invalid",
                    "",
                    ""
                );

                // The error stays visible until a later confirm passes validate and hides it.
                visible(txtError)
            }
        })
    }

    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        relConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopBack -> {
                finish()
            }
            com.echelon6.R.id.relConfirm -> {
                if (validate()) {
                    gone(txtError)
                    showProgress()
                    // The email is stringified, so a missing one is sent as "null"; the code is
                    // trimmed before sending.
                    loginSignViewModel.callValidateOtpApi(
                        validateOtpPRQ(userSetup?.email.toString(), otpView.text.toString().trim())
                    )
                }
            }
        }
    }


    /**
     * Returns false with a toast when the code is empty or shorter than 6 characters; for example
     * "123" fails the second check, while 6 or more characters pass.
     */
    private fun validate(): Boolean {

        if (otpView.text.toString().isEmpty()) {
            toastError(getString(R.string.please_enter_otp))
            return false
        }

        if (otpView.text.toString().length < 6) {
            toastError(getString(R.string.please_enter_valid_otp))
            return false
        }

        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

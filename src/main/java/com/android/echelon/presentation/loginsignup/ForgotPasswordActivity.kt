/*
 * Lets a user ask for a password reset by email and then shows a confirmation panel. onCreate sets
 * the layout and background, and initView wires the back, confirm and cancel buttons. Confirm
 * checks the form with isValidate, shows a progress indicator and sends the trimmed email to
 * LoginSignViewModel. The overridden observer listens on checkUserForgotPassRSLiveData. When a
 * response arrives it hides the progress indicator and, if the status check passes, swaps the form
 * for the done panel and changes the window background.
 */
package com.android.echelon.presentation.loginsignup

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.validation.isValidate
import org.koin.android.viewmodel.ext.android.viewModel

class ForgotPasswordActivity : BaseActivity() {

    private val forgotPasswordBaseViewModel: LoginSignViewModel by viewModel()

    override fun getBaseViewModel(): BaseViewModel = forgotPasswordBaseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.forgot_pass
            )
        )
        initView()

    }

    private fun initView() {
        // The stored user's email is set only as a hint, so the field stays empty until the user
        // types into it.
        val userData = PrefKeys.user
        if (userData != null) {
            findViewById<AppCompatEditText>(R.id.edtForgetUserEmail).setHint(userData.vEmail)
        }
        findViewById<AppCompatEditText>(R.id.edtForgetUserEmail).requestFocus()
        findViewById<AppCompatImageView>(R.id.imgForgotBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        findViewById<AppCompatTextView>(R.id.tvForgetConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A passing check hides the tvEmailEmpty error before the request, so an earlier
                // error does not stay on screen. A failing check shows that error.
                if (isValidate(this@ForgotPasswordActivity)) {
                    findViewById<AppCompatTextView>(R.id.tvEmailEmpty).gone()
                    showProgress()
                    forgotPasswordBaseViewModel.forgotPassword(findViewById<AppCompatEditText>(R.id.edtForgetUserEmail).text.toString().trim())
                } else {
                    findViewById<AppCompatTextView>(R.id.tvEmailEmpty).visible()
                }
            }
        })

        // The cancel button is made visible only after a successful response, and like the back
        // button it simply goes back.
        findViewById<AppCompatImageView>(R.id.imgForgotCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }


    override fun observer() {
        super.observer()
        forgotPasswordBaseViewModel.checkUserForgotPassRSLiveData.observe(this, object : Observer<BaseResponse> {
            // Hides the progress indicator for any response. It throws if the model, its status or
            // its message is null, and a failed status check leaves the form unchanged.
            override fun onChanged(model: BaseResponse?) {
                hideProgress()
                val status = model!!.status
                val msg = model.message
                if (UiHelper.checkStatus(status!!, msg!!)) {
                    // Hides the form and back button and shows the cancel button and done panel.
                    // These changes are not reversed here, so the screen stays in its confirmed
                    // state.
                    findViewById<ConstraintLayout>(R.id.consForgotPass).gone()
                    findViewById<AppCompatImageView>(R.id.imgForgotBack).gone()
                    findViewById<AppCompatImageView>(R.id.imgForgotCancel).visible()
                    findViewById<ConstraintLayout>(R.id.consForgotPassDone).visible()
                    window.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            this@ForgotPasswordActivity,
                            R.drawable.check_mail
                        )
                    )
                }
            }
        })
    }
}

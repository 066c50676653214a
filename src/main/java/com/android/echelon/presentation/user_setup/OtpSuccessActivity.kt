/*
 * Shows a congratulation screen after the one-time code is accepted, greeting the user by the
 * first name in the setup-user parcelable from the launching intent. The back icon closes the
 * screen, and the next button forwards that same parcelable, under the same key, to the account
 * setup screen. The userSetup field carries the object from onCreate to the click handler.
 */
package com.android.echelon.presentation.user_setup

import android.os.Bundle
import android.view.View
import com.android.echelon.R
import com.android.echelon.data.models.SetUpUserData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.startActivityCustom
import kotlinx.android.synthetic.main.activity_otp_success.*
import org.koin.android.viewmodel.ext.android.viewModel

class OtpSuccessActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in initView from the launching intent; stays null when the EXTRA_SETUP_USER key is
     * missing.
     */
    private var userSetup: SetUpUserData? = null
    private val loginSignViewModel: LoginSignViewModel by viewModel()

    override val baseViewModel: LoginSignViewModel
        get() = loginSignViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_success)
        initView()
    }

    private fun initView() {
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("EXTRA_SETUP_USER")) {
                userSetup = intent.extras!!.getParcelable("EXTRA_SETUP_USER")
                // String concatenation turns a null userSetup or firstName into the text "null",
                // so the greeting then reads with "null" as the name.
                txtTitle.text = getString(R.string.congrats_user_you_are_in, "" + userSetup?.firstName)
            }
        }
        attachObserver()
        setOnClickListener()
    }

    private fun attachObserver() {

    }

    private fun setOnClickListener() {
        imgTopBack.setOnClickListener(this)
        relNext.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.imgTopBack -> {
                finish()
            }
            com.echelon6.R.id.relNext -> {
                // The object is put back under the key it arrived with; when userSetup is null,
                // the bundle still gets the key with a null value.
                val extraData = Bundle().apply {
                    putParcelable("EXTRA_SETUP_USER", userSetup)
                }
                startActivityCustom(
                    IntentHelper.getSetUpAccountIntent(this).putExtras(extraData)
                )
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

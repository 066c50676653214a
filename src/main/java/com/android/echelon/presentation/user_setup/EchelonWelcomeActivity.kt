/*
 * Welcome step for a new account, reached from the email check, that passes the received data on
 * to account setup. initView copies the invitation and setup-user extras into fields. Pressing
 * Next bundles them for the set-up-account screen, and the back icon finishes the activity.
 */
package com.android.echelon.presentation.user_setup

import android.os.Bundle
import android.view.View
import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.data.models.SetUpUserData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.startActivityCustom
import kotlinx.android.synthetic.main.activity_echelon_welcome.*
import org.koin.android.viewmodel.ext.android.viewModel

class EchelonWelcomeActivity : BaseActivity(), View.OnClickListener {
    private val loginSignViewModel: LoginSignViewModel by viewModel()
    override fun getBaseViewModel(): LoginSignViewModel {
        return loginSignViewModel
    }

    /**
     * Null unless the launching intent carried EXTRA_INVITE_DATA.
     */
    private var invitationData: InvitationData? = null
    /**
     * Null when EXTRA_SETUP_USER is absent; it is still forwarded as-is on Next.
     */
    private var userSetup: SetUpUserData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_echelon_welcome)
        initView()
    }

    private fun initView() {
        // Each extra is checked and read independently, so either one can be present without the
        // other.
        if (intent.extras != null && intent.extras?.containsKey("EXTRA_INVITE_DATA") == true) {
            invitationData = intent.extras?.getParcelable<InvitationData>("EXTRA_INVITE_DATA")
        }
        if (intent.extras != null && intent.extras?.containsKey("EXTRA_SETUP_USER") == true) {
            userSetup = intent.extras?.getParcelable<SetUpUserData>("EXTRA_SETUP_USER")
        }

        //Attach Observer
        attachObserver()
        //Setting click listener
        setOnClickListener()
    }


    /**
     * Method to attach the listener
     */
    private fun setOnClickListener() {
        // Set On Click Listener
        imgTopBack.setOnClickListener(this@EchelonWelcomeActivity)
        relNext.setOnClickListener(this@EchelonWelcomeActivity)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imgTopBack -> {
                finish()
            }

            R.id.relNext -> {
                val bundle = Bundle()
                // Only a non-null invitation is added, while the setup-user entry below is always
                // put, possibly as null.
                if (invitationData != null) {
                    bundle.putParcelable("EXTRA_INVITE_DATA", invitationData)
                }
                bundle.putParcelable("EXTRA_SETUP_USER", userSetup)
                // This activity stays on the back stack, so returning from account setup lands
                // here again.
                startActivityCustom(IntentHelper.getSetUpAccountIntent(this@EchelonWelcomeActivity).putExtras(bundle))
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Method to attach the observer
     */
    private fun attachObserver() {

    }

}

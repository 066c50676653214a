/*
 * Lets the user choose between starting as a new user and signing in to an existing account. After
 * setup, clicks on the two views go to onClick. Each choice first sends an analytics event. "Get
 * started free" clears the stored EXISTING_EMAIL and opens the new onboarding flow. "Already have
 * an account" opens login with EXTRA_IS_USER_SELECTION set to true.
 */
package com.android.echelon.presentation.new_onboarding

import android.os.Bundle
import android.view.View
import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.startActivityCustom
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_select_login_user_type.*
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * class for showing user type (new or existing user) selection
 */
class SelectLoginUserTypeActivity : BaseActivity(), View.OnClickListener {

    private val loginSignViewModel by viewModel<LoginSignViewModel>()
    override fun getBaseViewModel(): LoginSignViewModel {
        return loginSignViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_login_user_type)
        init()
    }

    private fun init() {
        // The navigating button is hidden before the click listeners are set.
        navigatingButtonHide()
        txtGetStartedFree.setOnClickListener(this)
        cvAlreadyAccount.setOnClickListener(this)
    }

    /**
     * This only calls the base observer; the screen adds no observers of its own.
     */
    override fun observer() {
        super.observer()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txtGetStartedFree -> {
                AnalyticTracker.sendTrackEvent("onboarding_try_it_free_started","","")
                // EXISTING_EMAIL is overwritten before onboarding starts, so no value stored
                // earlier carries into the new flow.
                Prefs.putString("EXISTING_EMAIL", "")
                startActivityCustom(IntentHelper.getNewOnBoardingIntent(this))
            }
            R.id.cvAlreadyAccount -> {
                AnalyticTracker.sendTrackEvent("sign_in_clicked","","")
                val bundle = Bundle()
                // Only the sign-in path sends extras; the free-start path opens onboarding with
                // none.
                bundle.putBoolean("EXTRA_IS_USER_SELECTION", true)
                val intent = IntentHelper.getLoginIntent(this).putExtras(bundle)
                startActivityCustom(intent)
            }
        }
    }
}

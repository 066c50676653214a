/*
 * Opens new-user setup: it keeps an optional invitation parcelable from the launching intent and,
 * when the start button is tapped, logs an analytics event and opens the email-check screen. The
 * invitation is passed on only if one arrived. No LiveData is observed here; the view model is
 * exposed to BaseActivity only through baseViewModel.
 */
package com.android.echelon.presentation.user_setup

import android.os.Bundle
import android.view.View
import com.android.echelon.R
import com.android.echelon.data.models.InvitationData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.firebase.AnalyticTracker
import com.android.echelon.presentation.loginsignup.viewmodel.LoginSignViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.startActivityCustom
import kotlinx.android.synthetic.main.activity_start_user.*
import org.koin.android.viewmodel.ext.android.viewModel

class StartUserActivity : BaseActivity(), View.OnClickListener {

    /**
     * Null unless the launching intent carried EXTRA_INVITE_DATA.
     */
    private var invitationData: InvitationData? = null
    private val loginSignViewModel: LoginSignViewModel by viewModel()

    override val baseViewModel: LoginSignViewModel
        get() = loginSignViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_user)

        initView()
    }

    private fun initView() {

        // Both checks must pass before reading, so a missing bundle or missing key leaves
        // invitationData null.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("EXTRA_INVITE_DATA")) {
                invitationData = intent.extras!!.getParcelable("EXTRA_INVITE_DATA")
            }
        }

        attachObserver()
        setOnClickListener()
    }

    private fun attachObserver() {

    }

    private fun setOnClickListener() {
        txtStartNewUser.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.echelon6.R.id.txtStartNewUser -> {
                // The event is logged before navigating, with empty strings for both remaining
                // arguments.
                AnalyticTracker.sendTrackEvent(
                    "event_01_lets_go",
                    "",
                    ""
                )
                val extraData = Bundle()
                // The key is added only when an invitation exists, so without one the next intent
                // carries no EXTRA_INVITE_DATA key at all, not even a null value.
                invitationData?.let {
                    extraData.putParcelable("EXTRA_INVITE_DATA", it)
                }
                startActivityCustom(
                    IntentHelper.getCheckEmailIntent(this).putExtras(extraData)
                )
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

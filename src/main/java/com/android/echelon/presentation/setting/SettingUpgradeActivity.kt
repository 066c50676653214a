/*
 * Shows the account part of the settings screen, with the user's initial and name, a notification
 * indicator and the current plan, and sends taps on its views to other screens. onCreate fills in
 * the fixed parts once. onResume rereads the premium flag each time, so the plan labels match its
 * current value whenever the screen comes back into view. Notification state moves as result codes
 * 1 and 2: onActivityResult reads them back from screens started from here, and onBackPressed
 * returns them to the caller. The invite button is debounced through the shared handler and
 * runnable.
 */
package com.android.echelon.presentation.setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.demonstrating_commitment.fragment.SharedLessonBottomSheetFragment
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.activity_setting_upgrade.*

class SettingUpgradeActivity : BaseActivity(), View.OnClickListener {

    val handler = Handler()
    var runnable: Runnable? = null
    // Starts from the global flag and is refreshed in onResume before the plan labels are drawn.
    var isPremium =  AppConstant.TEMP_IS_PREMIUM_USER

    override fun getBaseViewModel(): BaseViewModel? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_upgrade)
        initView()
    }

    private fun initView() {
        setOnClickListener()
        // take(1) keeps only the first character, so a name starting with "A" shows "A"; an empty
        // name gives an empty label.
        tvAdminSymbol.text = PrefKeys.fullName!!.take(1)
        tvSettingInfoUserName.text = PrefKeys.fullName

        if(PrefKeys.isAllowNotification){
            imgNotiNotActive.gone()
        }else{
            imgNotiNotActive.visible()

        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reread here and not only in onCreate, so returning to this screen shows the
        // current plan.
        isPremium = AppConstant.TEMP_IS_PREMIUM_USER
        setPremiumUserData()
    }

    private fun setPremiumUserData(){
        // Premium shows the renewal line, changes the plan text to cancel and hides the join
        // button; basic hides the renewal line, shows upgrade and shows the join button.
        if(isPremium){
            tvSettingAllAccess.text = getString(R.string.all_level_premium_plan)
            txtExpiryDate.visible()
            txtExpiryDate.text = getString(R.string.auto_renewal)
            tvUpgradePlan.text = getString(R.string.cancel)
            btnJoinPremium.gone()
        }else{
            tvSettingAllAccess.text = getString(R.string.batch1_access_basic_plan)
            txtExpiryDate.gone()
            tvUpgradePlan.text = getString(R.string.upgrade)
            btnJoinPremium.visible()
        }
    }

    private fun setOnClickListener() {
        consSettingPlan.setOnClickListener(this)
        tvHelpAndFeedback.setOnClickListener(this)
        btnJoinEchelon.setOnClickListener(this)
        tvInvite.setOnClickListener(this)
        tvSettingUpgDone.setOnClickListener(this)
        tvUpgradePlan.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.consSettingPlan -> {
                startActivityCustom(IntentHelper.getSettingIntent(this, false))
            }
            R.id.tvHelpAndFeedback -> {
                startActivityCustom(IntentHelper.getHelpAndFeedBackIntent(this, false))

            }
            // Both the join button and the plan text open the same purchase screen.
            R.id.btnJoinEchelon,R.id.tvUpgradePlan -> {
                //link subscription
                startActivityCustom(IntentHelper.getPlanPurchaseIntent(this, false))

            }

            R.id.tvInvite -> {
                //link invite
                tvInvite.isEnabled = false
                // Any pending re-enable is dropped before a new one is posted, which keeps at most
                // one timer queued; the button is enabled again 2000 ms after this tap.
                handler.removeCallbacks(runnable)
                runnable = run {
                    Runnable {
                        tvInvite.isEnabled = true
                    }
                }
                handler.postDelayed(runnable!!, 2000)
                val sharedLessonBottomSheetFragment = SharedLessonBottomSheetFragment()
                sharedLessonBottomSheetFragment.show(
                    this@SettingUpgradeActivity.supportFragmentManager,
                    sharedLessonBottomSheetFragment.tag
                )
            }
            R.id.tvSettingUpgDone -> {
                onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 means notifications are allowed and hides the inactive icon, while 2 means they
        // are not and shows it; any other code leaves the icon unchanged.
        when(resultCode){
            1 ->{
                imgNotiNotActive.gone()
            }
            2-> {
                imgNotiNotActive.visible()
            }
        }
    }

    override fun onBackPressed() {

        val intent = Intent()
        // Returns the stored notification setting to the caller as 1 (allowed) or 2 (not allowed),
        // the same codes onActivityResult reads, and then finishes.
        if (PrefKeys.isAllowNotification) {
            setResult(1, intent)
        } else if (!PrefKeys.isAllowNotification) {
            setResult(2, intent)
        }
        finish()
    }
}

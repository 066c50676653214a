/*
 * Shows the signed-in user's name, email and app version, and four push-notification switches
 * whose state lives in Prefs. Toggling a switch sends a Y/N status and a type code through
 * SettingViewModel.changeNotiStatus; the response arrives in observer(), and checkNotiStatus
 * writes it back to the switch and its pref flag. It then recomputes ISALLOWNOTI from all four
 * flags. Logout runs through a confirmation dialog, then signOut, and on success clears stored
 * data. Leaving the screen returns result 1 or 2 depending on ISALLOWNOTI.
 */
package com.android.echelon.presentation.setting

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer

import com.android.echelon.R
import com.android.echelon.data.models.changenotification.ChangeNotiData
import com.android.echelon.data.models.signupmodel.SignUpData
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.setting.fragment.CompanyBottomSheetFragment
import com.android.echelon.presentation.setting.viewmodel.SettingViewModel
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.Logger
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.getVersionName
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.showCustomDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible
import com.pixplicity.easyprefs.library.Prefs

import kotlinx.android.synthetic.main.activity_setting.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged
 * dispatch on the id of the view that fired.
 */
class SettingActivity : BaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    override fun getBaseViewModel(): BaseViewModel {
        return settingViewModel
    }

    /**
     * Read once from PrefKeys in initView; when it is null the name and email views keep their
     * layout text.
     */
    private var signUpData: SignUpData? = null
    private val settingViewModel by viewModel<SettingViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
    }

    private fun initView() {
        tvSettingHeader.text = getString(R.string.settings)
        tvGlobal.setOnClickListener(this)
        tvCompany.setOnClickListener(this)
        llDisplayName.setOnClickListener(this)
        llLogout.setOnClickListener(this)
        tvSettingDone.setOnClickListener(this)
        // isValid sets the switches' checked state before their listeners are attached below, so
        // restoring state from prefs does not fire onCheckedChanged and send changeNotiStatus
        // requests.
        isValid()
        setSwitchTrackColor()
        switchCluster.setOnCheckedChangeListener(this)
        switchFeedReady.setOnCheckedChangeListener(this)
        switchFeedRequ.setOnCheckedChangeListener(this)
        switchMastery.setOnCheckedChangeListener(this)
        // The full name comes from PrefKeys.getFullName rather than from signUpData, but it is
        // only shown when a stored user exists.
        signUpData = PrefKeys.getUser()
        if (signUpData != null) {
            tvSettingUserName.text = PrefKeys.getFullName()
            tvSettingUserEmail.text = signUpData!!.vEmail
        }

        txtVersion.text = this.getVersionName()
    }

    /**
     * The states and colors arrays pair by index: the negated state_checked entry (unchecked) maps
     * to light_Gray_800 and the checked entry maps to colorDoggerBlue. Each switch's wrapped track
     * drawable gets the same list.
     */
    private fun setSwitchTrackColor() {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            ContextCompat.getColor(this, R.color.light_Gray_800),
            ContextCompat.getColor(this, R.color.colorDoggerBlue))

        // Track tint for the unchecked and checked states
        DrawableCompat.setTintList(DrawableCompat.wrap(
            switchCluster.trackDrawable),
            ColorStateList(states, colors))
        DrawableCompat.setTintList(DrawableCompat.wrap(
            switchFeedRequ.trackDrawable),
            ColorStateList(states, colors))
        DrawableCompat.setTintList(DrawableCompat.wrap(
            switchFeedReady.trackDrawable),
            ColorStateList(states, colors))
        DrawableCompat.setTintList(DrawableCompat.wrap(
            switchMastery.trackDrawable),
            ColorStateList(states, colors))

    }

    /**
     * Signed-out users get invisible account and logout rows, which keep their space, while the
     * name arrow is gone and takes no space.
     */
    private fun isValid() {
        if (PrefKeys.isLoggedIn()) {
            tvAccount.visible()
            llLogout.visible()
            imgGeneralNameArrow.visible()
        } else {
            tvAccount.invisible()
            llLogout.invisible()
            imgGeneralNameArrow.gone()
        }
        // All four flags false counts as a first run. If ISALLOWNOTI is true, every switch is
        // checked and all four flags are stored as true. If it is false, the switches stay
        // unchecked and the turn-on prompt shows. Otherwise each switch mirrors its stored flag.
        if (!PrefKeys.isClusterNotiActivated() && !PrefKeys.isFeedbackRequestNotiActivated() && !PrefKeys
                .isFeedbackReadyNotiActivated() && !PrefKeys.isMasterNotiActivated()) {

            if (PrefKeys.isAllowNotification()) {
                tvSettTurnOnNoti.gone()
                tvNotificationInfo.gone()
                switchCluster.isChecked = true
                switchFeedRequ.isChecked = true
                switchFeedReady.isChecked = true
                switchMastery.isChecked = true
                Prefs.putBoolean("ISCLUSTERNOTIACITVATED", true)
                Prefs.putBoolean("ISFEEDBACKREQUESTNOTIACITVATED", true)
                Prefs.putBoolean("ISFEEDBACKREADYNOTIACITVATED", true)
                Prefs.putBoolean("ISMASTERNOTIACITVATED ", true)

            } else {
                tvSettTurnOnNoti.visible()
                tvNotificationInfo.visible()
            }
        } else {
            if (PrefKeys.isAllowNotification()) {
                tvSettTurnOnNoti.gone()
                tvNotificationInfo.gone()
            } else {
                tvSettTurnOnNoti.visible()
                tvNotificationInfo.visible()
            }
            switchCluster.isChecked = PrefKeys.isClusterNotiActivated()
            switchFeedRequ.isChecked = PrefKeys.isFeedbackRequestNotiActivated()
            switchFeedReady.isChecked = PrefKeys.isFeedbackReadyNotiActivated()
            switchMastery.isChecked = PrefKeys.isMasterNotiActivated()
        }
    }



    /**
     * Only result code 1 refreshes the displayed name from PrefKeys; any other code leaves it as
     * it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            tvSettingUserName.text = PrefKeys.getFullName()
        }
    }

    /**
     * tvGlobal and tvCompany act as a two-way selector. The selected one gets a colorrazzmatazz
     * background with white text, and the other gets colorLevender with colorrazzmatazz text.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvGlobal -> {
                tvGlobal.setBackgroundColor(ContextCompat.getColor(this, R.color.colorrazzmatazz))
                tvGlobal.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvCompany.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLevender))
                tvCompany.setTextColor(ContextCompat.getColor(this, R.color.colorrazzmatazz))
            }
            R.id.tvCompany -> {
                tvCompany.setBackgroundColor(ContextCompat.getColor(this, R.color.colorrazzmatazz))
                tvCompany.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvGlobal.setBackgroundColor(ContextCompat.getColor(this, R.color.colorLevender))
                tvGlobal.setTextColor(ContextCompat.getColor(this, R.color.colorrazzmatazz))
                // The callback given to the bottom sheet clicks tvGlobal, which runs the tvGlobal
                // branch and restores the Global styling.
                val companyBottomSheetFragment = CompanyBottomSheetFragment { tvGlobal.performClick() }
                companyBottomSheetFragment.show(supportFragmentManager, companyBottomSheetFragment.tag)
            }
            R.id.llLogout -> {
                showLogoutDialogBox()
            }
            R.id.llDisplayName -> {
                // The name can be changed only when signed in. isValid also hides the arrow for
                // signed-out users.
                if (!PrefKeys.isLoggedIn()) return
                else startActivityCustom(IntentHelper.getChangeNameIntent(this, false))
            }
            R.id.tvSettingDone -> {
                onBackPressed()
            }
        }
    }

    /**
     * Tapping sign out shows progress and starts signOut before dismissing. The progress is hidden
     * and the outcome handled in the signOutRSLiveData observer.
     */
    private fun showLogoutDialogBox() {
        showCustomDialog(R.layout.item_logout_dialog) { view, dialog ->
            view.findViewById<AppCompatTextView>(R.id.tvSignOut).setOnClickListener({
                showProgress()
                settingViewModel.signOut()
                dialog.dismiss()
            })

            view.findViewById<AppCompatTextView>(R.id.tvCancelSignOut).setOnClickListener({
                dialog.dismiss()
            })
        }
    }

    /**
     * Both options start the same user intent; the new-user path first stores an empty
     * EXISTING_EMAIL.
     */
    private fun showUserTypeDialog() {
        showCustomDialog(R.layout.dialog_user_type_selection, false) { view, dialog ->
            view.findViewById<AppCompatTextView>(R.id.txtExistingUser).setOnClickListener({
                startActivityCustom(IntentHelper.getStartUserIntent(this, true))
            })
            view.findViewById<AppCompatTextView>(R.id.txtNewUser).setOnClickListener({
                Prefs.putString("EXISTING_EMAIL", "")
                startActivityCustom(IntentHelper.getStartUserIntent(this, true))
            })
        }
    }

    /**
     * super.onBackPressed is not called. The result is 1 when ISALLOWNOTI is true and 2 otherwise,
     * and an empty Intent goes with it.
     */
    override fun onBackPressed() {
        var intent = Intent()
        if (PrefKeys.isAllowNotification()) setResult(1, intent)
        else setResult(2, intent)

        this.finish()
    }

    /**
     * Each switch maps to a fixed type code: cluster 1, feedback request 2, feedback ready 3,
     * mastery 4. Checked sends "Y" and unchecked sends "N".
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView!!.id) {
            R.id.switchCluster -> {
                if (isChecked) {
                    setPushNoti("Y", 1.toString())
                } else {
                    setPushNoti("N", 1.toString())
                }

            }
            R.id.switchFeedRequ -> {
                if (isChecked) {
                    setPushNoti("Y", 2.toString())
                } else {
                    setPushNoti("N", 2.toString())
                }

            }
            R.id.switchFeedReady -> {
                if (isChecked) {
                    setPushNoti("Y", 3.toString())
                } else {
                    setPushNoti("N", 3.toString())
                }

            }
            R.id.switchMastery -> {
                if (isChecked) {
                    setPushNoti("Y", 4.toString())
                } else {
                    setPushNoti("N", 4.toString())
                }

            }
        }
    }

    /**
     * Progress stays visible until the changeNotiRSLiveData observer hides it, whatever the
     * response status.
     */
    private fun setPushNoti(pushStatus: String, type: String) {
        settingViewModel.changeNotiStatus(pushStatus, type)
        showProgress()
    }

    /**
     * The switch and pref are set from the response's pushStatus, compared to "Y" ignoring case,
     * not from the value that was requested. A type outside 1 to 4 changes neither, but
     * ISALLOWNOTI is still recomputed below.
     */
    private fun checkNotiStatus(changeNotificationData: ChangeNotiData) {
        if (changeNotificationData.type.equals(1.toString(), true)) {
            switchCluster.isChecked = changeNotificationData.pushStatus.equals("Y", true)
            Prefs.putBoolean("ISCLUSTERNOTIACITVATED", changeNotificationData.pushStatus.equals("Y", true))
        } else if (changeNotificationData.type.equals(2.toString(), true)) {
            switchFeedRequ.isChecked = changeNotificationData.pushStatus.equals("Y", true)
            Prefs.putBoolean("ISFEEDBACKREQUESTNOTIACITVATED", changeNotificationData.pushStatus.equals("Y", true))
        } else if (changeNotificationData.type.equals(3.toString(), true)) {
            switchFeedReady.isChecked = changeNotificationData.pushStatus.equals("Y", true)
            Prefs.putBoolean("ISFEEDBACKREADYNOTIACITVATED", changeNotificationData.pushStatus.equals("Y", true))
        } else if (changeNotificationData.type.equals(4.toString(), true)) {
            switchMastery.isChecked = changeNotificationData.pushStatus.equals("Y", true)
            Prefs.putBoolean("ISMASTERNOTIACITVATED ", changeNotificationData.pushStatus.equals("Y", true))
        }
        // ISALLOWNOTI is true only when all four flags are true. For example, with three switches
        // on and mastery off, the prompt shows and ISALLOWNOTI becomes false, so onBackPressed
        // returns 2.
        if (PrefKeys.isClusterNotiActivated() && PrefKeys.isFeedbackRequestNotiActivated() &&
            PrefKeys.isFeedbackReadyNotiActivated() &&
            PrefKeys.isMasterNotiActivated()
        ) {
            tvSettTurnOnNoti.gone()
            tvNotificationInfo.gone()
            Prefs.putBoolean("ISALLOWNOTI", true)
        } else {
            tvSettTurnOnNoti.visible()
            tvNotificationInfo.visible()
            Prefs.putBoolean("ISALLOWNOTI", false)
        }

    }

    /**
     * Both observers hide progress before checking status. UiHelper.checkStatus gates the
     * follow-up work, and its status and message are asserted non-null.
     */
    override fun observer() {
        super.observer()
        settingViewModel.changeNotiRSLiveData.observe(this, Observer {
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                checkNotiStatus(it.changeNotificationData)
                Logger.d(it.message!!)
            }
        })
        settingViewModel.signOutRSLiveData.observe(this, Observer {
            hideProgress()
            if (UiHelper.checkStatus(it.status!!, it.message!!)) {
                // Stored data is cleared before the user intent starts, so the next screen sees a
                // signed-out state.
                PrefKeys.clearAllData()
                startActivityCustom(IntentHelper.getStartUserIntent(this, true))
            }
        })

    }
}

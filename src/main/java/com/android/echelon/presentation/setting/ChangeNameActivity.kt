/*
 * Lets the user edit a display name. The field is prefilled from PrefKeys.fullName, and the done
 * button sends the trimmed text through SettingViewModel.updateName. The reply arrives in observer
 * through changeNameRSLiveData. When UiHelper.checkStatus accepts it, the same trimmed text is
 * written into the stored user, the login-user change event is posted and the screen closes with
 * RESULT_FIRST_USER. Every reply hides the progress indicator that was shown before the request.
 */
package com.android.echelon.presentation.setting

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.LoginUserDataChange
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.BaseViewModel
import com.android.echelon.presentation.setting.viewmodel.SettingViewModel
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import com.android.echelon.presentation.validation.isValidate
import com.pixplicity.easyprefs.library.Prefs
import kotlinx.android.synthetic.main.activity_change_name.*
import org.koin.android.viewmodel.ext.android.viewModelByClass

class ChangeNameActivity : BaseActivity() {


    private val settingViewModel by viewModelByClass(SettingViewModel::class)

    override fun getBaseViewModel(): BaseViewModel = settingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)
        tvSettingHeader.text = getString(R.string.display_name)
        edtChangeName.hint = PrefKeys.fullName
        edtChangeName.setText(PrefKeys.fullName)

        tvSettingDone.setOnClickListener {
            // When isValidate returns true, the error label is shown and nothing is sent; only the
            // other branch hides the keyboard and makes the request.
            if (isValidate(this)) {
                tvChangeNameError.visible()
            } else {
                hideKeyboard(this)
                showProgress()
                tvChangeNameError.gone()
                // The text is trimmed before it is sent, so "  Ann " goes out as "Ann".
                settingViewModel.updateName(
                    edtChangeName.text?.trim().toString()
                )
            }
        }
    }

    override fun observer() {
        super.observer()
        settingViewModel.changeNameRSLiveData.observe(this, object : Observer<BaseResponse> {
            override fun onChanged(response: BaseResponse) {
                hideProgress()
                // The !! on status and message throws if either is absent from the response.
                if (UiHelper.checkStatus(response.status!!, response.message!!)) {
                    var mUser = PrefKeys.user
                    // The name is read again from the field, not taken from the response. If no
                    // user is stored, mUser is null and null is written back.
                    mUser?.firstName = edtChangeName.text?.trim().toString()
                    PrefKeys.user = mUser
                    EventManager.onLoginUserDataChanged(LoginUserDataChange())
                    Prefs.putString("FULLNAME", edtChangeName.text?.trim().toString())
                    val data = Intent()
                    // An empty Intent with RESULT_FIRST_USER tells the caller that the name
                    // changed.
                    setResult(RESULT_FIRST_USER, data)
                    finish()
                }
            }
        })
    }
}

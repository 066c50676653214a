/*
 * Connects the login, sign-up and onboarding screens to the HomeRepo held in loginrepo. Each
 * public method launches a coroutine in the BaseViewModel scope, awaits one repository call and
 * hands its result to its own MutableLiveData through the infix postValue helper. Screens start a
 * call and observe the matching field, so the calls need no order among themselves. Repeated calls
 * start separate coroutines, and a field keeps whichever result is posted last.
 */
package com.android.echelon.presentation.loginsignup.viewmodel

import androidx.lifecycle.MutableLiveData
import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompanyPRQ
import com.android.echelon.data.models.GetInvitationRS
import com.android.echelon.data.models.GetUserUserRoleRS
import com.android.echelon.data.models.ValidateOtpRS
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signUpPRQ
import com.android.echelon.data.models.signupmodel.CheckCompanyRS
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.data.models.validateOtpPRQ
import com.android.echelon.presentation.core.BaseViewModel
import kotlinx.coroutines.launch

/**
 * loginrepo is a var, so it can be replaced after construction; each coroutine reads it when the
 * coroutine runs, not when the public method is called.
 */
class LoginSignViewModel(var loginrepo: HomeRepo) : BaseViewModel() {
    /**
     * Several fields share the SignUpRespPRQ type, so an observer must subscribe to the field fed
     * by the call it made. The type alone does not tell login, email check, auto-login, sign-up
     * and profile results apart.
     */
    val loginUserRSLiveData = MutableLiveData<SignUpRespPRQ>()
    val checkUserEmailRSLiveData = MutableLiveData<SignUpRespPRQ>()
    val checkUserForgotPassRSLiveData = MutableLiveData<BaseResponse>()
    val splashAutoLoginRSLiveData = MutableLiveData<SignUpRespPRQ>()
    val checkCompanyRSLiveData = MutableLiveData<CheckCompanyRS>()
    val createOrganizationRSLiveData = MutableLiveData<SignUpRespPRQ>()
    val setupProfileRSLiveData = MutableLiveData<SignUpRespPRQ>()
    /**
     * The val above already produces a JVM getter named getSetupProfileRSLiveData, so this
     * function needs a different JVM name to avoid a signature clash. Java callers see it as
     * getSetupProfileRSLiveDataValue, and it returns the same LiveData object.
     */
    @JvmName("getSetupProfileRSLiveDataValue") fun getSetupProfileRSLiveData() = setupProfileRSLiveData
    val createUserRSLiveData = MutableLiveData<SignUpRespPRQ>()
    val getAllRolesRSLiveData = MutableLiveData<GetUserUserRoleRS>()
    val signupRsLiveData = MutableLiveData<SignUpRespPRQ>()
    val inviteListRsLiveData = MutableLiveData<GetInvitationRS>()
    val signOutRSLiveData = MutableLiveData<BaseResponse>()
    val validateOtpRsLiveData = MutableLiveData<ValidateOtpRS>()

    /**
     * The OTP result reaches validateOtpRsLiveData only after the repository call completes, so
     * observers get nothing while the call is in flight.
     */
    fun callValidateOtpApi(requestPRQ: validateOtpPRQ) {
        launch {
            val output = loginrepo.callValidateOtpApi(requestPRQ)
            output postValue validateOtpRsLiveData
        }
    }
    fun signOut() {
        launch {
            val output = loginrepo.signOut()
            output postValue signOutRSLiveData
        }
    }
    fun callSignUpApi(requestPRQ: signUpPRQ) {
        launch {
            val output = loginrepo.callSignUpApi(requestPRQ)
            output postValue signupRsLiveData
        }
    }

    fun getInvitationListApi(requestPRQ: inviteEmailPRQ) {
        launch {
            val output = loginrepo.getInvitationListApi(requestPRQ)
            output postValue inviteListRsLiveData
        }
    }

    fun getAllUserRolesApi() {
        launch {
            val output = loginrepo.getAllUserRolesApi()
            output postValue getAllRolesRSLiveData
        }
    }

    fun checkCompanyApi(requestPRQ: CompanyPRQ) {
        launch {
            val output = loginrepo.checkCompanyApi(requestPRQ)
            output postValue checkCompanyRSLiveData
        }
    }

    /**
     * createOrganizationApi, setUpProfileApi and createUserApi all take a setupProfilePRQ, but
     * each calls a different repository method and posts to its own field.
     */
    fun createOrganizationApi(requestPRQ: setupProfilePRQ) {
        launch {
            val output = loginrepo.createOrganizationApi(requestPRQ)
            output postValue createOrganizationRSLiveData
        }
    }

    fun setUpProfileApi(requestPRQ: setupProfilePRQ) {
        launch {
            val output = loginrepo.setUpProfileApi(requestPRQ)
            output postValue setupProfileRSLiveData
        }
    }

    fun createUserApi(requestPRQ: setupProfilePRQ) {
        launch {
            val output = loginrepo.createUserApi(requestPRQ)
            output postValue createUserRSLiveData
        }
    }

    fun autoLogin() {
        launch {
            val output = loginrepo.autoLogin()
            output postValue splashAutoLoginRSLiveData
        }
    }

    /**
     * email, password and passwordToken are passed to the repository unchanged and in that order;
     * nothing here checks them.
     */
    fun userLogin(email: String, password: String,passwordToken: String){
        launch {
            val output=loginrepo.userLogin(email,password,passwordToken)
            output postValue loginUserRSLiveData
        }
    }

    fun checkEmailAddress(email: String) {
        launch {
            val output=loginrepo.checkUserEmail(email)
            output postValue checkUserEmailRSLiveData
        }
    }

    /**
     * Unlike the login and email-check calls, the forgot-password result is a BaseResponse rather
     * than a SignUpRespPRQ.
     */
    fun forgotPassword(email: String) {
        launch {
            val output=loginrepo.forgotPassword(email)
            output postValue checkUserForgotPassRSLiveData
        }
    }

}

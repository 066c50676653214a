/*
 * Runs the settings screen's server calls: each public method starts a coroutine with launch, gets
 * the result of the matching HomeRepo call and passes it with one LiveData field to postValue from
 * BaseViewModel. Views observe those fields for results. No call depends on another, and each
 * writes only its own field, so calling one again just posts again.
 */
package com.android.echelon.presentation.setting.viewmodel

import androidx.lifecycle.MutableLiveData

import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.changenotification.ChangeNotiPRQ
import com.android.echelon.data.models.faqsmodels.FAQSRespPRQ
import com.android.echelon.presentation.core.BaseViewModel

import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * settingRepo is a var, so a replacement repository is used by any call launched after the swap.
 */
class SettingViewModel(var settingRepo: HomeRepo) : BaseViewModel() {
    val changeNotiRSLiveData = MutableLiveData<ChangeNotiPRQ>()
    val changeNameRSLiveData = MutableLiveData<BaseResponse>()
    val signOutRSLiveData = MutableLiveData<BaseResponse>()
    /**
     * FAQ results arrive as FAQSRespPRQ, unlike the BaseResponse of the name, sign-out and
     * feedback results.
     */
    val faqRSLiveData = MutableLiveData<FAQSRespPRQ>()
    val feedBackRSLiveData = MutableLiveData<BaseResponse>()

    /**
     * Both strings go to the repository unchecked.
     */
    fun changeNotiStatus(pushStatus: String, type: String) {
        launch {
            postValue(settingRepo.changeNotiStatus(pushStatus, type), changeNotiRSLiveData)
        }
    }

    fun updateName(name: String) {
        launch {
            postValue(settingRepo.updateName(name), changeNameRSLiveData)
        }
    }

    fun signOut(){
        launch {
            postValue(settingRepo.signOut(),signOutRSLiveData)
        }
    }

    fun getFaq(){
        launch {
            postValue(settingRepo.getFaq(),faqRSLiveData)
        }
    }


    /**
     * Fields arrive already wrapped as RequestBody, so encoding them is left to the caller; parts
     * may hold null entries and is passed to the repository unchanged.
     */
    fun sendFeedback(authKeys: RequestBody,
                     feedBackDesc: RequestBody,
                     tFeedback: RequestBody,
                     parts: Array<MultipartBody.Part?>){
        launch {
            postValue(settingRepo.sendFeedback(authKeys,feedBackDesc,tFeedback,parts),feedBackRSLiveData)
        }
    }
}

/*
 * Lets a screen trigger cluster, invitation, strength and profile requests on a HomeRepo and then
 * observe their results. Each public method starts a coroutine with launch, calls the matching
 * repository method and hands the result, together with the target LiveData, to the inherited
 * postValue helper. Each request writes to its own LiveData field, so an observer learns which
 * request finished by which field changed. No method returns a value, and the class keeps no state
 * besides the repository and these fields.
 */
package com.android.echelon.presentation.home.viewmodel

import androidx.lifecycle.MutableLiveData

import com.android.echelon.data.contract.HomeRepo
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetStrengthRS
import com.android.echelon.data.models.InviteByEmailRS
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
import com.android.echelon.data.models.clustermodel.clusterprofilemodel.ClusterProfileRespPRQ
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.presentation.core.BaseViewModel

import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * clusterRepo is the only data source, and every result posted here comes from it.
 */
class ClusterViewModel(
    private val clusterRepo: HomeRepo
) : BaseViewModel() {

    val clusteruserProfileRsLiveData: MutableLiveData<ClusterProfileRespPRQ> =
        MutableLiveData()

    val sendClusterRequestRSLiveData: MutableLiveData<BaseResponse> =
        MutableLiveData()

    val uploadProfileRSLiveData: MutableLiveData<SignUpRespPRQ> = MutableLiveData()

    /**
     * Endorsement and its acknowledgement report into separate fields, even though both carry a
     * BaseResponse.
     */
    val endorseStrengthRsLiveData: MutableLiveData<BaseResponse> = MutableLiveData()
    val ackEndorseStrengthRsLiveData: MutableLiveData<BaseResponse> = MutableLiveData()

    val getStrengthRSLiveData: MutableLiveData<GetStrengthRS> = MutableLiveData()

    /**
     * Only insertLevelStrengthData writes here, posting the result of storing a StrengthData.
     */
    val insertLevelIdentityDataRsLocalDs: MutableLiveData<BaseResponse> =
        MutableLiveData()

    val myAllClusterRsLiveData: MutableLiveData<ClusterRespPRQ> = MutableLiveData()

    val inviteByEmailRsLiveData: MutableLiveData<InviteByEmailRS> = MutableLiveData()

    val sendStrengthSurveyRequestRSLiveData: MutableLiveData<BaseResponse> =
        MutableLiveData()
    /**
     * Only giveFeedbackReqApi writes here, and only when it is called with isForEndorsement set to
     * true.
     */
    val giveFeedbackReqListEndorsementRSLiveData: MutableLiveData<BaseResponse> = MutableLiveData()


    /**
     * The request object goes to the repository unchanged, and the ClusterRespPRQ it returns is
     * posted to myAllClusterRsLiveData.
     */
    fun getMyAllCluster(requestPRQ: getAllClusterPRQ) {
        launch {
            postValue(clusterRepo.getMyAllCluster(requestPRQ), myAllClusterRsLiveData)
        }
    }


    fun callInviteByEmail(requestPRQ: inviteEmailPRQ) {
        launch {
            postValue(clusterRepo.callInviteByEmail(requestPRQ), inviteByEmailRsLiveData)
        }
    }

    fun sendStrengthSurveyRequestApi(requestPRQ: sendStrengthSurveyRequestPRQ) {
        launch {
            postValue(
                clusterRepo.sendStrengthSurveyRequestApi(requestPRQ),
                sendStrengthSurveyRequestRSLiveData
            )
        }
    }

    fun insertLevelStrengthData(strengthData: StrengthData) {
        launch {
            postValue(
                clusterRepo.insertLevelStrengthData(strengthData),
                insertLevelIdentityDataRsLocalDs
            )
        }
    }

    /**
     * Takes the same request type as sendStrengthSurveyRequestApi but reports to
     * endorseStrengthRsLiveData, which keeps the two outcomes apart.
     */
    fun callEndorseStrengthApi(requestPRQ: sendStrengthSurveyRequestPRQ) {
        launch {
            postValue(clusterRepo.callEndorseStrengthApi(requestPRQ), endorseStrengthRsLiveData)
        }
    }

    /**
     * Reuses the invite-by-email request type for the acknowledgement, and the result lands in
     * ackEndorseStrengthRsLiveData.
     */
    fun callAckStrengthEndorsement(requestPRQ: inviteEmailPRQ) {
        launch {
            postValue(
                clusterRepo.callAckStrengthEndorsement(requestPRQ),
                ackEndorseStrengthRsLiveData
            )
        }
    }

    /**
     * Needs no arguments, and the fetched strengths are posted as a GetStrengthRS.
     */
    fun callGetStrengthApi() {
        launch {
            postValue(clusterRepo.callGetStrengthApi(), getStrengthRSLiveData)
        }
    }

    fun getClusterUserProfile(clusterUserID: String) {
        launch {
            postValue(clusterRepo.getClusterUserProfile(clusterUserID), clusteruserProfileRsLiveData)
        }
    }

    fun sendClusterRequest(requestPRQ: sendClusterRequestPRQ) {
        launch {
            postValue(clusterRepo.sendClusterRequest(requestPRQ),sendClusterRequestRSLiveData)
        }
    }

    /**
     * Both multipart pieces go to the repository as given, and the upload result is posted as a
     * SignUpRespPRQ.
     */
    fun updateProfilePicture(vAuthKeyBody: RequestBody, vImageBody: MultipartBody.Part) {
        launch {
            postValue(
                clusterRepo.updateProfilePicture(vAuthKeyBody, vImageBody),
                uploadProfileRSLiveData
            )
        }
    }
    /**
     * isForEndorsement defaults to false, so a call that omits it does nothing. No coroutine
     * starts, and giveFeedbackReqListEndorsementRSLiveData keeps its last value. The six string
     * arguments are passed through unchanged and in the same order.
     */
    fun giveFeedbackReqApi(
        authKey: String, iReceiverId: String, receiverAns: String, iFeedbacklevelId: String,
        Rating: String, isPositive: String,isForEndorsement: Boolean = false,
    ) {
        // The request is only sent for endorsements
        if(isForEndorsement) {
            launch {
                postValue(
                    clusterRepo.giveFeedbackReqApi(
                        authKey, iReceiverId, receiverAns,
                        iFeedbacklevelId,
                        Rating,isPositive
                    ),
                    giveFeedbackReqListEndorsementRSLiveData
                )
            }
        }

    }
}

package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.acceptRejectClusterRequestPRQ
import com.android.echelon.data.models.clustermodel.ClusterRequestRS
import com.android.echelon.data.models.clustermodel.MyClusterLevelwiseRS
import com.android.echelon.data.models.clustermodel.clusterprofilemodel.ClusterProfileRespPRQ
import com.android.echelon.data.models.dcalllevelmodel.LevelDetailRS
import com.android.echelon.data.models.diplinking.SharableLinkPRQ
import com.android.echelon.data.models.sendClusterRequestPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.PrefKeys
import com.google.gson.Gson

// Remote calls for the home feature: feedback status, level details, cluster
// connections, cluster requests and profiles. Each call stores its request data
// and then calls the home API.
class HomeRemoteDS(
    private val homeApiService: HomeApiService
) : HomeRemoteDataSource, BaseDs() {

    override suspend fun viewReadyFeedback(
        authKey: String,
        iFeedbacklevelId: String

    ): Either<MyException, BaseResponse> {
        // API_DATA is one shared value, written just before each call, so it holds whichever call
        // started last.
        AppConstant.API_DATA = "feedbackViewStatus,${authKey},${iFeedbacklevelId}";
        return either {
            homeApiService.viewReadyFeedback(authKey, iFeedbacklevelId)
        }
    }

    override suspend fun getLevelDetail(
        iLevelId :String,
        iKlbId :String

    ):
      Either<MyException, LevelDetailRS>{

        AppConstant.API_DATA = "getLevelDetails,${iLevelId},${iKlbId}";

        return either {
            // The role and auth key are read from PrefKeys at call time; only the level and klb
            // ids come from the caller.
            homeApiService.getLevelDetail(PrefKeys.userRoles, iLevelId, iKlbId,PrefKeys.authKey)
        }

    }

    override suspend fun getMyClusterLevelWise(
        iUserId: String,
        iLevelId: String,
        type: String

    ): Either<MyException, MyClusterLevelwiseRS> {


        // The stored string lists the level id before the user id, while the API call takes the
        // user id first; anything that splits API_DATA on commas sees that order.
        AppConstant.API_DATA = "getLevelWiseUserConnection,${iLevelId},${iUserId},${type}";
        return either {
            homeApiService.getMyClusterLevelWise(PrefKeys.authKey, iUserId, iLevelId, type)
        }
    }

    override suspend fun clusterSocialReq(
        iReceiverId: String, iSenderId: String
    ): Either<MyException, ClusterRequestRS> {
        AppConstant.API_DATA = "sendClusterRequestSocial,${iReceiverId},${iSenderId}";
        return either {
            homeApiService.clusterSocialReq(PrefKeys.authKey, iReceiverId, iSenderId)
        }
    }

    override suspend fun getSharableLink(): Either<MyException, SharableLinkPRQ> {
       // With no arguments, only the call name is stored, with no trailing comma.
       AppConstant.API_DATA = "actionDeeplinkingshare";
        return either {
            homeApiService.getSharableLink(PrefKeys.authKey)
        }

    }

    override suspend fun acceptRejectClusterRequest(
        requestPRQ: acceptRejectClusterRequestPRQ
    ): Either<MyException, BaseResponse> {
        // API_DATA holds the whole request serialized as JSON after the call name, not its
        // individual fields, so a field added to the request shows up here unchanged.
        AppConstant.API_DATA = "acceptRejectCluster,${Gson().toJson(requestPRQ)}"
        return either {

            // The auth key comes from the request object here, not from PrefKeys.authKey as in
            // most other calls.
            homeApiService.acceptRejectClusterRequest(
              requestPRQ.vAuthKey,
                requestPRQ.vRequestStatus, requestPRQ.iRequestId, requestPRQ.isReplaceSupervisor
            )
        }
    }

    override suspend fun sendClusterRequest(requestPRQ:  sendClusterRequestPRQ
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterRequest,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterRequest(
                requestPRQ.vAuthKey, requestPRQ.iReceiverId, requestPRQ.iOrganizationId,
                requestPRQ.sender_role, requestPRQ.receiver_role
            )
        }
    }

    override suspend fun getClusterUserProfile(clusterUserId: String): Either<MyException, ClusterProfileRespPRQ> {
        AppConstant.API_DATA = "getOtherUserProfile,${clusterUserId}"
        return either {
            homeApiService.getClusterUserProfile(PrefKeys.authKey,clusterUserId)
        }
    }


}

package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetMasteryBadgeRS
import com.android.echelon.data.models.GetStrengthRS
import com.android.echelon.data.models.GetUserBadgeRS
import com.android.echelon.data.models.acceptMasteryChallengePRQ
import com.android.echelon.data.models.clustermodel.MyClusterLevelwiseRS
import com.android.echelon.data.models.getMasteryConnectionPRQ
import com.android.echelon.data.models.sendMasteryFeedbackRequestPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson

// Each call stores a description of its request in AppConstant.API_DATA and then runs
// the matching service call through either().
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(), HomeRemoteDataSource {
    override suspend fun acceptMasteryChallengeApi(prq: acceptMasteryChallengePRQ): Either<MyException, BaseResponse> {
        // The whole request is serialized to JSON, so API_DATA holds every field Gson writes from
        // prq, not just the four sent below. It is set before either() runs, so it names this
        // request even if the call fails.
        AppConstant.API_DATA = "acceptMasterChallange,"+Gson().toJson(prq)
        return either {
            // Only these four fields of prq go to the service, in this order.
            homeApiService.acceptMasteryChallengeApi(prq.vAuthKey, prq.iKlbId, prq.iLevelId, prq.iBadgeId)
        }
    }
override suspend fun getMasteryConnectionApi(prq: getMasteryConnectionPRQ): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "getLevelWiseUserMasteryConnection,"+Gson().toJson(prq)
        return either {
            homeApiService.getMasteryConnectionApi(
                prq.vAuthKey,
                prq.iUserId,
                prq.iLevelId,
                prq.iBadgeId, prq.search_name)
        }
    }
override suspend fun sendMasteryFeedbackApi(prq: sendMasteryFeedbackRequestPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterFeedbackMastery,"+Gson().toJson(prq)
        return either {
            homeApiService.sendMasteryFeedbackApi(
                prq.vAuthKey,
                prq.iReceiverId, prq.note_card, prq.iKlbId,
                prq.iLevelId, prq.iBadgeId, prq.note_type, prq.collegue_name, prq.senderQuestion, prq.senderQuestion2)
        }
    }
override suspend fun getUserBadgeApi(authKey:String,userId:String): Either<MyException, GetUserBadgeRS> {
        // The label and values are joined with commas, as in "getUserBadge,<authKey>,<userId>".
        // Each call replaces the previous value rather than appending.
        AppConstant.API_DATA = "getUserBadge,"+authKey+","+userId
        return either {
            homeApiService.getUserBadgeApi(authKey,userId)
        }
    }
override suspend fun getMasteryChallengesApi(authKey: String,userId:String): Either<MyException, GetMasteryBadgeRS> {
        AppConstant.API_DATA = "getMasteryChallanges,"+authKey+","+userId
        return either {
            homeApiService.getMasteryChallengesApi(authKey,userId)
        }
    }
override suspend fun callGetStrengthApi(): Either<MyException, GetStrengthRS> {
        // This call takes no arguments, so the stored value is the label alone.
        AppConstant.API_DATA = "getStrength"
        return either {
            homeApiService.callGetStrengthApi()
        }
    }
override suspend fun callInsertStrengthApi(authKey: String,iStrengthId:String,vDeviceUniqueId: String):
            Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "insertUserStrength,"+authKey+","+iStrengthId+","+vDeviceUniqueId
        return either {
            homeApiService.callInsertStrengthApi(authKey,iStrengthId,vDeviceUniqueId)
        }
    }

    override suspend fun addUserOptions(authKey:String,user_ans: String, iLevelId:String):Either<MyException, BaseResponse>{
        // user_ans is inserted as given, so any commas it contains are indistinguishable from the
        // separators.
        AppConstant.API_DATA = "insertUserAnswer,"+authKey+","+user_ans+","+iLevelId
        return either {
            homeApiService.addUserOptions(authKey,user_ans,iLevelId)
        }
    }}

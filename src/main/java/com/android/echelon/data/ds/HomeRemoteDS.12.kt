package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompleteLessonRS
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryListRS
import com.android.echelon.data.models.dcalllevelmodel.ImageDataRS
import com.android.echelon.data.models.dcalllevelmodel.LeaderShipListRS
import com.android.echelon.data.models.replyKLBFeedbackPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson

// Remote calls that record the request in AppConstant's API data and run the service call inside either().
class HomeRemoteDS(
    private val homeApiService: HomeApiService
) : BaseDs(), HomeRemoteDataSource {


    override suspend fun getKlbApi(): Either<MyException, LeaderShipListRS> {
        // The call is recorded before the either block starts the request, so the record is set
        // whatever the request's outcome.
        AppConstant.setAPI_DATA("getKlb")
        return either {
            homeApiService.getKlbApi()
        }
    }

    override suspend fun getFluenciesApi(
        authKey: String,
        userId: String
    ): Either<MyException, LeaderShipListRS> {
        // With authKey "k" and userId "42", the recorded string is "getFluencies,k,42".
        AppConstant.setAPI_DATA("getFluencies,$authKey,$userId")
        return either {
            homeApiService.getFluenciesApi(authKey, userId)
        }
    }


    override suspend fun getFeedbackHistoryApi(
        authKey: String,
        levelId: String,
        klbID: String
    ): Either<MyException, FeedbackHistoryListRS> {
        AppConstant.setAPI_DATA("getFeedbackHistory,$authKey,$levelId,$klbID")
        return either {
            homeApiService.getFeedbackHistoryApi(authKey, levelId, klbID)
        }
    }

    override suspend fun createCVImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String,
        totalFluency: String,
        certified_peer: String
    ): Either<MyException, ImageDataRS> {
        AppConstant.setAPI_DATA("createCvImage,$authKey,$levelId,$iBadgeId,$totalFluency,$certified_peer")

        return either {
            homeApiService.createCVImageApi(authKey, levelId, iBadgeId, totalFluency, certified_peer)

        }
    }

    override suspend fun giveFeedbackReqApi(
        authKey: String,
        iReceiverId: String,
        receiverAns: String,
        iFeedbacklevelId: String,
        rating: String,
        isPositive: String
    ): Either<MyException, CompleteLessonRS> {
        // The recorded tag is "giveClusterFeedback", not the method name. The six values follow
        // the parameter order.
        AppConstant.setAPI_DATA("giveClusterFeedback,$authKey,$iReceiverId,$receiverAns,$iFeedbacklevelId,$rating,$isPositive")
        return either {
            homeApiService.giveFeedbackReqApi(
                authKey,
                iReceiverId,
                receiverAns,
                iFeedbacklevelId,
                rating,
                isPositive,
            )
        }
    }

    override suspend fun replyKlbFeedbackApi(
        requestPRQ: replyKLBFeedbackPRQ
    ): Either<MyException, CompleteLessonRS> {
        // This records under the same "giveClusterFeedback" tag as giveFeedbackReqApi, so the two
        // are told apart only by the payload: here it is the whole request serialized by Gson as
        // JSON, not comma-joined values.
        AppConstant.setAPI_DATA("giveClusterFeedback,${Gson().toJson(requestPRQ)}")
        return either {
            // The request's isPositive field is passed as the service's positive argument; the
            // other arguments keep their names.
            homeApiService.replyKlbFeedbackApi(
                vAuthKey = requestPRQ.vAuthKey,
                iReceiverId = requestPRQ.iReceiverId,
                receiverAns = requestPRQ.receiverAns,
                iFeedbacklevelId = requestPRQ.iFeedbacklevelId,
                rating = requestPRQ.rating,
                positive = requestPRQ.isPositive,
            )
        }
    }

    override suspend fun sendFeedbackRequ(
        authKey: String,
        iReceiverId: String,
        senderQuestion: String,
        iLevelId: String,
        iKlbId: String,
        senderQuestion2: String,
        iActivateId: String,
        senderQuestion3: String,
        iIdentityId: String,
        endoserment_description: String,
        iActivityId: String,
    ): Either<MyException, BaseResponse> {
        // All eleven values are joined in parameter order without escaping, so a comma inside a
        // question or endorsement description adds extra fields to the recorded string.
        AppConstant.setAPI_DATA("sendClusterFeedback,$authKey,$iReceiverId,$senderQuestion,$iLevelId,$iKlbId,$senderQuestion2,$iActivateId,$senderQuestion3,$iIdentityId,$endoserment_description,$iActivityId")
        return either {
            homeApiService.sendFeedbackRequ(
                authKey = authKey,
                iReceiverId = iReceiverId,
                senderQuestion = senderQuestion,
                iLevelId = iLevelId,
                iKlbId = iKlbId,
                senderQuestion2 = senderQuestion2,
                iActivateId = iActivateId,
                senderQuestion3 = senderQuestion3,
                iIdentityId = iIdentityId,
                endoserment_description = endoserment_description,
                iActivityId = iActivityId
            )
        }
    }

}

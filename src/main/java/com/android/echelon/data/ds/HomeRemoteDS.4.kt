package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetStrengthRS
import com.android.echelon.data.models.IncentiveListRS
import com.android.echelon.data.models.InviteByEmailRS
import com.android.echelon.data.models.LessonDetailRS
import com.android.echelon.data.models.authUserIDPRQ
import com.android.echelon.data.models.completeLessonPRQ
import com.android.echelon.data.models.incentivePRQ
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.data.models.weeklyMissionPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson

// Each call records its request data in AppConstant.API_DATA,
// then runs the API call through the inherited either(block) helper from BaseDs.
class HomeRemoteDS(
    private val homeApiService: HomeApiService
) : BaseDs(), HomeRemoteDataSource {

    override suspend fun callGetMyStrengthAPI(requestPRQ: authUserIDPRQ): Either<MyException, GetStrengthRS> {

        // API_DATA is one shared field, set before the request starts, so it still names this call
        // if the request fails, and the next call from this class overwrites it. It holds the
        // endpoint name, a comma, then the whole request as JSON, e.g. "getMyStrengths,{...}".
        AppConstant.API_DATA = "getMyStrengths,"+Gson().toJson(requestPRQ)

        return either {
            // Only the auth key and user id go to the service. The JSON above records the full
            // request.
            homeApiService.callGetMyStrengthAPI(requestPRQ.vAuthKey, requestPRQ.iUserId)
        }
    }

    override suspend fun callEndorseStrengthApi(requestPRQ: sendStrengthSurveyRequestPRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "endorseStrengths,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callEndorseStrengthApi(requestPRQ.vAuthKey,requestPRQ.responderUserIds, requestPRQ.iStrengthIds )
        }
    }

    override suspend fun callLessonProgressApi(requestPRQ: completeLessonPRQ): Either<MyException, LessonDetailRS> {

        AppConstant.API_DATA = "me/lessonProgress,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callLessonProgressApi(requestPRQ.vAuthKey,requestPRQ.lessonCode)
        }
    }

    override suspend fun callListIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, IncentiveListRS> {

        AppConstant.API_DATA = "listActiveIncentives,"+Gson().toJson(requestPRQ)

        return either {
            // incentivePRQ is also used for claiming, but its iIncentiveId is ignored here. Only
            // callClaimIncentiveApi sends it.
            homeApiService.callListIncentiveApi(requestPRQ.vAuthKey)
        }
    }

    override suspend fun callClaimIncentiveApi(requestPRQ: incentivePRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "claimIncentive,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callClaimIncentiveApi(requestPRQ.vAuthKey,requestPRQ.iIncentiveId)
        }
    }

    override suspend fun callAcceptWeeklyMissionApi(requestPRQ: weeklyMissionPRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "acceptWeeklyMission,"+Gson().toJson(requestPRQ)

        return either {
            homeApiService.callAcceptWeeklyMissionApi(requestPRQ.vAuthKey,requestPRQ.taskCount)
        }
    }

    override suspend fun callInviteByEmail(requestPRQ: inviteEmailPRQ): Either<MyException, InviteByEmailRS> {

        AppConstant.API_DATA = "inviteByEmail,"+Gson().toJson(requestPRQ)

        return either {

            // Only the email goes to the service. The request's other fields appear only in
            // API_DATA.
            homeApiService.callInviteByEmail(
                requestPRQ.email
            )
        }
    }

    override suspend fun callAckStrengthEndorsement(requestPRQ: inviteEmailPRQ): Either<MyException, BaseResponse> {

        AppConstant.API_DATA = "acknowledgeStrengthEndorsements,"+Gson().toJson(requestPRQ)

        return either {

            // This reuses inviteEmailPRQ, and only its email field is sent.
            homeApiService.callAckStrengthEndorsement(
                requestPRQ.email
            )
        }
    }
}

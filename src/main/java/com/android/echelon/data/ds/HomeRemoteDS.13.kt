package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetJourneyRS
import com.android.echelon.data.models.UserStatsGraphRS
import com.android.echelon.data.models.UserStatsRS
import com.android.echelon.data.models.authKeyPRQ
import com.android.echelon.data.models.dcalllevelmodel.ImageDataRS
import com.android.echelon.data.models.homemodels.HomeDataRS
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody

// Each call records its request details and delegates to the home API service
// through either().
class HomeRemoteDS @Inject constructor(
    private val homeApiService: HomeApiService,
) : BaseDs(), HomeRemoteDataSource {

    override suspend fun createLinkedInImageApi(
        authKey: String,
        levelId: String,
        iBadgeId: String
    ): Either<MyException, ImageDataRS> =
        AppConstant.setAPI_DATA("createLInkdnImage,$authKey,$levelId,$iBadgeId")
            .run {
                // The request details are recorded before the call starts, so they are set even
                // when the call fails and either() returns an error.
                either { homeApiService.createLinkedInImageApi(authKey, levelId, iBadgeId) }
            }

    override suspend fun sendImageInMailApi(
        authKey: String,
        shareType: String,
        imageLink: String
    ): Either<MyException, BaseResponse> =
        AppConstant.setAPI_DATA("sendLnkdnImageMail,$authKey,$shareType,$imageLink")
            .run {
                either { homeApiService.sendImageInMailApi(authKey, shareType, imageLink) }
            }

    override suspend fun updateProfilePicture(
        vAuthKeyBody: RequestBody,
        vImageBody: MultipartBody.Part
    ): Either<MyException, SignUpRespPRQ> =
        AppConstant.setAPI_DATA("updateProfilePicture").run {
            // Only the name is recorded here; neither multipart body goes into the recorded
            // string.
            either { homeApiService.updateProfilePicture(vAuthKeyBody, vImageBody) }
        }

    //Mark:- Home API
    override suspend fun getHomeData(authKey: String): Either<MyException, HomeDataRS> =
        AppConstant.setAPI_DATA("getHome").run {
            // Unlike the other keyed calls, the recorded string here leaves out the auth key.
            either { homeApiService.getHomeData(authKey) }
        }

    override suspend fun getJourneyApi(requestPRQ: authKeyPRQ): Either<MyException, GetJourneyRS> =
        AppConstant.setAPI_DATA("me/journey,${Gson().toJson(requestPRQ)}").run {
            // The whole request object is recorded as JSON, but only its vAuthKey is sent to the
            // service.
            either { homeApiService.getJourneyApi(requestPRQ.vAuthKey) }
        }

    override suspend fun getUserStats(
        authKey: String,
        iUserId: String,
        stateFilterDate: String
    ): Either<MyException, UserStatsRS> =
        AppConstant.setAPI_DATA("getUserStats,$authKey,$iUserId,$stateFilterDate").run {
            either { homeApiService.getUserStats(authKey, iUserId, stateFilterDate) }
        }

    override suspend fun getStatsGraph(
        authKey: String, iUserId: String, iStatId: String, stateFilterDate: String,
        iOrganizationId: String, statCode: String, scope: String
    ): Either<MyException, UserStatsGraphRS> =
        AppConstant.setAPI_DATA(
            "getUserStatsGraph,$authKey,$iUserId,$stateFilterDate,$iStatId,$iOrganizationId,$statCode,$scope"
        ).run {
            // The recorded string puts stateFilterDate before iStatId, while the service call
            // passes iStatId first, so anything reading that string by position must follow its
            // own order.
            either {
                homeApiService.getStatsGraph(
                    authKey, iUserId, iStatId, stateFilterDate,
                    iOrganizationId, statCode, scope
                )
            }
        }
}

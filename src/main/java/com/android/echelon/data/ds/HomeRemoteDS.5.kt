package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.GetInvitationRS
import com.android.echelon.data.models.ValidateOtpRS
import com.android.echelon.data.models.authUserIDPRQ
import com.android.echelon.data.models.clustermodel.MyClusterLevelwiseRS
import com.android.echelon.data.models.inviteEmailPRQ
import com.android.echelon.data.models.saveSubscriptionPRQ
import com.android.echelon.data.models.sendAck2NotePRQ
import com.android.echelon.data.models.sendClusterRequestHelpPRQ
import com.android.echelon.data.models.validateOtpPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson

/**
 * Every call first writes a label and the request as JSON into the shared AppConstant.API_DATA,
 * then runs the service call inside either, which yields an Either with MyException on the left.
 */
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(), HomeRemoteDataSource {
    override suspend fun getInvitationListApi(requestPRQ: inviteEmailPRQ): Either<MyException, GetInvitationRS> {
        // This is set before the request, so it still holds this label if the call fails. Any
        // later call from this class replaces it.
        AppConstant.API_DATA = "getInvitation,${Gson().toJson(requestPRQ)}"
        return either {
            // Only the email is sent, while API_DATA records the whole serialized request.
            homeApiService.getInvitationListApi(requestPRQ.email)
        }
    }

    override suspend fun callSaveSubscription(requestPRQ: saveSubscriptionPRQ): Either<MyException, BaseResponse> {
        // The label is registerUserSubscription, not the method name.
        AppConstant.API_DATA = "registerUserSubscription,${Gson().toJson(requestPRQ)}"
        return either {
            // These arguments are positional and must stay in the order of
            // HomeApiService.callSaveSubscription.
            homeApiService.callSaveSubscription(requestPRQ.user_id, requestPRQ.provider, requestPRQ.appstore_product_id, requestPRQ.google_purchase_token, requestPRQ.google_order_id, requestPRQ.auto_renewing)
        }
    }

    override suspend fun callValidateOtpApi(requestPRQ: validateOtpPRQ): Either<MyException, ValidateOtpRS> {
        AppConstant.API_DATA = "validateOtp,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.callValidateOtpApi(requestPRQ.email, requestPRQ.otp)
        }
    }

    override suspend fun sendClusterRequestIP2Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterRequestHelp,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterRequestIP2Help(requestPRQ.vAuthKey, requestPRQ.iReceiverId, requestPRQ.iKlbId, requestPRQ.iLevelId)
        }
    }

    override suspend fun getMyClusterIp(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "getMyClusterIp,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.getMyClusterIp(requestPRQ.vAuthKey, requestPRQ.iUserId)
        }
    }

    override suspend fun sendClusterRequestPb3Help(requestPRQ: sendClusterRequestHelpPRQ): Either<MyException, BaseResponse> {
        // The Pb3 suffix keeps this label apart from the IP2 request's label.
        AppConstant.API_DATA = "sendClusterRequestHelpPb3,${Gson().toJson(requestPRQ)}"
        return either {
            // Unlike the IP2 call, this one also passes requesttype.
            homeApiService.sendClusterRequestPb3Help(requestPRQ.vAuthKey, requestPRQ.iReceiverId, requestPRQ.iKlbId, requestPRQ.iLevelId, requestPRQ.requesttype)
        }
    }

    override suspend fun getMyClusterPb3(requestPRQ: authUserIDPRQ): Either<MyException, MyClusterLevelwiseRS> {
        AppConstant.API_DATA = "getMyClusterPb3,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.getMyClusterPb3(requestPRQ.vAuthKey, requestPRQ.iUserId)
        }
    }

    override suspend fun sendClusterNoteApi(requestPRQ: sendAck2NotePRQ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "sendClusterNote,${Gson().toJson(requestPRQ)}"
        return either {
            homeApiService.sendClusterNoteApi(requestPRQ.vAuthKey, requestPRQ.iLevelId, requestPRQ.note_type)
        }
    }
}

package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.changenotification.ChangeNotiPRQ
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getDeviceUniqueID

// Remote calls for user levels, progress, login, logout, name and notification settings.
// Each call records its request data in AppConstant.API_DATA and then runs the matching
// service call through either().
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(), HomeRemoteDataSource {

    override suspend fun userWiseDCLevel1(
        klbID: String,
        level: String,
        status: String,
        activeType: String
    ): Either<MyException, BaseResponse> {
        // API_DATA is set before either() runs, so it holds this call's data even if the request
        // fails, and the next call overwrites it. The recorded order is level, activeType, status,
        // while the service gets status before activeType.
        AppConstant.API_DATA = "userWiseLevel,$klbID,$level,$activeType,$status"
        return either {
            // PrefKeys.authKey is read when the lambda runs. userAllLevelComplete and
            // setAllLevelsProgress instead take the key from their caller.
            homeApiService.userWiseDCLevel1(PrefKeys.authKey, klbID, level, getDeviceUniqueID(), status, activeType)
        }
    }

    override suspend fun userAllLevelComplete(
        authKey: String,
        level_complete_array: String,
        vDeviceUniqueId: String
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userWiseLevelNew,$authKey,$level_complete_array,$vDeviceUniqueId"
        return either {
            homeApiService.userAllLevelComplete(authKey, level_complete_array, vDeviceUniqueId)
        }
    }

    override suspend fun forgotPassword(email: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "forgotPassword,$email"
        return either {
            homeApiService.forgotPassword(email)
        }

    }

    override suspend fun setUserProgress(
        level: String,
        progress: String,
        page_index: Int
    ): Either<MyException, BaseResponse> {
        // For example, level "2", progress "40" and page_index 3 record "userWiseProgress,2,40,3".
        AppConstant.API_DATA = "userWiseProgress,$level,$progress,$page_index"
        return either {
            homeApiService.setUserProgress(PrefKeys.authKey, level, progress, page_index)
        }
    }

    override suspend fun setAllLevelsProgress(
        vAuthKey: String,
        progress_json: String
    ): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userWiseProgressNew,$vAuthKey,$progress_json"
        return either {
            homeApiService.setAllLevelsProgress(vAuthKey, progress_json)
        }
    }

    override suspend fun autoLogin(): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "autoLogin"
        return either {
            // Only autoLogin and signOut pass true to getDeviceUniqueID. The other calls use its
            // default.
            homeApiService.autoLogin(
                PrefKeys.authKey,
                PrefKeys.deviceToken,
                "A",
                getDeviceUniqueID(true),
                "1"
            )
        }
    }

    override suspend fun signOut(): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "logout"
        return either { homeApiService.signOut(PrefKeys.authKey, getDeviceUniqueID(true)) }
    }

    override suspend fun updateName(pushStatus: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "updateName,$pushStatus"
        return either {
            homeApiService.updateName(
                PrefKeys.authKey,
                getDeviceUniqueID(),
                pushStatus
            )
        }
    }

    override suspend fun changeNotiStatus(
        pushStatus: String,
        type: String
    ): Either<MyException, ChangeNotiPRQ> {
        // The recorded label is not the method name. It is followed by pushStatus, then type.
        AppConstant.API_DATA = "singlePushNotificationUpdate,$pushStatus,$type"
        return either {
            homeApiService.changeNotiStatus(PrefKeys.authKey, pushStatus, type)
        }
    }
}

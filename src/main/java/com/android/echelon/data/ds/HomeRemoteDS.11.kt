package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.dcalllevelmodel.DcAllLevelPRQ
import com.android.echelon.data.models.identitymodel.IdentityRespPRQ
import com.android.echelon.data.models.leadermodel.LeaderDataPRQ
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getDeviceUniqueID

// Each call records its request data and then runs through the home API service.
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(),
    HomeRemoteDataSource {
    /**
     * The label is written before the call, so it is already set if the request fails. It holds
     * only the most recent label, since every call overwrites it.
     */
    override suspend fun userAttemptQueInsert(levelId: String, answer: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "userAttemptQuestionInsert,$levelId,$answer"
        return either { homeApiService.userAttemptQueInsert(PrefKeys.authKey, levelId, answer) }
    }

    override suspend fun setIdentity(identity: String): Either<MyException, BaseResponse> {
        AppConstant.API_DATA = "insertUserIdentity,$identity"
        return either { homeApiService.setIdentity(PrefKeys.authKey, getDeviceUniqueID(), identity) }
    }

    /**
     * This request and getLeaderList send no auth key, unlike the others.
     */
    override suspend fun getIdentity(): Either<MyException, IdentityRespPRQ> {
        AppConstant.API_DATA = "getIdentity"
        return either { homeApiService.getIdentity() }
    }

    override suspend fun getAllDcLevel(iKlbId: String): Either<MyException, DcAllLevelPRQ> {
        AppConstant.API_DATA = "getLevelsKlb,$iKlbId"
        return either { homeApiService.getAllDcLevel(PrefKeys.userRoles, iKlbId, PrefKeys.authKey) }
    }

    override suspend fun allowNotification(pushStatus: String): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "pushNotificationUpdate,$pushStatus"
        return either { homeApiService.allowNotification(PrefKeys.authKey, pushStatus) }
    }

    override suspend fun checkUserEmail(email: String): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "checkEmail,$email"
        return either { homeApiService.checkUserEmail(email) }
    }

    /**
     * Only the email goes into the label. The password and token are sent but not recorded.
     */
    override suspend fun userLogin(email: String, password: String, passwordToken: String): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "login,$email"
        // The "1" and "A" arguments are fixed on every login, whatever the caller passes.
        return either { homeApiService.userLogin(email, password, "1", "A", PrefKeys.deviceToken, getDeviceUniqueID(), passwordToken) }
    }

    override suspend fun getLeaderList(): Either<MyException, LeaderDataPRQ> {
        AppConstant.API_DATA = "getLeaders"
        return either { homeApiService.getLeaderList() }
    }

    /**
     * Only the map's keys are recorded, so the submitted values stay out of the label.
     */
    override suspend fun signUpList(userListPRQ: Map<String, String>): Either<MyException, SignUpRespPRQ> {
        AppConstant.API_DATA = "signUp,${userListPRQ.keys}"
        return either { homeApiService.signUpData(userListPRQ) }
    }
}

package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.clustermodel.ClusterRespPRQ
import com.android.echelon.data.models.clustermodel.MyClusterLevelwiseRS
import com.android.echelon.data.models.faqsmodels.FAQSRespPRQ
import com.android.echelon.data.models.getAllClusterPRQ
import com.android.echelon.data.models.getClusterPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.android.echelon.presentation.utility.getDeviceUniqueID
import com.android.echelon.presentation.utility.PrefKeys
import com.google.gson.Gson

import okhttp3.MultipartBody
import okhttp3.RequestBody

// Remote data source for the home API. Each call records its request in AppConstant.API_DATA
// and then delegates to the API service.
class HomeRemoteDS(private val homeApiService: HomeApiService) : BaseDs(), HomeRemoteDataSource {
    override suspend fun searchMyCluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> {
        // Every call overwrites the one shared AppConstant.API_DATA before the request starts, so
        // it holds only the most recently started call, with its request serialised by Gson as
        // JSON.
        AppConstant.API_DATA = "searchMyCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.searchMyCluster(
                vAuthKey = requestPRQ.vAuthKey,
                iUserId = requestPRQ.search_name,
                iOrganizationId = requestPRQ.iOrganizationId
            )
        }
    }

    override suspend fun searchMyClusterLevelwise(clusterPeopleName: String, iLevelId: String): Either<MyException, MyClusterLevelwiseRS> {
        // The two arguments are recorded comma-joined, so a comma inside either value makes the
        // split ambiguous.
        AppConstant.API_DATA = "searchMyClusterLevel,${clusterPeopleName},${iLevelId}"

        return either {
            homeApiService.searchMyClusterLevelwise(
                authKey = PrefKeys.authKey,
                iUserId = clusterPeopleName,
                iUserLevel = iLevelId
            )
        }
    }

    override suspend fun getMyCluster(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> {
        AppConstant.API_DATA = "getMyCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.getMyCluster(
                vAuthKey = requestPRQ.vAuthKey,
                iUserId = requestPRQ.iUserId,
                iOrganizationId = requestPRQ.iOrganizationId
            )
        }
    }

    override suspend fun getMyAllCluster(requestPRQ: getAllClusterPRQ): Either<MyException, ClusterRespPRQ> {
        AppConstant.API_DATA = "getMyCluster," + Gson().toJson(requestPRQ)

        return either {
            homeApiService.getMyAllCluster(
                vAuthKey = requestPRQ.vAuthKey,
                vOrgID = requestPRQ.search_name,
                vUserID = requestPRQ.search_name
            )
        }
    }

    override suspend fun getMyClusterOrganization(requestPRQ: getClusterPRQ): Either<MyException, ClusterRespPRQ> {
        AppConstant.API_DATA = "getMyOrganizationalCluster," + Gson().toJson(requestPRQ)

        return either {
            // The three lists each have their own page counter, so paging one leaves the other two
            // unchanged.
            homeApiService.getMyClusterOrganization(
                vAuthKey = requestPRQ.vAuthKey,
                iUserId = requestPRQ.iUserId,
                is_included = requestPRQ.excludeMyTeam,
                page = requestPRQ.pageMyTeam,
                page_my_interction = requestPRQ.pageMyInteractions,
                page_my_colleague = requestPRQ.pageMyColleagues,
                search_name = requestPRQ.search_name
            )
        }
    }

    override suspend fun sendFeedBack(authKeys: RequestBody, email: RequestBody, tFeedback: RequestBody, parts: Array<MultipartBody.Part>): Either<MyException, BaseResponse> {
        // Only the call name is recorded; the multipart bodies are not serialised.
        AppConstant.API_DATA = "sendFeedback"

        return either {
            homeApiService.sendFeedBack(
                authKey = authKeys,
                email = email,
                tFeedback = tFeedback,
                vImage = parts
            )
        }
    }

    override suspend fun getFAQs(): Either<MyException, FAQSRespPRQ> {
        AppConstant.API_DATA = "getFaq"

        return either {
            homeApiService.getFAQs()
        }
    }

    override suspend fun userWiseLevel(klbID: String, level: String, status: String, activeType: String, iBadgeId: String): Either<MyException, BaseResponse> {
        // The status parameter is neither recorded nor sent.
        AppConstant.API_DATA = "userWiseKlbActive,${klbID},${level},${activeType},${iBadgeId}"

        return either {
            // iBadgeId is passed by position after named arguments. Kotlin allows this only while
            // each named argument sits in its declared position, so reordering the service
            // method's parameters breaks this call.
            homeApiService.userWiseLevel(
                authKey = PrefKeys.authKey,
                iUserId = klbID,
                iUserLevel = level,
                vDeviceId = getDeviceUniqueID(),
                type = activeType,
                iBadgeId
            )
        }
    }
}

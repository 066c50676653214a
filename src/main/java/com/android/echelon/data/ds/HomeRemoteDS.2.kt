package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.datasource.HomeRemoteDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.CompanyPRQ
import com.android.echelon.data.models.GetUserUserRoleRS
import com.android.echelon.data.models.helpStatusUpdateIP2PRQ
import com.android.echelon.data.models.setupProfilePRQ
import com.android.echelon.data.models.signUpPRQ
import com.android.echelon.data.models.signupmodel.CheckCompanyRS
import com.android.echelon.data.models.signupmodel.SignUpRespPRQ
import com.android.echelon.domain.exceptions.MyException
import com.android.echelon.domain.network.HomeApiService
import com.android.echelon.presentation.utility.AppConstant
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Remote source for the home and sign-up endpoints; each method records the call in
 * AppConstant.API_DATA, then runs the HomeApiService call inside either.
 */
class HomeRemoteDS
    @Inject
    constructor(
        private val homeApiService: HomeApiService
    ) : HomeRemoteDataSource, BaseDs() {

        override suspend fun pb3EndorsementStatusUpdateApi(requestPRQ: helpStatusUpdateIP2PRQ): Either<MyException, BaseResponse> {
            // Set before the request, so API_DATA already names this call if the request fails;
            // each call overwrites the previous value with "label,json of the request".
            AppConstant.API_DATA = "${"endosermentStatusUpdatePB3"},${Gson().toJson(requestPRQ)}"
            // The result or failure comes back as Either<MyException, BaseResponse> rather than
            // being returned directly.
            return either {
                // Only the auth key, help id and isHome flag are sent; the other request fields
                // appear only in API_DATA.
                homeApiService.pb3EndorsementStatusUpdateApi(requestPRQ.vAuthKey, requestPRQ.iHelpId, requestPRQ.isHome)
            }
        }

        override suspend fun checkCompanyApi(requestPRQ: CompanyPRQ): Either<MyException, CheckCompanyRS> {
            AppConstant.API_DATA = "${"checkCompany"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.checkCompanyApi(requestPRQ.vEmail)
            }
        }

        override suspend fun getAllUserRolesApi(): Either<MyException, GetUserUserRoleRS> {
            // No request object here, so API_DATA holds the label alone with no trailing comma.
            AppConstant.API_DATA = "${"getAllRoles"}"
            return either { homeApiService.getAllUserRolesApi() }
        }

        override suspend fun createOrganizationApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> {
            AppConstant.API_DATA = "${"createOrganization"},${Gson().toJson(requestPRQ)}"
            return either {
                // Argument order must match the HomeApiService parameter order; organization
                // creation sends vEmail and company_name.
                homeApiService.createOrganizationApi(
                    requestPRQ.vEmail, requestPRQ.vPassword, requestPRQ.company_name, requestPRQ.first_name,
                    requestPRQ.last_name, requestPRQ.user_prefix, requestPRQ.vAppVersion,
                    requestPRQ.eDeviceType, requestPRQ.vDeviceToken, requestPRQ.vDeviceName,
                    requestPRQ.vDeviceUniqueId, requestPRQ.iRoleId, requestPRQ.vRole,
                    requestPRQ.how_can_echelon_help, requestPRQ.ratings_of_current_work_utilization,
                    requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being, requestPRQ.vImage
                )
            }
        }

        override suspend fun setUpProfileApi(requestPRQ: setupProfilePRQ): Either<MyException, SignUpRespPRQ> {
            AppConstant.API_DATA = "${"setupProfile"},${Gson().toJson(requestPRQ)}"
            return either {
                // Same payload as createOrganizationApi, but identified by vAuthKey instead of
                // vEmail and without company_name.
                homeApiService.setUpProfileApi(
                    requestPRQ.vAuthKey, requestPRQ.vPassword, requestPRQ.first_name, requestPRQ.last_name,
                    requestPRQ.user_prefix, requestPRQ.vAppVersion, requestPRQ.eDeviceType,
                    requestPRQ.vDeviceToken, requestPRQ.vDeviceName, requestPRQ.vDeviceUniqueId,
                    requestPRQ.iRoleId, requestPRQ.vRole, requestPRQ.how_can_echelon_help,
                    requestPRQ.ratings_of_current_work_utilization,
                    requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being, requestPRQ.vImage
                )
            }
        }

        override suspend fun callSignUpApi(requestPRQ: signUpPRQ): Either<MyException, SignUpRespPRQ> {
            AppConstant.API_DATA = "${"signUp"},${Gson().toJson(requestPRQ)}"
            return either {
                homeApiService.callSignUpApi(
                    requestPRQ.vEmail, requestPRQ.vPassword, requestPRQ.first_name, requestPRQ.last_name,
                    requestPRQ.user_prefix, requestPRQ.vRole, requestPRQ.iRoleId, requestPRQ.vAppVersion,
                    requestPRQ.eDeviceType, requestPRQ.vDeviceToken, requestPRQ.vDeviceName,
                    requestPRQ.vDeviceUniqueId, "", requestPRQ.first_name,
                    requestPRQ.how_can_echelon_help, requestPRQ.ratings_of_current_work_utilization,
                    requestPRQ.ratings_of_senior_mgmt_cares_about_ur_well_being
                )
            }
        }
    }

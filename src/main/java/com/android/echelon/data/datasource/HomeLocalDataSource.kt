/*
 * Declares suspending local writes of identity and strength rows. Each write reports its result as
 * an Either of MyException or BaseResponse.
 */
package com.android.echelon.data.datasource

import com.android.echelon.data.Either
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.domain.exceptions.MyException

interface HomeLocalDataSource {

    /**
     * The parameter named list takes one IdentityData, not a collection.
     */
    suspend fun insertLevelIdentityData(list: IdentityData): Either<MyException, BaseResponse>

    suspend fun insertLevelStrengthData(strengthData: StrengthData): Either<MyException, BaseResponse>

}

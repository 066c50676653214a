/*
 * Local data source that writes strength and identity records through the injected AppDao and
 * answers each write with a fixed BaseResponse of code 1, built inside the either helper inherited
 * from BaseDs.
 */
package com.android.echelon.data.ds

import com.android.echelon.data.BaseDs
import com.android.echelon.data.Either
import com.android.echelon.data.database.dao.AppDao
import com.android.echelon.data.datasource.HomeLocalDataSource
import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.domain.exceptions.MyException

class HomeLocalDS(private val appDao: AppDao): BaseDs(), HomeLocalDataSource {


    /**
     * The DAO call runs before and outside the either block, so that block only builds the reply;
     * the identity insert below follows the same steps.
     */
    override suspend fun insertLevelStrengthData(strengthData: StrengthData): Either<MyException, BaseResponse> {
        appDao.run {
            insertLevelStrengthData(strengthData)
            return either { BaseResponse(1,"Sucessfully inserted") }
        }
    }

    override suspend fun insertLevelIdentityData(list: IdentityData): Either<MyException, BaseResponse> {
        appDao.run {
            insertLevelIdentityData(list)
            return either { BaseResponse(1,"Sucessfully inserted") }
        }
    }
}

/*
 * Room generates this DAO's implementation, which inserts single identity or strength rows and
 * reads each table whole.
 */
package com.android.echelon.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.identitymodel.IdentityData

@Dao
interface AppDao {
    /**
     * Room's default conflict strategy aborts, so inserting a row whose primary key already exists
     * throws.
     */
    @Insert
    fun insertLevelIdentityData(identityData: IdentityData)

    /**
     * Each access runs the query again. With no ORDER BY, row order is not guaranteed.
     */
    @get:Query("Select * from IdentityData")
    val identityList: List<IdentityData>

    @Insert
    fun insertLevelStrengthData(strengthData: StrengthData)

    @get:Query("Select * from StrengthData")
    val strengthDataList: List<StrengthData>
}

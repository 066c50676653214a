/*
 * Reads the identity and strength lists from the local database through an AppDao obtained from
 * DatabaseClient using the app context.
 */
package com.android.echelon.presentation.utility

import com.android.echelon.App
import com.android.echelon.data.database.DatabaseClient
import com.android.echelon.data.database.dao.AppDao
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.identitymodel.IdentityData

class DataBaseQueryHelper {

    companion object {
        /**
         * Calls DatabaseClient.getInstance on every use and throws a NullPointerException if
         * App.context or the returned client is null.
         */
        fun appDao(): AppDao = DatabaseClient.getInstance(App.context!!)!!.appDatabase.appDao();

        fun getIdentityList(): List<IdentityData> {
            return appDao().identityList
        }

        fun getStrengthDataList(): List<StrengthData> {
            return appDao().strengthDataList
        }
    }

}

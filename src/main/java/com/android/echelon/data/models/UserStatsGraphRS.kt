/*
 * Wraps a UserStatsGraphList under the JSON key data, left null when absent.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class UserStatsGraphRS(
        @SerializedName("data") var userStatsGraphList: UserStatsGraphList? = null) : BaseResponse()

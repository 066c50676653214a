/*
 * Gson-mapped response whose "data" array becomes a list of UserRoleData, which starts empty.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class GetUserUserRoleRS(
    @SerializedName("data")
    var listUserRole: ArrayList<UserRoleData> = arrayListOf()
) : BaseResponse()

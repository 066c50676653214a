/*
 * Wraps the response's "data" array as LeaderShipData entries, on top of the BaseResponse fields.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class LeaderShipListRS(
    @SerializedName("data") var listLeaderShip: ArrayList<LeaderShipData> = arrayListOf()
) : BaseResponse()

/*
 * Response wrapping one ClusterRequestData under "data", alongside the BaseResponse fields.
 */
package com.android.echelon.data.models.clustermodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class ClusterRequestRS(
    @SerializedName("data")
    val clusterRequestData: ClusterRequestData
) : BaseResponse()

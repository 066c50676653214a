/*
 * Response model that reads the JSON "data" array into a list of MyConnection entries, empty by
 * default.
 */
package com.android.echelon.data.models.clustermodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class MyClusterLevelwiseRS(
    @SerializedName("data") val listCluster: ArrayList<MyConnection> = ArrayList()
) : BaseResponse()

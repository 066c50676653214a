/*
 * Response whose optional "data" holds the ClusterData, null when absent.
 */
package com.android.echelon.data.models.clustermodel

import com.android.echelon.data.models.BaseResponse

data class ClusterRespPRQ(
    val data:ClusterData? = null
) : BaseResponse()

/*
 * Response model whose data property holds a single SignUpData record for a cluster profile.
 */
package com.android.echelon.data.models.clustermodel.clusterprofilemodel

import com.android.echelon.data.models.BaseResponse
import com.android.echelon.data.models.signupmodel.SignUpData

data class ClusterProfileRespPRQ(
    val data: SignUpData
) : BaseResponse()

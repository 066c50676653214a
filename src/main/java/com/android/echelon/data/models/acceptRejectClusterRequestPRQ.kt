/*
 * Groups an auth key, request status, request ID and isReplaceSupervisor, all as strings.
 */
package com.android.echelon.data.models

data class acceptRejectClusterRequestPRQ(
        var vAuthKey: String,
        var vRequestStatus: String,
        var iRequestId: String,
        var isReplaceSupervisor: String
)

/*
 * Describes one cluster request: request, sender and receiver ids plus the sender's name and
 * image, each a nullable string defaulting to empty.
 */
package com.android.echelon.data.models.clustermodel

import com.google.gson.annotations.SerializedName

data class ClusterRequestData(
    @SerializedName("iRequestId")
    val iRequestId: String? = "",
    @SerializedName("iSenderid")
    val iSenderid: String? = "",
    @SerializedName("iReceiverId")
    val iReceiverId: String? = "",
    @SerializedName("senderName")
    val senderName: String? = "",
    @SerializedName("senderImage")
    val senderImage: String? = "",
)

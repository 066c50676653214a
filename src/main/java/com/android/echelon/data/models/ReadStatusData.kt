/*
 * Maps a read-status response holding an iKlbId number and an isRead string.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class ReadStatusData(
    @SerializedName("iKlbId") val iKlbId: Int? = 0,
    @SerializedName("isRead") val isRead: String? = "",
)

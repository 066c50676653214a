/*
 * Holds a user's name parts, full name and image reference from JSON, each an empty string when
 * its key is absent.
 */
package com.android.echelon.data.models.homemodels

import com.google.gson.annotations.SerializedName

data class WithUser(
    @SerializedName("first_name")
    val firstName: String? = "",
    @SerializedName("last_name")
    val lastName: String? = "",
    @SerializedName("vFullName")
    val vFullName: String? = "",
    @SerializedName("vImage")
    val vImage: String? = ""
)

/*
 * Supervisor entry that maps "first_name" and "iUserId", both defaulting to empty strings, with
 * the user id kept as text.
 */
package com.android.echelon.data.models.signupmodel

import com.google.gson.annotations.SerializedName

data class SupervisorData(
    @SerializedName("first_name")
    var first_name: String = "",
    @SerializedName("iUserId")
    var iUserId: String = ""
)

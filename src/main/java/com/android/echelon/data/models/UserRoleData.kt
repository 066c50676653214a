/*
 * Carries one user role as Gson reads it, with id, type, code, added date and status each taken
 * from its annotated JSON key.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class UserRoleData(@SerializedName("iRoleId") val iRoleId: Int? = 0,
                        @SerializedName("role_type") val role_type: String? = "",
                        @SerializedName("role_code") val role_code: String? = "",
                        @SerializedName("dAddedDate") val dAddedDate: String? = "",
                        @SerializedName("eStatus") val eStatus: String? = "")

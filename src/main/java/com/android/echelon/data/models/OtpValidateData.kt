/*
 * Maps the jwt_token field of a JSON response into a nullable string.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class OtpValidateData(
    @SerializedName("jwt_token") val jwtToken: String? = "",
)

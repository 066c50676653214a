/*
 * Gson response model whose "data" object maps to otpValidateData, which is nullable and starts as
 * null.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class ValidateOtpRS(
    @SerializedName("data")
    val otpValidateData: OtpValidateData? = null
): BaseResponse()

/*
 * Signup response that parses its JSON "data" object into one SignUpData value.
 */
package com.android.echelon.data.models.signupmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class SignUpRespPRQ(
    @SerializedName("data")
    var signupdata: SignUpData
) : BaseResponse()

/*
 * Company-check response that reads its JSON "data" string into companyName.
 */
package com.android.echelon.data.models.signupmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class CheckCompanyRS(
    @SerializedName("data")
    var companyName: String
) : BaseResponse()

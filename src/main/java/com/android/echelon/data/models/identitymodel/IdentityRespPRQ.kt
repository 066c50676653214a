/*
 * Wraps the list of identity records read from the JSON key data, on top of the fields inherited
 * from BaseResponse.
 */
package com.android.echelon.data.models.identitymodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class IdentityRespPRQ(
    @SerializedName("data")
    var identitydata: ArrayList<IdentityData>? = arrayListOf(),
) : BaseResponse()

/*
 * Response wrapper that maps the "data" array to listSurveyRequest, which starts as an empty list.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetMySurveyRS (
    @SerializedName("data")
    var listSurveyRequest: ArrayList<StrengthSurveyData> = arrayListOf()
):BaseResponse()

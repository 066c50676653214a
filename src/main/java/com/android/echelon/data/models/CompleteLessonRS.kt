/*
 * Extends BaseResponse with the lesson payload, read from the "data" key.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class CompleteLessonRS(
    @SerializedName("data")
    val completeLessonData: CompleteLessonData? = null
) : BaseResponse()

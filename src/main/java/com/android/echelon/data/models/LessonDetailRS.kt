/*
 * Wraps a lesson-detail reply; the JSON data field becomes lessonDetailData, which is null when
 * missing.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class LessonDetailRS(
    @SerializedName("data") val lessonDetailData: LessonDetailData? = null,
) : BaseResponse()

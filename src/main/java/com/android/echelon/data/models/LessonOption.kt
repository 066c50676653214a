/*
 * Holds one option's text, read from the JSON key optionText.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class LessonOption(
    @SerializedName("optionText") val optionText: String? = ""
)

/*
 * One FAQ entry as Gson maps it: question, answer, status, added-date text and an integer id.
 */
package com.android.echelon.data.models.faqsmodels

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and absent keys keep
 * these values.
 */
data class FAQsData(
    @SerializedName("dAddedDate") var dAddedDate: String = "",
    @SerializedName("eStatus") var eStatus: String = "",
    @SerializedName("faqAnswer") var faqAnswer: String = "",
    @SerializedName("faqQuestion") var faqQuestion: String = "",
    @SerializedName("iFaqid") var iFaqid: Int = 0
)

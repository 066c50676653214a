/*
 * Gson fills this response's nullable list of FAQ entries from its JSON "data" array.
 */
package com.android.echelon.data.models.faqsmodels

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class FAQSRespPRQ(@SerializedName("data") var faqsData: ArrayList<FAQsData>? = ArrayList()): BaseResponse()

/*
 * Response model that adds one non-null link string to the fields inherited from BaseResponse.
 */
package com.android.echelon.data.models.diplinking

import com.android.echelon.data.models.BaseResponse

data class SharableLinkPRQ(val link: String): BaseResponse()

/*
 * Response model whose "data" object is read into a single ImageData holding the image link.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class ImageDataRS(
    @SerializedName(value = "data")
    var imageData: ImageData
) : BaseResponse()

/*
 * Holds one image link, read by Gson from the "ImageLink" key.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.google.gson.annotations.SerializedName

data class ImageData(
    @SerializedName(value = "ImageLink")
    var imageLink: String? = ""
)

/*
 * Holds a push status and type, mapped by Gson from same-named JSON keys.
 */
package com.android.echelon.data.models.changenotification

import com.google.gson.annotations.SerializedName

data class ChangeNotiData(

    @SerializedName("pushStatus")
    var pushStatus: String,
    @SerializedName("type")
    var type: String
)

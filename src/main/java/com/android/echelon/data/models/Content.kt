/*
 * Describes one node of lesson content read by Gson; child nodes nest in content, forming a tree,
 * and each node carries text, styling, bullet and image fields. The two computed properties are
 * derived anew on every read.
 */
package com.android.echelon.data.models

import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.getLessonImageFromCode
import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("content") var content: MutableList<Content> = mutableListOf(),
    @SerializedName("contentText") var contentText: String? = "",
    @SerializedName("boldType") val boldType: Int? = 0,
    @SerializedName("highLightColor") val highLightColor: String? = "",
    @SerializedName("type") val type: String? = "",
    @SerializedName("bulletText") val bulletText: String? = "",
    @SerializedName("style") val style: String? = "",
    @SerializedName("imageCode") val imageCode: String? = "",
    @SerializedName("isUnderline") val isUnderline: Boolean? = false,
    @SerializedName("isItalic") val isItalic: Boolean? = false,
    @SerializedName("fontSize") val fontSize: Int? = 0,
    var listChips: ArrayList<String> = arrayListOf()
) {

    val imagePath: Int
        get() {
            // toString() turns a null imageCode into "null", so the lookup always gets a string.
            return getLessonImageFromCode(imageCode.toString())
        }

    val dynamicContentText: String
        get() {
            // Each literal $currentUserFirstName is replaced by PrefKeys.fullName as it stands
            // when read.
            return contentText.toString().replace(
                "\$currentUserFirstName",
                PrefKeys.fullName
            )
        }

}

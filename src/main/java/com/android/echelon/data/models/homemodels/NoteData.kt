/*
 * NoteData holds one note record as parsed from JSON, with each property tied to its JSON key
 * through SerializedName. Every constructor parameter has a default, so an instance can be built
 * with no arguments. The one method, getIsLater, picks between two similarly named later-flag
 * keys.
 */
package com.android.echelon.data.models.homemodels

import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.data.models.identitymodel.IdentityData
import com.google.gson.annotations.SerializedName

/**
 * The "iSLater" and "isLater" keys map to separate properties, and callers are meant to read them
 * through getIsLater. userPrefix and iKlbId are the only mutable properties, and coreValue and
 * behaviour start as empty lists.
 */
data class NoteData(
    @SerializedName("first_name")
    val firstName: String? = "",
    @SerializedName("iFeedbacklevelId")
    val iFeedbacklevelId: Int? = 0,
    @SerializedName("iNoteId")
    val iNoteId: Int? = 0,
    @SerializedName("iUserId")
    val iUserId: Int? = 0,
    @SerializedName("last_name")
    val lastName: String? = "",
    @SerializedName("note_type")
    val noteType: String? = "",
    @SerializedName("vImage")
    val vImage: String? = "",
    @SerializedName("vRole")
    val vRole: String? = "",
    @SerializedName("user_prefix")
    var userPrefix: String = "",

    @SerializedName("iHelpId")
    val iHelpId: String? = "",


    @SerializedName("iSLater")
    val iSLater: String? = "",
    @SerializedName("isLater")
    val isLater: String? = "",
    @SerializedName("isHome")
    val isHome: String? = "",

    @SerializedName("iKlbId")
    var iKlbId: String? = "",

    @SerializedName("iPbId")
    val iPbId: String? = "",
    @SerializedName("iLevelId")
    val iLevelId: String? = "",

    @SerializedName("requesttype")
    val requesttype: String? = "",
    @SerializedName("iEndsorementId")
    val iEndsorementId: String? = "",
    @SerializedName("endoserment_description")
    val endoserment_description: String? = "",

    @SerializedName("iIdentityId")
    val iIdentityId: String? = "",
    @SerializedName("vIdentityName")
    val vIdentityName: String? = "",
    @SerializedName("coreValue")
    val coreValue: ArrayList<IdentityData> = arrayListOf(),
    @SerializedName("behaviour")
    val behaviour: ArrayList<OptionAnswer> = arrayListOf(),
){
    // Falls back to "isLater" when "iSLater" is empty
    fun getIsLater(): String {
        // A null iSLater is treated like an empty one, so isLater is returned.
        if(iSLater.isNullOrEmpty()){
            // Kotlin's toString on a nullable value gives the text "null" when isLater is also
            // null, rather than an empty string.
            return isLater.toString()
        }else{
            // This branch runs only when iSLater is non-null and non-empty, so its own text comes
            // back unchanged.
            return iSLater.toString()
        }
    }
}

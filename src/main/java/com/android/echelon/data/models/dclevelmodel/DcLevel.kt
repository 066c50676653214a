package com.android.echelon.data.models.dclevelmodel

import android.graphics.drawable.Drawable
import android.text.SpannedString

import com.android.echelon.data.models.identitymodel.IdentityData

/**
 * Each instance built without an explicit id takes the next counter value, starting at 0; copy()
 * keeps the existing id.
 */
data class DcLevel(
    val id: Long = counter++,
    val dcDesc: String = "",
    val dcTitle: String = "",
    val dcMedialDesc: String = "",
    val viewType: Int = 0,
    val subView: Int = 0,
    val images: Drawable? = null,
    val imagesLeader: Int = 0,
    val dcLevelIdentify: ArrayList<IdentityData>? = arrayListOf(),
    val isHtml:Boolean=false,
    val isSuperscript:Boolean=false,
    val step1: String = "",
    val step2: String = "",
    val buttonText: String = "",
    val boldSubText: String = "",
    val listBold: ArrayList<String> = arrayListOf(),
    val spannedDesc: SpannedString? = null,
    val clickableText: String = ""
) {
    /**
     * Held only in memory, so ids restart at 0 with each process.
     */
    companion object {
        private var counter = 0L
    }
}

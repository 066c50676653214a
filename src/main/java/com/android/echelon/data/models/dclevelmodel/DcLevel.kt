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
    val dcTitle: String? = "",
    val dcMedialDesc: String? = "",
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
     * The lesson card builders' names: title is the card text, headerTitle its title, desc or
     * titleHtml the styled text, imgType or typeView the view type, cardType or buttonTypeView
     * the sub view, and emojiId the clickable word.
     */
    constructor(
        imgType: Int = 0, typeView: Int = imgType, title: String = "", headerTitle: String = "",
        titleHtml: SpannedString? = null, desc: SpannedString? = titleHtml,
        imageDrawable: Drawable? = null, cardType: Int = 0, buttonTypeView: Int = cardType,
        changeButtonText: String = "", identityDataList: ArrayList<IdentityData>? = arrayListOf(),
        emojiId: String = "", step1: String = "", step2: String = "", list: ArrayList<String> = arrayListOf()
    ) : this(
        dcDesc = title, dcTitle = headerTitle, viewType = typeView, subView = buttonTypeView,
        images = imageDrawable, dcLevelIdentify = identityDataList, step1 = step1, step2 = step2,
        buttonText = changeButtonText, listBold = list, spannedDesc = desc, clickableText = emojiId
    )

    /**
     * Held only in memory, so ids restart at 0 with each process.
     */
    companion object {
        private var counter = 0L
    }
}

/*
 * Gson type token that carries the full ArrayList<IdentityData> type, so Gson can deserialize JSON
 * into that generic list.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import com.android.echelon.data.models.identitymodel.IdentityData
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CustomViewHolderIdentityListTypeToken internal constructor() : TypeToken<ArrayList<IdentityData>>()

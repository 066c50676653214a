/*
 * Carries vAuthKey and search_name; neither accepts null because both types are non-nullable.
 */
package com.android.echelon.data.models

data class getAllClusterPRQ(var vAuthKey:String, var search_name:String) { }

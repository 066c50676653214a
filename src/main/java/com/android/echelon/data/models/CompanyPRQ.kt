/*
 * Holds a single mutable email string in a plain data class.
 */
package com.android.echelon.data.models

data class CompanyPRQ(
    var vEmail: String
)

/*
 * Pairs a vAuthKey with an iFeedbacklevelId, both mutable, non-null Strings.
 */
package com.android.echelon.data.models

data class viewCommitmentStatusPRQ(var vAuthKey: String, var iFeedbacklevelId: String)

/*
 * Groups an auth key with user, question and activate ids, every field a mutable String.
 */
package com.android.echelon.data.models

data class pb2CompareAnswerPRQ (
    var vAuthKey: String,
    var iUserId: String,
    var QuestionId: String,
    var iActivateId: String

)

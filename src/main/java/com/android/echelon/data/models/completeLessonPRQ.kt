/*
 * Pairs vAuthKey with a lessonCode string; being a data class, it gets equals and copy.
 */
package com.android.echelon.data.models

data class completeLessonPRQ(var vAuthKey:String, var lessonCode: String) { }

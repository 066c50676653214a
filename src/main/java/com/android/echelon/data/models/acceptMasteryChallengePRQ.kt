/*
 * Holds vAuthKey with iKlbId, iLevelId and iBadgeId, all typed as strings.
 */
package com.android.echelon.data.models

data class acceptMasteryChallengePRQ(
        var vAuthKey:               String,
        var iKlbId:                 String,
        var iLevelId:               String,
        var iBadgeId:               String
)

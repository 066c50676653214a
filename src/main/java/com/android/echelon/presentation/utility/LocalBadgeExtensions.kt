/*
 * Maps server codes to local badge and incentive display data. getBadgeList builds the ten level
 * badges in ascending order, each with a localized name, selected and outline icons, an XP range
 * label, a code and a text color, and getMyBadgeData searches that list by code.
 * getLocalIncentiveData fills image and color resources into an IncentiveData based on its
 * imageCode. The non-extension wrappers take the Context as a plain argument; JvmName keeps their
 * JVM names apart from the extensions, which compile to the same static signature.
 */
package com.android.echelon.presentation.utility

import android.content.Context

import com.android.echelon.R
import com.android.echelon.data.models.IncentiveData
import com.android.echelon.data.models.LocalBadgeData

// The arguments are not used; an empty badge with default values is returned.
fun Context.getLocalBadgeData(
    klbId: Int,
    levelName: String,
    otherUserName: String = "",
    otherUserRole: String = "",
    otherUserPrefix: String = ""
): LocalBadgeData {
    return LocalBadgeData()
}

/**
 * Returns true only for klbId 6 together with the exact, case-sensitive level name "Level 1"; any
 * other pair, such as 6 with "level 1", gives false.
 */
fun isIp1MB(klbId: Int, levelName: String): Boolean {
    return klbId == 6 && levelName == "Level 1"
}


@JvmName("getMyBadgeDataStatic") fun getMyBadgeData(context: Context, code: String) = context.getMyBadgeData(code)

/**
 * Rebuilds the full list on every call and returns the first entry whose code matches the argument
 * exactly; an unknown code falls back to index 0, the newbie badge. Example: "leader" returns the
 * entry with order 5, while "Leader" returns newbie.
 */
fun Context.getMyBadgeData(code: String = "newbie"): LocalBadgeData {
    val badgeList = getBadgeList()
    return badgeList.find { it.code == code } ?: badgeList[0]
}

@JvmName("getLocalIncentiveDataStatic") fun getLocalIncentiveData(context: Context, serverData: IncentiveData) = context.getLocalIncentiveData(serverData)

/**
 * Mutates the passed object in place and returns the same instance, so the caller's own reference
 * already holds the resources. imageCode is matched exactly and case-sensitively, and the labels
 * mix capitalized and lower-case forms, so "knapsack" would reach the else branch. Most codes
 * share colorId orange_3 with colorBgId orange_4.
 */
fun Context.getLocalIncentiveData(serverData: IncentiveData): IncentiveData {
    serverData.apply {
        when (imageCode) {
            "Knapsack" -> {
                image = R.drawable.ic_i_knapsack
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
            "T-shirt" -> {
                image = R.drawable.ic_i_tshirt
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
            "Hoodie" -> {
                image = R.drawable.ic_i_hoodie
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
            "Gift voucher" -> {
                image = R.drawable.ic_i_gift_voucher
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
            "planner" -> {
                image = R.drawable.ic_i_daily_planner
                colorId = R.color.orange_6
                colorBgId = R.color.orange_4
            }
            "bag" -> {
                image = R.drawable.ic_i_carry_bag
                colorId = R.color.purple_3
                colorBgId = R.color.purple_1
            }
            "cap" -> {
                image = R.drawable.ic_i_baseball_cap
                colorId = R.color.red_6
                colorBgId = R.color.red_3
            }
            "ceo" -> {
                image = R.drawable.ic_i_lunch_with_ceo
                colorId = R.color.light_skyblue1
                colorBgId = R.color.light_skyblue2
            }
            "mug" -> {
                image = R.drawable.ic_i_certificate
                colorId = R.color.green_7
                colorBgId = R.color.green_1
            }
            "Keychain" -> {
                image = R.drawable.ic_i_keychain
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
            "u-Great card" -> {
                image = R.drawable.ic_i_u_great_card
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
            "pen" -> {
                image = R.drawable.ic_i_echelon_pen
                colorId = R.color.pink_4
                colorBgId = R.color.pink_2
            }
            else -> {
                // An unmatched imageCode gets the planner drawable, but with colorId orange_3
                // rather than the orange_6 that the "planner" branch sets.
                image = R.drawable.ic_i_daily_planner
                colorId = R.color.orange_3
                colorBgId = R.color.orange_4
            }
        }

    }
    return serverData
}


@JvmName("getBadgeListStatic") fun getBadgeList(context: Context) = context.getBadgeList()

/**
 * Builds a new ArrayList on each call, and getString resolves the names in the Context's current
 * locale. Entries are added with order 0 through 9, so each list index equals its order field. The
 * points values are display labels only and are not parsed here; their formats differ, for example
 * "0-500 XP" and "10,001 to 25,000 XP".
 */
fun Context.getBadgeList(): List<LocalBadgeData> {
    val list = ArrayList<LocalBadgeData>()

    // This entry must stay first, because getMyBadgeData falls back to index 0 for unknown codes.
    list.add(
        LocalBadgeData(
            name = getString(R.string.level_newbie),
            iconRes = R.drawable.ic_badge_selected_newbie,
            iconOutlineRes = R.drawable.ic_badge_deselected_newbie,
            points = "0-500 XP",
            code = "newbie",
            order = 0,
            iconTextColor = R.color.orange_3
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_sprout),
            iconRes = R.drawable.ic_badge_selected_sprout,
            iconOutlineRes = R.drawable.ic_badge_deselected_sprout,
            points = "501-2,000 XP",
            code = "sprout",
            order = 1,
            iconTextColor = R.color.green_8
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_reliable_team_member),
            iconRes = R.drawable.ic_badge_selected_reliable,
            iconOutlineRes = R.drawable.ic_badge_deselected_reliable,
            points = "2,001 - 10,000 XP",
            code = "reliable-team-member",
            order = 2,
            iconTextColor = R.color.purple_4
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_effective_collaborator),
            iconRes = R.drawable.ic_badge_selected_effective,
            iconOutlineRes = R.drawable.ic_badge_deselected_effective,
            points = "10,001 to 25,000 XP",
            code = "effective-collaborator",
            order = 3,
            iconTextColor = R.color.pink_5
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_inspiring_colleague),
            iconRes = R.drawable.ic_badge_selected_inspiring,
            iconOutlineRes = R.drawable.ic_badge_deselected_inspiring,
            points = "25,000 to 75,000 XP",
            code = "inspiring-colleague",
            order = 4,
            iconTextColor = R.color.red_7
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_leader),
            iconRes = R.drawable.ic_badge_selected_leader,
            iconOutlineRes = R.drawable.ic_badge_deselected_leader,
            points = "75,001 to 150,000 XP",
            code = "leader",
            order = 5,
            iconTextColor = R.color.light_skyblue3
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_great_leader),
            iconRes = R.drawable.ic_badge_selected_great,
            iconOutlineRes = R.drawable.ic_badge_deselected_great,
            points = "150,001 to 250,000 XP",
            code = "great-leader",
            order = 6,
            iconTextColor = R.color.blue_11
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_master),
            iconRes = R.drawable.ic_badge_selected_master,
            iconOutlineRes = R.drawable.ic_badge_deselected_master,
            points = "250,001 to 500,000 XP",
            code = "master",
            order = 7,
            iconTextColor = R.color.green_9
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_grandmaster),
            iconRes = R.drawable.ic_badge_selected_grandmaster,
            iconOutlineRes = R.drawable.ic_badge_deselected_grandmaster,
            points = "500,001 to 1,000,000 XP",
            code = "grandmaster",
            order = 8,
            iconTextColor = R.color.orange_7
        )
    )

    list.add(
        LocalBadgeData(
            name = getString(R.string.level_legacy_maker),
            iconRes = R.drawable.ic_badge_selected_legacymaker,
            iconOutlineRes = R.drawable.ic_badge_deselected_legacymaker,
            points = "1,000,000+ XP",
            code = "legacy-maker",
            order = 9,
            iconTextColor = R.color.light_skyblue4
        )
    )

    // The ArrayList is returned under the read-only List type, and each caller gets its own
    // freshly built copy.
    return list
}

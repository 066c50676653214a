/*
 * Builds the ordered list of onboarding cards, as DcLevel objects, for the stored user. Drawables
 * and string resources are picked by the user's role code, by their chosen help goal, and by
 * whether they have a non-empty HR role. getStartedData is the entry point: it reads the user from
 * PrefKeys and adds one or two opening cards and a fixed run of lesson cards. It adds a
 * goal-dependent fourth card and class-or-colleague wording, then extra admin cards for
 * supervisor, hrm and exec_manager, and finally one closing card. The private helpers each build
 * one card, and getExtraCards builds a short list. Every getText result is cast to SpannedString,
 * so those resources must contain styling markup or the cast throws ClassCastException.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannedString
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.android.echelon.data.models.dclevelmodel.DcLevel

/**
 * Holds no instance state: all card building lives in the companion object and works only from the
 * passed Context and the values read from PrefKeys.
 */
class GetStartedLessonCardData {

    companion object {

        /**
         * Builds the single opening card for users without an HR role. Every role gets the same
         * drawable, and only the title string differs. student, supervisor and any unmatched role
         * use lesson_1_1 with userName, hrm uses lesson_1_3, and exec_manager uses lesson_1_4,
         * which is the only one given nameOfCompany as a second format argument.
         */
        private fun getFirstCard(
            context: Context, userName: String,
            userRole: String, nameOfCompany: String
        ): DcLevel {
            // Declared without initialisers, so Kotlin's definite-assignment check forces every
            // when branch to assign both img and title exactly once; any new branch must do the
            // same.
            val img: Drawable?
            val title: String
            // Exact, case-sensitive string matches; a role read as the text "null" or any unknown
            // code falls to the else branch.
            when {
                userRole == "student" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_1,
                        userName
                    )
                }

                userRole == "supervisor" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_1,
                        userName
                    )
                }

                userRole == "hrm" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_3,
                        userName
                    )
                }

                userRole == "exec_manager" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_4,
                        userName,
                        nameOfCompany
                    )
                }

                else -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_1,
                        userName
                    )
                }
            }
            // Only these four arguments are passed; every other DcLevel property keeps its
            // default, so this card has no plain-HTML title and no card type override.
            return DcLevel(
                title = title,
                imgType = 1,
                imageDrawable = img,
                titleHtml = null
            )
        }

        /**
         * First of the two opening cards shown to a user with an HR role. Title mapping: student
         * and unmatched roles use 1_1_part1, supervisor uses 1_2_part1, and hrm and exec_manager
         * both use 1_3_part1, each formatted with userName.
         */
        private fun getFirstCardFirstUser(
            context: Context, userName: String,
            userRole: String
        ): DcLevel {
            val img: Drawable?
            val title: String
            when {
                userRole == "student" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_1_part1,
                        userName
                    )
                }

                userRole == "supervisor" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_2_part1,
                        userName
                    )
                }

                userRole == "hrm" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_3_part1,
                        userName
                    )
                }

                userRole == "exec_manager" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_3_part1,
                        userName
                    )
                }

                else -> {
                    img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_1)
                    title = context.getString(
                        R.string.getting_started_lesson_1_1_part1,
                        userName
                    )
                }
            }
            return DcLevel(
                title = title,
                imgType = 1,
                imageDrawable = img,
                titleHtml = null
            )
        }

        /**
         * Second opening card for a user with an HR role, always added right after
         * getFirstCardFirstUser. It uses a different drawable, and its titles take no format
         * arguments. student, supervisor and unmatched roles use 1_1_part2, hrm uses 1_3_part2,
         * and exec_manager uses 1_4_part2.
         */
        private fun getFirstCard1FirstUser(
            context: Context, userName: String,
            userRole: String
        ): DcLevel {
            val img: Drawable?
            val title: String
            when {
                userRole == "student" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.ic_get_started_lesson_2_2)
                    title = context.getString(R.string.getting_started_lesson_1_1_part2)
                }

                userRole == "supervisor" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.ic_get_started_lesson_2_2)
                    title = context.getString(R.string.getting_started_lesson_1_1_part2)
                }

                userRole == "hrm" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.ic_get_started_lesson_2_2)
                    title = context.getString(R.string.getting_started_lesson_1_3_part2)
                }

                userRole == "exec_manager" -> {
                    img = ContextCompat.getDrawable(context, R.drawable.ic_get_started_lesson_2_2)
                    title = context.getString(R.string.getting_started_lesson_1_4_part2)
                }

                else -> {
                    img = ContextCompat.getDrawable(context, R.drawable.ic_get_started_lesson_2_2)
                    title = context.getString(R.string.getting_started_lesson_1_1_part2)
                }
            }
            return DcLevel(
                title = title,
                imgType = 1,
                imageDrawable = img,
                titleHtml = null
            )
        }

        /**
         * Chooses the fourth card in two steps, first student against everyone else, then by
         * howEchelonCanHelp. Each goal maps to its own drawable and title, and unmatched goals get
         * imgType 14 instead of 1. For example, role hrm with goal better_team gives the
         * lesson_4_type3 drawable, title 4_3_type3 and imgType 1. Role supervisor with the same
         * goal differs only in the title, 4_2_type3.
         */
        private fun getFourthCard(
            context: Context, userName: String,
            userRole: String, howEchelonCanHelp: String
        ): DcLevel {
            val img: Drawable?
            val title: String
            val imgType: Int
            // Only the non-student fallback branch sets this, so every other outcome passes
            // titleHtml as null.
            var spanTitle: SpannedString? = null
            when {
                userRole == "student" -> {
                    when (howEchelonCanHelp) {
                        "help_land_my_dream_job" -> {
                            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type1)
                            title = context.getString(R.string.getting_started_lesson_4_1_type1)
                            imgType = 1
                        }

                        "work_better_with_classmates" -> {
                            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type3)
                            title = context.getString(R.string.getting_started_lesson_4_1_type2)
                            imgType = 1
                        }

                        else -> {
                            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type4)
                            title = context.getString(R.string.getting_started_lesson_4_1_type3)
                            imgType = 14
                        }
                    }
                }

                else -> {
                    when (howEchelonCanHelp) {
                        "effective_role" -> {
                            // hrm and exec_manager share the same drawable as other roles here and
                            // only get the 4_3 wording instead of 4_2.
                            if (userRole == "hrm" || userRole == "exec_manager") {
                                img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type1)
                                title =
                                    context.getString(R.string.getting_started_lesson_4_3_type1)
                            } else {
                                img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type1)
                                title =
                                    context.getString(R.string.getting_started_lesson_4_2_type1)
                            }
                            imgType = 1
                        }

                        "fast_track_career" -> {
                            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type2)
                            title = context.getString(R.string.getting_started_lesson_4_2_type2)
                            imgType = 1
                        }

                        "better_team" -> {
                            if (userRole == "hrm" || userRole == "exec_manager") {
                                img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type3)
                                title =
                                    context.getString(R.string.getting_started_lesson_4_3_type3)
                            } else {
                                img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type3)
                                title =
                                    context.getString(R.string.getting_started_lesson_4_2_type3)
                            }
                            imgType = 1
                        }

                        "better_work_environment" -> {
                            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type4)
                            title = context.getString(R.string.getting_started_lesson_4_2_type4)
                            imgType = 1
                        }

                        else -> {
                            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_4_type5)
                            // The visible text for this case comes from spanTitle, so the plain
                            // title is left empty.
                            title = ""
                            imgType = 14
                            // getText keeps the resource's styling spans; the cast holds only
                            // while this resource contains markup.
                            spanTitle = context.getText(
                                R.string.getting_started_lesson_4_2_type5
                            ) as SpannedString
                        }
                    }
                }
            }
            return DcLevel(
                title = title, imgType = imgType,
                imageDrawable = img, titleHtml = spanTitle
            )
        }

        /**
         * Builds the admin-related cards inserted before the closing card. When isFirstUser is
         * true it gives three cards, lessons 15, 16 and 17. Otherwise it gives one role card plus
         * the admin-panel login card 17_1. Both paths end with the lesson_18 card, so a first user
         * gets four cards and everyone else three.
         */
        fun getExtraCards(
            context: Context, roleCode: String,
            isFirstUser: Boolean
        ): ArrayList<DcLevel> {
            val levels = ArrayList<DcLevel>()
            if (isFirstUser) {
                // A var, because this drawable is replaced by the admin-panel login image for the
                // third card.
                var img = ContextCompat.getDrawable(context, R.drawable.ic_admin)
                var htmlTitle = context.getText(R.string.getting_started_lesson_15) as SpannedString
                var lesson = DcLevel(
                    imgType = 1,
                    cardType = 3,
                    imageDrawable = img,
                    titleHtml = htmlTitle
                )
                levels.add(lesson)

                htmlTitle = context.getText(R.string.getting_started_lesson_16) as SpannedString
                // No drawable is passed, so this imgType 15 card shows only the styled text.
                lesson = DcLevel(
                    imgType = 15,
                    titleHtml = htmlTitle
                )
                levels.add(lesson)

                img = ContextCompat.getDrawable(context, R.drawable.ic_admin_panel_login)
                htmlTitle = context.getText(R.string.getting_started_lesson_17) as SpannedString
                lesson = DcLevel(
                    imgType = 1,
                    cardType = 3,
                    imageDrawable = img,
                    titleHtml = htmlTitle
                )
                levels.add(lesson)
            } else {
                // A val assigned inside the when, which the supervisor branch never does; since
                // img is not read after the when, the compiler accepts it. For the same reason the
                // login image below needs its own img1.
                val img: Drawable?
                var htmlTitle: SpannedString
                // When called from getStartedData this only receives supervisor, hrm or
                // exec_manager, so the else branch serves exec_manager there.
                when (roleCode) {
                    "supervisor" -> {
                        htmlTitle = context.getText(
                            R.string.getting_started_lesson_16_1
                        ) as SpannedString
                        // The supervisor card uses imgType 0 with no drawable, unlike the image
                        // cards of the other roles.
                        val lesson = DcLevel(
                            imgType = 0,
                            titleHtml = htmlTitle
                        )
                        levels.add(lesson)
                    }

                    "hrm" -> {
                        img = ContextCompat.getDrawable(context, R.drawable.ic_admin)
                        htmlTitle = context.getText(
                            R.string.getting_started_lesson_16_2
                        ) as SpannedString
                        val lesson = DcLevel(
                            imgType = 1,
                            cardType = 3,
                            imageDrawable = img,
                            titleHtml = htmlTitle
                        )
                        levels.add(lesson)
                    }

                    else -> {
                        img = ContextCompat.getDrawable(context, R.drawable.ic_admin)
                        htmlTitle = context.getText(
                            R.string.getting_started_lesson_16_3
                        ) as SpannedString
                        val lesson = DcLevel(
                            imgType = 1,
                            cardType = 3,
                            imageDrawable = img,
                            titleHtml = htmlTitle
                        )
                        levels.add(lesson)
                    }
                }
                // Added after whichever role card was chosen, so the login card always comes
                // second on this path.
                val img1 = ContextCompat.getDrawable(context, R.drawable.ic_admin_panel_login)
                htmlTitle = context.getText(R.string.getting_started_lesson_17_1) as SpannedString
                val lesson = DcLevel(
                    imgType = 1,
                    cardType = 3,
                    imageDrawable = img1,
                    titleHtml = htmlTitle
                )
                levels.add(lesson)
            }

            // Shared closing entry for both paths, marked by emojiId "here" instead of a drawable.
            val title = context.getString(R.string.getting_started_lesson_18)
            val lesson = DcLevel(
                title = title,
                imgType = 0,
                emojiId = "here"
            )
            levels.add(lesson)

            return levels
        }

        /**
         * Assembles the full onboarding list in display order. Worked count: a student without an
         * HR role gets 14 cards. A supervisor with an HR role gets 15 base cards plus 4 extra, 19
         * in all. An hrm without one gets 14 plus 3, 17 in all.
         */
        fun getStartedData(context: Context): ArrayList<DcLevel> {
            val cards = ArrayList<DcLevel>()
            val user = PrefKeys.user
            // toString on a nullable value gives the text "null" when user or the field is null,
            // so a missing role or goal matches no branch and takes the else paths.
            val userRole = user?.roleCode.toString()
            val howEchelonCanHelp = user?.howEchelonCanHelp.toString()
            // Only used in the exec_manager title; a null company name would be formatted there as
            // the text "null".
            val nameOfCompany = user?.companyNameValue.toString()
            val userName = PrefKeys.fullName
            // True only when the user exists and hrRole is non-null and non-empty; a null user
            // gives isNullOrEmpty true, so isFirstUser is false.
            val isFirstUser = !user?.hrRole.isNullOrEmpty()

            // Users with an HR role get the two-part opening, and everyone else gets the single
            // getFirstCard.
            if (isFirstUser) {
                cards.add(getFirstCardFirstUser(context, userName, userRole))
                cards.add(getFirstCard1FirstUser(context, userName, userRole))
            } else
                cards.add(getFirstCard(context, userName, userRole, nameOfCompany))

            var img: Drawable?
            var title: String

            // Students get the lesson_2_1 text and all other roles lesson_2_2, both with the same
            // drawable.
            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_2)
            title = when {
                userRole == "student" -> context.getString(R.string.getting_started_lesson_2_1)
                else -> context.getString(R.string.getting_started_lesson_2_2)
            }
            cards.add(DcLevel(title = title, imgType = 1, imageDrawable = img))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_3)
            title = context.getString(R.string.getting_started_lesson_3)
            cards.add(DcLevel(title = title, imgType = 1, imageDrawable = img))

            // Position four in the list for users without an HR role, five for users with one.
            cards.add(getFourthCard(context, userName, userRole, howEchelonCanHelp))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_5)
            // A var because it is reassigned below to the student or colleague version of lesson
            // 11.
            var htmlTitle = context.getText(R.string.getting_started_lesson_5) as SpannedString
            cards.add(DcLevel(
                imgType = 3,
                imageDrawable = img,
                titleHtml = htmlTitle
            ))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_6)
            title = context.getString(R.string.getting_started_lesson_6)
            cards.add(DcLevel(title = title, imgType = 1, imageDrawable = img))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_7_type1)
            title = context.getString(R.string.getting_started_lesson_7)
            cards.add(DcLevel(
                title = title,
                imgType = 1,
                imageDrawable = img
            ))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_8)
            title = context.getString(R.string.getting_started_lesson_8)
            val step1 = context.getString(R.string.getting_started_lesson_8_step1)
            val step2 = context.getString(R.string.getting_started_lesson_8_step2)
            // imgType 4 is the only card here that carries step1 and step2 texts.
            cards.add(DcLevel(
                             title = title,
                             imgType = 4,
                             imageDrawable = img,
                             step1=step1,
                             step2=step2
                         ))

            // The one student check sets three things together: the classmates or colleagues word,
            // the subtitle for the card before the extra cards, and the styled lesson 11 title.
            // Those three cards must stay in step with the role.
            val type: String
            var subtitle: String
            if (userRole == "student") {
                type = context.getString(R.string.classmates)
                subtitle = context.getString(R.string.getting_started_lesson_13_1)
                htmlTitle = context.getText(R.string.getting_started_lesson_11_1) as SpannedString
            } else {
                type = context.getString(R.string.colleagues)
                subtitle = context.getString(R.string.getting_started_lesson_13_2)
                htmlTitle = context.getText(R.string.getting_started_lesson_11_2) as SpannedString
            }
            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_9)
            // type fills the format argument of lessons 9, 10 and 12, so one word change covers
            // all three titles.
            title = context.getString(R.string.getting_started_lesson_9, type)
            cards.add(DcLevel(title = title, imgType = 3, imageDrawable = img))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_10)
            title = context.getString(R.string.getting_started_lesson_10, type)
            cards.add(DcLevel(title = title, imgType = 1, imageDrawable = img))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_11)
            cards.add(DcLevel(
                imgType = 1,
                imageDrawable = img,
                titleHtml = htmlTitle
            ))

            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_7_type2)
            title = context.getString(R.string.getting_started_lesson_12, type)
            cards.add(DcLevel(
                title = title,
                imgType = 1,
                imageDrawable = img
            ))

            img = ContextCompat.getDrawable(context, R.drawable.ic_getting_started_lesson8)
            // Uses the role-specific subtitle text as the plain title, shown with cardType 3.
            cards.add(DcLevel(
                title = subtitle,
                imgType = 1,
                cardType = 3,
                imageDrawable = img
            ))

            // Only these three roles get extra cards, inserted before the closing card. Students
            // and unmatched roles skip straight to the end.
            if (userRole == "supervisor" || userRole == "hrm" || userRole == "exec_manager") {
                cards.addAll(getExtraCards(context, userRole, isFirstUser))
            }

            // Always the last card in the list, the only one with imgType 5.
            img = ContextCompat.getDrawable(context, R.drawable.get_started_lesson_13)
            title = context.getString(R.string.getting_started_lesson_14)
            cards.add(DcLevel(title = title, imgType = 5, imageDrawable = img))

            return cards
        }
    }
}

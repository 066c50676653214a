/*
 * Builds and launches explicit Android Intents for the app's screens from one place. Most
 * functions are factories: each takes a Context and an optional isClearFlag, creates an Intent for
 * one fixed Activity class and returns it without starting it, so the caller decides when to
 * launch. Two routers launch screens themselves. startMyJourneyIntent picks a screen from the
 * lesson code in MyJourneyData and attaches the journey data, plus the lesson detail for most
 * codes. startLevelScreen picks from a numeric id and a level label. No fields or shared state are
 * held, so every result depends only on the arguments of that call.
 */
package com.android.echelon.presentation.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.android.echelon.R
import com.android.echelon.data.models.LessonDetailData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.cluster.ProfileDetailActivity
import com.android.echelon.presentation.cluster.StatActivity
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.IncentiveListActivity
import com.android.echelon.presentation.home.LeadershipLevelActivity
import com.android.echelon.presentation.listening.LILevel1Activity
import com.android.echelon.presentation.listening.LILevel2Activity
import com.android.echelon.presentation.loginsignup.ForgotPasswordActivity
import com.android.echelon.presentation.loginsignup.LoginActivity
import com.android.echelon.presentation.my_journey.Batch1Ac1Activity
import com.android.echelon.presentation.my_journey.Batch1Co1Activity
import com.android.echelon.presentation.my_journey.Batch1Dc1Activity
import com.android.echelon.presentation.my_journey.Batch1Ip1Activity
import com.android.echelon.presentation.my_journey.Batch1Li1Activity
import com.android.echelon.presentation.my_journey.Batch1PB1Activity
import com.android.echelon.presentation.my_journey.Batch2Ac2Activity
import com.android.echelon.presentation.my_journey.Batch2Co2Activity
import com.android.echelon.presentation.my_journey.Batch2Dc2Activity
import com.android.echelon.presentation.my_journey.Batch2Ip2Activity
import com.android.echelon.presentation.my_journey.Batch2Li2Activity
import com.android.echelon.presentation.my_journey.Batch2Pb2Activity
import com.android.echelon.presentation.my_journey.Batch3Ac3Activity
import com.android.echelon.presentation.my_journey.Batch3Co3Activity
import com.android.echelon.presentation.my_journey.Batch3Dc3Activity
import com.android.echelon.presentation.my_journey.Batch3Ip3Activity
import com.android.echelon.presentation.my_journey.Batch3Li3Activity
import com.android.echelon.presentation.my_journey.Batch3Pb3Activity
import com.android.echelon.presentation.my_journey.Batch4Co4Activity
import com.android.echelon.presentation.my_journey.Batch4Dc4Activity
import com.android.echelon.presentation.my_journey.Batch4Li4Activity
import com.android.echelon.presentation.my_journey.Batch4Pb4Activity
import com.android.echelon.presentation.my_journey.CommitActivity
import com.android.echelon.presentation.my_journey.MyJourneyCompleteActivity
import com.android.echelon.presentation.my_journey.MyJourneyLessonActivity
import com.android.echelon.presentation.my_journey.MyJourneyStartActivity
import com.android.echelon.presentation.my_journey.MyStrengthActivity
import com.android.echelon.presentation.my_journey.MyValueLessonActivity
import com.android.echelon.presentation.my_journey.StartLessonActivity
import com.android.echelon.presentation.my_journey.feedback_request.FeedbackReplyActivity
import com.android.echelon.presentation.my_journey.feedback_request.FeedbackRequest1Activity
import com.android.echelon.presentation.my_journey.feedback_request.FeedbackRequest2Activity
import com.android.echelon.presentation.my_journey.feedback_request.SelectColleagueActivity
import com.android.echelon.presentation.new_onboarding.CompanyFlowActivity
import com.android.echelon.presentation.new_onboarding.NewOnboardingActivity
import com.android.echelon.presentation.new_onboarding.NewSetUpProfileActivity
import com.android.echelon.presentation.new_onboarding.NewSignupActivity
import com.android.echelon.presentation.new_onboarding.OnBoardingResultActivity
import com.android.echelon.presentation.new_onboarding.SelectLoginUserTypeActivity
import com.android.echelon.presentation.new_onboarding.SetUpProfileActivity
import com.android.echelon.presentation.new_onboarding.WelcomeToEchelonActivity
import com.android.echelon.presentation.planpurchase.PlanPurchaseActivity
import com.android.echelon.presentation.setting.ChangeNameActivity
import com.android.echelon.presentation.setting.FAQsActivity
import com.android.echelon.presentation.setting.HelpAndFeedBackActivity
import com.android.echelon.presentation.setting.SettingActivity
import com.android.echelon.presentation.setting.SettingUpgradeActivity
import com.android.echelon.presentation.setting.ShowcaseActivity
import com.android.echelon.presentation.user_setup.CheckEmailActivity
import com.android.echelon.presentation.user_setup.EchelonWelcomeActivity
import com.android.echelon.presentation.user_setup.OtpSuccessActivity
import com.android.echelon.presentation.user_setup.SetupAccountActivity
import com.android.echelon.presentation.user_setup.StartUserActivity
import com.android.echelon.presentation.user_setup.VerifyOtpActivity

import java.util.ArrayList

/**
 * Holds nothing but a companion object, so every function is reached through the class name, for
 * example IntentHelper.getLoginIntent(this), and no instance is ever needed.
 */
class IntentHelper {

    companion object {

        /**
         * Returns an Intent for StartUserActivity without starting it. When isClearFlag is true,
         * NEW_TASK and CLEAR_TASK are set, so on launch the current task is emptied and this
         * screen becomes its root, leaving no earlier screen for Back. When it is false (the
         * default), the Intent has no flags and the screen stacks on the current one. The
         * parameter is nullable but read with !!, so passing null explicitly throws
         * NullPointerException instead of returning. Every other get... factory below repeats this
         * pattern with a different target.
         */
        fun getStartUserIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, StartUserActivity::class.java)
            if (isClearFlag!!) {
                // Assigning flags replaces any flags already on the Intent rather than OR-ing into
                // them. The Intent is new here, so nothing is lost, but any extra flag must be
                // added to this expression or applied later with addFlags.
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getCheckEmailIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, CheckEmailActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getVerifyOtpIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, VerifyOtpActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getOtpSuccessIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, OtpSuccessActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getEchelonWelcomeIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, EchelonWelcomeActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Targets SetupAccountActivity from the user_setup package, as do the five factories above
         * it.
         */
        fun getSetUpAccountIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, SetupAccountActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * With isClearFlag true, launching this Intent removes every screen below Home from the
         * task, so Back from Home leaves the task instead of returning into the flow that opened
         * it.
         */
        fun getHomeScreenIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, HomeActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getLeadershipLevelIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, LeadershipLevelActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getPlanPurchaseIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, PlanPurchaseActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Targets NewSignupActivity from the new_onboarding package, while getLoginIntent below
         * targets LoginActivity from loginsignup.
         */
        fun getSignUpIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, NewSignupActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getLoginIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, LoginActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Only the parameter list is wrapped over several lines. The target here is
         * SelectLoginUserTypeActivity from new_onboarding.
         */
        fun getSelectLoginUserTypeIntent(
            context: Context,
            isClearFlag: Boolean? = false
        ): Intent {
            val mIntent = Intent(context, SelectLoginUserTypeActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Targets ForgotPasswordActivity in loginsignup. Like the other factories, it attaches no
         * extras, so anything the screen needs must be put on the returned Intent by the caller.
         */
        fun getForgetPassIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, ForgotPasswordActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getShowcaseIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, ShowcaseActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * getSettingIntent and getSettingUpGradeIntent open two different classes, SettingActivity
         * and SettingUpgradeActivity, both in the setting package.
         */
        fun getSettingIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, SettingActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getIncentiveListIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, IncentiveListActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getSettingUpGradeIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, SettingUpgradeActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getHelpAndFeedBackIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, HelpAndFeedBackActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Despite the start prefix, this only builds and returns the Intent for FAQsActivity.
         * Nothing is launched until the caller passes it to startActivity.
         */
        fun startFAQsIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, FAQsActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getChangeNameIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, ChangeNameActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Like startFAQsIntent, this only returns the Intent, here for StatActivity in the cluster
         * package, and launches nothing itself.
         */
        fun startStatIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, StatActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * Targets ProfileDetailActivity from the cluster package.
         */
        fun getUserProfileIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, ProfileDetailActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        //New Onboarding Intents
        fun getNewOnBoardingIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            // Targets NewOnboardingActivity. The next five factories also target classes in the
            // new_onboarding package.
            val mIntent = Intent(context, NewOnboardingActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getWelcomeToEchelonIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, WelcomeToEchelonActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        /**
         * getSetUpProfileIntent and getNewSetUpProfileIntent open two distinct classes,
         * SetUpProfileActivity and NewSetUpProfileActivity, so choose by target class, not by the
         * similar names.
         */
        fun getSetUpProfileIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, SetUpProfileActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getNewSetUpProfileIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, NewSetUpProfileActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getOnBoardingResultIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, OnBoardingResultActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getCompanyFlowIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, CompanyFlowActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getMyJourneyStartIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            // Opens MyJourneyStartActivity with no extras, unlike startMyJourneyIntent, which
            // always attaches EXTRA_JOURNEY_DATA.
            val mIntent = Intent(context, MyJourneyStartActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }


        fun getStartLessonIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            // Attaches no lesson data. A lesson screen opened this way receives only what the
            // caller adds to the returned Intent.
            val mIntent = Intent(context, StartLessonActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getMyJourneyCompleteIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            // With isClearFlag true, the completion screen replaces the whole task, so Back cannot
            // return into lesson screens that startMyJourneyIntent stacked earlier.
            val mIntent = Intent(context, MyJourneyCompleteActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getFeedbackRequest1Intent(context: Context, isClearFlag: Boolean? = false): Intent {
            // This and the next three factories target screens in the feedback_request package,
            // and none of them attaches extras of its own.
            val mIntent = Intent(context, FeedbackRequest1Activity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getFeedbackRequest2Intent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, FeedbackRequest2Activity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getFeedbackReplyIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, FeedbackReplyActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }

        fun getSelectColleagueIntent(context: Context, isClearFlag: Boolean? = false): Intent {
            val mIntent = Intent(context, SelectColleagueActivity::class.java)
            if (isClearFlag!!) {
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return mIntent
        }


        /**
         * Starts the lesson screen matching journeyData.lessonCode instead of returning an Intent.
         * Journey data always travels under EXTRA_JOURNEY_DATA. lessonData travels under
         * EXTRA_LESSON_DETAIL for every B1 to B4 code except B1.DC, so the four B0 screens and
         * Batch1Dc1Activity get journey data alone. Because context is an Activity, no NEW_TASK
         * flag is needed and the new screen stacks on the caller. Example: "B2.IP" opens
         * Batch2Ip2Activity with both extras, while "B5.AC" matches no branch and only shows a
         * toast.
         */
        fun startMyJourneyIntent(
            context: Activity,
            journeyData: MyJourneyData,
            lessonData: LessonDetailData?
        ) {
            // One Bundle is built per call and used by whichever branch runs. Each branch adds the
            // lesson detail before putExtras, because putExtras copies the bundle's entries at
            // that moment, and anything added afterwards would not reach the Intent.
            val bundle = Bundle()
            // MyJourneyData must be Parcelable for this call. Any screen reading it back has to
            // use this exact literal key.
            bundle.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
            // Branches match by exact, case-sensitive string equality, so "b1.ac", or "B1.AC" with
            // a trailing space, falls to else.
            when (journeyData.lessonCode) {
                "B0.GS" -> {
                    // Each branch builds its Intent inline and hands it to startActivityCustom, so
                    // branches differ only in target class and in whether the lesson detail is
                    // added.
                    context.startActivityCustom(
                        Intent(
                            context,
                            MyJourneyLessonActivity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B0.MS" -> {
                    context.startActivityCustom(
                        Intent(
                            context,
                            MyStrengthActivity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B0.MV" -> {
                    context.startActivityCustom(
                        Intent(
                            context,
                            MyValueLessonActivity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B0.CO" -> {
                    context.startActivityCustom(
                        Intent(
                            context,
                            CommitActivity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B1.AC" -> {
                    // lessonData is nullable and is put as given. With null, the key is still
                    // present but holds null, so the receiving screen reads null rather than
                    // finding the key absent.
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch1Ac1Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B1.CO" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch1Co1Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B1.IP" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch1Ip1Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B1.DC" -> {
                    // B1.DC is the only batch code here that does not add EXTRA_LESSON_DETAIL, so
                    // Batch1Dc1Activity receives only the journey data.
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch1Dc1Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B1.LI" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch1Li1Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B1.PB" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch1PB1Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B2.AC" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch2Ac2Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B2.CO" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch2Co2Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B2.IP" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(context, Batch2Ip2Activity::class.java).putExtras(bundle)
                    )
                }

                "B2.DC" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch2Dc2Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B2.LI" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch2Li2Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B2.PB" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch2Pb2Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B3.AC" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch3Ac3Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B3.CO" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch3Co3Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B3.IP" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(context, Batch3Ip3Activity::class.java).putExtras(
                            bundle
                        )
                    )
                }

                "B3.DC" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch3Dc3Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B3.LI" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch3Li3Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B3.PB" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch3Pb3Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B4.DC" -> {
                    // Batch 4 handles DC, CO, LI and PB but has no AC or IP branch, so "B4.AC" and
                    // "B4.IP" reach the else toast.
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch4Dc4Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B4.CO" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch4Co4Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B4.LI" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch4Li4Activity::class.java
                        ).putExtras(bundle)
                    )
                }

                "B4.PB" -> {
                    bundle.putParcelable("EXTRA_LESSON_DETAIL", lessonData)
                    context.startActivityCustom(
                        Intent(
                            context,
                            Batch4Pb4Activity::class.java
                        ).putExtras(bundle)
                    )
                }


                else -> {
                    // An unmatched code starts no screen and only shows this hard-coded text
                    // through toastSuccess. startLevelScreen instead uses the R.string.coming_soon
                    // resource with toastError.
                    toastSuccess("coming soon!!")
                }

            }
        }

        /**
         * Routes first by the numeric iklbId, then by an exact, case-sensitive levelName such as
         * "Level 1". The caller's bundle is passed through unchanged as the target's extras. Only
         * id 3 launches a screen: "Level 1" opens LILevel1Activity and "Level 2" opens
         * LILevel2Activity. Many other id and label pairs show the coming_soon string through
         * toastError. An id outside 1 to 6 hits the empty else, so the call returns with no screen
         * and no message.
         */
        fun startLevelScreen(context: Activity, bundle: Bundle, iklbId: Int, levelName: String) {
            when (iklbId) {
                1 -> {
                    // Id 1 has no "Level 1" test, so "Level 1" drops through to the final else and
                    // shows the coming-soon toast.
                    if (levelName.equals("Level 2")) {

                    } else if (levelName.equals("Level 3")) {

                    } else if (levelName.equals("Level 4")) {
                        // coming_soon is resolved from the Activity's resources, so its text
                        // follows the device locale.
                        toastError(context.getString(R.string.coming_soon))
                    } else if (levelName.equals("Level 5")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else {
                        toastError(context.getString(R.string.coming_soon))
                    }
                }
                2 -> {
                    if (levelName.equals("Level 1")) {

                    } else if (levelName.equals("Level 2")) {

                    } else if (levelName.equals("Level 3")) {

                    } else if (levelName.equals("Level 4")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else if (levelName.equals("Level 5")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else {
                        toastError(context.getString(R.string.coming_soon))
                    }
                }
                3 -> {
                    if (levelName.equals("Level 1")) {
                        // Both LI screens receive the caller's bundle through putExtras. This
                        // method adds no keys of its own, so whatever the caller put in bundle is
                        // all these screens get from here.
                        context.startActivityCustom(
                            Intent(
                                context,
                                LILevel1Activity::class.java
                            ).putExtras(bundle)
                        )
                    } else if (levelName.equals("Level 2")) {
                        context.startActivityCustom(
                            Intent(
                                context,
                                LILevel2Activity::class.java
                            ).putExtras(bundle)
                        )

                    } else if (levelName.equals("Level 4")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else if (levelName.equals("Level 5")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else {
                        // Reached by "Level 3" as well as by any unrecognised label, because id 3
                        // tests only Levels 1, 2, 4 and 5.
                        toastError(context.getString(R.string.coming_soon))
                    }
                }
                4 -> {
                    if (levelName.equals("Level 1")) {

                    } else if (levelName.equals("Level 2")) {

                    } else if (levelName.equals("Level 3")) {
                        // For id 4, every label other than "Level 1" and "Level 2" ends in the
                        // toast, starting with "Level 3".
                        toastError(context.getString(R.string.coming_soon))
                    } else if (levelName.equals("Level 4")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else if (levelName.equals("Level 5")) {
                        toastError(context.getString(R.string.coming_soon))
                    } else {
                        toastError(context.getString(R.string.coming_soon))
                    }
                }
                5 -> {
                    if (levelName.equals("Level 1")) {

                    } else if (levelName.equals("Level 2")) {

                    } else {
                        // For id 5, any label other than exactly "Level 1" or "Level 2" reaches
                        // this toast, for example "Level 3" or "level 1".
                        toastError(context.getString(R.string.coming_soon))
                    }
                }
                6 -> {
                    if (levelName.equals("Level 1")) {

                    } else if (levelName.equals("Level 2")) {

                    }
                    else {
                        // Same rule as id 5: only the exact labels "Level 1" and "Level 2" avoid
                        // the toast.
                        toastError(context.getString(R.string.coming_soon))
                    }
                }
                else -> {}
            }

        }

        fun startDCLevel1Screen(
            context: Activity,
            kLBSData: KlbsAllLevelData,
            identityData: ArrayList<IdentityData>? = null
        ) {
        }
    }
}

/*
 * Gathers static UI helpers in the companion object of UiHelper: Glide image loading, long Toasty
 * error and success toasts, a dialog that shows either the terms and conditions or the privacy
 * policy, a check of numeric status codes, and access to the AppDao. Most helpers reach the
 * application context through App.context with !!, so App.context must be set before they run, or
 * a NullPointerException is thrown. checkStatus reports failures through toastError. The
 * privacy-policy branch of the dialog takes its body text from the private privacyPolicy builder,
 * while every other dialog text comes from string resources.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.database.DatabaseClient
import com.android.echelon.data.database.dao.AppDao
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import es.dmoral.toasty.Toasty

/**
 * Holds no instance state; every member lives in the companion object, so callers use
 * UiHelper.loadImage(...) and similar calls without creating a UiHelper.
 */
class UiHelper {


    /**
     * All helpers are stateless apart from what they read from App.context and DatabaseClient, so
     * they may be called in any order.
     */
    companion object {


        /**
         * Loads url into image, center-cropped so it fills the view's bounds, and shows
         * placeholder while the request runs; callers that omit placeholder get
         * R.drawable.placeholer.
         */
        fun loadImage(image: ImageView, url:String, placeholder: Int = R.drawable.placeholer) {
            // Glide is started from App.context rather than from the image view's own context, so
            // the load does not use the view's context at all.
            Glide.with(App.context!!).load(url).centerCrop().placeholder(placeholder).into(image)
        }

        /**
         * Loads url into image with the fixed placeholder and no explicit crop transformation,
         * unlike loadImage, so the image is not forced to fill its bounds by this call.
         */
        fun loadFullImage(image: ImageView, url: String) {
            // Because the signature changes on every call, two calls with the same url each fetch
            // the image again instead of reusing an earlier cached result.
            Glide.with(App.context!!).load(url)
                .placeholder(R.drawable.placeholer)
                .signature(ObjectKey(System.currentTimeMillis())) // a new signature on each call bypasses Glide's cache
                .into(image)
        }

        /**
         * Shows msg as an error-styled Toasty toast for Toast.LENGTH_LONG; checkStatus calls this
         * for status 0 with a non-empty message.
         */
        fun toastError(msg: String) {
            Toasty.error(App.context!!, msg, Toast.LENGTH_LONG).show()
        }

        /**
         * Success counterpart of toastError: the same long duration and application context, with
         * Toasty's success styling.
         */
        fun toastSuccess(msg: String) {
            Toasty.success(App.context!!, msg, Toast.LENGTH_LONG).show()
        }

        /**
         * Builds, but does not create or show, a dialog builder whose content is layout and which
         * the back button or an outside tap can dismiss; callers still call create() and show()
         * themselves.
         */
        private fun getCustomDialogBuilder(context: Context, layout: View): AlertDialog.Builder {
            val builder = AlertDialog.Builder(context)
            builder.setView(layout)
            builder.setCancelable(true)
            return builder
        }

        /**
         * Shows a full-screen-style dialog with a header, a body and a close icon: isTermCond true
         * selects the terms-and-conditions texts, false selects the privacy-policy header and the
         * text built by privacyPolicy.
         */
        fun showTermAndCondDialog(isTermCond: Boolean, context: Context) {
            // Inflating with a null parent means the root element's layout_ attributes have no
            // parent to apply to, so the dialog window decides the outer size.
            val dialogView  = LayoutInflater.from(context).inflate(com.android.echelon.R.layout.item_privacy_police, null)
            // create() is needed here instead of show() so the views and window can be set up
            // before the dialog appears.
            val alertDialog = getCustomDialogBuilder(context, dialogView).create()
            alertDialog.setCancelable(true)
            // A transparent window background lets the inflated layout's own background and
            // corners be the visible edge of the dialog; window is non-null once create() has run,
            // which the !! relies on.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isTermCond){
                // The header and body TextViews are looked up in dialogView, so both ids must
                // exist in item_privacy_police or findViewById returns null and the text
                // assignment fails.
                dialogView.findViewById<AppCompatTextView>(com.android.echelon.R.id.tvTermHeader).text = App.context!!.getString(com.android.echelon.R.string.termandcondition)
                dialogView.findViewById<AppCompatTextView>(com.android.echelon.R.id.tvTermCond).text = App.context!!.getString(com.android.echelon.R.string.termconddesc)
            }
            else {
                // The header still comes from a string resource in this branch; only the body
                // below is built in code.
                dialogView.findViewById<AppCompatTextView>(com.android.echelon.R.id.tvTermHeader).text = App.context!!.getString(com.android.echelon.R.string.privacyandpolice)
                // The policy body comes from privacyPolicy() instead of a string resource, so
                // changes to the policy wording are made in that method.
                dialogView.findViewById<AppCompatTextView>(com.android.echelon.R.id.tvTermCond).text = privacyPolicy()
            }
                // The close icon's listener captures alertDialog, which is why the dialog has to
                // exist before this listener is attached.
                dialogView.findViewById<AppCompatImageView>(com.android.echelon.R.id.termclose)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // cancel() dismisses the dialog the same way a back press does,
                            // matching the cancelable setting above.
                            alertDialog.cancel()
                        }
                    })
            // Showing last ensures the user never sees the dialog before its header and body texts
            // are filled in.
            alertDialog.show()
        }

        /**
         * status code 0 for fail and msg show in toast
         * status code 1 for success
         * */
        fun checkStatus(status: Int, message: String = ""): Boolean {
            // Maps a status code to success: for example checkStatus(0, "Failed") shows an error
            // toast and returns false, checkStatus(0) returns false silently, checkStatus(1)
            // returns true, and checkStatus(2, "Failed") returns false without any toast.
            return when (status) {
                0 -> {
                    // An empty message suppresses the toast, so the default argument gives a
                    // silent failure check.
                    if (message.isNotEmpty())toastError(message)
                    false
                }
                1 -> true
                else -> {
                    false
                }
            }
        }
        /**
         * Returns the AppDao of the database held by DatabaseClient; every call looks up the
         * instance again, and nothing is cached in UiHelper.
         */
        fun appDao(): AppDao {
            // The !! means a null result from DatabaseClient.getInstance throws a
            // NullPointerException here instead of returning a null DAO.
            val instance = DatabaseClient.getInstance(App.context!!)!!.appDatabase
            return instance.appDao()
        }

        /**
         * Builds the privacy policy body shown by showTermAndCondDialog when isTermCond is false,
         * as one string joined from literals at each call.
         */
        private fun privacyPolicy():String{
            return  "PRIVACY POLICY\n" +
                    "This policy\u00a0sets out the basis on which\u00a0Sample Company\u00a0Limited of\u00a01 SAMPLE ROAD SAMPLE DISTRICT \u00a0(Company Number\u00a00000000) (together with our subsidiaries, our holding company, subsidiaries of our holding company from time to time, collectively called “Sample Company Limited” or “we”) collects personal data from you and how we process such data.\u00a0\n" +
                    "By visiting our website\u00a0https://www.sample-company.example\u00a0(our “Site”) or using\u00a0Echelon or any other applications or software we provide from time to time (collectively our “App”), you accept and consent to the practices set out below.\u00a0\n" +
                    "1\tCollection of information\n" +
                    "1.1\tFor the purposes outlined in Clause 2, we may collect and process the following information about you:\n" +
                    "(a)\tInformation you give us - information that you provide us (which may include your name, address, email address, telephone number, credit card information and other personal description) by filling in forms on our Site or our App, or by corresponding with us (by phone, email or otherwise), for example:\n" +
                    "(i)\twhen you register for an account with us on our Site and in our App;\n" +
                    "(ii)\twhen you report any problem to us;\n" +
                    "(iii)\twhen you use certain features on our Site or our App;\n" +
                    "(iv)\twhen you request any support from us; or\n" +
                    "(v)\twhen you complete any survey or questionnaire we send you.\n" +
                    "(b)\tInformation we collect about you - information automatically collected when you visit our Site or use our App, for example:\n" +
                    "(i)\ttechnical information, including the Internet protocol (IP) address used to connect your computer to the Internet and your log-in information, browser type and version, time zone setting, browser plug-in types and versions, operating system and platform;\n" +
                    "(ii)\tdetails of any transactions, purchases and payments you made on our Site and in our App; and\n" +
                    "(iii)\tinformation about your visit, including the full Uniform Resource Locators (URLs), clickstream to, through and from our site (including date and time), products you viewed or searched for, page response times, download errors, length of visits to certain pages, page interaction information (such as scrolling, clicks, and mouse-overs), methods used to browse away from the page, and any phone number used to call our customer service number; and\n" +
                    "(c)\tInformation we receive from third parties - We work with third parties and we may receive information about you from them, for example, business partners, sub-contractors in technical, payment and delivery services, advertising networks, analytics providers, search information providers, or credit reference agencies. We will notify you when we receive information about you from them and the purposes for which we intend to use that information.\n" +
                    "1.2\tWe only retain personal data for so long as it is necessary. SignUpData may be archived as long as the purpose for which the data was used still exists.\n" +
                    "2\tUses made of the information\u00a0\n" +
                    "2.1\tWe use information held about you for the following purposes:\n" +
                    "(a)\tproviding, improving and developing our services;\n" +
                    "(b)\tresearching, designing and launching new features or products;\n" +
                    "(c)\tpresenting content and information in our Site and our App in the most effective manner for you and for the device you use;\n" +
                    "(d)\tproviding you with alerts, updates, materials or information about our services or other types of information that you requested or signed up to;\n" +
                    "(e)\tcollecting overdue amounts;\n" +
                    "(f)\tin any part of the world;\n" +
                    "(g)\tresponding or taking part in legal proceedings, including seeking professional advice;\n" +
                    "(h)\tfor direct marketing purposes (please see further details in Clause 2.2 below);\n" +
                    "(i)\tcommunicating with you and responding to your questions or requests; and\n" +
                    "(j)\tpurposes directly related or incidental to the above.\n" +
                    "2.2\tWe intend to use your personal data in direct marketing (i.e. offering or advertising products or services by sending the relevant information directly to you). We require your consent specifically for this purpose and you may opt out any time. For the purpose of this clause:\n" +
                    "(a)\tthe personal data that may be used in direct marketing are those that you provide to us or we collect from you under Clause 1.1 above;\n" +
                    "(b)\tthe type of services or products that may be offered or advertised will be\u00a0our products or services, seminars, conferences or events, and those of our affiliates or business partner;\n" +
                    "(c)\tthe relevant information may be sent to you by\u00a0email or in-app message;\n" +
                    "(d)\tyou may opt out any time by\u00a0emailing us at support@sample-company.example. We will cease to send you marketing information without charge.\n" +
                    "3\tDisclosure of your information\u00a0\n" +
                    "We will keep your personal data we hold confidential but you agree we may provide information to:\n" +
                    "(a)\tany member of our group, which means our subsidiaries, our ultimate holding company and its subsidiaries, as defined in Schedule 1 of the Securities and Futures Ordinance (Cap. 571) of the Law of Hong Kong;\n" +
                    "(b)\tpersonnel, agents, advisers, auditors, contractors, financial institutions, and service providers in connection with our operations or services (for example staff engaged in the fulfilment of your order, the processing of your payment and the provision of support services);\n" +
                    "(c)\tour overseas offices, affiliates, business partners and counterparts (on a need-to-know basis only);\n" +
                    "(d)\tpersons under a duty of confidentiality to us;\n" +
                    "(e)\tpersons to whom we are required to make disclosure under applicable laws and regulations in any part of the world; or\n" +
                    "(f)\tactual or proposed transferees of our operations (or a substantial part thereof) in any part of the world.\n" +
                    "4\tCookies\n" +
                    "4.1\tOur Site uses cookies to distinguish you from other users of the Site. This helps us to provide you with a good experience when you browse our Site and also allows us to improve our Site.\n" +
                    "4.2\tA cookie is a small file of letters and numbers that we store on your browser or the hard drive of your computer if you agree to the use of cookies. Cookies contain information that is transferred to your computer's hard drive.\n" +
                    "4.3\tWe use persistent cookies and session cookies. A persistent cookie stays in your browser and will be read by us when you return to our Site or a partner site that uses our services. Session cookies only last for as long as the session (usually the current visit to a website or a browser session).\n" +
                    "4.4\tWe use the following cookies:\u00a0\n" +
                    "(a)\tStrictly necessary cookies – These are cookies that are required for the operation of our Site. They include, for example, cookies that enable you to log into secure areas of our website, use a shopping cart or make use of e-billing services.\n" +
                    "(b)\tAnalytical/performance cookies – They allow us to recognise and count the number of visitors and to see how visitors move around our Site when they are using it. This helps us to improve the way our Site works, for example, by ensuring that users are finding what they are looking for easily.\u00a0\n" +
                    "(c)\tFunctionality cookies – These are used to recognise you when you return to our Site. This enables us to personalise our content for you, greet you by name and remember your preferences (for example, your choice of language or region).\n" +
                    "(d)\tTargeting cookies – These cookies record your visit to our Site, the pages you have visited and the links you have followed. We will use this information to make our Site and the information displayed on it more relevant to your interests.\n" +
                    "4.5\tYou can block cookies by activating the setting on your browser that allows you to refuse the setting of all or some cookies. However, if you do so, you may not be able to access all or parts of our Site.\n" +
                    "4.6\tWe may use third-party web services on our Site. The service providers that administer these services use technologies such as cookies (which are likely to be analytical/performance cookies or targeting cookies), web server logs and web beacons to help us analyse how visitors use our Site and make the information displayed on it more relevant to your interests. The information collected through these means (including IP addresses) is disclosed to these service providers. These analytics services may use the data collected to contextualise and personalise the marketing materials of their own advertising network.\n" +
                    "5\tThird-party sites\n" +
                    "Our Site, our App or our communication with you may from time to time contain links to third-party websites over which we have no control. If you follow a link to any of these websites, please note that they have their own practices and policies. We encourage you to read the privacy policies or statements of these websites understand your rights. We accept no responsibility or liability for any practices of third-party websites.\n" +
                    "6\tSecurity\u00a0\n" +
                    "6.1\tAll information you provide to us is stored on our secure servers.\n" +
                    "6.2\tAny payment transactions will be encrypted using TLS/SSL technology.\n" +
                    "6.3\tWhere we have given you (or where you have chosen) a password that enables you to access certain parts of the Site, you are responsible for keeping this password confidential. We ask you not to share a password with anyone.\n" +
                    "6.4\tWe restrict access to personal information to our employees, service providers and contractors on a strictly need-to-know basis and ensure that those persons are subject to contractual confidentiality obligations.\n" +
                    "6.5\tWe review our information collection, storage and processing practices from time to time to guard against unauthorised access, processing or use.\n" +
                    "6.6\tPlease note, however, the transmission of information via the Internet is not completely secure. Although we will do our best to protect your personal data, we cannot guarantee the security of your data transmitted to our Site; any transmission is at your own risk.\u00a0\n" +
                    "7\tSignUpData transfer\n" +
                    "7.1\tThe data that we collect from you may be transferred to, and stored at, a destination outside Hong Kong. It may also be processed by persons referred to in Clause 3 above who operate outside Hong Kong.\u00a0\n" +
                    "7.2\tBy submitting your personal data you agree to this transfer, storing or processing of data outside Hong Kong. We will take all steps reasonably necessary to ensure that your data is treated securely in accordance with this privacy policy.\n" +
                    "8\tYour rights\n" +
                    "8.1\tYou have the right to:\n" +
                    "(a)\tcheck whether we hold personal data about you;\n" +
                    "(b)\taccess any personal data we hold about you; and\n" +
                    "(c)\trequire us to correct any inaccuracy or error in any personal data we hold about you.\n" +
                    "8.2\tAny request under Clause\u00a08.1\u00a0may be subject to a small administrative fee to meet our cost in processing your request.\n" +
                    "9\tChanges to our privacy policy\n" +
                    "We may amend this policy from time to time by posting the updated policy on our Site. By continuing to use our Site and our App after the changes come into effect means that you agree to be bound by the revised policy.\n" +
                    "10\tContact us\n" +
                    "If you have any questions, comments or requests regarding personal data, please address them to:\n" +
                    "Jane Doe\nDirector\n+00 00000 0000\ncontact@sample-company.example\n" +
                    "Last updated:\u00a015 December 2019\n\n"
        }

    }
}

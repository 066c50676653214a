package com.android.echelon.presentation.validation

import android.widget.EditText
import com.android.echelon.R
import com.android.echelon.presentation.loginsignup.ForgotPasswordActivity
import com.android.echelon.presentation.loginsignup.LoginActivity
import com.android.echelon.presentation.setting.ChangeNameActivity
import com.android.echelon.presentation.setting.HelpAndFeedBackActivity
import com.android.echelon.presentation.utility.isValidEmail

/**
 * Form checks of the screens; each caller shows its own error view or message from the result.
 */

/**
 * Unlike the other forms, true means the entered name is NOT usable (blank), as
 * ChangeNameActivity shows tvChangeNameError on true.
 */
fun isValidate(activity: ChangeNameActivity): Boolean {
    return activity.findViewById<EditText>(R.id.edtChangeName).text.toString().trim().isEmpty()
}

/**
 * True when the entered e-mail is well formed.
 */
fun isValidate(activity: ForgotPasswordActivity): Boolean {
    return activity.findViewById<EditText>(R.id.edtForgetUserEmail).text.toString().trim().isValidEmail()
}

/**
 * True when the password has at least 6 characters, the minimum set at sign-up; otherwise
 * LoginActivity shows password_short.
 */
fun isValidate(activity: LoginActivity): Boolean {
    return activity.findViewById<EditText>(R.id.edtPassword).text.toString().trim().length >= 6
}

/**
 * True when feedback text is entered and the e-mail is well formed.
 */
fun HelpAndFeedBackActivity.isValidate(): Boolean {
    return findViewById<EditText>(R.id.edtFeedBack).text.toString().trim().isNotEmpty()
            && findViewById<EditText>(R.id.edtFeedbackEmail).text.toString().trim().isValidEmail()
}

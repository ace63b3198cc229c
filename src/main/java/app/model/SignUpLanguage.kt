package app.model

/**
 * A language offered on the sign-up form.
 */
data class SignUpLanguage(
    val name: String?,
    val code: String?
)

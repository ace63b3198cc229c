/*
 * Holds the password-reset form: setEmail trims the input and posts to emailValid whether anything
 * is left. resetPassword sends the request only for a non-empty email and turns any emitted value
 * into true on resetSuccess.
 */
package app.auth.viewmodel

import app.core.SchedulerProvider
import resource.Resource
import app.usecase.CheckEmailUseCase
import app.viewmodel.RxViewModel

class ResetPasswordViewModel(schedulerProvider : SchedulerProvider,
                             private val resetPwdAuth0UseCase: CheckEmailUseCase
) : RxViewModel(schedulerProvider) {

    val emailValid: Resource<Boolean> = Resource()
    val resetSuccess: Resource<Boolean> = Resource()
    private var email: String? = null
    private val schedulers = schedulerProvider

    fun setEmail(value: String?) {
        email = value?.trim()
        updateEmailValid()
    }

    private fun updateEmailValid() {
        emailValid.postSuccess(isNotEmpty(email))
    }

    fun isNotEmpty(value: String?): Boolean {
        return !(value.isNullOrEmpty())
    }

    fun resetPassword() {
        // Blank input such as "   " trims to "" and sends no request.
        if (isNotEmpty(email)) {
            val observable = resetPwdAuth0UseCase.execute(CheckEmailUseCase.EmailParams(email!!))
                .map { mapToTrue(it) }
            addDisposable(observable, resetSuccess)
        }
    }

    companion object {
        // Any result of the reset request counts as success
        private fun mapToTrue(value: Boolean) = true
    }
}

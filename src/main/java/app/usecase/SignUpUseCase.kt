/*
 * Maps the sign-up form fields onto the repository's register call, whose argument order differs
 * from the order of the params' own fields.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.entity.UserEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Registers a new account from the sign-up form and emits the registered user. The form's third
 * value is sent as the company name; a missing country or language goes as an empty value.
 */
class SignUpUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<SignUpUseCase.SignUpParams, UserEntity>(schedulerProvider) {

    /**
     * The order is language, first name, last name, e-mail, company, country, phone. For example,
     * languageCode = null and country = null send "" in both slots, while a null phone is passed
     * on as null.
     */
    override fun buildUseCaseObservable(params: SignUpParams): Observable<UserEntity> =
        authRepository.register(
            params.languageCode ?: "",
            params.firstName,
            params.lastName,
            params.email,
            params.companyName,
            params.country ?: "",
            params.phone
        )

    data class SignUpParams(
        val firstName: String,
        val lastName: String,
        val companyName: String,
        val email: String,
        val phone: String?,
        val country: String?,
        val languageCode: String?
    )
}

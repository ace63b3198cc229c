/*
 * Wraps the repository's e-mail check as an observable use case. The base class receives the
 * scheduler provider, and this class only builds the stream from the params.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Checks the e-mail with the authentication service (which sends the password-reset mail for a
 * registered address) and emits the answer.
 */
class CheckEmailUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<CheckEmailUseCase.EmailParams, Boolean>(schedulerProvider) {

    /**
     * The repository's stream is emitted unchanged.
     */
    override fun buildUseCaseObservable(params: EmailParams): Observable<Boolean> =
        authRepository.isEmailRegistered(params.email)

    data class EmailParams(val email: String)
}

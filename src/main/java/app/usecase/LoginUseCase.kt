/*
 * Passes the e-mail and password to the repository's login and emits the user it returns, through
 * the base use case.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.entity.UserEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Signs the user in with e-mail and password and emits the signed-in user.
 */
class LoginUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<LoginUseCase.LoginParams, UserEntity>(schedulerProvider) {

    override fun buildUseCaseObservable(params: LoginParams): Observable<UserEntity> =
        authRepository.login(params.email, params.password)

    /**
     * Both fields are non-null, but empty strings still reach the repository, since nothing here
     * checks them.
     */
    data class LoginParams(val email: String, val password: String)
}

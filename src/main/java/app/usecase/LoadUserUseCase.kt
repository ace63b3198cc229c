/*
 * Returns the auth repository's saved-user stream through the base use case.
 */
package app.usecase

import app.core.SchedulerProvider
import app.data.AuthRepository
import app.entity.UserEntity
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Emits the user saved on the device.
 */
class LoadUserUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val authRepository: AuthRepository
) : ObservableUseCase<LoadUserUseCase.UserParams, UserEntity>(schedulerProvider) {

    /**
     * Whatever getSavedUser emits, or fails with, reaches the subscriber unchanged.
     */
    override fun buildUseCaseObservable(params: UserParams): Observable<UserEntity> =
        authRepository.getSavedUser()

    /**
     * Holds no values; it only gives the use case a params type.
     */
    class UserParams
}

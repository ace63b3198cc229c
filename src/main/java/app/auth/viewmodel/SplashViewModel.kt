/*
 * Supports the splash screen by loading the saved user into userResult and saving the guest-mode
 * flag, whose result goes to guestModeSaved. Each call starts its own subscription through
 * addDisposable.
 */
package app.auth.viewmodel

import app.core.SchedulerProvider
import app.entity.UserEntity
import app.inject.attached.AttachedComponent
import resource.Resource
import app.usecase.LoadUserUseCase
import app.usecase.SetGuestModeUseCase
import app.viewmodel.RxViewModel

class SplashViewModel(schedulerProvider : SchedulerProvider,
                      private val getSavedAuth0UserUseCase : LoadUserUseCase,
                      private val saveGuestModeUseCase : SetGuestModeUseCase,
                      private val getVocabularyUseCase : AttachedComponent
) : RxViewModel(schedulerProvider) {
	val userResult: Resource<UserEntity> = Resource()
	val guestModeSaved: Resource<Boolean> = Resource()
	private val schedulers = schedulerProvider

	fun loadSavedUser() {
		addDisposable(getSavedAuth0UserUseCase.execute(LoadUserUseCase.UserParams()), userResult)
	}

	/**
	 * The flag is passed through unchanged to the same use case that LoginViewModel.leaveGuestMode
	 * calls with false.
	 */
	fun saveGuestMode(guestMode: Boolean) {
		addDisposable(
			saveGuestModeUseCase.execute(SetGuestModeUseCase.GuestModeParams(guestMode)),
			guestModeSaved
		)
	}
}

/*
 * Drives the login screen: email and password input are stored as they arrive and each change
 * republishes whether login may start, then login chains three use cases into one result. The
 * credential login runs first, its user starts the sync check, and that flag starts the
 * subscription check, each link made with switchMap. The outcome is packed into a Triple and
 * handed with loginResult to addDisposable. leaveGuestMode separately saves a false guest flag.
 */
package app.auth.viewmodel

import app.core.SchedulerProvider
import app.entity.SubscriptionCheckMode
import app.entity.UserEntity
import shared.core.domain.contract.IsUserLoggedParams
import resource.Resource
import app.usecase.IsSingleLoadUseCase
import app.usecase.LoadCurrentUserUseCase
import app.usecase.LoginUseCase
import app.usecase.SetGuestModeUseCase
import app.viewmodel.RxViewModel

class LoginViewModel(
     schedulerProvider: SchedulerProvider,
     private val loginAuth0UseCase: LoginUseCase,
     private val userNeedsSyncUseCase: IsSingleLoadUseCase,
     private val saveGuestModeUseCase: SetGuestModeUseCase,
     private val ignoreSubscriptionStatusUseCase: LoadCurrentUserUseCase
) : RxViewModel(schedulerProvider) {
    val loginEnabled: Resource<Boolean> = Resource()
    val loginResult: Resource<Triple<UserEntity, Boolean, SubscriptionCheckMode>> = Resource()
    val guestModeSavedState: Resource<Boolean> = Resource()
    private var email: String? = null
    private var password: String? = null
    private val schedulers = schedulerProvider

	/**
	 * Publish false up front so observers see login disabled before any input arrives.
	 */
	init {
		loginEnabled.postSuccess(false)
	}

    fun setEmail(value: String?) {
        email = value?.trim()
        updateLoginEnabled()
    }

    /**
     * Unlike the email, the password is stored untrimmed, so a password of only spaces still
     * counts as non-empty and enables login.
     */
    fun setPassword(value: String?) {
        password = value
        updateLoginEnabled()
    }

    private fun updateLoginEnabled() {
        loginEnabled.postSuccess(isNotEmpty(email) && isPasswordNotEmpty(password))
    }

    fun isNotEmpty(value: String?): Boolean {
        return !(value.isNullOrEmpty())
    }

    fun isPasswordNotEmpty(value: String?): Boolean {
        return !(value.isNullOrEmpty())
    }

    /**
     * The Triple holds the user, the sync-check flag and the subscription mode, in that order;
     * because each step uses switchMap, a new upstream emission drops the inner request still
     * running for the previous one.
     */
    fun login() {
		val observable = loginAuth0UseCase.execute(LoginUseCase.LoginParams(email!!, password!!))
			.switchMap { user -> fetchIngredients(this, user) }

		addDisposable(observable, loginResult)
	}

	fun leaveGuestMode() {
       addDisposable(saveGuestModeUseCase.execute(SetGuestModeUseCase.GuestModeParams(false)))
    }

	companion object {
		// After login, check whether the user needs a sync
		private fun fetchIngredients(
			viewModel: LoginViewModel,
			user: UserEntity
		) =
			viewModel.userNeedsSyncUseCase.buildObservable2(IsUserLoggedParams())
				.switchMap { ingredients ->
					checkSubscriptionStatus(
						viewModel,
						user,
						ingredients
					)
				}

		/**
		 * Companion functions have no receiver instance, so the view model is passed in to reach
		 * its private use cases.
		 */
		private fun checkSubscriptionStatus(
			viewModel: LoginViewModel,
			user: UserEntity,
			ingredients: Boolean
		) =
			viewModel.ignoreSubscriptionStatusUseCase.execute(LoadCurrentUserUseCase.CurrentUserParams())
				.map { shouldIgnoreSubscriptionStatus ->
					combineLoginResult(user, ingredients, shouldIgnoreSubscriptionStatus)
				}

		private fun combineLoginResult(
			user: UserEntity,
			ingredients: Boolean,
			shouldIgnoreSubscriptionStatus: SubscriptionCheckMode
		) = Triple(user, ingredients, shouldIgnoreSubscriptionStatus)
	}
}

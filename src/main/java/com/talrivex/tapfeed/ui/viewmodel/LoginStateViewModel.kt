/*
 * Runs the is-user-logged use case and passes its result to a private Resource that is exposed
 * only through the isUserLogged getter. Nothing is emitted until checkUserLogged is called, as
 * HomeActivity does in onCreate.
 */
package com.talrivex.tapfeed.ui.viewmodel

import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import session.core.domain.usecase.IsUserLoggedParams
import session.core.domain.usecase.IsUserLoggedUseCase

open class LoginStateViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val isUserLoggedUseCase: IsUserLoggedUseCase

) : RxViewModel(schedulerProvider) {

    private val isUserLoggedResult = Resource<Boolean>()

    val isUserLogged: Resource<Boolean>
        get() = isUserLoggedResult

    fun checkUserLogged() {
        addDisposable(
            isUserLoggedUseCase.buildObservable(IsUserLoggedParams()),
            isUserLoggedResult
        )
    }

}

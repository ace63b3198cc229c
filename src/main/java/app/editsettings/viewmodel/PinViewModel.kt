/*
 * Compares the entered PIN with a fixed code by exact string equality, with no trimming, and
 * publishes the Boolean result through pinResult.
 */
package app.editsettings.viewmodel

import app.core.SchedulerProvider
import app.viewmodel.RxViewModel
import io.reactivex.Observable
import resource.Resource

/**
 * Checks if user input is 1998 to access settings
 */
open class PinViewModel(private val schedulerProvider: SchedulerProvider) : RxViewModel(schedulerProvider) {

    private val pinResult: Resource<Boolean> = Resource()

    fun checkPin(pin: String) {
        addDisposable(
            Observable.just(pin == "1998"),
            pinResult
        )
    }

    fun getPinResult(): Resource<Boolean> {
        return pinResult
    }
}

/*
 * Exposes connection and start-readiness flags for a scale control and sends the HOLD and
 * end-additions actions. observeCanStart joins the saved balance address with an enabled flag set
 * through setEnabled. observeConnected and observeBalanceAddress each map one use-case stream to a
 * Boolean. Each relay receives values only after its observe method has been called.
 */
package app.scale.viewmodel

import app.core.SchedulerProvider
import app.entity.CommandEntity
import app.entity.ConnectionState
import app.usecase2.BatchSettingsUseCase
import app.usecase2.ResetScaleUseCase
import app.usecase2.ScaleConnectedUseCase
import app.usecase2.ScaleReadyUseCase
import app.usecase2.ScaleStateUseCase
import app.usecase2.SendCommandUseCase
import app.usecase2.SlDeviceUseCase
import app.viewmodel.RxViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import resource.Resource
import timber.log.Timber

open class ScaleControlViewModel(
        private val schedulerProvider: SchedulerProvider,
        private val scaleConnectionStateUseCase: ScaleStateUseCase,
        private val latestBalanceAddressUseCase: BatchSettingsUseCase,
        private val sendCommandUseCase: SendCommandUseCase,
        private val startAdditionsUseCase: ScaleReadyUseCase,
        private val endAdditionsUseCase: ResetScaleUseCase,
        private val requestScaleModelSettingUseCase: ScaleConnectedUseCase,
        private val checkSlDeviceUseCase: SlDeviceUseCase
) : RxViewModel(schedulerProvider) {
    val connectedRelay = Resource<Boolean>()
    private val readyRelay = Resource<Boolean>()
    val balanceAddressEmptyRelay = Resource<Boolean>()
    val canStartRelay = Resource<Boolean>()
    /**
     * Starts at true so observeCanStart can emit as soon as the address stream does; setEnabled
     * pushes later values.
     */
    private var enabledRelay = BehaviorRelay.createDefault(true)
    private var holdResultRelay = Resource<Boolean>()
    private var additionsStateRelay = Resource<Boolean>()
    private val scaleSettingRelay = Resource<Boolean>()

    fun setEnabled(enabled: Boolean) {
        enabledRelay.accept(enabled)
    }

    // Can start only when a balance address is saved and the control is enabled
    fun observeCanStart() {
        // combineLatest waits for the first address value, then re-evaluates on every address or
        // enabled change. Example: with a non-empty address, setEnabled(false) gives false and
        // setEnabled(true) gives true again.
        val disposable = Observable.combineLatest(latestBalanceAddressUseCase.execute(BatchSettingsUseCase.Params()).map { it.isNotEmpty() },
                enabledRelay,
                BiFunction<Boolean, Boolean, Boolean> { t1: Boolean, t2: Boolean -> t1 && t2 })
        addDisposable(disposable, canStartRelay)
    }

    fun endAdditions() {
        Timber.d("End additions from scale control")
        // No result relay is passed for the reset.
        addDisposable(endAdditionsUseCase.execute(ResetScaleUseCase.Params()))
    }

    fun observeConnected() {
        // Only CONNECTED maps to true. distinctUntilChanged runs on the raw state, so two
        // different non-connected states in a row each emit false.
        val disposable = scaleConnectionStateUseCase.execute(ScaleStateUseCase.Params())
                .distinctUntilChanged()
                .map {
                    Timber.d("getConnectionState, $it")
                    when (it) {
                        ConnectionState.CONNECTED -> true
                        else -> false
                    }
                }
        addDisposable(disposable, connectedRelay)
    }

    fun observeBalanceAddress() {
        // Emits true when no address is saved, the inverse of the address half of observeCanStart.
        val disposable = latestBalanceAddressUseCase.execute(BatchSettingsUseCase.Params())
                .map { it.isEmpty() }
        addDisposable(disposable, balanceAddressEmptyRelay)
    }

    fun sendHold() {
        // Sends the same HOLD command as the cab controller's sendHold, but its result goes to
        // holdResultRelay.
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.HOLD))
        addDisposable(disposable, holdResultRelay)
    }
}

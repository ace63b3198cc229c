/*
 * Turns scale data into display state and sends scale commands. startObserving opens four separate
 * subscriptions. The display text goes both unchanged to displayedValueRelay and, as a delayed
 * hold flag, to holdStatusRelay. Annunciator data goes to annunciatorsRelay, and the first active
 * unit reading goes to netGrossRelay. observeInfoTypes needs its own call: it feeds each alert
 * type through a per-type timer relay kept in infoRelayMap, and every timer's output ends up in
 * infoStateRelay. Each command method passes one CommandEntity to sendCommandUseCase and routes
 * the result to commandResultRelay.
 */
package app.scale.viewmodel

import app.core.SchedulerProvider
import app.entity.CommandEntity
import app.entity.ConnectionState
import app.entity.IndicatorState
import app.entity.ScaleAlertType
import app.inject.markers.AnnunciatorUiModel
import app.inject.markers.toAnnunciatorUiModel
import app.inject.markers.InfoResourceState
import app.usecase2.ConnectionStateUseCase
import app.usecase2.DeviceSupportedUseCase
import app.usecase2.ScaleDataUseCase
import app.usecase2.ScaleInfoUseCase
import app.usecase2.ScaleNameUseCase
import app.usecase2.ScaleSettingsUseCase
import app.usecase2.SendCommandUseCase
import app.viewmodel.RxViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import resource.Resource
import timber.log.Timber
import java.util.concurrent.TimeUnit

open class CabControllerViewModel(
        private val schedulerProvider: SchedulerProvider,
        private val displayedValueUseCase: ScaleNameUseCase,
        private val annunciatorsUseCase: ScaleDataUseCase,
        private val infoUseCase: ScaleSettingsUseCase,
        private val unitOfMeasureUseCase: ScaleInfoUseCase,
        private val sendCommandUseCase: SendCommandUseCase,
        private val disconnectAndUnpairDeviceUseCase: ConnectionStateUseCase,
        private val saveLatestBalanceAddressUseCase: DeviceSupportedUseCase,
) : RxViewModel(schedulerProvider) {
    private val logTag = "CabcontrollerViewModel"

    val displayedValueRelay = Resource<String>()
    val holdStatusRelay = Resource<Boolean>()
    val annunciatorsRelay = Resource<AnnunciatorUiModel>()
    val infoStateRelay = Resource<InfoResourceState>()
    private val netGrossRelay = Resource<Boolean>()
    private val commandResultRelay = Resource<Boolean>()
    /**
     * Holds one BehaviorRelay per alert type. A relay is created the first time its type is seen
     * and reused after that, so a repeated alert restarts its existing timer instead of opening
     * another subscription.
     */
    private val infoRelayMap = HashMap<ScaleAlertType, BehaviorRelay<InfoResourceState>>()

    /**
     * Only toggleNetGross changes this flag; it is never set from scale data.
     */
    private var netGrossEnabled = false

    val holdDelaySeconds = 4L
    val balanceAddressRelay = Resource<ConnectionState>()

    /**
     * observeInfoTypes is not started here and must be called separately; nothing guards against
     * calling this method twice.
     */
    fun startObserving() {
        observeAnnunciators()
        observeDisplayedValue()
        observeDisplayedHold()
        observeUnitOfMeasure()
    }

    // Emits true while the display shows HOLD, false once the delay has passed without it
    private fun observeDisplayedHold() {
        // Reads the same display stream as observeDisplayedValue as a separate subscription.
        // switchMap drops a pending timer as soon as the hold state changes, so false is emitted
        // only after the display has shown no HOLD for the full holdDelaySeconds; a HOLD within
        // that window cancels it.
        val disposable = displayedValueUseCase.execute(ScaleNameUseCase.Params())
                .map { it.contains("HOLD") }
                .distinctUntilChanged()
                .switchMap {
                    if (it) {
                        Observable.just(true)
                    } else {
                        Observable.timer(holdDelaySeconds, TimeUnit.SECONDS).map { false }
                    }
                }
        addDisposable(disposable, holdStatusRelay)
    }

    private fun observeUnitOfMeasure() {
        // Keeps only the first time the unit reading becomes active. distinctUntilChanged drops
        // repeats, filter drops false, and take(1) completes after one true, so netGrossRelay gets
        // at most one value.
        val disposable = unitOfMeasureUseCase.execute(ScaleInfoUseCase.Params())
                .map { it.toAnnunciatorUiModel() }
                .map { it.isActive() }
                .distinctUntilChanged()
                .filter { it == true }
                .take(1)
        addDisposable(disposable, netGrossRelay)
    }

    /**
     * sendNetGrossOn and sendNetGrossOff send the same NET_GROSS command; which one runs depends
     * only on netGrossEnabled in toggleNetGross.
     */
    private fun sendNetGrossOn() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.NET_GROSS))
        addDisposable(disposable, commandResultRelay)
    }

    private fun sendNetGrossOff() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.NET_GROSS))
        addDisposable(disposable, commandResultRelay)
    }

    // Shows an info type as ON, then OFF after a short timer (shorter for MOTION)
    private fun onInfoTypeChanged(infoType: ScaleAlertType) {
        // An existing relay only needs a new ON; its switchMap then restarts that type's timer.
        if (infoRelayMap.containsKey(infoType)) {
            Timber.d("infoMap contains $infoType")
            infoRelayMap[infoType]?.accept(InfoResourceState(infoType, IndicatorState.ON))
        } else {
            // The relay is created with ON as its default, so the switchMap below starts the first
            // timer at subscription without a separate accept.
            val relay = BehaviorRelay.createDefault(InfoResourceState(infoType, IndicatorState.ON))
            infoRelayMap[infoType] = relay
            // Each ON cancels the running interval and starts a new one, so OFF follows the latest
            // ON by the full period. Tick 0 fires at once (ON), tick 1 fires after the period
            // (OFF), and take(2) stops there. Example: MOTION at t=0 and again at t=300 ms gives
            // ON, then OFF at 800 ms; other types stay ON for 5 s.
            val disposable =
                    relay.switchMap { singleInfo ->
                        Observable.interval(0L, if (singleInfo.infoType != ScaleAlertType.MOTION) 5L else 500L, if (singleInfo.infoType != ScaleAlertType.MOTION) TimeUnit.SECONDS else TimeUnit.MILLISECONDS)
                                .take(2)
                                .map {
                                    if (it == 0L) {
                                        Timber.d("starting timer for infoType: $infoType")
                                        InfoResourceState(singleInfo.infoType, IndicatorState.ON)
                                    } else {
                                        Timber.d("stopping timer for infoType: $infoType")
                                        InfoResourceState(singleInfo.infoType, IndicatorState.OFF)
                                    }
                                }
                    }.distinctUntilChanged()
            // distinctUntilChanged drops the repeated ON that a restarted timer emits while the
            // state is already ON, as judged by InfoResourceState equality. Every type's timer
            // feeds this one infoStateRelay.
            addDisposable(disposable, infoStateRelay)
        }
    }

    private fun observeAnnunciators() {
        // Only changed annunciator models are forwarded, as judged by the model's equality.
        val disposable = annunciatorsUseCase.execute(ScaleDataUseCase.Params())
                .map { it.toAnnunciatorUiModel() }
                .distinctUntilChanged()
        addDisposable(disposable, annunciatorsRelay)
    }

    private fun observeDisplayedValue() {
        // The display text passes through unchanged except that consecutive duplicates are
        // dropped.
        val disposable = displayedValueUseCase.execute(ScaleNameUseCase.Params())
                .distinctUntilChanged()
        addDisposable(disposable, displayedValueRelay)
    }

    fun sendHold() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.HOLD))
        addDisposable(disposable, commandResultRelay)
    }

    fun sendPrint() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.PRINT))
        addDisposable(disposable, commandResultRelay)
    }

    fun sendTareStart() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.TARE_START))
        addDisposable(disposable, commandResultRelay)
    }

    fun sendZeroBalance() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.ZERO_BALANCE))

        addDisposable(disposable, commandResultRelay)
    }

    fun sendZeroBalanceSingleKey() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.ZERO_BALANCE_SINGLE_KEY))

        addDisposable(disposable, commandResultRelay)
    }

    /**
     * The flag changes as soon as the send is started, whatever the command's result.
     */
    fun toggleNetGross() {
        if (netGrossEnabled) {
            sendNetGrossOff()
            netGrossEnabled = false
        } else {
            sendNetGrossOn()
            netGrossEnabled = true
        }

    }

    fun saveLatestBalanceAddress() {
        // The save runs first; once it emits, flatMap runs the connection-state use case, whose
        // emissions (not the save result) reach balanceAddressRelay.
        val disposable = saveLatestBalanceAddressUseCase.execute(DeviceSupportedUseCase.Params(""))
                .flatMap {
                    disconnectAndUnpairDeviceUseCase.execute(ConnectionStateUseCase.Params())
                }
        addDisposable(disposable, balanceAddressRelay)
    }

    fun sendArrowEnter() {
        val disposable = sendCommandUseCase.execute(SendCommandUseCase.Params(CommandEntity.ARROW_ENTER))
        addDisposable(disposable, commandResultRelay)
    }

    fun observeInfoTypes() {
        // This stream is subscribed only for its doOnNext side effect, so no result relay is
        // passed; each emitted alert type starts or restarts its indicator timer.
        val disposable = infoUseCase.execute(ScaleSettingsUseCase.Params())
                .doOnNext {
                    onInfoTypeChanged(it)
                }
        addDisposable(disposable)
    }
}

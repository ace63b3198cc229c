/*
 * Use case built on ObservableUseCase whose stream is DeviceRepository's activeDevice, emitting
 * ConnectionState values; the base class receives the SchedulerProvider.
 */
package com.android.feature.scaleconnection.usecase

import app.core.SchedulerProvider
import app.data.DeviceRepository
import app.entity.ConnectionState
import app.usecase4.ObservableUseCase
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Drops the link to the scale; emits the state it is left in.
 */
class DisconnectDeviceUseCase @Inject constructor(
    schedulerProvider: SchedulerProvider,
    private val scaleRepository: DeviceRepository
) : ObservableUseCase<DisconnectDeviceUseCase.Params, ConnectionState>(schedulerProvider) {

    /**
     * Carries no data; callers pass a new Params().
     */
    class Params

    override fun buildUseCaseObservable(params: Params): Observable<ConnectionState> =
        scaleRepository.activeDevice
}

/*
 * Drives the scale tracker screens by running the tracker use cases and publishing each stream
 * into its own Resource for the UI to observe. In the upload flow, requestScaleSettings checks the
 * device, then streams upload progress into settingsLiveData. In the download flow, startDownload
 * first starts watching download progress into progressLiveData, then runs the ticket download
 * into downloadSettingsLiveData. The two held disposables are released in onCleared, and the other
 * streams go through RxViewModel's add methods.
 */
package app.scale.tracker.viewmodel

import app.ui.util.bindLoader
import app.scale.settings.usecase.CheckScaleUseCase
import app.scale.tracker.usecase.CheckTicketNumberUseCase
import app.scale.tracker.usecase.GetScaleLoadProgressUseCase
import app.scale.tracker.usecase.GetTicketNumberUseCase
import app.scale.tracker.usecase.ListenDownloadProgressUseCase
import app.scale.tracker.usecase.SaveTicketNumberUseCase
import app.core.SchedulerProvider
import resource.Resource
import app.viewmodel.RxViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

open class ScaleTrackerViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val requestSettingsFromScaleUseCase: CheckScaleUseCase,
    private val getSettingsFromScaleUseCase: GetScaleLoadProgressUseCase,
    private val getTicketNumberUseCase: GetTicketNumberUseCase,
    private val saveTicketNumberUseCase: SaveTicketNumberUseCase,
    private val downloadSettingsUseCase: CheckTicketNumberUseCase,
    private val listenDownloadProgressUseCase: ListenDownloadProgressUseCase
) : RxViewModel(schedulerProvider) {

    private val settingsLiveData = Resource<Int>()
    private val progressLiveData = Resource<Int>()
    private val ticketNumberLiveData = Resource<String>()
    private val saveResultLiveData = Resource<Boolean>()
    private val downloadSettingsLiveData = Resource<Boolean>()

    /**
     * These hold the upload and download-progress subscriptions so they can be disposed in
     * onCleared or, for progress, by cancelProgressObservation. Each new call replaces the stored
     * reference.
     */
    private var requestDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null

    fun getDownloadSettingsLiveData(): Resource<Boolean> = downloadSettingsLiveData

    fun getSaveResultLiveData(): Resource<Boolean> = saveResultLiveData

    fun getTicketNumberLiveData(): Resource<String> = ticketNumberLiveData

    fun getProgressLiveData(): Resource<Int> = progressLiveData

    fun getSettingsLiveData(): Resource<Int> = settingsLiveData

    /**
     * Disposes the two separately held subscriptions after the base class cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        progressDisposable?.dispose()
        requestDisposable?.dispose()
    }

    fun requestScaleSettings() {
        val observable = requestSettingsFromScaleUseCase.execute(CheckScaleUseCase.CheckScaleParams())
            .flatMap(::fetchSettingsAfterRequest)
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.uiScheduler())
        requestDisposable = observable.bindLoader(settingsLiveData)
    }

    /**
     * The readiness Boolean is not inspected, so any emission from CheckScaleUseCase, true or
     * false, starts the settings read.
     */
    private fun fetchSettingsAfterRequest(it: Boolean): Observable<Int> = getSettingsFromScaleUseCase.execute(
        GetScaleLoadProgressUseCase.GetScaleLoadProgressParams()
    )

    /**
     * Stops only the download-progress subscription; the upload request and the streams passed to
     * the add methods keep running.
     */
    fun cancelProgressObservation() {
        progressDisposable?.dispose()
    }

    fun loadTicketNumber() {
        addDisposable(
            getTicketNumberUseCase.buildObservable(GetTicketNumberUseCase.GetTicketNumberParams()),
            ticketNumberLiveData
        )
    }

    fun saveTicketNumber() {
        addDisposable(
            saveTicketNumberUseCase.buildObservable(
                SaveTicketNumberUseCase.SaveTicketNumberParams("")
            ),
            saveResultLiveData
        )
    }

    fun startDownload() {
        // Progress is subscribed before the download starts, so it is already listening when the
        // download begins.
        observeDownloadProgress()
        // The download use case emits Result values, and this stream goes through
        // addEitherDisposable rather than addDisposable.
        addEitherDisposable(
            downloadSettingsUseCase.execute(CheckTicketNumberUseCase.CheckTicketParams()),
            downloadSettingsLiveData
        )
    }

    private fun observeDownloadProgress() {
        val observable = listenDownloadProgressUseCase.buildObservable(
            ListenDownloadProgressUseCase.ListenDownloadProgressParams()
        )
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.uiScheduler())
        progressDisposable = observable.bindLoader(progressLiveData)
    }
}

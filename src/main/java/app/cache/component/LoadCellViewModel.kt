/*
 * Exposes load cell readings and diagnostics as UI models and exports them to a CSV file. Each
 * operation builds an RxJava Observable and passes it, with the Resource that receives its result,
 * to addDisposable from the base class. Construction starts the gross weight and diagnostics
 * streams, while endAdditions and exportCsv run only when called. Export runs from exportCsv
 * through createCsvSingle and createCsvFile to buildCsvContent and writeCsvFile, and yields a
 * timestamped file in the app's internal files directory.
 */
package app.cache.component

import android.app.Application
import app.cache.factory.CacheSession
import app.cache.factory.CacheStore
import app.core.SchedulerProvider
import app.entity.DiagnosticsEntity
import app.entity.ScaleGrossWeightEntity
import app.ui.model3.DiagnosticsUiModel
import app.ui.model3.LoadCellUiModel
import app.ui.model3.LoadCellValueUiModel
import app.ui.model3.toUiModel
import app.ui.model3.toUiModelList
import app.usecase2.ResetScaleUseCase
import app.viewmodel.RxAndroidViewModel
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.File
import java.io.FileWriter
import java.io.IOException
import resource.Resource
import android.content.Context

class LoadCellViewModel constructor(
    private val app: Application,
    private val schedulerProvider: SchedulerProvider,
    private val endAdditionsUseCase: ResetScaleUseCase,
    private val getGrossWeightUseCase: CacheStore,
    private val getDiagnosticsUseCase: CacheSession
) : RxAndroidViewModel(app, schedulerProvider) {

    /**
     * Each operation has its own Resource, which receives the result of the stream passed with it
     * to addDisposable.
     */
    val diagnosticsLiveData = Resource<DiagnosticsUiModel>()
    val grossWeightLiveData = Resource<List<LoadCellUiModel>>()
    val csvFileLiveData = Resource<File>()
    val endAdditionsLiveData = Resource<Boolean>()

    /**
     * Both reads start as soon as the view model is constructed, so the screen does not need to
     * call anything to start them.
     */
    init {
        loadGrossWeight()
        loadDiagnostics()
    }

    fun endAdditions() {
        addDisposable(
            endAdditionsUseCase.execute(ResetScaleUseCase.Params()),
            endAdditionsLiveData
        )
    }

    fun loadDiagnostics() {
        addDisposable(
            getDiagnosticsUseCase.execute(CacheSession.Params())
                .map { toDiagnosticsUiModel(it) },
            diagnosticsLiveData
        )
    }

    fun loadGrossWeight() {
        addDisposable(
            getGrossWeightUseCase.execute(CacheStore.Params())
                .map { toLoadCellUiModels(it) },
            grossWeightLiveData
        )
    }

    private fun toDiagnosticsUiModel(entity: DiagnosticsEntity): DiagnosticsUiModel {
        return entity.toUiModel()
    }

    private fun toLoadCellUiModels(entity: ScaleGrossWeightEntity): List<LoadCellUiModel> {
        return entity.toUiModelList()
    }

    private fun buildCsvContent(
        itemsList: List<LoadCellValueUiModel>,
        diagnostics: DiagnosticsUiModel
    ): String {
        // The header is fixed at four names, but the value row has one entry per list item. The
        // columns line up only for a four-item list, such as the one toUiModelList builds.
        val headers = arrayOf("Scale A", "Scale B", "Scale C", "Scale D")
        val values = itemsList.map { it.value }.toTypedArray()

        val errorHeaders = arrayOf(
            "System Voltage",
            "Load Cell Excitation Voltage",
            "Load Cell Current",
            "Errors"
        )

        val errorValues = arrayOf(
            diagnostics.systemVoltageIn,
            diagnostics.loadCellExcitationVoltage,
            diagnostics.loadCellCurrent,
            diagnostics.opstatErrors
        )

        // The output is a scale header and value row, a blank line, then a diagnostics header and
        // value row. With values 1, 2, 3 and 4, the first block reads "Scale A,Scale B,Scale
        // C,Scale D" and then "1,2,3,4".
        return StringBuilder().apply {
            append(headers.joinToString(",") { it }).append("\n")
            append(values.joinToString(",") { it }).append("\n\n")
            append(errorHeaders.joinToString(",") { it }).append("\n")
            // Diagnostic fields are nullable, and toString writes a null field as the text null.
            append(errorValues.joinToString(",") { it.toString() }).append("\n")
        }.toString()
    }

    // Write errors are only logged; the file is returned either way.
    private fun writeCsvFile(context: Context, content: String, fileName: String): File {
        // FileWriter replaces any existing file with this name in the app's private files
        // directory.
        val file = File(context.filesDir, fileName)
        // This is nullable so the finally block skips flush and close when the FileWriter
        // constructor itself fails.
        var fileWriter: FileWriter? = null

        try {
            fileWriter = FileWriter(file)
            fileWriter.write(content)
        } catch (e: IOException) {
            timber.log.Timber.e("error sharing load cell infos")
        } finally {
            fileWriter?.flush()
            fileWriter?.close()
        }

        return file
    }

    private fun createCsvFile(
        viewModel: LoadCellViewModel,
        grossWeightList: List<LoadCellValueUiModel>,
        diagnosticsUiModel: DiagnosticsUiModel
    ): File {
        // The millisecond timestamp gives each export its own name. Two exports in the same
        // millisecond share a name, and the later one overwrites the earlier.
        val fileNameCsv = "LoadCell${System.currentTimeMillis()}.csv"
        val csvContent = viewModel.buildCsvContent(grossWeightList, diagnosticsUiModel)
        return viewModel.writeCsvFile(
            viewModel.getApplication(),
            csvContent,
            fileNameCsv
        )
    }

    private fun createCsvSingle(
        viewModel: LoadCellViewModel,
        grossWeightList: List<LoadCellValueUiModel>,
        diagnosticsUiModel: DiagnosticsUiModel
    ): ObservableSource<File> =
        Observable.fromCallable {
            // fromCallable runs the whole build and write when subscribed and emits the File once.
            // An exception thrown inside reaches subscribers as an error.
            viewModel.createCsvFile(viewModel, grossWeightList, diagnosticsUiModel) }


    fun exportCsv(
        grossWeightList: List<LoadCellValueUiModel>,
        diagnosticsUiModel: DiagnosticsUiModel
    ) {
        addDisposable(
            Observable.defer {
                createCsvSingle(this, grossWeightList, diagnosticsUiModel)
            },
            csvFileLiveData
        )
    }


}

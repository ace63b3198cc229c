/*
 * Turns a finished load and unload into a saved report and a CSV file, and reports login and
 * user-mode state. Each public call builds an Rx stream and hands it to addDisposable together
 * with the Resource subject that receives its result. When onResume is called with isResume false,
 * it builds ingredient rows from the load, reads the load detail, builds group rows, saves the
 * report, and posts the save result. That stream still emits the login flag on loggedInSubject.
 * saveReport builds the CSV text lazily and writes it into the app files directory.
 */
package app.loadunload.wizard

import android.app.Application
import android.content.Context
import app.core.SchedulerProvider
import app.entity.LoadEntity
import app.entity.ReportEntity
import app.entity.ReportGroupsEntity
import app.entity.ReportIngredientsEntity
import app.loadunload.factory.CheckLoadsUseCase
import app.loadunload.factory.SaveReportUseCase
import app.usecase.GetLoadDetailUseCase
import app.usecase.GetUserModeStateUseCase
import app.usecase.HasValidUserLoggedUseCase
import app.usecase.IsUserLoggedParams
import app.viewmodel.RxAndroidViewModel
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadRow
import io.reactivex.Observable
import resource.Resource
import timber.log.Timber
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class ReportViewModel(
    private val application: Application, private val saveReportUseCase: SaveReportUseCase,
    private val getLoadDetailUseCase: GetLoadDetailUseCase, private val deleteCurrentLoadUnloadUseCase: CheckLoadsUseCase,
    private val hasValidUserLoggedUseCase: HasValidUserLoggedUseCase, private val getUserModeState: GetUserModeStateUseCase,
    private val schedulerProvider: SchedulerProvider
) : RxAndroidViewModel(application, schedulerProvider) {


    val reportFileSubject: Resource<File> = Resource()
    val saveResultSubject: Resource<Boolean> = Resource()
    val deleteResultSubject: Resource<Boolean> = Resource()
    val loggedInSubject: Resource<Boolean> = Resource()
    val userModeSubject: Resource<Boolean> = Resource()

    fun onResume(loadGroupEntity: LoadGroupEntity, unloadWizardEntity: UnloadGroup, isResume: Boolean) {
        // With isResume true, only the login flag is fetched, logged and posted. The report is
        // built and saved only in the other branch.
        if (isResume) {
            Timber.d("LoadReportActivity not resumed")
            val hasValidUserLogged = this.hasValidUserLoggedUseCase
                .buildObservable2(IsUserLoggedParams())
                .flatMap { logUserLoggedIn(it) }
            addDisposable(hasValidUserLogged, loggedInSubject)
        } else {
            val hasValidUserLogged = this.hasValidUserLoggedUseCase
                .buildObservable2(IsUserLoggedParams())
                .flatMap { userLoggedIn -> buildResumeStream(isResume, loadGroupEntity, unloadWizardEntity, this, userLoggedIn) }
            addDisposable(hasValidUserLogged, loggedInSubject)
        }
    }

    fun deleteCurrentLoad() {
        // Runs the use case held as deleteCurrentLoadUnloadUseCase with default Params and posts
        // its result on deleteResultSubject.
        val deleteCurrentLoadUnload = this.deleteCurrentLoadUnloadUseCase.execute(CheckLoadsUseCase.Params())
        addDisposable(deleteCurrentLoadUnload, deleteResultSubject)
    }

    fun saveReport(loadWizardEntity: LoadGroupEntity, unloadWizardEntity: UnloadGroup) {
        // defer plus fromCallable delay building and writing the CSV until the stream is
        // subscribed. An exception from that work, including the !! in writeReportFile, then
        // travels down the stream instead of being thrown to this caller.
        val lazyReportFile = Observable.defer<File> { lazyReportFile(this, loadWizardEntity, unloadWizardEntity) }
        addDisposable(lazyReportFile, reportFileSubject)
    }

    fun fetchUserMode() {
        addDisposable(this.getUserModeState.buildObservable(IsUserLoggedParams()), userModeSubject)
    }

    /**
     * On IOException the partly written file is deleted and null is returned; null is also
     * returned if the File constructor itself throws.
     */
    fun writeStringAsFile(context: Context, contents: String, fileanme: String): File? {
        var writer: FileWriter? = null
        var file: File? = null
        try {
            file = File(context.filesDir, fileanme)
            writer = FileWriter(file)
            writer.write(contents)
        } catch (e: IOException) {
            Timber.e("ReportViewModel", "writeStringAsFile")
            file?.delete()
            file = null
        } finally {
            // These run after both success and IOException. They are skipped only when the writer
            // was never created, that is, when File or FileWriter construction failed.
            writer?.flush()
            writer?.close()
        }
        return file
    }


    companion object {
        private fun buildResumeStream(isResume: Boolean, loadWizardEntity: LoadGroupEntity, unloadWizardEntity: UnloadGroup, viewModel: ReportViewModel, userLoggedIn: Boolean): Observable<Boolean> {
            return if (!isResume) {
                Timber.d("LoadReportActivity isResume")
                val loadRows = loadWizardEntity.rows
                val unloadRows = unloadWizardEntity.getRows()
                val reportIngredientsList = ArrayList<ReportIngredientsEntity>()
                // Each load row becomes one ReportIngredientsEntity. soundDuration and
                // repeatInterval are read as epoch milliseconds and formatted in UTC, so 0 becomes
                // "1970-01-01T00:00:00.000+0000".
                for (row in loadRows) {
                    //report iingrident
                    val startedTime = Date(row.soundDuration)
                    val lastCalculation = Date(row.repeatInterval)
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    val started = sdf.format(startedTime)
                    val calculation = sdf.format(lastCalculation)

                    // For floating values, toInt drops the fraction toward zero, so a weight of
                    // 12.9 is stored as 12.
                    val ingredientReport = ReportIngredientsEntity(row.loadStartTime, row.weight.toInt(), row.value.toInt(), row.weightRatio, started, calculation, row.computedLoad.toInt())
                    reportIngredientsList.add(ingredientReport)
                }

                // build the report rows of groups and save the report after fetching LoadDetail to obtain feeding number and load number
                viewModel.getLoadDetailUseCase
                    .execute(GetLoadDetailUseCase.Params(loadWizardEntity.timeStamp))
                    .map { toReportRows(unloadRows, it) }
                    .switchMap { loadIngredientsStream(viewModel, loadWizardEntity, reportIngredientsList, it) }
                    .doOnNext { publishSaveResult(viewModel, it) }
                    .map { keepResult(userLoggedIn, it) }
            } else {
                Timber.d("LoadReportActivity userLoggedIn $userLoggedIn")
                Observable.just(userLoggedIn)
            }
        }

        private fun buildCsv(context: Context, loadWizardEntity: LoadGroupEntity, unloadWizardEntity: UnloadGroup): String {
            val builder = StringBuilder()
            unloadWizardEntity.getRows().forEach { unloadWizardRow ->
                unloadWizardRow.getStepNumber()
            }
            val labels = arrayOf("Name", "Loaded", "Preset")

            // The CSV has the header "Name,Loaded,Preset" and then one line per load row. The same
            // header is repeated before the unload rows, so one file holds both sections.
            builder.append(labels.joinToString(separator = ",") { it })
            builder.append("\n")
            val reportLoadValues =
                loadWizardEntity.rows.map { loadWizardEntityRow ->
                    arrayOf(loadWizardEntityRow.getTitle(), loadWizardEntityRow.value.toInt(), loadWizardEntityRow.computedLoad.toInt())
                }

            reportLoadValues.forEach { rowArray ->
                builder.append(rowArray.joinToString(separator = ",") { it.toString() })
                builder.append("\n")
            }
            builder.append(labels.joinToString(separator = ",") { it })
            builder.append("\n")

            val reportUnloadValues =
                unloadWizardEntity.getRows().map { unloadWizardRow ->
                    val stepNumber = unloadWizardRow.getStepNumber()
                    // Here the total weight is rounded to the nearest whole number (99.5 gives
                    // 100), while value is truncated. roundToInt throws IllegalArgumentException
                    // for NaN.
                    arrayOf(unloadWizardRow.getName(), unloadWizardRow.getValue().toInt(), unloadWizardRow.getTotalWeight().roundToInt())
                }

            reportUnloadValues.forEach { rowArray ->
                builder.append(rowArray.joinToString(separator = ",") { it.toString() })
                builder.append("\n")

            }

            return builder.toString()
        }

        private fun loadIngredientsStream(viewModel: ReportViewModel, loadWizardEntity: LoadGroupEntity, reportIngredientsList: ArrayList<ReportIngredientsEntity>, reportRows: List<ReportGroupsEntity>): Observable<Boolean> {
            // Emits one save result for each load detail the use case emits.
            return viewModel.getLoadDetailUseCase
                .execute(GetLoadDetailUseCase.Params(loadWizardEntity.timeStamp))
                .flatMap { saveReportStream(viewModel, reportIngredientsList, reportRows, it) }
        }

        private fun saveReportStream(viewModel: ReportViewModel, reportIngredientsList: ArrayList<ReportIngredientsEntity>, reportGroups: List<ReportGroupsEntity>, loadEntity: LoadEntity): Observable<Boolean> {
            // Each !! throws NullPointerException when the detail lacks that field, which ends the
            // stream with an error. Date().time stamps the report with the save moment in epoch
            // milliseconds.
            val report = ReportEntity(loadEntity.loadNo!!, loadEntity.feedingNo!!, loadEntity.mixerId!!, loadEntity.rationId!!, reportIngredientsList, reportGroups, Date().time)
            val saveReport: Observable<Boolean> = viewModel.saveReportUseCase
                .execute(SaveReportUseCase.Params(report))
                .flatMap { Observable.just(it) }
            return saveReport
        }

        private fun publishSaveResult(viewModel: ReportViewModel, result: Boolean) {
            viewModel.saveResultSubject.postSuccess(result)
        }

        /**
         * The save result is ignored, so the value posted on loggedInSubject is always the login
         * flag.
         */
        private fun keepResult(userLoggedIn: Boolean, it: Boolean) = userLoggedIn
        private fun toReportRows(unloadRows: ArrayList<UnloadRow>, loadWizardEntity: LoadEntity): List<ReportGroupsEntity> {
            // The group id comes from getStartTime, and its weight is the groupWeight of the
            // detail group with the same id. The weight is null when no group matches or the
            // detail has no groups.
            val toReportRows = unloadRows.map { unloadWizardRow ->
                val startedTime = Date(unloadWizardRow.getDoneTime())
                val lastCalculation = Date(unloadWizardRow.getLastUpdate())
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val started = sdf.format(startedTime)
                val calculation = sdf.format(lastCalculation)

                val groupId = unloadWizardRow.getStartTime()
                val number = loadWizardEntity.groups?.find { group -> group.id == unloadWizardRow.getStartTime() }
                ReportGroupsEntity(
                    groupId,
                    number?.groupWeight,
                    unloadWizardRow.getValue().toInt(),
                    started,
                    calculation,
                    unloadWizardRow.getStepNumber(),
                    unloadWizardRow.getPercent(),
                    unloadWizardRow.getTotalWeight().toInt()
                )
            }
            return toReportRows.toList()
        }

        private fun logUserLoggedIn(userLoggedIn: Boolean): Observable<Boolean> {
            // Logs the flag and emits it unchanged as a one-item stream.
            Timber.d("LoadReportActivity userLoggedIn $userLoggedIn")
            return Observable.just(userLoggedIn)
        }

        private fun lazyReportFile(viewModel: ReportViewModel, loadWizardEntity: LoadGroupEntity, unloadWizardEntity: UnloadGroup): Observable<File> {
            return Observable.fromCallable { writeReportFile(viewModel, loadWizardEntity, unloadWizardEntity) }
        }

        // Builds the CSV report and writes it into the app's files directory
        private fun writeReportFile(viewModel: ReportViewModel, loadWizardEntity: LoadGroupEntity, unloadWizardEntity: UnloadGroup): File {
            // The name uses the current epoch milliseconds. FileWriter replaces any existing file,
            // so two reports written in the same millisecond share a name and the later one
            // overwrites the earlier.
            val fileName = "Report_" + System.currentTimeMillis() + ".csv"
            val csv = buildCsv(viewModel.getApplication<Application>(), loadWizardEntity, unloadWizardEntity)
            // The !! fails when writeStringAsFile returns null, including after an IOException,
            // so an incomplete file is never emitted.
            val savedFile = viewModel.writeStringAsFile(viewModel.getApplication<Application>(), csv, fileName)!!
            return savedFile
        }
    }
}

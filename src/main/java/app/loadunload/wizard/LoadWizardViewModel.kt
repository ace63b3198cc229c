/*
 * Drives a step-by-step weighing wizard over a LoadGroupEntity while inheriting batch settings and
 * scale state from BatchSettingsViewModel. loadWizardEntity must be set through resumeWizard
 * before any other call, and unloadWizardEntity through initUnloadWizard before saving, since both
 * are lateinit. Scale readings enter through setWeight, and step moves through nextStep,
 * previousStep or setCurrentRow. Each of these ends in updateState, which switches auto mode
 * against the tolerance band and posts the current label, progress, step index and step visibility
 * to the Resource fields. saveLoad and sendLoad persist the load and unload pair.
 */
package app.loadunload.wizard

import android.app.Application
import app.core.SchedulerProvider
import resource.Resource
import app.loadunload.R
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase
import app.loadunload.factory.CheckLoadsUseCase
import app.loadunload.factory.GetBatchSettingsUseCase
import app.loadunload.factory.SaveBatchSettingsUseCase
import loadunload.uimodel.LoadDisplayProgressUiModel
import app.usecase2.ScaleStateUseCase
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadRow
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import it.android.app.ui.view.base.model.Row
import java.util.Date
import timber.log.Timber

class LoadWizardViewModel(
    private val app: Application,
    private val schedulerProvider: SchedulerProvider,
    private val getBatchSettingsUseCase: GetBatchSettingsUseCase,
    private val saveBatchSettingUseCase: SaveBatchSettingsUseCase,
    private val getScaleConnectionStateUseCase: ScaleStateUseCase,
    private val saveCurrentLoadUnloadUseCase: CheckLoadUnloadRecipesUseCase,
    private val deleteCurrentLoadUnloadUseCase: CheckLoadsUseCase
) : BatchSettingsViewModel(app, schedulerProvider, getBatchSettingsUseCase, saveBatchSettingUseCase, getScaleConnectionStateUseCase) {

    /**
     * Mirrored into loadWizardEntity.baseRange by setIngredientIndex.
     */
    private var ingredientIndex = 0
    /**
     * Zero means no margin; setTolerancePercent also copies it into loadWizardEntity.rangeMargin.
     */
    private var tolerancePercent = 0
    lateinit var loadWizardEntity: LoadGroupEntity
    lateinit var unloadWizardEntity : UnloadGroup

    private val weightText = Resource<String>()
    private val scaleRange = Resource<Pair<Float, Float>>()
    private val scaleState = Resource<LoadDisplayProgressUiModel>()
    private val ingredientIndexText = Resource<String>()
    private val loadStepVisible = Resource<Boolean>()
    private val unloadStepVisible = Resource<Boolean>()
    private val belowMinimum = Resource<Boolean>()
    private val saveResult = Resource <Boolean>()
    private val deleteResult = Resource <Boolean>()

    private val loadsList = Resource<List<Row>>()
    private val stepCompleted = Resource<Boolean>()

    // calcola il range di tolleranza
    private fun updateState() {
        // Example: a target of 200 with a 5 percent tolerance gives minVisible 10, minWidth 190
        // and maxWidth 210. A reading of 195 starts auto mode, while 185 stops it.
        if (tolerancePercent > 0) {
            val minVisible =
                loadWizardEntity.getCurrentValue() * (tolerancePercent.toFloat() / 100)
            val minWidth = loadWizardEntity.getCurrentValue() - minVisible
            val maxWidth = loadWizardEntity.getCurrentValue() + minVisible
            if (loadWizardEntity.getCurrentRowValue() >= minWidth) {
                startAutoMode()
            } else if (loadWizardEntity.getCurrentRowValue() >= minWidth &&
                loadWizardEntity.getCurrentRowValue() <= maxWidth) {
                stopAutoMode()
            } else stopAutoMode()

        } else {
            // With no tolerance the threshold is the target itself, so auto mode starts only once
            // the reading reaches it.
            val minWidth = loadWizardEntity.getCurrentValue()
            val maxWidht = loadWizardEntity.getCurrentValue()

            if (loadWizardEntity.getCurrentRowValue() >= minWidth) {
                startAutoMode()
            } else if (loadWizardEntity.getCurrentRowValue() >= minWidth &&
                loadWizardEntity.getCurrentRowValue() <= maxWidht) {
                stopAutoMode()
            } else stopAutoMode()
        }

        weightText.postSuccess(loadWizardEntity.getCurrentRowLabel())
        scaleState.postSuccess(
            LoadDisplayProgressUiModel(
                loadWizardEntity.getCurrentRowValue(),
                loadWizardEntity.getCurrentValue(),
                loadWizardEntity.getCurrentStatus(),
                loadWizardEntity.getCurrentSound()
            )
        )
        // Fills the R.string.index_of_ingredient pattern with the step number and the row count,
        // both passed as strings.
        ingredientIndexText.postSuccess(String.format(app.getString(R.string.index_of_ingredient), "" + loadWizardEntity.getCurrentStepNumber(), loadWizardEntity.getRowCount().toString()))
        // True only while no row counts as done and the current reading is at most 40F.
        belowMinimum.postSuccess( (loadWizardEntity.countDone() < 1 && loadWizardEntity.getCurrentRowValue() <= 40F) )

        // The load step stays visible while any row is not done, and the unload step replaces it
        // once allRowsDone is true.
        if (!loadWizardEntity.allRowsDone()) {
            loadStepVisible.postSuccess(true)
            unloadStepVisible.postSuccess(false)
        } else {
            loadStepVisible.postSuccess(false)
            unloadStepVisible.postSuccess(true)
        }
    }


    fun isFinished() = loadWizardEntity.isAcceptable()

    /**
     * Uses the same lower bound as updateState: with a target of 200 and 5 percent, readings from
     * 190 upward pass. With tolerance 0 the reading must reach the target.
     */
    fun isAboveLowerTolerance(): Boolean {
        val minVisible = loadWizardEntity.getCurrentValue() * (tolerancePercent.toFloat() / 100)
        val minWidht = loadWizardEntity.getCurrentValue() - minVisible
        if (loadWizardEntity.getCurrentRowValue() < minWidht) {
            return false
        }
        else return true
    }


    /**
     * Does not call updateState, so the values posted earlier stay on screen until the next
     * update.
     */
    fun resetRowWeights() {
        loadWizardEntity.rows.forEach { it.value = 0F }
    }

    fun deleteLoad() {
        addDisposable(deleteCurrentLoadUnloadUseCase.execute(CheckLoadsUseCase.Params()),deleteResult)
    }

    fun getWeightText(): Resource<String> = weightText
    fun getScaleState(): Resource<LoadDisplayProgressUiModel> = scaleState

    fun getLoadStepVisible() = loadStepVisible
    fun getBelowMinimum() = belowMinimum

    fun getUnloadStepVisible() = unloadStepVisible

    fun getIngredientIndexText(): Resource<String> = ingredientIndexText
    fun getLoadsList(): Resource<List<Row>> = loadsList
    fun getScaleRange(): Resource<Pair<Float, Float>> = scaleRange

    fun previousStep(): Boolean {
        // Moves with moveToNext and then stamps soundDuration on the row that is current after the
        // move. A false result leaves the entity and the posted state untouched.
        return if (loadWizardEntity.moveToNext()) {
            recordStepEndTime()
            updateState()
            true
        }
        else {
            return false
        }
    }

    fun nextStep(): Boolean {
        // The index is saved before the move so that setCurrentRowTime stamps repeatInterval on
        // the row just left, while recordStepEndTime stamps the newly current row. sendLoad then
        // persists the result.
        loadWizardEntity.savedIndex = loadWizardEntity.getCurrentIndex()
        // Retrieves next unchecked row
        return if (loadWizardEntity.moveToNextMarkingDone()) {
            updateState()
            recordStepEndTime()
            setCurrentRowTime()
            sendLoad()
            true
        }
        else false
    }

    fun getDeleteResult() = deleteResult

    fun getSaveResult() = saveResult

    fun saveLoad() {
        addDisposable(saveCurrentLoadUnloadUseCase.execute(CheckLoadUnloadRecipesUseCase.Params(loadWizardEntity, unloadWizardEntity)),saveResult)
    }

    fun sendLoad() {
        // The same save as saveLoad, but with no Resource, so its outcome is not posted to the
        // screen.
        addDisposable(saveCurrentLoadUnloadUseCase.execute(CheckLoadUnloadRecipesUseCase.Params(loadWizardEntity, unloadWizardEntity)))
    }

    fun setCurrentRowTime() {
        // Uses savedIndex rather than the current index, so it needs savedIndex to be set by
        // nextStep or resumeWizard.
        loadWizardEntity.rows[loadWizardEntity.savedIndex].repeatInterval = Date().time
    }


    fun resumeWizard(loadWizardEntity: LoadGroupEntity, completed: Boolean) {
        this.loadWizardEntity = loadWizardEntity
        // A completed wizard resumes with its tare cleared.
        if (completed) {
            Timber.d("--- resume recipe ---old tare: " + this.loadWizardEntity.tare )
            this.loadWizardEntity.tare = null
        }
        // The rows are posted before any move, so the list shows the state as it was passed in.
        loadsList.postSuccess(this.loadWizardEntity.rows)
        if(!completed)
            previousStep()
        else {
            // A completed wizard reselects its current row and aligns savedIndex with it, instead
            // of moving as the incomplete case does through previousStep.
            val currRow = loadWizardEntity.rows[loadWizardEntity.getCurrentIndex()]
            setCurrentRow(currRow)
            this.loadWizardEntity.savedIndex = loadWizardEntity.getCurrentIndex()
            updateState()

        }
    }

    fun setIngredientIndex(index: Int) {
        ingredientIndex = index
        loadWizardEntity.baseRange = ingredientIndex
    }

    fun recordStepEndTime() {
        loadWizardEntity.rows[loadWizardEntity.getCurrentIndex()].soundDuration = Date().time
    }

    fun setCurrentRow(currRow: LoadRow) {
        loadWizardEntity.selectRow(currRow)
        updateState()
    }

    /**
     * The reading is taken as a total across all rows: 120 with 80 on the other rows gives the
     * current row 40, and scaleRange then receives 120 paired with sumValues.
     */
    fun setWeight(weight: Float) {
        // Rimuove la somma dei valori delle righe tranne la riga corrente
        loadWizardEntity.applyNewValue(weight - loadWizardEntity.sumOtherValues())
        // Aggiorna lo stato della vista
        scaleRange.postSuccess(Pair(weight, loadWizardEntity.sumValues()))
        updateState()
    }


    /**
     * Also copied into the entity, so its own range checks use the same margin as updateState and
     * isAboveLowerTolerance.
     */
    fun setTolerancePercent(percent: Int) {
        tolerancePercent = percent
        loadWizardEntity.rangeMargin = percent
    }

    /**
     * Required before saveLoad or sendLoad, which read this lateinit field.
     */
    fun initUnloadWizard(unloadWizardEntity: UnloadGroup) {
        this.unloadWizardEntity = unloadWizardEntity
    }

    /**
     * Recomputes the current row's range and status from the last reading before the screen asks
     * whether the step is within tolerance.
     */
    fun checkCurrentStep() {
        loadWizardEntity.updateRowRange()
        loadWizardEntity.updateStatus()
    }


}

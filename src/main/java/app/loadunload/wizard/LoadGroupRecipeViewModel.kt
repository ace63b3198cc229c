/*
 * Drives a step-by-step unload wizard over a loaded group. It holds the load and unload entities,
 * recomputes the current row's value, and posts the results to observable resources for the
 * screen. Callers must set both entities through setLoadWizard and setUnloadWizard before other
 * calls, because most methods read the lateinit fields. Tare and percentage inputs feed
 * updateState, which switches auto mode and refreshes the header, weight, index text and
 * navigation flags. Navigation stamps row times and saves both entities through the save use case,
 * while deletion runs the check-loads use case and can be followed by a save.
 */
package app.loadunload.wizard

import android.app.Application
import app.main.modules.loadunload.R
import app.loadunload.factory.CheckLoadUnloadRecipesUseCase
import app.loadunload.factory.CheckLoadsUseCase
import app.loadunload.factory.GetBatchSettingsUseCase
import app.loadunload.factory.SaveBatchSettingsUseCase
import loadunload.uimodel.UnloadDisplayProgressUiModel
import app.usecase2.ScaleStateUseCase
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.LoadGroupEntity
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.Tare
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadRow
import app.core.SchedulerProvider
import resource.Resource
import resource.ValueResource
import it.android.app.ui.view.base.model.Row
import io.reactivex.ObservableSource
import java.util.Date
import com.google.gson.Gson
import timber.log.Timber

open class LoadGroupRecipeViewModel(
    private val app: Application,
    private val schedulerProvider: SchedulerProvider,
    private val getBatchSettingsUseCase: GetBatchSettingsUseCase,
    private val saveBatchSettingUseCase: SaveBatchSettingsUseCase,
    private val getScaleConnectionStateUseCase: ScaleStateUseCase,
    private val saveCurrentLoadUnloadUseCase: CheckLoadUnloadRecipesUseCase,
    private val deleteCurrentLoadUnloadUseCase: CheckLoadsUseCase,
): BatchSettingsViewModel(app, schedulerProvider = schedulerProvider, getBatchSettingsUseCase = getBatchSettingsUseCase,
    saveBatchSettingUseCase = saveBatchSettingUseCase,
    getScaleConnectionStateUseCase = getScaleConnectionStateUseCase)
{
    /**
     * Must be assigned by setLoadWizard before setTare, saves or deletes; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loadWizardEntity : LoadGroupEntity
    /**
     * Assigned by setUnloadWizard; nearly every method reads it, so it must be set first.
     */
    lateinit var unloadWizardEntity : UnloadGroup

    val headerText = Resource<String>()
    val tareResult: Resource<Pair<Float, Float>> = Resource()
    val weightDetails = Resource<UnloadDisplayProgressUiModel>()
    val ingredientIndexText = Resource<String>()
    val hasPrevious = Resource<Boolean>()
    val hasNext = Resource<Boolean>()
    val rows = Resource<List<Row>>()
    val recordResult = Resource<Boolean>()
    /**
     * Tolerance in percent below the current total; 0 means the full total must be reached.
     */
    private var percent = 0
    private var stepIndex =0
    val deleteResult = Resource<Boolean>()

    init {
        Timber.d("LoadGroupRecipeViewModel - init")
    }

    /**
     * Receives the pair of entities once deleteAndSave has finished both the delete and the save.
     */
    val saveResult = ValueResource <Pair<LoadGroupEntity, UnloadGroup>>()

    /**
     * Every change to the current row or its value has to end here, because this is where auto
     * mode and all posted screen state are refreshed.
     */
    private fun updateState(){

        // with a percentage set, the target counts as reached that much below the total
        if (percent > 0) {
            // Example: a total of 200 and a percent of 10 give an extra of 20, so auto mode starts
            // once the current value reaches 180.
            val percentExtra = unloadWizardEntity.getCurrentTotal() * (percent / 100f)
            val weightStart = unloadWizardEntity.getCurrentTotal() - percentExtra
            if (unloadWizardEntity.getCurrentValue() >= weightStart) {
                startAutoMode()
            }
            else{
                stopAutoMode()
            }
        }
        else {
            // Without a percentage the full total must be reached, so 199 of 200 stops auto mode.
            if (unloadWizardEntity.getCurrentValue() >= unloadWizardEntity.getCurrentTotal()) {
                startAutoMode()
            }
            else{
                stopAutoMode()
            }
        }

        headerText.postSuccess(unloadWizardEntity.getCurrentName())
        weightDetails.postSuccess(
            UnloadDisplayProgressUiModel(
            currentStepValue = unloadWizardEntity.getCurrentValue(), currentStepLoadToReach = unloadWizardEntity.getCurrentTotal(), status = unloadWizardEntity.getCurrentStatus(),
            sound = unloadWizardEntity.getSound()))

        val textF = app.getString(R.string.index_of_ingredient)
        // The step number and row count are passed as strings to fill the two placeholders of the
        // localized index text.
        val text = String.format(textF,  "" + unloadWizardEntity.getStepNumber(), unloadWizardEntity.getRowCount().toString())
        ingredientIndexText.postSuccess(text)
        // The two flags are always opposite: while other rows are still open only previous is
        // offered, and once they are all done only next is.
        if (!unloadWizardEntity.areOtherRowsDone()){
            hasPrevious.postSuccess(true)
            hasNext.postSuccess(false)
        }
        else{
            hasPrevious.postSuccess(false)
            hasNext.postSuccess(true)
        }
    }

    /**
     * Runs after the delete emits and ignores its Boolean. It marks the current row done and
     * stamps it before saving, so the saved entities already include that row's completion.
     */
    private fun saveAfterDelete(it: Boolean): ObservableSource<Pair<LoadGroupEntity, UnloadGroup>> {
        unloadWizardEntity.markCurrentDone()
        val row = unloadWizardEntity.getRows()[unloadWizardEntity.getCurrentIndex()] as UnloadRow
        row.setLastUpdate(Date().time)
        return saveCurrentLoadUnloadUseCase.execute(CheckLoadUnloadRecipesUseCase.Params(loadWizardEntity, unloadWizardEntity))
            .map(this::buildSaveResult)
    }

    /**
     * Discards the save outcome and returns the current entities whatever the save emitted.
     */
    private fun buildSaveResult(it: Boolean) = Pair(loadWizardEntity, unloadWizardEntity)

    /**
     * Does not call updateState, so the new tolerance takes effect on the next tare or row change.
     */
    fun setPercent(percent: Int) {
        this.percent = percent
        unloadWizardEntity.setUnloadValue(percent)
    }

    fun setTare(tare: Float) {
        if (unloadWizardEntity.getRecipe() ==null){
            // The offset is stored only when no recipe is set; later calls reuse it. Example: tare
            // 100, loaded total 500 and unload total 300 store 100 - 500 + 300 = -100, so the
            // posted second value becomes 400.
            unloadWizardEntity.setRecipe(Tare(value = tare - loadWizardEntity.totalValue() + unloadWizardEntity.getTotalValue()))
            Timber.d("---new tare: ${tare} - ${loadWizardEntity.totalValue()} + ${unloadWizardEntity.getTotalValue()} = ${unloadWizardEntity.getRecipe()}")
        }
        // Example: a loaded total of 500, tare 100 and other rows 150 leave 250 for the current row.
        val remaining = loadWizardEntity.totalValue() - tare - unloadWizardEntity.sumOtherValues()
        // The second value is the loaded total plus the stored offset, or the total alone when no
        // recipe is set.
        tareResult.postSuccess(Pair(tare, loadWizardEntity.totalValue() + (unloadWizardEntity.getRecipe()?.value ?: 0f)))
        // The row value is applied before updateState so the refreshed state already sees it.
        unloadWizardEntity.applyValue(remaining)
        updateState()

    }

    /**
     * Without resume it advances once through moveBack; with resume it keeps the entity's current
     * index and reselects that row.
     */
    fun setUnloadWizard(unloadWizardEntity: UnloadGroup, resume: Boolean = false) {
        this.unloadWizardEntity = unloadWizardEntity
        rows.postSuccess(unloadWizardEntity.getRows())
        if (!resume) {
            moveBack()
        }
        else{
            Timber.d("--- resume recipe ---old tare: ${unloadWizardEntity.getRecipe()}")
            unloadWizardEntity.setRecipe(null) //recalculate tare

            // The current row must be an UnloadRow, or the cast fails.
            val row = unloadWizardEntity.getRows()[unloadWizardEntity.getCurrentIndex()]
            setCurrentRow(row as UnloadRow)
            // Aligns the saved index with the resumed row, so a later updateRowTimestamp stamps
            // this row.
            unloadWizardEntity.setSavedIndex( unloadWizardEntity.getCurrentIndex())
            updateState()


        }
    }

    fun canContinue(): Boolean {
       return unloadWizardEntity.isCorrectlyUnloaded()
    }

    /**
     * Uses the same threshold as updateState: with percent 0 the extra is 0 and the start weight
     * equals the total.
     */
    fun isAboveLimit(): Boolean{
        val extra: Float = unloadWizardEntity.getCurrentTotal() * (percent / 100f)
        val weightStart = unloadWizardEntity.getCurrentTotal() - extra
         return unloadWizardEntity.getCurrentValue() >= weightStart
    }

    fun deleteLoadUnload(){
        // Only deletes; the outcome goes to deleteResult and no save follows.
        super.addDisposable(deleteCurrentLoadUnloadUseCase.execute(CheckLoadsUseCase.Params()), deleteResult)
    }

    fun deleteAndSave(){
        // flatMap starts the save only after the delete emits, and an error from the delete skips
        // the save.
        super.addDisposable(deleteCurrentLoadUnloadUseCase.execute(CheckLoadsUseCase.Params()).flatMap(this::saveAfterDelete), saveResult)
    }

    fun getMaxWeight(): Float {
        return unloadWizardEntity.getCurrentTotal()
    }

    fun getCurrentWeight(): Float {
        // Returns the remaining value, not the row's measured current value.
        return unloadWizardEntity.getRemainingValue()
    }

    /**
     * Calls moveToNext; on success it stamps the done time on the row now current and refreshes
     * the state, otherwise it changes nothing and returns false.
     */
    fun moveBack(): Boolean {
        if (unloadWizardEntity.moveToNext()) {
            stampRowEnd()
            updateState()
            return true
        }
        return false
    }

    fun moveForward(): Boolean {
        // The index is saved before moving, so updateRowTimestamp stamps the row being left while
        // stampRowEnd stamps the row just reached.
        unloadWizardEntity.setSavedIndex(unloadWizardEntity.getCurrentIndex())
        if (unloadWizardEntity.moveToNext()) {
            updateState()
            stampRowEnd()
            updateRowTimestamp()
            // The save runs without a result resource, so the screen gets no completion signal
            // from it.
            persistRecord()
            return true
        }
        return false
    }

    fun saveRecord() {
        // Unlike persistRecord, this reports the save outcome through recordResult.
        super.addDisposable(saveCurrentLoadUnloadUseCase.execute(CheckLoadUnloadRecipesUseCase.Params(loadWizardEntity, unloadWizardEntity)), recordResult)
    }
    fun persistRecord() {
        Gson().toJson(loadWizardEntity)
        Gson().toJson(unloadWizardEntity)
        addDisposable(saveCurrentLoadUnloadUseCase.execute(CheckLoadUnloadRecipesUseCase.Params(loadWizardEntity, unloadWizardEntity)))
    }

    fun updateRowTimestamp() {
        // Reads the saved index, not the current one; the row must be an UnloadRow or the cast
        // fails.
        val row = unloadWizardEntity.getRows()[unloadWizardEntity.getSavedIndex()] as UnloadRow
        row.setLastUpdate(Date().time)
    }

    fun setLoadWizard(loadWizardEntity: LoadGroupEntity, resume: Boolean = false) {
        this.loadWizardEntity = loadWizardEntity
    }

    fun setStepIndex(index: Int) {
        this.stepIndex = index
        unloadWizardEntity.setLoadValue(index)
    }

    /**
     * Stamps the current row's last update when the driver confirms the step, before the wizard
     * moves on or stops.
     */
    fun stampRowStart() {
        val row = unloadWizardEntity.getRows()[unloadWizardEntity.getCurrentIndex()]
        row.setLastUpdate(Date().time)
    }

    fun stampRowEnd(){
        // Stamps whichever row is current when called; rows that are not UnloadRow make the cast
        // fail.
        val row = unloadWizardEntity.getRows()[unloadWizardEntity.getCurrentIndex()] as UnloadRow
        row.setDoneTime(Date().time)
    }

    fun setCurrentRow(currRow: UnloadRow) {
        unloadWizardEntity.selectRow(currRow)
        updateState()
    }
}

/*
 * Tracks the unloading of a group of rows, with a cursor (currentIndex) on the row being weighed.
 * A caller fills the group with setRows, setLoadValue and setUnloadValue, then picks a row with
 * selectRow or moveToNext. Each reading goes through applyValue, which stores it on the current
 * row and then recomputes that row's status and sound and the group status. Whether a row counts
 * as finished comes from UnloadRow.isDone, so rows with a tolerated reading or a forced flag are
 * skipped when moving on. getTotalWeight recomputes the total from the rows on every call.
 */
package com.android.feature.loadunload.view.loadGroups.unloadGroup

import app.resources.AppStrings
import app.resources.ColorRes
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.SoundSpec
import com.android.feature.loadunload.view.loadGroups.loadGroupRecipe.Tare
import com.android.feature.loadunload.view.loadGroups.unloadGroup.UnloadGroup.UnloadStatus.*
import java.io.Serializable
import java.util.Date
import timber.log.Timber

class UnloadGroup : Serializable {

    /**
     * Each status carries a label string resource and colour resources, which are read through the
     * getters below.
     */
    enum class UnloadStatus(
        private val stringResId: Int,
        private val color1ResId: Int,
        private val color2ResId: Int,
        private val colorForReport: Int,

        ) {
        UNKNOWN(
            AppStrings.unknown,
            ColorRes.alertYellow,
            ColorRes.white,
            ColorRes.alertYellow,

            ),
        UNKNOWN_OVER(
            AppStrings.unknown,
            ColorRes.alertYellow,
            ColorRes.white,
            ColorRes.alertYellow,
            ),
        LOAD_EXCEEDED(
            AppStrings.unknown,
            ColorRes.red,
            ColorRes.white,
            ColorRes.red,
            ),
        NOT_FULLY_UNLOADED_OVER(
            AppStrings.unknown,
            ColorRes.red,
            ColorRes.white,
            ColorRes.red

            ),
        NOT_FULLY_UNLOADED(
            AppStrings.notFullyUnloaded,
            ColorRes.red,
            ColorRes.white,
            ColorRes.red
            ),
        CORRECTLY_UNLOADED(
            AppStrings.correctlyUnloaded,
            ColorRes.green,
            ColorRes.white,
            ColorRes.green

            ),
        UNLOADING_ALERT(
            AppStrings.unloadingAlert,
            ColorRes.alertYellow,
            ColorRes.alertYellow,
            ColorRes.alertYellow
            ),
        ;

        fun getStringResId(): Int {
            return stringResId
        }

        fun getColor1ResId(): Int {
            return color1ResId
        }

        fun getColorForReport(): Int {
            return colorForReport
        }
    }

    private var recipe: Tare? = null
    private var status: UnloadStatus? = null
    private var done: Boolean = false
    private var doneTime: Long? = null
    private val rows: ArrayList<UnloadRow> = arrayListOf<UnloadRow>()
    /**
     * loadValue and unloadValue are percentages of the expected weight, and they set the tolerance
     * bands used for both group and row status and for the row sound.
     */
    private var loadValue: Int = 0
    /**
     * -1 means no row is selected, so currentRow() is null and the current-row getters fall back
     * to their defaults.
     */
    private var currentIndex: Int = -1
    private var savedIndex: Int = -1
    private var label: String? = null
    private var groupId: Int? = null
    private var unloadValue: Int = 0

    constructor()

    /**
     * The current row's reading is compared with the summed weight of all rows, not with the row's
     * own weight. Example: with a total of 100, unload 5 and load 10, the bands are 95–105 and
     * 85–115. A reading of 97 is CORRECTLY_UNLOADED, 110 is NOT_FULLY_UNLOADED_OVER, 88 is
     * NOT_FULLY_UNLOADED, 120 is UNKNOWN_OVER and 50 stays UNKNOWN.
     */
    private fun computeStatus(loadPerc: Int, unloadPerc: Int): UnloadStatus {
        var _status = UNKNOWN
        val totWeight = getTotalWeight()
        val curValue = getCurrentValue()

        val minValue = unloadPerc * totWeight / 100f
        val maxValue = (loadPerc + unloadPerc) * totWeight / 100f

        if (curValue <= (minValue + totWeight) && curValue >= (totWeight - minValue)) {
            _status = CORRECTLY_UNLOADED
        } else if (curValue <= (maxValue + totWeight) && curValue >= (totWeight - maxValue)) {
            if(curValue > totWeight){
                _status = NOT_FULLY_UNLOADED_OVER
            }
            else {
                _status = NOT_FULLY_UNLOADED
            }
        } else {
            if(curValue > totWeight){
                _status = UNKNOWN_OVER
            }
        }

        return _status
    }

    fun getCurrentName(): String = currentRow()?.getName() ?: "UNKNOWN"

    fun getTotalValue(): Float = rows.map { row -> row.getValue() }.sum()

    fun countDoneRows(): Int = rows.filter { row -> row.isDone() }.count()

    fun setGroupId(v: Int?) { groupId = v }

    fun setUnloadValue(v: Int) { unloadValue = v }

    /**
     * Both steps tolerate an out-of-range index and do nothing when currentIndex is -1 or past
     * the end.
     */
    fun markCurrentDone() {
        rows.getOrNull(currentIndex)?.setForcedDone(true)
        rows.getOrNull(currentIndex)?.setLastUpdate(Date().time)
    }

    fun setSavedIndex(v: Int) { savedIndex = v }
    fun getSavedIndex(): Int = savedIndex

    fun getCurrentTotal(): Float = currentRow()?.computeWeight() ?: 0f

    fun getCurrentValue(): Float = currentRow()?.getValue() ?: 0f

    fun getCurrentIndex(): Int = currentIndex

    /**
     * This is UNKNOWN both when no row is selected and when the selected row has no status yet.
     */
    fun getCurrentStatus(): UnloadStatus = currentRow()?.getStatus() ?: UnloadStatus.UNKNOWN

    /**
     * The result goes into the group's own status field, which is separate from the row status
     * that getCurrentStatus reports.
     */
    fun updateStatus() { status = computeStatus(loadValue, unloadValue) }

    /**
     * The result is a 1-based position, or 0 when no row is selected, because indexOf(null) gives
     * -1.
     */
    fun getStepNumber(): Int = rows.indexOf(currentRow()) + 1

    fun getRows(): ArrayList<UnloadRow> = rows

    /**
     * Status and sound use the same percentages, so both are refreshed together after every
     * selection or new reading.
     */
    fun updateRows() {
        currentRow()?.updateStatus(loadValue, unloadValue)
        currentRow()?.updateSound(loadValue, unloadValue)
    }

    fun setDoneTime(v: Long?) { doneTime = v }

    private fun currentRow(): UnloadRow? = rows.getOrNull(index = currentIndex)

    fun isCorrectlyUnloaded(): Boolean = currentRow()?.getStatus() == CORRECTLY_UNLOADED

    fun areAllRowsDone(): Boolean {
        // An empty list counts as all done.
        return rows.filter { row -> row == null || !row.isDone() }.isEmpty()
    }

    /**
     * When no row is selected, this sums the readings of every row.
     */
    fun sumOtherValues(): Float {
        var value = 0f
        rows.filter { row -> row != currentRow() }.forEach { row -> value += row?.getValue() ?: 0f }
        return value
    }

    fun moveToNext(): Boolean {
        // This moves only when at least one row is not done, which also ensures the skip loop
        // below finds a row and stops.
        if (countDoneRows() < rows.size) {

            // From currentIndex -1 the search starts at 0, and from the last row it wraps to 0.
            var newPos = if (currentIndex + 1 < rows.size) currentIndex + 1 else 0;
            // skip rows that are already done, wrapping around to the start
            while (rows[newPos] != null && rows[newPos].isDone()) {
                newPos++;
                if (newPos >= rows.size) newPos = 0;
            }
            // The row being left is forced done before the switch. If the current row is the only
            // one not done, the loop lands back on it, and once it is forced done here, selectRow
            // turns it down and returns false.
            rows.getOrNull(currentIndex)?.setForcedDone(true)
            return selectRow(rows[newPos])
        }
        return false
    }

    /**
     * Falls back to SoundSpec(0, 0f) when no row is selected.
     */
    fun getSound(): SoundSpec {
        return currentRow().let {
            it?.getSoundData() ?: SoundSpec(0, 0f)
        }
    }

    fun setLoadValue(v: Int) {
        loadValue = v
    }

    /**
     * This succeeds only for a row that is not done and is found in rows; it then moves the cursor
     * and refreshes the row and group status. Otherwise it returns false and leaves currentIndex
     * unchanged.
     */
    fun selectRow(currRow: UnloadRow): Boolean {
        if (!currRow.isDone()) {
            val selectedPos = rows.indexOf(currRow)
            if(selectedPos < rows.size && selectedPos >= 0) {
                currentIndex = selectedPos
                updateRows()
                updateStatus()
                return true
            }
            else
                Timber.d("LoadWizardEntity: Step not found")
        }
        return false
    }

    fun setRecipe(r: Tare?) {
        recipe = r
    }

    /**
     * The contents are replaced in place, so a list already returned by getRows sees the new rows.
     * currentIndex is not reset.
     */
    fun setRows(value: List<UnloadRow>) {
        rows.clear()
        rows.addAll(value)
    }

    fun setLabel(string: String?) {
        label = string
    }

    fun getLabel(): String? = label

    /**
     * The stored reading is the weight plus the recipe's value, or plus 0 when there is no recipe.
     * For example, a weight of 48 with a value of 2 stores 50. Nothing happens when no row is
     * selected.
     */
    fun applyValue(weight: Float) {
        if (currentRow() != null) {
            rows.getOrNull(currentIndex)?.setValue(weight + (recipe?.value ?: 0f))
            updateRows()
            updateStatus()
        }

    }

    /**
     * Every call recomputes each row's weight from its variations, so all rows need their
     * variations set first.
     */
    fun getTotalWeight(): Float = rows.map { r -> r.computeWeight() }.sum() ?: null ?: 0f

    fun setDone(value: Boolean) {
        done = value
    }

    fun getRecipe(): Tare? = recipe

    /**
     * This is the total weight minus every row's reading. For example, rows weighing 60 and 40
     * with readings of 50 and 0 leave 50; the result goes negative when the readings exceed the
     * weights.
     */
    fun getRemainingValue(): Float {
        var tot = getTotalWeight()
        rows.forEach { r ->
            tot = tot - (r?.getValue() ?: null ?: 0f)
        }
        return tot
    }

    /**
     * This is true when every row except the current one is done, and also when rows is empty.
     */
    fun areOtherRowsDone(): Boolean = rows.filter { it -> it != currentRow() }.all { it.isDone() }

    fun getRowCount(): Int = rows.size
}

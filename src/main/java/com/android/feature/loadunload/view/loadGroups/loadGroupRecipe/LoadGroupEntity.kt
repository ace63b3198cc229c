/*
 * Tracks a group of load rows through a loading session in which one row at a time is current.
 * Readings are applied to that row after subtracting a tare. Selecting a row or applying a value
 * runs updateRowRange and then updateStatus, so the row's status and sound and the group's status
 * are refreshed together. The position is held in currentIndex, where -1 means nothing is
 * selected, and every current-row accessor then falls back to a default.
 */
package com.android.feature.loadunload.view.loadGroups.loadGroupRecipe

import app.resources.AppStrings
import app.resources.ColorRes
import timber.log.Timber

class LoadGroupEntity : java.io.Serializable {
    /**
     * The list is owned by this entity and is refilled in place by setRows, so the same list
     * object is kept.
     */
    val rows: ArrayList<LoadRow> = ArrayList()
    var label: String? = null
    var stage: Int? = null
    var timeStamp: Long? = null
    var baseRange: Int = 0
    var rangeMargin: Int = 0
    var tare: Tare? = null
    var status: LoadStatus? = null
    var durationMs: Long = 0

    /**
     * Several statuses share a label resource and differ only in colour, or only in the band that
     * produced them.
     */
    enum class LoadStatus constructor(
        private val stringResId: Int,
        private val color1ResId: Int,
        private val color2ResId: Int,
        private val colorForReport: Int
    ) {
        UNKNOWN(
            stringResId = AppStrings.statusUnknown,
            color1ResId = ColorRes.statusUnknownColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusUnknownColor
        ),
        UNKNOWN_NO_SOUND(
            stringResId = AppStrings.statusUnknown,
            color1ResId = ColorRes.statusUnknownColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusUnknownColor
        ),
        UKNOW_OVER(
            stringResId = AppStrings.statusUnknown,
            color1ResId = ColorRes.statusUnknownColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusUnknownColor
        ),
        LOAD_EXCEEDED(
            stringResId = AppStrings.statusUnknown,
            color1ResId = ColorRes.statusExceededColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusExceededColor
        ),
        LOAD_EXCEEDED_OVER(
            stringResId = AppStrings.statusUnknown,
            color1ResId = ColorRes.statusExceededColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusExceededColor
        ),
        OK(
            stringResId = AppStrings.statusOk,
            color1ResId = ColorRes.statusOkColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusOkColor
        ),
        OK_BUT_WARNING(
            stringResId = AppStrings.statusOk,
            color1ResId = ColorRes.statusOkColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusWarningColor
        ),
        OVER (
            stringResId = AppStrings.statusOver,
            color1ResId = ColorRes.statusUnknownColor,
            color2ResId = ColorRes.statusUnknownColor,
            colorForReport = ColorRes.statusSecondaryColor
        ),
        UNDER (
            stringResId = AppStrings.statusUnder,
            color1ResId = ColorRes.statusExceededColor,
            color2ResId = ColorRes.statusSecondaryColor,
            colorForReport = ColorRes.statusExceededColor
        );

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

    /**
     * isAcceptable accepts any raw row value at or below this, whatever the status.
     */
    private val threshold = 40
    /**
     * Only selectRow changes this, so it stays -1 until a row has been selected.
     */
    private var currentIndex: Int = -1
    var savedIndex: Int = -1

    private fun setCurrentRowValue(float: Float) {
        rows.getOrNull(currentIndex)?.value = float
    }

    private fun currentRowFloat(): Float? {
        return getCurrentRow()?.computeLoad()
    }

    /**
     * Compares the current row's raw value with its computed load. With a target of 100, baseRange
     * 10 and rangeMargin 5, the status is OK from 95 to 105 and LOAD_EXCEEDED from 85 to 115.
     * Above 115 it is UKNOW_OVER, below 57.5 (half of 115) it is UNKNOWN_NO_SOUND, and otherwise
     * it is UNKNOWN. With no current row it stays UNKNOWN.
     */
    private fun computeStatus(baseRange: Int, rangeMargin: Int): LoadStatus {
        var status = LoadStatus.UNKNOWN
        val targetValue = currentRowFloat()
        val currentValue = getCurrentRowValue()
        if (targetValue != null) {
            val outerEntity = targetValue * rangeMargin / 100f
            val outerAll = targetValue * (baseRange + rangeMargin) / 100f
            val innerBound = targetValue - outerEntity
            val outerBound = targetValue + outerEntity
            val secondaryInnerBound = targetValue - outerAll
            val secondaryOuterBound = targetValue + outerAll
            status = if (currentValue <= outerBound && currentValue >= innerBound) {
                LoadStatus.OK
            } else if (currentValue <= secondaryOuterBound && currentValue >= secondaryInnerBound) {
                LoadStatus.LOAD_EXCEEDED
            } else if (currentValue > targetValue) {
                LoadStatus.UKNOW_OVER
            } else if (currentValue < (targetValue + outerAll) / 2) {
                LoadStatus.UNKNOWN_NO_SOUND
            } else {
                LoadStatus.UNKNOWN
            }
        }
        return status
    }

    fun setRows(it: ArrayList<LoadRow>) {
        rows.clear()
        rows.addAll(it)
    }

    /**
     * Refuses done rows. indexOf finds the first equal row and gives -1 when there is none, which
     * fails the range check.
     */
    fun selectRow(currRow: LoadRow): Boolean {
        return if (!currRow.isDone()) {
            val step = rows.indexOf(currRow)
            if (step < rows.size && step >= 0) {
                currentIndex = step
                updateRowRange()
                updateStatus()
                true
            } else {
                Timber.d("LoadWizardEntity: Step not found")
                false
            }
        } else {
            false
        }
    }

    /**
     * Does nothing without a current row. Example: a row value of 0 and a first reading of 12 set
     * the tare to 12 and store 0, and a later reading of 30 stores 18. The tare comes from
     * whichever row is current at the first reading and then applies to every row.
     */
    fun applyNewValue(v: Float) {
        if (getCurrentRow() != null) {
            // the first reading defines the tare
            if (tare == null) tare = Tare(v - (getCurrentRow()?.value ?: 0f))
            Timber.d(
                "--- setToCurrent --- \n" +
                        "newValue: $v \n" +
                        "currentStep: $currentIndex \n" +
                        "current: ${getCurrentRow()?.value} \n" +
                        "loadsArray.getOrNull(currentStep)?.currvalue: ${getCurrentRow()?.value} \n" +
                        "tare: $tare"
            )
            setCurrentRowValue(v - (tare?.value ?: 0f))
            updateRowRange()
            updateStatus()
        }
    }

    /**
     * Skips every row equal to the current one. With nothing selected all rows are checked, and an
     * empty list gives true.
     */
    fun allOtherRowsDone(): Boolean {
        return rows.asSequence()
            .filter { it != getCurrentRow() }
            .all {
                it.isDone()
            }
    }

    /**
     * Adds raw values, not computed loads. totalValue does the same over all rows, while sumValues
     * adds the computed target loads.
     */
    fun sumOtherValues(): Float {
        return rows.asSequence()
            .filter { it != getCurrentRow() }
            .map { it.value }
            .sum()
    }

    fun totalValue(): Float {
        return rows.map {
            it.value
        }.sum()

    }

    fun allRowsDone(): Boolean {
        return rows.all {
            it.isDone()
        }
    }

    /**
     * Above the threshold, only an OK, OK_BUT_WARNING or OVER row status passes, and a null status
     * fails.
     */
    fun isAcceptable(): Boolean =
        if (getCurrentRowValue() <= threshold) true else when (getCurrentRow()?.status) {
            LoadStatus.OK,
            LoadStatus.OK_BUT_WARNING,
            LoadStatus.OVER -> true
            else -> false
        }

    fun updateRowRange() {
        getCurrentRow()?.updateStatus(baseRange, rangeMargin)
        getCurrentRow()?.updateStatusFromRange(baseRange, rangeMargin)
    }

    /**
     * The result is stored at group level and is separate from the row status that
     * getCurrentStatus returns.
     */
    fun updateStatus() {
        status = computeStatus(baseRange, rangeMargin)
    }

    fun countDone(): Int = rows.count {
        it.isDone()
    }

    fun getCurrentStepNumber(): Int = currentIndex + 1

    fun getCurrentSound(): Sound = getCurrentRow()?.getSoundSpec() ?: Sound(0, 0f)

    fun getCurrentStatus(): LoadStatus = getCurrentRow()?.status ?: LoadStatus.UNKNOWN

    fun getCurrentIndex(): Int = currentIndex

    fun getCurrentRow(): LoadRow? = rows.getOrNull(currentIndex)

    fun getCurrentValue(): Float = getCurrentRow()?.computeLoad() ?: 0f

    fun getCurrentRowLabel(): String = getCurrentRow()?.getTitle() ?: "UNKNOWN"

    fun getCurrentRowValue(): Float = getCurrentRow()?.value ?: 0f

    fun getRowCount() = rows.size

    /**
     * Searches from the row after the current one, wrapping to 0, for the first row that is not
     * done. The countDone check guarantees that such a row exists, so the loop ends. If the
     * current row is the only one not done, it is selected again.
     */
    fun moveToNext(): Boolean = if (countDone() < rows.size) {
        var step = if (currentIndex + 1 < rows.size) currentIndex + 1 else 0
        while (rows[step].isDone()) {
            step++
            if (step >= rows.size) step = 0
        }
        selectRow(rows[step])
    } else false

    /**
     * The target is chosen before the current row is marked done. When the current row is the last
     * one not done, it becomes the target, and selectRow returns false because it is now done.
     */
    fun moveToNextMarkingDone(): Boolean = if (countDone() < rows.size) {
        var step = if (currentIndex + 1 < rows.size) currentIndex + 1 else 0
        while (rows[step].isDone()) {
            step++
            if (step >= rows.size) step = 0
        }
        getCurrentRow()?.done = true
        selectRow(rows[step])
    } else false

    fun sumValues(): Float {
        return rows.map {
            it.computeLoad()
        }.sum()
    }

    /**
     * Acts only once. The first call subtracts the tare from row 0 and sets stage 2, and later
     * calls return early. With no tare, row 0 keeps its value but stage still becomes 2.
     */
    fun initStageTwo() {
        if ((stage ?: 0)>=2)return
        rows.getOrNull(0)?.let {
            it.value-= (tare?.value ?:0f)
        }
        stage = 2
    }
}

/*
 * Turns one line of the scale's display stream into a ScaleEntity. Text after the start prefix
 * becomes an alert code or a number, with separators placed according to the annunciator bits. The
 * six annunciator characters are packed into two 24-bit masks, and their DisplayFlag bits decide
 * which indicators are on or blinking. The last annunciator given to setLastAnnunciator is kept
 * between calls and copied into each result's name, so it must be set before map is called.
 */
package app.network.auth

import app.entity.DisplayFlag
import app.entity.IndicatorState
import app.entity.ScaleAlertType
import app.entity.ScaleEntity
import mapping.ModelMapper

class ScaleStreamMapper : ModelMapper<String, ScaleEntity>() {

    private val tag = "ScaleStreamMapper"

    private val lowBatteryCode = ""

    /**
     * Six-character alert codes, compared against the first six characters after the start prefix.
     */
    private val overCapCode = "OVRCAP"
    private val rangePlusCode = "+RANGE"
    private val rangeMinusCode = "-RANGE"


    /**
     * Shared across map calls; a null input is stored as empty text.
     */
    private var lastAnnunciator = ""

    fun setLastAnnunciator(value: String?) {
        lastAnnunciator = value ?: ""
    }


    /**
     * Markers that map looks for in a stream line; OPERATOR_INTERFACE and INFO are not read in
     * this file.
     */
    enum class StreamPrefix(val value: String) {
        START(""),
        OPERATOR_INTERFACE(""),
        ANNUNCIATOR(""),
        INFO(""),
        ALARM("")
    }

    override fun map(remote: String): ScaleEntity {

        // Each line gets a new entity, so any field not set below keeps ScaleEntity's default.
        val scaleEntity = ScaleEntity()

        scaleEntity.name = lastAnnunciator

        if (remote.startsWith(StreamPrefix.START.value)) {
            val substringWithoutDel =
                remote.substringAfter(StreamPrefix.START.value).take(6)
            // If none of the codes match, info keeps its default; the annunciator branch below may
            // still replace it with MOTION.
            when (substringWithoutDel) {
                overCapCode -> scaleEntity.info = ScaleAlertType.OVRCAP
                lowBatteryCode -> scaleEntity.info = ScaleAlertType.LOWBAT
                rangePlusCode -> scaleEntity.info = ScaleAlertType.RANGE_PLUS
                rangeMinusCode -> scaleEntity.info = ScaleAlertType.RANGE_MINUS
            }

            val operatorInterfaceText =
                remote.substringAfter(StreamPrefix.ANNUNCIATOR.value).take(6)
            // ChecksumUtils packs each group of three characters one byte apiece from high to low,
            // so ABC gives 0x41 shl 16 + 0x42 shl 8 + 0x43 = 0x414243. Only the last three
            // characters decide the separators.
            val firstAnnunciatorVar =
                ChecksumUtils.checksum(operatorInterfaceText.take(3))
            val secondAnnunciatorVar =
                ChecksumUtils.checksum(operatorInterfaceText.takeLast(3))

            // Insert the separators that the annunciator bits ask for
            var clearedSubstringWithoutDel =
                remote.substringAfter(StreamPrefix.START.value).take(6)

            // Only an all-digit reading of one to six characters is reformatted, so alert codes
            // such as OVRCAP pass through unchanged.
            if (clearedSubstringWithoutDel.matches("""[0-9]{1,6}""".toRegex())
                &&
                clearedSubstringWithoutDel.isNotBlank()
            ) {
                try {
                    // The branches are tried in order and the first match wins; with both colon
                    // bits set, 123456 becomes 12:34:56.
                    if (
                        ((secondAnnunciatorVar and DisplayFlag.COLON_23.value) == (DisplayFlag.COLON_23.value)) &&
                        ((secondAnnunciatorVar and DisplayFlag.COLON_45.value) == (DisplayFlag.COLON_45.value))
                    ) {
                        clearedSubstringWithoutDel = clearedSubstringWithoutDel.take(2) + ":" + clearedSubstringWithoutDel.take(
                            4
                        ).takeLast(2) + ":" +
                                clearedSubstringWithoutDel.takeLast(2)

                    } else
                        if ((secondAnnunciatorVar and DisplayFlag.COLON_45.value) == (DisplayFlag.COLON_45.value)) {
                            // 123456 becomes 1234:56.
                            clearedSubstringWithoutDel =
                                clearedSubstringWithoutDel.take(4) + ":" + clearedSubstringWithoutDel.takeLast(2)
                        } else if ((secondAnnunciatorVar and DisplayFlag.PERIOD_34.value) == (DisplayFlag.PERIOD_34.value)) {
                            // 123456 becomes 123.456.
                            clearedSubstringWithoutDel =
                                clearedSubstringWithoutDel.take(3) + "." + clearedSubstringWithoutDel.takeLast(3)
                        } else if ((secondAnnunciatorVar and DisplayFlag.PERIOD_45.value) == (DisplayFlag.PERIOD_45.value)) {
                            // 123456 becomes 1234.56.
                            clearedSubstringWithoutDel =
                                clearedSubstringWithoutDel.take(4) + "." + clearedSubstringWithoutDel.takeLast(2)
                        } else if ((secondAnnunciatorVar and DisplayFlag.PERIOD_56.value) == (DisplayFlag.PERIOD_56.value)) {
                            // 123456 becomes 12345.6.
                            clearedSubstringWithoutDel =
                                clearedSubstringWithoutDel.take(5) + "." + clearedSubstringWithoutDel.takeLast(1)
                        }
                } catch (ex: Exception) {
                }
            }
            // mainText is set only on lines that start with the start prefix, and any doubled
            // colon is removed.
            scaleEntity.mainText =
                clearedSubstringWithoutDel.replace("::", "")

        }
        if (remote.contains(StreamPrefix.ALARM.value)) {
            val substringWithoutDel =
                remote.substringAfter(StreamPrefix.ALARM.value).take(6)
        }



        // This branch has to run after the start branch because it reads, and may rewrite, the
        // mainText set there.
        if (remote.contains(StreamPrefix.ANNUNCIATOR.value)) {
            val subStringWithoutAnnunciator =
                remote.substringAfter(StreamPrefix.ANNUNCIATOR.value).take(6)
            val firstAnnunciatorVar =
                ChecksumUtils.checksum(subStringWithoutAnnunciator.take(3))
            val secondAnnunciatorVar =
                ChecksumUtils.checksum(subStringWithoutAnnunciator.takeLast(3))

            // Flags whose bits are set in each half of the annunciator
            val turnOnStatus = DisplayFlag
                .values()
                .filter {
                    (firstAnnunciatorVar and it.value) == it.value && it.value != DisplayFlag.ALLBITSOFF.value
                }
                .toSet()

            // Bits from the last three characters mark blinking indicators and bits from the first
            // three mark steady ones. ALLBITSOFF is left out explicitly so that it never counts as
            // set.
            val activeStatus = DisplayFlag
                .values()
                .filter {
                    (secondAnnunciatorVar and it.value) == it.value && it.value != DisplayFlag.ALLBITSOFF.value
                }
                .toSet()

            // Combine the sets
            val combinedStatus = activeStatus + turnOnStatus

            // When either half has a colon flag, colons are stripped from mainText again and no
            // indicator state is resolved, so gross, net, units, printing and load keep their
            // defaults.
            if (
                combinedStatus.contains(DisplayFlag.COLON_23) ||
                combinedStatus.contains(DisplayFlag.COLON_45)
            ) {
                val correctedString = scaleEntity.mainText.replace(":", "")
                scaleEntity.mainText = correctedString
            } else {
                // Gross takes precedence: net is read only when gross is OFF, and in the same way
                // kg is read only when lb is OFF.
                scaleEntity.isGross = resolveAnnunciatorState(activeStatus, turnOnStatus, DisplayFlag.GROSSDOWN_6)
                if (scaleEntity.isGross == IndicatorState.OFF) {
                    scaleEntity.isNet = resolveAnnunciatorState(activeStatus, turnOnStatus, DisplayFlag.NET_DOWN_1)
                }

                scaleEntity.isLb = resolveAnnunciatorState(activeStatus, turnOnStatus, DisplayFlag.LB_5)
                if (scaleEntity.isLb == IndicatorState.OFF) {
                    scaleEntity.isKg = resolveAnnunciatorState(activeStatus, turnOnStatus, DisplayFlag.KG_5)
                }

                scaleEntity.isPrinting = resolveAnnunciatorState(activeStatus, turnOnStatus, DisplayFlag.PRINTRIGHT_1)
                scaleEntity.isLoadUnloading = resolveAnnunciatorState(activeStatus, turnOnStatus, DisplayFlag.LOAD_DOWN_4)

                // MOTION comes only from the blinking half and is not set while either unit
                // blinks; with kg at BLINK, for example, the info set in the start branch stays.
                if ((secondAnnunciatorVar and DisplayFlag.MOTION_UP_1.value) == DisplayFlag.MOTION_UP_1.value) {
                    if (scaleEntity.isKg != IndicatorState.BLINK && scaleEntity.isLb != IndicatorState.BLINK) {
                        scaleEntity.info = ScaleAlertType.MOTION
                    }
                }
            }
        }

        return scaleEntity
    }

    /**
     * Blinking wins over steady: a flag in both sets gives BLINK, and a flag in neither gives OFF.
     */
    fun resolveAnnunciatorState(blinkStates: Set<DisplayFlag>, OnStates: Set<DisplayFlag>,
        annunciatorEntity:DisplayFlag
    )=
        if (blinkStates.contains(annunciatorEntity)) {
            IndicatorState.BLINK
        } else if (OnStates.contains(annunciatorEntity)) {
            IndicatorState.ON
        } else
            IndicatorState.OFF


    override fun mapReverse(entity: ScaleEntity): String =
        TODO("not implemented")

}

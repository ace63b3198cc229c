/*
 * Each type sets a minimum, a maximum and whether it is listed; only ANIMAL_COUNT is unlisted, and
 * it starts at 1.
 */
package app.entity

enum class SettingType(val minValue: Int, val maxValue: Int, val inList: Boolean)
{
    ADVANCE_DELAY(0, 60, true),
    PRE_ALARM(0,10, true),
    INGREDIENT_TOLERANCE(0, 10, true),
    GROUP_TOLERANCE(0, 10, true),
    ANIMAL_COUNT(1, Int.MAX_VALUE, false),
}

/*
 * Maps each named command to a two-character code string, which is exposed as value.
 */
package app.entity

/**
 * Every constant has a distinct code, so searching entries by value finds at most one match.
 */
enum class CommandEntity(val value: String) {
    ARROW_UP("44"),
    ARROW_DOWN("24"),
    ARROW_LEFT("42"),
    ARROW_RIGHT("22"),
    ARROW_ENTER("33"),
    SELECT_NET("63"),
    SELECT_GROSS("62"),
    BUNK_READ("21"),
    HELP("13"),
    HOLD("20"),
    ID("12"),
    ING_ADVANCE("41"),
    LOAD_UNLOAD("30"),
    MENU("77"),
    NET_GROSS("10"),
    /**
     * The code is a String rather than a number, so it keeps its leading zero.
     */
    ON("08"),
    PENS("11"),
    PRINT("23"),
    RECHECK("5D"),
    RECIPE("31"),
    REENTER_PRESET("67"),
    REMOTE_ZERO("53"),
    SETUP("78"),
    STOP("76"),
    TARE_START("40"),
    TIMER("47"),
    ZERO_BALANCE("43"),
    ZERO_BALANCE_SINGLE_KEY("05")
}

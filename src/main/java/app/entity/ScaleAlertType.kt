package app.entity

/**
 * Alert kinds a scale can report, covering range overruns, motion, overcapacity and low battery.
 */
enum class ScaleAlertType{
    RANGE_PLUS,     //информация об истечении диапазона переменной (+)
    RANGE_MINUS,    //информация об истечении диапазона переменной (-)
    MOTION,         //информация об обнаружении движения
    OVRCAP,         //обнаружен овер капасити
    LOWBAT,         //низкий заряд батареи

}

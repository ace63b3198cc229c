/*
 * Maps display segments to UInt bit masks that can be combined with or. Some use shl, for example
 * NET_DOWN_1 is 1 shl 17 = 131072, and the others are written as literal values.
 */
package app.entity

enum class DisplayFlag(val value: UInt)
{
    MOTION_UP_1(1u.shl(16)),
    NET_DOWN_1(1u.shl(17)),
    TEST_2(1u.shl(18)),
    DOWN_2(1u.shl(19)),
    COLON_23(1u.shl(20)),
    PERIOD_34( 1u.shl(21)),
    UP_ARROW_34(256u),
    LOAD_DOWN_4(512u),
    COLON_45(1024u),
    PERIOD_45(2048u),
    CAL_45(4096u),
    LB_5(8192u),
    KG_5(1u),
    PERIOD_56(2u),
    GROSSDOWN_6(4u),
    RIGHT_ARROW3(8u),
    ID_2(16u),
    PRINTRIGHT_1(32u),
    ALLBITSON(8355711u),
    ALLBITSOFF(4210752u),
}

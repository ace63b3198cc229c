/*
 * Serializable feeding report that ties load, feeding, mixer and ration ids to ingredient and
 * group lines; the lines and timestamp may be null.
 */
package app.entity

import java.io.Serializable

data class ReportEntity(
    var loadNo: Long,
    var feedingNo: Long,
    var mixerId: Long,
    var rationId: Long,
    var ingredients:List<ReportIngredientsEntity>?,
    var groups:List<ReportGroupsEntity>?,
    var reportSavedTimestamp: Long?
):Serializable
{

}

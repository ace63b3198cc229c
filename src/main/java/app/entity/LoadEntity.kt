/*
 * A mutable load record. Every field has a default, so LoadEntity() is an empty load, and
 * maxRationWeight defaults to Int.MAX_VALUE, which no weight exceeds. groupList is a second name
 * for groups: the four-argument constructor and the property setter both write groups, so reading
 * either returns the same list object.
 */
package app.entity

import java.io.Serializable

/**
 * One mixer load: its recipe and the animal groups it feeds. A load made on the tablet has only
 * id, name, recipe and groups; a load downloaded from the farm also carries the numbers its report
 * is sent under (loadNo, feedingNo, mixerId, rationId) and may be capped by maxRationWeight.
 */
data class LoadEntity(
    var id: Long? = null,
    var name: String = "",
    var recipe: RecipeEntity? = null,
    var groups: List<GroupEntity>? = null,
    var loadNo: Long? = null,
    var feedingNo: Long? = null,
    var mixerId: Long? = null,
    var rationId: Long? = null,
    var maxRationWeight: Int = Int.MAX_VALUE,
    var containsMedicine: Boolean = false
) : Serializable {

    /** The local database names the group list groupList; it is the same list as groups. */
    constructor(id: Long?, name: String, recipe: RecipeEntity?, groupList: List<GroupEntity>?) :
            this(id = id, name = name, recipe = recipe, groups = groupList)

    var groupList: List<GroupEntity>?
        get() = groups
        set(value) {
            groups = value
        }
}

/*
 * Declares group storage: inserting yields a Long, deleting and existence checks yield Booleans,
 * and getGroups lists all groups.
 */
package app.data

import io.reactivex.Observable
import app.entity.GroupEntity

interface GroupRepository: BaseRepository {
    fun insertGroup(groupEntity: GroupEntity): Observable<Long>
    fun deleteGroup(groupEntity: GroupEntity): Observable<Boolean>
    fun groupExists(groupEntity: GroupEntity): Observable<Boolean>
    fun getGroups(): Observable<List<GroupEntity>>


}

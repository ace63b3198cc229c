/*
 * Implements GroupRepository by passing each call straight to the IngredientDao it is built with,
 * with no caching and no change to results.
 */
package app.data

import io.reactivex.Observable
import app.dao.IngredientDao
import app.entity.GroupEntity

open class GroupRepositoryImpl(
    private val localDataSource: IngredientDao
): GroupRepository {

    override fun insertGroup(groupEntity: GroupEntity): Observable<Long> {
        return localDataSource.insertGroup(groupEntity)
    }

    override fun deleteGroup(groupEntity: GroupEntity): Observable<Boolean> {
        return localDataSource.deleteGroup(groupEntity)
    }

    override fun groupExists(groupEntity: GroupEntity): Observable<Boolean> {
        return localDataSource.groupExists(groupEntity)
    }

    override fun getGroups(): Observable<List<GroupEntity>> {
        return localDataSource.getAllGroups()
    }

    /**
     * Always ready at once, since the class holds no state to reset.
     */
    override val isReady: Observable<Boolean> get() {
        return Observable.just(true)
    }
}

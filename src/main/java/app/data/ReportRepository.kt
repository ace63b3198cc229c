/*
 * Contract for sending one report with a token and user id, yielding a Boolean.
 */
package app.data

import app.entity.ReportEntity
import io.reactivex.Observable

interface ReportRepository : BaseRepository {

    fun sendReport(
        token: String,
        userId: Long,
        reportEntity: ReportEntity
    ): Observable<Boolean>
}

package app.data

import app.entity.ReportEntity
import j.a.n_2

/**
 * Sends a report under the given token and user id, emitting success as a Boolean.
 */
interface ReportRepository : BaseRepository {

    fun sendReport(
        token: String,
        userId: Long,
        reportEntity: ReportEntity
    ): n_2<Boolean>
}

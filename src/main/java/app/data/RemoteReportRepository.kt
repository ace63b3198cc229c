/*
 * Sends a report by passing the token, user id and entity straight to BatchDao and returning its
 * result.
 */
package app.data

import app.dao.BatchDao
import app.entity.ReportEntity

class RemoteReportRepository(
    private val remoteDataSource: BatchDao
) : ReportRepository {

    override fun sendReport(
        token: String,
        userId: Long,
        reportEntity: ReportEntity
    ) = remoteDataSource.sendReport(token, userId, reportEntity)

}

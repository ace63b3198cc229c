/*
 * Combines three sources. Reading the ticket id and deleting a ticket go to ConfigDao, and
 * uploading settings goes to BatchDao. A downloaded ticket flows from BatchDao into
 * MixerDao.saveSettings.
 */
package app.data

import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.MixerDao
import app.entity.SettingEntity
import io.reactivex.Observable

class TicketRepositoryImpl(
    private val bluetoothDataSource: MixerDao,
    private val preferenceDataSource: ConfigDao,
    private val remoteDataSource: BatchDao
) : TicketRepository {

    override val ticketId: Observable<String>
        get() = preferenceDataSource.getTicketId()

    override fun downloadTicket(ticketId: String): Observable<Boolean> =
        remoteDataSource.downloadTicket(ticketId = ticketId)
            .flatMap(::mapTicketResponse)

    override fun deleteTicket(ticketId: String): Observable<Boolean> =
        preferenceDataSource.deleteTicket(ticketId = ticketId)

    override fun uploadSettings(settingsList: List<SettingEntity>): Observable<String> =
        remoteDataSource.uploadSettings(settingsList = settingsList)

    /**
     * A response counts as settings only if it contains "<Name>", ignoring case; that is the tag
     * DeviceRepositoryImpl.saveSettings also writes. Any other response fails the stream with a
     * bare Throwable, so downloadTicket emits an error rather than false.
     */
    private fun mapTicketResponse(response: String) =
        if (response.contains("<Name>", true)) {
            bluetoothDataSource.saveSettings(response)
        } else Observable.error(Throwable())

}

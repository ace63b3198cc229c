package app.data

import app.dao.BatchDao
import app.dao.ConfigDao
import app.dao.MixerDao
import app.entity.SettingEntity
import j.a.n_2

class TicketRepositoryImpl(
    private val bluetoothDataSource: MixerDao,
    private val preferenceDataSource: ConfigDao,
    private val remoteDataSource: BatchDao
) : TicketRepository {

    override val ticketId: n_2<String>
        get() = preferenceDataSource.getTicketId()

    /**
     * The downloaded text is only accepted if it looks like settings; see mapTicketResponse.
     */
    override fun downloadTicket(ticketId: String): n_2<Boolean> =
        remoteDataSource.downloadTicket(ticketId = ticketId)
            .Y(::mapTicketResponse)

    override fun deleteTicket(ticketId: String): n_2<Boolean> =
        preferenceDataSource.deleteTicket(ticketId = ticketId)

    override fun uploadSettings(settingsList: List<SettingEntity>): n_2<String> =
        remoteDataSource.uploadSettings(settingsList = settingsList)

    /**
     * A response containing "<Name>" (any case) is pushed to the device as settings; anything else
     * becomes an error with an empty Throwable, so downloadTicket fails.
     */
    private fun mapTicketResponse(response: String) =
        if (response.contains("<Name>", true)) {
            bluetoothDataSource.saveSettings(response)
        } else n_2.T(Throwable())

}

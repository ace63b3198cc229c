package app.data

import app.entity.SettingEntity
import j.a.n_2

/**
 * Ticket download, deletion and settings upload; the current ticket id is read from preferences.
 */
interface TicketRepository : BaseRepository {

    val ticketId: n_2<String>

    fun downloadTicket(ticketId: String): n_2<Boolean>

    fun deleteTicket(ticketId: String): n_2<Boolean>

    fun uploadSettings(settingsList: List<SettingEntity>): n_2<String>
}

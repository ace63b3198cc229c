/*
 * Contract for reading the stored ticket id, downloading or deleting a ticket, and uploading
 * settings for a returned string.
 */
package app.data

import app.entity.SettingEntity
import io.reactivex.Observable

interface TicketRepository : BaseRepository {

    val ticketId: Observable<String>

    fun downloadTicket(ticketId: String): Observable<Boolean>

    fun deleteTicket(ticketId: String): Observable<Boolean>

    fun uploadSettings(settingsList: List<SettingEntity>): Observable<String>
}

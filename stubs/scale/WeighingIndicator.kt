/*
 * Stands in for the weighing indicator and the BLE stack: the indicator on the mixer wagon, which
 * can't be had. This file is the indicator itself (its weight, keys, settings and serial protocol);
 * StandInBleClient.kt puts it behind an RxBleClient. ScaleStandIn chooses it for the app when the
 * system property "scale.standin" is "true".
 *
 * Serial protocol (Nordic UART layout, as app.bluetooth.scale.datasource.BluetoothDataSourceImpl
 * speaks it): the tablet writes lines ending in CR to 6e400002; the indicator answers and streams
 * through notifications on 6e400003.
 * - While connected it streams its display every [STREAM_PERIOD_MS]: six characters, the shown
 *   weight in whole kg right-justified ("  1234"), "OVRCAP" above the CAPACITY setting, and while
 *   held it alternates the held weight with "  HOLD".
 * - Key lines are two hex digits (app.entity.CommandEntity): 43/05/53 zero, 40 tare (goes to net),
 *   10 net/gross, 63 net, 62 gross, 20 hold on/off, 23 print (the display is added to [prints]).
 *   Any other key is kept in [received] and otherwise ignored. Every line is kept in [commands].
 * - "RS" dumps the settings: a packet `<Total>n</Total>`, then one packet per `<Setting>` element.
 *   "RD" answers the diagnostics "volts,excitation,current,errors"; "RG" the gross weight on each
 *   of the four load cells, comma separated.
 * - A line holding a `<Setting>` element sets the CValue of the setting with that Id. The settings
 *   live in [settings] (in memory); of them only CAPACITY (Id 1002) changes what is shown.
 */
package stubs.scale

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class WeighingIndicator(
    val name: String = "TAP Indicator",
    val macAddress: String = "00:11:22:33:44:55"
) {
    /** One setting as the indicator keeps it; [values] are comma separated choices, or null. */
    data class Setting(val id: Long, val name: String, val values: String?, val range: String, val cValue: String, val type: String) {
        fun toXml() = "<Setting><Name>$name</Name>" + (values?.let { "<Values>$it</Values>" } ?: "") +
            "<Range>$range</Range><CValue>$cValue</CValue><Id>$id</Id><Type>$type</Type></Setting>"
    }

    companion object {
        const val STREAM_PERIOD_MS = 200L
        private val ID = Regex("<Id>\\s*(\\d+)\\s*</Id>")
        private val CVALUE = Regex("<CValue>(.*?)</CValue>", RegexOption.DOT_MATCHES_ALL)
    }

    /** The indicator's own thread: the stream, the answers and the links run here, one at a time. */
    val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor { r ->
        Thread(r, "indicator-stand-in").apply { isDaemon = true }
    })

    /** Whether the indicator is switched on and within radio range; links drop when it turns false. */
    val reachable: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    /** Whether a tablet holds a link to the indicator now. */
    @Volatile var linked = false

    /** Whether the indicator is paired with the tablet in the system settings. */
    @Volatile var bonded = true

    private val replies = PublishSubject.create<String>()
    private var loadKg = 0.0
    private var zeroKg = 0.0
    private var tareKg = 0.0
    private var net = false
    private var heldText: String? = null
    private var tick = 0L
    private val lineBuffer = StringBuilder()

    val prints = mutableListOf<String>()
    val received = mutableListOf<String>()
    /** Every line the tablet wrote, in order: keys, requests and setting writes. */
    val commands = mutableListOf<String>()

    /** The answer to "RD": system volts, load cell excitation volts, load cell mA, error count. */
    @Volatile var diagnostics = "12.6,10.0,35,0"

    val settings = mutableListOf(
        Setting(1001, "UNITS", "lb,kg", "0-1", "1", "LIST"),
        Setting(1002, "CAPACITY", null, "0-99999", "20000", "NUMBER"),
        Setting(1003, "MOTION", "OFF,ON", "0-1", "1", "BOOL"),
        Setting(2001, "SCALE ID", null, "0-999", "1", "NUMBER")
    )

    /** Puts [kg] on the load cells. */
    @Synchronized fun load(kg: Double) { loadKg = kg }

    fun setReachable(on: Boolean) = reachable.onNext(on)

    @Synchronized fun setting(id: Long): Setting? = settings.firstOrNull { it.id == id }

    /** The weight the indicator shows, in whole kg. */
    @Synchronized fun shownKg(): Long = ((loadKg - zeroKg) - (if (net) tareKg else 0.0)).roundToLong()

    /** The six characters on the display now. */
    @Synchronized fun display(): String {
        val capacity = setting(1002)?.cValue?.toLongOrNull() ?: Long.MAX_VALUE
        val weight = if (loadKg - zeroKg > capacity) "OVRCAP" else "%6d".format(shownKg())
        val held = heldText ?: return weight
        return if (tick++ % 2 == 0L) held else "  HOLD"
    }

    /** What the indicator sends while a link stands: its display, then answers as they come. */
    fun notifications(): Observable<ByteArray> = Observable
        .merge(Observable.interval(0, STREAM_PERIOD_MS, TimeUnit.MILLISECONDS, scheduler).map { display() }, replies)
        .map { it.toByteArray(Charsets.ISO_8859_1) }

    /** Bytes written by the tablet; each line (up to CR) is handled on the indicator's thread. */
    @Synchronized fun write(bytes: ByteArray) {
        lineBuffer.append(String(bytes, Charsets.ISO_8859_1))
        while (lineBuffer.contains('\r')) {
            val line = lineBuffer.substring(0, lineBuffer.indexOf('\r')).trim()
            lineBuffer.delete(0, lineBuffer.indexOf('\r') + 1)
            scheduler.scheduleDirect { handle(line) }
        }
    }

    @Synchronized private fun handle(line: String) {
        commands.add(line)
        when {
            line.startsWith("<Setting>") -> writeSetting(line)
            line == "RS" -> {
                replies.onNext("<Total>${settings.size}</Total>")
                settings.toList().forEach { replies.onNext(it.toXml()) }
            }
            line == "RD" -> replies.onNext(diagnostics)
            line == "RG" -> replies.onNext(List(4) { "%.1f".format(java.util.Locale.US, (loadKg - zeroKg) / 4) }.joinToString(","))
            else -> key(line)
        }
    }

    private fun key(code: String) {
        when (code) {
            "43", "05", "53" -> { zeroKg = loadKg; tareKg = 0.0; net = false }
            "40" -> { tareKg = loadKg - zeroKg; net = true }
            "10" -> net = !net
            "63" -> net = true
            "62" -> net = false
            "20" -> heldText = if (heldText == null) "%6d".format(shownKg()) else null
            "23" -> prints.add(display())
            else -> received.add(code)
        }
    }

    private fun writeSetting(xml: String) {
        val id = ID.find(xml)?.groupValues?.get(1)?.toLong() ?: return
        val value = CVALUE.find(xml)?.groupValues?.get(1) ?: return
        val index = settings.indexOfFirst { it.id == id }
        if (index >= 0) settings[index] = settings[index].copy(cValue = value)
    }
}

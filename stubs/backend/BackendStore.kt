/*
 * Stand-in for the app's backend (the farm feeding REST/GraphQL/SOAP service), which can't be had.
 * This is its in-memory store: what tests and the start command seed through the methods below,
 * plus what the app uploads (reports, params, farm set-up imports, sign-ups, settings files).
 * Records are kept as the JSON objects the service sends and receives (see app.model2 and
 * app.feeding.model for the shapes). A record passed to an add method may be a JSON string, a
 * Map or any object Gson can serialise (e.g. the app's own response classes).
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class BackendStore {
    private val gson = Gson()
    private var lastId = 0L
    private var vocabularyRevision = 1 // "1" is the code of the app's bundled fallback vocabulary
    private val farms = LinkedHashMap<Long, JsonObject>()
    private val mixers = HashMap<Long, MutableList<JsonObject>>()
    private val loads = HashMap<Pair<Long, Long>, MutableList<JsonObject>>()
    private val ingredients = HashMap<Long, MutableList<JsonObject>>()
    private val groups = HashMap<Long, MutableList<JsonObject>>()
    private val rations = HashMap<Long, MutableList<JsonObject>>()
    private val reports = HashMap<Long, MutableList<JsonObject>>()
    private val params = HashMap<Long, MutableList<JsonObject>>()
    private val imports = HashMap<Long, MutableList<JsonObject>>()
    private val customers = mutableListOf<JsonObject>()
    private val settingsFiles = LinkedHashMap<String, String>() // ticket -> file as sent on the wire
    private val vocabularies = HashMap<String, JsonObject>()
    private val countries = LinkedHashMap<String, JsonObject>()
    private val expiries = HashMap<String, String>()

    // ---- seeding (farm-level records get the next free "id" when they carry none) ----

    @Synchronized fun addFarm(farm: Any): Long = withId(json(farm), "id").also { farms[it.get("id").asLong] = it }.get("id").asLong
    @Synchronized fun addMixer(farmId: Long, mixer: Any): Long = addTo(mixers, farmId, mixer, "id")
    @Synchronized fun addIngredient(farmId: Long, ingredient: Any): Long = addTo(ingredients, farmId, ingredient, "id")
    @Synchronized fun addGroup(farmId: Long, group: Any): Long = addTo(groups, farmId, group, "id")
    @Synchronized fun addRation(farmId: Long, ration: Any): Long = addTo(rations, farmId, ration, "id")

    /** A feeding load for one mixer of a farm; "loadNo" is assigned when absent, "mixerId" is set. */
    @Synchronized fun addLoad(farmId: Long, mixerId: Long, load: Any): Long {
        val o = withId(json(load), "loadNo")
        if (!o.has("mixerId") || o.get("mixerId").isJsonNull) o.addProperty("mixerId", mixerId)
        loads.getOrPut(farmId to mixerId) { mutableListOf() }.add(o)
        return o.get("loadNo").asLong
    }

    /** Texts for one language; versionCode defaults to a new revision number ("2", "3", ...). */
    @JvmOverloads @Synchronized
    fun putVocabulary(language: String, values: Map<String, String>, versionCode: String = (++vocabularyRevision).toString()) {
        val v = JsonObject().apply { add("values", gson.toJsonTree(values)) }
        vocabularies[language.lowercase()] = JsonObject().apply { addProperty("versionCode", versionCode); add("vocabulary", v) }
    }

    @Synchronized fun addCountry(name: String, code: String) {
        countries[code] = JsonObject().apply { addProperty("name", name); addProperty("code", code); add("states", JsonArray()) }
    }

    @Synchronized fun addState(countryCode: String, name: String, code: String) {
        val country = countries[countryCode] ?: throw IllegalArgumentException("no country $countryCode")
        country.getAsJsonArray("states").add(JsonObject().apply { addProperty("name", name); addProperty("code", code) })
    }

    /** The subscription expiry date served to the given token (without "Bearer "); null removes it. */
    @Synchronized fun setExpiredAt(token: String, date: String?) {
        if (date == null) expiries.remove(token) else expiries[token] = date
    }

    /** Stores a settings document (plain XML) under a ticket number, as an upload from a scale would. */
    @Synchronized fun putSettingsFile(ticket: String, xml: String) {
        settingsFiles[ticket] = xml.replace("<", "u+003c").replace(">", "u+003e")
    }

    // ---- reads (copies) ----

    @Synchronized fun hasFarm(farmId: Long) = farmId in farms
    @Synchronized fun hasMixer(farmId: Long, mixerId: Long) = mixers[farmId].orEmpty().any { it.get("id").asLong == mixerId }
    @Synchronized fun farms(): List<JsonObject> = farms.values.map { it.deepCopy() }
    @Synchronized fun mixers(farmId: Long) = copy(mixers[farmId])
    @Synchronized fun loads(farmId: Long, mixerId: Long) = copy(loads[farmId to mixerId])
    @Synchronized fun ingredients(farmId: Long) = copy(ingredients[farmId])
    @Synchronized fun groups(farmId: Long) = copy(groups[farmId])
    @Synchronized fun rations(farmId: Long) = copy(rations[farmId])
    /** Feeding reports the app posted for a farm, oldest first. */
    @Synchronized fun reports(farmId: Long) = copy(reports[farmId])
    /** Parameter bodies the app put for a farm, oldest first (the last one is current). */
    @Synchronized fun params(farmId: Long) = copy(params[farmId])
    /** Farm set-up imports (mixers, ingredients, groups, rations) the app posted, oldest first. */
    @Synchronized fun imports(farmId: Long) = copy(imports[farmId])
    /** Sign-ups received, each with the "id" the service gave it. */
    @Synchronized fun customers() = copy(customers)
    @Synchronized fun vocabulary(language: String): JsonObject? = vocabularies[language.lowercase()]?.deepCopy()
    @Synchronized fun countries(): JsonArray = JsonArray().apply { countries.values.forEach { add(it.deepCopy()) } }
    @Synchronized fun expiredAt(token: String): String? = expiries[token]
    @Synchronized fun tickets(): List<String> = settingsFiles.keys.toList()
    /** The settings document stored under a ticket, as plain XML, or null. */
    @Synchronized fun settingsFile(ticket: String): String? =
        settingsFiles[ticket]?.replace("u+003c", "<")?.replace("u+003e", ">")

    // ---- what the service stores from the app's calls ----

    @Synchronized internal fun addReport(farmId: Long, body: JsonObject) { reports.getOrPut(farmId) { mutableListOf() }.add(body) }
    @Synchronized internal fun addParams(farmId: Long, body: JsonObject) { params.getOrPut(farmId) { mutableListOf() }.add(body) }
    @Synchronized internal fun addImport(farmId: Long, body: JsonObject) { imports.getOrPut(farmId) { mutableListOf() }.add(body) }
    @Synchronized internal fun hasCustomer(email: String) = customers.any { it.get("email")?.asString.equals(email, true) }
    @Synchronized internal fun addCustomer(body: JsonObject): JsonObject = withId(body.deepCopy(), "id").also { customers.add(it) }.deepCopy()
    @Synchronized internal fun settingsFileOnWire(ticket: String): String? = settingsFiles[ticket]

    /** Keeps a settings file in its wire form under the given ticket, or under a new six-digit one. */
    @Synchronized internal fun storeSettingsFile(ticket: String?, wireText: String): String {
        var t = ticket?.takeIf { it.isNotBlank() } ?: (100000 + settingsFiles.size).toString()
        while (ticket.isNullOrBlank() && t in settingsFiles) t = (t.toLong() + 1).toString()
        settingsFiles[t] = wireText
        return t
    }

    private fun json(record: Any): JsonObject =
        (if (record is String) JsonParser.parseString(record) else gson.toJsonTree(record)).asJsonObject.deepCopy()

    private fun withId(o: JsonObject, key: String): JsonObject {
        if (!o.has(key) || o.get(key).isJsonNull) o.addProperty(key, ++lastId) else lastId = maxOf(lastId, o.get(key).asLong)
        return o
    }

    private fun addTo(map: HashMap<Long, MutableList<JsonObject>>, farmId: Long, record: Any, key: String): Long {
        val o = withId(json(record), key)
        map.getOrPut(farmId) { mutableListOf() }.add(o)
        return o.get(key).asLong
    }

    private fun copy(list: List<JsonObject>?): List<JsonObject> = list.orEmpty().map { it.deepCopy() }
}

/*
 * Stand-in for the app's backend (the farm feeding REST/GraphQL/SOAP service), which can't be had.
 * It answers every call of app.feed.api.FeedApi on 127.0.0.1 from the in-memory BackendStore:
 * it serves what was seeded through the store and keeps what the app uploads. Paths are relative
 * to baseUrl ("http://127.0.0.1:<port>/"). Farm calls need an "Authorization: Bearer <token>"
 * header (401 without). The subscription check (GraphQL checkPermission) is always refused.
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer {
    val store = BackendStore()
    private val gson = Gson()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    /** The bound port, or -1 while stopped. */
    val port: Int get() = server?.address?.port ?: -1
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Listens on 127.0.0.1:[port]; 0 picks a free port (read it back from [port]). */
    @JvmOverloads @Synchronized
    fun start(port: Int = 0): BackendServer {
        check(server == null) { "already started" }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.executor = pool
        s.start()
        server = s
        return this
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    private class Reply(val code: Int, val body: String = "", val type: String = JSON)

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.path.trim('/').split('/').filter { it.isNotEmpty() }
            route(ex.requestMethod.uppercase(), path, ex)
        } catch (e: JsonSyntaxException) {
            error(400, "malformed JSON: ${e.message}")
        } catch (e: IllegalStateException) {
            error(400, e.message ?: "bad request")
        } catch (e: Exception) {
            error(500, e.toString())
        }
        try {
            if (reply.code == 204 || reply.body.isEmpty()) {
                ex.sendResponseHeaders(reply.code, -1)
            } else {
                val bytes = reply.body.toByteArray(Charsets.UTF_8)
                ex.responseHeaders.set("Content-Type", reply.type)
                ex.sendResponseHeaders(reply.code, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
        } finally {
            ex.close()
        }
    }

    private fun route(method: String, p: List<String>, ex: HttpExchange): Reply {
        val body by lazy { ex.requestBody.readBytes().toString(Charsets.UTF_8) }
        val token = ex.requestHeaders.getFirst("Authorization")
            ?.let { Regex("^Bearer\\s+(\\S+)$").find(it.trim())?.groupValues?.get(1) }
        return when {
            method == "GET" && p == listOf("countries") -> Reply(200, gson.toJson(store.countries()))
            method == "GET" && p.size == 2 && p[0] == "vocabulary" ->
                store.vocabulary(p[1])?.let { Reply(200, gson.toJson(it)) } ?: error(404, "no vocabulary for ${p[1]}")
            method == "POST" && p == listOf("customers", "signup") -> signUp(jsonObject(body))
            method == "POST" && p == listOf("settings", "SettingsService.asmx") -> soap(body)
            p.isEmpty() || p[0] !in setOf("graphql", "subscription", "farms") -> error(404, "no such resource")
            token == null -> error(401, "missing or malformed bearer token")
            method == "POST" && p == listOf("graphql") -> checkPermission(jsonObject(body))
            method == "GET" && p == listOf("subscription", "expiredAt") ->
                store.expiredAt(token)?.let { Reply(200, gson.toJson(it)) } ?: error(404, "no subscription")
            method == "GET" && p == listOf("farms") -> Reply(200, gson.toJson(store.farms()))
            else -> farm(method, p, body)
        }
    }

    /** farms/{farmId}/... ; an unknown farm or mixer is 404, a known one with nothing stored is []. */
    private fun farm(method: String, p: List<String>, body: String): Reply {
        val farmId = p.getOrNull(1)?.toLongOrNull() ?: return error(404, "no such resource")
        if (!store.hasFarm(farmId)) return error(404, "no farm $farmId")
        val rest = p.drop(2)
        return when {
            method == "GET" && rest == listOf("mixers") -> list(store.mixers(farmId))
            method == "GET" && rest == listOf("ingredients") -> list(store.ingredients(farmId))
            method == "GET" && rest == listOf("groups") -> list(store.groups(farmId))
            method == "GET" && rest == listOf("rations") -> list(store.rations(farmId))
            method == "GET" && rest.size == 3 && rest[0] == "mixers" && rest[2] == "feedingloads" -> {
                val mixerId = rest[1].toLongOrNull() ?: return error(404, "no mixer ${rest[1]}")
                if (!store.hasMixer(farmId, mixerId)) error(404, "no mixer $mixerId on farm $farmId")
                else list(store.loads(farmId, mixerId))
            }
            method == "POST" && rest == listOf("feedingloads") -> Reply(204).also { store.addReport(farmId, jsonObject(body)) }
            method == "PUT" && rest == listOf("params") -> Reply(204).also { store.addParams(farmId, jsonObject(body)) }
            method == "POST" && rest == listOf("importfeedapp") -> Reply(204).also { store.addImport(farmId, jsonObject(body)) }
            rest.isEmpty() || rest[0] in setOf("mixers", "ingredients", "groups", "rations", "feedingloads", "params", "importfeedapp") ->
                error(405, "method $method not allowed here")
            else -> error(404, "no such resource")
        }
    }

    private fun signUp(request: JsonObject): Reply {
        val missing = listOf("language", "firstName", "lastName", "email", "companyName", "country")
            .filter { request.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asString.isNullOrBlank() }
        if (missing.isNotEmpty()) return error(400, "missing fields: ${missing.joinToString()}")
        if (store.hasCustomer(request.get("email").asString)) return error(409, "email already signed up")
        return Reply(201, gson.toJson(store.addCustomer(request)))
    }

    /** Only checkPermission is known. It is a licence check, and this stand-in never grants it. */
    private fun checkPermission(request: JsonObject): Reply {
        val query = request.get("query")?.takeIf { it.isJsonPrimitive }?.asString
        if (query == null || !query.contains("checkPermission")) {
            return Reply(400, """{"errors":[{"message":"unknown or missing query"}]}""")
        }
        return Reply(200, """{"data":{"checkPermission":false}}""")
    }

    /** SOAP 1.2 SettingsService: Send_Settings_File stores XMLFile under a ticket, Get_Settings_File returns it. */
    private fun soap(body: String): Reply {
        val ticket = between(body, "<tmpCode>", "</tmpCode>")?.let(::unescape)?.trim()
        return when {
            body.contains("<Send_Settings_File") -> {
                val file = between(body, "<XMLFile>", "</XMLFile>") ?: return soapFault("XMLFile missing")
                val stored = store.storeSettingsFile(ticket, file)
                soapReply("Send_Settings_File", "OK$stored")
            }
            body.contains("<Get_Settings_File") ->
                soapReply("Get_Settings_File", ticket?.let { store.settingsFileOnWire(it) } ?: "")
            else -> soapFault("unknown operation")
        }
    }

    private fun soapReply(operation: String, result: String) = Reply(
        200, envelope("<${operation}Response xmlns=\"http://tempuri.org/\"><${operation}Result>$result" +
            "</${operation}Result></${operation}Response>"), SOAP
    )

    private fun soapFault(reason: String) = Reply(
        500, envelope("<soap12:Fault><soap12:Code><soap12:Value>soap12:Sender</soap12:Value></soap12:Code>" +
            "<soap12:Reason><soap12:Text xml:lang=\"en\">$reason</soap12:Text></soap12:Reason></soap12:Fault>"), SOAP
    )

    private fun envelope(inner: String) = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
        "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
        "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">" +
        "<soap12:Body>$inner</soap12:Body></soap12:Envelope>"

    private fun between(text: String, open: String, close: String): String? {
        val start = text.indexOf(open).takeIf { it >= 0 }?.plus(open.length) ?: return null
        val end = text.indexOf(close, start).takeIf { it >= 0 } ?: return null
        return text.substring(start, end)
    }

    private fun unescape(s: String) = s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    private fun jsonObject(body: String): JsonObject {
        val e = JsonParser.parseString(body)
        check(e.isJsonObject) { "a JSON object is expected" }
        return e.asJsonObject
    }

    private fun list(records: List<JsonObject>) = Reply(200, gson.toJson(records))

    private fun error(code: Int, message: String) = Reply(code, gson.toJson(mapOf("error" to message)))

    private companion object {
        const val JSON = "application/json; charset=utf-8"
        const val SOAP = "application/soap+xml; charset=utf-8"
    }
}

/*
 * Stand-in for the sign-in service (the Auth0 tenant that app.auth.data.AuthRepository reaches
 * through the Auth0 Android SDK), which can't be had. It answers the SDK calls the app makes, over
 * HTTPS on 127.0.0.1 (the SDK only speaks HTTPS), from the user list it holds:
 *   POST /oauth/token                  password grant -> access, ID and refresh tokens
 *   GET  /userinfo                     Authorization: Bearer <access token> -> the user's profile
 *   POST /dbconnections/change_password  records a password-reset mail for a known address
 * Errors come as the SDK reads them: {"error": code, "error_description": text}.
 * Its certificate (self-signed, for 127.0.0.1) is in auth-stand-in.p12 next to this file
 * (password "stand-in"); a client must trust that file to connect (see [trustStore]).
 */
package stubs.auth

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class AuthServer(val trustStore: File = File("stubs/auth/auth-stand-in.p12")) {

    class User(val id: String, val email: String, val password: String, val name: String, val nickname: String, val picture: String?)

    /** A password-reset mail the service sent: to whom, for which database connection. */
    data class ResetMail(val email: String, val connection: String)

    private val gson = Gson()
    private val users = LinkedHashMap<String, User>()
    private val tokens = HashMap<String, User>()
    private val mails = ArrayList<ResetMail>()
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null

    /** The bound port, or -1 while stopped. */
    val port: Int get() = server?.address?.port ?: -1

    /** The SDK's domain setting for this server (the SDK adds https://). */
    val domain: String get() = "127.0.0.1:$port"

    /** Adds (or replaces) a user who can sign in with [email] and [password]; returns its id. */
    @Synchronized
    fun addUser(email: String, password: String, name: String = email, nickname: String = email.substringBefore('@'), picture: String? = null): String {
        val user = User("auth0|" + UUID.randomUUID().toString().replace("-", ""), email.lowercase(), password, name, nickname, picture)
        users[user.email] = user
        return user.id
    }

    @Synchronized
    fun resetMails(): List<ResetMail> = ArrayList(mails)

    /** Listens on 127.0.0.1:[port]; 0 picks a free port (read it back from [port]). */
    @JvmOverloads @Synchronized
    fun start(port: Int = 0): AuthServer {
        check(server == null) { "already started" }
        val keys = KeyStore.getInstance("PKCS12").apply { trustStore.inputStream().use { load(it, PASSWORD) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD) }.keyManagers
        val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.httpsConfigurator = HttpsConfigurator(tls)
        s.createContext("/") { ex -> handle(ex) }
        pool = Executors.newFixedThreadPool(2) { r -> Thread(r, "auth-stand-in").apply { isDaemon = true } }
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

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val path = ex.requestURI.path.trim('/')
            when {
                ex.requestMethod == "POST" && path == "oauth/token" -> token(json(ex))
                ex.requestMethod == "GET" && path == "userinfo" -> userInfo(ex.requestHeaders.getFirst("Authorization"))
                ex.requestMethod == "POST" && path == "dbconnections/change_password" -> changePassword(json(ex))
                else -> error(404, "not_found", "no such endpoint")
            }
        } catch (e: Exception) {
            error(400, "invalid_request", e.message ?: e.toString())
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", if (body.startsWith("{")) "application/json; charset=utf-8" else "text/plain; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun json(ex: HttpExchange): JsonObject = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject

    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    @Synchronized
    private fun token(request: JsonObject): Pair<Int, String> {
        // Any non-empty client_id is let through; the real Auth0 service refuses a client_id it
        // doesn't know.
        if (request.text("client_id").isNullOrEmpty()) return error(401, "access_denied", "Unauthorized client.")
        if (request.text("grant_type") != "password") return error(403, "unsupported_grant_type", "Only the password grant is served.")
        val user = users[request.text("username")?.lowercase()]
        if (user == null || user.password != request.text("password")) return error(403, "invalid_grant", "Wrong email or password.")
        val accessToken = UUID.randomUUID().toString()
        tokens[accessToken] = user
        val scope = request.text("scope") ?: "openid"
        // id_token is always in the reply, whatever the scope; Auth0 returns one only when the
        // scope includes openid.
        val reply = mutableMapOf<String, Any>(
            "access_token" to accessToken, "token_type" to "Bearer", "expires_in" to TOKEN_SECONDS, "scope" to scope,
            "id_token" to idToken(user, request.text("client_id")!!)
        )
        if ("offline_access" in scope.split(' ')) reply["refresh_token"] = UUID.randomUUID().toString()
        return 200 to gson.toJson(reply)
    }

    @Synchronized
    private fun userInfo(authorization: String?): Pair<Int, String> {
        // The token is looked up with no expiry check, so it keeps working past expires_in; Auth0
        // refuses an expired access token at /userinfo.
        val user = authorization?.removePrefix("Bearer ")?.trim()?.let { tokens[it] }
            ?: return error(401, "invalid_token", "Missing or unknown access token.")
        return 200 to gson.toJson(profile(user))
    }

    @Synchronized
    private fun changePassword(request: JsonObject): Pair<Int, String> {
        val email = request.text("email")?.trim()
        val connection = request.text("connection")
        if (email.isNullOrEmpty() || !EMAIL.matches(email)) return error(400, "bad.email", "email is invalid")
        if (connection.isNullOrEmpty()) return error(400, "bad.connection", "connection is required")
        // Like the real service, the answer doesn't tell whether the address is known.
        if (users.containsKey(email.lowercase())) mails.add(ResetMail(email.lowercase(), connection))
        return 200 to "We've just sent you an email to reset your password."
    }

    private fun profile(user: User) = mapOf(
        "sub" to user.id, "name" to user.name, "nickname" to user.nickname, "picture" to user.picture,
        "email" to user.email, "email_verified" to true
    )

    /** An HS256-signed ID token carrying the profile, as the service issues for the openid scope. */
    private fun idToken(user: User, clientId: String): String {
        val now = System.currentTimeMillis() / 1000
        val claims = profile(user) + mapOf("iss" to "https://$domain/", "aud" to clientId, "iat" to now, "exp" to now + TOKEN_SECONDS)
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val unsigned = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            b64.encodeToString(gson.toJson(claims).toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }
        return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.toByteArray()))
    }

    private fun error(code: Int, error: String, description: String) =
        code to gson.toJson(mapOf("error" to error, "error_description" to description))

    companion object {
        val PASSWORD = "stand-in".toCharArray()
        const val TOKEN_SECONDS = 86_400L
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    }
}

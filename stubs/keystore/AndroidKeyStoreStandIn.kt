/*
 * Stand-in for Android's key store provider "AndroidKeyStore", which a device registers at start
 * and Robolectric's JVM lacks. It serves what the Auth0 SDK's CryptoUtil (inside
 * SecureCredentialsManager) asks of it through the JCA: a KeyStore named "AndroidKeyStore" whose
 * entries live in memory, and an RSA KeyPairGenerator of that provider that keeps each pair it
 * makes in that store under the alias of its parameter spec, as Android's does. The keys are
 * plain JDK RSA keys; the "certificate" of an entry only carries its public key (it is unsigned).
 * [install] registers it (the test runner calls it, as Android's runtime would).
 */
package stubs.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

object AndroidKeyStoreStandIn {
    const val NAME = "AndroidKeyStore"

    private class Entry(val key: PrivateKey, val certificate: Certificate, val created: Date = Date())

    private val entries = Collections.synchronizedMap(LinkedHashMap<String, Entry>())

    /** Registers the provider once per JVM (a no-op when one named "AndroidKeyStore" is there). */
    @Synchronized
    fun install() {
        if (Security.getProvider(NAME) != null) return
        Security.addProvider(object : Provider(NAME, "1.0", "Stand-in for Android's key store") {
            init {
                putService(object : Service(this, "KeyStore", NAME, Store::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = Store()
                })
                // Only an RSA pair generator is offered; Android's provider also generates EC
                // pairs and AES and HMAC secret keys.
                putService(object : Service(this, "KeyPairGenerator", "RSA", Generator::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = Generator()
                })
            }
        })
    }

    /** Holds only the public key; a pair made here has no issuer to sign it. */
    private class KeyCertificate(private val key: PublicKey) : Certificate("StandIn") {
        override fun getPublicKey(): PublicKey = key
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * Android's generated certificates are self-signed and verify against their own public
         * key; here verify always throws.
         */
        override fun verify(key: PublicKey) = throw SignatureException("an unsigned key holder")
        override fun verify(key: PublicKey, sigProvider: String?) = verify(key)
        override fun toString() = "KeyCertificate(${key.algorithm})"
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException("the key store is not exportable")
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.key
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.certificate
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.certificate) }
        override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.created
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.let { KeyStore.PrivateKeyEntry(it.key, arrayOf(it.certificate)) }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Android's store also keeps secret keys; here anything but a private key with a chain
            // is rejected.
            require(key is PrivateKey && !chain.isNullOrEmpty()) { "only private keys with their certificate are kept" }
            entries[alias] = Entry(key, chain[0])
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded keys are not imported")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("only key pairs are kept")
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? =
            entries.entries.firstOrNull { it.value.certificate == cert }?.key
    }

    /** Reads the alias and key size from Android's KeyGenParameterSpec / KeyPairGeneratorSpec. */
    class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 2048

        override fun initialize(keysize: Int, random: SecureRandom?) { keySize = keysize }

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only alias and key size are read. Android binds the spec's purposes, paddings,
            // digests and validity to the key and enforces them, and its private keys give null
            // from getEncoded; here none of that applies and the key stays exportable.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 }?.let { keySize = it }
        }

        override fun generateKeyPair(): KeyPair {
            val name = checkNotNull(alias) { "no alias: initialize with a KeyGenParameterSpec" }
            val jdk = Security.getProviders("KeyPairGenerator.RSA").first { it.name != NAME }
            val pair = KeyPairGenerator.getInstance("RSA", jdk).apply { initialize(keySize) }.generateKeyPair()
            entries[name] = Entry(pair.private, KeyCertificate(pair.public))
            return pair
        }
    }
}

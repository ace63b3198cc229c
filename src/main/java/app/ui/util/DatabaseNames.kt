package app.ui.util

import java.security.MessageDigest

/**
 * Create a hashed version of the string as upper-case hex.
 * @param type the hash algorithm.
 * @return the hashed string.
 */
fun String.hash(type: String): String {
    // Kotlin's toByteArray uses UTF-8. An unknown algorithm name makes getInstance throw.
    val hashString = MessageDigest.getInstance(type).digest(toByteArray())
    val hexString = StringBuilder(hashString.size * 2)
    for (byte in hashString) {
        // The mask removes sign extension, so byte -89 (0xA7) yields "A" and then "7". Output is
        // two characters per byte.
        hexString.append("0123456789ABCDEF"[byte.toInt() shr 4 and 0x0f])
        hexString.append("0123456789ABCDEF"[byte.toInt() and 0x0f])
    }

    return hexString.toString()
}

/**
 * It returns an md5 hash of the string.
 *
 * @return the string hashed in md5
 */
fun String.md5(): String {
    return hash("MD5")
}

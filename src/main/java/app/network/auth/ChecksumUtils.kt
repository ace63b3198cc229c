package app.network.auth

object ChecksumUtils {

    fun checksum(data: String) = sumOfBytes(data)

    // Packs the low bytes of the first three characters into one 24-bit value
    private fun sumOfBytes(text: String): UInt {
        val buffer = text.map { it.code }

        var checksum = 0u

        for (i in buffer.indices) {
            if (i == 0) {
                checksum += (buffer[i].toUInt() and 0xFFu) shl 16
            }
            if (i == 1) {
                checksum += (buffer[i].toUInt() and 0xFFu) shl 8
            }
            if (i == 2) {
                checksum += buffer[i].toUInt() and 0xFFu
            }
        }
        return checksum
    }

}

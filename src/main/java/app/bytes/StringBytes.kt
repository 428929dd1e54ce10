package app.bytes

object StringBytes {
    @JvmStatic
    fun concatToBytes(strings: Array<String>): ByteArray {
        var totalLength = 0

        // Calculate the total length of all strings
        for (str in strings) {
            // Each UTF-16 char gives one byte, so the array length equals the summed string
            // lengths.
            totalLength += str.length
        }

        // Create a byte array that can hold all the bytes from the strings
        val resultBytes = ByteArray(totalLength)
        var currentIndex = 0

        // Iterate over the strings and copy characters as bytes to the result array
        for (str in strings) {
            for (char in str) {
                resultBytes[currentIndex++] = char.code.toByte()
            }
        }

        return resultBytes
    }
}

/*
 * Encrypts text with AES under a string key and returns it as single-line Base64. encrypt handles
 * empty input, hands the cipher work to encryptBytes, and catches any failure, returning NULL
 * instead of throwing.
 */
package com.dravivex.train

import android.text.TextUtils
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal object AesEncryptor {

    fun encrypt(content: String, key: String): String {
        val NULL = ""
        if (TextUtils.isEmpty(content)) {
            return content
        }
        if (key.isEmpty()) return content
        try {
            val bytes = encryptBytes(key, content)
            val encrypted = String(Base64.encode(bytes, Base64.DEFAULT))
            // Base64.DEFAULT inserts line breaks, so they are removed here to keep one line.
            return encrypted.replace("\n".toRegex(), "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return NULL
    }

    @Throws(Exception::class)
    private fun encryptBytes(key: String, content: String): ByteArray {
        // The key bytes must be 16, 24 or 32 long, or init throws and encrypt returns NULL.
        val rawKey = key.toByteArray()
        val skeySpec = SecretKeySpec(rawKey, ALGORITHM)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
        val contentBytes = content.toByteArray(charset("UTF-8"))
        return cipher.doFinal(contentBytes)
    }

    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"
}

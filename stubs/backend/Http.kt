// A small stand-in for the app's backend REST server, written from the app's calls
// (domain/network/HomeApiService.kt): request parsing (form-urlencoded, multipart/form-data),
// JSON helpers and the signed session tokens it hands out. Standalone: JDK + Gson only.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A file part of a multipart body: its name and bytes. */
class UploadedFile(val field: String, val fileName: String, val bytes: ByteArray) {
    val size get() = bytes.size
}

/** One parsed request: text fields (form or multipart text parts), file parts, bearer token, and the host it was sent to. */
class Request(
    val method: String,
    val path: String,
    val fields: Map<String, String>,
    val files: List<UploadedFile>,
    val bearer: String,
    val host: String
) {
    fun f(name: String): String = fields[name]?.trim() ?: ""
    fun has(name: String) = fields.containsKey(name)
}

object Forms {
    fun parseUrlEncoded(body: String): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        if (body.isEmpty()) return out
        for (pair in body.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), StandardCharsets.UTF_8)
            val v = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8)
            out[k] = v
        }
        return out
    }

    /** Splits a multipart/form-data body; text parts become fields, parts with a filename become files. */
    fun parseMultipart(body: ByteArray, contentType: String, fields: MutableMap<String, String>, files: MutableList<UploadedFile>) {
        val boundary = contentType.split(';').map { it.trim() }
            .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
            ?.substringAfter('=')?.trim('"') ?: return
        // ISO-8859-1 maps every byte to one char, so offsets in the string are byte offsets.
        val text = String(body, StandardCharsets.ISO_8859_1)
        val delimiter = "--$boundary"
        var pos = text.indexOf(delimiter)
        while (pos >= 0) {
            var start = pos + delimiter.length
            if (text.startsWith("--", start)) break
            if (text.startsWith("\r\n", start)) start += 2
            val next = text.indexOf(delimiter, start)
            if (next < 0) break
            var end = next
            if (end >= 2 && text.substring(end - 2, end) == "\r\n") end -= 2
            val headerEnd = text.indexOf("\r\n\r\n", start)
            if (headerEnd in start until end) {
                val headers = text.substring(start, headerEnd).split("\r\n")
                val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: ""
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val contentStart = headerEnd + 4
                if (name != null) {
                    if (fileName != null) {
                        files.add(UploadedFile(name, fileName, body.copyOfRange(contentStart, end)))
                    } else {
                        fields[name] = String(body, contentStart, end - contentStart, StandardCharsets.UTF_8)
                    }
                }
            }
            pos = next
        }
    }
}

/** JSON building helpers. */
object J {
    fun obj(vararg pairs: Pair<String, Any?>): JsonObject {
        val o = JsonObject()
        for ((k, v) in pairs) o.add(k, el(v))
        return o
    }

    fun arr(items: Iterable<Any?>): JsonArray {
        val a = JsonArray()
        for (i in items) a.add(el(i))
        return a
    }

    fun el(v: Any?): JsonElement = when (v) {
        null -> JsonNull.INSTANCE
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is Iterable<*> -> arr(v)
        else -> JsonPrimitive(v.toString())
    }

    /** The reply shape the app reads: BaseResponse status/message plus an optional "data". */
    fun reply(status: Int, message: String, data: Any? = null): JsonObject {
        val o = obj("status" to status, "message" to message)
        if (data != null) o.add("data", el(data))
        return o
    }
}

object Clock {
    private val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val dayFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    fun now(): LocalDateTime = LocalDateTime.now()
    fun text(t: LocalDateTime): String = t.format(fmt)
    fun day(t: LocalDateTime): String = t.format(dayFmt)
}

/** HS256 JSON Web Tokens signed with a per-run random key; they carry the user id and session id. */
class Tokens {
    private val random = SecureRandom()
    private val key = ByteArray(32).also { random.nextBytes(it) }
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    fun randomId(bytes: Int = 12): String {
        val b = ByteArray(bytes)
        random.nextBytes(b)
        return b64.encodeToString(b)
    }

    fun randomDigits(count: Int): String = buildString { repeat(count) { append(random.nextInt(10)) } }

    fun issue(userId: Int, sessionId: String): String {
        val header = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = b64.encodeToString(
            J.obj("sub" to userId, "sid" to sessionId, "iat" to System.currentTimeMillis() / 1000).toString().toByteArray()
        )
        return "$header.$payload.${sign("$header.$payload")}"
    }

    /** Returns (userId, sessionId) of a token whose signature checks out, else null. */
    fun verify(token: String): Pair<Int, String>? {
        val parts = token.split('.')
        if (parts.size != 3 || sign("${parts[0]}.${parts[1]}") != parts[2]) return null
        return try {
            val payload = com.google.gson.JsonParser.parseString(
                String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)
            ).asJsonObject
            payload.get("sub").asInt to payload.get("sid").asString
        } catch (e: Exception) {
            null
        }
    }

    private fun sign(data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return b64.encodeToString(mac.doFinal(data.toByteArray()))
    }
}

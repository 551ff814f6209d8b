/*
 * Adds content-type, device and signed user-token headers to each request that passes through this
 * OkHttp interceptor. intercept reads the stored user id and key from UserPrefs and hands them,
 * with the original request, to createAuthToken. createAuthToken builds a string from the method,
 * encoded path, query and body (read by readBody), signs it with HMAC-SHA1 and prefixes the user
 * id. When the id or key is missing or signing fails, the header carries an empty string.
 */
package com.zalmevex.xstream.creator.network

import android.text.TextUtils
import com.zalmevex.xstream.creator.config.DeviceHeader
import com.zalmevex.xstream.creator.config.HmacSigner
import com.zalmevex.xstream.creator.live.db.UserPrefs
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.security.SignatureException
import java.util.Locale

class AuthHeaderInterceptor : Interceptor {

    fun createAuthToken(request: Request, userId: String?, key: String?): String {
        var authToken = ""
        var urlAndBody: StringBuilder = StringBuilder()
        // A null or empty id or key skips signing entirely and returns "".
        if (userId != null && userId.isNotEmpty() && key != null && key.isNotEmpty()) {
            // For GET /v1/items?page=2 with no body, the signed string is "GET/v1/items?page=2",
            // and a body is appended directly after it.
            urlAndBody.append(request.method.uppercase(Locale.getDefault()))
            urlAndBody.append(request.url.encodedPath)
            if (request.url.encodedQuery != null) {
                urlAndBody.append("?")
                urlAndBody.append(request.url.encodedQuery)
            }

            if (request.body != null) {
                val encodedValue: String = readBody(request)
                if (!TextUtils.isEmpty(encodedValue)) {
                    urlAndBody.append(encodedValue)
                }
            }
            val tokenKey: String = key
            try {
                // The token has the form "userId:signature", with the signature trimmed of
                // surrounding whitespace.
                authToken =
                    userId.toString() + ":" + HmacSigner.signHmacSha1(
                        urlAndBody.toString(),
                        tokenKey
                    )
                        .trim()
            } catch (e: SignatureException) {
                // keep the empty token
            }
        }
        return authToken
    }

    private fun readBody(request: Request): String {
        return try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            // The caller only calls this when the body is non-null, so the !! cannot throw here.
            copy.body!!.writeTo(buffer)
            // An IOException yields "", which leaves the body out of the signed string.
            buffer.readUtf8()
        } catch (e: IOException) {
            ""
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val originalUrl = original.url.newBuilder().build()
        val builder = original.newBuilder()

        // header() replaces any existing value with the same name, so these three headers always
        // carry the values set here.
        builder.header("content-type", "application/json")
        builder.header("x-atv-did", DeviceHeader.deviceHeader)
        builder.header(
            "x-atv-utkn",
            createAuthToken(
                original,
                UserPrefs.instance.getString("pref_key_uid"),
                UserPrefs.instance.getString("pref_key_token")
            )
        )
        builder.url(originalUrl)
        builder.method(original.method, original.body)

        return chain.proceed(builder.build())
    }
}

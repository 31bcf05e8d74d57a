/*
 * Implements HttpClient over HttpURLConnection: both verbs open a connection through
 * openConnection and read the body only on status 200. Any other outcome returns an empty string.
 * Errors are printed and swallowed, never thrown to the caller, and the connection is always
 * disconnected in finally.
 */
package account.tt_sdk_account

import java.net.HttpURLConnection
import java.net.URL
import java.io.InputStreamReader

class HttpUrlConnectionClient : HttpClient {
    override fun get(url: String): String {
        var connection: HttpURLConnection? = null
        var result = ""
        try {
            connection = openConnection(method = "GET", urlStr = url)
            // Any other status, such as 204 or 404, skips the read, and the empty string is
            // returned.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.use { result = InputStreamReader(it).readText() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return result
    }

    override fun post(url: String, body: String): String {
        var connection: HttpURLConnection? = null
        var result = ""
        try {
            connection = openConnection(method = "POST", urlStr = url, body = body)
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.use {
                    result = InputStreamReader(it).readText()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        return result
    }

    private fun openConnection(method: String, urlStr: String, body: String? = null): HttpURLConnection {
        val url = URL(urlStr)
        val connection = url.openConnection() as HttpURLConnection
        connection.apply {
            requestMethod = method
            // doOutput has to be set before connect(), and only POST enables it, so that
            // outputStream can be written afterwards.
            doOutput = method == "POST"
            useCaches = false
            connect()
        }
        if (method == "POST" && body != null) {
            try {
                // The body is written as UTF-8 bytes, which is toByteArray's default; a failed
                // write disconnects and rethrows, and post's catch then turns that into an empty
                // result.
                connection.outputStream.use {
                    val data = body.toByteArray()
                    it.write(data)
                    it.flush()
                }
            } catch (e: Exception) {
                connection.disconnect()
                throw e
            }
        }
        return connection
    }
}

/*
 * Blocking text transport: GET a URL or POST a string body, returning the response text.
 */
package account.tt_sdk_account

interface HttpClient {
    fun get(url: String): String
    fun post(url: String, body: String): String
}

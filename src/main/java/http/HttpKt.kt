/*
 * String extensions that send a path and optional parameters through HttpClient's two request
 * methods.
 */
package http

import y2.s_2

fun String.httpGet(parameters: List<Pair<String, Any?>>? = null): s_2 =
    HttpClient.a(this, parameters)

fun String.httpPost(parameters: List<Pair<String, Any?>>? = null): s_2 =
    HttpClient.postRequest(this, parameters)

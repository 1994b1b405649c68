/*
 * Holds one request's headers, parameters, body and flags, with headers and parameters kept in
 * concurrent maps that callers fill through the null-filtering put methods.
 */
package com.cloud.tornetra.net

import java.util.concurrent.ConcurrentHashMap

/**
 * 网络请求参数
 */
class RequestParams {
    val httpHeaders = ConcurrentHashMap<String, String>()
    val httpParams = ConcurrentHashMap<String, String>()
    var isUseCache = true
    var cacheMode = 1
    var postBody: Any = ""
    var isDownloadVideo = false
    var isFetchFilePath = false


    /**
     * A pair is dropped when its key or value is null, because ConcurrentHashMap rejects null keys
     * and values.
     */
    fun putHeads(key: String?, value: String?) {
        if (key != null && value != null) {
            httpHeaders[key] = value
        }
    }

    fun putParams(key: String?, value: String?) {
        if (key != null && value != null) {
            httpParams[key] = value
        }
    }
}

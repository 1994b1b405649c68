/*
 * Declares compile-time host names, integer group codes and string keys for the net package, plus
 * one mutable top-level string that starts empty.
 */
package com.cloud.tornetra.net

const val NET_API = "api.adnetwork.example"
const val NET_API_QUIC = "api-quic.adnetwork.example"
const val NET_API_QUIC_ADX = "adx.exchange.example"
const val NET_API_QUIC_EW = "creative.media.example"
const val NET_RETRY_DOMAIN = "retry_domain"
const val GROUP_OKHTTP = 1013
const val GROUP_OKHTTP_RETRY = 1014
const val GROUP_CRONET = 1015
const val GROUP_CRONET_RETRY = 1016

const val AB_TEST_ENABLE = "abTestEnable"
const val CONTROL_TYPE = "controlType"
const val HAND_CONTROL = "handControl"
const val CHANNEL = "All"
const val GROUP_BUCKET = "bucket"
/**
 * Unlike the constants above, api is a plain top-level var with no synchronization.
 */
var api = ""

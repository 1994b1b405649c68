package io.ktor.utils.io.core

import java.nio.ByteBuffer

/** Callback that accepts a buffer and does nothing with it. */
internal val ConsumeBufferNoop: (ByteBuffer) -> Unit = { }

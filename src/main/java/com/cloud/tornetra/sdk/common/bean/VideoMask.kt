/*
 * A parcelable holder for one optional, mutable resource string that is null by default.
 */
package com.cloud.tornetra.sdk.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoMask(var resource: String? = null) : Parcelable

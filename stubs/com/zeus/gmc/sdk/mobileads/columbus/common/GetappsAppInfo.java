// Stand-in for Xiaomi's Columbus ad SDK: the store details of an app ad (the stand-in's ads have none).
package com.zeus.gmc.sdk.mobileads.columbus.common;

public class GetappsAppInfo {
}

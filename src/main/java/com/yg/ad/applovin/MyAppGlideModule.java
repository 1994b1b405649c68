/*
 * Declares an empty AppGlideModule subclass that overrides none of Glide's defaults.
 */
package com.yg.ad.applovin;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}

// Stand-in for the Tornetra mediation core: what each source's check.ExistsCheck offers the core.
package com.tornetra.common.interfacz;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;

public interface IBaseAdSummary {
    void init(@NonNull Context context, AdSourceConfig adSourceConfig);

    BaseBanner getBanner(Context context, Network network, int sizeType, int bannerType);

    BaseInterstitial getInterstitial(Context context, Network network);

    BaseNative getNative(Context context, Network network, int adt);

    BaseSplash getSplash(Context context, Network network);

    BaseVideo getVideo(Context context, Network network);

    BaseQueryPrice getQueryPrice();

    BaseNativeViewHolder getNativeViewHolder();
}

/*
 * Keeps loaded ad objects in one list guarded by the instance lock, and every public method is
 * synchronized, so each sees a consistent list. Ads enter through add, which admits only ready,
 * unexpired ones. The selection methods first purge ads that became unusable, unless they are
 * locked, then pick the highest-eCPM candidate, breaking ties by provider weight, and wrap it in a
 * LoadedAdWrapper. Purging an ad whose network name starts with "Custom" also drops every ad whose
 * parent provider name and parent ad type point back at it. Locked ads are never purged by the
 * selection methods and never chosen.
 */
package com.yg.ad.core;

import com.yg.common.StringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// 广告缓存
public class AdPool {
    /**
     * Insertion order matters because the main-aggregation shortcut in getFilterBest returns the
     * first matching ad in this order, and Collections.sort is stable, so equally ranked ads keep
     * this order.
     */
    private final List<BaseAdObject> list = new ArrayList<>();

    /**
     * Duplicates are not checked, so adding the same object twice stores it twice.
     */
    public synchronized void add(BaseAdObject ad) {
        if (ad == null) {
            return;
        }
        if (!ad.isReady()) {
            return;
        }
        if (ad.isExpired()) {
            return;
        }
        list.add(ad);
    }
    /**
     * Reports a lost bid at the given price to every pooled ad whose provider name equals
     * networkName, ignoring case. Ads with a null provider name are skipped rather than compared.
     */
    public synchronized void callBackBidFail(String networkName, ProviderAdType adType, double bidPrice)
    {
        for (BaseAdObject call : list) {
            if(call.getProviderName() != null) {
                if (call.getProviderName().equalsIgnoreCase(networkName)) {
                    call.callBackBidResult(BidStatus.LOSS, bidPrice);
                }
            }
        }
    }

    public synchronized void clear() {
        list.clear();
    }

    /**
     * Returns the backing list itself, so callers see later changes, and any change a caller makes
     * alters the pool.
     */
    public synchronized List<BaseAdObject> getAllAdObject() {
        return list;
    }

    /**
     * The empty ignore list lets the main-aggregation shortcut apply. Otherwise any unlocked ad
     * with eCPM above zero is eligible.
     */
    public synchronized LoadedAdWrapper getBest() {
        return getFilterBest(Collections.emptyList(), 0);
    }
    /**
     * The given strings select candidates: only unlocked ads whose
     * lowercased network name contains one of them qualify. The strings themselves are not
     * lowercased, so they must be given in lowercase. Null or empty input yields null.
     */
    public synchronized LoadedAdWrapper getBestForNetworks(Collection<String> networkNames) {
        // Null is treated as empty, so the purge below still runs and the method then returns
        // null.
        Collection<String> wantedNetworkNames = networkNames;
        if (wantedNetworkNames == null) {
            wantedNetworkNames = Collections.emptyList();
        }

        Iterator<BaseAdObject> it = list.iterator();
        // The first pass only collects ads to remove, because removing inside this loop would
        // break the iterator; removal happens after the loop ends.
        List<BaseAdObject> needRemove = new ArrayList<>();
        while (it.hasNext()) {
            BaseAdObject next = it.next();
            // 如果没有过期, 且是可加载的那个广告, 那么就是好的广告. 就过, 不需要处理后续逻辑了.
            if (next.isExpired() == false && next.isReady()) {
                continue;
            }
            // 看看这个广告有没有锁, 如果被锁了, 就不要被删除掉
            if (next.isLock()) {
                continue;
            }
            // 这个广告已经是坏的, 不可使用的广告, 那么把他移除掉.
            needRemove.add(next);
        }
        // 移除失效的广告
        if (needRemove.isEmpty() == false) {
            for (BaseAdObject remove : needRemove) {
                // A later needRemove entry may already have been dropped by the cascade below;
                // remove then finds nothing and the loop moves on.
                this.list.remove(remove);

                // 移除后, 再去判断自渲染的广告 如果有, 也要移除.
                if(remove.getNetworkName().startsWith("Custom"))
                {
                    // The cascade drops only ads whose parent provider name matches the removed
                    // ad's provider name, ignoring case, and whose parent ad type is the same.
                    Iterator<BaseAdObject> it2 = list.iterator();
                    while(it2.hasNext())
                    {
                        BaseAdObject next = it2.next();
                        if(StringHelper.isEmpty(next.getParentProvideName()))
                        {
                            continue;
                        }
                        if(remove.getProviderName().equalsIgnoreCase(next.getParentProvideName()) && remove.getAdType() == next.getParentProvideAdType())
                        {
                            it2.remove();
                        }
                    }
                }
            }
        }

        // After the purge, every remaining unready or expired ad is locked, so excluding locked
        // ads leaves only ads that were ready and unexpired at purge time. The break keeps an ad
        // from being added once per matching name.
        List<BaseAdObject> choice = new ArrayList<>();
        for (BaseAdObject next : this.list) {
            for(String check : wantedNetworkNames) {
                boolean isWanted = next.getNetworkName().toLowerCase().contains(check);

                if ((isWanted) && (next.isLock() == false)) {
                    choice.add(next);
                    break;
                }
            }
        }

        if (choice.isEmpty()) {
            return null;
        }

        // 降序执行
        Collections.sort(choice, (a, b) -> {
            // Higher eCPM ranks first, and on equal eCPM the lower provider weight from AdManager
            // wins. Example: 2.0 ranks before 1.5, and two ads at 1.0 with weights 3 and 1 put the
            // weight-1 ad first.
            int c = Double.compare(b.getEcpm(), a.getEcpm());
            if (c != 0) {
                return c;
            }

            return Integer.compare(AdManager.getInstance().getWeightSafe(a.getProviderName()),
                    AdManager.getInstance().getWeightSafe(b.getProviderName()));
        });

        BaseAdObject targetAdObject = choice.get(0);

        LoadedAdWrapper ret = new LoadedAdWrapper(targetAdObject);

        return ret;
    }
    // 从缓存中取得最好的广告
    public synchronized LoadedAdWrapper getFilterBest(Collection<String> ignoreNetworkNames, double floorEcpm) {
        // The ignore list holds provider names matched exactly and case-sensitively by
        // Collection.contains; null means nothing is ignored.
        Collection<String> networkNames = ignoreNetworkNames;
        if (networkNames == null) {
            networkNames = Collections.emptyList();
        }

        Iterator<BaseAdObject> it = list.iterator();
        List<BaseAdObject> needRemove = new ArrayList<>();
        while (it.hasNext()) {
            BaseAdObject next = it.next();
            // 如果没有过期, 且是可加载的那个广告, 那么就是好的广告. 就过, 不需要处理后续逻辑了.
            if (next.isExpired() == false && next.isReady()) {
                continue;
            }
            // 看看这个广告有没有锁, 如果被锁了, 就不要被删除掉
            if (next.isLock()) {
                continue;
            }
            // 这个广告已经是坏的, 不可使用的广告, 那么把他移除掉.
            needRemove.add(next);
        }
        // 移除失效的广告
        if(!needRemove.isEmpty()) {
            for (BaseAdObject remove : needRemove) {
                this.list.remove(remove);

                // 移除后, 再去判断自渲染的广告 如果有, 也要移除.
                if(remove.getNetworkName().startsWith("Custom"))
                {
                    Iterator<BaseAdObject> it2 = list.iterator();
                    while(it2.hasNext())
                    {
                        BaseAdObject next = it2.next();
                        if(StringHelper.isEmpty(next.getParentProvideName()))
                        {
                            continue;
                        }
                        if(remove.getProviderName().equalsIgnoreCase(next.getParentProvideName()) && remove.getAdType() == next.getParentProvideAdType())
                        {
                            it2.remove();
                        }
                    }
                }
            }
        }

        if (this.list.isEmpty()) {
            return null;
        }
        // 如果列表中有符合的main广告位, 直接取出来包装起来显示.
        // 前提, 是不排除任何的广告
        if (AdapterUtils.enableMainAggregationPriority) {
            // The shortcut applies only when nothing is ignored, and it bypasses both the floor
            // and the eCPM ranking. The first unlocked, ready, unexpired main-provider ad in
            // insertion order is returned even if another ad pays more.
            if (ignoreNetworkNames == null || ignoreNetworkNames.isEmpty()) {
                for (BaseAdObject next : this.list) {
                    if (next.isMainProvide()) {
                        if (next.isLock() == false && next.isReady() && (!next.isExpired())) {
                            LoadedAdWrapper ret = new LoadedAdWrapper(next);
                            return ret;
                        }
                    }
                }
            }
        }

        List<BaseAdObject> choice = new ArrayList<>();
        for (BaseAdObject next : this.list) {
            boolean isIgnore = networkNames.contains(next.getProviderName());
            // The floor is exclusive. With floor 0.1, an ad at 0.1 is dropped and one at 0.11 is
            // kept, so getBest's floor of 0 excludes zero-eCPM ads.
            boolean isAvaliablePrice = next.getEcpm() > floorEcpm;
            if ((isIgnore == false) && isAvaliablePrice) {
                if (next.isLock()) {
                    continue;
                }
                choice.add(next);
            }
        }

        if (choice.isEmpty()) {
            return null;
        }

        // 降序执行
        Collections.sort(choice, (a, b) -> {
            int c = Double.compare(b.getEcpm(), a.getEcpm());
            if (c != 0) {
                return c;
            }

            return Integer.compare(AdManager.getInstance().getWeightSafe(a.getProviderName()),
                    AdManager.getInstance().getWeightSafe(b.getProviderName()));
        });

        BaseAdObject targetAdObject = choice.get(0);

        LoadedAdWrapper ret = new LoadedAdWrapper(targetAdObject);

        return ret;
    }

    /**
     * Checks for an ad with this exact, case-sensitive provider name and this ad type; a locked ad
     * counts as present even when expired or not ready. Only unusable, unlocked ads of that
     * provider and type are purged, with the same Custom cascade, and all other ads stay
     * untouched.
     */
    public synchronized boolean getProviderAdTypeIsReady(String providerName, ProviderAdType adType)
    {
        Iterator<BaseAdObject> it = list.iterator();
        List<BaseAdObject> needRemove = new ArrayList<>();
        boolean exist = false;
        while (it.hasNext()) {
            BaseAdObject next = it.next();
            if (next.getProviderName().equals(providerName))
            {
                if(next.providerAdType == adType) {
                    // 如果没有过期, 且是可加载的那个广告, 那么就是好的广告. 就过, 不需要处理后续逻辑了.
                    if ((next.isExpired() == false && next.isReady()) && (next.isLock() == false)) {
                        exist = true;
                    } else {
                        if(next.isLock())
                        {
                            exist = true;
                        }
                        else {
                            needRemove.add(next);
                        }
                    }
                }
            }
        }
        // 移除失效的广告
        if(!needRemove.isEmpty()) {
            for (BaseAdObject remove : needRemove) {
                this.list.remove(remove);

                // 移除后, 再去判断自渲染的广告 如果有, 也要移除.
                if(remove.getNetworkName().startsWith("Custom"))
                {
                    Iterator<BaseAdObject> it2 = list.iterator();
                    while(it2.hasNext())
                    {
                        BaseAdObject next = it2.next();
                        if(StringHelper.isEmpty(next.getParentProvideName()))
                        {
                            continue;
                        }
                        if(remove.getProviderName().equalsIgnoreCase(next.getParentProvideName()) && remove.getAdType() == next.getParentProvideAdType())
                        {
                            it2.remove();
                        }
                    }
                }
            }
        }

        return exist;
    }

    /**
     * Removes only this object, without the Custom cascade. An object not in the pool leaves the
     * pool unchanged.
     */
    public synchronized void removeAdObject(BaseAdObject targetAdObject) {
        if(!list.isEmpty()) {
            list.remove(targetAdObject);
        }
    }

    public synchronized int size() {
        return list.size();
    }
}

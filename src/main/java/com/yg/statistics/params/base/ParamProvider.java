package com.yg.statistics.params.base;

import java.util.Map;

/**
 * Adds one group of request params (device, app, user) to the map it is given.
 */
public abstract class ParamProvider {
    public abstract Map<String, Object> apply(Map<String, Object> params);
}

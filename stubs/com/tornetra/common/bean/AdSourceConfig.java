// Stand-in for the Tornetra mediation core: the per-source settings handed to IBaseAdSummary.init.
package com.tornetra.common.bean;

public class AdSourceConfig {
    public boolean isDebug;
}

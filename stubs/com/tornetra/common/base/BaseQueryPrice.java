// Stand-in for the Tornetra mediation core: a source's price query (no executor here offers one).
package com.tornetra.common.base;

public abstract class BaseQueryPrice {
}

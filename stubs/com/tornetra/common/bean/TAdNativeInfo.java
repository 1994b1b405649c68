// Stand-in for the Tornetra mediation core: one shown ad as its listener sees it.
package com.tornetra.common.bean;

public class TAdNativeInfo {
}

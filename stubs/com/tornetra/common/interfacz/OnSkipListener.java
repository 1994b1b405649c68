// Stand-in for the Tornetra mediation core: the host's listener for a splash's skip and end.
package com.tornetra.common.interfacz;

public interface OnSkipListener {
    void onClick();

    void onTimeReach();
}

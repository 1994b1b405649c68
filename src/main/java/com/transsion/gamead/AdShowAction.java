/*
 * Callback that AdController.perform runs with the shared controller; the show actions implement
 * it.
 */
package com.transsion.gamead;

public interface AdShowAction {

    void perform(AdController controller);
}

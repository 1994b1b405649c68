/*
 * An interface with no members, so implementing it adds no behaviour.
 */
package com.transsion.gamead.proguard;

public interface AdMarker {

}

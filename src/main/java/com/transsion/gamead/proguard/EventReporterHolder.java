/*
 * Holds one PsAdProvider, created when the class loads, under two names that point to the same
 * instance.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.impl.ps.PsAdProvider;

public abstract class EventReporterHolder {
    public static final PsAdProvider reporter = new PsAdProvider();
    public static final PsAdProvider mReporterInstance = reporter;
}

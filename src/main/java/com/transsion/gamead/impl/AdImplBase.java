package com.transsion.gamead.impl;

/**
 * Base of the banner implementations.
 */
public abstract class AdImplBase {
}

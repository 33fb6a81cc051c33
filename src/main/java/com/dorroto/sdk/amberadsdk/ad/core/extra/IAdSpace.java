package com.dorroto.sdk.amberadsdk.ad.core.extra;

/**
 * Where an ad chain runs: the manager that a chain-begin callback names.
 */
public interface IAdSpace {
}

package com.renrafen.lib.config.domain;

/**
 * The server domains the library reports to. The default holds none: the library's reports go to
 * the event log (see StatisticalManager), so nothing reads a domain.
 */
public class AmberDomainConfig {
}

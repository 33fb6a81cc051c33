package com.renrafen.lib.config;

import android.app.Application;
import android.content.Context;

import com.renrafen.lib.config.domain.AmberDomainConfig;

/**
 * Process-wide configuration of the library: the application context its parts work with and the
 * domain configuration. init runs first, in Application.onCreate.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private Context globalContext;
    private AmberDomainConfig domainConfig;

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        globalContext = application.getApplicationContext();
    }

    public Context getGlobalContext() {
        return globalContext;
    }

    public void setDomainConfig(AmberDomainConfig domainConfig) {
        this.domainConfig = domainConfig;
    }
}

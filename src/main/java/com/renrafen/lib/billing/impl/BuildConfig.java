package com.renrafen.lib.billing.impl;

public final class BuildConfig {
}

package com.renrafen.lib.billing.function;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 *  Marks the function type which is used in class "BillingFunction"
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FunctionType {
}

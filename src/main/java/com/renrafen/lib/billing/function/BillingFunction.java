/*
 * Describes a named billing function with two string lists, includes and excludes, which
 * addInclude and addExclude fill and which return this so calls can be chained. The getters return
 * the live lists, so a caller that changes them changes this object.
 */
package com.renrafen.lib.billing.function;

import java.util.ArrayList;
import java.util.List;

public class BillingFunction {
    private String functionName;
    private List<String> includes = new ArrayList<String>();
    private List<String> excludes = new ArrayList<String>();
    private String[] arguments;

    public BillingFunction(@FunctionType String functionName) {
        this.functionName = functionName;
    }

    public String[] getArguments() {
        return arguments;
    }

    public BillingFunction addExclude(String item) {
        excludes.add(item);
        return this;
    }

    public List<String> getIncludes() {
        return includes;
    }

    /**
     * Builds a new list on each call, includes first and then excludes, and keeps duplicates; for
     * example, includes [a] and excludes [a] give [a, a].
     */
    public List<String> getAllItems() {
        List<String> items = new ArrayList<String>();
        items.addAll(includes);
        items.addAll(excludes);
        return items;
    }

    public List<String> getExcludes() {
        return excludes;
    }

    public BillingFunction addInclude(String item) {
        includes.add(item);
        return this;
    }

    public String getFunctionName() {
        return functionName;
    }

}

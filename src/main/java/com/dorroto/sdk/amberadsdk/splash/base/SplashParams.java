/*
 * Immutable splash settings built through Builder, whose private constructor copies each builder
 * field into a public final field. Any field left unset keeps the builder default: 0 for the delay
 * and view ids, non-express rendering, and a 1080 by 1920 size.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

/**
 * 单纯的开屏广告参数
 * */

public final class SplashParams {

    public final int fetchDelay;
    public final int skipViewId;
    public final int adContainerId;

    //开屏是否模板渲染，宽高参数，以供区分渲染方式
    public final boolean express;
    public final int width;
    public final int height;

    public static Builder newBuilder() {
        return new Builder();
    }

    private SplashParams(Builder params) {
        fetchDelay = params.fetchDelay;
        skipViewId = params.skipViewId;
        adContainerId = params.adContainerId;
        express = params.express;
        width = params.width;
        height = params.height;
    }


    public static final class Builder {
        private int fetchDelay;
        private int skipViewId;
        private int adContainerId;

        //开屏是否以模板渲染，提供区分使用
        private boolean express = false;

        //开屏宽高
        private int width = 1080;
        private int height = 1920;

        private Builder() {
        }

        public Builder fetchDelay(int fetchDelay) {
            this.fetchDelay = fetchDelay;
            return this;
        }

        public Builder skipViewId(int skipViewId) {
            this.skipViewId = skipViewId;
            return this;
        }

        public Builder adContainerId(int adContainerId) {
            this.adContainerId = adContainerId;
            return this;
        }

        /*代表模板渲染的开屏*/
        public Builder setViewSizeWhenExpress(int width, int height){
            this.width = width;
            this.height = height;
            express = true;
            return this;
        }

        /*代表非模板渲染的开屏，宽高以像素为单位*/
        public Builder setImageSizeWhenUnExpressInPx(int width, int height){
            this.width = width;
            this.height = height;
            express = false;
            return this;
        }

        /**
         * Each build copies the current values, so later builder changes do not affect an instance
         * already built.
         */
        public SplashParams build() {
            return new SplashParams(this);
        }
    }
}

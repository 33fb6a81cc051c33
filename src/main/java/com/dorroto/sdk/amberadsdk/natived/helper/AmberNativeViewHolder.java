/*
 * Gathers, in one lookup pass, the views of an inflated native ad that a view binder names, so a
 * renderer can fill them without searching again.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The views of a rendered native ad, found by the ids of its view binder.
 */
public class AmberNativeViewHolder {
    public View mainView;
    public View titleView;
    public View textView;
    public View callToActionView;
    public View mainImageView;
    public View iconImageView;
    public View privacyInformationIconImageView;

    @NonNull
    public static AmberNativeViewHolder fromViewBinder(@NonNull View view, @NonNull AmberViewBinder viewBinder) {
        // Each findViewById returns null when the layout has no view with that id, so any field
        // but mainView may be null and must be checked before use.
        AmberNativeViewHolder holder = new AmberNativeViewHolder();
        holder.mainView = view;
        holder.titleView = view.findViewById(viewBinder.titleId);
        holder.textView = view.findViewById(viewBinder.textId);
        holder.callToActionView = view.findViewById(viewBinder.callToActionId);
        holder.mainImageView = view.findViewById(viewBinder.mainImageId);
        holder.iconImageView = view.findViewById(viewBinder.iconImageId);
        holder.privacyInformationIconImageView = view.findViewById(viewBinder.privacyInformationIconImageId);
        return holder;
    }
}

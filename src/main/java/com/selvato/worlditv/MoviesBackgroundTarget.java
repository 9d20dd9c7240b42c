/*
 * Image-load target that paints the owner activity's topLayout. A loaded drawable becomes the
 * background, while both the start of a load and a failed load fall back to the
 * colorSettingBackground color. A cleared load leaves the current background as it is.
 */
package com.selvato.worlditv;

import android.graphics.drawable.Drawable;

import compat.ColorResolver;
import image.DrawableTarget;

public final class MoviesBackgroundTarget extends DrawableTarget<Drawable> {
    public final MoviesOneSingleActivity.BackgroundLoader owner;

    public MoviesBackgroundTarget(MoviesOneSingleActivity.BackgroundLoader owner) {
        this.owner=owner;
    }

    @Override
    public final void onResourceReady(Drawable drawable) {
            owner.activity.topLayout.setBackground(drawable);
        }

        @Override
        public final void onLoadStarted(final Drawable placeholder) {
            // The same fallback color shows before a drawable arrives and when none arrives.
            owner.activity.topLayout.setBackgroundColor(ColorResolver.getColor(owner.activity, R.color.colorSettingBackground));
        }

        @Override
        public final void onLoadFailed(final Drawable errorDrawable) {
            owner.activity.topLayout.setBackgroundColor(ColorResolver.getColor(owner.activity, R.color.colorSettingBackground));
        }

        @Override
        public final void onLoadCleared(final Drawable placeholder) {
        }
    }

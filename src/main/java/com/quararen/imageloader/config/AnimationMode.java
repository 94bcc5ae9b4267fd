/*
 * Three integer animation-mode codes, numbered 1 to 3, shared through an interface.
 */
package com.quararen.imageloader.config;

public interface AnimationMode {
    int ANIM_RES_ID = 1;
    int ANIM_ANIMATION = 2;
    int ANIM_VIEW_PROPERTY_ANIMATOR = 3;
}

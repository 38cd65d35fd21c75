/*
 * Stand-in for SlideGravity of the sliding-root-nav library (com.yarolegovich.slidingrootnav),
 * which the package registries here do not serve. The side the menu lies on: the content slides
 * away from it, uncovering the menu on this side.
 */
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT,
    RIGHT
}

package com.brivirel.weatherlive.opengl;

/**
 * Mesh slot of a {@link GLResource}; no code in the tree builds one, so resources are drawn with
 * their quad or the draw_texture extension.
 */
public class Grid {
}

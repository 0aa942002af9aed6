/*
 * Empty package-private class with no fields or methods.
 */
package app.tracking;

class TextureUtils {
}

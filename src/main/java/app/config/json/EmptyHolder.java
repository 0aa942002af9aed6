/*
 * Declares a package-private class with no fields or methods.
 */
package app.config.json;

class EmptyHolder {
}

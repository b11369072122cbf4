/*
 * Declares an empty final class with no fields or methods.
 */
package app.shader;

public final class ShaderConstants {}

/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.achievement;

public abstract class GameComponent {}

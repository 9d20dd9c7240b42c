/*
 * Holds a single shared static reference that stays null until some code assigns it.
 */
package app.db;

public final class InstanceHolderB {

    public static InstanceHolderB instance;
}

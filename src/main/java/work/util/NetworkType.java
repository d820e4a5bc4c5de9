/*
 * Lists the network requirements a spec can state, from none to specific kinds.
 */
package work.util;

/**
 * The kind of network a work spec asks for.
 */
public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED,
    TEMPORARILY_UNMETERED
}

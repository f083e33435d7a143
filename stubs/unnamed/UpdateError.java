/*
 * Stand-in for the renamed update-check library: why a check failed.
 */
package unnamed;

public enum UpdateError {
    NO_URL,
    NETWORK,
    PARSE
}

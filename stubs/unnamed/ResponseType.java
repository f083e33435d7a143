/*
 * Stand-in for the renamed update-check library: the format of the update description.
 */
package unnamed;

public enum ResponseType {
    JSON
}

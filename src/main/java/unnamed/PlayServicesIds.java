/*
 * Holds one fixed integer constant for other code to refer to by name.
 */
package unnamed;

public final class PlayServicesIds {
    public static final int common_google_play_services_unknown_issue = 2131558496;
}

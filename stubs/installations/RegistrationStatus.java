// Stand-in for Firebase Installations (not served): the registration state of an installation.
package installations;

public enum RegistrationStatus {
    ATTEMPT_MIGRATION,
    REGISTERED
}

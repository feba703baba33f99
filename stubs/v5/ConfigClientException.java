// Stand-in for Firebase Remote Config (not served): its client-side error.
package v5;

/**
 * Extends Exception directly, unlike Remote Config's client exception, which extends
 * FirebaseRemoteConfigException.
 */
public class ConfigClientException extends Exception {
    public ConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

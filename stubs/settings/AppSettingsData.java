// Stand-in for Firebase Crashlytics (not served): the app settings fetched at start-up.
package settings;

public final class AppSettingsData {
}

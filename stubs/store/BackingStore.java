// Stand-in for Firebase Crashlytics (not served): the store a key-value holder is backed by.
package store;

public final class BackingStore {
}

// Stand-in for Firebase Remote Config (not served): holds the active or default config.
package config;

public final class ConfigCache {
    public ConfigSnapshot cached;

    public ConfigCache(ConfigSnapshot cached) {
        this.cached = cached;
    }

    public ConfigSnapshot getCached() {
        return cached;
    }
}

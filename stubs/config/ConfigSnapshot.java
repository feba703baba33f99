// Stand-in for Firebase Remote Config (not served): one fetched config with its rollouts metadata.
package config;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigSnapshot {
    public final JSONObject configs;
    public final JSONArray rolloutsMetadata;
    public final long templateVersion;

    public ConfigSnapshot(JSONObject configs, JSONArray rolloutsMetadata, long templateVersion) {
        this.configs = configs;
        this.rolloutsMetadata = rolloutsMetadata;
        this.templateVersion = templateVersion;
    }
}

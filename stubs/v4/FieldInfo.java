// Stand-in for Firebase encoders (not served): a field name with its annotations by type.
package v4;

import java.util.Map;

public final class FieldInfo {
    public final String name;
    public final Map properties;

    public FieldInfo(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}

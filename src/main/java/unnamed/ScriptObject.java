/*
 * Map-backed script object whose properties are ScriptValues keyed by name, with conversions that
 * mimic a scripting object. An absent key reads as UNDEFINED, and storing null deletes the key.
 * Equality, hashing and copying all go through the property map. Only toString is handled directly
 * as a method; every other call is passed to the shared CallableObject dispatch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScriptObject implements ScriptValue, CallableObject {
    public final HashMap properties = new HashMap<>();

    @Override
    public final ScriptValue getProperty(String key) {
        if (this.properties.containsKey(key)) {
            return (ScriptValue) this.properties.get(key);
        }
        // Absent keys give UNDEFINED rather than null, so callers can tell them apart from stored
        // values only through hasProperty.
        return ScriptValue.UNDEFINED;
    }

    @Override
    public final void putProperty(String key, ScriptValue value) {
        // A null value removes the key, so the map never holds null values.
        if (value == null) {
            this.properties.remove(key);
        } else {
            this.properties.put(key, value);
        }
    }

    @Override
    public final boolean hasProperty(String key) {
        return this.properties.containsKey(key);
    }

    @Override
    public final Double numberValue() {
        return Double.valueOf(Double.NaN);
    }

    @Override
    public final Boolean booleanValue() {
        return Boolean.TRUE;
    }

    @Override
    public final String stringValue() {
        return "[object Object]";
    }

    @Override
    public final Iterator keyIterator() {
        return new KeyIterator(this.properties.keySet().iterator());
    }

    @Override
    public ScriptValue callMethod(String name, ExecutionContextContext context, ArrayList args) {
        // For example, an object with a single property a holding 1 returns a StringValue of "{a:
        // 1}".
        if ("toString".equals(name)) {
            return new StringValue(toString());
        }
        return CallableObject.callObjectMethod(this, new StringValue(name), context, args);
    }

    // Callable values are shared, all other values are copied.
    @Override
    public final ScriptValue copy() {
        // The copy is always a plain ScriptObject, even when this is a subclass.
        ScriptObject scriptObject = new ScriptObject();
        for (Map.Entry entry : (Set<Map.Entry>) this.properties.entrySet()) {
            if (entry.getValue() instanceof CallableObject) {
                scriptObject.properties.put((String) entry.getKey(), (ScriptValue) entry.getValue());
            } else {
                scriptObject.properties.put((String) entry.getKey(), ((ScriptValue) entry.getValue()).copy());
            }
        }
        return scriptObject;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScriptObject)) {
            return false;
        }
        // Two objects are equal when their property maps hold equal entries, and hashCode uses the
        // same map, so the two stay consistent.
        return this.properties.equals(((ScriptObject) other).properties);
    }

    @Override
    public final int hashCode() {
        return this.properties.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        // The empty check prevents deleteCharAt(-1) when no comma exists, so an empty object
        // renders as "{}".
        if (!this.properties.isEmpty()) {
            // Order follows HashMap iteration, not insertion. For example, a→1 and b→2 give "{a:
            // 1,b: 2}" once the trailing comma is dropped.
            for (Object key : this.properties.keySet()) {
                String format = String.format("%s: %s,", new Object[]{(String) key, this.properties.get(key)});
                builder.append(format);
            }
            builder.deleteCharAt(builder.lastIndexOf(","));
        }
        builder.append('}');
        return builder.toString();
    }
}

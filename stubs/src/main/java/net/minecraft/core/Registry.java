// Stand-in for the game's registry: values under identifiers, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byKey = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    public <V extends T> V register(Identifier key, V value) {
        // A duplicate key silently replaces the earlier value here, whereas the game's registry
        // throws.
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public T getValue(Identifier key) {
        return byKey.get(key);
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().iterator();
    }
}

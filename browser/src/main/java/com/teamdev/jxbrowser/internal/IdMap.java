package com.teamdev.jxbrowser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's objects of one kind by their ids in the engine.
 */
public final class IdMap<K, V> {

    private final Map<K, V> map = new ConcurrentHashMap<>();

    public void put(K id, V value) {
        map.put(checkNotNull(id), checkNotNull(value));
    }

    /**
     * The object of {@code id}, or empty when none is registered.
     */
    public Optional<V> find(K id) {
        return Optional.ofNullable(map.get(checkNotNull(id)));
    }

    public void remove(K id) {
        map.remove(checkNotNull(id));
    }
}

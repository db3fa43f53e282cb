// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() { };
}

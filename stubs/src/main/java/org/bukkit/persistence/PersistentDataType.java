// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.persistence;

/**
 * T is the stored type, Z the type that callers see.
 */
public interface PersistentDataType<T, Z> {
    PersistentDataType<String, String> STRING = new PrimitivePersistentDataType<>(String.class);

    Class<Z> getComplexType();

    final class PrimitivePersistentDataType<P> implements PersistentDataType<P, P> {
        private final Class<P> type;

        PrimitivePersistentDataType(Class<P> type) {
            this.type = type;
        }

        @Override public Class<P> getComplexType() { return type; }
    }
}

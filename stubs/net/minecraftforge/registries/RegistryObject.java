// Stand-in for Forge's RegistryObject: an entry that its registry event creates.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
    T value;

    @Override
    public T get() {
        // Null before registration here; Forge throws.
        return value;
    }
}

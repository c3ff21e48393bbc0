// Stand-in for Minecraft's StateDefinition: a block's properties, each starting at its first value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    public StateDefinition(S any) {
        this.any = any;
    }

    public S m_61090_() {
        return any;
    }

    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder<O, S> m_61104_(Property<?>... properties) {
            // Keeps only the first value, where the game makes a state for every combination of
            // values.
            for (Property<?> property : properties) values.put(property, property.first());
            return this;
        }

        public Map<Property<?>, Comparable<?>> values() {
            return values;
        }
    }
}

// Stand-in for Mojang's DataFixerUpper DSL: only the data-fixer type that a block entity type is built with.
package com.mojang.datafixers;

public interface DSL {
    static Object remainderType() {
        // A string here; DataFixerUpper returns a Type.
        return "remainder";
    }
}

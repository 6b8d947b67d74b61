// Stand-in for Brigadier's CommandContext (not the real library).
package com.mojang.brigadier.context;

public record CommandContext<S>(S source) {
    public S getSource() { return source; }
}

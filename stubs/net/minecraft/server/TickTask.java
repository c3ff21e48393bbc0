// Stand-in for Minecraft's TickTask: work that the server runs a number of ticks after it is queued.
package net.minecraft.server;

public record TickTask(int delay, Runnable task) {
}

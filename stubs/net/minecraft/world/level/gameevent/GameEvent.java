// Stand-in for Minecraft's GameEvent: the stand-in has nothing that listens for one.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157792_ = new GameEvent();
}

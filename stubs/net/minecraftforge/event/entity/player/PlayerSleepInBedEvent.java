// Stand-in for Forge's PlayerSleepInBedEvent: a handler may give the reason the player cannot sleep.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player) {
        super(player);
    }

    public void setResult(Player.BedSleepingProblem result) {
        this.result = result;
    }

    public Player.BedSleepingProblem getResultStatus() {
        return result;
    }
}

package net.fenrolin.souldisplacer.api;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.fenrolin.souldisplacer.event.SoulDisplacerEvents;

/**
 * Public API for other mods to interact with Soul Displacer respawn system.
 * This allows other mods to register interest in player respawns
 * and coordinate their respawn logic with Soul Displacer.
 */
public class SoulDisplacerAPI
{

	/**
	 * Check if a player has a valid Soul Displacer respawn point.
	 *
	 * @param playerUUID The UUID of the player to check
	 * @return true if the player has a valid Soul Displacer spawn
	 */
	public static boolean hasValidRespawn(UUID playerUUID)
	{
		// Thin pass-through. The result comes entirely from SoulDisplacerEvents.
		return SoulDisplacerEvents.hasValidSoulDisplacerRespawn(playerUUID);
	}

	/**
	 * Get the Soul Displacer respawn position for a player.
	 *
	 * @param playerUUID The UUID of the player
	 * @return The BlockPos of the pending Soul Displacer respawn point
	 */
	public static BlockPos getRespawnPosition(UUID playerUUID)
	{
		// Returns exactly what SoulDisplacerEvents stores for this UUID. No other check is made
		// here.
		return SoulDisplacerEvents.getPendingRespawnPosition(playerUUID);
	}

	/**
	 * Register interest in respawning a player via Soul Displacer.
	 * Notifies Soul Displacer that an external mod is handling this player's respawn.
	 *
	 * @param playerUUID The UUID of the player
	 */
	public static void registerRespawnInterest(UUID playerUUID)
	{
		// Only forwards the UUID. What the notice changes is decided in SoulDisplacerEvents.
		SoulDisplacerEvents.notifyExternalRespawnHandler(playerUUID);
	}

}

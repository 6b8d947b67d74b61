package nl.jalneria.dice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Persistent settings, stored in config/dice.json. */
public final class DiceConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("dice.json");

	/**
	 * Null until load() runs; get() loads on first use if Dice has not done so yet.
	 */
	private static DiceConfig instance;

	/** Whether Die-Caster skeletons spawn. */
	public boolean skeletonsEnabled = true;
	/** Whether dice chat announcements are enabled. */
	public boolean announcementsEnabled = true;
	/** Spawn chance for Die-Caster skeletons. */
	public double skeletonSpawnChance = 0.01;

	public static DiceConfig get() {
		if (instance == null) {
			load();
		}

		return instance;
	}

	public static void load() {
		DiceConfig loaded = null;
		try {
			if (Files.exists(PATH)) {
				// Gson returns null for an empty file, which also ends in defaults below.
				loaded = GSON.fromJson(Files.readString(PATH), DiceConfig.class);
			}
		} catch (Exception exception) {
			Dice.LOGGER.warn("Failed to read {}, using defaults", PATH, exception);
		}

		// On a missing, empty or unparsable file this falls back to defaults, and the save that
		// follows overwrites the unreadable file.
		instance = loaded != null ? loaded : new DiceConfig();
		save(); // (re)write so new fields appear in the file and the file always exists
	}

	/**
	 * Write failures are only logged, so callers never see them and the in-memory values stay in
	 * effect.
	 */
	public static void save() {
		try {
			Files.createDirectories(PATH.getParent());
			Files.writeString(PATH, GSON.toJson(instance));
		} catch (IOException exception) {
			Dice.LOGGER.warn("Failed to write {}", PATH, exception);
		}
	}
}

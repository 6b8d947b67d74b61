/*
 * Gives ModMenu a factory that builds DiceConfigScreen, passing along the parent screen ModMenu
 * supplies.
 */
package nl.jalneria.dice;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** ModMenu config-screen entry point. */
public class DiceModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return DiceConfigScreen::new;
	}
}

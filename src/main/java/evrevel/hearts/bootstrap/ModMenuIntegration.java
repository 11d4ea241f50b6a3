/*
 * Lets Mod Menu open the mod's settings by passing its parent screen to the platform config screen
 * adapter.
 */
package evrevel.hearts.bootstrap;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> PlatformProvider.configScreenAdapter().create(parent);
    }
}

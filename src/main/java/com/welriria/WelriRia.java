package com.welriria;

import com.welriria.commands.CommandRegistry;
import com.welriria.config.CommandConfig;
import com.welriria.config.ConfigManager;
import com.welriria.config.ModConfig;
import com.welriria.data.AutoRestartManager;
import com.welriria.data.ClearLagManager;
import com.welriria.data.DimensionManager;
import com.welriria.data.EssentialSettingsManager;
import com.welriria.data.HomeManager;
import com.welriria.data.MailManager;
import com.welriria.data.MaintenanceManager;
import com.welriria.data.ModerationManager;
import com.welriria.data.PlayerDataManager;
import com.welriria.data.SpawnManager;
import com.welriria.data.SpawnProtectionManager;
import com.welriria.data.TeamManager;
import com.welriria.events.ChatEvents;
import com.welriria.events.EssentialGameEvents;
import com.welriria.events.FreezeEvents;
import com.welriria.events.ModerationEvents;
import com.welriria.events.NickChatEvents;
import com.welriria.events.PlayerConnectionEvents;
import com.welriria.events.PlayerModifierEvents;
import com.welriria.events.PortalEvents;
import com.welriria.events.RespawnEvents;
import com.welriria.events.SignProtectionEvents;
import com.welriria.events.SpawnProtectionEvents;
import com.welriria.events.TeamNametagEvents;
import com.welriria.events.TrollEvents;
import com.welriria.events.UpdateEvents;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. Managers are created before commands and event handlers are registered, so
 * those handlers find their singletons already set up.
 */
public class WelriRia implements ModInitializer {
    public static final String MOD_ID = "welriria";
    public static final String VERSION = "1.3.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("WelriRia mod initializing...");

        // Initialize config files
        CommandConfig config = CommandConfig.getInstance();
        // Config objects are loaded first because later steps read from them: HomeManager's home
        // limit and the team nametag switch below.
        ModConfig.getInstance(); // Ensure ModConfig is initialized

        // Initialize data managers
        PlayerDataManager.initialize();
        // These getInstance() calls run only for the side effect of creating the singleton, so
        // loading happens at startup rather than on the first command that uses it.
        TeamManager.getInstance(); // This will initialize the singleton
        SpawnManager.getInstance(); // This will initialize the singleton
        HomeManager homeManager = HomeManager.getInstance(); // This will initialize the singleton
        // The home limit is copied from the config once, here. A later edit to the config value
        // does not reach HomeManager through this line.
        homeManager.setMaxHomesPerPlayer(config.getMaxHomesPerPlayer()); // Set max homes from config

        // Initialize moderation, maintenance, settings, clearlag, and config managers
        ModerationManager.getInstance(); // This will initialize the singleton
        MaintenanceManager.getInstance(); // This will initialize the singleton
        EssentialSettingsManager.getInstance(); // This will initialize the singleton
        ClearLagManager.getInstance(); // This will initialize the singleton
        DimensionManager.getInstance(); // This will initialize the singleton
        SpawnProtectionManager.getInstance(); // This will initialize the singleton
        ConfigManager.initialize(); // This will initialize the config manager
        MailManager.initialize(); // This will initialize the mail manager

        // Register commands
        CommandRegistry.registerCommands();

        // Register event handlers
        PlayerConnectionEvents.registerEvents();
        PlayerModifierEvents.registerEvents();
        ModerationEvents.registerEvents();
        UpdateEvents.registerEvents();
        RespawnEvents.registerEvents();
        FreezeEvents.registerEvents();
        ChatEvents.registerEvents();
        EssentialGameEvents.registerEvents();
        PortalEvents.registerEvents();
        SpawnProtectionEvents.registerEvents();
        SignProtectionEvents.register();
        TrollEvents.register();
        NickChatEvents.register();

        // Start auto-restart, load the saved custom spawn and resume a saved clear-lag schedule
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            AutoRestartManager.initialize(server);
            SpawnManager.getInstance().initialize(server);
            ClearLagManager clearLag = ClearLagManager.getInstance();
            if (clearLag.isEnabled()) {
                clearLag.enableClearLag(clearLag.getIntervalMinutes(), server);
            }
        });

        // Shut down the auto-restart and clear-lag schedulers when the server stops
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            AutoRestartManager.shutdown();
            ClearLagManager.getInstance().shutdown();
        });

        // Register team nametag events if enabled
        if (config.isTeamNametagsEnabled()) {
            TeamNametagEvents.registerEvents();
        }

        LOGGER.info("WelriRia mod initialized successfully!");
    }
}

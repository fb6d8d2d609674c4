/*
 * Central wiring point for every command in the package: registerCommands subscribes register to
 * Fabric's command registration event, and register then calls each command class's static
 * register with the dispatcher it receives. Nothing is registered until that event fires, so
 * registerCommands must be called during mod initialization for any command to exist. Commands
 * that read configuration at registration, such as DelHomeCommand, decide whether they appear, and
 * under which name, at that moment.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

public class CommandRegistry {

    /**
     * Only subscribes; the command tree itself is built later, each time the event fires.
     */
    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register(CommandRegistry::register);
    }

    /**
     * The signature matches the CommandRegistrationCallback parameters so it can be passed as a
     * method reference; registryAccess and environment are forwarded to the commands that accept
     * them.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        // Home system commands
        HomeCommand.register(dispatcher, registryAccess, environment);
        SetHomeCommand.register(dispatcher, registryAccess, environment);
        DelHomeCommand.register(dispatcher, registryAccess, environment);
        HomeCheckCommand.register(dispatcher, registryAccess, environment);

        // Moderation system commands
        MuteCommand.register(dispatcher, registryAccess, environment);
        UnmuteCommand.register(dispatcher, registryAccess, environment);
        KickCommand.register(dispatcher, registryAccess, environment);
        BanCommand.register(dispatcher, registryAccess, environment);
        UnbanCommand.register(dispatcher, registryAccess, environment);
        WarnCommand.register(dispatcher, registryAccess, environment);
        // Some register methods take only the dispatcher and registry access, or only the
        // dispatcher, so call shapes differ across this list, even within one group.
        FreezeCommand.register(dispatcher, registryAccess);
        BanListCommand.register(dispatcher, registryAccess, environment);
        TempBanCommand.register(dispatcher, registryAccess);
        SlowModeCommand.register(dispatcher, registryAccess);

        // Weather and time commands
        DayCommand.register(dispatcher, registryAccess, environment);
        NightCommand.register(dispatcher, registryAccess, environment);
        ClearWeatherCommand.register(dispatcher, registryAccess, environment);
        SunCommand.register(dispatcher, registryAccess, environment);
        RainCommand.register(dispatcher, registryAccess, environment);

        // Player utility commands
        GameModeCommand.register(dispatcher, registryAccess, environment);
        GodCommand.register(dispatcher, registryAccess, environment);
        VanishCommand.register(dispatcher, registryAccess, environment);
        HealCommand.register(dispatcher);
        FeedCommand.register(dispatcher);
        EnderchestCommand.register(dispatcher, registryAccess, environment);
        IgnoreCommand.register(dispatcher, registryAccess, environment);
        UpCommand.register(dispatcher, registryAccess, environment);

        // Other commands
        SpawnCommand.register(dispatcher);
        SpawnSetCommand.register(dispatcher);
        AlertCommand.register(dispatcher, registryAccess, environment);
        MessageCommand.register(dispatcher, registryAccess, environment);
        ClearChatCommand.register(dispatcher, registryAccess, environment);
        LookupCommand.register(dispatcher, registryAccess, environment);
        SeenCommand.register(dispatcher, registryAccess, environment);
        TpsCommand.register(dispatcher, registryAccess, environment);
        ListCommand.register(dispatcher);
        PingCommand.register(dispatcher);
        PlaytimeCommand.register(dispatcher, registryAccess, environment);
        TeamCommand.register(dispatcher);
        SimpleTeamCommand.register(dispatcher);
        ReloadConfigCommand.register(dispatcher, registryAccess, environment);
        MaintenanceCommand.register(dispatcher, registryAccess, environment);
        EssentialCommand.register(dispatcher, registryAccess, environment);
        ClearPlayerCommand.register(dispatcher, registryAccess, environment);
        DimensionsCommand.register(dispatcher, registryAccess, environment);
        ClearLagCommand.register(dispatcher, registryAccess, environment);
        SpawnProtectCommand.register(dispatcher, registryAccess, environment);
        NickCommand.register(dispatcher, registryAccess, environment);
        AutoRestartCommand.register(dispatcher, registryAccess, environment);
        RestartCommand.register(dispatcher, registryAccess, environment);
        SkullCommand.register(dispatcher, registryAccess, environment);
        MailCommand.register(dispatcher, registryAccess, environment);
        HatCommand.register(dispatcher, registryAccess, environment);
        TrollCommand.register(dispatcher, registryAccess, environment);
    }
}

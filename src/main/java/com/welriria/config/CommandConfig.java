/*
 * Uses Gson to read the command settings from JSON into a ConfigData object, and exposes them
 * through one getter per key. The first getInstance call builds the object and loads the file.
 * After that, the getters read whichever ConfigData is current, the two setters change one value
 * and rewrite the file immediately, and reloadConfig re-runs the load from disk. Defaults exist
 * only as the ConfigData field initializers, which serve both a fresh file and any key absent from
 * an existing one.
 */
package com.welriria.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Lazily created singleton holding command toggles and names. It is backed by
 * config/welriria_commands.json, resolved against the working directory. The getters
 * read the live ConfigData, so they reflect a reload at once.
 */
public class CommandConfig {
    /**
     * Assigned once by the first getInstance call and never replaced; a reload swaps the
     * ConfigData inside it, not the instance.
     */
    private static CommandConfig instance;
    /**
     * Pretty printing spreads the flat object over one key per line, which keeps the saved file
     * editable by hand.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Replaced by a new object on every load, so a reference taken from getConfig before
     * reloadConfig keeps showing the old values.
     */
    private ConfigData config;
    /**
     * Assigned at the start of every load, before any save in that load uses it.
     */
    private File configFile;
    
    /**
     * The load runs inside the null check, so the file is read only on the first call; edits on
     * disk after that appear only through reloadConfig.
     */
    public static CommandConfig getInstance() {
        if (instance == null) {
            instance = new CommandConfig();
            instance.loadConfig();
        }
        return instance;
    }
    
    /**
     * Every path leaves config non-null. Gson builds ConfigData through its no-argument
     * constructor and then sets only the keys present in the file, so a key missing from the file
     * keeps its initializer value, and keys that ConfigData lacks are ignored.
     */
    private void loadConfig() {
        configFile = new File("config/welriria_commands.json");
        
        // The parent is the relative config directory; creating it first is what lets the
        // FileWriter in saveConfig open the file when none exists yet.
        if (!configFile.getParentFile().exists()) {
            configFile.getParentFile().mkdirs();
        }
        
        if (configFile.exists()) {
            // An I/O error or malformed JSON falls back to the defaults, which are written out.
            try (FileReader reader = new FileReader(configFile)) {
                // A file holding only {} yields an all-default object without being rewritten,
                // because only a null result below triggers a save.
                config = gson.fromJson(reader, ConfigData.class);
                // An empty file parses to null rather than throwing, and saving the defaults also
                // fills that empty file.
                if (config == null) {
                    config = new ConfigData();
                    saveConfig();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
                config = new ConfigData();
                saveConfig();
            }
        } else {
            config = new ConfigData();
            saveConfig();
        }
    }
    
    /**
     * FileWriter truncates on open, so the whole current ConfigData replaces the file each time;
     * an IOException is only printed, and the in-memory values stay in effect unsaved.
     */
    public void saveConfig() {
        try (FileWriter writer = new FileWriter(configFile)) {
            gson.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Getters see the re-read values at once, but values copied earlier keep the old ones, such as
     * the name and toggle WarnCommand.register read when it ran.
     */
    public void reloadConfig() {
        loadConfig();
    }
    
    // Getters
    public boolean isHomeCommandEnabled() { return config.homeCommand; }
    /**
     * Each getter returns the current field unchecked, so whatever the file held, including an odd
     * name or limit, is passed on as is.
     */
    public String getHomeCommandName() { return config.homeCommandName; }
    public boolean isSetHomeCommandEnabled() { return config.sethomeCommand; }
    public String getSetHomeCommandName() { return config.sethomeCommandName; }
    public boolean isDelHomeCommandEnabled() { return config.delhomeCommand; }
    public String getDelHomeCommandName() { return config.delhomeCommandName; }
    public boolean isHomeCheckCommandEnabled() { return config.homecheckCommand; }
    public String getHomeCheckCommandName() { return config.homecheckCommandName; }
    public int getMaxHomesPerPlayer() { return config.maxHomesPerPlayer; }

    public boolean isMuteCommandEnabled() { return config.muteCommand; }
    public String getMuteCommandName() { return config.muteCommandName; }
    public boolean isKickCommandEnabled() { return config.kickCommand; }
    public String getKickCommandName() { return config.kickCommandName; }
    public boolean isBanCommandEnabled() { return config.banCommand; }
    public String getBanCommandName() { return config.banCommandName; }
    public boolean isUnbanCommandEnabled() { return config.unbanCommand; }
    public String getUnbanCommandName() { return config.unbanCommandName; }

    public boolean isWarnCommandEnabled() { return config.warnCommand; }
    public String getWarnCommandName() { return config.warnCommandName; }

    /**
     * A plain feature toggle with no configurable command word, unlike the name and toggle pairs
     * around it.
     */
    public boolean isTeamNametagsEnabled() { return config.teamNametagsEnabled; }

    public boolean isDayCommandEnabled() { return config.dayCommand; }
    public String getDayCommandName() { return config.dayCommandName; }
    public boolean isNightCommandEnabled() { return config.nightCommand; }
    public String getNightCommandName() { return config.nightCommandName; }
    public boolean isClearweatherCommandEnabled() { return config.clearweatherCommand; }
    public String getClearweatherCommandName() { return config.clearweatherCommandName; }
    public boolean isSunCommandEnabled() { return config.sunCommand; }
    public String getSunCommandName() { return config.sunCommandName; }
    public boolean isRainCommandEnabled() { return config.rainCommand; }
    public String getRainCommandName() { return config.rainCommandName; }

    public boolean isGamemodeCommandEnabled() { return config.gamemodeCommand; }
    public String getGamemodeCommandName() { return config.gamemodeCommandName; }
    public boolean isGodCommandEnabled() { return config.godCommand; }
    public String getGodCommandName() { return config.godCommandName; }
    public boolean isVanishCommandEnabled() { return config.vanishCommand; }
    public String getVanishCommandName() { return config.vanishCommandName; }
    public boolean isHealCommandEnabled() { return config.healCommand; }
    public String getHealCommandName() { return config.healCommandName; }
    public boolean isFeedCommandEnabled() { return config.feedCommand; }
    public String getFeedCommandName() { return config.feedCommandName; }
    public boolean isFlyCommandEnabled() { return config.flyCommand; }
    public String getFlyCommandName() { return config.flyCommandName; }
    public boolean isSpeedCommandEnabled() { return config.speedCommand; }
    public String getSpeedCommandName() { return config.speedCommandName; }
    public boolean isUpCommandEnabled() { return config.upCommand; }
    public String getUpCommandName() { return config.upCommandName; }
    public boolean isSpawnCommandEnabled() { return config.spawnCommand; }
    public String getSpawnCommandName() { return config.spawnCommandName; }
    public boolean isSpawnsetCommandEnabled() { return config.spawnsetCommand; }
    public String getSpawnsetCommandName() { return config.spawnsetCommandName; }

    public boolean isTpaCommandEnabled() { return config.tpaCommand; }
    public String getTpaCommandName() { return config.tpaCommandName; }
    public boolean isTphereCommandEnabled() { return config.tphereCommand; }
    public String getTphereCommandName() { return config.tphereCommandName; }

    public boolean isWarpCommandEnabled() { return config.warpCommand; }
    public String getWarpCommandName() { return config.warpCommandName; }
    public boolean isSetwarpCommandEnabled() { return config.setwarpCommand; }
    public String getSetwarpCommandName() { return config.setwarpCommandName; }

    public boolean isAlertCommandEnabled() { return config.alertCommand; }
    public String getAlertCommandName() { return config.alertCommandName; }
    /**
     * Returned verbatim, § formatting codes included; setAlertPrefix replaces the value and
     * persists it.
     */
    public String getAlertPrefix() { return config.alertPrefix; }

    public boolean isMsgCommandEnabled() { return config.msgCommand; }
    public String getMsgCommandName() { return config.msgCommandName; }
    public boolean isReplyCommandEnabled() { return config.replyCommand; }
    public String getReplyCommandName() { return config.replyCommandName; }

    public boolean isClearchatCommandEnabled() { return config.clearchatCommand; }
    public String getClearchatCommandName() { return config.clearchatCommandName; }

    public boolean isLookupCommandEnabled() { return config.lookupCommand; }
    public String getLookupCommandName() { return config.lookupCommandName; }
    public boolean isSeenCommandEnabled() { return config.seenCommand; }
    public String getSeenCommandName() { return config.seenCommandName; }
    public boolean isTpsCommandEnabled() { return config.tpsCommand; }
    public String getTpsCommandName() { return config.tpsCommandName; }
    public boolean isListCommandEnabled() { return config.listCommand; }
    public String getListCommandName() { return config.listCommandName; }
    public boolean isPingCommandEnabled() { return config.pingCommand; }
    public String getPingCommandName() { return config.pingCommandName; }

    public boolean isFreezeCommandEnabled() { return config.freezeCommand; }
    public String getFreezeCommandName() { return config.freezeCommandName; }
    public boolean isUnfreezeCommandEnabled() { return config.unfreezeCommand; }
    public String getUnfreezeCommandName() { return config.unfreezeCommandName; }
    public boolean isBanOnFreezeDisconnectEnabled() { return config.banOnFreezeDisconnect; }
    /**
     * The duration is returned as unparsed text such as "1h"; this class never checks its format.
     */
    public String getFreezeDisconnectBanDuration() { return config.freezeDisconnectBanDuration; }
    public String getFreezeDisconnectBanReason() { return config.freezeDisconnectBanReason; }

    /**
     * This group has its own defaults, such as "1d" for the ban time against "1h" in the group
     * above.
     */
    public boolean isEnableFreezeCommands() { return config.enableFreezecommands; }
    public boolean isBanWhenPlayerFrozenDisconnect() { return config.banWhenPlayerFrozenDisconnect; }
    public String getBanTimeFrozenDisconnected() { return config.banTimeFrozenDisconnected; }
    public String getCustomBanFrozenMsg() { return config.customBanFrozenMsg; }
    public String getCustomFrozenMsg() { return config.customFrozenMsg; }

    /**
     * The save writes the entire live object, so any edits made earlier through getConfig without
     * saving reach the file here too.
     */
    public void setAlertPrefix(String prefix) {
        config.alertPrefix = prefix;
        saveConfig();
    }
    
    /**
     * Any int is accepted, zero and negatives included, and written to disk immediately.
     */
    public void setMaxHomesPerPlayer(int maxHomes) {
        config.maxHomesPerPlayer = maxHomes;
        saveConfig();
    }

    /**
     * The field names are the JSON keys, so they keep their spelling; respelling one would orphan
     * the existing value in the file.
     */
    public boolean isEnableEnderchestCommand() { return config.enableEndercheStcommand; }
    /**
     * Like the enderchest toggle above, these only switch a feature on or off; no command word is
     * configurable for them here.
     */
    public boolean isEnableIgnorecommand() { return config.enableIgnorecommand; }
    public boolean isEnablePlaytimecommand() { return config.enablePlaytimecommand; }
    public boolean isEnableMaintenanceCommand() { return config.enableMaintenanceCommand; }
    public boolean isEnableEssentialCommand() { return config.enableEssentialCommand; }

    /**
     * Returns the live object, not a copy: writes to its fields are seen by every getter at once,
     * but reach the file only on the next saveConfig, and the object is dropped by the next
     * reload.
     */
    public ConfigData getConfig() {
        return config;
    }
    
    // Configuration data structure
    public static class ConfigData {
        // Home commands
        public boolean homeCommand = true;
        /**
         * Each initializer is both the value written to a fresh file and the fallback for a key an
         * existing file lacks; name strings are read as command literals at registration, as
         * WarnCommand.register does with warnCommandName.
         */
        public String homeCommandName = "home";
        public boolean sethomeCommand = true;
        public String sethomeCommandName = "sethome";
        public boolean delhomeCommand = true;
        public String delhomeCommandName = "delhome";
        public boolean homecheckCommand = true;
        public String homecheckCommandName = "homecheck";
        /**
         * Defaults to 5; setMaxHomesPerPlayer can replace it with any int.
         */
        public int maxHomesPerPlayer = 5;

        // Moderation commands
        public boolean muteCommand = true;
        public String muteCommandName = "mute";
        public boolean kickCommand = true;
        public String kickCommandName = "kick";
        public boolean banCommand = true;
        public String banCommandName = "ban";
        public boolean unbanCommand = true;
        public String unbanCommandName = "unban";

        public boolean warnCommand = true;
        /**
         * Read only when WarnCommand.register runs, so a changed value takes effect after the
         * command is registered again.
         */
        public String warnCommandName = "warn";

        public boolean teamNametagsEnabled = true;

        public boolean dayCommand = true;
        public String dayCommandName = "day";
        public boolean nightCommand = true;
        public String nightCommandName = "night";
        public boolean clearweatherCommand = true;
        public String clearweatherCommandName = "clearweather";
        public boolean sunCommand = true;
        public String sunCommandName = "sun";
        public boolean rainCommand = true;
        public String rainCommandName = "rain";

        public boolean gamemodeCommand = true;
        public String gamemodeCommandName = "gamemode";
        public boolean godCommand = true;
        public String godCommandName = "god";
        public boolean vanishCommand = true;
        public String vanishCommandName = "vanish";
        public boolean healCommand = true;
        public String healCommandName = "heal";
        public boolean feedCommand = true;
        public String feedCommandName = "feed";
        public boolean flyCommand = true;
        public String flyCommandName = "fly";
        public boolean speedCommand = true;
        public String speedCommandName = "speed";
        public boolean upCommand = true;
        public String upCommandName = "up";
        public boolean spawnCommand = true;
        public String spawnCommandName = "spawn";
        public boolean spawnsetCommand = true;
        public String spawnsetCommandName = "spawnset";

        public boolean tpaCommand = true;
        public String tpaCommandName = "tpa";
        public boolean tphereCommand = true;
        public String tphereCommandName = "tphere";

        public boolean warpCommand = true;
        public String warpCommandName = "warp";
        public boolean setwarpCommand = true;
        public String setwarpCommandName = "setwarp";

        public boolean alertCommand = true;
        public String alertCommandName = "alert";
        /**
         * Stored and returned with its § formatting codes intact.
         */
        public String alertPrefix = "§8[§cALERT§8]";

        public boolean msgCommand = true;
        public String msgCommandName = "msg";
        public boolean replyCommand = true;
        public String replyCommandName = "reply";

        public boolean clearchatCommand = true;
        public String clearchatCommandName = "clearchat";

        public boolean lookupCommand = true;
        public String lookupCommandName = "lookup";
        public boolean seenCommand = true;
        public String seenCommandName = "seen";
        public boolean tpsCommand = true;
        public String tpsCommandName = "tps";
        public boolean listCommand = true;
        public String listCommandName = "list";
        public boolean pingCommand = true;
        public String pingCommandName = "ping";

        public boolean freezeCommand = true;
        public String freezeCommandName = "freeze";
        public boolean unfreezeCommand = true;
        public String unfreezeCommandName = "unfreeze";
        public boolean banOnFreezeDisconnect = true;
        /**
         * Kept as text like "1h"; nothing in this class parses or validates it.
         */
        public String freezeDisconnectBanDuration = "1h";
        public String freezeDisconnectBanReason = "Disconnected while frozen";

        //banwhenfrozen

        public boolean enableFreezecommands = true;
        public boolean banWhenPlayerFrozenDisconnect = true;
        /**
         * One day here, against one hour for freezeDisconnectBanDuration above; both fields are
         * written to the file, and neither overrides the other.
         */
        public String banTimeFrozenDisconnected = "1d";
        public String customBanFrozenMsg = "Disconnected while frozen";
        public String customFrozenMsg = "You are frozen come teamspeak";

        //enderchest

        public boolean enableEndercheStcommand = true;

        public boolean enableIgnorecommand = true;

        public boolean enablePlaytimecommand = true;

        public boolean enableMaintenanceCommand = true;

        public boolean enableEssentialCommand = true;
    }
}

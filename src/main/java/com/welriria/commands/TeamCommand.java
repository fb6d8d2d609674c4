/*
 * Implements the /teams chat command on Brigadier by mapping each subcommand to a static handler
 * that reads its arguments, looks up the calling player and works on the shared TeamManager
 * singleton. Each handler calls TeamManager to change or read team state, then writes the outcome
 * back to the caller with method_9226 (normal replies) or method_9213 ([Error] replies). Some
 * handlers also message other online players, whom they find by name through
 * method_3760().method_14566, and skip anyone that lookup returns null for. Handlers return 1 on
 * success, 0 on failure, and for the list and invitations views the number of rows shown.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.welriria.data.TeamManager;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class TeamCommand {
    
    /**
     * Builds one command tree rooted at the literal "teams" and registers it with the dispatcher.
     * Each subcommand literal either runs its handler directly or first takes a named argument.
     * The names given here ("name", "playername", "teamname", "message") must match the names the
     * handlers pass to StringArgumentType.getString, or argument lookup fails at run time. word()
     * accepts a single unquoted token, so team and player names cannot contain spaces.
     * greedyString() on "message" takes the whole rest of the input, spaces included.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
            class_2170.method_9247("teams")
                .requires(source -> source.method_9259(0)) // Available to all players
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(TeamCommand::executeCreate)))
                .then(class_2170.method_9247("delete")
                    .executes(TeamCommand::executeDelete))
                .then(class_2170.method_9247("invite")
                    .then(class_2170.method_9244("playername", StringArgumentType.word())
                        .executes(TeamCommand::executeInvite)))
                .then(class_2170.method_9247("accept")
                    .then(class_2170.method_9244("teamname", StringArgumentType.word())
                        .executes(TeamCommand::executeAccept)))
                .then(class_2170.method_9247("deny")
                    .then(class_2170.method_9244("teamname", StringArgumentType.word())
                        .executes(TeamCommand::executeDeny)))
                .then(class_2170.method_9247("leave")
                    .executes(TeamCommand::executeLeave))
                .then(class_2170.method_9247("eject")
                    .then(class_2170.method_9244("playername", StringArgumentType.word())
                        .executes(TeamCommand::executeEject)))
                .then(class_2170.method_9247("list")
                    .executes(TeamCommand::executeList))
                .then(class_2170.method_9247("info")
                    .executes(TeamCommand::executeInfo))
                .then(class_2170.method_9247("invitations")
                    .executes(TeamCommand::executeInvitations))
                .then(class_2170.method_9247("chat")
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                        .executes(TeamCommand::executeTeamChat)))
                .executes(TeamCommand::executeHelp)
        );
    }
    
    /**
     * Creates a team owned by the caller. When createTeam returns false, the cause is worked out
     * afterwards by querying TeamManager again. The checks run in a fixed order, so a caller who
     * is already in a team and also picks a taken name sees only "already in a team". If neither
     * check matches, a generic failure message is sent.
     */
    private static int executeCreate(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String teamName = StringArgumentType.getString(context, "name");
        
        // Any exception thrown in this block, including one from TeamManager, is reported as the
        // caller not being a player, because the catch does not tell causes apart.
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            if (teamManager.createTeam(teamName, player.method_5477().getString())) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7Team §a" + teamName + " §7created successfully!"), false);
                return 1;
            } else {
                if (teamManager.getPlayerTeam(player.method_5477().getString()) != null) {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are already in a team"));
                } else if (teamManager.getTeam(teamName) != null) {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7Team name already exists"));
                } else {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7Failed to create team"));
                }
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Deletes the caller's team. The team is found from the caller's own membership, so no name
     * argument is needed. Every false result from deleteTeam is reported as an owner-only refusal.
     */
    private static int executeDelete(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            TeamManager.Team team = teamManager.getPlayerTeam(player.method_5477().getString());
            if (team == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are not in a team"));
                return 0;
            }
            
            // The caller's name goes to deleteTeam along with the team name, and TeamManager makes
            // the ownership decision.
            if (teamManager.deleteTeam(team.name, player.method_5477().getString())) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7Team §c" + team.name + " §7deleted successfully"), false);
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7Only the team owner can delete the team"));
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Invites an online player to the caller's team. The target must resolve through method_14566
     * before invitePlayer is attempted, so offline or unknown names are rejected without changing
     * team state. On success the target gets the invitation text directly.
     */
    private static int executeInvite(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            String targetName = StringArgumentType.getString(context, "playername");
            TeamManager teamManager = TeamManager.getInstance();
            
            // Any member may invite; this check only requires that the caller belongs to some
            // team.
            TeamManager.Team team = teamManager.getPlayerTeam(player.method_5477().getString());
            if (team == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are not in a team"));
                return 0;
            }
            
            // Check if target player exists and is online
            class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetName);
            if (targetPlayer == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7Player " + targetName + " not found"));
                return 0;
            }
            
            // The inviter's name is passed so TeamManager can check it. On failure the reason is
            // again worked out afterwards: a target already in any team is reported first, then
            // membership of the caller's team, then a generic message.
            if (teamManager.invitePlayer(team.name, targetName, player.method_5477().getString())) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7Invitation sent to §a" + targetName), false);
                
                // Send invitation message to target player
                sendInvitationMessage(targetPlayer, team.name, player.method_5477().getString());
                
                return 1;
            } else {
                if (teamManager.getPlayerTeam(targetName) != null) {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7" + targetName + " is already in a team"));
                } else if (team.members.contains(targetName)) {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7" + targetName + " is already in your team"));
                } else {
                    source.method_9213(class_2561.method_43470("§8[§cError§8] §7Failed to send invitation"));
                }
                return 0;
            }
        } catch (Exception e) {
            // This catch message is different from the other handlers because here a failed lookup
            // can also come from the target's side.
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7Player not found or you must be a player"));
            return 0;
        }
    }
    
    /**
     * Joins the team named in the argument if the caller holds an invitation to it. Every false
     * result from acceptInvitation is reported as a missing invitation.
     */
    private static int executeAccept(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String teamName = StringArgumentType.getString(context, "teamname");
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            if (teamManager.acceptInvitation(teamName, player.method_5477().getString())) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7You have joined team §a" + teamName), false);
                
                // Notify team members
                TeamManager.Team team = teamManager.getTeam(teamName);
                if (team != null) {
                    for (String memberName : team.members) {
                        class_3222 member = source.method_9211().method_3760().method_14566(memberName);
                        if (member != null && !member.equals(player)) {
                            member.method_64398(class_2561.method_43470("§8[§aTeam§8] §a" + player.method_5477().getString() + " §7has joined the team"));
                        }
                    }
                }
                
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7No invitation found for team " + teamName));
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Declines an invitation. Only the team owner is told, and only when the owner's name resolves
     * to an online player.
     */
    private static int executeDeny(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String teamName = StringArgumentType.getString(context, "teamname");
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            if (teamManager.denyInvitation(teamName, player.method_5477().getString())) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7You declined the invitation to team §c" + teamName), false);
                
                // Notify the team owner that the invitation was denied
                TeamManager.Team team = teamManager.getTeam(teamName);
                if (team != null) {
                    class_3222 owner = source.method_9211().method_3760().method_14566(team.owner);
                    if (owner != null) {
                        owner.method_64398(class_2561.method_43470("§8[§aTeam§8] §c" + player.method_5477().getString() + " §7declined the invitation"));
                    }
                }
                
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7No invitation found for team " + teamName));
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Removes the caller from their team and adjusts the messages to whether the caller owned it.
     */
    private static int executeLeave(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            TeamManager.Team team = teamManager.getPlayerTeam(player.method_5477().getString());
            if (team == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are not in a team"));
                return 0;
            }
            
            // The team name and ownership flag are taken before leaveTeam runs, because the
            // replies afterwards need them and the team record may be changed or gone after the
            // call.
            String teamName = team.name;
            boolean wasOwner = team.owner.equals(player.method_5477().getString());
            
            if (teamManager.leaveTeam(player.method_5477().getString())) {
                // When the owner leaves, the reply says the team was deleted and no member notices
                // are sent. The team is not looked up again in this branch.
                if (wasOwner) {
                    source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7You left and deleted team §c" + teamName), false);
                } else {
                    source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7You left team §c" + teamName), false);
                    
                    // Notify remaining team members
                    TeamManager.Team updatedTeam = teamManager.getTeam(teamName);
                    if (updatedTeam != null) {
                        for (String memberName : updatedTeam.members) {
                            class_3222 member = source.method_9211().method_3760().method_14566(memberName);
                            if (member != null) {
                                member.method_64398(class_2561.method_43470("§8[§aTeam§8] §c" + player.method_5477().getString() + " §7has left the team"));
                            }
                        }
                    }
                }
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7Failed to leave team"));
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Lists every team and does not need the caller to be a player, so there is no try/catch here.
     * For example, with three teams it sends a header showing "(3 teams)" and one line per team,
     * then returns 3. With no teams it sends a notice and returns 0.
     */
    private static int executeList(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        TeamManager teamManager = TeamManager.getInstance();
        
        Collection<TeamManager.Team> teams = teamManager.getAllTeams();
        if (teams.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7No teams exist"), false);
            return 0;
        }
        
        source.method_9226(() -> class_2561.method_43470("§8[§aTeam List§8] §7(" + teams.size() + " teams)"), false);
        
        for (TeamManager.Team team : teams) {
            // Each lambda captures the current loop variable, so every supplied line shows its own
            // team.
            source.method_9226(() -> class_2561.method_43470("§8- §a" + team.name + " §8(§7Owner: §e" + team.owner + "§8, §7Members: §b" + team.members.size() + "§8)"), false);
        }
        
        return teams.size();
    }
    
    /**
     * Shows the caller's team: its name, owner and members, and its pending invitations when there
     * are any. String.join puts the separator codes only between names, so two members a and b
     * come out as a, separator, b, with nothing after the last name.
     */
    private static int executeInfo(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            TeamManager.Team team = teamManager.getPlayerTeam(player.method_5477().getString());
            if (team == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are not in a team"));
                return 0;
            }
            
            source.method_9226(() -> class_2561.method_43470("§8[§aTeam Info§8] §a" + team.name), false);
            source.method_9226(() -> class_2561.method_43470("§8- §7Owner: §e" + team.owner), false);
            source.method_9226(() -> class_2561.method_43470("§8- §7Members §8(§b" + team.members.size() + "§8): §a" + String.join("§8, §a", team.members)), false);
            
            // The invitations line is left out when the set is empty, so teams with no pending
            // invitations show only three lines.
            if (!team.invitations.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470("§8- §7Pending invitations §8(§6" + team.invitations.size() + "§8): §6" + String.join("§8, §6", team.invitations)), false);
            }
            
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Lists the teams that have invited the caller, each with the accept command to type. It
     * returns the number of invitations, or 0 when there are none.
     */
    private static int executeInvitations(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            List<String> invitations = teamManager.getPlayerInvitations(player.method_5477().getString());
            if (invitations.isEmpty()) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7You have no pending invitations"), false);
                return 0;
            }
            
            source.method_9226(() -> class_2561.method_43470("§8[§aInvitations§8] §7You have §6" + invitations.size() + " §7pending invitation(s):"), false);
            for (String teamName : invitations) {
                // The team name is placed inside the suggested command text, so the hint can be
                // copied as it is. This works because team names are single words.
                source.method_9226(() -> class_2561.method_43470("§8- §a" + teamName + " §8(§7Use §a/teams accept " + teamName + "§8)"), false);
            }
            
            return invitations.size();
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Runs when "/teams" is typed with no subcommand, because this handler is attached to the root
     * literal itself. It only prints fixed text and always returns 1.
     */
    private static int executeHelp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        source.method_9226(() -> class_2561.method_43470("§8[§aTeam Commands§8]"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams create <name> §8- §7Create a new team"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams delete §8- §7Delete your team (owner only)"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams invite <player> §8- §7Invite a player (any member)"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams accept <teamname> §8- §7Accept a team invitation"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams deny <teamname> §8- §7Decline a team invitation"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams leave §8- §7Leave your current team"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams eject <player> §8- §7Eject a player from your team (owner only)"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams list §8- §7List all teams"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams info §8- §7Show your team information"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams invitations §8- §7Show your pending invitations"), false);
        source.method_9226(() -> class_2561.method_43470("§a/teams chat <message> §8- §7Send message to team members"), false);
        
        return 1;
    }
    
    /**
     * Sends a message to every online member of the caller's team, the sender included, since the
     * loop does not skip them. The text goes through method_7353 and not through the source, so
     * only team members receive it.
     */
    private static int executeTeamChat(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String message = StringArgumentType.getString(context, "message");
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            TeamManager.Team team = teamManager.getPlayerTeam(player.method_5477().getString());
            if (team == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are not in a team"));
                return 0;
            }
            
            // The message is built once, outside the loop, and sent to each member unchanged. The
            // text comes from greedyString, so it keeps any spaces the sender typed.
            String formattedMessage = "§8[§bTeam§8] §a" + player.method_5477().getString() + "§8: §f" + message;
            
            for (String memberName : team.members) {
                class_3222 member = source.method_9211().method_3760().method_14566(memberName);
                if (member != null) {
                    member.method_7353(class_2561.method_43470(formattedMessage), false);
                }
            }
            
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
    
    /**
     * Sends the invited player two lines: who invited them to which team, and the exact accept and
     * deny commands for that team name.
     */
    private static void sendInvitationMessage(class_3222 player, String teamName, String inviterName) {
        player.method_64398(class_2561.method_43470(
            "§8[§aTeam§8] §7You have been invited to team §a" + teamName + " §7by §a" + inviterName
        ));
        
        player.method_64398(class_2561.method_43470(
            "§7Use §a/teams accept " + teamName + " §7to accept or §c/teams deny " + teamName + " §7to decline"
        ));
    }
    
    /**
     * Removes a member from the caller's team. The target does not need to be online, because
     * membership is checked by name through TeamManager. Only the notices need method_14566 to
     * find players.
     */
    private static int executeEject(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String targetName = StringArgumentType.getString(context, "playername");
        
        try {
            class_3222 player = source.method_9207();
            TeamManager teamManager = TeamManager.getInstance();
            
            TeamManager.Team team = teamManager.getPlayerTeam(player.method_5477().getString());
            if (team == null) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7You are not in a team"));
                return 0;
            }
            
            TeamManager.Team targetTeam = teamManager.getPlayerTeam(targetName);
            // Team names are compared, not objects, to confirm that the caller and the target are
            // in the same team. A target who is in no team fails the same check.
            if (targetTeam == null || !targetTeam.name.equals(team.name)) {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7Player " + targetName + " is not in your team"));
                return 0;
            }
            
            // Every false result from ejectPlayer is reported as the caller not being the owner.
            // The ownership rule is applied inside TeamManager.
            if (teamManager.ejectPlayer(targetName, player.method_5477().getString())) {
                source.method_9226(() -> class_2561.method_43470("§8[§aTeam§8] §7You ejected §c" + targetName + " §7from the team"), false);
                
                // Notify the ejected player
                class_3222 targetPlayer = source.method_9211().method_3760().method_14566(targetName);
                if (targetPlayer != null) {
                    targetPlayer.method_64398(class_2561.method_43470("§8[§aTeam§8] §cYou have been ejected from team §a" + team.name + " §cby §e" + player.method_5477().getString()));
                }
                
                // Notify remaining team members
                for (String memberName : team.members) {
                    if (!memberName.equals(player.method_5477().getString())) {
                        class_3222 member = source.method_9211().method_3760().method_14566(memberName);
                        if (member != null) {
                            member.method_64398(class_2561.method_43470("§8[§aTeam§8] §c" + targetName + " §7was ejected from the team by §e" + player.method_5477().getString()));
                        }
                    }
                }
                
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("§8[§cError§8] §7Only the team owner can eject members"));
                return 0;
            }
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§8[§cError§8] §7You must be a player to use this command"));
            return 0;
        }
    }
}

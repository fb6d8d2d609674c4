/*
 * Lets a command source open a six-row, 54-slot chest screen that mirrors another player's
 * inventory and writes edits back to it. register attaches /lookup with one player argument to
 * lookupPlayer, which refuses a self-lookup and opens the screen over a SynchronizedInventory.
 * Each read of that inventory first rebuilds its list from the target. Each write changes the
 * target's inventory, marks it changed and rebuilds the list. View slots 0-35, 45-48 and 49 map to
 * target slots 0-35, 39-36 and 40; other view slots stay empty and ignore writes.
 */
package com.welriria.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7157;
import net.minecraft.class_747;

public class LookupCommand {
    
    /**
     * The requires predicate with level 2 keeps sources that fail it from running /lookup, and
     * lookupPlayer runs only once a player argument has been given.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("lookup")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244("player", class_2186.method_9305())
                .executes(LookupCommand::lookupPlayer)));
    }
    
    private static int lookupPlayer(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            // Getting the admin or resolving the target can throw; the catch below reports any
            // exception to the source and returns 0.
            class_3222 admin = source.method_9207();
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            
            // Compared by UUID, so naming yourself by any selector is refused.
            if (admin.method_5667().equals(targetPlayer.method_5667())) {
                source.method_9213(class_2561.method_43470("§c[ValxEssential] You cannot look up your own inventory!"));
                return 0;
            }
            
            // The view holds the target player itself, so every access reads that player's current
            // inventory rather than a copy made here.
            SynchronizedInventory syncInventory = new SynchronizedInventory(targetPlayer);
            class_2561 title = class_2561.method_43470("§6" + targetPlayer.method_5477().getString() + "'s Inventory");
            
            // The factory builds a generic chest handler with 6 rows over syncInventory, so 6 × 9
            // = 54 slots, matching method_5439 and the 54-entry mirror; with fewer rows, view
            // slots 45-49 would have no place on the screen.
            admin.method_17355(new class_747(
                (syncId, playerInventory, player) -> new class_1707(
                    class_3917.field_17327, syncId, playerInventory, syncInventory, 6),
                title
            ));
            
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("§c[ValxEssential] Error opening inventory: " + e.getMessage()));
            return 0;
        }
    }
    
    // Layout: slots 0-35 main inventory, 45-48 armor (highest armor slot first), 49 offhand
    private static class SynchronizedInventory implements class_1263 {
        private final class_3222 targetPlayer;
        /**
         * Holds 54 entries; only updateFromTarget sets them, and indices 36-44 and 50-53 are only
         * ever set to the empty stack.
         */
        private final class_2371<class_1799> items;
        
        public SynchronizedInventory(class_3222 targetPlayer) {
            this.targetPlayer = targetPlayer;
            // Filled to 54 entries up front because updateFromTarget uses set, which needs each
            // index to exist already.
            this.items = class_2371.method_10213(54, class_1799.field_8037);
            updateFromTarget();
        }
        
        /**
         * Rebuilds the whole mirror from the target on every call, so the view keeps no state of
         * its own. It holds the target's own stacks, so a stack that the view grows or shrinks in
         * place, as a shift-click merge does, changes the target. For example, target slot 36
         * (i = 0) lands in view slot 48, and target slot 39 lands in view slot 45.
         */
        private void updateFromTarget() {
            for (int i = 0; i < items.size(); i++) {
                items.set(i, class_1799.field_8037);
            }
            
            for (int i = 0; i < 36; i++) {
                class_1799 stack = targetPlayer.method_31548().method_5438(i);
                items.set(i, stack);
            }
            
            for (int i = 0; i < 4; i++) {
                class_1799 armorStack = targetPlayer.method_31548().method_5438(36 + i);
                items.set(45 + (3 - i), armorStack);
            }
            
            class_1799 offhandStack = targetPlayer.method_31548().method_5438(40);
            items.set(49, offhandStack);
        }
        
        @Override
        public int method_5439() {
            // Fixed at 54 to match both the mirror list and the 6-row screen.
            return 54;
        }
        
        @Override
        public boolean method_5442() {
            // Rebuilds first, so the answer reflects the target's inventory now; the unmapped
            // slots are empty and don't affect the result.
            updateFromTarget();
            return items.stream().allMatch(class_1799::method_7960);
        }
        
        @Override
        public class_1799 method_5438(int slot) {
            updateFromTarget();
            // An out-of-range index returns the empty stack instead of throwing.
            return slot >= 0 && slot < items.size() ? items.get(slot) : class_1799.field_8037;
        }
        
        @Override
        public class_1799 method_5434(int slot, int amount) {
            if (slot >= 0 && slot < 36) {
                class_1799 current = targetPlayer.method_31548().method_5438(slot);
                class_1799 removed = current.method_7971(amount);
                targetPlayer.method_31548().method_5447(slot, current);
                targetPlayer.method_31548().method_5431();
                updateFromTarget();
                return removed;
            }
            
            if (slot >= 45 && slot <= 48) {
                // The inverse of the armor mapping in updateFromTarget: view 45 gives 39 - 0 = 39,
                // view 46 gives 38, view 48 gives 36.
                int armorSlot = 39 - (slot - 45);
                class_1799 current = targetPlayer.method_31548().method_5438(armorSlot);
                class_1799 removed = current.method_7971(amount);
                targetPlayer.method_31548().method_5447(armorSlot, current);
                targetPlayer.method_31548().method_5431();
                updateFromTarget();
                return removed;
            }
            
            if (slot == 49) {
                class_1799 current = targetPlayer.method_31548().method_5438(40);
                class_1799 removed = current.method_7971(amount);
                targetPlayer.method_31548().method_5447(40, current);
                targetPlayer.method_31548().method_5431();
                updateFromTarget();
                return removed;
            }
            
            return class_1799.field_8037;
        }
        
        @Override
        public class_1799 method_5441(int slot) {
            // Asks method_5434 for the stack's full count; reading it through method_5438 rebuilds
            // the mirror first, so the count is current.
            return method_5434(slot, method_5438(slot).method_7947());
        }
        
        @Override
        public void method_5447(int slot, class_1799 stack) {
            if (slot >= 0 && slot < 36) {
                targetPlayer.method_31548().method_5447(slot, stack.method_7972());
                targetPlayer.method_31548().method_5431();
            } else if (slot >= 45 && slot <= 48) {
                int armorSlot = 39 - (slot - 45);
                targetPlayer.method_31548().method_5447(armorSlot, stack.method_7972());
                targetPlayer.method_31548().method_5431();
            } else if (slot == 49) {
                targetPlayer.method_31548().method_5447(40, stack.method_7972());
                targetPlayer.method_31548().method_5431();
            }
            updateFromTarget();
        }
        
        @Override
        public void method_5431() {
            targetPlayer.method_31548().method_5431();
        }
        
        @Override
        public boolean method_5443(class_1657 player) {
            // Uses the same level, 2, as the command's requires predicate, checked here against
            // the viewing player.
            return player.method_64475(2);
        }
        
        @Override
        public void method_5448() {
            for (int i = 0; i < 36; i++) {
                targetPlayer.method_31548().method_5447(i, class_1799.field_8037);
            }
            for (int i = 36; i < 40; i++) {
                targetPlayer.method_31548().method_5447(i, class_1799.field_8037);
            }
            targetPlayer.method_31548().method_5447(40, class_1799.field_8037);
            targetPlayer.method_31548().method_5431();
            updateFromTarget();
        }
    }
}

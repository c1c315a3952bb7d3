/*
 * Builds the Brigadier command tree for the literal "finale", with the subcommands start, start
 * instant, stop and status. Each handler passes the request to the FinaleManager singleton and
 * then sends a feedback message to the command source.
 */
package de.ellalor.core.finale;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class FinaleCommand {
    public static LiteralArgumentBuilder<class_2168> build() {
        // The requires predicate sits on the root node, so method_9259(2) gates every subcommand
        // beneath it.
        return class_2170.method_9247("finale")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("start")
                        .executes(ctx -> {
                            // getInstance() returns null until FinaleManager.init has run, so
                            // these handlers depend on init having been called before any command
                            // executes.
                            FinaleManager.getInstance().startCountdown();
                            ctx.getSource().method_45068(class_2561.method_43470("§a24-Stunden Finale Countdown gestartet!"));
                            return 1;
                        })
                        .then(class_2170.method_9247("instant")
                                .executes(ctx -> {
                                    FinaleManager.getInstance().startInstant();
                                    ctx.getSource().method_45068(class_2561.method_43470("§c§lFinale SOFORT gestartet!"));
                                    return 1;
                                })
                        )
                )
                .then(class_2170.method_9247("stop")
                        .executes(ctx -> {
                            FinaleManager.getInstance().stopFinale();
                            ctx.getSource().method_45068(class_2561.method_43470("§cFinale wurde gestoppt!"));
                            return 1;
                        })
                )
                .then(class_2170.method_9247("status")
                        .executes(ctx -> {
                            // getStatus returns text that is already formatted and coloured, so it
                            // is sent unchanged.
                            String status = FinaleManager.getInstance().getStatus();
                            ctx.getSource().method_45068(class_2561.method_43470(status));
                            return 1;
                        })
                );
    }
}

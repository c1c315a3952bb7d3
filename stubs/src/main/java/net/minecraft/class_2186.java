// Stand-in for Minecraft's EntityArgumentType (class_2186): a player named by name or by @s, @p, @r.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Parses a player argument into a selector text that is resolved against the server's player list
 * only when the command runs.
 */
public class class_2186 implements ArgumentType<class_2186.Selector> {
    static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private class_2186() {
    }

    /** What was typed, resolved against the command's source when the command runs. */
    public record Selector(String text) {
        List<class_3222> players(class_2168 source) {
            List<class_3222> online = source.method_9211().method_3760().method_14571();
            return switch (text) {
                // Here @p gives the source's own player, or nothing for the console, whereas
                // Minecraft picks the player nearest the source's position.
                case "@s", "@p" -> source.method_44023() == null ? List.of() : List.of(source.method_44023());
                case "@a" -> List.copyOf(online);
                case "@r" -> online.isEmpty() ? List.of() : List.of(online.get(Host.RANDOM.nextInt(online.size())));
                default -> {
                    class_3222 p = source.method_9211().method_3760().method_14566(text);
                    yield p == null ? List.of() : List.of(p);
                }
            };
        }
    }

    /** player() */
    public static class_2186 method_9305() { return new class_2186(); }

    /** getPlayer(context, name) */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, Selector.class).players(context.getSource());
        if (players.isEmpty()) throw PLAYER_NOT_FOUND.create();
        // With several matches, as for @a with three players online, this stub returns the first,
        // whereas Minecraft refuses a selector that can match more than one player.
        return players.get(0);
    }

    static Selector read(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            int start = reader.getCursor();
            reader.skip();
            // Only bare @s, @a, @p and @r are read, with no bracketed selector arguments, and @e
            // is refused, unlike Minecraft.
            if (reader.canRead() && "sapr".indexOf(reader.peek()) >= 0) {
                return new Selector("@" + reader.read());
            }
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type")).createWithContext(reader);
        }
        return new Selector(reader.readUnquotedString());
    }

    @Override public Selector parse(StringReader reader) throws CommandSyntaxException { return read(reader); }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return context.getSource() instanceof class_2168 source
                ? class_2172.method_9265(source.method_9211().method_3760().method_14571().stream().map(class_3222::name).toList(), builder)
                : Suggestions.empty();
    }
}

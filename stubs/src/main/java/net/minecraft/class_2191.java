// Stand-in for Minecraft's GameProfileArgumentType (class_2191): player profiles by name or selector.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Reads the same names and selectors as class_2186 and turns them into player profiles when the
 * command runs: online matches win, a selector with no match fails, and any other name comes from
 * the server's profile cache or fails as unknown.
 */
public class class_2191 implements ArgumentType<class_2186.Selector> {
    private static final SimpleCommandExceptionType UNKNOWN_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("Unknown player"));

    private class_2191() {
    }

    /** gameProfile() */
    public static class_2191 method_9329() { return new class_2191(); }

    /**
     * getProfileArgument(context, name): selectors and online names give the online players'
     * profiles; another name is looked up in the server's profile cache.
     */
    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2186.Selector selector = context.getArgument(name, class_2186.Selector.class);
        class_2168 source = context.getSource();
        List<class_3222> online = selector.players(source);
        if (!online.isEmpty()) return online.stream().map(class_1657::method_7334).toList();
        if (selector.text().startsWith("@")) throw class_2186.PLAYER_NOT_FOUND.create();
        return List.of(source.method_9211().method_3793().method_14515(selector.text()).orElseThrow(UNKNOWN_PLAYER::create));
    }

    @Override public class_2186.Selector parse(StringReader reader) throws CommandSyntaxException { return class_2186.read(reader); }

    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return class_2186.method_9305().listSuggestions(context, builder);
    }
}

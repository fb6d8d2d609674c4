// Stand-in for Mojang's Brigadier (not served here): a small working replacement written from its callers in src/.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads one argument value at the reader's cursor and leaves the cursor just after it. The
 * dispatcher then expects a space or the end of the line.
 */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}

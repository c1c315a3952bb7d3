// Stand-in for Mojang Brigadier (marker for exception kinds): own working code written from its callers.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}

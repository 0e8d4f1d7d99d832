// Stand-in for Minecraft's Services (host game; plain stand-in): the online services, here only the session service.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;

public record Services(MinecraftSessionService sessionService) {
}

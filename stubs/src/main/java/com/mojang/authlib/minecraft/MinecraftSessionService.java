// Stand-in for authlib's MinecraftSessionService (Mojang's library; plain stand-in): a sign-in that only checks its arguments.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.exceptions.AuthenticationException;
import java.util.UUID;

public class MinecraftSessionService {
    public void joinServer(UUID profileId, String accessToken, String serverId) throws AuthenticationException {
        if (profileId == null || accessToken == null || accessToken.isEmpty() || serverId == null) {
            throw new AuthenticationException("Missing profile, token or server id");
        }
    }
}

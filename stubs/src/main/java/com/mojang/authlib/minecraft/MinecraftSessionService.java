// Stand-in for authlib's MinecraftSessionService (Mojang's library; plain stand-in): a sign-in that only records what was joined.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.exceptions.AuthenticationException;
import java.util.UUID;

public class MinecraftSessionService {
    /** The last server id joined (the challenge a run can check), and how many joins were made. */
    public volatile String lastServerId;
    public volatile int joins;

    public void joinServer(UUID profileId, String accessToken, String serverId) throws AuthenticationException {
        if (profileId == null || accessToken == null || accessToken.isEmpty() || serverId == null) {
            throw new AuthenticationException("Missing profile, token or server id");
        }
        lastServerId = serverId;
        joins++;
    }
}

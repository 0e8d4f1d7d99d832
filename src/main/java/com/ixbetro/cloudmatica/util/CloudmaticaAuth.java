/*
 * Obtains and caches a session key for the mod's web API through a three-step handshake. It asks
 * the API for a challenge for the player's name, registers that challenge with the game's session
 * service as a server join, then exchanges the challenge for a session key. The key sits in a
 * static field and is returned directly by later calls. On failure the error is logged and null is
 * returned.
 */
package com.ixbetro.cloudmatica.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbetro.cloudmatica.Cloudmatica;
import com.mojang.authlib.exceptions.AuthenticationException;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

public class CloudmaticaAuth {
    /**
     * The cached key stays null until a handshake succeeds, so every call after a failure runs the
     * whole handshake again.
     */
    public static String sessionKey;

    public static String getOrAuth() {
        if (CloudmaticaAuth.sessionKey != null) {
            return CloudmaticaAuth.sessionKey;
        }

        HttpClient client = HttpClient.newHttpClient();
        HashMap<String, String> bodyMap = new HashMap<>();
        // The challenge is requested for the current user's name; the verify request later sends
        // only the challenge string.
        bodyMap.put("username", Minecraft.getInstance().getUser().getName());

        HttpRequest challengeRequest = HttpRequest.newBuilder()
                .uri(URI.create(Cloudmatica.BASE_URL + "/api/auth/get-challenge"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(bodyMap)))
                .build();

        try {
            HttpResponse<String> challengeResponse = client.send(challengeRequest, HttpResponse.BodyHandlers.ofString());
            JsonObject jsonFetched = JsonParser.parseString(challengeResponse.body()).getAsJsonObject();
            String challenge = jsonFetched.get("challenge").getAsString();

            User user = Minecraft.getInstance().getUser();
            // Registers a server join for this profile and access token with the challenge as the
            // server id. This happens before the verify request is built and sent.
            Minecraft.getInstance()
                    .services()
                    .sessionService()
                    .joinServer(user.getProfileId(), user.getAccessToken(), challenge);

            bodyMap = new HashMap<>();
            bodyMap.put("challenge", challenge);

            HttpRequest verifyRequest = HttpRequest.newBuilder()
                    .uri(URI.create(Cloudmatica.BASE_URL + "/api/auth/verify-challenge"))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(bodyMap)))
                    .build();

            HttpResponse<String> verifyResponse = client.send(verifyRequest, HttpResponse.BodyHandlers.ofString());
            JsonObject sessionKeyFetched = JsonParser.parseString(verifyResponse.body()).getAsJsonObject();

            // The assignment caches the key and returns it in one expression.
            return CloudmaticaAuth.sessionKey = sessionKeyFetched.get("sessionKey").getAsString();
        } catch (IOException | InterruptedException | AuthenticationException | NullPointerException e) {
            Cloudmatica.LOGGER.info("AUTH ERROR: " + e);
        }

        return null;
    }
}

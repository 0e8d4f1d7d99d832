/*
 * Fabric mod entry point holding shared constants: the mod id, a base server address, and a logger
 * named after the mod id.
 */
package com.ixbetro.cloudmatica;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cloudmatica implements ModInitializer {

	public static final String MOD_ID = "cloudmatica";
	public static final String BASE_URL = "http://localhost:3000";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
	}
}

// Stand-in for Mojang's blaze3d RenderPipeline (host game; plain stand-in): a named pipeline.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}

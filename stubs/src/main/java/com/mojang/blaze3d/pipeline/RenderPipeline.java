// Stand-in for the game's render pipeline: on the stand-in only a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}

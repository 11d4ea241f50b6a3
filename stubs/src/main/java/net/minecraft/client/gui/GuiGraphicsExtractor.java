// Stand-in for the game's GUI drawing context, a renderer stand-in: it paints into a BufferedImage
// with Java2D (fills, text, tinted texture regions from assets/<namespace>/<path>), through the
// pose matrix and a nested scissor stack, and records the texts it draws.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        Font.hints(graphics);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public BufferedImage image() {
        return image;
    }

    /** The texts drawn so far, in drawing order. */
    public List<String> texts() {
        return texts;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (((color >>> 24) & 0xFF) == 0) return;
        begin();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Alpha 0 draws nothing, as in the game; the shadow is the colour at a quarter, one pixel off. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (((color >>> 24) & 0xFF) == 0) return;
        String string = text.getString();
        // Each drawn string is recorded, which the game's class does not keep, so a console frame
        // can print what a screen showed.
        texts.add(string);
        begin();
        graphics.setFont(font.awtFont);
        if (shadow) {
            int dark = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            graphics.setColor(new Color(dark, true));
            graphics.drawString(string, x + 1, y + 1 + font.ascent());
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(string, x, y + font.ascent());
    }

    /**
     * Draws the width x height region at (u, v) of a texture that is textureWidth x textureHeight in
     * texture coordinates, tinted (multiplied) by the ARGB colour.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
        // The pipeline argument is ignored and every blit is blended source-over, whereas the game
        // draws with the blending and shader the pipeline names.
        BufferedImage source = texture(texture);
        float scaleX = source.getWidth() / (float) textureWidth;
        float scaleY = source.getHeight() / (float) textureHeight;
        BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                int sx = (int) ((u + px) * scaleX);
                int sy = (int) ((v + py) * scaleY);
                if (sx < 0 || sy < 0 || sx >= source.getWidth() || sy >= source.getHeight()) continue;
                region.setRGB(px, py, tint(source.getRGB(sx, sy), color));
            }
        }
        begin();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.drawImage(region, x, y, null);
    }

    public void enableScissor(int left, int top, int right, int bottom) {
        Vector2f a = pose.transformPosition(new Vector2f(left, top));
        Vector2f b = pose.transformPosition(new Vector2f(right, bottom));
        Rectangle area = new Rectangle((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y),
                (int) Math.abs(b.x - a.x), (int) Math.abs(b.y - a.y));
        Rectangle outer = scissors.peek();
        scissors.push(outer == null ? area : outer.intersection(area));
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** Sets the pose as the transform and the innermost scissor as the clip. */
    private void begin() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
        Matrix3x2f m = pose;
        graphics.setTransform(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
    }

    private static int tint(int argb, int color) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int channel = ((argb >>> shift) & 0xFF) * ((color >>> shift) & 0xFF) / 255;
            result |= channel << shift;
        }
        return result;
    }

    private static synchronized BufferedImage texture(Identifier id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            String path = "assets/" + key.getNamespace() + "/" + key.getPath();
            try (InputStream stream = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
                // A missing texture throws here, where the game instead logs it and draws its
                // missing-texture pattern.
                if (stream == null) throw new IllegalArgumentException("Missing texture " + key);
                return ImageIO.read(stream);
            } catch (java.io.IOException exception) {
                throw new IllegalArgumentException("Unreadable texture " + key, exception);
            }
        });
    }
}

/*
 * Draws one search result as a card and wires its three buttons to actions on that result. The
 * card draws a 3D preview of the first file into its own offscreen framebuffer, copies it into the
 * GUI, and then draws the title, category badge, owner, timestamp, download count, description,
 * farm rate and tags below it. Each render measures the height of that text into contentHeight,
 * which sizes the next frame's preview box. Each button's listener disables the button and runs
 * one enum action. Save writes every file into the schematics/cloudmatics folder, Load writes the
 * first file and places it near the player, and Info opens a detail screen.
 */
package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.gui.render.AreaRenderable;
import com.ixbetro.cloudmatica.gui.render.LitematicRenderable;
import com.ixbetro.cloudmatica.gui.render.RenderableDispatcher;
import com.ixbetro.cloudmatica.util.CloudmaticResult;
import com.ixbetro.cloudmatica.util.SchematicCache;
import com.ixbetro.cloudmatica.util.TextUtils;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.Message;
import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;
import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.gui.widgets.WidgetListEntryBase;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;
import fi.dy.masa.malilib.util.InfoUtils;
import fi.dy.masa.malilib.util.StringUtils;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.core.BlockPos;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/**
 * The list entry for one CloudmaticResult; entry must be non-null and have at least one file,
 * since the constructor and the actions read files[0].
 */
public class WidgetCloudmaticListEntry extends WidgetListEntryBase<CloudmaticResult> {
    boolean isOdd;
    boolean reRender = true;
    /**
     * Created on the first render and reused by every later frame of this card.
     */
    RenderTarget frameBuffer;
    double titleShift = 0;
    /**
     * Starting guess for the text area, two thirds of the card height (height 150 gives 100),
     * until the first render measures the real value. Field initializers run after super(...), so
     * height already holds the card height here.
     */
    int contentHeight = 2*height/3;
    AreaRenderable renderable;

    /**
     * Lays out a 25 pixel button row along the bottom edge: buttons 20 high, 5 pixels above the
     * edge. With width 120, Info spans x+5 to x+35, Load x+37 to x+67 and Save x+75 to x+115.
     */
    public WidgetCloudmaticListEntry(int x, int y, int width, int height, @Nullable CloudmaticResult entry, int listIndex) {
        super(x, y, width, height, entry, listIndex);
        this.isOdd = (listIndex % 2) == 1;
        this.addButton(new ButtonGeneric(x + 2*width/3 - 5, y + height - 20 - 5, width/3, 20, "Save"), new ButtonListener(ButtonListener.Type.DOWNLOAD, this));
        this.addButton(new ButtonGeneric(x + 5, y + height - 20 - 5, width/4, 20, "Info"), new ButtonListener(ButtonListener.Type.INFO, this));
        this.addButton(new ButtonGeneric(x + 7 + width/4, y + height - 20 - 5, width/4, 20, "Load"), new ButtonListener(ButtonListener.Type.LOAD, this));
        // The preview always shows the first file, even when the result has several.
        this.renderable = LitematicRenderable.of(entry.files[0].objectName);
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        if (selected || this.isMouseOver(mouseX, mouseY)) {
            RenderUtils.drawOutline(ctx, x, y, width, height, 0x70FFFFFF);
        } else {
            RenderUtils.drawOutline(ctx, x, y, width, height, 0x50FFFFFF);
        }

        // The preview box keeps a 5 pixel margin on each side and takes whatever height the text
        // area leaves. For example, width 140, height 200 and contentHeight 100 give a 130 by 90
        // box.
        int renderWidth = width - 10;
        int renderHeight = height - contentHeight - 10;
        RenderUtils.drawOutline(ctx, x + 5, y + 5, renderWidth, renderHeight, 0x50FFFFFF);
        // Sized in physical pixels so the preview stays sharp: at GUI scale 2 a 130 by 90 box gets
        // a 260 by 180 target.
        if (frameBuffer == null) {
            double scale = mc.getWindow().getGuiScale();
            int scaledWidth = (int) (scale * (renderWidth));
            int scaledHeight = (int) (scale * (renderHeight));
            frameBuffer = new TextureTarget("Cloudmatica", scaledWidth, scaledHeight, true);
        }
        reRender = false;

        renderable.properties().resetOffset();

        // Clears colour to 0 and depth to 1.0, the far plane, so each frame starts empty and last
        // frame's depth cannot hide new geometry.
        RenderSystem.getDevice().createCommandEncoder().clearColorAndDepthTextures(
                frameBuffer.getColorTexture(),
                0,
                frameBuffer.getDepthTexture(),
                1.0D
        );

        // Passing the box's aspect ratio keeps the model from stretching, and the partial tick
        // lets motion advance smoothly between ticks. The transform lambda leaves the matrix
        // unchanged.
        RenderableDispatcher.drawIntoActiveFramebuffer(
                renderable,
                (float) renderWidth / renderHeight,
                Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false),
                (m) -> m.translate(0, 0, 0),
                frameBuffer);


        // The v coordinates run from 1 to 0 to flip the image, because framebuffer textures have
        // their origin at the bottom. A colour of -1 draws it untinted, and the current scissor
        // clips it to the list's visible area.
        ctx.guiRenderState.addGuiElement(new BlitRenderState(
                RenderPipelines.GUI_TEXTURED,
                TextureSetup.singleTexture(frameBuffer.getColorTextureView(),
                        RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR)),
                new Matrix3x2f(ctx.pose()),
                x + 5, y + 5,
                x + renderWidth + 5, y + renderHeight + 5,
                0.0F, 1.0F, 1.0F, 0.0F,
                -1,
                ctx.scissorStack.peek()
        ));

        // Cards narrower than 130 pixels scale all text down, so width 104 gives 0.8. Every
        // position is divided by mainScale so it lands at its unscaled place once the scale is
        // applied. The push happens only here and is matched by the pop near the end.
        float mainScale = Math.min((float) width / 130, 1f);
        float scale = 0.8f;
        if(width < 130) {
            ctx.pose().pushMatrix();
            ctx.pose().scale(mainScale,mainScale);
        }

        // A badge in the top right corner shows how many extra files there are, so three files
        // show "(+2)".
        if(entry.files.length > 1) {
            RenderUtils.drawRect(ctx, (int) ((x + width - ((this.getStringWidth("(+" + (entry.files.length - 1) + ")") * mainScale) + 11))/mainScale),(int) ((y + 6)/mainScale), this.getStringWidth("(+" + (entry.files.length - 1) + ")") + 6, fontHeight + 6, 0x80000000);
            this.drawString(ctx, (int) ((x + width - ((this.getStringWidth("(+" + (entry.files.length - 1) + ")") * mainScale) + 8))/mainScale), (int)((y + 9)/mainScale), 0xFFFFFFFF, "(+" + (entry.files.length - 1) + ")");
        }

        int contentY = y + renderHeight + 5;
        String schematicName = this.getEntry().getName();
        // Titles longer than 20 characters are cut to 20 plus "...". Hovering the shortened title
        // shows the full title wrapped at 20 characters, and the hover test uses unscaled screen
        // coordinates.
        if(schematicName.length() > 20) {
            schematicName = schematicName.substring(0, 20);
            schematicName = schematicName + "...";

            List<String> lines = TextUtils.getHoverLines(entry.title, 20);
            if (mouseX > x + 5 && mouseY > contentY + 7 && mouseX <= x + 5 + getStringWidth(schematicName) && mouseY <= contentY + 7 + fontHeight) {
                RenderUtils.drawHoverText(ctx, (int) ((x + 5)/mainScale), (int) ((contentY + 7)/mainScale), lines);
            }
        }

        this.drawString(ctx, (int) ((x + 5)/mainScale), (int) ((contentY + 7)/mainScale), 0xFFFFFFFF, schematicName);

        // The mask caps the category colour's alpha, so a colour with alpha FF gives an outline at
        // 0x80 and a fill at 0x19.
        RenderUtils.drawOutline(ctx, (int) ((x + 6)/mainScale), (int) ((y + 6)/mainScale), 10 + StringUtils.getStringWidth(entry.category.name), 4 + fontHeight, 0x80FFFFFF & entry.category.color);
        RenderUtils.drawRect(ctx, (int) ((x + 6)/mainScale), (int) ((y + 6)/mainScale), 10 + StringUtils.getStringWidth(entry.category.name), 4 + fontHeight, 0x19FFFFFF & entry.category.color);
        this.drawString(ctx, (int) ((x + 11)/mainScale), (int) ((y + 8.5)/mainScale), this.entry.category.color, this.entry.category.name);

        // Secondary text is drawn at a further 0.8 scale, so its positions are divided by both
        // scales.
        ctx.pose().pushMatrix();
        ctx.pose().scale(scale,scale);

        // Compact US format turns large counts into short forms, so 12000 becomes "12K".
        NumberFormat nf = NumberFormat.getCompactNumberInstance(Locale.US, NumberFormat.Style.SHORT);

        ctx.drawString(ctx.fontRenderer(), entry.owner, (int) ((x + 5)/scale/mainScale), (int) ((contentY + 17)/scale/mainScale), 0XFF808080);
        contentY += 3;
        ctx.drawString(ctx.fontRenderer(), entry.getTimeStamp() + " ↓ " + nf.format(entry.downloads), (int) ((x + 5)/scale/mainScale), (int) ((contentY + 21)/scale/mainScale), 0XFF808080);
        ctx.pose().popMatrix();

        // A 1 pixel grey separator below the owner and timestamp lines.
        RenderUtils.drawRect(ctx, (int) ((x + 5)/mainScale), (int) ((contentY + 29)/mainScale), width - 10, 1, 0XFF808080);

        ctx.pose().pushMatrix();
        ctx.pose().scale(scale,scale);
        contentY += 34;

        // The description is wrapped at 25 characters and at most two lines are shown; the second
        // gets "..." when more follow. A one-line description still advances by two line steps, so
        // the bottom row sits at the same height either way.
        List<String> lines = TextUtils.getHoverLines(entry.description, 25);
        for(int i = 0; i < Math.min(lines.size(), 2); i++) {
            ctx.drawString(ctx.fontRenderer(), lines.get(i) + ((i == 1 && lines.size() > 2)? "..." : ""), (int) ((x + 5)/scale/mainScale), (int) ((contentY)/scale/mainScale), 0XFFA9A9A9);
            contentY += (int) ((fontHeight + 3) * mainScale * scale);
        }
        if(lines.size() == 1) contentY += (int) ((fontHeight + 3) * mainScale * scale);

        contentY += 2;

        // Bottom row: a lightning icon, then the first farm rate with its item icon, then up to
        // two tag badges, with lineX tracking the running x.
        int lineX = x + 5;
        ctx.drawString(ctx.fontRenderer(), "⚡", (int) (lineX/scale/mainScale), (int) (contentY/scale/mainScale), 0XFFA9A9A9);
        lineX += 7;

        if(entry.farmRates.length > 0) {
            ctx.drawString(ctx.fontRenderer(), nf.format(entry.farmRates[0].rate) + "/hr", (int) (lineX/scale/mainScale), (int) (contentY/scale/mainScale), 0XFF00FF00);
            lineX += (int) ((getStringWidth(nf.format(entry.farmRates[0].rate)) + 12) * mainScale);
            ctx.renderItem(entry.farmRates[0].item.getDefaultInstance(), (int) (lineX/scale/mainScale), (int) ((contentY - 3)/scale/mainScale));
            lineX += (int) (15 * mainScale);
        }

        for(int i = 0; i < Math.min(entry.tags.length, 2); i++) {
            // Stops adding tags once the next badge would run past the card's right edge.
            if(lineX - x + (getStringWidth(entry.tags[i].name) + 10) * mainScale * scale > width) break;

            RenderUtils.drawOutline(ctx, (int) (lineX/scale/mainScale), (int) ((contentY - 3)/scale/mainScale), getStringWidth(entry.tags[i].name) + 10, fontHeight + 6, 0x90FFFFFF & entry.tags[i].color);
            RenderUtils.drawRect(ctx, (int) (lineX/scale/mainScale), (int) ((contentY - 3)/scale/mainScale), getStringWidth(entry.tags[i].name) + 10, fontHeight + 6, 0x19FFFFFF & entry.tags[i].color);
            ctx.drawString(ctx.fontRenderer(), entry.tags[i].name, (int) ((lineX + 3)/scale/mainScale), (int) ((contentY)/scale/mainScale), entry.tags[i].color);
            lineX += (int) ((getStringWidth(entry.tags[i].name) + 13) * mainScale * scale);
        }

        ctx.pose().popMatrix();

        if(width < 130) ctx.pose().popMatrix();

        // The height measured here feeds the next frame's preview size, so the preview area
        // settles after the first frame. It is taken from the card's own top, and holds the text
        // below the preview, the tag row (fontHeight) and the 25 pixel button row.
        contentHeight = contentY - y - (renderHeight + 5) + fontHeight + 25;
        // Buttons are drawn last, after every pose pop, so they sit on top of the card and are not
        // scaled.
        this.drawSubWidgets(ctx, mouseX, mouseY);
    }

    /**
     * Normalizes the folder and the joined path before comparing, so names that climb out with
     * ".." or point to an absolute path elsewhere fail. For example, "../x.litematic" resolves
     * outside the folder and returns false. A null name or one the file system rejects also
     * returns false.
     */
    private static boolean isWithinFolder(Path folder, String fileName) {
        if (fileName == null) return false;
        try {
            Path root = folder.toAbsolutePath().normalize();
            return root.resolve(fileName).normalize().startsWith(root);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Binds one button to one action on its card.
     */
    private static class ButtonListener implements IButtonActionListener {
        Type type;
        WidgetCloudmaticListEntry card;


        public ButtonListener(Type type, WidgetCloudmaticListEntry card) {
            this.type = type;
            this.card = card;
        }

        @Override
        public void actionPerformedWithButton(ButtonBase button, int mouseButton) {
            if(type == null) return;

            // Disabling the button before the action runs means a repeated click on a disabled
            // button cannot start the action again.
            button.setEnabled(false);
            type.onAction(card);
        }


        public enum Type {
            DOWNLOAD {
                @Override
                void onAction(WidgetCloudmaticListEntry card) {
                    // Logs one download for the whole result, then writes every file whose name
                    // stays inside the folder; other names are skipped without a message.
                    card.entry.logDownload();

                    Path filePath = Path.of(Minecraft.getInstance().gameDirectory.getPath() + "/schematics/cloudmatics");
                    for(int i = 0; i < card.entry.files.length; i++) {
                        if(!isWithinFolder(filePath, card.entry.files[i].fileName)) continue;
                        SchematicCache.getOrDownload(card.entry.files[i].objectName).writeToFile(filePath, card.entry.files[i].fileName, false);
                    }

                    InfoUtils.showGuiOrInGameMessage(Message.MessageType.SUCCESS, "cloudmatica.gui.message.saved");
                }
            },
            LOAD {
                @Override
                void onAction(WidgetCloudmaticListEntry card) {
                    // The current dimension's path must contain the file's dimension id. Holding
                    // shift skips this check.
                    if(card.entry.files[0].dimension != null && !Minecraft.getInstance().player.level().dimension().identifier().getPath().contains(card.entry.files[0].dimension.id) && !GuiBase.isShiftDown()) {
                        InfoUtils.showGuiOrInGameMessage(Message.MessageType.WARNING, "cloudmatica.gui.message.wrong_dimension");
                        return;
                    }

                    Path filePath = Path.of(Minecraft.getInstance().gameDirectory.getPath() + "/schematics/cloudmatics");
                    // A name outside the folder returns before the download is logged or anything
                    // is written.
                    if(!isWithinFolder(filePath, card.entry.files[0].fileName)) return;

                    card.entry.logDownload();

                    // The file is written to disk first because the placement below loads the
                    // schematic back from that path.
                    SchematicCache.getOrDownload(card.entry.files[0].objectName).writeToFile(filePath, card.entry.files[0].fileName, false);

                    BlockPos pos;
                    // Shifts the placement so the schematic keeps its intended position within the
                    // chunk. For example, a player at x=-3 has chunk x floorMod(-3,16)=13; with
                    // alignment x 5 the offset is 8, so the placement goes to x=-11, which
                    // floorMod puts at 5. On y, the offset cancels the player's height, so the
                    // placement's y equals the alignment y.
                    if(card.entry.files[0].requiresChunkAlignment) {
                        // Shift the placement so the schematic keeps its intended position within the chunk
                        int chunkX = Math.floorMod(Minecraft.getInstance().player.blockPosition().getX(), 16);
                        int chunkY = Minecraft.getInstance().player.blockPosition().getY();
                        int chunkZ = Math.floorMod(Minecraft.getInstance().player.blockPosition().getZ(), 16);

                        int offsetX = chunkX - card.entry.files[0].chunkAlignment.getX();
                        int offsetY = chunkY - card.entry.files[0].chunkAlignment.getY();
                        int offsetZ = chunkZ - card.entry.files[0].chunkAlignment.getZ();

                        pos = Minecraft.getInstance().player.blockPosition().offset(-offsetX, -offsetY, -offsetZ);
                    }
                    else pos = Minecraft.getInstance().player.blockPosition();

                    SchematicPlacement placement = new SchematicPlacement(LitematicaSchematic.createFromFile(filePath, card.entry.files[0].fileName), pos, "Cloudmatica: ", true, true);
                    DataManager.getSchematicPlacementManager().addSchematicPlacement(placement, true);
                    placement.toggleSubRegionEnabled("Unnamed", null);
                    placement.resetAllSubRegionsToSchematicValues(null, true);
                }
            },
            INFO {
                @Override
                void onAction(WidgetCloudmaticListEntry card) {
                    // The current screen becomes the parent, so closing the info screen returns to
                    // this list.
                    GuiBase gui = new GuiInfo(card.entry);
                    gui.setParent(card.guiContext.mc().screen);
                    GuiBase.openGui(gui);
                }
            }
            ;

            abstract void onAction(WidgetCloudmaticListEntry card);
        }
    }

}

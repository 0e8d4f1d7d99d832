/*
 * Shows one file of a CloudmaticResult as a malilib screen, with a 3D preview drawn into an
 * offscreen texture on the left and the result's details, materials list and action buttons in a
 * scrollable column on the right. The constructor loads the preview and builds one dropdown per
 * material. Changing any dropdown rebuilds the preview from a fresh copy of the cached NBT with
 * every dropdown's choice applied. drawContents clears and re-adds all buttons on each draw, so
 * each button exists only for the frame that placed it. Clicks go through ButtonListener.Type,
 * whose constants save or load files, toggle substitution mode, reset the substitutions or open
 * another file in a new screen.
 */
package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.gui.render.LitematicRenderable;
import com.ixbetro.cloudmatica.gui.render.RenderableDispatcher;
import com.ixbetro.cloudmatica.util.CloudmaticResult;
import com.ixbetro.cloudmatica.util.LitematicaSchematicExt;
import com.ixbetro.cloudmatica.util.SchematicCache;
import com.ixbetro.cloudmatica.util.TextUtils;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.FileType;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.GuiScrollBar;
import fi.dy.masa.malilib.gui.Message;
import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;
import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;
import fi.dy.masa.malilib.util.InfoUtils;
import fi.dy.masa.malilib.util.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix3x2f;
import org.lwjgl.glfw.GLFW;

public class GuiInfo extends GuiBase
{
    /**
     * The record this screen displays; every per-file value is read from
     * files[schematicFileIndex].
     */
    CloudmaticResult result;
    /**
     * Offscreen target for the preview, created in drawContents when null and released in
     * removed().
     */
    RenderTarget frameBuffer;

    /**
     * The preview. onChange and RESET replace it, and DOWNLOAD and LOAD write its schematic to
     * disk.
     */
    LitematicRenderable renderable;
    boolean reRender = true;
    /**
     * Its value shifts the whole right-hand column upward in drawContents.
     */
    GuiScrollBar scrollBar = new GuiScrollBar();

    /**
     * Block counts taken from the preview's level. The constructor and drawContents both sort it
     * by count, highest first, so the rows line up with the dropdowns.
     */
    HashMap<Block, Integer> matList;
    /**
     * One dropdown per original block, keyed by that block. The key never changes, and the
     * dropdown's selected entry is the substitute, or the key itself when nothing is swapped.
     */
    HashMap<Block, WidgetCustomDropdown<Block>> matSubs;
    /**
     * Toggled by SUB. It decides whether the dropdowns are registered as widgets and whether the
     * materials list is drawn as dropdowns or as plain rows.
     */
    boolean isSubbing = false;
    boolean widgetsRendered = false;

    /**
     * Index into result.files, fixed for the life of the screen. NEXT and PREV open a new screen
     * instead of changing it.
     */
    int schematicFileIndex = 0;

    /**
     * Bottom of the content from the last draw, starting at 400. It sets how far one scroll unit
     * moves the column: 400/100-1 gives 3 pixels per unit.
     */
    int calculatedHeight = 400;

    /**
     * The latest NBT copy with substitutions applied, rebuilt on each dropdown change.
     */
    CompoundTag modifiedTag;

    /**
     * Opens the first file of the result.
     */
    public GuiInfo(CloudmaticResult result) {
        this(result, 0);
    }

    /**
     * schematicFileIndex must be a valid index into result.files, or the array access below throws
     * before the screen exists.
     */
    public GuiInfo(CloudmaticResult result, int schematicFileIndex) {
        this.result = result;
        this.schematicFileIndex = schematicFileIndex;

        renderable = LitematicRenderable.of(result.files[schematicFileIndex].objectName);

        this.matList = renderable.getLevel().getMaterialsList();
        matSubs = new HashMap<>();

        // Highest count first. The dropdowns are created in this order and each is stored under
        // the block it starts on.
        for(Block block : matList.keySet().stream()
                .sorted((o1, o2) -> matList.get(o2)-matList.get(o1)).toList()){

            // Position and width here are placeholders; drawContents moves and resizes each
            // dropdown on every draw while substituting.
            WidgetCustomDropdown<Block> blockWidget = new WidgetCustomDropdown<>(
                0, 0, 50, 20,
                100, 5,
                Arrays.stream(Blocks.class.getDeclaredFields())
                    .filter(field -> Modifier.isStatic(field.getModifiers()))
                    .filter(field -> Block.class.isAssignableFrom(field.getType()))
                    .map(field -> {
                    try { return (Block) field.get(null); }
                    catch (IllegalAccessException e) { throw new RuntimeException(e); }
                }).toList(),
                new ISelectOptionRenderer<Block>()
                {
                    // Draws the block's item icon 5 pixels right and 2 down inside the row, then
                    // its name 25 pixels further right.
                    @Override
                    public void drawOption(GuiContext ctx, Block entry, int x, int y, int txtX, int txtY, boolean selected)
                    {
                        x+=5;
                        y+=2;
                        ctx.renderItem(entry.asItem().getDefaultInstance(), x, y);

                        txtX+=25;
                        ctx.drawString(getFont(), this.getStringValue(entry), txtX, txtY, 0xFFE0E0E0);

                    }

                    @Override
                    public String getStringValue(Block entry) {
                        return entry.asItem().getDefaultInstance().getItemName().getString();
                    }
                },
                "Sub Material",
                new IChangeListener<Block>()
                {
                    // Runs when any single dropdown changes, but rebuilds the preview from all
                    // dropdowns at once. The result therefore depends only on the current
                    // selections, not on the order of edits.
                    @Override
                    public void onChange(Block oldEntry, Block entry) {
                        // The cached tag is copied again on every change, so edits never touch
                        // SchematicCache.tagMap and each change starts from the downloaded blocks.
                        modifiedTag = SchematicCache.tagMap.get(result.files[schematicFileIndex].objectName).copy();

                        // Region names come from the preview's current schematic and are used as
                        // keys into the copy's Regions compound.
                        Map<String, BlockPos> areaPos = renderable.getSchematic().getAreaPositions();

                        for (String key : areaPos.keySet())
                        {

                            // The list is read from the fresh copy, and every dropdown's current
                            // choice is applied to it, so a block is only ever swapped from its
                            // downloaded name and a reset dropdown leaves its block as it was.
                            for (CompoundTag item : modifiedTag.get("Regions").asCompound().get().get(key).asCompound().get().get("BlockStatePalette").asList().get().compoundStream().toList())
                            {
                                // Resolves the palette entry's Name to the registered Block, so it
                                // can be matched against the keys of matSubs.
                                Block paletteBlock = BuiltInRegistries.BLOCK.get(Identifier.tryParse(item.get("Name").asString().get())).get().value();

                                // Only the Name is rewritten. The entry's other tags, such as
                                // block state properties, stay as they were. A dropdown still on
                                // its own block writes the same name back.
                                if (matSubs.containsKey(paletteBlock)) {
                                    item.putString("Name", BuiltInRegistries.BLOCK.getKey(matSubs.get(paletteBlock).getSelectedEntry()).toString());
                                }
                            }
                        }

                        try
                        {
                            // Build an empty schematic reflectively, then fill it from the modified NBT
                            final Constructor<LitematicaSchematic> ctor = LitematicaSchematic.class.getDeclaredConstructor(Path.class, FileType.class);
                            ctor.setAccessible(true);

                            // The schematic is made with a null path and then filled from
                            // modifiedTag. The cast requires the schematic object to implement
                            // LitematicaSchematicExt.
                            LitematicaSchematic schematic = ctor.newInstance(null, FileType.LITEMATICA_SCHEMATIC);
                            ((LitematicaSchematicExt)schematic).cloudmatica$init(modifiedTag);

                            // The old preview level's states are cleared before the renderable
                            // that owns it is replaced.
                            renderable.getLevel().clearStates();
                            renderable = new LitematicRenderable(schematic);
                        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                );

            // Each dropdown starts on its own block, so drawContents sees no row as modified until
            // the user picks something else.
            blockWidget.setSelectedEntry(block);

            matSubs.put(block, blockWidget);
        }

        this.setTitle("Cloudmatic Info");
    }

    /**
     * Called by SUB when entering substitution mode; SUB's clearWidgets removes the dropdowns
     * again. The dropdowns are added in reverse of the map's entry order.
     */
    private void initWidgets() {
        for(var entry : matSubs.entrySet().stream().toList().reversed())
                this.addWidget(entry.getValue());
    }

    /**
     * Accepts a name only if it resolves to a path strictly below the normalized folder. For
     * example "a.litematic" passes, "../a.litematic" resolves outside and fails, and "" or "."
     * resolve to the folder itself and fail. A null name or one the file system cannot parse also
     * returns false.
     */
    private static boolean isInsideFolder(Path folder, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            Path base = folder.toAbsolutePath().normalize();
            Path target = base.resolve(fileName).normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Where Load and Load Modified place a file: at the player's position, moved for the file's
     * chunk alignment if it needs one.
     */
    private static BlockPos placementOrigin(CloudmaticResult.SchematicFile file) {
        BlockPos pos;
        // The player's position within its 16-block chunk is compared with the alignment, and the
        // origin is moved by the difference. For example, player x=37 gives floorMod 5; with
        // alignment x=3 the offset is 2, so the origin is x=35, which is 3 within its chunk. For
        // x=-5, floorMod gives 11. Y is not taken modulo anything, so the origin's y ends up equal
        // to the alignment's y.
        if(file.requiresChunkAlignment) {
            int chunkX = Math.floorMod(Minecraft.getInstance().player.blockPosition().getX(), 16);
            int chunkY = Minecraft.getInstance().player.blockPosition().getY();
            int chunkZ = Math.floorMod(Minecraft.getInstance().player.blockPosition().getZ(), 16);

            int offsetX = chunkX - file.chunkAlignment.getX();
            int offsetY = chunkY - file.chunkAlignment.getY();
            int offsetZ = chunkZ - file.chunkAlignment.getZ();

            pos = Minecraft.getInstance().player.blockPosition().offset(-offsetX, -offsetY, -offsetZ);
        }
        else{
            pos = Minecraft.getInstance().player.blockPosition();
        }
        return pos;
    }

    @Override
    public void drawContents(GuiContext ctx, int mouseX, int mouseY, float partialTicks) {
        // Buttons are rebuilt on every draw with this frame's layout. Any state set on a button,
        // such as the disabling in actionPerformedWithButton, lasts only until the next draw.
        clearButtons();

        addButton(new ButtonGeneric(20, 30, getStringWidth("Back") + 10, 20, "Back"), new ButtonListener(ButtonListener.Type.BACK, this));


        // The preview takes half the screen in each direction, and its aspect ratio is passed to
        // the renderer below.
        int renderWidth = getScreenWidth() / 2;
        int renderHeight = getScreenHeight() / 2;

        // Sized in physical pixels, GUI scale times the scaled screen size; for example, scale 2
        // on a 480x270 screen gives 960x540. It is only made when null, so it keeps this size
        // until removed() drops it.
        if (frameBuffer == null) {
            double scale = mc.getWindow().getGuiScale();

            int scaledWidth = (int) (scale * getScreenWidth());
            int scaledHeight = (int) (scale * getScreenHeight());

            frameBuffer = new TextureTarget("Cloudmatica", scaledWidth, scaledHeight, true);
        }

        reRender = false;

        // Before drawing, the offset is reset, the color is cleared to 0 and the depth to 1.0, so
        // nothing from the previous frame remains.
        renderable.properties().resetOffset();
        RenderSystem.getDevice().createCommandEncoder().clearColorAndDepthTextures(frameBuffer.getColorTexture(), 0, frameBuffer.getDepthTexture(), 1.0);
        RenderableDispatcher.drawIntoActiveFramebuffer(renderable, (float) (renderWidth) / renderHeight, Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(false), poseStack -> {
            poseStack.translate(0, 0, 0f);
        }, frameBuffer);

        // Blits the target into the rectangle from (5,40) to (renderWidth+5, 40+renderHeight+5).
        // The v coordinate runs from 1 to 0, which flips the texture vertically.
        ctx.guiRenderState.addGuiElement(new BlitRenderState(
                RenderPipelines.GUI_TEXTURED, TextureSetup.singleTexture(frameBuffer.getColorTextureView(), RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR)),
                new Matrix3x2f(ctx.pose()), 5, 40 , renderWidth+5, 40 + renderHeight + 5, 0f, 1f, 1f, 0f, -1, ctx.scissorStack.peek()));

        int leftY = 40 + renderHeight + 10;
        // The info box is 30 pixels tall when the file needs neither direction nor chunk
        // alignment. Otherwise it is 70, making room for the 40-pixel warning box drawn inside it.
        RenderUtils.drawOutline(ctx, 5, leftY, getScreenWidth()/2-10, !result.files[schematicFileIndex].requiresDirection && !result.files[schematicFileIndex].requiresChunkAlignment ? 30 : 70, 0x80FFFFFF);

        // A 1-pixel divider halfway across the box separates the two text columns.
        RenderUtils.drawOutline(ctx, 5 + (getScreenWidth()/2-9)/2, leftY + 5, 1, 18, 0x80FFFFFF);

        // Text is drawn at 0.8 scale, so each position is divided by the scale to land at the
        // intended unscaled spot. For example, x=10 becomes (int)12.5=12, which is 9.6 on screen.
        float scale = 0.80f;
        ctx.pose().pushMatrix();
        ctx.pose().scale(scale,scale);

        leftY+=5;
        this.drawString(ctx,"Total blocks: " + result.files[schematicFileIndex].numberOfBlocks, (int)(10/scale), (int)(leftY/scale), 0x80FFFFFF);
        this.drawString(ctx, "Dimension: " + (result.files[schematicFileIndex].dimension != null ? result.files[schematicFileIndex].dimension.name : "Any"), (int)((10 + (getScreenWidth() / 2 - 10) / 2)/scale), (int)(leftY/scale), 0x80FFFFFF);
        leftY+=this.fontHeight + 1;

        this.drawString(ctx, "Size: " + result.files[schematicFileIndex].size.getX() + " x " + result.files[schematicFileIndex].size.getY() + " x " + result.files[schematicFileIndex].size.getZ(), (int)(10/scale), (int)(leftY/scale), 0x80FFFFFF);
        this.drawString(ctx, "Biome: " + (result.files[schematicFileIndex].biome != null ? result.files[schematicFileIndex].biome.name : "Any"), (int)((10 + (getScreenWidth() / 2 - 10) / 2)/scale), (int)(leftY/scale), 0x80FFFFFF);

        leftY+=this.fontHeight + 1;
        ctx.pose().popMatrix();

        // The amber warning box is shown only when the file has a placement requirement, and it
        // lists each requirement with its value.
        if(result.files[schematicFileIndex].requiresDirection || result.files[schematicFileIndex].requiresChunkAlignment){
            RenderUtils.drawOutline(ctx, 10, leftY, getScreenWidth()/2 - 20, 40, 0xFFEDC001);
            RenderUtils.drawRect(ctx, 10, leftY, getScreenWidth()/2 - 20, 40, 0x40EDC001);

            ctx.pose().pushMatrix();
            ctx.pose().scale(scale,scale);
            leftY+=5;

            if(result.files[schematicFileIndex].requiresChunkAlignment){
                this.drawString(ctx, "This schematic requires chunk alignment.", (int)(15/scale), (int)(leftY/scale), 0xFFEDC001);
                leftY+=this.fontHeight + 1;
                this.drawString(ctx, "Chunk Alignment: x:" + result.files[schematicFileIndex].chunkAlignment.getX() + ", y:" + result.files[schematicFileIndex].chunkAlignment.getY() + ", z:" + result.files[schematicFileIndex].chunkAlignment.getZ(), (int)(15/scale), (int)(leftY/scale), 0xFFEDC001);
                leftY+=this.fontHeight + 1;
            }
            if(result.files[schematicFileIndex].requiresDirection){
                this.drawString(ctx, "This schematic requires directional alignment.", (int)(15/scale), (int)(leftY/scale), 0xFFEDC001);
                leftY+=this.fontHeight + 1;
                this.drawString(ctx, "Direction: " + result.files[schematicFileIndex].direction, (int)(15/scale), (int)(leftY/scale), 0xFFEDC001);
                leftY+=this.fontHeight + 1;
            }
            ctx.pose().popMatrix();
        }

        // Previous and Next appear only when the result has several files, and each is disabled at
        // its end of the range.
        if(result.files.length > 1)
        {
            leftY += 10;
            addButton(new ButtonGeneric(5, leftY, getScreenWidth() / 4 - 15, 20, "Previous"), new ButtonListener(ButtonListener.Type.PREV, this)).setEnabled(schematicFileIndex > 0);
            // The x is chosen so the button's right edge is at width/2-5, matching the right edge
            // of the info box.
            addButton(new ButtonGeneric(5 + getScreenWidth() / 2 - 10 - (getScreenWidth() / 4 - 15), leftY, getScreenWidth() / 4 - 15, 20, "Next"), new ButtonListener(ButtonListener.Type.NEXT, this)).setEnabled(schematicFileIndex < result.files.length - 1);

        }

        // The column's top moves up by the scroll value times (calculatedHeight/100 - 1). For
        // example, height 400 and value 10 give y=40-30=10. Integer division makes the factor 0
        // for heights from 100 to 199, so scrolling then has no effect.
        int x = getScreenWidth() / 2;
        int y = 40 - scrollBar.getValue()*((calculatedHeight/100)-1);

        // The right edge of the column, which right-aligned items and button widths are measured
        // against.
        int endX = 5 * getScreenWidth() / 6;

        // The category badge is right-aligned so that its text ends at endX.
        RenderUtils.drawOutline(ctx, endX - StringUtils.getStringWidth(result.category.name), y - 3, 10 + StringUtils.getStringWidth(result.category.name), 4 + this.fontHeight, result.category.color);
        drawString(ctx, result.category.name, endX - StringUtils.getStringWidth(result.category.name) + 5, y, result.category.color);


        // Titles under 22 characters take one line. Longer ones are split by getHoverLines, and
        // each piece is drawn 10 pixels below the last.
        if(result.title.length() < 22)
        {
            this.drawString(ctx, result.title, x, y, 0xFFFFFFFF);
        }
        else {
            List<String> lines = TextUtils.getHoverLines(result.title, 22);
            for (String line : lines){
                this.drawString(ctx, line, x, y, 0xFFFFFFFF);
                y+=10;
            }
        }
        y+=10;


        ctx.pose().pushMatrix();
        ctx.pose().scale(scale,scale);
        // The difficulty label is placed 2 pixels after this line's scaled width. A difficulty
        // other than 1, 2 or 3 draws no label.
        ctx.drawString(ctx.fontRenderer(), result.owner + " • " + result.getTimeStamp() + " " + result.version, (int)(x / scale), (int)(y / scale), 0xFF808080);
        if(result.difficulty == 1){
            drawString(ctx, "Easy", (int)((x + this.getStringWidth(result.owner + " • " + result.getTimeStamp() + " " + result.version) * scale + 2)/scale), (int)(y/scale), 0xFF00FF00);
        }
        else if(result.difficulty == 2){
            drawString(ctx, "Moderate", (int)((x + this.getStringWidth(result.owner + " • " + result.getTimeStamp() + " " + result.version) * scale + 2)/scale), (int)(y/scale), 0xFFEDC001);
        }
        else if(result.difficulty == 3){
            drawString(ctx, "Hard", (int)((x + this.getStringWidth(result.owner + " • " + result.getTimeStamp() + " " + result.version) * scale + 2)/scale), (int)(y/scale), 0xFFFF0000);
        }
        ctx.pose().popMatrix();


        y+=15;
        RenderUtils.drawRect(ctx, x, y, endX-x, 1, 0xFF808080);
        y+=5;

        // US compact format, which shortens large counts; for example, 1234 prints as "1K". It is
        // shared by the download count and the farm rates.
        final NumberFormat nf = NumberFormat.getCompactNumberInstance(Locale.US, NumberFormat.Style.SHORT);

        this.drawString(ctx, "↓ " + nf.format(result.downloads), x, y, 0xFF00FF00);

        y+=15;

        ctx.pose().pushMatrix();
        ctx.pose().scale(scale,scale);
        // Tags are laid out in rows. tagsX advances in unscaled units by (width+13) times the
        // scale, and a new row starts once tagsX passes endX, but only if more tags follow. A row
        // can therefore run one tag past endX. The AND masks cap the outline's alpha at 0x80 and
        // the fill's at 0x19 of the tag's own color.
        int tagsX = x;
        for(int i = 0; i < result.tags.length; i++){
            RenderUtils.drawOutline(ctx, (int)(tagsX/scale), (int)((y - 3)/scale), getStringWidth(result.tags[i].name) + 10, this.fontHeight + 6, 0x80FFFFFF & result.tags[i].color);
            RenderUtils.drawRect(ctx, (int)(tagsX/scale), (int)((y - 3)/scale), getStringWidth(result.tags[i].name) + 10, this.fontHeight + 6, 0x19FFFFFF & result.tags[i].color);
            ctx.drawString(ctx.fontRenderer(), result.tags[i].name, (int)((tagsX + 5)/scale), (int)(y/scale), result.tags[i].color);
            tagsX += ((getStringWidth(result.tags[i].name) + 13) * scale);
            if(tagsX > endX && i < result.tags.length - 1){
                y += this.fontHeight + 8;
                tagsX = x;
            }
        }

        y+=15;

        // The description is wrapped by getHoverLines at 35. A one-line description gets an extra
        // 10 pixels so the buttons below keep their spacing.
        List<String> lines = TextUtils.getHoverLines(result.description,35);

        for(int i = 0; i < lines.size(); i++){
            ctx.drawString(ctx.fontRenderer(), lines.get(i), (int)(x / scale), (int)(y / scale), 0xFFA9A9A9);
            y+=10;
        }

        if(lines.size() == 1)
            y+=10;

        ctx.pose().popMatrix();



        // Load places the downloaded file and Save writes every file of the result, both
        // unmodified.
        addButton(new ButtonGeneric(x, y, (endX - x)/2 - 5, 20, "Load"), new ButtonListener(ButtonListener.Type.LOADOG, this));
        addButton(new ButtonGeneric(x + (endX - x)/2 + 5, y, (endX - x)/2 - 5, 20, "Save"), new ButtonListener(ButtonListener.Type.DOWNLOADOG, this));

        y+=30;

        if(result.farmRates.length > 0)
        {
            this.drawString(ctx, "Hourly Rates:", x, y, 0xFFFFFFFF);
            y += 15;
            for (int i = 0; i < result.farmRates.length; i++) {
                ctx.renderItem(result.farmRates[i].item.getDefaultInstance(), x, y);
                String itemText = result.farmRates[i].item.getDefaultInstance().getItemName().getString() + ": ";
                this.drawString(ctx, itemText, x + 20, y + 4, 0xFFFFFFFF);
                this.drawString(ctx, nf.format(result.farmRates[i].rate), x + 20 + getStringWidth(itemText), y + 4, 0xFF00FF00);
                y += 15;
            }
        }
        y+=10;
        this.drawString(ctx, "Materials List:", x,y, 0xFFFFFFFF);
        y += 15;

        // Set when any dropdown differs from its own block. It gates the Load Modified and Reset
        // buttons.
        boolean modified = false;
        for(Map.Entry<Block, Integer> entry : matList.entrySet().stream().sorted((o1, o2) -> matList.get(o2.getKey())-matList.get(o1.getKey())).toList())
        {
            // Each dropdown is moved to its row on every draw. An open dropdown pushes the
            // following rows down by its maxHeight, so its list does not cover them.
            if(isSubbing){
                var subWidget = matSubs.get(entry.getKey());
                subWidget.setPosition(x, y);
                subWidget.setWidth(3 * (endX - x) / 4);
                this.drawString(ctx, String.valueOf(entry.getValue()), endX - 10, y + 5, 0xFFFFFFFF);
                // Compared by identity, which works because the options are the same Block
                // instances held in Blocks.
                if(entry.getKey() != matSubs.get(entry.getKey()).getSelectedEntry()){
                    RenderUtils.drawOutline(ctx, x, y, 3 * (endX - x) / 4, 20, 0xFFEDC001);
                    modified = true;
                }

                if (subWidget.isOpen)
                    y += subWidget.maxHeight;
            }
            else{
                ctx.renderItem(entry.getKey().asItem().getDefaultInstance(),x,y);
                this.drawString(ctx, entry.getKey().getName().getString() + ": " + entry.getValue(), x + 20,y + 5, 0xFFFFFFFF);
            }
            y += 20;
        }

        // In substitution mode the toggle button reads Back, and Load Modified and Reset appear
        // only once something is swapped.
        if(isSubbing){
            if(modified){
                addButton(new ButtonGeneric(x, y, 2 * (endX - x)/3 - 5, 20, "Load Modified"), new ButtonListener(ButtonListener.Type.LOAD, this));
                addButton(new ButtonGeneric(x + 2 * (endX - x)/3 + 5, y, (endX - x)/3 - 5, 20, "Reset"), new ButtonListener(ButtonListener.Type.RESET, this));
            }
            widgetsRendered = true;
            y += 22;
            addButton(new ButtonGeneric(x, y, (endX - x)/2, 20, "Back"), new ButtonListener(ButtonListener.Type.SUB, this));
        }
        else
            addButton(new ButtonGeneric(x, y, (endX - x)/2, 20, "Substitute"), new ButtonListener(ButtonListener.Type.SUB, this));

        scrollBar.render(ctx, mouseX, mouseY, partialTicks, getScreenWidth() - 8, getScreenHeight()/8, 8, 3 * getScreenHeight() / 4, y + scrollBar.getValue() * 6);

        // Stores the content's bottom with the scroll shift added back, using the previous factor.
        // This keeps the value independent of the current scroll position for the next frame.
        calculatedHeight = y + scrollBar.getValue()*((calculatedHeight/100)-1);
    }

    /**
     * The preview's render target is released when the screen goes; drawContents makes a new one
     * if it is drawn again.
     */
    @Override
    public void removed() {
        super.removed();
        if (frameBuffer != null) frameBuffer.destroyBuffers();
        frameBuffer = null;
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubleClick) {
        // Always returns true, so clicks are never passed on. A left click that lands on the
        // scroll bar, as detected during its last render, starts a drag.
        super.onMouseClicked(click, doubleClick);

        if (click.input() == GLFW.GLFW_MOUSE_BUTTON_LEFT && scrollBar.wasMouseOver()) {
            scrollBar.setIsDragging(true);
            return true;
        }

        return true;

    }
    @Override
    public boolean onMouseReleased(MouseButtonEvent click)
    {
        super.onMouseReleased(click);
        // Any left release ends a drag, wherever the pointer is.
        if (click.input() == GLFW.GLFW_MOUSE_BUTTON_LEFT)
            scrollBar.setIsDragging(false);

        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount){

        // Only scrolling over the right half moves the column. Each notch changes the value by 5,
        // and scrolling up lowers it; for example, one notch up takes 10 to 5.
        if(mouseX > getScreenWidth() / 2) {
            scrollBar.setValue((int) (scrollBar.getValue() - verticalAmount * 5));
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Routes a button click to its Type with the screen it belongs to.
     */
    private static class ButtonListener implements IButtonActionListener {

        Type type;
        GuiInfo info;

        public ButtonListener(Type type, GuiInfo info) {
            this.type = type;
            this.info = info;
        }

        @Override
        public void actionPerformedWithButton(ButtonBase button, int mouseButton) {
            if(type == null){
                return;
            }

            // The button is disabled before the action so a repeated click cannot fire again on
            // this frame's button.
            button.setEnabled(false);

            type.onAction(info);
        }

        /**
         * Each constant carries its own action and receives the screen, so it can read and change
         * that screen's fields.
         */
        public enum Type {
            BACK(){
                @Override
                void onAction(final GuiInfo info) {
                    info.closeGui(true);
                }
            },
            DOWNLOADOG(){
                @Override
                void onAction(GuiInfo info) {
                    // Every action writes into schematics/cloudmatics under the game directory.
                    Path filePath = Path.of(Minecraft.getInstance().gameDirectory.getPath() + "/schematics/cloudmatics");

                    // All names are checked before anything is written, so one bad name stops the
                    // whole save.
                    for(int i = 0; i < info.result.files.length; i++) {
                        if (!isInsideFolder(filePath, info.result.files[i].fileName)) {
                            InfoUtils.showGuiOrInGameMessage(Message.MessageType.ERROR, "Invalid schematic file name");
                            return;
                        }
                    }

                    info.result.logDownload();

                    // Writes each file from the cache, so substitutions are never saved here, and
                    // existing files are not overwritten.
                    for(int i = 0; i < info.result.files.length; i++)
                        SchematicCache.getOrDownload(info.result.files[i].objectName).writeToFile(filePath, info.result.files[i].fileName, false);

                    InfoUtils.showGuiOrInGameMessage(Message.MessageType.SUCCESS, "cloudmatica.gui.message.saved");
                }
            },
            LOADOG(){
                @Override
                void onAction(GuiInfo info) {
                    // Placing is refused when the current dimension's path does not contain the
                    // file's dimension id. Holding Shift skips this check.
                    if(info.result.files[info.schematicFileIndex].dimension != null && !(Minecraft.getInstance().player.level().dimension().identifier().getPath().contains(info.result.files[info.schematicFileIndex].dimension.id)) && !isShiftDown()) {
                        InfoUtils.showGuiOrInGameMessage(Message.MessageType.WARNING, "cloudmatica.gui.message.wrong_dimension");
                        return;
                    }

                    Path filePath = Path.of(Minecraft.getInstance().gameDirectory.getPath() + "/schematics/cloudmatics");
                    if (!isInsideFolder(filePath, info.result.files[info.schematicFileIndex].fileName)) {
                        InfoUtils.showGuiOrInGameMessage(Message.MessageType.ERROR, "Invalid schematic file name");
                        return;
                    }

                    info.result.logDownload();

                    // The file is written first and then read back from disk, so the placement
                    // loads the saved copy. It is placed at placementOrigin.
                    SchematicCache.getOrDownload(info.result.files[info.schematicFileIndex].objectName).writeToFile(filePath, info.result.files[info.schematicFileIndex].fileName, false);
                    BlockPos pos = placementOrigin(info.result.files[info.schematicFileIndex]);
                    SchematicPlacement placement = new SchematicPlacement(LitematicaSchematic.createFromFile(filePath, info.result.files[info.schematicFileIndex].fileName), pos, "Cloudmatica: ", true, true);
                    DataManager.getSchematicPlacementManager().addSchematicPlacement(placement, true);
                    // Runs after the placement is added to the manager, and resets its sub-regions
                    // to the schematic's own values.
                    placement.resetAllSubRegionsToSchematicValues(null, true);
                }
            },
            DOWNLOAD(){
                @Override
                void onAction(GuiInfo info) {
                    Path filePath = Path.of(Minecraft.getInstance().gameDirectory.getPath() + "/schematics/cloudmatics");
                    if (!isInsideFolder(filePath, info.result.files[info.schematicFileIndex].fileName)) {
                        InfoUtils.showGuiOrInGameMessage(Message.MessageType.ERROR, "Invalid schematic file name");
                        return;
                    }

                    info.result.logDownload();

                    // Writes the preview's schematic, which carries any substitutions, under the
                    // file's own name.
                    info.renderable.getSchematic().writeToFile(filePath, info.result.files[info.schematicFileIndex].fileName, false);
                    InfoUtils.showGuiOrInGameMessage(Message.MessageType.SUCCESS, "cloudmatica.gui.message.saved");
                }
            },
            LOAD(){
                @Override
                void onAction(GuiInfo info) {
                    if(info.result.files[info.schematicFileIndex].dimension != null && !(Minecraft.getInstance().player.level().dimension().identifier().getPath().contains(info.result.files[info.schematicFileIndex].dimension.id)) && !isShiftDown()) {
                        InfoUtils.showGuiOrInGameMessage(Message.MessageType.WARNING, "cloudmatica.gui.message.wrong_dimension");
                        return;
                    }

                    Path filePath = Path.of(Minecraft.getInstance().gameDirectory.getPath() + "/schematics/cloudmatics");
                    // The modified name is the part before ".litematic" plus
                    // "_modified.litematic"; for example, "farm.litematic" becomes
                    // "farm_modified.litematic". The null check must come first because split
                    // would throw on a null name. split takes a regex, so the dot matches any
                    // character.
                    if (info.result.files[info.schematicFileIndex].fileName == null || !isInsideFolder(filePath, info.result.files[info.schematicFileIndex].fileName.split(".litematic")[0] + "_modified.litematic")) {
                        InfoUtils.showGuiOrInGameMessage(Message.MessageType.ERROR, "Invalid schematic file name");
                        return;
                    }

                    info.result.logDownload();

                    // This write overwrites, so each Load Modified replaces the previous modified
                    // file.
                    info.renderable.getSchematic().writeToFile(filePath, info.result.files[info.schematicFileIndex].fileName.split(".litematic")[0] + "_modified.litematic", true);
                    BlockPos pos = placementOrigin(info.result.files[info.schematicFileIndex]);
                    SchematicPlacement placement = new SchematicPlacement(LitematicaSchematic.createFromFile(filePath, info.result.files[info.schematicFileIndex].fileName.split(".litematic")[0] + "_modified.litematic"), pos, "Cloudmatica: ", true, true);
                    DataManager.getSchematicPlacementManager().addSchematicPlacement(placement, true);
                    placement.resetAllSubRegionsToSchematicValues(null, true);
                }
            },
            SUB(){
                @Override
                void onAction(GuiInfo info) {

                    // Widgets are added or removed before the flag flips, matching the mode the
                    // next draw will lay out.
                    if(!info.isSubbing) {
                        info.initWidgets();
                    }
                    else{
                        info.clearWidgets();
                    }

                    info.isSubbing = !info.isSubbing;
                }
            },
            RESET(){
                @Override
                void onAction(GuiInfo info) {
                    // Reset puts every dropdown back on its own block and the preview back on the
                    // downloaded schematic.
                    for(Map.Entry<Block, WidgetCustomDropdown<Block>> entry : info.matSubs.entrySet())
                        entry.getValue().setSelectedEntry(entry.getKey());
                    // Builds a new preview from the cached file. modifiedTag keeps its last value
                    // until the next change.
                    info.renderable = LitematicRenderable.of(info.result.files[info.schematicFileIndex].objectName);
                }
            },
            NEXT(){
                @Override
                void onAction(GuiInfo info) {
                    // The bounds checks keep the index within files, even if the button somehow
                    // fires while disabled. The other file opens in a new screen, so that its
                    // materials list and dropdowns are built from that file.
                    if(info.schematicFileIndex < info.result.files.length - 1) {
                        GuiInfo next = new GuiInfo(info.result, info.schematicFileIndex + 1);
                        // The new screen takes this screen's parent, so leaving it returns past
                        // all the file screens.
                        next.setParent(info.getParent());
                        GuiBase.openGui(next);
                    }
                }
            },
            PREV(){
                @Override
                void onAction(GuiInfo info) {
                    if(info.schematicFileIndex > 0) {
                        GuiInfo previous = new GuiInfo(info.result, info.schematicFileIndex - 1);
                        previous.setParent(info.getParent());
                        GuiBase.openGui(previous);
                    }
                }
            };

            /**
             * Called only when the listener's type is not null, after the button has been
             * disabled.
             */
            abstract void onAction(GuiInfo info);
        }


    }
}

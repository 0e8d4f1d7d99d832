/*
 * Adds one button to Litematica's main menu each time the menu runs initGui. The button is
 * injected at the end, after the menu's own setup has finished.
 */
package com.ixbetro.cloudmatica.mixin;

import com.ixbetro.cloudmatica.gui.ButtonListener;
import com.ixbetro.cloudmatica.gui.MenuButtonType;

import fi.dy.masa.litematica.gui.GuiMainMenu;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the Cloudmatica button to Litematica's main menu, below the menu's own buttons.
 */
@Mixin(GuiMainMenu.class)
public abstract class GuiMainMenuMixin extends GuiBase {
    /**
     * Extending GuiBase is what gives this mixin access to the menu's height and to addButton.
     */
    @Inject(method = "initGui", at = @At("TAIL"))
    private void cloudmatica$addButton(CallbackInfo ci) {
        MenuButtonType type = MenuButtonType.OPEN_CLOUDMATICA;
        // The button is 200 wide and 20 high at x 12, with its top 36 pixels above the screen's
        // bottom. On a 240 high screen it spans y 204 to 224.
        ButtonGeneric button = new ButtonGeneric(12, this.height - 36, 200, 20, type.getTranslatedKey(), type.getIcon());
        this.addButton(button, new ButtonListener(type, this));
    }
}

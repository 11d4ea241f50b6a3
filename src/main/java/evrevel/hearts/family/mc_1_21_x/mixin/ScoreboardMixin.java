package evrevel.hearts.family.mc_1_21_x.mixin;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_8646;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the client's below-name scoreboard slot always look empty, so its score never shows
 * under names alongside the hearts.
 */
@Mixin(class_269.class)
public class ScoreboardMixin {
    @Inject(method = "method_1189", at = @At("HEAD"), cancellable = true)
    private void td_hearts$hideBelowName(class_8646 slot, CallbackInfoReturnable<class_266> cir) {
        if (slot == class_8646.field_45158 && ((Object) this).getClass() == class_269.class) {
            // Returning null at the head skips the lookup entirely for that slot; other slots are
            // unchanged. Only the client's own plain scoreboard is hidden: the integrated server's
            // subclass keeps the slot for its saved data and for syncing it to players.
            cir.setReturnValue(null);
        }
    }
}

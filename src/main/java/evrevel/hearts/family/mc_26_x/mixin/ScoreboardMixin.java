package evrevel.hearts.family.mc_26_x.mixin;

import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The vanilla below-name objective is hidden so it does not overlap the drawn hearts.
 */
@Mixin(Scoreboard.class)
public class ScoreboardMixin {
    @Inject(method = "getDisplayObjective", at = @At("HEAD"), cancellable = true)
    private void td_hearts$hideBelowName(DisplaySlot slot, CallbackInfoReturnable<Objective> cir) {
        // Returning null for this slot makes every client caller see no below-name objective; other
        // slots are unchanged. Only the client's own plain Scoreboard is hidden: the integrated
        // server's subclass keeps the slot for its saved data and for syncing it to players.
        if (slot == DisplaySlot.BELOW_NAME && ((Object) this).getClass() == Scoreboard.class) {
            cir.setReturnValue(null);
        }
    }
}

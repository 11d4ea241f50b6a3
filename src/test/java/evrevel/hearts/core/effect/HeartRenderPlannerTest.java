/*
 * Checks HeartRenderPlanner, whose create returns a HeartRenderPlan of heart rows made of sprites
 * with u, v and x, plus bar layers with texture row, percent and offsets, or null when nothing is
 * drawn. Its arguments here are theme, spacing, row spacing, y offset, health, max health,
 * absorption, two flags, hardcore, v and squared distance. For the 9-pixel texture a sprite's u is
 * 0 for a container, 9 for a full heart, 18 for a half heart, 27 for absorption and 36 for half
 * absorption. Pixels become blocks through the plan's scale, 0.025 regular and 0.0135 HD.
 */
package evrevel.hearts.core.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class HeartRenderPlannerTest {
    private static HeartRenderPlan plan(String theme, boolean hardcore, int v, float... hp) {
        // A squared distance of 25 is well inside the 4096 cutoff.
        return HeartRenderPlanner.create(theme, 0, 0, 0F, hp[0], hp[1], hp[2], false, false, hardcore, v, 25);
    }

    private static HeartRenderPlan spaced(String theme, int spacing, int rowSpacing) {
        // 20 health of 40 fills the first row, so its first two hearts are whole.
        return HeartRenderPlanner.create(theme, spacing, rowSpacing, 0F, 20, 40, 0, false, false, false, 0, 25);
    }

    private static HeartRenderPlan hearts(float health, float max, float absorption) {
        return plan("vanilla_red", false, 0, health, max, absorption);
    }

    /** The u of each sprite in the row: a container (0) then the fill, if any, per heart. */
    private static List<Integer> us(HeartRenderPlan plan, int row) {
        return plan.heartRows().get(row).sprites().stream().map(HeartRenderPlan.Sprite::u).toList();
    }

    private static float step(HeartRenderPlan plan) {
        List<HeartRenderPlan.Sprite> sprites = plan.heartRows().get(0).sprites();
        // Sprites 0 and 2 are the containers of the first two hearts; the first heart lies at the
        // larger x, so the difference is the positive step.
        return sprites.get(0).x() - sprites.get(2).x();
    }

    private static float rowStep(HeartRenderPlan plan) {
        // Positive when the second row sits above the first.
        return plan.heartRows().get(1).yOffset() - plan.heartRows().get(0).yOffset();
    }

    private static List<Object> bars(HeartRenderPlan plan, boolean percent) {
        return plan.barLayers().stream().map(l -> percent ? (Object) l.percent() : (Object) l.textureRow()).toList();
    }

    @Test
    void rowsHoldTenHeartsAndMatchRowCount() {
        // Each case holds max health (also used as health), absorption and expected rows: 100 max
        // is 50 hearts and 21 absorption rounds up to 11, 61 hearts in 7 rows of ten.
        float[][] cases = {{20, 0, 1}, {20, 5, 2}, {21, 0, 2}, {40, 0, 2}, {100, 0, 5}, {100, 21, 7}, {0.5F, 0, 1}};
        for (float[] c : cases) {
            assertEquals((int) c[2], HeartRenderPlanner.rowCount(c[0], c[1]), c[0] + "/" + c[1]);
            assertEquals((int) c[2], hearts(c[0], c[0], c[1]).heartRows().size(), c[0] + "/" + c[1]);
        }
        // The full second row of 40/40 has 10 containers and 10 fills.
        assertEquals(20, hearts(40, 40, 0).heartRows().get(1).sprites().size());
        assertTrue(rowStep(hearts(40, 40, 0)) > 0, "later rows stack upward");
    }

    @Test
    void oddHealthEndsInHalfHeartAndAbsorptionFollowsHealth() {
        // 7 of 20 gives three full fills, one half fill and six bare containers.
        assertEquals(List.of(0, 9, 0, 9, 0, 9, 0, 18, 0, 0, 0, 0, 0, 0), us(hearts(7, 20, 0), 0));
        // Max 6 gives 3 hearts: two full, one empty, then 5 absorption as two full absorption
        // hearts and one half.
        assertEquals(List.of(0, 9, 0, 9, 0, 0, 27, 0, 27, 0, 36), us(hearts(4, 6, 5), 0));
        assertEquals(List.of(0, 27, 0, 36), us(hearts(20, 20, 3), 1));
        assertEquals(List.of(0, 9, 0, 18), us(hearts(3, 3, 0), 0), "3 max health rounds up to two hearts");
        assertNull(hearts(0, 20, 4), "no health, no plan");
        assertNull(hearts(5, 0, 0), "no max health, no plan");
    }

    @Test
    void spacingAndRowSpacingAreClamped() {
        // Step is texture size minus 1 plus spacing clamped to 0..3: -5 gives 8, 9 gives 8 + 3 =
        // 11, and HD with -5 gives 15.
        assertEquals(8, step(spaced("vanilla_red", -5, 0)));
        assertEquals(11, step(spaced("vanilla_red", 9, 0)));
        assertEquals(15, step(spaced("vanilla_red_hd", -5, 0)));
        // Nine steps of 8 plus the 9-pixel last heart span 81 pixels, so the first heart sits at
        // 40.5.
        assertEquals(40.5F, hearts(20, 20, 0).heartRows().get(0).sprites().get(0).x(), "81 pixels centred");
        // Row step is texture size minus 1 plus row spacing clamped to its floor..10: 30 gives 8 +
        // 10 = 18, -30 gives 8 - 3 = 5, and HD gives 15 - 6 = 9.
        assertEquals(18 * 0.025F, rowStep(spaced("vanilla_red", 0, 30)), 1e-6);
        assertEquals(5 * 0.025F, rowStep(spaced("vanilla_red", 0, -30)), 1e-6);
        assertEquals(9 * 0.0135F, rowStep(spaced("vanilla_red_hd", 0, -30)), 1e-6);
    }

    @Test
    void barPercentagesKeepAOnePixelMinimumAndAbsorptionGetsASecondBar() {
        // Layers are background, health fill, absorption background and absorption fill; 100
        // absorption on 20 max stops at a full bar.
        HeartRenderPlan plan = plan("bar_big_red", false, 0, 10, 20, 100);
        assertEquals(List.of(0, 1, 0, 2), bars(plan, false));
        assertEquals(List.of(1F, 0.5F, 1F, 1F), bars(plan, true));
        assertEquals(0.25F, plan.barLayers().get(2).yOffset() - plan.barLayers().get(0).yOffset(), 1e-6);
        assertTrue(plan.barLayers().get(1).zOffset() > plan.barLayers().get(0).zOffset(), "fill in front of its background");
        // Tiny values still keep 1/81, one pixel of the 81-pixel bar.
        assertEquals(List.of(1F, 1F / 81, 1F, 1F / 81), bars(plan("bar_small_blue", false, 0, 0.001F, 20, 0.001F), true));
        // Theme names are case-insensitive, and with no absorption only two layers are made.
        assertEquals(List.of(1F, 1F), bars(plan("BAR_big_red", false, 0, 20, 20, 0), true));
    }

    @Test
    void hardcoreSelectsHardcoreRowsForPlayerHeartsAndEveryBar() {
        // textureV gives 1 only when both flags are true.
        assertEquals(List.of(1, 0, 0), List.of(HeartRenderPlanner.textureV(true, true), HeartRenderPlanner.textureV(false, true),
                HeartRenderPlanner.textureV(true, false)));
        // Each sprite's v is textureV times the texture size: 9 regular, 16 HD.
        assertTrue(plan("vanilla_red", true, 1, 3, 4, 0).heartRows().get(0).sprites().stream().allMatch(s -> s.v() == 9));
        assertTrue(plan("vanilla_red_hd", true, 1, 3, 4, 0).heartRows().get(0).sprites().stream().allMatch(s -> s.v() == 16));
        // Hardcore adds 3 to every texture row, 0, 1, 0, 2 becoming 3, 4, 3, 5.
        assertEquals(List.of(3, 4, 3, 5), bars(plan("bar_big_red", true, 0, 10, 20, 5), false));
    }

    @Test
    void hdThemesUseLargerTexturesAndAtlas() {
        HeartRenderPlan hd = plan("VANILLA_GREEN_HD", false, 0, 4, 4, 0);
        // HD themes use 16-pixel textures on a 128-pixel atlas.
        assertEquals(List.of(16, 128F, 0.0135F), List.of(hd.textureSize(), hd.atlasSize(), hd.scale()));
        assertEquals(List.of(0, 16, 0, 16), us(hd, 0));
        HeartRenderPlan regular = hearts(20, 20, 0);
        assertEquals(List.of(9, 64F, 0.025F), List.of(regular.textureSize(), regular.atlasSize(), regular.scale()));
    }

    @Test
    void distanceNamesAndWhoGetsHearts() {
        // A squared distance just over 4096 (64 × 64) gives no plan, while exactly 4096 is still
        // drawn and keeps the y offset of 0.5.
        assertNull(HeartRenderPlanner.create("vanilla_red", 0, 0, 0F, 20, 20, 0, false, false, false, 0, 4096.01));
        assertEquals(0.5F, HeartRenderPlanner.create("vanilla_red", 0, 0, 0.5F, 20, 20, 0, false, false, false, 0, 4096).heartRows().get(0).yOffset());
        // Either flag lifts the hearts by 0.25875, the heart rows and the bar layers alike.
        assertEquals(0.75875F, HeartRenderPlanner.create("vanilla_red", 0, 0, 0.5F, 20, 20, 0, false, true, false, 0, 1).heartRows().get(0).yOffset(), 1e-6);
        assertEquals(0.75875F, HeartRenderPlanner.create("bar_big_red", 0, 0, 0.5F, 20, 20, 0, true, false, false, 0, 1).barLayers().get(0).yOffset(), 1e-6);
        // An invisible player is left out while an invisible mob is still kept.
        assertFalse(HeartRenderPlanner.shouldCacheEntity(true, true, true, true, 20), "invisible player");
        assertTrue(HeartRenderPlanner.shouldCacheEntity(false, true, true, true, 20), "invisible mob");
        assertFalse(HeartRenderPlanner.shouldCacheEntity(true, false, false, true, 20), "players off");
        assertFalse(HeartRenderPlanner.shouldCacheEntity(false, false, true, false, 20), "mobs off");
        // Here a last argument of 0 is the dead case, which gets no widened culling, while 0.2
        // does.
        assertFalse(HeartRenderPlanner.shouldExpandCulling(false, false, true, true, 20, 0), "dead");
        assertTrue(HeartRenderPlanner.shouldExpandCulling(false, false, true, true, 20, 0.2F));
    }
}

/*
 * Draws a HUD block in the lower left of the screen showing the local player's smoking data. It
 * has a pack-years line, an addiction line with the chain-smoker level, bars for cancer risk,
 * dopamine and lung capacity, and one status line. onInitializeClient registers renderHud once,
 * and the game then calls renderHud each frame. renderHud reads the player's attached SmokingData
 * and moves a y cursor down one row for each item.
 */
package com.welletia.client;

import com.welletia.ModAttachments;
import com.welletia.SmokingConfig;
import com.welletia.SmokingData;
import com.welletia.SmokingLogic;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端 HUD：两行文字 + 三条状态条 + 一行状态提示，位于屏幕左下方。
 */
public class WelleTiaClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("welletia-client");
    private static final Identifier HUD_ID =
            Identifier.fromNamespaceAndPath("welletia", "smoking_hud");

    // ARGB
    private static final int COL_WARN = 0xFFFF5555;
    private static final int COL_SICK = 0xFF9BE86F;
    private static final int COL_DIM  = 0xFFBBBBBB;
    private static final int COL_CO = 0xFF6B6F5A;

    // 多巴胺蓝
    private static final int COL_DOPAMINE = 0xFF9FC4D4;

    @Override
    public void onInitializeClient() {
        // Anchoring after the vanilla experience-level element puts this draw after it in the HUD
        // element order.
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.EXPERIENCE_LEVEL, HUD_ID, WelleTiaClient::renderHud);
        LOGGER.info("[Smoking Mod] 客户端已加载 —— HUD 已挂载");
    }

    private static void renderHud(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        SmokingData data = player.getAttached(ModAttachments.SMOKING_DATA);
        if (data == null) return;
        // Nothing is drawn for a player who has never smoked, has no diagnosis and is not in
        // withdrawal.
        if (data.cigarettesSmoked() == 0 && !data.cancerDiagnosed() && !data.isWithdrawing()) return;

        int screenH = graphics.guiHeight();

        // 布局起点
        final int barW = 70;
        int lh = mc.font.lineHeight + 1;   // 文字行高(用于行布局)
        int rows = 5;                      // 用于计算起始高度
        int x = 4;
        // Start y is measured up from the bottom edge. With a 9-pixel font, lh is 10 and y starts
        // at screenH - 82, so the six rows end at screenH - 32.
        int y = screenH - 50 - 12 - (rows - 3) * lh;

        // ---- 烟龄(包年, 含未结算的增量) ----
        double py = data.pendingPackYears();     // 未结算的烟龄增量
        // The pending increment is appended only when it exceeds 0.01.
        String pyText = py > 0.01
                ? String.format("烟龄 %.1f 包·年 (+%.1f)", data.packYears(), py)
                : String.format("烟龄 %.1f 包·年", data.packYears());
        graphics.text(mc.font, pyText, x, y, COL_DIM);
        y += lh;

        // ---- 成瘾值 + 烟鬼等级 ----
        int chain = SmokingLogic.chainSmokerLevel(data, SmokingConfig.get());
        String add = String.format("成瘾 %.1f / 20", data.addiction());
        if (chain > 0) add += "   烟鬼 " + SmokingLogic.roman(chain);

        // The withdrawal colour takes priority over the chain-smoker colour; otherwise the line is
        // dim.
        int addCol = data.isWithdrawing() ? COL_SICK
                : (chain > 0 ? 0xFFC9A01E : COL_DIM);

        graphics.text(mc.font, add, x, y, addCol);
        y += lh;

        // ---- 癌症风险条 ----
        int riskW = (int) Math.round(barW * Math.min(1.0, data.cancerRisk() / 100.0));
        // Each bar first paints a full-width translucent 3-pixel trough so the empty part stays
        // visible.
        graphics.fill(x, y, x + barW, y + 3, 0x66000000);          // 底槽
        // Risk is clamped at 100. A risk of 45 gives round(70 × 0.45) = 32 pixels, and any risk of
        // 100 or more fills all 70.
        if (riskW > 0) {
            // A diagnosis overrides the risk colour; without one, risk above 60 switches colour.
            int col = data.cancerDiagnosed() ? 0xFF8E1C1C
                    : (data.cancerRisk() > 60 ? 0xFFC62828 : 0xFFC9A01E);
            graphics.fill(x, y, x + riskW, y + 3, col);
        }
        y += lh;

        // ---- 身体状态(多巴胺条 + 肺活量条) ----
        SmokingData.BodyState b = data.body();
        // Dopamine and lung capacity are read as 0–100 scales. Dopamine 50 gives 35 pixels, which
        // reaches the midline tick exactly.
        int dopW = (int) Math.round(barW * b.dopamine() / 100.0);
        int mid = x + barW / 2;
        graphics.fill(x, y, x + barW, y + 3, 0x66000000);
        if (dopW > 0) {
            int col = b.dopamine() < 50 ? 0xFF5A6B75 : COL_DOPAMINE;
            graphics.fill(x, y, x + dopW, y + 3, col);
        }
        // The tick sits at x + 35 and reaches one pixel above and one below the 3-pixel bar.
        graphics.fill(mid, y - 1, mid + 1, y + 4, 0x88FFFFFF);   // 中线刻度(多巴胺中值参考线)

        y += lh;
        int lungW = (int) Math.round(barW * b.lungCapacity() / 100.0);
        graphics.fill(x, y, x + barW, y + 3, 0x66000000);
        if (lungW > 0) {
            // Lung capacity under 30 uses the warning colour.
            int col = b.lungCapacity() < 30 ? COL_WARN : 0xFF43D17A;
            graphics.fill(x, y, x + lungW, y + 3, col);
        }

        // Only one status line is shown, chosen in order: diagnosis, then withdrawal with its CO
        // level, then CO alone when above 1. Otherwise the row stays empty.
        y += lh;
        // ---- 状态提示 ----
        if (data.cancerDiagnosed()) {
            graphics.text(mc.font, "肺癌（不可逆）", x, y, COL_WARN);
        } else if (data.isWithdrawing()) {
            graphics.text(mc.font, String.format("戒断中 · CO %.0f", data.carbonMonoxide()), x, y, COL_SICK);
        } else if (data.carbonMonoxide() > 1) {
            graphics.text(mc.font, String.format("CO %.0f", data.carbonMonoxide()), x, y, COL_CO);
        }
    }
}

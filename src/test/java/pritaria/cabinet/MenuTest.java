/*
 * Checks the cabinet button that the mod adds to the in-game Esc menu. In the real menu the test
 * checks that loading registered the WP|Cabinet channel and that the button sits 24 px under Back
 * to Game. It also checks that the button opens the cabinet on GuiCabinet.lastTab and that Esc
 * leads back. Hand-built layouts then show how the mod's InitGuiEvent.Post handler places the
 * button: under the id-4 anchor, or under the last button, kept inside the screen.
 */
package pritaria.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.network.NetworkRegistry;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class MenuTest {
    private static final String CAB = "\u2726 ЛИЧНЫЙ КАБИНЕТ";

    @Test public void modLoadsThroughTheForgeLoader() {
        // startLog is the log captured right after loading, since every join clears the live log.
        assertTrue(Game.startLog.contains("cabinet client ready (channel WP|Cabinet)"));
        assertNotNull(NetworkRegistry.INSTANCE.channel("WP|Cabinet"));
    }

    @Test public void escInAWorldShowsTheCabinetButtonUnderBackToGame() throws Exception {
        Game.join("run/cabinet.txt");
        Game.mc.key((char) 27, Keyboard.KEY_ESCAPE);
        Game.ticks(1);
        assertTrue(Game.mc.field_71462_r instanceof GuiIngameMenu);
        FontRenderer.Text back = Game.text("Back to Game"), cab = Game.text(CAB);
        // Rows are 20 px buttons with 4 px gaps, so each one follows the previous by 24.
        assertEquals(back.y + 24, cab.y, 0.01);
        assertEquals(back.y + 48, Game.text("Options").y, 0.01);
        assertEquals(back.y + 72, Game.text("Disconnect").y, 0.01);
    }

    @Test public void theButtonOpensTheCabinetOnTheLastTabAndEscReturns() throws Exception {
        Game.join("run/cabinet.txt");
        GuiCabinet.lastTab = 2;
        Game.mc.key((char) 27, Keyboard.KEY_ESCAPE);
        Game.ticks(1);
        GuiScreen menu = Game.mc.field_71462_r;
        Game.click(CAB);
        // Exactly one click sound, because the join cleared the log.
        assertEquals(1, Game.count("sound ui.button.click"));
        assertTrue(Game.mc.field_71462_r instanceof GuiCabinet);
        assertTrue(Game.shows("Что может выпасть:"));
        Game.mc.key((char) 27, Keyboard.KEY_ESCAPE);
        // Esc returns the very menu the cabinet was opened from.
        assertSame(menu, Game.mc.field_71462_r);
        // post returns true only for a cancelled event, so the mod lets a normal press of button 4
        // through.
        assertFalse(MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Pre(menu, button(4, 0))));
    }

    private static GuiButton button(int id, int y) { return new GuiButton(id, 100, y, 200, 20, "b" + id); }

    /**
     * Sizes a 400-wide in-game menu to the given height and posts the init event over the given
     * buttons, so the mod's handler adds and moves buttons within this list.
     */
    private static List<GuiButton> layout(int height, GuiButton... buttons) {
        GuiIngameMenu menu = new GuiIngameMenu();
        menu.func_146280_a(Game.mc, 400, height);
        List<GuiButton> list = new ArrayList<>(Arrays.asList(buttons));
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(menu, list));
        return list;
    }

    @Test public void placementUnderTheAnchorShiftsBackUpToStayOnScreen() {
        List<GuiButton> l = layout(120, button(4, 38), button(0, 62), button(1, 86));
        // The cabinet button is appended at the end of the list even though its y places it
        // second.
        GuiButton cab = l.get(3);
        assertEquals(WpCabinetMod.BTN_ID, cab.field_146127_k);
        // rows below moved down 24, then everything up by 14 so the last ends 4 px above the edge
        assertEquals(24, l.get(0).field_146129_i);
        // Worked through: the cabinet goes to 38 + 24 = 62 and the later rows to 86 and 110, the
        // last ending at 130 against a limit of 120 - 4 = 116; moving everything up 14 gives 24,
        // 48, 72 and 96.
        assertEquals(48, cab.field_146129_i);
        assertEquals(72, l.get(1).field_146129_i);
        assertEquals(116, l.get(2).field_146129_i + 20);
    }

    @Test public void placementWithoutAnAnchorGoesUnderTheLastButtonWithinTheScreen() {
        GuiButton cab = layout(400, button(7, 30), button(8, 160)).get(2);
        // With no id-4 anchor, the button takes the last button's x and width and goes 24 below
        // it: 160 + 24 = 184.
        assertEquals(100, cab.field_146128_h);
        assertEquals(184, cab.field_146129_i);
        assertEquals(200, cab.field_146120_f);
        // On a 200-high screen, 184 would end at 204, past 196, so the button is raised to 196 -
        // 20 = 176.
        assertEquals(176, layout(200, button(7, 160)).get(1).field_146129_i);
    }
}

/* Stand-in for Minecraft 1.12.2's GuiScreen (with Forge's events): a screen of buttons that
 * Minecraft lays out, ticks, draws and hands mouse and key input to. */
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public FontRenderer field_146289_q;
    public RenderItem field_146296_j;
    public int field_146294_l, field_146295_m;
    protected final List<GuiButton> buttonList = new ArrayList<>();

    /** setWorldAndResolution: fills the screen's fields and lays it out again. */
    public void func_146280_a(Minecraft mc, int w, int h) {
        field_146297_k = mc; field_146289_q = mc.field_71466_p; field_146296_j = mc.getRenderItem();
        field_146294_l = w; field_146295_m = h;
        buttonList.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, buttonList));
    }

    public void func_73866_w_() {}

    public void func_73876_c() {}

    public boolean func_73868_f() { return true; }

    public void func_73863_a(int mx, int my, float pt) {
        for (GuiButton b : buttonList) b.func_191745_a(field_146297_k, mx, my, pt);
    }

    /** handleMouseInput: a press in the current Mouse event becomes a click. */
    public void func_146274_d() throws IOException {
        if (Mouse.button >= 0) func_73864_a(Mouse.x, Mouse.y, Mouse.button);
    }

    /** handleKeyboardInput, with the key handed in. */
    public void key(char c, int key) throws IOException { func_73869_a(c, key); }

    protected void func_73864_a(int mx, int my, int button) throws IOException {
        if (button != 0) return;
        for (GuiButton b : new ArrayList<>(buttonList)) {
            if (!b.func_146116_c(field_146297_k, mx, my)) continue;
            if (MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Pre(this, b))) return;
            b.func_146113_a(field_146297_k.func_147118_V());
            func_146284_a(b);
            return;
        }
    }

    protected void func_73869_a(char c, int key) throws IOException {
        if (key == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    /** actionPerformed */
    protected void func_146284_a(GuiButton b) throws IOException {}
}

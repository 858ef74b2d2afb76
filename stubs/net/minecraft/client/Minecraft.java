/* Stand-in for the Minecraft 1.12.2 client: a 1200x800 display at GUI scale 2 and a game loop at
 * 20 ticks a second that runs queued tasks, posts the client tick events, ticks the screen and
 * draws a frame with Java2D. With a display the frame is shown in a window whose mouse and keys
 * reach the screen; without one the same loop runs offscreen. */
package net.minecraft.client;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JComponent;
import javax.swing.JFrame;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;
    public final File field_71412_D;
    public final int field_71443_c = 1200, field_71440_d = 800;
    public GuiScreen field_71462_r;
    public WorldClient field_71441_e;
    public EntityPlayer field_71439_g;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final SoundHandler sounds = new SoundHandler();
    private final TextureManager textures = new TextureManager();
    private final RenderItem items = new RenderItem();
    private final Framebuffer framebuffer = new Framebuffer();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private NetHandlerPlayClient connection;
    private volatile boolean running = true;
    private int mouseX, mouseY;

    public Minecraft(File gameDir) {
        instance = this;
        field_71412_D = gameDir;
        Object[] registered = {Items.field_151074_bl, Blocks.field_150486_ae}; // loads the item registry
        func_147108_a(null);
    }

    public static Minecraft func_71410_x() { return instance; }

    public NetHandlerPlayClient func_147114_u() { return connection; }
    /** isSingleplayer: the stand-in has no integrated server. */
    public boolean func_71387_A() { return false; }
    public SoundHandler func_147118_V() { return sounds; }
    public TextureManager func_110434_K() { return textures; }
    public RenderItem getRenderItem() { return items; }
    public Framebuffer func_147110_a() { return framebuffer; }
    /** addScheduledTask: runs on the game thread at the next tick. */
    public void func_152344_a(Runnable r) { tasks.add(r); }
    /** shutdown */
    public void func_71400_g() { running = false; }

    /** displayGuiScreen: null closes the screen, which shows the main menu when there is no world. */
    public void func_147108_a(GuiScreen s) {
        if (s == null && field_71441_e == null) s = new GuiMainMenu();
        field_71462_r = s;
        int f = ScaledResolution.SCALE;
        if (s != null) s.func_146280_a(this, field_71443_c / f, field_71440_d / f);
    }

    /** Joins a multiplayer world through this connection. */
    public void join(NetHandlerPlayClient conn, UUID playerId) {
        field_71441_e = new WorldClient();
        field_71439_g = new EntityPlayer(playerId);
        connection = conn;
        func_147108_a(null);
    }

    /** Leaves the server and shows the main menu. */
    public void leave() {
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        field_71441_e = null; field_71439_g = null; connection = null;
        func_147108_a(null);
    }

    /** One tick, then a frame. */
    public void runTick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        render();
    }

    private void render() {
        BufferedImage img = new BufferedImage(field_71443_c, field_71440_d, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.scale(ScaledResolution.SCALE, ScaledResolution.SCALE);
        GlStateManager.g = g;
        field_71466_p.frameText.clear();
        if (field_71441_e != null) { // the world: sky over grass
            Gui.func_73734_a(0, 0, field_71443_c, field_71440_d, 0xFF7FA6FF);
            Gui.func_73734_a(0, field_71440_d / 4, field_71443_c, field_71440_d, 0xFF4E8A2E);
        }
        if (field_71462_r != null) field_71462_r.func_73863_a(mouseX, mouseY, 0f);
        g.dispose();
        framebuffer.image = img;
    }

    /** A mouse event in GUI coordinates: button 0 is a left press, -1 with wheel a wheel turn. */
    public void mouse(int x, int y, int button, int wheel) {
        mouseX = x; mouseY = y;
        if (field_71462_r == null) return;
        Mouse.x = x; Mouse.y = y; Mouse.button = button; Mouse.wheel = wheel;
        try { field_71462_r.func_146274_d(); } catch (IOException e) { throw new RuntimeException(e); }
    }

    /** A key press with its LWJGL code; Esc in a world with no screen opens the menu. */
    public void key(char c, int code) {
        try {
            if (field_71462_r != null) field_71462_r.key(c, code);
            else if (code == Keyboard.KEY_ESCAPE && field_71441_e != null) func_147108_a(new GuiIngameMenu());
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    /** The game loop, until func_71400_g. */
    public void run() throws InterruptedException {
        JFrame window = GraphicsEnvironment.isHeadless() ? null : window();
        long next = System.nanoTime();
        while (running) {
            runTick();
            if (window != null) window.repaint();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L);
        }
        if (window != null) window.dispose();
    }

    private JFrame window() {
        JFrame w = new JFrame("Minecraft 1.12.2");
        int f = ScaledResolution.SCALE;
        JComponent view = new JComponent() {
            @Override protected void paintComponent(Graphics g) { g.drawImage(framebuffer.image, 0, 0, null); }
        };
        view.setPreferredSize(new Dimension(field_71443_c, field_71440_d));
        MouseAdapter m = new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) { at(e, e.getButton() - 1, 0); }
            @Override public void mouseMoved(MouseEvent e) { mouseX = e.getX() / f; mouseY = e.getY() / f; }
            @Override public void mouseWheelMoved(MouseWheelEvent e) { at(e, -1, -e.getWheelRotation() * 120); }
            private void at(MouseEvent e, int button, int wheel) {
                func_152344_a(() -> mouse(e.getX() / f, e.getY() / f, button, wheel));
            }
        };
        view.addMouseListener(m); view.addMouseMotionListener(m); view.addMouseWheelListener(m);
        w.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent e) {
                int code = e.getKeyCode() == KeyEvent.VK_ESCAPE ? Keyboard.KEY_ESCAPE : 0;
                func_152344_a(() -> key(e.getKeyChar(), code));
            }
        });
        w.addWindowListener(new WindowAdapter() {
            @Override public void windowClosing(WindowEvent e) { func_71400_g(); }
        });
        w.add(view);
        w.pack();
        w.setResizable(false);
        w.setVisible(true);
        return w;
    }
}

/*
 * A client-only Forge mod that exchanges JSON messages with the server on the WP|Cabinet channel.
 * send encodes UTF-8 and ships a packet, or in preview mode hands the message to Preview.onSend.
 * Incoming packets are decoded and passed to handle in a task, not handled directly. handle stores
 * the latest profile, catalog, res and roll, opens GuiCabinet on "open", and forwards every
 * message to an open GuiCabinet. The in-game menu gets a button that opens the cabinet. The
 * wpcab.preview property replays a file through handle, then drives Preview every tick.
 */
package pritaria.cabinet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = WpCabinetMod.MODID, name = "PritaRia Cabinet", version = "1.0.0",
     clientSideOnly = true, acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.12.2]")
public class WpCabinetMod {
    public static final String MODID = "wpcabinet";
    public static final String CHANNEL = "WP|Cabinet";
    /**
     * onAction recognises the injected menu button by this id.
     */
    public static final int BTN_ID = 22352;
    public static final Logger LOG = LogManager.getLogger("PritaRiaCabinet");

    private static FMLEventChannel ch;

    // latest server state
    static volatile JsonObject profile, catalog, lastRes, lastRoll;
    /**
     * Each timestamp is set when handle stores the matching message.
     */
    static volatile long lastResTime, lastRollTime, profileTime;
    /**
     * Any parseable message sets this, including preview lines. It is cleared on disconnect unless
     * in preview.
     */
    static volatile boolean serverHasCabinet;
    /**
     * Set once in onTick and never cleared.
     */
    static boolean preview; // dev mode (-Dwpcab.preview): no server, cached data

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        ch = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        ch.register(this);
        MinecraftForge.EVENT_BUS.register(this);
        LOG.info("cabinet client ready (channel " + CHANNEL + ")");
    }

    // ---------- outgoing ----------

    static void send(JsonObject o) {
        // In preview nothing leaves the client.
        if (preview) { Preview.onSend(o); return; }
        // When there is no channel or func_147114_u() returns null, the message is silently
        // dropped.
        if (ch == null || Minecraft.func_71410_x().func_147114_u() == null) return;
        try {
            byte[] data = o.toString().getBytes(StandardCharsets.UTF_8);
            PacketBuffer pb = new PacketBuffer(Unpooled.wrappedBuffer(data));
            ch.sendToServer(new FMLProxyPacket(pb, CHANNEL));
        } catch (Throwable t) {
            LOG.warn("send failed: " + t);
        }
    }

    /** {"t":type, k1,v1, k2,v2...} */
    static void send(String type, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("t", type);
        // A trailing key with no value is ignored: send("buy", "id", "x", "extra") adds only id:x.
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        send(o);
    }

    // ---------- incoming ----------

    @SubscribeEvent
    public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
        if (!CHANNEL.equals(e.getPacket().channel())) return;
        ByteBuf buf = e.getPacket().payload();
        byte[] data = new byte[buf.readableBytes()];
        // getBytes with an explicit index copies the readable bytes without moving readerIndex.
        buf.getBytes(buf.readerIndex(), data);
        String json = new String(data, StandardCharsets.UTF_8);
        Minecraft.func_71410_x().func_152344_a(() -> handle(json));
    }

    static void handle(String raw) {
        JsonObject o;
        // Malformed or non-object input returns before serverHasCabinet is set.
        try { o = new JsonParser().parse(raw).getAsJsonObject(); } catch (Exception ex) { return; }
        serverHasCabinet = true;
        // A missing t becomes "", which matches no case but is still forwarded to an open
        // GuiCabinet.
        String t = o.has("t") ? o.get("t").getAsString() : "";
        Minecraft mc = Minecraft.func_71410_x();
        switch (t) {
            case "profile": profile = o; profileTime = System.currentTimeMillis(); break;
            case "catalog": catalog = o; break;
            case "res": lastRes = o; lastResTime = System.currentTimeMillis(); break;
            case "roll": lastRoll = o; lastRollTime = System.currentTimeMillis(); break;
            // quests messages are kept only in preview; otherwise Quests reads the local file.
            case "quests": if (preview) Quests.previewData = o; break;
            case "open":
                if (mc.field_71439_g != null) {
                    // Without a tab key the cabinet opens on tab 0.
                    int tab = o.has("tab") ? o.get("tab").getAsInt() : 0;
                    mc.func_147108_a(new GuiCabinet(null, tab));
                }
                break;
        }
        // Forwarding comes after the statics are updated, so the screen sees the new values.
        if (mc.field_71462_r instanceof GuiCabinet) {
            ((GuiCabinet) mc.field_71462_r).onData(t, o);
        }
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e) {
        if (preview) return; // dev preview: cached data survives the disconnect
        // Clears cached server data so the next server starts empty; the timestamps are left as
        // they are.
        profile = null; catalog = null; lastRes = null; lastRoll = null;
        serverHasCabinet = false;
    }

    static boolean inMultiplayer() {
        Minecraft mc = Minecraft.func_71410_x();
        // True only with a connection and func_71387_A() false.
        return mc.func_147114_u() != null && !mc.func_71387_A();
    }

    // ---------- ESC menu: add profile button ----------

    static class CabButton extends GuiButton {
        CabButton(int id, int x, int y, int w, int h) { super(id, x, y, w, h, "\u2726 ЛИЧНЫЙ КАБИНЕТ"); }

        @Override
        public void func_191745_a(Minecraft mc, int mx, int my, float pt) {
            // When field_146125_m is false the button draws nothing.
            if (!field_146125_m) return;
            // The hover test is half-open: the left and top edges count, right and bottom do not.
            field_146123_n = mx >= field_146128_h && my >= field_146129_i
                    && mx < field_146128_h + field_146120_f && my < field_146129_i + field_146121_g;
            // gold frame, dark navy fill
            int frame = field_146123_n ? 0xFFFFD36B : GuiCabinet.C_GOLD;
            int fill = field_146123_n ? 0xFF24477F : 0xFF14284A;
            func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f,
                    field_146129_i + field_146121_g, frame);
            // Inset by 1 px on every side, so the frame colour shows as a 1 px border.
            func_73734_a(field_146128_h + 1, field_146129_i + 1, field_146128_h + field_146120_f - 1,
                    field_146129_i + field_146121_g - 1, fill);
            // inner top-lit band
            func_73733_a(field_146128_h + 1, field_146129_i + 1, field_146128_h + field_146120_f - 1,
                    field_146129_i + field_146121_g / 2, 0x30FFFFFF, 0x05FFFFFF);
            int tc = field_146123_n ? 0xFFFFE9A8 : GuiCabinet.T_GOLD;
            // Centres the label: x = left + (width - textWidth) / 2, y = top + (height - 8) / 2,
            // for example 6 px down in a 20 px button.
            mc.field_71466_p.func_175063_a(field_146126_j,
                    field_146128_h + (field_146120_f - mc.field_71466_p.func_78256_a(field_146126_j)) / 2f,
                    field_146129_i + (field_146121_g - 8) / 2f, tc);
        }
    }

    @SubscribeEvent
    public void onInitGui(GuiScreenEvent.InitGuiEvent.Post e) {
        if (!(e.getGui() instanceof GuiIngameMenu)) return;
        List<GuiButton> list = e.getButtonList();
        GuiButton anchor = null;
        // If several buttons have id 4, the last one wins.
        for (GuiButton b : list) if (b.field_146127_k == 4) anchor = b; // "Back to Game"
        GuiScreen gui = e.getGui();
        int x, y, w = 200;
        if (anchor != null) {
            // place directly under the anchor; shift everything below down by one row
            w = anchor.field_146120_f;
            x = anchor.field_146128_h;
            // One row is 24 px: a 20 px button plus a 4 px gap.
            y = anchor.field_146129_i + 24;
            int maxY = 0;
            for (GuiButton b : list) {
                // Every button at or below the new slot moves down a row to open a gap.
                if (b.field_146129_i >= y) {
                    b.field_146129_i += 24;
                    maxY = Math.max(maxY, b.field_146129_i + b.field_146121_g);
                }
            }
            // shifted rows (e.g. Advancements) must stay above the bottom edge
            int over = maxY - (gui.field_146295_m - 4);
            if (over > 0) for (GuiButton b : list) b.field_146129_i -= over;
            if (over > 0) y -= over;
        } else {
            // custom-layout menus: just below the last button, clamp to screen
            int maxY = 0;
            for (GuiButton b : list) maxY = Math.max(maxY, b.field_146129_i + b.field_146121_g);
            // Width stays 200, so x = width / 2 - 100 centres it.
            x = gui.field_146294_l / 2 - 100;
            // With maxY 180 and height 200, y = min(184, 176) = 176.
            y = Math.min(maxY + 4, gui.field_146295_m - 24);
        }
        list.add(new CabButton(BTN_ID, x, y, w, 20));
    }

    @SubscribeEvent
    public void onAction(GuiScreenEvent.ActionPerformedEvent.Pre e) {
        if (!(e.getGui() instanceof GuiIngameMenu)) return;
        if (e.getButton().field_146127_k != BTN_ID) return;
        // Cancelling stops GuiIngameMenu from acting on this id; the button's func_146113_a is
        // then called directly.
        e.setCanceled(true);
        e.getButton().func_146113_a(Minecraft.func_71410_x().func_147118_V());
        Minecraft.func_71410_x().func_147108_a(new GuiCabinet(e.getGui(), GuiCabinet.lastTab));
    }

    // ---------- dev preview (system property) ----------
    private int ticks;

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        String path = System.getProperty("wpcab.preview");
        if (path == null) return;
        Minecraft mc = Minecraft.func_71410_x();
        ticks++;
        // Preview starts once, after more than 60 ticks, when field_71441_e is null and a screen
        // is shown. Setting preview first keeps this block from running again.
        if (!preview && mc.field_71441_e == null && mc.field_71462_r != null && ticks > 60) {
            preview = true;
            java.nio.file.Path p = new File(path).toPath();
            try {
                // Each non-blank line is one JSON message fed through handle as if received.
                // Trimming also strips a trailing \r.
                for (String line : new String(Files.readAllBytes(p), StandardCharsets.UTF_8).split("\n")) {
                    if (!line.trim().isEmpty()) handle(line.trim());
                }
            } catch (Exception ex) { LOG.warn("preview: " + ex); }
            Preview.start();
        }
        // Runs on every END tick from then on, including the tick that started preview.
        if (preview) Preview.tick();
    }
}

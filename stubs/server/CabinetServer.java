/* Stand-in for the game server's cabinet plugin, which is not part of this project: it answers the
 * mod's WP|Cabinet requests for real from the profile and catalog lines of a data file (one JSON
 * message per line), keeping its own balance and pending count. A file with no profile line is a
 * server without the cabinet, which answers nothing. Each line typed on the console is sent to
 * the client as one packet. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CabinetServer {
    static final String CHANNEL = "WP|Cabinet";
    private static final Logger LOG = LogManager.getLogger("CabinetServer");
    private JsonObject profile, catalog;
    private final Random rnd = new Random();
    private final NetHandlerPlayClient conn = new NetHandlerPlayClient(new UUID(0, 1), this::receive);

    public CabinetServer(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            try {
                JsonObject o = new JsonParser().parse(line).getAsJsonObject();
                String t = o.get("t").getAsString();
                if (t.equals("profile")) profile = o;
                if (t.equals("catalog")) catalog = o;
            } catch (RuntimeException notAMessage) {}
        }
    }

    /** The client joins this server's world. */
    public void join(Minecraft mc) { mc.join(conn, new UUID(0, 1)); }

    /** Sends each console line to the client as it is typed. */
    public void console(InputStream in) {
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) if (!line.trim().isEmpty()) send(line.trim());
            } catch (IOException e) { LOG.warn("console: " + e); }
        }, "Server console");
        t.setDaemon(true);
        t.start();
    }

    void send(String json) {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        conn.receive(new FMLProxyPacket(new PacketBuffer(Unpooled.wrappedBuffer(b)), CHANNEL));
    }

    private void receive(FMLProxyPacket p) {
        if (!CHANNEL.equals(p.channel())) return;
        ByteBuf buf = p.payload();
        byte[] b = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), b);
        JsonObject m = new JsonParser().parse(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
        LOG.info("<- " + m);
        if (profile == null) return; // a server without the cabinet
        String req = m.has("req") ? m.get("req").getAsString() : "";
        switch (m.get("t").getAsString()) {
            case "get": sendProfile(); send(catalog.toString()); break;
            case "prof": sendProfile(); break;
            case "buy": buy(find("items", m), req); break;
            case "case": open(find("cases", m), req); break;
            case "claim": claim(req); break;
        }
    }

    private void sendProfile() {
        profile.addProperty("now", System.currentTimeMillis());
        send(profile.toString());
    }

    private JsonObject find(String list, JsonObject m) {
        String id = m.has("id") ? m.get("id").getAsString() : "";
        for (JsonElement e : catalog.getAsJsonArray(list))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Takes the price from the balance when it covers it. */
    private boolean pay(JsonObject o) {
        long bal = profile.get("bal").getAsLong(), price = o.get("price").getAsLong();
        if (bal < price) return false;
        profile.addProperty("bal", bal - price);
        return true;
    }

    private void buy(JsonObject item, String req) {
        if (item == null) reply("res", req, false, "Такого товара нет");
        else if (!pay(item)) reply("res", req, false, "Недостаточно монет");
        else reply("res", req, true, "Куплено: " + item.get("title").getAsString());
    }

    private void open(JsonObject c, String req) {
        if (c == null) { reply("roll", req, false, "Такого кейса нет"); return; }
        if (!pay(c)) { reply("roll", req, false, "Недостаточно монет"); return; }
        JsonArray rw = c.getAsJsonArray("rewards");
        double total = 0;
        for (JsonElement e : rw) total += e.getAsJsonObject().get("chance").getAsDouble();
        double x = rnd.nextDouble() * total;
        int idx = rw.size() - 1;
        for (int k = 0; k < rw.size(); k++) {
            x -= rw.get(k).getAsJsonObject().get("chance").getAsDouble();
            if (x < 0) { idx = k; break; }
        }
        JsonObject r = rw.get(idx).getAsJsonObject();
        JsonObject o = message("roll", req, true);
        o.addProperty("case", c.get("id").getAsString());
        o.addProperty("idx", idx);
        o.add("title", r.get("title"));
        o.add("rarity", r.get("rarity"));
        send(o.toString());
    }

    private void claim(String req) {
        int n = profile.has("pending") ? profile.get("pending").getAsInt() : 0;
        if (n <= 0) { reply("res", req, false, "Нечего забирать"); return; }
        profile.addProperty("pending", 0);
        reply("res", req, true, "Выдано предметов: " + n);
    }

    private JsonObject message(String t, String req, boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("t", t);
        o.addProperty("req", req);
        o.addProperty("ok", ok);
        return o;
    }

    private void reply(String t, String req, boolean ok, String m) {
        JsonObject o = message(t, req, ok);
        o.addProperty("m", m);
        send(o.toString());
    }
}

/*
 * Runs a four-tab player cabinet screen (profile, shop, cases, quests) drawn from the JSON held in
 * WpCabinetMod.profile and WpCabinetMod.catalog. It asks for that data with send("get") on first
 * layout and refreshes the profile with send("prof"). Every frame, the draw pass clears the button
 * list, then rebuilds it while painting, and the click handler tests clicks against that list, so
 * layout and hit areas always match the last frame drawn. Purchase and case buttons send a request
 * tagged with a fresh id stored in waitReq. onData accepts only the reply carrying that id, then
 * either shows a status message or builds and plays the case roulette. scroll, confirmKey and
 * waitReq are shared by all tabs and reset at the points where the view changes.
 */
package pritaria.cabinet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class GuiCabinet extends GuiScreen {
    // ---- палитра ----
    static final int C_BG = 0xF00D1524, C_SIDE = 0xFF0A101C, C_HEAD = 0xFF101B30, C_LINE = 0xFF1E2C47;
    static final int C_CARD = 0xFF121D33, C_CARD_H = 0xFF182746, C_BTN = 0xFF1B3766, C_BTN_H = 0xFF2A5298;
    static final int C_BTN_OFF = 0xFF1A2233, C_ACC = 0xFF3B7BE0, C_GOLD = 0xFFE0A93A, C_GREEN = 0xFF256B3A;
    static final int C_GREEN_H = 0xFF2F8A4A, C_RED = 0xFF8E2B2B, C_RED_H = 0xFFB83A3A;
    static final int T_MAIN = 0xFFE6ECF5, T_SUB = 0xFF8A96A8, T_DIM = 0xFF5C6778, T_GOLD = 0xFFF0C24A;
    static final int T_OK = 0xFF6FDC8C, T_BAD = 0xFFFF6B6B;

    /**
     * Tab order matters: the content switch in the draw pass and the sidebar icon choice both use
     * index 0..3 of this array.
     */
    static final String[] TABS = {"Профиль", "Магазин", "Кейсы", "Задания"};
    static int lastTab = 0; // запоминаем вкладку до следующего открытия

    private final GuiScreen parent;
    private int tab;
    // раскладка
    private int px, py, pw, ph;       // окно
    private int cx, cy, cw, ch;       // контентная область
    private int sw;                   // ширина сайдбара

    // интерактив
    private int mouseX, mouseY;
    /**
     * Hit areas for the current frame, in drawing order; they are rebuilt on every draw and read
     * by the click handler.
     */
    private final List<Btn> btns = new ArrayList<Btn>();
    /**
     * One clickable rectangle. Disabled entries stay in the list but are skipped when clicks are
     * tested.
     */
    static class Btn { int x, y, w, h; Runnable run; boolean enabled = true; }
    /**
     * confirmKey and confirmUntil together form the two-click confirmation. A key only counts as
     * armed while the current time is before confirmUntil.
     */
    private String confirmKey;        // какая кнопка ждёт второго нажатия
    private long confirmUntil;
    private String msg; private boolean msgOk; private long msgTime;
    /**
     * Shared by whichever list is visible. The wheel handler moves it without an upper limit, and
     * each draw method clamps it against its own row count.
     */
    private int scroll;               // прокрутка текущего списка
    private int ticks;                // анимации
    private String shopCat = "";      // активная категория магазина ("" = все)
    private String selItem;           // выбранный товар в магазине
    private String selCase;           // выбранный кейс

    /**
     * waitReq holds the id of the one outstanding buy, case or claim request; while it is set, the
     * buy and open buttons show a disabled "in progress" label and the claim button is disabled.
     */
    private String waitReq; private long waitSince;   // ожидание ответа сервера
    private long openedAt;                            // когда открыли (для проверки наличия сервера)
    private final Random rnd = new Random();
    /**
     * Any rarity not listed, including null or empty, falls back to the same grey, and rarityName
     * below falls back to the common label in the same way.
     */
    static int rarityColor(String r) {
        switch (r == null ? "" : r) {
            case "uncommon": return 0xFF5BD46A;
            case "rare": return 0xFF4B8BFF;
            case "epic": return 0xFFB05BFF;
            case "legendary": return 0xFFFFB338;
            default: return 0xFFB0B8C4;
        }
    }
    static String rarityName(String r) {
        switch (r == null ? "" : r) {
            case "uncommon": return "Необычный";
            case "rare": return "Редкий";
            case "epic": return "Эпический";
            case "legendary": return "Легендарный";
            default: return "Обычный";
        }
    }

    // рулетка кейса
    private Roll roll;
    /**
     * State of one roulette spin: the generated strip of reward objects, the index the server
     * chose, the start time, and flags that keep the finish sound and end state from repeating.
     */
    static class Roll {
        String caseId, title, rarity; int winIdx; long start;
        float jitter; int lastCell = -1; boolean done, sounded;
        List<JsonObject> strip = new ArrayList<JsonObject>();
        /**
         * N cells are built, the won reward is always placed at index WIN, and DUR is the spin
         * length in milliseconds, compared against System.currentTimeMillis in rollProgress.
         */
        static final int N = 46, WIN = 39; static final long DUR = 6200;
    }

    public GuiCabinet(GuiScreen parent, int tab) {
        this.parent = parent;
        // Out-of-range tab numbers are clamped, so 7 becomes 3 and -1 becomes 0.
        this.tab = Math.max(0, Math.min(TABS.length - 1, tab));
    }

    /**
     * Centres a window of at most 560x340 with a 6 px margin per side. With a 600x400 screen:
     * pw=560, px=20, cw=560-92-20=448, ch=340-42=298, and the content area starts 102 px right of
     * the window edge.
     */
    @Override public void func_73866_w_() {
        pw = Math.min(field_146294_l - 12, 560);
        ph = Math.min(field_146295_m - 12, 340);
        px = (field_146294_l - pw) / 2; py = (field_146295_m - ph) / 2;
        sw = 92;
        cx = px + sw + 10; cy = py + 32; cw = pw - sw - 20; ch = ph - 32 - 10;
        // openedAt is 0 only before the first layout, so later re-layouts do not repeat the
        // initial data request; the no-data timeout below measures from this time.
        if (openedAt == 0) { openedAt = System.currentTimeMillis(); WpCabinetMod.send("get"); }
    }

    @Override public void func_73876_c() {
        ticks++;
        if (ticks % 100 == 0) WpCabinetMod.send("prof"); // тихое обновление каждые 5 сек
    }

    @Override public boolean func_73868_f() { return false; } // в сингле мир не встаёт на паузу

    // ---- пришли данные / итог покупки ----
    void onData(String t, JsonObject j) {
        // Replies are matched by request id. A reply for an older or foreign request, or any
        // arriving when nothing is pending, is dropped without clearing waitReq. A successful roll
        // reply starts the animation instead of showing a message.
        if ("res".equals(t) || "roll".equals(t)) {
            if (waitReq != null && waitReq.equals(s(j, "req"))) {
                waitReq = null;
                if ("roll".equals(t) && b(j, "ok")) startRoll(j);
                else showMsg(s(j, "m"), b(j, "ok"));
                if (b(j, "ok")) WpCabinetMod.send("prof"); // обновить баланс
            }
        }
    }

    void showMsg(String m, boolean ok) { msg = m; msgOk = ok; msgTime = System.currentTimeMillis(); }

    // ---- helpers данных ----
    private static String s(JsonObject o, String k) {
        // Returns "" for a null object, a missing key or a JSON null, so callers can compare or
        // call isEmpty without null checks.
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
    /**
     * l, i and b catch every exception, including a null object or a missing key, and return 0 or
     * false instead.
     */
    private static long l(JsonObject o, String k) { try { return o.get(k).getAsLong(); } catch (Exception e) { return 0; } }
    private static int i(JsonObject o, String k) { try { return o.get(k).getAsInt(); } catch (Exception e) { return 0; } }
    private static boolean b(JsonObject o, String k) { try { return o.get(k).getAsBoolean(); } catch (Exception e) { return false; } }
    private static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }
    static String num(long v) {
        // Groups digits with spaces: 1234567 becomes "1 234 567". Locale.ROOT groups with commas
        // whatever the player's locale, and each comma becomes a space.
        return String.format(Locale.ROOT, "%,d", v).replace(',', ' ');
    }
    /**
     * Works in whole minutes and clamps negatives to zero: 3 900 000 ms gives 65 min, shown as "1
     * ч 5 мин"; 90 061 000 ms gives 1501 min, shown as "1 д 1 ч".
     */
    static String dur(long ms) {
        long m = Math.max(0, ms / 60000);
        if (m >= 1440) return (m / 1440) + " д " + ((m % 1440) / 60) + " ч";
        if (m >= 60) return (m / 60) + " ч " + (m % 60) + " мин";
        return m + " мин";
    }
    long balance() { return l(WpCabinetMod.profile, "bal"); }
    /**
     * Currency name from the catalog, with a fixed word used when the catalog lacks it or is not
     * loaded yet.
     */
    String cur() { String c = s(WpCabinetMod.catalog, "cur"); return c.isEmpty() ? "монет" : c; }

    // ---- предметы ----
    private static final Map<String, ItemStack> stacks = new HashMap<String, ItemStack>();
    /**
     * Memoises stacks by "id@meta" in a map shared by all screens. An id the item registry cannot
     * resolve, or one whose lookup throws, is cached as a fixed fallback block stack, so the
     * failed lookup is not retried on every frame.
     */
    static ItemStack stack(String id, int meta) {
        String k = id + "@" + meta;
        ItemStack st = stacks.get(k);
        if (st == null) {
            Item it = null;
            try { it = Item.func_111206_d(id); } catch (Exception ignored) {}
            st = it == null ? new ItemStack(Blocks.field_150486_ae) : new ItemStack(it, 1, meta);
            stacks.put(k, st);
        }
        return st;
    }
    /**
     * Draws a stack at a fractional position and scale inside its own matrix push and pop;
     * lighting and depth are switched on only for the item call and switched back off afterwards.
     */
    void item(ItemStack st, float x, float y, float scale) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0);
        GlStateManager.func_179152_a(scale, scale, 1);
        RenderHelper.func_74520_c();
        GlStateManager.func_179126_j();
        field_146296_j.func_180450_b(st, 0, 0);
        RenderHelper.func_74518_a();
        GlStateManager.func_179097_i();
        GlStateManager.func_179121_F();
        GlStateManager.func_179147_l(); // вернуть смешивание после отрисовки предмета
    }

    // ---- примитивы ----
    static void rrect(int x, int y, int w, int h, int c) {
        // Fills the rectangle while leaving out the four corner pixels: a centre column that is
        // one pixel narrower on each side, plus two one-pixel side strips inset by one pixel
        // vertically, which gives the rounded look.
        func_73734_a(x + 1, y, x + w - 1, y + h, c);
        func_73734_a(x, y + 1, x + 1, y + h - 1, c);
        func_73734_a(x + w - 1, y + 1, x + w, y + h - 1, c);
    }
    static void frame(int x, int y, int w, int h, int c) {
        // One-pixel outline made of four edge fills; the corners overlap, so the colour is drawn
        // twice there.
        func_73734_a(x, y, x + w, y + 1, c);
        func_73734_a(x, y + h - 1, x + w, y + h, c);
        func_73734_a(x, y, x + 1, y + h, c);
        func_73734_a(x + w - 1, y, x + w, y + h, c);
    }
    private boolean hover(int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }
    private void area(int x, int y, int w, int h, Runnable r) {
        // Registers an invisible clickable area; the caller must draw whatever sits underneath it.
        Btn b = new Btn(); b.x = x; b.y = y; b.w = w; b.h = h; b.run = r; btns.add(b);
    }
    private void btn(int x, int y, int w, int h, String label, int c, int chv, boolean enabled, Runnable r) {
        // The button is registered before it is painted, so it is clickable in the same frame.
        // Hover highlighting only applies when enabled, and the label is cut to w-4 px and
        // centred.
        Btn b = new Btn(); b.x = x; b.y = y; b.w = w; b.h = h; b.run = r; b.enabled = enabled; btns.add(b);
        boolean hv = enabled && hover(x, y, w, h);
        rrect(x, y, w, h, !enabled ? C_BTN_OFF : hv ? chv : c);
        if (hv) func_73734_a(x + 1, y + h - 1, x + w - 1, y + h, 0x60FFFFFF);
        String t = field_146289_q.func_78269_a(label, w - 4);
        field_146289_q.func_175063_a(t, x + (w - field_146289_q.func_78256_a(t)) / 2f, y + (h - 8) / 2f + 0.5f,
                enabled ? T_MAIN : T_DIM);
    }
    private void btn(int x, int y, int w, int h, String label, Runnable r) {
        btn(x, y, w, h, label, C_BTN, C_BTN_H, true, r);
    }
    private void confirmBtn(int x, int y, int w, int h, String label, String key, boolean enabled, Runnable r) {
        // armed is worked out at draw time and captured in the click action. The first click
        // stores the key with a 4-second window; a click during that window clears the key and
        // runs the action. A different key, or an expired one, shows the normal green button
        // again.
        boolean armed = key.equals(confirmKey) && System.currentTimeMillis() < confirmUntil;
        btn(x, y, w, h, armed ? "Точно? Нажми ещё раз" : label, armed ? 0xFF9A6A12 : C_GREEN, armed ? 0xFFC08A1E : C_GREEN_H, enabled, () -> {
            if (armed) { confirmKey = null; r.run(); }
            else { confirmKey = key; confirmUntil = System.currentTimeMillis() + 4000; }
        });
    }

    private void text(String t, int x, int y, int c) { field_146289_q.func_175063_a(t, x, y, c); }
    private void textR(String t, int xr, int y, int c) { field_146289_q.func_175063_a(t, xr - field_146289_q.func_78256_a(t), y, c); }
    private void textC(String t, int xc, int y, int c) { field_146289_q.func_175063_a(t, xc - field_146289_q.func_78256_a(t) / 2f, y, c); }
    private void textTrim(String t, int x, int y, int w, int c) { text(field_146289_q.func_78269_a(t, w), x, y, c); }

    private void bigText(String t, int x, int y, int c, float sc) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0);
        GlStateManager.func_179152_a(sc, sc, 1);
        field_146289_q.func_175063_a(t, 0, 0, c);
        GlStateManager.func_179121_F();
    }

    private void bar(int x, int y, int w, int h, float f, int c) {
        func_73734_a(x, y, x + w, y + h, 0xFF070C16);
        // The fill fraction is clamped to 0..1, so a value of 1.4 draws full and a negative one
        // draws empty. The fill fades to a translucent version of the same colour along the bar.
        int fw = (int) (w * Math.max(0, Math.min(1, f)));
        if (fw > 0) func_73733_a(x, y, x + fw, y + h, c, (c & 0xFFFFFF) | 0xA0000000);
        frame(x, y, w, h, C_LINE);
    }

    // уникальный id запроса
    private String newReq() { return Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(rnd.nextInt(0x7fffffff)); }

    @Override public void func_73863_a(int mx, int my, float pt) {
        // Clearing btns first is required: every draw method below re-adds its buttons, so hit
        // areas from the previous frame or tab never survive.
        mouseX = mx; mouseY = my; btns.clear();
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0x90000000); // затемнение мира
        rrect(px - 1, py - 1, pw + 2, ph + 2, C_LINE);
        rrect(px, py, pw, ph, C_BG);
        // сайдбар + шапка
        func_73734_a(px, py, px + sw, py + ph, C_SIDE);
        func_73734_a(px + sw, py, px + pw, py + 26, C_HEAD);
        func_73734_a(px + sw, py + 26, px + pw, py + 27, C_LINE);
        text("✦ PritaRia", px + 8, py + 9, T_GOLD);
        text("Личный кабинет", px + sw + 10, py + 9, T_MAIN);
        JsonObject pr = WpCabinetMod.profile;
        if (pr != null) {
            String bal = num(balance()) + " " + cur();
            int bw = field_146289_q.func_78256_a(bal);
            // The coin icon and the amount are right-aligned together: the text ends 10 px from
            // the window edge and the icon sits 20 px before it.
            item(new ItemStack(Items.field_151074_bl), px + pw - bw - 30, py + 5, 1f);
            text(bal, px + pw - bw - 10, py + 9, T_GOLD);
        }

        // ---- сайдбар ----
        for (int t = 0; t < TABS.length; t++) {
            final int tt = t;
            int y = py + 32 + t * 24;
            // Tabs are 24 px apart with 21 px tall hit areas, starting 32 px below the window top.
            boolean sel = tab == t, hv = hover(px + 4, y, sw - 8, 21);
            if (sel) { rrect(px + 4, y, sw - 8, 21, C_BTN); func_73734_a(px + 4, y + 3, px + 6, y + 18, C_GOLD); }
            else if (hv) rrect(px + 4, y, sw - 8, 21, C_CARD_H);
            ItemStack ic = t == 0 ? new ItemStack(Items.field_151144_bL, 1, 3)        // голова
                    : t == 1 ? new ItemStack(Items.field_151166_bC)
                    : t == 2 ? new ItemStack(Blocks.field_150477_bB)
                    : new ItemStack(Items.field_151099_bA);
            item(ic, px + 9, y + 2, 1f);
            text(TABS[t], px + 29, y + 7, sel ? T_MAIN : hv ? T_MAIN : T_SUB);
            area(px + 4, y, sw - 8, 21, () -> {
                // Tab switches are ignored while a spin is running; they reset scroll, any armed
                // confirmation and a finished roll, and remember the tab in lastTab.
                if (roll == null || roll.done) { tab = tt; lastTab = tt; scroll = 0; confirmKey = null; roll = null; }
            });
        }
        text("Esc — назад", px + 8, py + ph - 14, T_DIM);

        // ---- контент ----
        boolean noData = pr == null || WpCabinetMod.catalog == null;
        // Content waits until both the profile and the catalog have arrived. After 4 s with no
        // sign of the server, it switches from the loading text to an error with a retry.
        if (noData) {
            long el = System.currentTimeMillis() - openedAt;
            if (el > 4000 && !WpCabinetMod.serverHasCabinet) {
                textC("Сервер не отвечает", cx + cw / 2, cy + ch / 2 - 14, T_BAD);
                textC(WpCabinetMod.inMultiplayer()
                                ? "Кабинет работает только на сервере PritaRia"
                                : "Кабинет доступен только на сервере PritaRia",
                        cx + cw / 2, cy + ch / 2, T_SUB);
                // Retry restarts the 4-second timer and sends the same request as the first
                // layout.
                btn(cx + cw / 2 - 50, cy + ch / 2 + 16, 100, 18, "Повторить", () -> {
                    openedAt = System.currentTimeMillis(); WpCabinetMod.send("get");
                });
            } else textC("Загрузка" + "...".substring(0, (ticks / 6) % 4), cx + cw / 2, cy + ch / 2, T_SUB);
        } else switch (tab) {
            case 0: drawProfile(pr); break;
            case 1: drawShop(); break;
            case 2: drawCases(); break;
            default: drawQuests(); break;
        }

        // ---- статус-сообщение ----
        if (msg != null && System.currentTimeMillis() - msgTime < 6000 && roll == null) {
            // The message is shown for 6 s and hidden during a roll. The box width is the text
            // width plus 20, capped at the content width, and the text is trimmed to fit inside.
            int w = Math.min(cw, field_146289_q.func_78256_a(msg) + 20), x = cx + (cw - w) / 2, y = py + ph - 24;
            rrect(x, y, w, 16, msgOk ? 0xF0173D24 : 0xF0451A1A);
            frame(x, y, w, 16, msgOk ? T_OK : T_BAD);
            textC(field_146289_q.func_78269_a(msg, w - 8), x + w / 2, y + 4, msgOk ? T_OK : T_BAD);
        }
        super.func_73863_a(mx, my, pt);   // стандартная отрисовка GuiScreen
    }

    // ============================ ПРОФИЛЬ ============================
    private void drawProfile(JsonObject p) {
        // Left column: the avatar card, then the rank block, then a shortcut button that opens the
        // cases tab with the privilege case preselected.
        int lw = 150;                 // левая колонка: аватар
        rrect(cx, cy, lw, ch - 26, C_CARD);
        int hx = cx + (lw - 48) / 2, hy = cy + 10;
        drawHead(hx, hy, 48);
        textC(s(p, "nick"), cx + lw / 2, hy + 56, T_MAIN);

        JsonObject rank = p.has("rank") && p.get("rank").isJsonObject() ? p.getAsJsonObject("rank") : null;
        int ry = hy + 72;
        if (rank != null) {
            // The rank colour is a hex string without alpha, with "55FF55" used when it is empty,
            // and is ORed with an opaque alpha byte; the badge fill reuses the RGB at partial
            // alpha.
            int rc = 0xFF000000 | (int) Long.parseLong(s(rank, "color").isEmpty() ? "55FF55" : s(rank, "color"), 16);
            String rn = s(rank, "name");
            int rw = field_146289_q.func_78256_a(rn) + 14;
            rrect(cx + (lw - rw) / 2, ry, rw, 14, (rc & 0xFFFFFF) | 0x50000000);
            frame(cx + (lw - rw) / 2, ry, rw, 14, rc);
            textC(rn, cx + lw / 2, ry + 3, rc);
            long exp = l(rank, "exp");
            if (exp > 0) {
                // Remaining time is taken from the server's "now" rather than the client clock and
                // moves forward with the time elapsed since the profile was received. If exp-now
                // was 2 h when received, 30 min later it shows 1 h 30 min. It turns gold under 24
                // h.
                long left = exp - l(p, "now") - (System.currentTimeMillis() - WpCabinetMod.profileTime);
                textC("до " + new SimpleDateFormat("dd.MM HH:mm", Locale.ROOT).format(new Date(exp)), cx + lw / 2, ry + 20, T_SUB);
                textC("осталось " + dur(left), cx + lw / 2, ry + 31, left < 86400000 ? T_GOLD : T_SUB);
            } else textC("навсегда", cx + lw / 2, ry + 20, T_SUB);
        } else {
            textC("Без привилегии", cx + lw / 2, ry + 3, T_SUB);
            textC("VIP и PREMIUM —", cx + lw / 2, ry + 20, T_DIM);
            textC("в «Кейсе привилегий»", cx + lw / 2, ry + 31, T_DIM);
        }
        btn(cx + 10, cy + ch - 26 - 26, lw - 20, 18, "Кейс привилегий", () -> {
            tab = 2; lastTab = 2; selCase = "privilege"; scroll = 0;
        });

        // правая колонка: 4 карточки
        int gx = cx + lw + 8, gw = cw - lw - 8;
        // Two by two cards of equal width, each 40 px tall, with a 6 px gap.
        int cwh = (gw - 6) / 2, chh = 40;
        long mult = l(p, "mult");
        statCard(gx, cy, cwh, chh, "Баланс", num(balance()) + " " + cur(), T_GOLD);
        statCard(gx + cwh + 6, cy, cwh, chh, "Время в игре", dur(l(p, "playMin") * 60000), T_MAIN);
        statCard(gx, cy + chh + 6, cwh, chh, "Сегодня",
                l(p, "today") + " из " + l(p, "cap") + " мин", T_MAIN);
        // mult is in hundredths; one trailing zero of the fraction is stripped. 150 shows ×1.5 and
        // 125 shows ×1.25, and anything up to 100 shows ×1.
        statCard(gx + cwh + 6, cy + chh + 6, cwh, chh, "Множитель монет",
                mult > 100 ? "×" + (mult / 100) + "." + String.format(Locale.ROOT, "%02d", mult % 100).replaceAll("0$", "") : "×1",
                mult > 100 ? T_OK : T_MAIN);

        int y = cy + 2 * (chh + 6) + 4;
        // прогресс до следующей награды
        long every = Math.max(1, l(p, "every")), toNext = l(p, "toNext"), per = l(p, "per");
        // "every" is at least 1, so the bar never divides by zero. With every=30 and toNext=12 the
        // bar is 60% full.
        text("До следующей награды: +" + per + " " + cur(), gx, y, T_SUB);
        textR(toNext + " мин", gx + gw, y, T_MAIN);
        bar(gx, y + 11, gw, 8, (float) (every - toNext) / every, C_GOLD);
        y += 26;

        // ежедневный бонус
        boolean dailyGot = b(p, "dailyGot");
        text("Ежедневный бонус (+" + l(p, "daily") + "):", gx, y, T_SUB);
        // Minutes still needed today for the daily bonus, clamped at zero; at zero the label
        // switches from a countdown to "soon".
        long dl = Math.max(0, l(p, "dailyMin") - l(p, "today"));
        textR(dailyGot ? "получен ✔" : dl > 0 ? "через " + dl + " мин игры" : "скоро",
                gx + gw, y, dailyGot ? T_OK : T_GOLD);
        y += 14;
        text("Монеты идут только за активную игру (без АФК).", gx, y, T_DIM);
        y += 16;

        // ожидающие выдачи + задания
        int pend = i(p, "pending");
        if (pend > 0) {
            text("Ожидают выдачи: " + pend, gx, y + 5, T_GOLD);
            btn(gx + gw - 90, y, 90, 18, "Забрать", C_BTN, C_BTN_H, waitReq == null, () -> {
                // Claim sends its own request id, so the reply goes through onData like a purchase
                // and triggers a profile refresh when it succeeds.
                String r = newReq(); waitReq = r; WpCabinetMod.send("claim", "req", r);
            });
            y += 24;
        }
        Quests.Info qi = Quests.get();
        // The quest summary appears only when quest data has loaded and the player is in a team,
        // which is the same condition under which the quests tab shows its list.
        if (qi.ok && qi.team) {
            text("Задания: выполнено " + qi.done + " из " + qi.total + ", активных " + qi.active.size(), gx, y + 5, T_SUB);
            btn(gx + gw - 90, y, 90, 18, "К заданиям", () -> { tab = 3; lastTab = 3; scroll = 0; });
        }
    }

    private void statCard(int x, int y, int w, int h, String label, String value, int vc) {
        rrect(x, y, w, h, C_CARD);
        func_73734_a(x, y + 4, x + 2, y + h - 4, C_GOLD);   // акцент слева
        // Values are drawn at 1.25x scale, so they are trimmed to the card width minus padding
        // divided by 1.25 so the scaled text still fits.
        text(label, x + 9, y + 7, T_SUB);
        // крупное значение — масштабируем, чтобы влезло в карту
        bigText(field_146289_q.func_78269_a(value, (int) ((w - 14) / 1.25f)), x + 9, y + 20, vc, 1.25f);
    }

    // голова ника — берём из кэша вкладки игроков или дефолтную
    private void drawHead(int x, int y, int size) {
        // Starts from the default skin and switches to the local player's skin from the
        // connection's player info when both exist; any failure along the way keeps the default.
        ResourceLocation skin = DefaultPlayerSkin.func_177335_a();
        try {
            if (field_146297_k.field_71439_g != null && field_146297_k.func_147114_u() != null) {
                NetworkPlayerInfo inf =
                        field_146297_k.func_147114_u().func_175102_a(field_146297_k.field_71439_g.func_110124_au());
                if (inf != null) skin = inf.func_178837_g();
            }
        } catch (Exception ignored) {}
        func_73734_a(x - 2, y - 2, x + size + 2, y + size + 2, C_GOLD);   // рамка аватара
        field_146297_k.func_110434_K().func_110577_a(skin);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179147_l();
        // Both calls sample 8x8 regions of a 64x64 skin texture and stretch them to size: the face
        // at u=8, then the overlay layer at u=40 drawn on top with blending on.
        func_152125_a(x, y, 8, 8, 8, 8, size, size, 64f, 64f);   // лицо
        func_152125_a(x, y, 40, 8, 8, 8, size, size, 64f, 64f);  // шлем (слой 2), если есть на скине
    }

    // ============================ МАГАЗИН ============================
    private void drawShop() {
        // Categories keep the order in which they first appear among the items. The "" chip comes
        // first and means no filter.
        JsonArray items = arr(WpCabinetMod.catalog, "items");
        // категории
        LinkedHashSet<String> cats = new LinkedHashSet<String>();
        for (JsonElement e : items) cats.add(s(e.getAsJsonObject(), "cat"));
        int x = cx;
        List<String> chips = new ArrayList<String>();
        chips.add("");
        chips.addAll(cats);
        for (final String c : chips) {
            String lab = c.isEmpty() ? "Все" : c;
            int w = field_146289_q.func_78256_a(lab) + 14;
            boolean sel = c.equals(shopCat), hv = hover(x, cy, w, 15);
            rrect(x, cy, w, 15, sel ? C_ACC : hv ? C_BTN_H : C_BTN);
            textC(lab, x + w / 2, cy + 4, T_MAIN);
            area(x, cy, w, 15, () -> { shopCat = c; scroll = 0; });
            x += w + 4;
        }
        // товары
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (!shopCat.isEmpty() && !shopCat.equals(s(o, "cat"))) continue;
            list.add(o);
        }
        // Four columns from 400 px of content width upward, otherwise three. With cw=448:
        // cardW=(448-15)/4=108. With ch=298 the space is 229 px, giving (229+5)/49=4 visible rows;
        // 10 items need 3 rows, so no scrolling.
        int cols = cw >= 400 ? 4 : 3, gap = 5;
        int cardW = (cw - gap * (cols - 1)) / cols, cardH = 44;
        int top = cy + 21, bottom = cy + ch - 48; // место под панель выбранного товара
        int rows = (list.size() + cols - 1) / cols;
        int visRows = Math.max(1, (bottom - top + gap) / (cardH + gap));
        // Scroll is clamped so the last page is full: with 7 rows and 4 visible, the largest value
        // is 3.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows - visRows)));

        JsonObject sel = null;
        for (int k = 0; k < list.size(); k++) {
            JsonObject o = list.get(k);
            // The selection is searched across the whole filtered list, including rows scrolled
            // out of view. If the selected item is outside the active category, sel stays null and
            // the hint is shown instead of the panel.
            if (s(o, "id").equals(selItem)) sel = o;
            int r = k / cols - scroll, c = k % cols;
            if (r < 0 || r >= visRows) continue;
            int x0 = cx + c * (cardW + gap), y0 = top + r * (cardH + gap);
            boolean isSel = s(o, "id").equals(selItem), hv = hover(x0, y0, cardW, cardH);
            rrect(x0, y0, cardW, cardH, hv ? C_CARD_H : C_CARD);
            if (isSel) frame(x0, y0, cardW, cardH, C_GOLD);
            item(stack(s(o, "icon"), i(o, "meta")), x0 + 6, y0 + 6, 1.5f);
            textTrim(s(o, "title"), x0 + 34, y0 + 8, cardW - 38, T_MAIN);
            boolean afford = balance() >= l(o, "price");
            text(num(l(o, "price")) + " " + cur(), x0 + 34, y0 + 24, afford ? T_GOLD : 0xFFB0763A);
            final String id = s(o, "id");
            area(x0, y0, cardW, cardH, () -> { selItem = id; confirmKey = null; });
        }
        // Page indicator, counting scroll positions from 1.
        if (rows > visRows) textR("колесо мыши: " + (scroll + 1) + "/" + (rows - visRows + 1), cx + cw, cy + 4, T_DIM);

        // панель выбранного товара
        int by = cy + ch - 44;
        rrect(cx, by, cw, 44, C_CARD);
        if (sel == null) text("Выбери товар, чтобы увидеть описание и купить.", cx + 10, by + 18, T_SUB);
        else {
            JsonObject it = sel;
            text(s(it, "title"), cx + 10, by + 7, T_MAIN);
            List<String> lines = field_146289_q.func_78271_c(s(it, "desc"), cw - 170);
            for (int k = 0; k < Math.min(2, lines.size()); k++) text(lines.get(k), cx + 10, by + 19 + k * 10, T_SUB);
            long price = l(it, "price");
            boolean afford = balance() >= price;
            final String key = "buy:" + s(it, "id");
            // Three mutually exclusive button states: a request is pending, the balance is short
            // (showing the missing amount), or the item can be bought with confirmation. Only the
            // last one is enabled.
            if (waitReq != null) btn(cx + cw - 150, by + 12, 140, 20, "Покупка...", C_BTN_OFF, C_BTN_OFF, false, () -> {});
            else if (!afford) {
                btn(cx + cw - 150, by + 12, 140, 20, "Не хватает " + num(price - balance()),
                        C_BTN_OFF, C_BTN_OFF, false, () -> {});
            } else confirmBtn(cx + cw - 150, by + 12, 140, 20, "Купить за " + num(price), key, true, () -> {
                final String r = newReq(); waitReq = r; waitSince = System.currentTimeMillis();
                // The request carries the item id, the price shown and the request id that onData
                // matches on.
                WpCabinetMod.send("buy", "id", s(it, "id"), "price", String.valueOf(price), "req", r);
            });
        }
    }

    // ============================ КЕЙСЫ ============================
    private JsonObject caseById(String id) {
        // Linear scan of the catalog's case list by id; returns null when the id is absent or the
        // catalog is not loaded.
        for (JsonElement e : arr(WpCabinetMod.catalog, "cases"))
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private void drawCases() {
        JsonArray cases = arr(WpCabinetMod.catalog, "cases");
        if (cases.size() == 0) { textC("Кейсов пока нет", cx + cw / 2, cy + ch / 2, T_SUB); return; }
        // Falls back to the first case when nothing is selected or the selected id has gone from
        // the catalog.
        if (selCase == null || caseById(selCase) == null) selCase = s(cases.get(0).getAsJsonObject(), "id");

        // An active roll replaces the whole tab, including the tiles, until "back to cases" or a
        // repeat purchase clears it.
        if (roll != null) { drawRoll(); return; }

        // плитки-выбор кейса
        int n = cases.size(), gap = 6, w = (cw - gap * (n - 1)) / n, h = 70;
        for (int k = 0; k < n; k++) {
            JsonObject c = cases.get(k).getAsJsonObject();
            int x0 = cx + k * (w + gap);
            boolean sel = s(c, "id").equals(selCase), hv = hover(x0, cy, w, h);
            // Case colour is hex RGB made opaque, with a gold default; the tile gets a top-half
            // tint in that colour and a double outline when selected.
            int col = 0xFF000000 | (int) Long.parseLong(s(c, "color").isEmpty() ? "E0A93A" : s(c, "color"), 16);
            rrect(x0, cy, w, h, hv ? C_CARD_H : C_CARD);
            func_73733_a(x0 + 1, cy + 1, x0 + w - 1, cy + h / 2, (col & 0xFFFFFF) | 0x40000000, 0);
            frame(x0, cy, w, h, sel ? col : C_LINE);
            if (sel) frame(x0 + 1, cy + 1, w - 2, h - 2, (col & 0xFFFFFF) | 0x80000000);
            item(stack(s(c, "icon"), i(c, "meta")), x0 + w / 2f - 16, cy + 6, 2f);
            textC(field_146289_q.func_78269_a(s(c, "title"), w - 6), x0 + w / 2, cy + 42, sel ? col : T_MAIN);
            textC(num(l(c, "price")) + " " + cur(), x0 + w / 2, cy + 55, T_GOLD);
            final String id = s(c, "id");
            area(x0, cy, w, h, () -> { selCase = id; confirmKey = null; scroll = 0; });
        }

        JsonObject c = caseById(selCase);
        int ly = cy + h + 8;
        text("Что может выпасть:", cx, ly, T_SUB);
        textR(s(c, "desc"), cx + cw, ly, T_DIM);
        // лут — 2 колонки с шансом выпадения
        JsonArray rw = arr(c, "rewards");
        int cols = 2, colW = (cw - 6) / 2, rowH = 19;
        int top = ly + 12, bottom = cy + ch - 30;
        // Reward rows are 19 px with no extra gap. With ch=298 there are 298-30-90=178 px, giving
        // 9 visible rows of two rewards each.
        int visRows = Math.max(1, (bottom - top) / rowH), rows = (rw.size() + cols - 1) / cols;
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows - visRows)));
        for (int k = 0; k < rw.size(); k++) {
            JsonObject r = rw.get(k).getAsJsonObject();
            int row = k / cols - scroll, col = k % cols;
            if (row < 0 || row >= visRows) continue;
            int x0 = cx + col * (colW + 6), y0 = top + row * rowH;
            int rc = rarityColor(s(r, "rarity"));
            func_73734_a(x0, y0, x0 + colW, y0 + rowH - 2, 0x30FFFFFF);
            func_73734_a(x0, y0, x0 + 2, y0 + rowH - 2, rc);
            item(stack(s(r, "icon"), i(r, "meta")), x0 + 5, y0 + 0.5f, 1f);
            String chance = s(r, "chance") + "%";
            int cwid = field_146289_q.func_78256_a(chance);
            textTrim(s(r, "title"), x0 + 24, y0 + 5, colW - 30 - cwid, rc);
            textR(chance, x0 + colW - 4, y0 + 5, T_SUB);
        }

        // кнопка открытия
        long price = l(c, "price");
        boolean afford = balance() >= price;
        int by = cy + ch - 24;
        if (rows > visRows) text("колесо мыши — ещё", cx, by + 6, T_DIM);
        // Same three button states as the shop; the confirm key is prefixed with "case:" so it
        // cannot collide with a shop key, and it is shared with the repeat button after a spin.
        if (waitReq != null) btn(cx + cw - 180, by, 180, 22, "Открываем...", C_BTN_OFF, C_BTN_OFF, false, () -> {});
        else if (!afford) btn(cx + cw - 180, by, 180, 22, "Не хватает " + num(price - balance()) + " " + cur(),
                C_BTN_OFF, C_BTN_OFF, false, () -> {});
        else confirmBtn(cx + cw - 180, by, 180, 22, "Открыть за " + num(price) + " " + cur(),
                "case:" + selCase, true, () -> {
                    final String r = newReq(); waitReq = r; waitSince = System.currentTimeMillis();
                    WpCabinetMod.send("case", "id", selCase, "price", String.valueOf(price), "req", r);
                });
    }

    // сборка ленты рулетки под выигрышный индекс
    void startRoll(JsonObject j) {
        // If the case is no longer in the catalog, the win is shown as a plain message and no
        // animation runs.
        JsonObject c = caseById(s(j, "case"));
        if (c == null) { showMsg("Выпало: " + s(j, "title"), true); return; }
        JsonArray rw = arr(c, "rewards");
        Roll r = new Roll(); r.caseId = s(j, "case"); r.title = s(j, "title");
        r.rarity = s(j, "rarity"); r.winIdx = i(j, "idx");
        double total = 0;
        // Each weight is floored at 0.01, so a zero or negative chance can still appear, though
        // rarely.
        for (JsonElement e : rw) total += Math.max(0.01, e.getAsJsonObject().get("chance").getAsDouble());
        for (int k = 0; k < Roll.N; k++) {
            // The server's reward goes into slot WIN only when its index is in range; otherwise
            // that slot is filled randomly like the others.
            if (k == Roll.WIN && r.winIdx >= 0 && r.winIdx < rw.size()) { r.strip.add(rw.get(r.winIdx).getAsJsonObject()); continue; }
            // Weighted pick: with chances 60, 30 and 10 and x=72, subtracting 60 leaves 12, then
            // subtracting 30 gives -18, so the second reward is chosen.
            double x = rnd.nextDouble() * total; JsonObject pick = rw.get(0).getAsJsonObject();
            for (JsonElement e : rw) {
                x -= Math.max(0.01, e.getAsJsonObject().get("chance").getAsDouble());
                if (x <= 0) { pick = e.getAsJsonObject(); break; }
            }
            if (k == Roll.WIN + 1 && rnd.nextInt(3) == 0) // иногда near-miss — легендарка мелькнула рядом
                for (JsonElement e : rw)
                    if ("legendary".equals(s(e.getAsJsonObject(), "rarity"))) pick = e.getAsJsonObject();
            r.strip.add(pick);
        }
        // Shifts the stop point by up to ±0.35 of a cell width (about ±16 px of a 46 px cell), so
        // the pointer lands at a varying spot inside the winning cell without leaving it.
        r.jitter = (rnd.nextFloat() - 0.5f) * 0.7f;
        r.start = System.currentTimeMillis();
        roll = r;
    }

    /**
     * Returns 0..1 from elapsed time over DUR, or, in preview mode, a fixed value parsed from
     * Preview.freeze when one is set.
     */
    float rollProgress() {
        String fz = WpCabinetMod.preview ? Preview.freeze : null;
        if (fz != null) return Float.parseFloat(fz);           // зафиксированный прогресс в режиме превью
        return Math.min(1f, (System.currentTimeMillis() - roll.start) / (float) Roll.DUR);
    }

    private void drawRoll() {
        Roll r = roll;
        JsonObject c = caseById(r.caseId);
        int col = 0xFF000000 | (int) Long.parseLong(c != null && !s(c, "color").isEmpty() ? s(c, "color") : "E0A93A", 16);
        // The quartic ease-out covers most of the distance early: at p=0.5 the strip has already
        // moved 93.75% of the way.
        float p = rollProgress();
        float eased = 1f - (float) Math.pow(1 - p, 4);   // старт быстро, финал медленно

        int cell = 46, gap = 4, stripH = 62, sx = cx + 4, swd = cw - 8, sy = cy + 46;
        textC(c != null ? s(c, "title") : "Кейс", cx + cw / 2, cy + 8, col);
        textC(p < 1f ? "Крутим..." : "Готово!", cx + cw / 2, cy + 22, T_SUB);

        // рамка ленты
        rrect(sx - 2, sy - 2, swd + 4, stripH + 4, C_LINE);
        func_73734_a(sx, sy, sx + swd, sy + stripH, 0xFF070C16);

        // The distance puts the centre of cell WIN under the marker: 39*(46+4)+23 = 1973 px, plus
        // the jitter. off subtracts half the strip width so that, at p=1, that point lines up with
        // sx+swd/2.
        float target = Roll.WIN * (cell + gap) + cell / 2f + r.jitter * cell;
        float off = eased * target - swd / 2f;
        // Index of the cell currently under the centre marker. A tick sound plays each time it
        // changes before the end, for example when it moves from 1949 px (cell 38) to 1951 px
        // (cell 39).
        int curCell = (int) ((off + swd / 2f) / (cell + gap));
        if (curCell != r.lastCell && p < 1f) { r.lastCell = curCell; // «тик» смены предмета
            field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord
                    .func_184371_a(SoundEvents.field_187685_dH, 1.5f + rnd.nextFloat() * 0.2f)); }

        // карточки в полосе, клип по краям
        GlStateManager.func_179094_E();
        // Converts GUI coordinates to framebuffer pixels using the scale factor, and flips y
        // because the scissor box is measured from the bottom of the framebuffer, so cards are
        // clipped to the strip.
        int f = new ScaledResolution(field_146297_k).func_78325_e();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(sx * f, field_146297_k.field_71440_d - (sy + stripH) * f, swd * f, stripH * f);
        for (int k = 0; k < r.strip.size(); k++) {
            float x0 = sx + k * (cell + gap) - off;
            // Cells wholly outside the strip are skipped before any drawing.
            if (x0 + cell < sx || x0 > sx + swd) continue;
            JsonObject it = r.strip.get(k);
            int rc = rarityColor(s(it, "rarity"));
            int xi = (int) x0;
            func_73734_a(xi, sy + 4, xi + cell, sy + stripH - 4, C_CARD);
            func_73733_a(xi, sy + 4, xi + cell, sy + stripH - 4, 0, (rc & 0xFFFFFF) | 0x50000000);
            func_73734_a(xi, sy + stripH - 8, xi + cell, sy + stripH - 4, rc);
            item(stack(s(it, "icon"), i(it, "meta")), x0 + cell / 2f - 12, sy + 12, 1.5f);
            // The outline on the winning cell is drawn only once the spin has finished.
            if (p >= 1f && k == Roll.WIN) frame(xi, sy + 4, cell, stripH - 8, rc);
        }
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GlStateManager.func_179121_F();
        // маркер центра + затемнение краёв
        int mxc = sx + swd / 2;
        func_73734_a(mxc - 1, sy - 6, mxc + 1, sy + stripH + 6, T_GOLD);
        func_73734_a(mxc - 4, sy - 6, mxc + 4, sy - 4, T_GOLD);
        func_73734_a(mxc - 4, sy + stripH + 4, mxc + 4, sy + stripH + 6, T_GOLD);
        // Dark fades 40 px wide over both ends of the strip, drawn after clipping is turned off.
        drawGradientRectH(sx, sy, sx + 40, sy + stripH, 0xE0070C16, 0x00070C16);
        drawGradientRectH(sx + swd - 40, sy, sx + swd, sy + stripH, 0x00070C16, 0xE0070C16);

        if (p >= 1f) {
            r.done = true;
            // done lets the tabs and the repeat button work again, and sounded makes the finish
            // sound play only once even though this runs every frame. Rare and above get the
            // bigger sound.
            if (!r.sounded) { r.sounded = true;
                boolean big = "epic".equals(r.rarity) || "legendary".equals(r.rarity) || "rare".equals(r.rarity);
                SoundEvent se = big ? SoundEvents.field_187802_ec
                        : SoundEvents.field_187604_bf;
                field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord
                        .func_184371_a(se, 1.0f)); }
            int rc = rarityColor(r.rarity), y = sy + stripH + 16;
            textC("ВЫПАЛО", cx + cw / 2, y, T_SUB);
            String t = r.title; float sc = 1.5f; int tw = (int) (field_146289_q.func_78256_a(t) * sc);
            bigText(t, cx + (cw - tw) / 2, y + 13, rc, sc);
            textC(rarityName(r.rarity), cx + cw / 2, y + 31, rc);
            textC("Награда уже выдана. Баланс: " + num(balance()) + " " + cur(), cx + cw / 2, y + 46, T_DIM);
            int by = cy + ch - 26;
            // The repeat button clears the roll before sending, so the tab returns to the case
            // tiles with the "in progress" state until the reply starts a new spin.
            long price = l(c, "price");
            btn(cx + cw / 2 - 154, by, 150, 22, "К кейсам", () -> roll = null);
            boolean afford = balance() >= price;
            if (afford) confirmBtn(cx + cw / 2 + 4, by, 150, 22, "Ещё раз за " + num(price),
                    "case:" + r.caseId, true, () -> {
                        roll = null;
                        final String q = newReq(); waitReq = q; waitSince = System.currentTimeMillis();
                        WpCabinetMod.send("case", "id", r.caseId, "price", String.valueOf(price), "req", q);
                    });
            else btn(cx + cw / 2 + 4, by, 150, 22, "Не хватает монет", C_BTN_OFF, C_BTN_OFF, false, () -> {});
        } else textC("Esc — пропустить анимацию", cx + cw / 2, sy + stripH + 18, T_DIM);
    }

    /**
     * Only the alpha is interpolated; the RGB always comes from c1. Each stripe is 2 px wide, and
     * the last one is clipped to r.
     */
    private void drawGradientRectH(int l, int t, int r, int b, int c1, int c2) {
        // горизонтальный градиент прозрачности полосками по 2 пикселя, цвет берётся из c1
        int w = r - l;
        for (int k = 0; k < w; k += 2) {
            // With w=40 and k=20: f=0.5, and the alpha goes from 224 toward 0, giving 112.
            float f = k / (float) w;
            int a1 = (c1 >>> 24), a2 = (c2 >>> 24);
            int a = (int) (a1 + (a2 - a1) * f);
            func_73734_a(l + k, t, Math.min(r, l + k + 2), b, (a << 24) | (c1 & 0xFFFFFF));
        }
    }

    // ============================ ЗАДАНИЯ ============================
    private void drawQuests() {
        // Quests.get supplies ok, team, done, total and the active list; the screen first handles
        // not loaded, then no team, and only then shows progress.
        Quests.Info q = Quests.get();
        if (!q.ok) {
            textC("Квесты ещё не загрузились", cx + cw / 2, cy + ch / 2 - 6, T_SUB);
            textC("nomod".equals(q.err) ? "Мод FTB Quests не найден" : "Зайди на сервер и подожди пару секунд",
                    cx + cw / 2, cy + ch / 2 + 8, T_DIM);
            return;
        }
        if (!q.team) {
            textC("Ты пока не в команде — прогресс квестов не сохраняется", cx + cw / 2, cy + ch / 2 - 14, T_GOLD);
            textC("Введи в чат:  /team create любое_имя", cx + cw / 2, cy + ch / 2, T_MAIN);
            btn(cx + cw / 2 - 70, cy + ch / 2 + 18, 140, 18, "Открыть книгу квестов", () -> Quests.openBook());
            return;
        }
        text("Выполнено " + q.done + " из " + q.total, cx, cy + 2, T_MAIN);
        // A total of zero draws an empty bar instead of dividing by zero.
        bar(cx + 120, cy + 2, cw - 120, 8, q.total == 0 ? 0 : (float) q.done / q.total, C_ACC);
        text("Активные задания (" + q.active.size() + ")", cx, cy + 18, T_SUB);

        // Rows are 26 px tall. The list clamps scroll to active.size()-vis, so the last page is
        // always full when the list is longer than the view.
        int rowH = 26, top = cy + 30, bottom = cy + ch - 28, vis = Math.max(1, (bottom - top) / rowH);
        scroll = Math.max(0, Math.min(scroll, Math.max(0, q.active.size() - vis)));
        if (q.active.isEmpty()) textC("Нет доступных заданий — загляни в книгу квестов", cx + cw / 2, top + 30, T_DIM);
        for (int k = 0; k < vis && k + scroll < q.active.size(); k++) {
            Quests.QuestEntry e = q.active.get(k + scroll);
            int y0 = top + k * rowH;
            rrect(cx, y0, cw, rowH - 3, C_CARD);
            func_73734_a(cx, y0 + 3, cx + 2, y0 + rowH - 6, e.pct > 0 ? T_GOLD : C_ACC);
            textTrim(e.title, cx + 8, y0 + 3, cw - 110, T_MAIN);
            textTrim(e.chapter, cx + 8, y0 + 13, cw - 110, T_DIM);
            bar(cx + cw - 96, y0 + 8, 60, 7, e.pct / 100f, e.pct > 0 ? C_GOLD : C_ACC);
            textR(e.pct + "%", cx + cw - 6, y0 + 8, e.pct > 0 ? T_GOLD : T_SUB);
        }
        if (q.active.size() > vis) text("колесо мыши: " + (scroll + 1) + "/" + (q.active.size() - vis + 1), cx, cy + ch - 18, T_DIM);
        btn(cx + cw - 160, cy + ch - 22, 160, 20, "Открыть книгу квестов", () -> Quests.openBook());
    }

    // ============================ ВВОД ============================
    @Override protected void func_73864_a(int mx, int my, int button) throws IOException {
        // Buttons are tested from last added to first, so a button drawn on top wins over an area
        // underneath it. A disabled one does not stop the search, and the first enabled hit plays
        // the click sound, runs and consumes the click.
        if (button == 0) for (int k = btns.size() - 1; k >= 0; k--) {
            Btn b = btns.get(k);
            if (b.enabled && mx >= b.x && mx < b.x + b.w && my >= b.y && my < b.y + b.h) {
                field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord
                        .func_184371_a(SoundEvents.field_187909_gi, 1.0f)); // щелчок кнопки
                b.run.run(); return;
            }
        }
        super.func_73864_a(mx, my, button);
    }

    @Override public void func_146274_d() throws IOException {
        super.func_146274_d();
        int d = Mouse.getEventDWheel();
        // Wheel up lowers scroll and wheel down raises it by one step; only the lower bound is
        // kept here, and the draw methods apply the upper one.
        if (d != 0) scroll = Math.max(0, scroll + (d > 0 ? -1 : 1));
    }

    @Override protected void func_73869_a(char c, int key) throws IOException {
        if (key == Keyboard.KEY_ESCAPE) {
            // The first Esc during a spin moves the start time back by DUR so the next frame shows
            // the finished state; the next Esc leaves to the parent screen.
            if (roll != null && rollProgress() < 1f) { // Esc во время рулетки — пропустить анимацию
                roll.start = System.currentTimeMillis() - Roll.DUR; return;
            }
            field_146297_k.func_147108_a(parent); return;
        }
        super.func_73869_a(c, key);
    }

    // ---- внешнее управление состоянием экрана ----
    void setTab(int t) { tab = t; lastTab = t; scroll = 0; roll = null; }
    void setSelCase(String id) { selCase = id; }
    void setSelItem(String id) { selItem = id; }
    /**
     * Arms a confirmation key from outside with a 60-second window instead of the 4 seconds a
     * click gives.
     */
    void armConfirm(String key) { confirmKey = key; confirmUntil = System.currentTimeMillis() + 60000; }
    void setWait(String r) { waitReq = r; }
}

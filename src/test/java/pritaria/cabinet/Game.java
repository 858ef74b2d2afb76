package pritaria.cabinet;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.main.Main;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;

import server.CabinetServer;

/** The stand-in game with the mod loaded once, as Main joins them, driven tick by tick; the log is kept. */
class Game {
    static final List<String> log = new CopyOnWriteArrayList<>();
    static final Minecraft mc;
    /** What the log held once the mod was loaded. */
    static final List<String> startLog;

    static {
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        LoggerConfig root = ctx.getConfiguration().getRootLogger();
        for (String name : root.getAppenders().keySet()) root.removeAppender(name);
        AbstractAppender keep = new AbstractAppender("kept", null, null, true, Property.EMPTY_ARRAY) {
            @Override public void append(LogEvent e) { log.add(e.getMessage().getFormattedMessage()); }
        };
        keep.start();
        root.addAppender(keep, Level.INFO, null);
        root.setLevel(Level.INFO);
        ctx.updateLoggers();
        mc = new Minecraft(new File("target/run"));
        try { Main.loadMod("pritaria.cabinet.WpCabinetMod"); } catch (Exception e) { throw new AssertionError(e); }
        startLog = new ArrayList<>(log);
    }

    /** Leaves any server, then joins the stand-in server serving this file. */
    static CabinetServer join(String file) throws Exception {
        mc.leave();
        CabinetServer s = new CabinetServer(new File(file));
        s.join(mc);
        log.clear();
        return s;
    }

    /** Joins the shipped data and opens the cabinet on a tab, with the data loaded. */
    static CabinetServer open(int tab) throws Exception {
        CabinetServer s = join("run/cabinet.txt");
        mc.func_147108_a(new GuiCabinet(null, tab));
        ticks(2);
        return s;
    }

    static void ticks(int n) { for (int k = 0; k < n; k++) mc.runTick(); }

    /** The first string of the last frame that starts with this text, or null. */
    static FontRenderer.Text text(String start) {
        for (FontRenderer.Text t : mc.field_71466_p.frameText) if (t.text.startsWith(start)) return t;
        return null;
    }

    static boolean shows(String start) { return text(start) != null; }

    /** Clicks on the drawn text, then lets two ticks pass. */
    static void click(String start) {
        FontRenderer.Text t = text(start);
        assertNotNull("not on screen: " + start, t);
        mc.mouse((int) t.x + 2, (int) t.y + 4, 0, 0);
        ticks(2);
    }

    static long count(String line) { return log.stream().filter(l -> l.startsWith(line)).count(); }
}

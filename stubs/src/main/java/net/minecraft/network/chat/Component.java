// Stand-in for Minecraft's Component: literal or translated text, with appended parts. getString()
// translates through the lang files, filling %s in order and %n$s by number.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text;
    private final Object[] args;
    private final boolean translated;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Styles only change how text is drawn, which the stand-in doesn't do. */
    public Component withStyle(ChatFormatting... formats) {
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(translated ? format() : text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String format() {
        String translation = Language.get(text);
        if (translation == null) return text;
        Matcher m = FORMAT.matcher(translation);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = "%";
            if (m.group(2).equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the last argument gives empty text here; the real component treats
                // it as a format error.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}

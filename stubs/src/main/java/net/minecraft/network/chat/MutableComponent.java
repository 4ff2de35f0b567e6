// Stand-in for Minecraft 1.20.1's mutable text component (not the real host).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Holds only text and siblings, whereas Minecraft's MutableComponent also carries a Style.
 */
public class MutableComponent implements Component {

    private final Supplier<String> text;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(Supplier<String> text) { this.text = text; }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder s = new StringBuilder(text.get());
        for (Component c : siblings) s.append(c.getString());
        return s.toString();
    }
}

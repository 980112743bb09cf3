// Stand-in for the app's backend: a small XML element builder for its replies and pushes.
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Xml {
    private final String tag;
    private final Map<String, String> attrs = new LinkedHashMap<>();
    private final List<Xml> children = new ArrayList<>();
    private String text = "";

    Xml(String tag) {
        this.tag = tag;
    }

    /** A null value leaves the attribute out. */
    Xml attr(String name, Object value) {
        if (value != null) attrs.put(name, String.valueOf(value));
        return this;
    }

    Xml add(Xml child) {
        if (child != null) children.add(child);
        return this;
    }

    Xml text(String value) {
        text = value == null ? "" : value;
        return this;
    }

    /** The app unwraps a Response holding one child to that child. */
    static Xml response(Xml... children) {
        Xml r = new Xml("Response");
        for (Xml c : children) r.add(c);
        return r;
    }

    static Xml error(String name, String message) {
        return response(new Xml("Error").attr("name", name).text(message));
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> b.append("&amp;");
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '"' -> b.append("&quot;");
                default -> b.append(c);
            }
        }
        return b.toString();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("<").append(tag);
        attrs.forEach((k, v) -> b.append(' ').append(k).append("=\"").append(escape(v)).append('"'));
        b.append('>').append(escape(text));
        for (Xml c : children) b.append(c);
        return b.append("</").append(tag).append('>').toString();
    }
}

/*
 * Describes one ad slot: a position, an on/off toggle, a list of id and name sources, a type and a
 * max value. isValid reports the slot as usable only when the toggle is on and at least one source
 * is present.
 */
package com.tellalin.browser.dataprovider.ads;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdsConfig {
    private String pos;
    private boolean toggle;
    private List<Source> source;
    private String type;
    private int max;

    public int getMax() {
        return max;
    }

    public String getPos() {
        return pos;
    }

    public List<Source> getSource() {
        return source;
    }

    public int getSourceCount() {
        // A null source list counts as zero sources.
        if (source == null) return 0;
        return source.size();
    }

    public String getType() {
        return type;
    }

    public boolean isToggle() {
        return toggle;
    }
    
    public boolean isValid() {
        // For example, toggle true with an empty or null list returns false, and toggle false
        // returns false whatever sources exist.
        return toggle && source != null && !source.isEmpty();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setSource(List<Source> source) {
        this.source = source;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Keep
    public static class Source {
        public String id;
        public String name;

        public Source() {
        }

        /**
         * Takes name before id, the reverse of the field order.
         */
        public Source(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

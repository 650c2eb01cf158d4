/*
 * Holds the string fields of one media entry, such as those returned by Tab.getMediaItems. Sorting
 * compares the type fields as integers, and any entry whose type is null or not numeric compares
 * equal to the others.
 */
package app.tab.model;

public class MediaItem implements Comparable<MediaItem>{
    public String duration;

    public String imageUrl;

    public String size;

    public String title;

    public String type;

    public String url;

    public String getDuration() {
        return this.duration;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSize() {
        return this.size;
    }

    public String getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isHttpUrl() {
        return (this.url != null) && (this.url.startsWith("http"));
    }

    public void setDuration(String paramString) {
        this.duration = paramString;
    }

    public void setImageUrl(String paramString) {
        this.imageUrl = paramString;
    }

    public void setSize(String paramString) {
        this.size = paramString;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public void setUrl(String paramString) {
        this.url = paramString;
    }

    public void setType(String s) {
        type = s;
    }

    @Override
    public final String toString() {
        return "title :" + this.title + ", " + "type: " + this.type + ", " + "url: " + this.url + ", " + "imageUrl: " + this.imageUrl + ", " + "duration: " + this.duration + ", " + "size: " + this.size;
    }

    /**
     * Both types are parsed as integers and their difference is returned. For example, "3" against
     * "1" gives 2, so this item sorts after. If either type is null or fails to parse, the result
     * is 0 and the order is left unchanged.
     */
    @Override
    public int compareTo(MediaItem another) {
        if (type != null && another.type != null) {
            int type1 = 0;
            int type2 = 0;
            try {
                type1 = Integer.parseInt(type);
                type2 = Integer.parseInt(another.type);
            } catch (Exception e) {
                return 0;
            }

            return type1 - type2;
        }
        return 0;
    }
}

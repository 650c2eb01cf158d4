// Stand-in for the networking SDK's response cache; an Entry holds the validators of a stored response.
package anetwork.channel.cache;

public interface Cache {
    class Entry {
        public String etag;
        public long lastModified;
    }
}

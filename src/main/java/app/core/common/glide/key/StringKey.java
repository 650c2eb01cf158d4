/*
 * Wraps a string so it can serve as a value-equality key. Equal non-null strings give equal keys,
 * and equal keys share the string's hash.
 */
package app.core.common.glide.key;

public class StringKey {

    public final String key;

    public StringKey( String key ) {
        this.key = key;
    }

    @Override
    public boolean equals ( Object o ) {
        if ( this == o ) return true;
        if ( o instanceof StringKey ) {
            StringKey that = ( StringKey ) o;
            // A key whose string is null equals only itself through the identity check above. That
            // matches the identity-based hash used for a null string.
            return key == null || !key.equals( that.key ) ? false : true;
        }
        return false;
    }

    @Override
    public int hashCode () {
        if ( key != null )
            return key.hashCode();
        return super.hashCode();
    }

    @Override
    public String toString () {
        return "" + key;
    }
}

package app.dispatch;

/**
 * An event handed on by {@link MainThreadRunner}: a code that tells what happened and an optional payload.
 */
public class Envelope {
    private final int code;
    private final Object payload;

    public Envelope(int code) {
        this(code, null);
    }

    public Envelope(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }
}

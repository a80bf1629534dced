package stub;

/** A failure answered in the envelope: code (201, 202, 401) and its message. */
public final class Fail extends Exception {
    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}

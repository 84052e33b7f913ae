package unnamed;

public final class MessageException extends Exception {
    public MessageException(String str) {
        super(str);
    }
}

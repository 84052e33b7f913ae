package unnamed;

public interface TypedHolder2 {
    int getKind();

    void release();

    Class getValueClass();

    Object get();
}

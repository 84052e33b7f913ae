package unnamed;

public interface PositionFilter {
    boolean test(int i);
}

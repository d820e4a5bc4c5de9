// Stand-in for Play services' API client listener types (no member of them is called here).
package d1;

public final class e_2 {

    private e_2() {
    }

    /** Connection callbacks. */
    public interface a_2 {
    }

    /** Connection-failed listener. */
    public interface b_2 {
    }
}

// Stand-in for Play services' null check.
package g;

public final class c_2 {

    private c_2() {
    }

    public static void a(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }
}

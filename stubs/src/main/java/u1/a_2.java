// Stand-in for Play services' sign-in options (no member of them is called here).
package u1;

public final class a_2 {
}
